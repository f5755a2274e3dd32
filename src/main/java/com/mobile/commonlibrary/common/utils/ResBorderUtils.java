/*
 * Recolours the fill, and optionally a 1-pixel stroke, of a view's existing GradientDrawable
 * background through a lazily created, double-checked singleton.
 */
package com.mobile.commonlibrary.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dranonix.bclloglibrary.core.BCLLog;

public class ResBorderUtils {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ResBorderUtils instance;

    private ResBorderUtils () {
    }

    public static ResBorderUtils getInstance () {
        if (instance == null) {
            synchronized (ResBorderUtils.class) {
                if (instance == null) {
                    instance = new ResBorderUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 修改背景色
     *
     * @param view  需要修改的View
     * @param color 要修改的颜色值
     */
    public void setGradientDrawable (View view, int color) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        // A colour value of 0 is treated as unset: it is only logged and the background stays
        // unchanged.
        if (color == 0) {
            BCLLog.e("color == 0");
            return;
        }
        // The background must already be a GradientDrawable, otherwise the cast throws
        // ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(color);
    }

    /**
     * 修改背景色及边框颜色
     *
     * @param view  需要修改的View
     * @param colorBg 要修改的颜色值
     * @param strokeColor 边框颜色值
     */
    public void setGradientDrawable (View view, int colorBg, int strokeColor) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (colorBg == 0) {
            BCLLog.e("colorBg == 0");
            return;
        }
        if (strokeColor == 0) {
            BCLLog.e("strokeColor == 0");
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(colorBg);
        // setStroke takes the width in pixels, so the border is 1 pixel regardless of screen
        // density.
        gradientDrawable.setStroke(1, strokeColor);
    }
}
