// Stand-in for the AMap search SDK's request: URL, headers and form body that NetManager sends.
package com.amap.api.services.a;

import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class NetRequest {
    /**
     * Connect and read timeouts in milliseconds.
     */
    int connectTimeout = 20000;
    int readTimeout = 20000;
    /**
     * The proxy to connect through; null connects directly.
     */
    Proxy proxy;

    private final String url;
    private final String form;

    /**
     * form is an encoded "name=value&…" body, posted as application/x-www-form-urlencoded.
     */
    public NetRequest(String url, String form) {
        this.url = url;
        this.form = form;
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    byte[] getBody() {
        return form.getBytes(Charset.forName("UTF-8"));
    }
}
