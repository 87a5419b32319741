/*
 * Read-only payment outcome: method, time, message, amount and coupon details, all kept as
 * strings.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 支付结果
 */
public class PayBeanResult {
    private String payName; //支付方式
    private String payTime;
    private String msg;
    private String payAmount;
    private String couponName; //null：未使用优惠券
    /**
     * Only meaningful when couponName is non-null; otherwise no coupon was applied.
     */
    private String couponAmount;

    public String getPayName() {
        return payName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getMsg() {
        return msg;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponAmount() {
        return couponAmount;
    }
}
