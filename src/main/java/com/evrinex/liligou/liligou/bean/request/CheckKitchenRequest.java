/*
 * Selects a kitchen by its id, which is held as a String rather than a number. The endpoint is
 * fixed in the constructor.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 选择厨房
 */

public class CheckKitchenRequest extends MyRequest {

    private String kitchenId;

    public String getKitchenId() {
        return kitchenId;
    }

    public void setKitchenId(String kitchenId) {
        this.kitchenId = kitchenId;
    }

    public CheckKitchenRequest(){
        setServerUrl("http://api.shop.example/api/user/kitchen/selectKitchen.do");
    }
}
