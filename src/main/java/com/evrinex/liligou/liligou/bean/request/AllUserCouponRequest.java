/*
 * Fetches every coupon the user holds; it has no parameters, and only the endpoint is set here.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 获取用户的所有优惠卷
 */

public class AllUserCouponRequest extends MyRequest {

    public AllUserCouponRequest(){
        super.setServerUrl("http://api.shop.example/api/user/operate/coupon/queryCouponList.do");
    }

}
