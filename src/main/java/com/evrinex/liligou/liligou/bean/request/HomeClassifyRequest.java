/*
 * Paged category products for the home page. It has the same classifyId property as
 * ClassifyListRequest but a different endpoint, and classifyId reads 0 until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 首页分类商品
 */

public class HomeClassifyRequest extends MyRequestList {

    private int classifyId;

    public HomeClassifyRequest(){
        super.setServerUrl("http://api.shop.example/api/product/productClassifyList.do");
    }

    public int getClassifyId(){
        return classifyId;
    }

    public void setClassifyId(int classifyId){
        this.classifyId = classifyId;
    }
}
