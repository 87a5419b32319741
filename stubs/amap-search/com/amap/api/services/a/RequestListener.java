// Stand-in for the AMap search SDK's request callback.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public interface RequestListener {
    /**
     * The reply's headers and body; runs on the thread that made the request.
     */
    void onResponse(Map<String, List<String>> headers, byte[] body);

    /**
     * Runs on NetManager's looper after onResponse(headers, body).
     */
    void afterResponse();

    /**
     * The request failed; runs on NetManager's looper.
     */
    void onError(AMapException error);
}
