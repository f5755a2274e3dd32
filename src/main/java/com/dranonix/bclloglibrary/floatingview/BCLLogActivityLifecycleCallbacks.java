package com.dranonix.bclloglibrary.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dranonix.bclloglibrary.loginfo.BCLLogMenuActivity;

/**
 * Carries the floating log button from screen to screen: it is put on each screen as it comes to
 * the front and taken off as it leaves. The log menu itself gets no button.
 */
public class BCLLogActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BCLLogMenuActivity) {
            return;
        }
        BCLLogFloatingViewManager.get().attach(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BCLLogFloatingViewManager.get().detach(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
