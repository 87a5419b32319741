/*
 * Paged favourites list request; it adds nothing to MyRequestList besides the endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class MyCollectionRequest extends MyRequestList {

    //获取收藏列表
    public MyCollectionRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/myCollectionProductList.do");
    }

}
