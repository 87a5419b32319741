/*
 * Read-only contact details; SaleAfter extends it without adding fields of its own.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * 客服信息：客服电话与二维码
 */
public class CommInfo {
    private String phone; //客服电话
    private String qrCodePath; //二维码图片

    public String getPhone() {
        return phone;
    }

    public String getQrCodePath() {
        return qrCodePath;
    }
}
