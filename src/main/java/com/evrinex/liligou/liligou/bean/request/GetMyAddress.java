/*
 * Paged request for the user's delivery addresses; it adds no parameters to MyRequestList.
 */
package com.evrinex.liligou.liligou.bean.request;

//获取我的收货地址
public class GetMyAddress extends MyRequestList {
    public GetMyAddress(){
        super.setServerUrl("http://api.shop.example/api/user/address/adressList.do");
    }

}
