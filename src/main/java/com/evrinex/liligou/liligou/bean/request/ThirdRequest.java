/*
 * Login request carrying thirdPartyId and loginKey. The constructor fixes the endpoint, so a
 * caller only needs to supply both values through the setters.
 */
package com.evrinex.liligou.liligou.bean.request;

public class ThirdRequest extends MyRequest {


    private int thirdPartyId;
    private String loginKey;

    public ThirdRequest() {
        setServerUrl("https://api.shop.example/api/system/thirdLogin.do");
    }

    public int getThirdPartyId() {
        return thirdPartyId;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public void setThirdPartyId(int thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
