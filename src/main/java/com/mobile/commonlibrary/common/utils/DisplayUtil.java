package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;

/**
 * dp to pixels without a context, the room the navigation bar takes, and whether a foldable
 * screen is open.
 */
public class DisplayUtil {

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Height of the navigation bar when it takes room at the bottom of the screen, else 0.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (context == null) {
            return 0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(real);
        wm.getDefaultDisplay().getMetrics(usable);
        if (real.heightPixels <= usable.heightPixels) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Whether the app shows on an opened foldable screen: a large screen (at least 600dp on its
     * shorter side) that is nearly square.
     */
    public static boolean isFoldDeviceExpand() {
        DisplayMetrics dm = Utils.getApp().getResources().getDisplayMetrics();
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        if (shortSide <= 0) {
            return false;
        }
        return shortSide / dm.density >= 600 && (float) longSide / shortSide < 1.5f;
    }
}
