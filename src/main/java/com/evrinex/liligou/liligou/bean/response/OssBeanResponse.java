/*
 * Entity response carrying OssBean, adding nothing to its parent.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.OssBean;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class OssBeanResponse extends GeneralEntityResponse<OssBean> {


}
