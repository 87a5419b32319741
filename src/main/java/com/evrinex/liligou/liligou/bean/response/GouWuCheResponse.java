/*
 * Entity response whose payload is GouWuChe, and it declares nothing further.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.GouWuChe;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class GouWuCheResponse extends GeneralEntityResponse<GouWuChe>{
}
