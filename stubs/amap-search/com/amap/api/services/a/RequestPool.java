// Stand-in for the AMap search SDK's worker pool: runs requests off the calling thread through NetManager.
package com.amap.api.services.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestPool {
    private static RequestPool pool;

    private final ExecutorService executor;

    private RequestPool(int poolSize) {
        executor = Executors.newFixedThreadPool(poolSize, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                // Daemon, so a waiting pool never keeps the process alive.
                Thread thread = new Thread(r, "amap-search");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * One pool per process; the first call's size holds.
     */
    public static synchronized RequestPool getInstance(int poolSize) {
        if (pool == null) {
            pool = new RequestPool(poolSize);
        }
        return pool;
    }

    /**
     * Makes request on the pool with the NetManager: listener.onResponse(headers, body) runs on the
     * pool thread, then afterResponse() or onError(AMapException) on NetManager's looper (the main
     * looper when NetManager is first made on the main thread or on a thread without a looper).
     */
    public void makeAsyncRequest(NetRequest request, RequestListener listener) {
        AsyncRequestTask task = new AsyncRequestTask();
        task.manager = NetManager.getInstance(true);
        task.request = request;
        task.listener = listener;
        executor.execute(task);
    }
}
