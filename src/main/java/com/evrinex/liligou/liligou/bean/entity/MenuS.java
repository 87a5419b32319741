/*
 * Serializable, read-only search keyword entry holding an int id and the keyword text.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.io.Serializable;

/**
 * 搜索热词
 */
public class MenuS implements Serializable {
    private int id;
    private String keywordName;

    public int getId() {
        return id;
    }

    public String getKeywordName() {
        return keywordName;
    }
}
