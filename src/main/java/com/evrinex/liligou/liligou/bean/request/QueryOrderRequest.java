/*
 * Paged list of the user's orders; paging comes from MyRequestList, and only the endpoint is set
 * here.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 查询订单
 */

public class QueryOrderRequest extends MyRequestList {

    public QueryOrderRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/order/queryOrder.do");
    }
}
