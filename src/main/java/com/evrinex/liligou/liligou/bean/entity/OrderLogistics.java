/*
 * Read-only logistics step for an order: when it happened, what happened and an extra remark, all
 * as strings.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 订单物流
 */
public class OrderLogistics {
    private String actionDate;
    private String action;
    private String remark;

    public String getActionDate() {
        return actionDate;
    }

    public String getAction() {
        return action;
    }

    public String getRemark() {
        return remark;
    }
}
