/*
 * Caches app version and splash data in named TDLocalSandboxManage stores. These are an
 * AppVersionInfo serialized with one shared Gson instance, a start-picture version string and
 * ad-picture JSON text. Each value sits under a fixed store name and key, so a getter sees only
 * what its paired setter wrote.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;

import org.json.JSONObject;

//用于APP最新版本信息和启动页版本信息的缓存
public class AppVersionUtil {

    private static Gson gson = new Gson();

    public static AppVersionInfo getAppVersionInfo(Context context) {
        String appVersionInfoStr = TDLocalSandboxManage.getInstance("app_version").getString("app_version_info");
        // With nothing saved, Gson returns null for a null or empty string, so callers must handle
        // a null AppVersionInfo.
        return gson.fromJson(appVersionInfoStr, AppVersionInfo.class);
    }

    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo) {
        String appVersionInfoStr = gson.toJson(appVersionInfo);
        TDLocalSandboxManage.getInstance("app_version").put("app_version_info", appVersionInfoStr);
    }

    public static void removeAppVersionInfo(Context context) {
        TDLocalSandboxManage.getInstance("app_version").remove("app_version_info");
    }

    public static String getStartPictureVersion(Context context) {
        // Defaults to "0.1" when no version has been saved.
        return TDLocalSandboxManage.getInstance("START_PICTURE").getString("VERSION", "0.1");
    }

    public static void setStartPictureVersion(Context context, String version) {
        TDLocalSandboxManage.getInstance("START_PICTURE").put("VERSION", version);
    }

    public static String getAdPictureInfo(Context context) {
        // Returns null when nothing has been saved.
        return TDLocalSandboxManage.getInstance("advertisement").getString("ad_picture_info", null);
    }

    public static void setAdPictureInfo(Context context, JSONObject jsonObject) {
        // String.valueOf writes the text "null" for a null object, which getAdPictureInfo then
        // returns instead of its null default.
        TDLocalSandboxManage.getInstance("advertisement").put("ad_picture_info", String.valueOf(jsonObject));
    }
}
