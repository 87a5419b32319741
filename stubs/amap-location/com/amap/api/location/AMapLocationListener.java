// Stand-in for AMap's location callback.
package com.amap.api.location;

public interface AMapLocationListener {
    /**
     * Runs on the main looper; getErrorCode() is 0 for a fix.
     */
    void onLocationChanged(AMapLocation location);
}
