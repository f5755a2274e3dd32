/*
 * Eager singleton that remembers the most recently registered activity through a weak reference,
 * so callers without a context can reach the foreground screen. The class name matches
 * android.app.ActivityManager, which is why other files in this package write the framework class
 * fully qualified.
 */
package com.mobile.commonlibrary.common.util;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**获取当前的activity工具类 */
public class ActivityManager {
    private ActivityManager() {}

    private static ActivityManager sInstance = new ActivityManager();

    public static ActivityManager getInstance() {
        return sInstance;
    }

    /**
     * Weak, so a destroyed activity can still be garbage collected; getCurrentActivity then
     * returns null, as it does before any set call.
     */
    private WeakReference<AppCompatActivity> sCurrentActivityWeakRef;

    public AppCompatActivity getCurrentActivity() {
        AppCompatActivity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
