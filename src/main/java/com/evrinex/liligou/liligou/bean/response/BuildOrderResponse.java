/*
 * Single-entity reply whose payload type is BuildOrder, with nothing else declared here.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.BuildOrder;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class BuildOrderResponse extends GeneralEntityResponse<BuildOrder> {
}
