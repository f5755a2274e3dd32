/*
 * A runnable like e, but it passes "delete profileId" to t.b and uses operation code 2 with its
 * stored profile id and callback.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.t;

final class f implements Runnable {
    final d_2 c;
    final String a;
    final IPushRequestCallback b;

    f(d_2 manager, String profileId, IPushRequestCallback iPushRequestCallback) {
        this.c = manager;
        this.a = profileId;
        this.b = iPushRequestCallback;
    }

    @Override
    public final void run() {
        t.b("delete profileId");
        d_2.access$12900(c, a, b, 2);
    }
}
