// Stand-in for the AMap search SDK's error reporter: writes failures to the log.
package com.amap.api.services.a;

import android.util.Log;

public class ErrorReporter {
    private static final ErrorReporter reporter = new ErrorReporter();

    public static ErrorReporter a() {
        return reporter;
    }

    public static void b(Throwable error, String className, String method) {
        reporter.c(error, className, method);
    }

    public void c(Throwable error, String className, String method) {
        Log.e("AMapSearch", className + "." + method, error);
    }
}
