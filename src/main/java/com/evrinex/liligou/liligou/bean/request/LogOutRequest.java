/*
 * Logs the user out and carries only the base request's token and device fields.
 */
package com.evrinex.liligou.liligou.bean.request;

public class LogOutRequest extends MyRequest {

    public LogOutRequest(){
        super.setServerUrl("http://api.shop.example/api/system/logout.do");
    }

}
