/*
 * Thin layer over android.util.Log.d behind a static switch. debug fixes the tag to "debug", while
 * debugLog and d take the caller's tag.
 */
package org.kymjs.kjframe.utils;

import android.util.Log;

/**
 * Debug log, written only while the switch is on (on by default).
 */
public class KJLoger {
    /**
     * Static, so one switch serves the whole process; openDebutLog is its only setter.
     */
    private static boolean IS_DEBUG = true;

    /**
     * 打开或关闭调试日志
     */
    public static void openDebutLog(boolean enable) {
        IS_DEBUG = enable;
    }

    public static void debug(String msg) {
        debugLog("debug", msg);
    }

    /**
     * msg may be null (e.g. an exception's message); it is logged as "null".
     */
    public static void debugLog(String tag, String msg) {
        if (IS_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debugLog(tag, msg);
    }
}
