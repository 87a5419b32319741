/*
 * Request for password login over HTTPS: the constructor sets the endpoint URL, and the fields
 * carry the phone-number username and the hashed password, both null until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 密码登录
 */
public class LoginRequest extends MyRequest {

    public LoginRequest() {
        super.setServerUrl("https://api.shop.example/api/system/pwdLogin.do");
    }

    private String username; //用户名（手机号）
    private String pwd; //登录密码（MD5，大写）

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
