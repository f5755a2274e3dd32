/*
 * Turns lifecycle start and stop events into broadcasts announcing that the app came to the front
 * or left it. The two events travel by different routes. Leaving goes through
 * LocalBroadcastManager and stays in-process, while coming to the front is a normal system
 * broadcast limited to this package. Receivers must therefore register with the matching mechanism
 * for each action.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * @description: 监听App前后台情况
 * 以广播的形式通知其它模块。
 */
public class LifecyclerChecker implements LifecycleObserver {
    private Application application;

    public LifecyclerChecker(Application application) {
        this.application = application;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        BCLLog.e("LifecyclerChecker", "LifecycleChecker onAppBackground ON_STOP");
        LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(new Intent("dranonix.intent.action.ACTION_APP_LEAVE"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        BCLLog.e("LifecyclerChecker", "LifecycleChecker onAppForeground ON_START");
        sendBroadCast("dranonix.intent.action.ACTION_APP_FRONT");
    }

    private void sendBroadCast(String action) {
        if(null != application){
            Intent intent = new Intent();
            intent.setAction(action);
            // Setting the package confines delivery to receivers inside this app.
            intent.setPackage(application.getPackageName());
            application.sendBroadcast(intent);
        }
    }
}
