/*
 * Read-only kitchen entry with an int id and a name.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 厨房
 */
public class Kitcen {
    private int id;
    private String kitchenName;

    public int getId() {
        return id;
    }

    public String getKitchenName() {
        return kitchenName;
    }
}
