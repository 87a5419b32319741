/*
 * Has the same shape as RechargeSign, but the signature is a WXPaySgin object instead of a string.
 * Both fields are package-private, so code in this package can reach them directly.
 */
package com.evrinex.liligou.liligou.bean.entity;

public class WXPayRecharge {
    Integer payId ;
    WXPaySgin paySign;

    public WXPaySgin getPaySign() {
        return paySign;
    }

    public void setPaySign(WXPaySgin paySign) {
        this.paySign = paySign;
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }
}
