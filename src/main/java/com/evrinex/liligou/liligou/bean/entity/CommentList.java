/*
 * Read-only view of one product review: author, time, rating, text, merchant replies and image
 * paths. MyComment extends it with product fields.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.util.List;

/**
 * 商品评论
 */
public class CommentList {
    private String headPath; //评论人头像
    private String userName;
    private String createdAt; //评论时间 yyyy-MM-dd HH:mm:ss
    /**
     * Boxed Float, so it stays null until assigned, unlike a primitive that would read 0.
     */
    private Float productCommentLevel; //评分
    private String commentContent; //评论内容
    /**
     * Both lists stay null until assigned; nothing here creates an empty list.
     */
    private List<CommentReplyListBean> commentReplyList; //商家回复
    private List<String> commentImages; //评论图片

    public String getHeadPath() {
        return headPath;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Float getProductCommentLevel() {
        return productCommentLevel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public List<CommentReplyListBean> getCommentReplyList() {
        return commentReplyList;
    }

    public List<String> getCommentImages() {
        return commentImages;
    }

    /**
     * 商家回复
     */
    public static class CommentReplyListBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
