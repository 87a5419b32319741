/*
 * Resumes payment for the order identified by the inherited orderId, against the pay endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 继续付款
 */

public class ContinuePayRequest extends OrderRequest {

    public ContinuePayRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/continuePay.do");
    }

}
