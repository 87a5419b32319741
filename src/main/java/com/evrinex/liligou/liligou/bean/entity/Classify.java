/*
 * Read-only category entry for the home page, pairing an int id with a display name and an image
 * path.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 首页分类
 */
public class Classify {
    private int id;
    private String classifyName; //分类名称
    private String imgIdPath; //分类图片

    public int getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getImgIdPath() {
        return imgIdPath;
    }
}
