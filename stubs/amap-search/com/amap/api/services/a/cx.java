// Stand-in for the AMap search SDK's network manager base: checks a request, then makes it.
package com.amap.api.services.a;

public abstract class cx {
    /**
     * The reply body of request, made on the calling thread.
     */
    public abstract byte[] a(dd request) throws ay;

    /**
     * Makes request on the calling thread; flag is passed on to da.
     */
    public abstract df b(dd request, boolean flag) throws ay;

    df a(dd request, boolean flag) throws ay {
        return b(request, flag);
    }

    /**
     * Refuses a request that names no http(s) URL.
     */
    void b(dd request) throws ay {
        String url = request == null ? null : request.i();
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            throw new ay("无效的请求地址");
        }
    }
}
