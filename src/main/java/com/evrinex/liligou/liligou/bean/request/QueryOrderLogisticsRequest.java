/*
 * Queries shipping information for the order named by the orderId inherited from OrderRequest.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 查询订物流信息
 */

public class QueryOrderLogisticsRequest extends OrderRequest {

    public QueryOrderLogisticsRequest() {
        super.setServerUrl("http://api.shop.example/api/user/bill/order/queryOrderLogistics.do");
    }

}
