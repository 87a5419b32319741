/*
 * Paged products under one recommendation group, chosen by recommendId. recommendId is a primitive
 * int and reads 0 until setRecommendId is called.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 推荐分组下面所有的商品
 */

public class RecommendListRequest extends MyRequestList {

    private int recommendId;

    public RecommendListRequest(){
        super.setServerUrl("http://api.shop.example/api/product/productRecommendDetails.do");
    }

    public void setRecommendId(int recommendId){
        this.recommendId = recommendId;
    }
    public int getRecommendId(){
        return recommendId;
    }
}
