/*
 * Serializable, read-only fields for starting a payment: app id, partner id, prepay id, package,
 * nonce, timestamp and signature, all strings. The field is named appPackage because package is a
 * Java keyword.
 */
package com.evrinex.liligou.liligou.bean.entity;

import java.io.Serializable;

/**
 * 微信支付签名
 */
public class WXPaySgin implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String appPackage;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
