/*
 * Clears the owning ZixunInfoActivity's trackParams once a response arrives, so any later finish()
 * call skips the dwell-time report.
 */
package com.priraria.flibs;

import c.g.a.f.e_2;

import h.e0;

final class FinishCallback extends e_2 {
    final ZixunInfoActivity activity;

    FinishCallback(ZixunInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(Object resp, h.e_2 call, e0 response) {
        activity.trackParams = null;
    }
}
