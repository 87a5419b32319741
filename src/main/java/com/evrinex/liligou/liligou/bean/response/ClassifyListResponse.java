/*
 * List response over Greens, which fixes the type argument of GeneralListResponse for this reply.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class ClassifyListResponse extends GeneralListResponse<Greens> {


}
