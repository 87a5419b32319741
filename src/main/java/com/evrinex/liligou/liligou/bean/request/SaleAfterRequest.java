/*
 * After-sales request that shares its endpoint with CommInfoRequest; only the URL is set.
 */
package com.evrinex.liligou.liligou.bean.request;

public class SaleAfterRequest extends MyRequest {
    //售后
    public SaleAfterRequest(){
        super.setServerUrl("http://api.shop.example/api/feedback/getMaintain.do");
    }
}
