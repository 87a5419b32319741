// Stand-in for the AMap search SDK's network manager base: checks a request, then makes it.
package com.amap.api.services.a;

public abstract class BaseNetManager {
    /**
     * The reply body of request, made on the calling thread.
     */
    public abstract byte[] a(NetRequest request) throws AMapException;

    /**
     * Makes request on the calling thread; flag is passed on to HttpWorker.
     */
    public abstract NetResponse b(NetRequest request, boolean flag) throws AMapException;

    NetResponse a(NetRequest request, boolean flag) throws AMapException {
        return b(request, flag);
    }

    /**
     * Refuses a request that names no http(s) URL.
     */
    void b(NetRequest request) throws AMapException {
        String url = request == null ? null : request.i();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new AMapException("无效的请求地址");
        }
    }
}
