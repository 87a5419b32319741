// Stand-in for the AMap search SDK's response: the body (a) and the headers (b).
package com.amap.api.services.a;

import java.util.List;
import java.util.Map;

public class NetResponse {
    public byte[] a;
    public Map<String, List<String>> b;
}
