/*
 * Single-entity reply whose payload type is WXPayRecharge, with no further members.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.WXPayRecharge;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class WXPayRechargeResponse extends GeneralEntityResponse<WXPayRecharge>{
}
