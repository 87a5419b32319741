// Stand-in for the AMap search SDK's HTTP worker: one POST through HttpURLConnection.
package com.amap.api.services.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

public class HttpWorker {
    private final int connectTimeout;
    private final int readTimeout;
    private final Proxy proxy;
    private final boolean followRedirects;

    HttpWorker(int connectTimeout, int readTimeout, Proxy proxy, boolean followRedirects) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.proxy = proxy;
        this.followRedirects = followRedirects;
    }

    /**
     * Posts body to url; a reply that is not 2xx, or no reply, is an AMapException.
     */
    NetResponse post(String url, Map<String, String> headers, byte[] body) throws AMapException {
        HttpURLConnection connection = null;
        try {
            URL address = new URL(url);
            connection = (HttpURLConnection) (proxy == null ? address.openConnection() : address.openConnection(proxy));
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new AMapException("服务器返回错误 " + code);
            }
            NetResponse response = new NetResponse();
            response.headers = connection.getHeaderFields();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            response.body = bytes.toByteArray();
            return response;
        } catch (IOException e) {
            throw new AMapException("网络连接失败 " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
