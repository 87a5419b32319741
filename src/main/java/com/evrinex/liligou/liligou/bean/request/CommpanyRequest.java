/*
 * Asks whether the current user is a company user; it has no parameters of its own.
 */
package com.evrinex.liligou.liligou.bean.request;

public class CommpanyRequest extends MyRequest {

    //是否为企业用户
    public CommpanyRequest(){
        super.setServerUrl("http://api.shop.example/api/user/company/isCompanyUser.do");
    }

}
