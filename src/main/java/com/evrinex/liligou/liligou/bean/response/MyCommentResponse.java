/*
 * List response over MyComment, with no fields or methods of its own.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.MyComment;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class MyCommentResponse extends GeneralListResponse<MyComment>{

}
