/*
 * Eagerly created singleton holding a weak reference to the activity last passed to
 * setCurrentActivity. getCurrentActivity returns null before any set, or once that activity is
 * garbage-collected.
 */
package com.mobile.commonlibrary.common.utils;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 当前正在显示的Activity
 */
public class ActivityManager {

    private static ActivityManager sInstance = new ActivityManager();

    private WeakReference<AppCompatActivity> sCurrentActivityWeakRef;

    private ActivityManager() {

    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public AppCompatActivity getCurrentActivity() {
        AppCompatActivity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    /**
     * Each call replaces the reference, and passing null makes later gets return null.
     */
    public void setCurrentActivity(AppCompatActivity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
