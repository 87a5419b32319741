/*
 * Read-only set of three temporary credential strings: the key id, the key secret and the security
 * token.
 */
package com.evrinex.liligou.liligou.bean.entity;

/**
 * OSS临时授权
 */
public class OssBean {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
