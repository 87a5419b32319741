/*
 * Adds one product to the user's favourites. productId is a primitive int, so it reads 0 if it is
 * never set.
 */
package com.evrinex.liligou.liligou.bean.request;

public class CollectionProductRequest extends MyRequest {

    private int productId;

    public CollectionProductRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/collectionProduct.do");
    }

    public int getProductId(){
        return productId;
    }

    public void setProductId(int productId){
        this.productId = productId;
    }
}
