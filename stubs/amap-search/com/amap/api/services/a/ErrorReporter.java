// Stand-in for the AMap search SDK's error reporter: writes failures to the log.
package com.amap.api.services.a;

import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter reporter = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return reporter;
    }

    public static void reportError(Throwable error, String className, String method) {
        reporter.report(error, className, method);
    }

    public void report(Throwable error, String className, String method) {
        Log.e("AMapSearch", className + "." + method, error);
    }
}
