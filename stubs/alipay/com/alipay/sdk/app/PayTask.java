// Stand-in for Alipay's pay task: answers unpaid (cancelled by the user) unless a test says otherwise.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String result = "resultStatus={6001};result={};memo={用户取消}";

    /**
     * For tests only: the raw string every later pay returns, e.g. "resultStatus={9000};result={};memo={}".
     */
    public static void setResult(String raw) {
        result = raw;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call, so callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
