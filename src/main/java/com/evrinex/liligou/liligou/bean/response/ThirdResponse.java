/*
 * Entity response carrying Login, the same payload type LoginResponse uses.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Login;
import com.jalrator.lib.core.entity.response.GeneralEntityResponse;

public class ThirdResponse extends GeneralEntityResponse<Login> {


}
