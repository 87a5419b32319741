// Stand-in for UMeng Share's global switches: plain flags, read by nothing here.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
    public static boolean isJumptoAppStore = false;
}
