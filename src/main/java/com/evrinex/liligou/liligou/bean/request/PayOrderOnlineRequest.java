/*
 * Pays for an order online over the secure endpoint; the payment is identified by payId and the
 * method by payTypeId.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 订单在线支付
 */

public class PayOrderOnlineRequest extends MyRequest {

    /**
     * Both ids are boxed, so either one reads null until its setter runs.
     */
    private Integer payId;

    private Integer payTypeId;

    public PayOrderOnlineRequest(){
        super.setServerUrl("https://api.shop.example/api/user/bill/pay/payOrderOnline.do");
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }
}
