/*
 * Request that sends an SMS code to a phone number; the constructor sets the endpoint URL and type
 * says what the code is for, so left unset it is 0, the registration case.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 发送短信验证码
 */
public class SendVerifyCodeRequest extends MyRequest {

    public SendVerifyCodeRequest() {
        super.setServerUrl("http://api.shop.example/api/system/sendMsg.do");
    }

    private String phone; //手机号
    private int type; //0：注册 1：找回/修改密码 2：验证码登录

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
