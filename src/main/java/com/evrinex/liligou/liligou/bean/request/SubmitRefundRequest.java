/*
 * Refund submission that reuses every OrderRequest field and changes only the endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * describe：退款申请
 */
public class SubmitRefundRequest extends OrderRequest{


    public SubmitRefundRequest() {
        setServerUrl("http://api.shop.example/api/user/bill/refund/submitRefund.do");
    }
}
