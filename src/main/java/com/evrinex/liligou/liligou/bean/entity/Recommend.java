/*
 * Read-only home page section: an id, a heading and the Greens items listed under it.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

/**
 * 首页推荐栏目
 */
public class Recommend {
    private int id;
    private String name;
    private List<Greens> list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Greens> getList() {
        return list;
    }
}
