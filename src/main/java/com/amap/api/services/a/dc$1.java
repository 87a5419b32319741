package com.amap.api.services.a;

/**
 * All three fields must be set before a() runs. Only ay is routed to the error callback; other
 * throwables leave a().
 */
class dc$1 extends dm {
                dd request = null;
                de listener = null;
                dc manager = null;

    @Override
    public void a() {
        try {
            df response = this.manager.b(this.request, false);
            dc.deliverResult(this.manager, response, this.listener);
        } catch (ay e) {
            dc.deliverError(this.manager, e, this.listener);
        }
    }
}
