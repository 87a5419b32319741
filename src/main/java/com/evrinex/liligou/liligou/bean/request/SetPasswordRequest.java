/*
 * Carries a username, a new password and a verification value for setting a password. The
 * constructor fixes the endpoint, so callers only need to fill the three fields through the
 * setters before the request is used.
 */
package com.evrinex.liligou.liligou.bean.request;

public class SetPasswordRequest extends MyRequest {

    private String username;
    private String pwd;
    private String verify;

    public SetPasswordRequest() {
        setServerUrl("https://api.shop.example/api/system/smsSetPwd.do");
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerify() {
        return verify;
    }

}
