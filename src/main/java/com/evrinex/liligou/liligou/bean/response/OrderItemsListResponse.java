/*
 * List response whose type argument is fixed to OrderItems, with no added members.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.OrderItems;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class OrderItemsListResponse extends GeneralListResponse<OrderItems> {
}
