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
    int f = 20000;
    int g = 20000;
    /**
     * The proxy to connect through; null connects directly.
     */
    Proxy h_2;

    private final String url;
    private final String form;

    /**
     * form is an encoded "name=value&…" body, posted as application/x-www-form-urlencoded.
     */
    public NetRequest(String url, String form) {
        this.url = url;
        this.form = form;
    }

    String i() {
        return url;
    }

    Map<String, String> e() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    byte[] d() {
        return form.getBytes(Charset.forName("UTF-8"));
    }
}
