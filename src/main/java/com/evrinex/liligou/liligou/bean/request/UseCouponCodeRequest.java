/*
 * Request that applies a coupon by id or a code by text; the constructor sets the endpoint URL.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 使用优惠券或优惠码，二者只传一个
 */
public class UseCouponCodeRequest extends MyRequest {

    public UseCouponCodeRequest() {
        super.setServerUrl("http://api.shop.example/api/user/operate/coupon/useCoupon.do");
    }

    /**
     * Both fields are nullable and start null, so setting only one leaves the other empty.
     */
    private Integer couponId; //优惠券id
    private String couponCode; //优惠码

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }
}
