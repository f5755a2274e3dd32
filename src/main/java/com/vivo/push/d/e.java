/*
 * A runnable queued by b_2's second entry point after its timing check. It works like c_2 but also
 * carries the freeze duration into the request.
 */
package com.vivo.push.d;

import android.app.Activity;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.v;
import com.vivo.push.util.w;

final class e implements Runnable {
    final b_2 d;
    final Activity a;
    final IPushActionListener b;
    final long c;

    e(b_2 manager, Activity activity, IPushActionListener iPushActionListener, long freezeDuration) {
        this.d = manager;
        this.a = activity;
        this.b = iPushActionListener;
        this.c = freezeDuration;
    }

    @Override
    public final void run() {
        int errorCode = b_2.access$12900(this.a);
        // Error codes are reported exactly as in c_2 and end the run.
        if (errorCode != 0) {
            this.b.onStateChanged(errorCode);
            return;
        }

        boolean isAppForeground = w.a(this.a);
        // The freeze duration c goes first into g, ahead of v.a() and the w.a(activity) result.
        // The callback is f rather than d_2.
        a_2 requestBody = new a_2(new g(this.c, v.a(), isAppForeground));
        f callback = new f(this);
        com.vivo.push.restructure.request.b_2 request = new com.vivo.push.restructure.request.b_2<>(requestBody, callback, 3000L);
        com.vivo.push.restructure.request.d_2.a().a(request);
    }
}
