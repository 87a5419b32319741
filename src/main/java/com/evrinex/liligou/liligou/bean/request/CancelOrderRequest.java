/*
 * Cancels one order. The orderId comes from OrderRequest, and only the endpoint is set here.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 取消订单
 */

public class CancelOrderRequest extends OrderRequest {

    //取消订单
    public CancelOrderRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/order/cancelOrder.do");
    }
}
