/*
 * Cart edit request that carries all its products in one String, with the endpoint set at
 * construction.
 */
package com.evrinex.liligou.liligou.bean.request;

public class editProductRequest extends MyRequest {

    private String products;

    public editProductRequest() {
        setServerUrl("http://api.shop.example/api/user/product/editProductCart.do");
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getProducts() {
        return products;
    }
}
