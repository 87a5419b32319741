/*
 * Product comment query that reuses OrderRequest's fields and differs only in its endpoint.
 */
package com.evrinex.liligou.liligou.bean.request;

public class getProductCommentRequest extends OrderRequest{

    public getProductCommentRequest() {
        setServerUrl("http://api.shop.example/api/user/product/getProductComment.do");
    }
}
