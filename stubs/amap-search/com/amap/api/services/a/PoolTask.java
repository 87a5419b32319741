// Stand-in for the AMap search SDK's pool task: a Runnable whose work is runTask().
package com.amap.api.services.a;

public abstract class PoolTask implements Runnable {
    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
