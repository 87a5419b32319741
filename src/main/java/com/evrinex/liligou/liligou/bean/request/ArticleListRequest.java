/*
 * Paged article list: paging and id come from MyRequestList, and the constructor only sets an
 * endpoint on a different host from the other requests.
 */
package com.evrinex.liligou.liligou.bean.request;

public class ArticleListRequest extends MyRequestList {

    //文章列表
    public ArticleListRequest(){
        super.setServerUrl("http://h5.shop.example/api/article/article/getArticlePageList.do");
    }
}
