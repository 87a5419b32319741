/*
 * Single-entity reply whose payload type is PayBeanResult, with no members declared.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.PayBeanResult;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class PayResultResponse extends GeneralEntityResponse<PayBeanResult>{

}
