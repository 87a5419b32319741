/*
 * Changes a forgotten password; this class declares no parameters beyond the base request fields.
 */
package com.evrinex.liligou.liligou.bean.request;

public class ResertPasswordModifyRequest extends MyRequest {

    //忘记密码，修改密码
    public ResertPasswordModifyRequest(){
        super.setServerUrl("https://api.shop.example/api/system/editPwd.do");
    }

}
