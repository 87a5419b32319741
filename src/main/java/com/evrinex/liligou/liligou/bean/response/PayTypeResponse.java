/*
 * Entity response bound to PayTapeBean, inheriting all behaviour from GeneralEntityResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.PayTapeBean;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class PayTypeResponse extends GeneralEntityResponse<PayTapeBean>{
}
