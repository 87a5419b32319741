/*
 * List response bound to CouponsBean, giving the reply a concrete class with no added members.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.CouponsBean;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class CouponsListResponse extends GeneralListResponse<CouponsBean> {
}
