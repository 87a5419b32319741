/*
 * Despite its name, this is an entity response typed to OrderStateBean and declares nothing else.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class PayStateBeanResponse extends GeneralEntityResponse<OrderStateBean> {

}
