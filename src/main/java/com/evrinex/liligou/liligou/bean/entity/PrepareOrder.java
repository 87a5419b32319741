/*
 * Read-only preview of an order before it is placed: delivery times to choose from, cart lines,
 * fees and the chosen address. Money fields are strings. consigneePhone doubles as the sign that
 * no address is set, and only addressType has a setter.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

/**
 * 订单预览
 */
public class PrepareOrder {
    /**
     * Null until assigned; callers get the list itself, not a copy.
     */
    private List<String> distributionTimeInterval; //可选送达时间
    private List<CartListBean> cartList;
    private String totalPrice;
    private String shipAmount; //配送费
    private String boxTotalFee; //餐盒费
    /**
     * Primitive int, so with no address it reads 0 rather than null; check consigneePhone instead.
     */
    private int addressId;
    private Integer addressType; //0：个人 1：企业
    private String consigneeName;
    private String consigneePhone; //null：没有收货地址
    private String consigneeAddress;

    public List<String> getDistributionTimeInterval() {
        return distributionTimeInterval;
    }

    public List<CartListBean> getCartList() {
        return cartList;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getShipAmount() {
        return shipAmount;
    }

    public String getBoxTotalFee() {
        return boxTotalFee;
    }

    public int getAddressId() {
        return addressId;
    }

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    /**
     * 餐盘中的商品
     */
    public static class CartListBean {
        private String productName;
        private int count;
        private String goodPrice;

        public String getProductName() {
            return productName;
        }

        public int getCount() {
            return count;
        }

        public String getGoodPrice() {
            return goodPrice;
        }
    }
}
