/*
 * Read-only login result carrying only the access token string.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 登录结果
 */
public class Login {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
