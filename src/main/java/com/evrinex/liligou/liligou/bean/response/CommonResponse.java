/*
 * Despite its name, this is a list response over Comment and declares no members.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.Comment;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class CommonResponse  extends GeneralListResponse<Comment>{

}
