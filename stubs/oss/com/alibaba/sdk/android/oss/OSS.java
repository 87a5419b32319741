// Stand-in for Aliyun OSS's client interface.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /**
     * Uploads the request's file on the calling thread.
     */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;
}
