/*
 * Sends the payment id to the after-pay endpoint, using the same endpoint and payId property as
 * AfterRequest.
 */
package com.evrinex.liligou.liligou.bean.request;

public class AfterPayRequest extends MyRequest {

    /**
     * Boxed, so it stays null until setPayId is called.
     */
    private Integer payId;

    public AfterPayRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/afterPay.do");
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }
}
