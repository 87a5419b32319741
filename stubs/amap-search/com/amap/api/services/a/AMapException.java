// Stand-in for the AMap search SDK's exception: a request that failed, with a message saying why.
package com.amap.api.services.a;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
