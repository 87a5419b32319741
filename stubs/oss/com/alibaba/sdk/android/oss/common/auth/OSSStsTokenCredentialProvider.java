// Stand-in for Aliyun OSS's fixed STS credentials (key id, secret, token from the app's server).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final String securityToken;

    /**
     * Only the token is sent; the stand-in bucket does not check signatures.
     */
    public OSSStsTokenCredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        // The key id and secret are dropped, whereas the SDK signs requests with them.
        this.securityToken = securityToken;
    }

    @Override
    public String getSecurityToken() {
        return securityToken;
    }
}
