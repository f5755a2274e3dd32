package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Localised area (country) names: an area whose pinyin is "zhongguo" takes its name from the
 * string resource "cl_area_zhongguo" when the app has one.
 */
public class AreaConstant {

    /**
     * The string resource of the area's name; 0 when the app has none, so the name from the
     * server stays.
     */
    public static int getStringResIdByPinyin(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return 0;
        }
        Context context = Utils.getApp();
        String name = "cl_area_" + pinyin.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
