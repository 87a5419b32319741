/*
 * Read-only price after a coupon is applied: the coupon id, the amount still to pay and the
 * discount, as strings.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 使用优惠券后的价格
 */
public class UseCouponsOrder {
    private int couponId;
    private String waitPayAmount; //应付金额
    private String couponPrice; //优惠金额

    public int getCouponId() {
        return couponId;
    }

    public String getWaitPayAmount() {
        return waitPayAmount;
    }

    public String getCouponPrice() {
        return couponPrice;
    }
}
