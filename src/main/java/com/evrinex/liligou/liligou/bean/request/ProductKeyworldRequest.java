/*
 * Paged keyword list for product search; only the endpoint is added to MyRequestList.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 搜索关键字
 */

public class ProductKeyworldRequest extends MyRequestList {

    public ProductKeyworldRequest(){
        super.setServerUrl("http://api.shop.example/api/product/productKeywordList.do");
    }

}
