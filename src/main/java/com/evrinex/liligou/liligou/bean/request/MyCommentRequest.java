/*
 * Paged list of the user's product comments; only the endpoint is set here.
 */
package com.evrinex.liligou.liligou.bean.request;

//我的评论
public class MyCommentRequest extends MyRequestList {
    public MyCommentRequest(){
        super.setServerUrl("http://api.shop.example/api/user/product/myProductCommentList.do");
    }

}
