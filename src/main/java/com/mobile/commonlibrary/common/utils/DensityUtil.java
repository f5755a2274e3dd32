package com.mobile.commonlibrary.common.utils;

import android.content.Context;

/**
 * dp to pixels for the context's screen.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
