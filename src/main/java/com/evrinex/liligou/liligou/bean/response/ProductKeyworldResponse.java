/*
 * List response over MenuS, inheriting everything from GeneralListResponse.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.MenuS;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class ProductKeyworldResponse extends GeneralListResponse<MenuS> {
}
