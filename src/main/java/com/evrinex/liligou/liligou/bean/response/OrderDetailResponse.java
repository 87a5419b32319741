/*
 * Single-entity reply typed to OrderDetails, inheriting everything else unchanged.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.OrderDetails;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class OrderDetailResponse extends GeneralEntityResponse<OrderDetails> {
}
