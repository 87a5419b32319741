/*
 * Read-only cart wrapper around a list of Greens items.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

/**
 * 餐盘（购物车）
 */
public class GouWuChe {
    private List<Greens> voList;

    public List<Greens> getVoList() {
        return voList;
    }
}
