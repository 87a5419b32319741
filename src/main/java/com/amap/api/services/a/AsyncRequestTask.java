/*
 * Performs one request when the pool runs it: makeRequest without following redirects, then passes
 * the response or the AMapException to the listener through NetManager's static bridges, which
 * queue callbacks on its handler.
 */
package com.amap.api.services.a;

/**
 * All three fields must be set before runTask() runs. Only AMapException is routed to the error
 * callback; other throwables leave runTask().
 */
class AsyncRequestTask extends PoolTask {
                NetRequest request = null;
                RequestListener listener = null;
                NetManager manager = null;

    @Override
    public void runTask() {
        try {
            NetResponse response = this.manager.makeRequest(this.request, false);
            NetManager.deliverResult(this.manager, response, this.listener);
        } catch (AMapException e) {
            NetManager.deliverError(this.manager, e, this.listener);
        }
    }
}
