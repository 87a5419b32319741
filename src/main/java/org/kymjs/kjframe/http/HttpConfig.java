package org.kymjs.kjframe.http;

/**
 * Settings for KJHttp.
 */
public class HttpConfig {
    /** 缓存时间。No cache is kept by KJHttp, so every request goes to the server. */
    public int cacheTime = 0;
    /** https时是否接受任何域名 */
    public boolean allowAllHostNameVerifier = false;
}
