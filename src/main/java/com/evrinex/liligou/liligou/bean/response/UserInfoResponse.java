/*
 * Entity response carrying UserInfo, which inherits everything from its generic parent.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.UserInfo;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class UserInfoResponse extends GeneralEntityResponse<UserInfo> {


}
