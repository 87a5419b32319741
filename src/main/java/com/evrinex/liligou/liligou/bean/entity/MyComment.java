/*
 * A user's own review: all review fields plus the product's image path and name.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 我的评论：商品评论加上商品信息
 */
public class MyComment extends CommentList {
    private String mainImgIdPath;
    private String productName;

    public String getMainImgIdPath() {
        return mainImgIdPath;
    }

    public String getProductName() {
        return productName;
    }
}
