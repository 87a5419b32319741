/*
 * Read-only row of an order list with ids, status text, one product name and image, a quantity and
 * a total.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 订单列表中的一项
 */
public class OrderItems {
    private int id;
    private String orderNo;
    private String orderStatus;
    private String commentStatus;
    private String productName;
    private String productImage;
    private int orderGoodsTotalQuantity;
    private String totalPrice;
    /**
     * Test the prefix with startsWith("null") rather than comparing to null, since the field note
     * says a missing link is text that begins that way.
     */
    private String shunfengUrl; //物流链接，以null开头表示没有

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getOrderGoodsTotalQuantity() {
        return orderGoodsTotalQuantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getShunfengUrl() {
        return shunfengUrl;
    }
}
