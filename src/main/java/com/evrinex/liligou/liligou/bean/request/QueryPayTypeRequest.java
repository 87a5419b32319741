/*
 * Queries the payment types for a payment, identified by payId, together with a payPlatformType
 * string.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 查询支付方式
 */

public class QueryPayTypeRequest extends MyRequest {

    /**
     * Null until set.
     */
    private Integer payId;

    /**
     * A free-form String; this class checks no allowed values.
     */
    private String payPlatformType;

    public Integer getPayId() {
        return payId;
    }

    public void setPayId(Integer payId) {
        this.payId = payId;
    }

    public QueryPayTypeRequest(){
        super.setServerUrl("http://api.shop.example/api/bill/payType/queryPayType.do");
    }

    public String getPayPlatformType() {
        return payPlatformType;
    }

    public void setPayPlatformType(String payPlatformType) {
        this.payPlatformType = payPlatformType;
    }
}
