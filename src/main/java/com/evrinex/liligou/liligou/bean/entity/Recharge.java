/*
 * One wallet history line, adding four read-only strings to what RechargeRecord holds; amounts
 * stay as text.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 钱包明细
 */
public class Recharge extends RechargeRecord {
    private String createdAt;
    private String recordType; //ADD：收入
    private String rechargeNumber; //金额
    private String operatType;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getRecordType() {
        return recordType;
    }

    public String getRechargeNumber() {
        return rechargeNumber;
    }

    public String getOperatType() {
        return operatType;
    }
}
