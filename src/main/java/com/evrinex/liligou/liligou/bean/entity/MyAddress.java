/*
 * Serializable delivery address, read-only except for addressType. Coordinates are primitive
 * doubles, so an unset position reads as 0.0, while addressType is a boxed Integer that can be
 * null; setAddressType lets a caller fill it in.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.io.Serializable;

/**
 * 收货地址
 */
public class MyAddress implements Serializable {
    private int id;
    private String userName; //收货人
    private String phone;
    private String address;
    private String remark; //门牌号
    private String companyName; //企业地址的企业名称，个人地址为空
    /**
     * Held as a string, so callers compare it against the text values rather than testing a
     * boolean.
     */
    private String inOrOut; //TRUE / FALSE
    private String type; //singel_user：个人地址
    private double lat;
    private double lng;
    private Integer addressType; //0：个人 1：企业

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getInOrOut() {
        return inOrOut;
    }

    public String getType() {
        return type;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }
}
