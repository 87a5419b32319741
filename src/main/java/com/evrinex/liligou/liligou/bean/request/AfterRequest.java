/*
 * Has the same endpoint and payId property as AfterPayRequest. The constructor fixes the URL and
 * the caller supplies payId.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 后期
 */

public class AfterRequest extends MyRequest {

    /**
     * Null until set.
     */
    private Integer payId;

    public AfterRequest() {
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/afterPay.do");
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }
}
