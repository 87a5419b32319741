/*
 * Lists the coupons that can be used at payment; there are no parameters beyond the base request
 * fields.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 支付模块优惠券
 */

public class PayCouponsRequest extends MyRequest {

    public PayCouponsRequest(){
        super.setServerUrl("http://api.shop.example/api/user/operate/coupon/queryCanUseCouponList.do");
    }

}
