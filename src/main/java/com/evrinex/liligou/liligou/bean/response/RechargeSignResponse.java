/*
 * Entity response carrying RechargeSign, inheriting all behaviour unchanged.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.RechargeSign;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class RechargeSignResponse extends GeneralEntityResponse<RechargeSign>{
}
