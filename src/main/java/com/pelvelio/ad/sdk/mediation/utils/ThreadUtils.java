package com.pelvelio.ad.sdk.mediation.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread helpers of the custom mediation adapters: the third-party SDK calls must run on the UI
 * thread, while the mediation layer calls the adapters from its own threads.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Runs at once when already on the UI thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Hands the task to a pool thread, which posts it to the UI thread, so the caller never waits
     * for it, even when it calls from the UI thread.
     */
    public static void runOnUIThreadByThreadPool(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                MAIN_HANDLER.post(runnable);
            }
        });
    }
}
