// Stand-in for the AMap search SDK's message holder: the failure (a) and the callback (b).
package com.amap.api.services.a;

class CallbackHolder {
    AMapException a;
    RequestListener b;
}
