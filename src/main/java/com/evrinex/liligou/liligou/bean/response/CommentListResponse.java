/*
 * List reply with CommentList as its element type, and nothing added to it.
 */
package com.evrinex.liligou.liligou.bean.response;

import com.evrinex.liligou.liligou.bean.entity.CommentList;
import com.jalrator.lib.core.entity.response.GeneralListResponse;

public class CommentListResponse extends GeneralListResponse<CommentList> {
}
