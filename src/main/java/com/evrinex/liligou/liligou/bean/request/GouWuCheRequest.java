/*
 * Fetches the shopping cart list and carries no parameters beyond the base request's fields.
 */
package com.evrinex.liligou.liligou.bean.request;

public class GouWuCheRequest extends MyRequest {
    //购物车列表
    public GouWuCheRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/productCartList.do");
    }


}
