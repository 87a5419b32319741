/*
 * Binds a third-party login to an existing account. The caller fills username, pwd, thirdPartyId
 * and loginKey, and the constructor fixes the secure binding endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class BindRequest extends MyRequest {

    //用户已有帐号，进行绑定
    public BindRequest(){
        super.setServerUrl("https://api.shop.example/api/system/pwdBinding.do");
    }

    //用户名
    private String username;

    //登录密码
    private String pwd;

    //第三方用户appkey  sina   qq
    private int thirdPartyId;

    //第三方返回的用户标识
    private String loginKey;

    public void setUsername(String username){
        this.username = username;
    }

    public void setPwd(String pwd){
        this.pwd = pwd;
    }

    /**
     * thirdPartyId is a primitive, so an unset value reads as 0, while the String fields read
     * null.
     */
    public void setThirdPartyId(int thirdPartyId){
        this.thirdPartyId = thirdPartyId;
    }

    public void setLoginKey(String loginKey){
        this.loginKey = loginKey;
    }

    public String getUsername(){
        return this.username;
    }

    /**
     * Returns pwd exactly as it was set; no hashing happens in this class.
     */
    public String getPwd(){
        return this.pwd;
    }

    public int getThirdPartyId(){
        return this.thirdPartyId;
    }

    public String getLoginKey(){
        return this.loginKey;
    }
}
