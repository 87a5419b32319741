/*
 * Shared base for the order requests. It sets no endpoint itself; each subclass adds its own URL
 * and reuses the nullable orderId.
 */
package com.evrinex.liligou.liligou.bean.request;

public class OrderRequest extends MyRequest {

    protected Integer orderId;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
