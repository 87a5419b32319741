// Stand-in for the AMap search SDK's network manager base: checks a request, then makes it.
package com.amap.api.services.a;

public abstract class BaseNetManager {
    /**
     * The reply body of request, made on the calling thread.
     */
    public abstract byte[] makeSyncPostRequest(NetRequest request) throws AMapException;

    /**
     * Makes request on the calling thread; followRedirects is passed on to HttpWorker.
     */
    public abstract NetResponse makeRequest(NetRequest request, boolean followRedirects) throws AMapException;

    NetResponse getResponse(NetRequest request, boolean followRedirects) throws AMapException {
        return makeRequest(request, followRedirects);
    }

    /**
     * Refuses a request that names no http(s) URL.
     */
    void checkRequest(NetRequest request) throws AMapException {
        String url = request == null ? null : request.getUrl();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new AMapException("无效的请求地址");
        }
    }
}
