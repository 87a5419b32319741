/*
 * Confirms receipt of an order. The order is chosen by the orderId inherited from OrderRequest;
 * this class only sets the endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 确认收货
 */

public class ConfirmReciveOrderRequest extends OrderRequest {

    //确认收货
    public ConfirmReciveOrderRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/order/confirmReciveOrder.do");
    }

}
