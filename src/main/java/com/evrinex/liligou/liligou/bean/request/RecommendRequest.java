/*
 * Paged list of the home-page recommendation groups; only the endpoint is added to MyRequestList.
 */
package com.evrinex.liligou.liligou.bean.request;

//首页分组推荐商品
public class RecommendRequest extends MyRequestList {
    public RecommendRequest(){
        super.setServerUrl("http://api.shop.example/api/product/productRecommendList.do");
    }

}
