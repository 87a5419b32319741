// Stand-in for Pgyer's update check: there is never a newer build, so it answers onNoUpdateAvailable.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {
    /**
     * Answers on the main looper, after the call has returned.
     */
    public static void register(Activity activity, String providerAuthority, final UpdateManagerListener listener) {
        // The activity and providerAuthority are ignored, whereas Pgyer's version queries its
        // server with them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoUpdateAvailable();
            }
        });
    }
}
