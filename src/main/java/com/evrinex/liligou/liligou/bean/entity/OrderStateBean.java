/*
 * Carries one order's state: two integer ids, an order number, money amounts kept as strings, a
 * long outTimeDesc and a back flag. It is made of plain getters and setters plus a toString that
 * prints most fields.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.io.Serializable;

public class OrderStateBean implements Serializable {
    /**
     * Because the field is named isBack, its accessors are isBack and setBack; the setter needs no
     * this prefix because its parameter is named back.
     */
    private boolean isBack;
    private int orderId;
    /**
     * Held as a raw long; this class does no conversion or formatting of it.
     */
    private long outTimeDesc;
    private int id;
    /**
     * All money amounts from here on are strings, so a caller that adds or compares them must
     * parse them first.
     */
    private String payableAmount;
    private String orderNo;
    private String totalPrice;
    private String shipAmount;
    private String couponAmount;
    private String productPrice;

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getOutTimeDesc() {
        return outTimeDesc;
    }

    public void setOutTimeDesc(long outTimeDesc) {
        this.outTimeDesc = outTimeDesc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(String shipAmount) {
        this.shipAmount = shipAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    @Override
    public String toString() {
        // Prints every field except isBack, with string fields quoted and outTimeDesc placed last.
        // A null string prints as null inside the quotes, because string concatenation turns a
        // null reference into the text null.
        return "OrderStateBean{" +
                "orderId=" + orderId +
                ", id=" + id +
                ", payableAmount='" + payableAmount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", shipAmount='" + shipAmount + '\'' +
                ", couponAmount='" + couponAmount + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", outTimeDesc=" + outTimeDesc +
                '}';
    }
}
