/*
 * Paged product list for one category. classifyId is a primitive int and reads 0 until
 * setClassifyId is called; only the endpoint differs from HomeClassifyRequest.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 分类商品
 */


public class ClassifyListRequest extends MyRequestList {

    private int classifyId;

    public ClassifyListRequest(){
        super.setServerUrl("http://api.shop.example/api/product/productClassifyDetails.do");
    }

    public int getClassifyId(){
        return classifyId;
    }

    public void setClassifyId(int classifyId){
        this.classifyId = classifyId;
    }
}
