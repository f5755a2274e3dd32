package com.pellarel.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the full-screen scan pages: with(activity).init() makes the status bar
 * transparent and lets the page (the camera preview) draw under it.
 */
public class CWStatusBarUtils {
    private final Activity activity;

    private CWStatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static CWStatusBarUtils with(Activity activity) {
        return new CWStatusBarUtils(activity);
    }

    public void init() {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
