package com.evrinex.liligou.liligou.common.constant;

/**
 * 订单状态
 */
public interface IKeys {
    //待发货
    public  static final String WAIT_SEND_GOODS = "WAIT_SEND_GOODS";
    //待收货
    public  static final String WAIT_RECIVE_GOODS = "WAIT_RECIVE_GOODS";
    //待付款
    public  static final String WAIT_PAY = "WAIT_PAY";
    //完成
    public  static final String DONE = "DONE";
    //退款中
    public  static final String REFUNDING = "REFUNDING";
    //已关闭
    public  static final String CLOSED = "CLOSED";
}
