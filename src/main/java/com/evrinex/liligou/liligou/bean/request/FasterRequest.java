/*
 * Request for logging in with an SMS code over HTTPS: the constructor sets the endpoint URL,
 * username carries the phone number and verify the code received.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 验证码快速登录
 */
public class FasterRequest extends MyRequest {

    public FasterRequest() {
        super.setServerUrl("https://api.shop.example/api/system/smsLogin.do");
    }

    private String username; //用户名（手机号）
    private String verify; //验证码

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
