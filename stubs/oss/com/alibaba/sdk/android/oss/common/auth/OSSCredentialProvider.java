// Stand-in for Aliyun OSS's credential source.
package com.alibaba.sdk.android.oss.common.auth;

/**
 * The SDK's interface hands out a federation token object through getFederationToken instead.
 */
public interface OSSCredentialProvider {
    /**
     * The STS token sent with every request as x-oss-security-token.
     */
    String getSecurityToken();
}
