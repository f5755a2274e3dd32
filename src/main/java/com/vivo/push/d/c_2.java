/*
 * A runnable queued by b_2's first entry point. It checks the activity and, when the check passes,
 * submits a request whose answer goes to the d_2 callback.
 */
package com.vivo.push.d;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;

final class c_2 implements Runnable {
    final b_2 c;
    final Activity a;
    final IPushActionListener b;

    c_2(b_2 manager, Activity activity, IPushActionListener iPushActionListener) {
        this.c = manager;
        this.a = activity;
        this.b = iPushActionListener;
    }

    @Override
    public final void run() {
        int errorCode = b_2.access$12900(this.a);
        // A non-zero code from access$12900 (8105 to 8107) goes straight to the listener, and no
        // request is built.
        if (errorCode != 0) {
            this.b.onStateChanged(errorCode);
            return;
        }

        boolean isAppForeground = w.a(this.a);
        // The request body wraps g, built from v.a() and the boolean from w.a(activity).
        a_2 requestBody = new a_2(new g(v.a(), isAppForeground));
        d_2 callback = new d_2(this);
        com.vivo.push.restructure.request.b_2 request = new com.vivo.push.restructure.request.b_2<>(requestBody, callback, 3000L);
        com.vivo.push.restructure.request.d_2.a().a(request);
    }
}
