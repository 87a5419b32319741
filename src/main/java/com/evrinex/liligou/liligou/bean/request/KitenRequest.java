/*
 * Lists kitchens; there are no parameters beyond the base request fields, only the endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class KitenRequest extends MyRequest {

    public KitenRequest() {
        setServerUrl("http://api.shop.example/api/kitchen/kitchenList.do");
    }
}
