/*
 * Entity response bound to WXPaySgin, adding no fields or methods.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.WXPaySgin;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class WXPaySginResponse extends GeneralEntityResponse<WXPaySgin>{
}
