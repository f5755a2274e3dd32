/*
 * Watches the window layout of a foldable device and relaunches the app when the fold posture
 * changes. On API 30 and above, registerWindowChange attaches a WindowLayoutInfo consumer through
 * the androidx window library. Each layout update is reduced to one of two fold states and
 * compared with foldState, which the callback, the delayed relaunch and setDefaultScreenFoldState
 * all share. The first update only seeds foldState; a later update that differs schedules, 100 ms
 * on, a foldState update and an app relaunch. unRegisterWindowChange detaches the consumer added
 * by the last registration.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

/**
 * 屏幕折叠管理类
 * 提供注册和断开接口
 */

public class ScreenFoldManager {

    private static ScreenFoldManager screenFoldManager;

    private WindowInfoTrackerCallbackAdapter windowInfoTrackerCallbackAdapter;
    private Consumer<WindowLayoutInfo> consumer;

    /**
     * Holds FOLD_STATE_NOT_GET until the first layout callback. That sentinel is what makes the
     * first update record-only, so resetting it through setDefaultScreenFoldState makes the next
     * update seed the state again instead of relaunching.
     */
    private int foldState = UIMacro.FOLD_STATE_NOT_GET;//默认值"FOLD_STATE_NOT_GET"

    public void setDefaultScreenFoldState() {
        foldState = UIMacro.FOLD_STATE_NOT_GET;
    }

    /**
     * 注册屏幕折叠状态回调的方法
     *
     * @param context 用于获取窗口信息的上下文
     */
    public void registerWindowChange(Context context) {
        if (context == null) {
            return;
        }

        // Below API 30 nothing is registered, foldState stays at its sentinel and no relaunch can
        // happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInfoTracker windowInfoTracker = WindowInfoTracker.getOrCreate(context);
            windowInfoTrackerCallbackAdapter = new WindowInfoTrackerCallbackAdapter(windowInfoTracker);

            consumer = new Consumer<WindowLayoutInfo>() {
                @Override
                public void accept(WindowLayoutInfo windowLayoutInfo) {
                    int currentFoldState;
                    // A folding feature reporting FLAT gives FOLD_STATE_FLAT; anything else,
                    // including a layout with no folding feature, gives FOLD_STATE_HALF_OPENED.
                    if (isDeviceFolded(windowLayoutInfo)) {
                        currentFoldState = UIMacro.FOLD_STATE_FLAT;
                    } else {
                        currentFoldState = UIMacro.FOLD_STATE_HALF_OPENED;
                    }

                    // 第一次调用回调函数只记录状态，不会触发重启
                    if (foldState == UIMacro.FOLD_STATE_NOT_GET) {
                        foldState = currentFoldState;
                        return;
                    }

                    // Example: once seeded as FOLD_STATE_FLAT, an update with no FLAT fold gives
                    // FOLD_STATE_HALF_OPENED, differs, and schedules the relaunch, while a
                    // repeated FLAT update does nothing. foldState is only overwritten when the
                    // timer completes, so updates arriving within those 100 ms still compare
                    // against the old value.
                    if (foldState != currentFoldState) {
                        Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        foldState = currentFoldState;

                                        ThreadUtils.runOnUiThread(() -> {
                                            Activity curActivity = ActivityUtils.getTopActivity();
                                            // The relaunch happens only when a top activity
                                            // exists, belongs to this app's package and the data
                                            // SDK reports a logged-in user; otherwise foldState is
                                            // updated but nothing restarts.
                                            if (curActivity != null && com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(curActivity.getPackageName()) && TDDataSDK.getInstance().isLogin()) {
                                                com.blankj.utilcode.util.AppUtils.relaunchApp(true);
                                            }
                                        });
                                    }
                                })
                                .subscribe();

                    }
                }
            };

            // Runnable::run delivers layout updates on whatever thread the library reports them
            // on; the consumer moves to the main thread only for the delayed step.
            windowInfoTrackerCallbackAdapter.addWindowLayoutInfoListener(context, Runnable::run, consumer);
        }
    }

    /**
     * 取消屏幕折叠状态回调的注册
     */
    public void unRegisterWindowChange() {
        if (windowInfoTrackerCallbackAdapter != null && consumer != null) {
            windowInfoTrackerCallbackAdapter.removeWindowLayoutInfoListener(consumer);
            // Clearing the adapter makes a repeated call a no-op.
            windowInfoTrackerCallbackAdapter = null;
        }
    }

    /**
     * Returns true as soon as any display feature is a FoldingFeature in the FLAT state; a null
     * layout, or one without such a feature, returns false.
     */
    private boolean isDeviceFolded(WindowLayoutInfo layoutInfo) {
        if (layoutInfo == null) {
            return false;
        }

        for (DisplayFeature df : layoutInfo.getDisplayFeatures()) {
            if (df instanceof FoldingFeature && ((FoldingFeature) df).getState() == FoldingFeature.State.FLAT) {
                return true;
            }
        }
        return false;
    }

}
