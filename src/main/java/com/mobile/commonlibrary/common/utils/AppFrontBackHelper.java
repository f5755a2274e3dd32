/*
 * Singleton that detects moves between foreground and background by counting started minus stopped
 * activities in one ActivityLifecycleCallbacks object. register stores the listener and attaches
 * the callbacks only on Android 10 (API 29) or later, so older versions get no events. When the
 * count goes from 0 to 1, onFront is called with the starting activity. When it returns to 0,
 * onBack is called and a CLAppLeaveMessage is posted on the default EventBus. unRegister detaches
 * the same callbacks object.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.mobile.commonlibrary.common.eventbus.CLAppLeaveMessage;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;

public class AppFrontBackHelper {

    private OnAppStatusListener mOnAppStatusListener;

    private static AppFrontBackHelper appFrontBackHelper;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        // The count lives in the callbacks object, so unRegister and register do not reset it, and
        // it is shared across all activities.
        private int activityStartCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (0 -> 1, onFront), B starts (2), A stops (1) and nothing fires.
            // Only B stopping, which brings the count to 0, counts as leaving.
            if (++activityStartCount == 1) {//如果切到前台
                if (mOnAppStatusListener != null){
                    mOnAppStatusListener.onFront(activity);
                }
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
            --activityStartCount;
            if (activityStartCount == 0) {//如果切到后台,
                if (mOnAppStatusListener != null){
                    mOnAppStatusListener.onBack();
                }
                BCLLog.e("AppFrontBackHelper","onActivityStopped -> post CLAppLeaveMessage");
                // Posted even with no listener set, so EventBus subscribers see background moves
                // on their own.
                EventBus.getDefault().post(new CLAppLeaveMessage());
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };

    public static AppFrontBackHelper getInstance() {
        if (appFrontBackHelper == null) {
            synchronized (AppFrontBackHelper.class) {
                if (appFrontBackHelper == null) {
                    appFrontBackHelper = new AppFrontBackHelper();
                }
            }
        }
        return appFrontBackHelper;
    }
    private AppFrontBackHelper() {

    }



    /**
     * 注册
     *
     * @param application
     */
    public void register(Application application, OnAppStatusListener listener) {
        if (application == null) {
            BCLLog.e("application == null");
            return;
        }
        // The listener is stored before the version check, so on older versions it is kept but
        // never called.
        mOnAppStatusListener = listener;
        //仅Android 10.0及以上注册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

    }

    /**
     * 反注册
     *
     * @param application
     */
    public void unRegister(Application application) {
        if (application == null) {
            BCLLog.e("application == null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The same callbacks instance must be passed to unregister for the Application to
            // remove it.
            application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

    }





    public interface OnAppStatusListener {

        void onFront(Activity activity);     //转到前台

        void onBack();              //转到后台
    }
}
