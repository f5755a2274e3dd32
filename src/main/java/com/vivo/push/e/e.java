/*
 * A runnable that passes "add profileId" to t.b, then calls d_2.access$12900 with its manager,
 * profile id, callback and operation code 1.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.t;

final class e implements Runnable {
    final d_2 c;
    final String a;
    final IPushRequestCallback b;

    e(d_2 manager, String profileId, IPushRequestCallback iPushRequestCallback) {
        this.c = manager;
        this.a = profileId;
        this.b = iPushRequestCallback;
    }

    @Override
    public final void run() {
        t.b("add profileId");
        d_2.access$12900(c, a, b, 1);
    }
}
