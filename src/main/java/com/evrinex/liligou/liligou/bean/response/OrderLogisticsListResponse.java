/*
 * List reply bound to OrderLogistics, which gives this reply a concrete, non-generic class.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.OrderLogistics;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class OrderLogisticsListResponse extends GeneralListResponse<OrderLogistics> {
}
