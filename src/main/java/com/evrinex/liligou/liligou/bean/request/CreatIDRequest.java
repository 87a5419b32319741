/*
 * Finishes account creation for a third-party user who already has a verification code. The caller
 * fills the account fields, the third-party identity and the optional extras, and the constructor
 * fixes the secure create endpoint. Every field is a plain property, and nothing in this class
 * checks or changes it.
 */
package com.evrinex.liligou.liligou.bean.request;

public class CreatIDRequest extends MyRequest {


    //第三方用户已经获取到验证码，用户创建自己的ID
    public CreatIDRequest(){
        super.setServerUrl("https://api.shop.example/api/system/createUserOver.do");
    }
    //用户名
    private String username;
    //昵称
    private String nickname;

    //验证码
    private String verify;

    //登录密码
    private String pwd;
    //第三方用户appkey  sina   qq
    private int thirdPartyId;
    //第三方返回的用户标识
    private String loginKey;
    //头像图片
    private String imgFile;
    //邀请码
    private String promotionCode;

    public void setUsername(String username){
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setVerify(String verify){
        this.verify = verify;
    }

    public void setPwd(String pwd){
        this.pwd = pwd;
    }

    /**
     * Primitive, so an unset third-party id reads as 0, while every String field reads null.
     */
    public void setThirdPartyId(int thirdPartyId){
        this.thirdPartyId = thirdPartyId;
    }

    public void setLoginKey(String loginKey){
        this.loginKey = loginKey;
    }

    /**
     * Stores whatever String is given; no file is read or encoded in this class.
     */
    public void setImgFile(String imgFile){
        this.imgFile = imgFile;
    }

    public void setPromotionCode(String promotionCode){
        this.promotionCode = promotionCode;
    }

    public String getUsername(){
        return this.username;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getVerify(){
        return this.verify;
    }

    public String getPwd(){
        return this.pwd;
    }

    public int getThirdPartyId(){
        return this.thirdPartyId;
    }

    public String getLoginKey(){
        return this.loginKey;
    }

    public String getImgFile(){
        return this.imgFile;
    }

    public String getPromotionCode(){
        return this.promotionCode;
    }
}
