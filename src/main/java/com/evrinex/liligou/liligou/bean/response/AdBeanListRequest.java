/*
 * Despite its name, this is a response type: GeneralListResponse bound to AdBean, with no members
 * added.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.AdBean;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class AdBeanListRequest extends GeneralListResponse<AdBean> {


}
