package org.kymjs.kjframe.http;

/**
 * KJHttp calls one of these on the main thread.
 */
public abstract class HttpCallBack {

    /**
     * The server answered with a 2xx status; result is the body as UTF-8 text.
     */
    public void onSuccess(int statusCode, String result) {
    }

    /**
     * The request failed. errorNo is the HTTP status, or -1 when no answer arrived.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
