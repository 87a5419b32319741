/*
 * Shared constants: string keys for cached values and request fields, the status strings for store
 * settlement and order states, two content-type codes, and int positions for left and right click
 * targets. Several names share one value, such as PRODUCTID and GETORDER_PRODUCTID, so either
 * refers to the same key.
 */
package org.kymjs.kjframe.utils;

public interface IKeys {
    // 用户缓存信息
    String USER_INFO = "user_info";
    String ADMI_INFO = "adm_info";
    String ACCESS_TOKEN = "accessToken";
    String FIRST_LOAD = "first_load";
    String SEARCH_HISTORY = "search_history";
    // 用户身份，B端或C端
    String USER_TYPE = "user_type";
    // 商品 id
    String GOODID = "goodId";
    String PRODUCTID = "productId";
    String PRICE = "price";
    String QUANTITY = "quantity";
    String SALES = "sales";
    //门店入驻状态
    String RETURN_FAIL = "RETURN_FAIL";//门店入驻未通过
    String RETURN_SUCCESS = "RETURN_SUCCESS";//门店入驻已通过
    String WAIT_HANDLE = "WAIT_HANDLE";//门店待处理
    String GOOD_TYPE = "good_type";//商品类型

    /*订单状态*/
    String WAIT_PAY = "WAIT_PAY";//待付款
    String WAIT_TRANSFER_ACCOUNTS = "WAIT_TRANSFER_ACCOUNTS";//待转账
    String WAIT_SEND_GOODS = "WAIT_SEND_GOODS";//待发货
    String WAIT_GOODS = "WAIT_GOODS";//待收货
    String WAIT_CONFIRM = "WAIT_CONFIRM";//确认收到货款
    String DONE = "DONE";//交易完成
    String WAIT_RECIVE_GOODS = "WAIT_RECIVE_GOODS";
    String WAIT_USER_RETURN = "WAIT_USER_RETURN";//待退货
    String FAIL = "FAIL";//交易失败
    String CALLCHANGE = "4000000000";//客服转接电话

    //商家客服通道
    String CALLLINE = "020000000000";

    //广告，产品
    String AD = "2001";
    String PRO = "2002";

    //微信登陆保存的token
    String WELCOME_ACCESS_TOKEN = "welcomeAccessToken";
    String POPULARITY = "POPULARITY";
    /**
     * Same value as QUANTITY, so both name one key.
     */
    String ORDER_POPULARITY = "quantity";
    String GETORDER_PRODUCTID = "productId";
    String GETORDER_ORDERS = "orders";
    String GETORDER_GOODLIST = "orderGoodsList";
    String GETORDER_GOODID = "goodId";
    String GETORDER_PSOSTSCRIPT = "postscript";
    String GETORDER_INSUREDSTATUS = "insuredStatus";
    String WANTINSUREDFEE = "wantInsuredFee";
    String UN_COMMENT = "UN_COMMENT";
    /**
     * Left targets take 0 to 2 and right targets 3 to 7, so each value from 0 to 7 names exactly
     * one target.
     */
    int CLICK_LEFT0 = 0;
    int CLICK_LEFT1 = 1;
    int CLICK_LEFT2 = 2;
    int CLICK_RIGHT0 = 3;
    int CLICK_RIGHT1 = 4;
    int CLICK_RIGHT2 = 5;
    int CLICK_RIGHT3 = 6;
    int CLICK_RIGHT4 = 7;
}
