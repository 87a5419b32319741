/*
 * Advertisement list request with a single type filter and the endpoint set in the constructor.
 * The type is a primitive int, so it reads 0 when setType is never called.
 */
package com.evrinex.liligou.liligou.bean.request;

//广告列表
public class AdvertisementRequest extends MyRequest {
    //广告类型
    private int type;

    public int getType(){
        return this.type;
    }
    public void setType(int type){
        this.type = type;
    }

    public AdvertisementRequest(){
        setServerUrl("http://api.shop.example/api/advert/advertList.do");
    }

}
