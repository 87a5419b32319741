// Stand-in for AMap's location client: reports the position Android's LocationManager last knew.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    /**
     * Error code of a report without a position.
     */
    public static final int ERROR_NO_POSITION = 4;

    private final Context context;
    /** One per client, so a run can set its answers (Robolectric's ShadowGeocoder is per instance). */
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    /**
     * Reports once, then again every interval until stopLocation.
     */
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (started) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The first report is posted to the main looper, never delivered inside this call.
     */
    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * GPS's last known position, else the network provider's.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last;
        try {
            // Takes only the positions Android already holds and never asks for a new fix, unlike
            // AMap's client, which runs its own positioning.
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // A missing permission and an unknown position share ERROR_NO_POSITION and differ only
            // in errorInfo, unlike AMap, which gives a missing permission its own error code.
            return new AMapLocation(ERROR_NO_POSITION, "缺少定位权限");
        }
        if (last == null) {
            return new AMapLocation(ERROR_NO_POSITION, "未获取到位置信息");
        }
        AMapLocation location = new AMapLocation(last);
        if (option.isNeedAddress()) {
            try {
                List<Address> addresses = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                    location.setCity(addresses.get(0).getLocality());
                }
            } catch (Exception e) {
                // No geocoder answer: the city stays empty.
            }
        }
        return location;
    }
}
