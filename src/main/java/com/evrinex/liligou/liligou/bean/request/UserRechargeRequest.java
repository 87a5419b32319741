/*
 * Account recharge request that holds an amount and a pay type id, with its endpoint fixed at
 * construction.
 */
package com.evrinex.liligou.liligou.bean.request;

public class UserRechargeRequest extends MyRequest {
    /**
     * The amount is kept as a String, so no numeric parsing or rounding happens here.
     */
    private String rechargeAmount;
    /**
     * This is an Integer rather than an int, so it stays null until it is set.
     */
    private Integer payTypeId;

    public UserRechargeRequest() {
        setServerUrl("https://api.shop.example/api/user/bill/pay/userRecharge.do");
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

}
