/*
 * Registers a new account over the secure endpoint from username, verify, pwd and promotionCode,
 * all of which are null until set.
 */
package com.evrinex.liligou.liligou.bean.request;

public class RegisterRequest extends MyRequest {



    //用户注册
    public RegisterRequest(){
        super.setServerUrl("https://api.shop.example/api/system/userRegist.do");
    }
    //用户名
    private String username;

    public String getUsername() {
        return username;
    }

    public String getVerify() {
        return verify;
    }

    public String getPwd() {
        return pwd;
    }

    //验证码
    private String verify;

    //登录密码
    private String pwd;
    //邀请码
    private String promotionCode;

    public void setUsername(String username){
        this.username = username;
    }

    public void setVerify(String verify){
        this.verify = verify;
    }

    /**
     * Stored as given; no hashing or length check happens in this class.
     */
    public void setPwd(String pwd){
        this.pwd = pwd;
    }

    public void setPromotionCode(String promotionCode){
        this.promotionCode = promotionCode;
    }

    public String getPromotionCode(){
        return this.promotionCode;
    }
}
