// Stand-in for the AMap search SDK's response: the body and the headers.
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public class NetResponse {
    public byte[] body;
    public Map<String, List<String>> headers;
}
