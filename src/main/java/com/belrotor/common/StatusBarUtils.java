package com.belrotor.common;

import android.app.Activity;
import android.graphics.Color;

import com.blankj.utilcode.util.BarUtils;

/**
 * Status bar set-up of a full-screen page: StatusBarUtils.with(activity).init() makes the bar
 * transparent over the page with dark icons.
 */
public class StatusBarUtils {
    private final Activity activity;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public void init() {
        if (activity == null) {
            return;
        }
        BarUtils.transparentStatusBar(activity);
        BarUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
