/*
 * Holds one product's data: name, description, image paths, stock, sold and cart counts, list
 * price, box fee, a discount flag and a discount price. Most members are plain getters and
 * setters. The logic sits in the price accessors: getProductPrice chooses between the list price
 * and the discount price, while getRealPrice returns the stored list price.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class Greens implements Serializable {
    private int id;
    private String mainImgIdPath;
    private int productCartCount;
    private String productDesc;
    private String productName;
    private BigDecimal productPrice;
    private int productSoldCount;
    private int productStock;
    private BigDecimal boxFee;
    private String articleImgPath;
    private String title;
    /**
     * Flag read by getProductPrice; when it is true, getProductPrice returns discountPrice
     * whatever productPrice holds.
     */
    private boolean discountType;
    private BigDecimal discountPrice;
    /**
     * Kept as a double, unlike the BigDecimal money fields, so arithmetic on it follows binary
     * floating-point rounding.
     */
    private double distributionFree;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticleImgPath() {
        return articleImgPath;
    }

    public void setArticleImgPath(String articleImgPath) {
        this.articleImgPath = articleImgPath;
    }

    public boolean isDiscountType() {
        return discountType;
    }

    /**
     * Returns the discount price as text through BigDecimal.toString, while the setter takes a
     * BigDecimal and the other price getters return BigDecimal.
     */
    public String getDiscountPrice() {
        return discountPrice.toString();
    }

    public void setDiscountPrice(BigDecimal discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setDiscountType(boolean discountType) {
        this.discountType = discountType;
    }

    public BigDecimal getBoxFee() {
        return boxFee;
    }

    public void setBoxFee(BigDecimal boxFee) {
        this.boxFee = boxFee;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMainImgIdPath() {
        return mainImgIdPath;
    }

    public void setMainImgIdPath(String mainImgIdPath) {
        this.mainImgIdPath = mainImgIdPath;
    }

    public int getProductCartCount() {
        return productCartCount;
    }

    public void setProductCartCount(int productCartCount) {
        this.productCartCount = productCartCount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getProductPrice() {
        // The list price is returned only when the discount flag is off and no discount price is
        // set; otherwise discountPrice is returned. Example: discountType false, productPrice
        // 10.00 and discountPrice 8.50 give 8.50, because a non-null discount price alone is
        // enough to override.
        return !isDiscountType() && discountPrice == null ? productPrice : discountPrice;
    }

    /**
     * Skips the discount rule in getProductPrice and returns the stored list price, e.g. 10.00 in
     * the example above.
     */
    public BigDecimal getRealPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductSoldCount() {
        return productSoldCount;
    }

    public void setProductSoldCount(int productSoldCount) {
        this.productSoldCount = productSoldCount;
    }

    public int getProductStock() {
        return productStock;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public double getDistributionFree() {
        return distributionFree;
    }

    public void setDistributionFree(double distributionFree) {
        this.distributionFree = distributionFree;
    }
}
