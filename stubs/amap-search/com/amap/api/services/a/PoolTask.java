// Stand-in for the AMap search SDK's pool task: a Runnable whose work is a().
package com.amap.api.services.a;

public abstract class PoolTask implements Runnable {
    public abstract void a();

    @Override
    public void run() {
        a();
    }
}
