/*
 * Removes one or more products from the favourites list, passed together as a single productIds
 * string.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 我的收藏中要删除某一个商品
 */

public class CLDeleteRequest extends MyRequest {

    public CLDeleteRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/delCollectionProduct.do");
    }

    //商品id可能是一个或多个' 最后有, '
    private String productIds;

    /**
     * Stored unchanged; for example "3,7," names two products and keeps the trailing comma.
     */
    public void setProductIds(String productIds){
        this.productIds = productIds;
    }

    public String getProductIds(){
        return this.productIds;
    }
}
