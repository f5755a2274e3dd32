/*
 * Holds the application context and the global parameters for the whole process: createUtility
 * makes one instance and getUtility returns it. Global parameters are stored in SpeechParamStore,
 * and log levels are set in Logger.
 */
package com.altemex.cloud;

import app.tts.sdk.config.SpeechParamStore;
import app.tts.sdk.util.Logger;

import android.content.Context;
import android.text.TextUtils;

public class SpeechUtility {
    /**
     * These levels, from VERBOSE 2 to ERROR 6, use the same numbers as the android.util.Log
     * priorities.
     */
    public static final int DEBUG = 3;
    public static final int ERROR = 6;
    public static final int INFO = 4;
    public static SpeechUtility INSTANCE = null;
    public static final int VERBOSE = 2;
    public static final int WARN = 5;

    public Context context = null;

    public SpeechUtility(Context context) {
        // Keeps the application context, so an Activity passed in is not held by the static
        // instance.
        this.context = context.getApplicationContext();
    }

    public static synchronized SpeechUtility createUtility(Context context) {
        SpeechUtility su;
        synchronized (SpeechUtility.class) {
            // Only the first call builds the instance; contexts passed in later calls are ignored.
            if (INSTANCE == null) {
                INSTANCE = new SpeechUtility(context);
            }
            su = INSTANCE;
        }
        return su;
    }

    public static synchronized SpeechUtility getUtility() {
        SpeechUtility speechUtility;
        synchronized (SpeechUtility.class) {
            speechUtility = INSTANCE;
        }
        return speechUtility;
    }

    public static void setLogLevel(int level) {
        Logger.setLevel(level);
    }

    public Context getGlobalContext() {
        return this.context;
    }

    public String getParameter(String key) {
        String str = "";
        if (TextUtils.isEmpty(key)) {
            return str;
        }
        return SpeechParamStore.getParameter(key);
    }

    public boolean setParameter(String key, String value) {
        // A null or empty key or value is refused, and nothing is stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        SpeechParamStore.setParameter(key, value);
        return true;
    }

    public static String getVersion() {
        return "1.0.0";
    }
}
