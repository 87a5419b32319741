/*
 * List response bound to Recharge, with no members declared here.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Recharge;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class RechargeListResponse extends GeneralListResponse<Recharge>{
}
