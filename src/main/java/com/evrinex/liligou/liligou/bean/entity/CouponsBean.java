/*
 * One coupon as listed to the user. Amounts and limits are kept as strings, not numbers, so any
 * arithmetic needs parsing first. Only id and amount have setters; the other fields are read-only.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 优惠券
 */
public class CouponsBean {
    private int id;
    private String amount; //金额
    private String title;
    private String status; //NOTUSE：可使用
    private String statusDesc;
    private String canUseDateDesc; //有效期
    /**
     * Also a string; checking an order total against it needs both values parsed to numbers.
     */
    private String limitAmount; //满多少元可用
    private String useRangeDesc; //使用范围
    private String sendTypeDesc; //发放方式

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getCanUseDateDesc() {
        return canUseDateDesc;
    }

    public String getLimitAmount() {
        return limitAmount;
    }

    public String getUseRangeDesc() {
        return useRangeDesc;
    }

    public String getSendTypeDesc() {
        return sendTypeDesc;
    }
}
