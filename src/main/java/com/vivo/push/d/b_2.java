/*
 * A lazily created singleton that checks an activity on another thread and reports the outcome
 * through IPushActionListener codes. Both entry points ignore a null listener. The second entry
 * point passes the time of its last accepted call to m.a and answers 1002 when m.a returns false;
 * otherwise it records the time and queues e with the freeze duration. The queued runnables c_2
 * and e call access$12900 first.
 */
package com.vivo.push.d;

import android.app.Activity;
import android.os.SystemClock;

import com.vivo.push.IPushActionListener;
import com.vivo.push.m;
import com.vivo.push.util.t;

public final class b_2 {
    /**
     * elapsedRealtime of the last call that passed the m.a check. It starts at 0, and the first
     * entry point never changes it.
     */
    private long a = 0L;

    private static final class a_2 {
        private static final b_2 a = new b_2((byte) 0);
    }

    private b_2() {
    }

    b_2(byte b) {
        this();
    }

    public static b_2 a() {
        return a_2.a;
    }

    public final void a(Activity activity, IPushActionListener iPushActionListener) {
        if (iPushActionListener == null) {
            return;
        }
        com.vivo.push.util.g.a().execute(new c_2(this, activity, iPushActionListener));
    }

    public final void a(Activity activity, IPushActionListener iPushActionListener, long freezeDuration) {
        if (iPushActionListener == null) {
            return;
        }
        m.a();
        // A rejected call reports 1002 and leaves the stored time unchanged.
        if (!m.a(this.a)) {
            t.c("NotifyGuideDialogManage", "tryShowGuideDialog: isCallingTooQuick, return");
            iPushActionListener.onStateChanged(1002);
            return;
        }
        this.a = SystemClock.elapsedRealtime();
        com.vivo.push.util.g.a().execute(new e(this, activity, iPushActionListener, freezeDuration));
    }

    // Returns 0 when the guide dialog may be shown, otherwise an error code.
    static int access$12900(Activity activity) {
        // Returns 8105 for an activity that is missing, finishing, without a window or decor view,
        // or not visible (visibility 0 is View.VISIBLE). The checks run in order, so the first
        // failure decides the code.
        if (activity == null || activity.isFinishing() || activity.getWindow() == null
                || activity.getWindow().getDecorView() == null
                || activity.getWindow().getDecorView().getVisibility() != 0) {
            return 8105;
        }
        if (!com.vivo.push.restructure.a_2.a().g().a(16384)) {
            return 8106;
        }
        if (com.vivo.push.restructure.a_2.a().f().b(activity)) {
            return 8107;
        }
        return 0;
    }
}
