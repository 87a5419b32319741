/*
 * Fetches one order's details; the order is chosen by the orderId inherited from OrderRequest.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 我的订单详情
 */

public class OrderDetailRequest extends OrderRequest {

    public OrderDetailRequest() {
        super.setServerUrl("http://api.shop.example/api/user/bill/order/queryOrderDetail.do");
    }
}
