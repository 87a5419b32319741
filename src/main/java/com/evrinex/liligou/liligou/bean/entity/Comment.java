/*
 * Read-only line for a product still awaiting review in an order. productId is a boxed Integer and
 * may be null, unlike the primitive count.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 订单中待评价的商品
 */
public class Comment {
    private Integer productId;
    private String productName;
    private int count; //购买数量
    private String imgPath; //商品图片

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    public String getImgPath() {
        return imgPath;
    }
}
