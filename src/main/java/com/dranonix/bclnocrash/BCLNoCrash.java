package com.dranonix.bclnocrash;

import android.app.Application;
import android.os.Looper;

/**
 * Keeps the app alive when a worker thread throws: the exception goes to the listener and only
 * that thread ends. An exception on the main thread, or any exception in debug mode, is reported
 * and then passed on to the handler that was installed before, so it still ends the app.
 */
public class BCLNoCrash {

    private static volatile BCLNoCrash instance;

    private Application application;
    private boolean debug;
    private boolean installed;
    private OnCrashListener onCrashListener;
    private Thread.UncaughtExceptionHandler previousHandler;

    public interface OnCrashListener {
        void onCrash(Thread t, Throwable e);
    }

    public static BCLNoCrash getInstance() {
        if (instance == null) {
            synchronized (BCLNoCrash.class) {
                if (instance == null) {
                    instance = new BCLNoCrash();
                }
            }
        }
        return instance;
    }

    private BCLNoCrash() {
    }

    /**
     * @param debug true to let every crash go on to the previous handler after it is reported
     */
    public void init(Application application, boolean debug) {
        this.application = application;
        this.debug = debug;
    }

    public synchronized void install(OnCrashListener listener) {
        onCrashListener = listener;
        if (installed) {
            return;
        }
        installed = true;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                OnCrashListener listener = onCrashListener;
                if (listener != null) {
                    try {
                        listener.onCrash(t, e);
                    } catch (Throwable ignored) {
                        // A failing listener must not hide the crash it was told about.
                    }
                }
                boolean mainThread = t == Looper.getMainLooper().getThread();
                if ((debug || mainThread) && previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
    }
}
