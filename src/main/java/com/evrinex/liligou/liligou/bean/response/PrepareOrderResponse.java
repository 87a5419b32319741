/*
 * Entity response carrying PrepareOrder, which fixes the generic parent's type argument.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.PrepareOrder;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class PrepareOrderResponse extends GeneralEntityResponse<PrepareOrder> {
}
