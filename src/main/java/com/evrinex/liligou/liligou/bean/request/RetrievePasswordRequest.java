/*
 * Checks the verification code in the forgotten-password flow, carrying username, pwd and verify
 * over the secure endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class RetrievePasswordRequest extends MyRequest {

    /**
     * All three are null until their setters run, and nothing here checks or changes them.
     */
    private String username;
    private String pwd;
    private String verify;

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerify() {
        return verify;
    }
    //忘记密码，校验验证码
    public RetrievePasswordRequest(){
        super.setServerUrl("https://api.shop.example/api/system/forgetPwd.do");
    }

    public void setUsername(String username){
        this.username = username;
    }

    public void setPwd(String pwd){
        this.pwd = pwd;
    }

    public void setVerify(String verify){
        this.verify = verify;
    }

}
