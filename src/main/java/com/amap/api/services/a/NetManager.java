/*
 * Runs HTTP POST requests described by NetRequest objects and returns either the body or the whole
 * NetResponse. makeRequest checks the request, then builds an HttpWorker from the request's
 * timeouts, proxy and redirect flag and posts its URL, headers and body. The byte[] methods unwrap
 * the body and turn unexpected throwables into AMapException. AsyncRequestTask calls makeRequest
 * and returns through deliverResult or deliverError, which queue callbacks on the one handler made
 * in the constructor.
 */
package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Process-wide singleton, obtained through getInstance(boolean). Error callbacks and the follow-up
 * call after a result are posted through the handler, so they run on the handler's looper.
 */
public class NetManager extends BaseNetManager {

    /**
     * Shared by every caller once created; later getInstance calls never replace it and can only
     * add a connector.
     */
    private static NetManager instance;

    /**
     * Null unless some getInstance call passed initConnector true.
     */
    private RequestPool connector;
    /**
     * Made once and bound to the looper of the thread that first called getInstance, or to the
     * main looper; callers on other threads still get their callbacks there.
     */
    private Handler handler;

    /**
     * Handles messages posted by postError and postResult. what 0 carries only the callback; what
     * 1 also carries the exception in holder.error. Any Throwable is caught, so a failing callback
     * never escapes handleMessage on the looper thread.
     */
    static class ResultHandler extends Handler {

        /**
         * Binds to the looper it is given; the constructor uses this when the creating thread has
         * no looper.
         */
        private ResultHandler(Looper looper) {
            super(looper);
        }

        /**
         * Binds to the looper of the calling thread.
         */
        public ResultHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Any other what value is ignored.
                switch (message.what) {
                    case 0:
                        CallbackHolder holder = (CallbackHolder) message.obj;
                        holder.callback.afterResponse();
                        break;
                    case 1:
                        holder = (CallbackHolder) message.obj;
                        holder.callback.onError(holder.error);
                        break;
                }
            } catch (Throwable th) {
                // A callback that throws ends only this message; the looper goes on to the next
                // one.
                th.printStackTrace();
            }
        }
    }

    /**
     * Static bridge so AsyncRequestTask can reach the private error path.
     */
    static void deliverError(NetManager manager, AMapException exception, RequestListener callback) {
        manager.postError(exception, callback);
    }

    /**
     * Static bridge so AsyncRequestTask can reach the private result path.
     */
    static void deliverResult(NetManager manager, NetResponse response, RequestListener callback) {
        manager.postResult(response, callback);
    }

    /**
     * The pool size is always 5 when the connector is created through this entry point.
     */
    public static NetManager getInstance(boolean initConnector) {
        return getInstance(initConnector, 5);
    }

    /**
     * Synchronized so concurrent first calls create only one instance. A later call with
     * initConnector true fills in a missing connector. Failures are only printed, so the returned
     * instance may be null or may lack a connector.
     */
    private static synchronized NetManager getInstance(boolean initConnector, int poolSize) {
        try {
            if (instance == null) {
                // Only this first call's initConnector and poolSize shape the new object.
                instance = new NetManager(initConnector, poolSize);
            } else if (initConnector && instance.connector == null) {
                // A later call's poolSize matters only here; a connector that is already present
                // is kept as it is.
                instance.connector = RequestPool.getInstance(poolSize);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return instance;
    }

    /**
     * Private and reached only through the synchronized getInstance, so it runs once, on the first
     * call.
     */
    private NetManager(boolean initConnector, int poolSize) {
        try {
            if (initConnector) {
                this.connector = RequestPool.getInstance(poolSize);
            }
            // A thread without a looper falls back to the main looper, so results then arrive on
            // the main thread.
            if (Looper.myLooper() == null) {
                this.handler = new ResultHandler(Looper.getMainLooper());
            } else {
                this.handler = new ResultHandler();
            }
        } catch (Throwable e) {
            // Reported with the two tag strings, then printed; the object still reaches
            // getInstance with whatever fields were set before the failure.
            ErrorReporter.reportError(e, "NetManger", "NetManger1");
            e.printStackTrace();
        }
    }

    /**
     * Returns the body field of the response, or null when there is no response. AMapException
     * passes through unchanged; any other Throwable is logged and rethrown as AMapException with a
     * fixed message.
     */
    @Override
    public byte[] makeSyncPostRequest(NetRequest request) throws AMapException {
        try {
            // Uses the base class's getResponse rather than makeRequest, with false as the second
            // argument.
            NetResponse response = getResponse(request, false);
            return response != null ? response.body : null;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable e2) {
            e2.printStackTrace();
            // Printed and reported before wrapping, which the two post variants below do not do.
            ErrorReporter.getInstance().report(e2, "NetManager", "makeSyncPostRequest");
            throw new AMapException("未知的错误");
        }
    }

    /**
     * Same as makePostRequestFollowingRedirects except that the flag passed to makeRequest is
     * false.
     */
    public byte[] makePostRequest(NetRequest request) throws AMapException {
        try {
            NetResponse response = makeRequest(request, false);
            return response != null ? response.body : null;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable th) {
            // th itself is not passed to the new exception.
            throw new AMapException("未知的错误");
        }
    }

    /**
     * Same body-or-null result as makePostRequest, but makeRequest is told to follow redirects.
     */
    public byte[] makePostRequestFollowingRedirects(NetRequest request) throws AMapException {
        try {
            NetResponse response = makeRequest(request, true);
            return response != null ? response.body : null;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable th) {
            throw new AMapException("未知的错误");
        }
    }

    /**
     * Builds a fresh HttpWorker for each call; AMapException from checkRequest or post passes
     * through unchanged, and anything else is printed and rethrown with a fixed message.
     */
    public NetResponse makeRequest(NetRequest request, boolean followRedirects) throws AMapException {
        try {
            // Runs first, so an AMapException it throws skips the request entirely.
            checkRequest(request);
            return new HttpWorker(request.connectTimeout, request.readTimeout, request.proxy, followRedirects).post(request.getUrl(), request.getHeaders(), request.getBody());
        } catch (AMapException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new AMapException("未知的错误");
        }
    }

    /**
     * Only queues the message; onError runs later on the handler's looper, not on the thread that
     * called this.
     */
    private void postError(AMapException exception, RequestListener callback) {
        CallbackHolder holder = new CallbackHolder();
        holder.error = exception;
        holder.callback = callback;
        Message message = Message.obtain();
        message.obj = holder;
        // 1 selects the onError case in ResultHandler.handleMessage; 0 is for afterResponse.
        message.what = 1;
        this.handler.sendMessage(message);
    }

    /**
     * callback.onResponse(response.headers, response.body) runs on the calling thread before the
     * what 0 message is posted. The handler's holder.callback.afterResponse() therefore always
     * comes after it. response must be non-null here.
     */
    private void postResult(NetResponse response, RequestListener callback) {
        // If onResponse throws, the exception leaves postResult here and afterResponse is never
        // queued.
        callback.onResponse(response.headers, response.body);
        CallbackHolder holder = new CallbackHolder();
        holder.callback = callback;
        Message message = Message.obtain();
        message.obj = holder;
        message.what = 0;
        this.handler.sendMessage(message);
    }
}
