/*
 * Checks payment status by payId rather than by orderId. payId is boxed and reads null until
 * setPayId is called.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 查询订单状态
 */

public class QueryOrderStatusRequest extends MyRequest {

    private Integer payId;

    public QueryOrderStatusRequest(){
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/queryOrderStatus.do");
    }

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }
}
