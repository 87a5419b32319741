/*
 * List response over Search, sharing its element type with RecentOrderResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Search;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class SearchResponse extends GeneralListResponse<Search> {
}
