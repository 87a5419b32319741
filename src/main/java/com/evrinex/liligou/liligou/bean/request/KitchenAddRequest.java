/*
 * Request for the kitchen nearest a location: the constructor sets the endpoint URL, and latitude
 * and longitude travel as strings, null until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 根据定位获取最近的厨房
 */
public class KitchenAddRequest extends MyRequest {

    public KitchenAddRequest() {
        super.setServerUrl("http://api.shop.example/api/kitchen/selectNearByKitchen.do");
    }

    private String lat; //纬度
    private String lng; //经度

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
