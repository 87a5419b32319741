/*
 * Read-only holder for a notice's text; nothing in the class assigns content.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 首页公告
 */
public class AdBean {
    private String content; //公告内容

    public String getContent() {
        return content;
    }
}
