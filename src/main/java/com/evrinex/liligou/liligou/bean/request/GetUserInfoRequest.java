/*
 * Fetches the current user's profile and carries no parameters beyond the base request's token and
 * device fields.
 */
package com.evrinex.liligou.liligou.bean.request;

public class GetUserInfoRequest extends MyRequest {

    //获取用户信息
    public GetUserInfoRequest(){
        super.setServerUrl("http://api.shop.example/api/userInfo/info.do");
    }

}
