/*
 * Looks up the delivery section and carries nothing beyond the base request fields.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 查看配送板块
 */

public class PeiSongRequest extends MyRequest {

    //查找配送板块
    public PeiSongRequest() {
        super.setServerUrl("http://api.shop.example/api/user/product/getProductPlate.do");
    }
}
