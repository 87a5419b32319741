/*
 * Request for one product's details; the constructor sets the endpoint URL and id names the
 * product, 0 until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 商品详情
 */
public class productDetailsRequest extends MyRequest {

    public productDetailsRequest() {
        super.setServerUrl("http://api.shop.example/api/product/productDetails.do");
    }

    private int id; //商品id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
