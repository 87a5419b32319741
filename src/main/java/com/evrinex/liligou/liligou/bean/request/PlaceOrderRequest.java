/*
 * Request that places an order: the constructor sets the endpoint URL, and the fields pick the
 * delivery address, delivery time, optional coupon and a note.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 下单
 */
public class PlaceOrderRequest extends MyRequest {

    public PlaceOrderRequest() {
        super.setServerUrl("http://api.shop.example/api/user/bill/pay/placeOrder.do");
    }

    /**
     * Boxed, so it stays null until chosen, while addressId below is a primitive that defaults to
     * 0.
     */
    private Integer addressType; //0：个人地址 1：企业地址
    private int addressId; //地址id
    private String estimatedDeliveryTime; //送达时间
    private Integer couponId; //优惠券id，不使用时为空
    /**
     * postscript and estimatedDeliveryTime are free strings, null when unset; nothing here checks
     * the time format.
     */
    private String postscript; //备注

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }
}
