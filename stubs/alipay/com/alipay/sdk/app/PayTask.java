// Stand-in for Alipay's pay task: always answers unpaid (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String RESULT = "resultStatus={6001};result={};memo={用户取消}";

    public PayTask(Activity activity) {
    }

    /**
     * Blocks like the real call, so callers run it off the main thread.
     */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once, ignoring orderInfo and showLoading, unlike Alipay's call.
        return RESULT;
    }
}
