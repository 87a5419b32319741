/*
 * List response over Recommend that declares no fields or methods.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Recommend;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class RecommendResponse extends GeneralListResponse<Recommend> {

}
