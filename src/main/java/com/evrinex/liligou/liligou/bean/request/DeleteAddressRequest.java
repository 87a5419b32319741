/*
 * Request to delete one delivery address; the constructor sets the endpoint URL, and id picks the
 * address, 0 until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 删除收货地址
 */
public class DeleteAddressRequest extends MyRequest {

    public DeleteAddressRequest() {
        super.setServerUrl("http://api.shop.example/api/user/address/deleteSingelAddress.do");
    }

    private int id; //地址id

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
