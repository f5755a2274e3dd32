/*
 * Loads a drawable resource and tints it when it inflates as a vector. The tint comes either from
 * a colour resource or from a theme attribute resolved by ThemeUtils.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class SVGUtils {

    public static Drawable getImageDrawable(Context context, int drawableId, int colorId){
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), drawableId, context.getTheme());
        if (vectorDrawableCompat!=null) {
            // Here colorId is a colour resource id resolved through getColor; -1 skips tinting.
            if (colorId!=-1) {
                vectorDrawableCompat.setTint(context.getResources().getColor(colorId));
            }
            return vectorDrawableCompat;
        }

        // When the resource is not a vector, VectorDrawableCompat.create returns null and the
        // drawable is loaded without any tint.
        return ContextCompat.getDrawable(context,drawableId);
    }

    public static Drawable getImageDrawableWithAttr(Context context, int drawableId, int attr){
        return getImageDrawableWithColor(context,drawableId, ThemeUtils.getThemeColor(context,attr));
    }

    /**
     * Unlike getImageDrawable, colorId here is an already resolved colour value and is passed to
     * setTint directly.
     */
    private static Drawable getImageDrawableWithColor(Context context, int drawableId, int colorId){
        VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), drawableId, context.getTheme());
        if (vectorDrawableCompat!=null) {
            if (colorId!=-1) {
                vectorDrawableCompat.setTint(colorId);
            }
            return vectorDrawableCompat;
        }

        return ContextCompat.getDrawable(context,drawableId);
    }

}
