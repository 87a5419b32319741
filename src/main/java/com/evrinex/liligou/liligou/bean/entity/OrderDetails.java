/*
 * Read-only detail of one order, with the delivery contact, the price breakdown and the list of
 * goods. All amounts are strings, so they must be parsed before any arithmetic, and boxFee may be
 * null. The nested goods entry has setters for name and unit price but not for quantity.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

/**
 * 订单详情
 */
public class OrderDetails {
    private int id;
    private String orderNo;
    private String orderStatus;
    private String commentStatus; //UN_COMMENT：待评价
    private String consigneeName;
    private String consigneePhone;
    private String address;
    private String postscript; //备注
    /**
     * A count kept separately from orderGoodsList; it is not computed from the list here.
     */
    private int orderGoodsTotalQuantity;
    private String totalPrice;
    private String shipAmount; //配送费
    private String couponAmount; //优惠金额
    private String boxFee; //餐盒费，可为空
    /**
     * Null until assigned; nothing here creates an empty list.
     */
    private List<OrderGoodsListBean> orderGoodsList;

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

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getAddress() {
        return address;
    }

    public String getPostscript() {
        return postscript;
    }

    public int getOrderGoodsTotalQuantity() {
        return orderGoodsTotalQuantity;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getShipAmount() {
        return shipAmount;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public String getBoxFee() {
        return boxFee;
    }

    public List<OrderGoodsListBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    /**
     * 订单中的商品
     */
    public static class OrderGoodsListBean {
        private String productName;
        private String unitPrice; //单价
        private int quantity; //数量

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        /**
         * unitPrice stays a string, so a line total needs parsing first: quantity 2 at "12.50"
         * gives 2 × 12.50 = 25.00.
         */
        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public int getQuantity() {
            return quantity;
        }
    }
}
