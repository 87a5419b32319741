/*
 * Fetches recent purchases; it carries no parameters beyond the base request fields.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 最近购买
 */

public class RecentOrderRequest extends MyRequest {


    //查找最近购买
    public RecentOrderRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/getLatelyBuy.do");
    }

}
