/*
 * Carries no parameters of its own; the constructor only fixes the system-notice list endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class AdRequest extends MyRequest {

    //获取系统通知
    public AdRequest(){
        super.setServerUrl("http://api.shop.example/api/system/notice/getNoticeList.do");
    }
}
