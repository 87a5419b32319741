/*
 * Read-only search hit giving a product's int id and name.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 搜索结果
 */
public class Search {
    private int id;
    private String productName;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }
}
