package com.dranonix.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Shows the frame monitor's floating window only while one of the app's screens is in the
 * foreground, and hides it when the app goes to the background.
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            FrameMonitorManager.getInstance().setFloatViewVisible(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            FrameMonitorManager.getInstance().setFloatViewVisible(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
