/*
 * Request body for saving one delivery address. The constructor fixes the endpoint, and every
 * field is set through its setter.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 添加/修改收货地址，修改时设置id，地址由调用方设置
 */
public class AddAddressRequest extends MyRequest {

    public AddAddressRequest() {
        super.setServerUrl("http://api.shop.example/api/user/address/addSingelAddress.do");
    }

    /**
     * Boxed so it can stay null when a new address is added; a primitive would send 0 instead.
     */
    private Integer id; //地址id，添加时为空
    private String userName; //收货人
    private String phone; //手机号
    private String address; //地址
    private String remark; //门牌号
    /**
     * Coordinates are sent as strings, so convert them before setting, e.g.
     * String.valueOf(address.getLat()) from a MyAddress.
     */
    private String lat; //纬度
    private String lng; //经度

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
