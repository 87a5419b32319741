// Stand-in for AMap's location result: an Android Location plus error code, error info and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "";
    private String city = "";

    AMapLocation(Location location) {
        super(location);
    }

    /**
     * A failure without a position.
     */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The city Geocoder gave for the position, "" when it gave none or address was not asked for.
     */
    public String getCity() {
        return city;
    }

    void setCity(String city) {
        this.city = city;
    }
}
