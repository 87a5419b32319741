/*
 * Pairs a payment id with a signature string. payId is a boxed Integer, so it can be null where an
 * int could not.
 */
package com.evrinex.liligou.liligou.bean.entity;

public class RechargeSign {
    Integer payId ;
    String paySign;

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }
}
