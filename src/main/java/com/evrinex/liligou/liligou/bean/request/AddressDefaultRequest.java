/*
 * Marks one saved address as the default. The caller sets id and, if needed, addressType, and the
 * constructor fixes the endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 设置某一个地址为默认地址
 */

public class AddressDefaultRequest extends MyRequest {

    /**
     * Primitive, so it reads 0 until setId is called.
     */
    private int id;

    private Integer addressType;

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public AddressDefaultRequest(){
        setServerUrl("http://api.shop.example/api/user/address/updateDefultSingelAddress.do");
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }
}
