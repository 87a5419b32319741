/*
 * Read-only product detail. Prices and the box fee are BigDecimal, so they keep exact decimal
 * values and can be null. discountType is a plain boolean, and canUse and collentState mark
 * availability and saved state.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.math.BigDecimal;

/**
 * 商品详情
 */
public class Detiles {
    private int id;
    private String productName;
    private String productDesc;
    private String mainImgIdPath;
    /**
     * Compare BigDecimal values with compareTo, since equals also checks scale, so 2.0 and 2.00
     * are not equal.
     */
    private BigDecimal productPrice;
    private boolean discountType; //是否打折
    private BigDecimal discountPrice; //折后价
    private int productStock; //库存
    private BigDecimal boxFee; //餐盒费
    private boolean canUse; //false：已下架
    private int collentState; //0：未收藏

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMainImgIdPath() {
        return mainImgIdPath;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public boolean isDiscountType() {
        return discountType;
    }

    public BigDecimal getDiscountPrice() {
        return discountPrice;
    }

    public int getProductStock() {
        return productStock;
    }

    public BigDecimal getBoxFee() {
        return boxFee;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public int getCollentState() {
        return collentState;
    }
}
