/*
 * Persists app-level data in SharedPreferences: a version info object kept as Gson JSON, a startup
 * picture version string, and advertisement info. The advertisement info lives in the same
 * "advertisement" file that AppUtils uses for the ad URL, under a different key, so both can
 * coexist without overwriting each other.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;

import org.json.JSONObject;

public class AppVersionUtil {

    private static Gson gson = new Gson();

    /**
     * 获取app 信息
     * @param context
     * @return
     */
    public static AppVersionInfo getAppVersionInfo(Context context){
        SharedPreferences preferences = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        String appVersionInfo = preferences.getString("app_version_info", "");
        // When nothing is saved the stored text is "", for which Gson returns null, so callers
        // must handle a null result.
        AppVersionInfo versionInfo = gson.fromJson(appVersionInfo, AppVersionInfo.class);
        return versionInfo;
    }

    /**
     * 保存app版本信息
     * @param context
     * @param versionInfo
     */
    public static void saveAppVersionInfo(Context context, AppVersionInfo versionInfo){
        SharedPreferences preferences = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        // The object is serialized with the same Gson instance that reads it back, so field names
        // must stay compatible between the two calls.
        preferences.edit().putString("app_version_info",gson.toJson(versionInfo)).apply();
    }

    //保存开机图片版本号
    public static void setStartPictureVersion(Context context, String version) {
        SharedPreferences use = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        edit.putString("VERSION", version);
        edit.apply();
    }

    //获取开机图片版本号
    public static String getStartPictureVersion(Context context) {
        SharedPreferences use = context.getSharedPreferences("START_PICTURE", Context.MODE_PRIVATE);
        // Falls back to "0.1" until a version has been saved.
        String version = use.getString("VERSION", "0.1");
        return version;
    }

    //获取广告信息
    public static String getAdPictureInfo(Context context) {
        SharedPreferences use = context.getSharedPreferences("advertisement", Context.MODE_PRIVATE);
        // Returns null when no ad picture info has been saved.
        return use.getString("ad_picture_info",null);
    }

    //保存广告信息
    public static void setAdPictureInfo(Context context, JSONObject data) {
        SharedPreferences use = context.getSharedPreferences("advertisement", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        // Stores the JSON text of data, or "null" when data is null, next to the ad URL key in the
        // same file.
        edit.putString("ad_picture_info",String.valueOf(data));
        edit.apply();
    }
}
