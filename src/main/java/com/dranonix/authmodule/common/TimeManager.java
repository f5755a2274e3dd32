package com.dranonix.authmodule.common;

import android.os.SystemClock;

/**
 * The server's clock, for share-time checks that must not depend on the phone's clock. It keeps
 * the server time last received and moves it on with the time elapsed since then.
 */
public class TimeManager {

    private static volatile TimeManager instance;

    private long serverTimeMillis;
    private long elapsedAtInit;
    private boolean inited;

    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    private TimeManager() {
    }

    /**
     * @param serverTime the server's time, in milliseconds (a value in seconds is converted)
     */
    public synchronized void initServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // Ten-digit values are seconds since 1970; milliseconds have thirteen.
        serverTimeMillis = serverTime < 100000000000L ? serverTime * 1000L : serverTime;
        elapsedAtInit = SystemClock.elapsedRealtime();
        inited = true;
    }

    /**
     * @return the current server time in milliseconds; the phone's clock until a server time is
     * known
     */
    public synchronized long getServiceTime() {
        if (!inited) {
            return System.currentTimeMillis();
        }
        return serverTimeMillis + (SystemClock.elapsedRealtime() - elapsedAtInit);
    }
}
