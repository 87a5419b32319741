/*
 * List response over Classify that inherits all of its behaviour unchanged.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Classify;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class HomeClassifyResponse extends GeneralListResponse<Classify> {
}
