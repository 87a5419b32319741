// Stand-in for the AMap search SDK's worker pool: runs requests off the calling thread through dc.
package com.amap.api.services.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class dl {
    private static dl pool;

    private final ExecutorService executor;

    private dl(int poolSize) {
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
    public static synchronized dl a(int poolSize) {
        if (pool == null) {
            pool = new dl(poolSize);
        }
        return pool;
    }

    /**
     * Makes request on the pool with dc's manager: listener.a(headers, body) runs on the pool
     * thread, then a() or a(ay) on dc's looper (the main looper when dc is first made on the main
     * thread or on a thread without a looper).
     */
    public void a(dd request, de listener) {
        dc$1 task = new dc$1();
        task.manager = dc.a(true);
        task.request = request;
        task.listener = listener;
        executor.execute(task);
    }
}
