// Stand-in for the AMap search SDK's message holder: the failure and the callback.
package com.amap.api.services.a;

class CallbackHolder {
    AMapException error;
    RequestListener callback;
}
