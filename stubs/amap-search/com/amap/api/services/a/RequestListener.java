// Stand-in for the AMap search SDK's request callback.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public interface RequestListener {
    /**
     * The reply's headers and body; runs on the thread that made the request.
     */
    void a(Map<String, List<String>> headers, byte[] body);

    /**
     * Runs on NetManager's looper after a(headers, body).
     */
    void a();

    /**
     * The request failed; runs on NetManager's looper.
     */
    void a(AMapException error);
}
