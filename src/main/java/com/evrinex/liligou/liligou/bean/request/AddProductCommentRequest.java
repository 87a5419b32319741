/*
 * Request for submitting the reviews of one order. Everything travels in the single commentStr
 * string; the nested Commstr and ProductCommentListBean classes only hold the values that go into
 * that JSON. Both nested classes expose setters only.
 */
package com.evrinex.liligou.liligou.bean.request;

import java.util.List;

/**
 * 添加评论
 */
public class AddProductCommentRequest extends MyRequest {

    public AddProductCommentRequest() {
        super.setServerUrl("http://api.shop.example/api/user/product/addProductComment.do");
    }

    private String commentStr; //评论内容：Commstr的json，加上productCommentList

    public String getCommentStr() {
        return commentStr;
    }

    /**
     * Set the finished JSON text here; nothing in this class builds it.
     */
    public void setCommentStr(String commentStr) {
        this.commentStr = commentStr;
    }

    /**
     * 订单评价
     */
    public static class Commstr {
        private int orderId;
        private int kitchenId; //厨房id
        /**
         * Plain ints, so an unset score stays 0.
         */
        private int kitchenCommentLevel; //厨房评分
        private int distributionCommentLevel; //配送评分

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setKitchenId(int kitchenId) {
            this.kitchenId = kitchenId;
        }

        public void setKitchenCommentLevel(int kitchenCommentLevel) {
            this.kitchenCommentLevel = kitchenCommentLevel;
        }

        public void setDistributionCommentLevel(int distributionCommentLevel) {
            this.distributionCommentLevel = distributionCommentLevel;
        }
    }

    /**
     * 商品评价
     */
    public static class ProductCommentListBean {
        /**
         * Boxed Integer, unlike the orderId and kitchenId ints, so it can be null.
         */
        private Integer productId;
        private String productName;
        private int productCommentLevel; //商品评分
        private String commentContent; //评论内容
        private List<String> commentImages; //评论图片地址

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductCommentLevel(int productCommentLevel) {
            this.productCommentLevel = productCommentLevel;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setCommentImages(List<String> commentImages) {
            // The list is stored as passed, not copied, so later changes to it show up here.
            this.commentImages = commentImages;
        }
    }
}
