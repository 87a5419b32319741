/*
 * Entity response fixed to CommInfo, with no members of its own.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.CommInfo;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class CommInfoResponse extends GeneralEntityResponse<CommInfo> {
}
