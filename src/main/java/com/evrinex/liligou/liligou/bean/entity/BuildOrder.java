/*
 * Read-only result of placing an order: two distinct int ids, the order number and a countdown in
 * seconds.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 下单结果
 */
public class BuildOrder {
    private int orderId; //订单id
    private int id; //支付id
    private String orderNo; //订单号
    private long outTimeDesc; //剩余支付时间（秒）

    public int getOrderId() {
        return orderId;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOutTimeDesc() {
        return outTimeDesc;
    }
}
