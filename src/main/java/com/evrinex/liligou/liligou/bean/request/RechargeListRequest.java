/*
 * Lists the user's recharge records. It extends MyRequest, not MyRequestList, so it has no paging
 * fields.
 */
package com.evrinex.liligou.liligou.bean.request;

public class RechargeListRequest extends MyRequest {

    //充值记录列表
    public RechargeListRequest(){
        super.setServerUrl("http://api.shop.example/api/user/usersRechargeRecord/usersRechargeRecordList.do");
    }

}
