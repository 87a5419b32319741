/*
 * Read-only pair of strings for one banner; the class itself never assigns either field.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 首页广告（banner）
 */
public class Advertisement {
    private String advertImgPath; //广告图片
    private String advertUrl; //点击打开的链接

    public String getAdvertImgPath() {
        return advertImgPath;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }
}
