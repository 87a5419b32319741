/*
 * Has no parameters and shares its endpoint with SaleAfterRequest; only the URL is set.
 */
package com.evrinex.liligou.liligou.bean.request;

public class CommInfoRequest extends MyRequest {
    public CommInfoRequest(){
        super.setServerUrl("http://api.shop.example/api/feedback/getMaintain.do");
    }
}
