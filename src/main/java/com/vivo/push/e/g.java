/*
 * A runnable that passes "delete all profileIds" to t.b, then calls d_2.access$12900 with an empty
 * profile id, its callback and operation code 3.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.t;

final class g implements Runnable {
    final d_2 b;
    final IPushRequestCallback a;

    g(d_2 manager, IPushRequestCallback iPushRequestCallback) {
        this.b = manager;
        this.a = iPushRequestCallback;
    }

    @Override
    public final void run() {
        t.b("delete all profileIds");
        d_2.access$12900(b, "", a, 3);
    }
}
