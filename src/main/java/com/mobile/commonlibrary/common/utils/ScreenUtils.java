package com.mobile.commonlibrary.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.common.UIMacro;

/**
 * Screen sizes and the split-screen layouts of the live and playback pages.
 */
public class ScreenUtils {

    /**
     * Width of the screen in portrait, kept by saveCacheVerScreenWidth so that pages opened in
     * landscape still size their portrait layout right.
     */
    private static int cacheVerScreenWidth;

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        return ctx.getResources().getDisplayMetrics();
    }

    /**
     * Height of the status bar in pixels (0 when the system names none).
     */
    public static int getStatusHeight(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the screen has a cut-out (notch) where the window is drawn.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Whether the user lets the screen turn with the device.
     */
    public static boolean isScreenAutoRotate(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * Remembers the portrait width of the screen (the shorter side).
     */
    public static void saveCacheVerScreenWidth() {
        DisplayMetrics dm = metrics(null);
        cacheVerScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getCacheVerScreenWidth() {
        if (cacheVerScreenWidth <= 0) {
            saveCacheVerScreenWidth();
        }
        return cacheVerScreenWidth;
    }

    /**
     * Two windows shown picture-in-picture.
     */
    public static boolean isShowSmallWindowScreen(int screenNum, int screenStyle) {
        return screenNum == 2 && screenStyle == UIMacro.SCREEN_STYLE_SMALL_WINDOW;
    }

    /**
     * Two windows side by side.
     */
    public static boolean isShowLeftRightScreen(int screenNum, int screenStyle) {
        return screenNum == 2 && screenStyle == UIMacro.SCREEN_STYLE_LEFT_RIGHT;
    }

    /**
     * Two windows one above the other.
     */
    public static boolean isShowTwoUpDownScreen(int screenNum, int screenStyle) {
        return screenNum == 2 && screenStyle == UIMacro.SCREEN_STYLE_UP_DOWN;
    }
}
