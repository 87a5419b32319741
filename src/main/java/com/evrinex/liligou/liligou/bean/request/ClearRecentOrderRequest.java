/*
 * Clears the recent purchases list; it carries no parameters beyond the base request fields.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 清空最近购买
 */

public class ClearRecentOrderRequest extends MyRequest {

    public ClearRecentOrderRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/emptyOrder.do");
    }
}
