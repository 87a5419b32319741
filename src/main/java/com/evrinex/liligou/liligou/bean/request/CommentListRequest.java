/*
 * Request for a product's comment list; the constructor sets the endpoint URL through the
 * superclass, and productId stays 0 until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 商品评论列表
 */
public class CommentListRequest extends MyRequestList {

    public CommentListRequest() {
        super.setServerUrl("http://api.shop.example/api/product/productCommentList.do");
    }

    private int productId; //商品id

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
