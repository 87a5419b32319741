/*
 * Request that submits user feedback text; the constructor sets the endpoint URL and remark holds
 * the text, null until set.
 */
package com.evrinex.liligou.liligou.bean.request;

/**
 * 意见反馈
 */
public class OpinionRequest extends MyRequest {

    public OpinionRequest() {
        super.setServerUrl("http://api.shop.example/api/feedback/addFeedback.do");
    }

    private String remark; //反馈内容

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
