/*
 * Pre-generates an order before payment; this class declares no parameters of its own.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 订单预生成
 */

public class PrepareOrderRequest extends MyRequest {

    //预生成订单
    public PrepareOrderRequest() {
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/prepareOrder.do");
    }
}
