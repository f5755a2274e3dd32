/*
 * Static helpers, grouped without shared logic beyond common preference files: package metadata
 * reads, installed-app checks, a guard against rapid repeat clicks, and many small
 * SharedPreferences getter and setter pairs. The sip id and the push token share the "sipId" file
 * under different keys, and getSipUserId builds a device id once, then persists it so later calls
 * return the same value. Every getter has a default for the never-saved case, so a getter must use
 * the same file name and key as its setter to see its value.
 */
package com.mobile.commonlibrary.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class AppUtils {

    /**
     * 防止实例化
     */
    private AppUtils() {
        // Throwing here also blocks instantiation through reflection, not only through new.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 上次点击的时间
    private static long lastClickTime;
    // 时间间隔
    private static final int INTERVAL = 500;
    private static Gson gson = new Gson();

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The label is stored as a resource id, so it is resolved through this context's
            // resources rather than read as text.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 验证是否安装了某个应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Lists every installed package and compares names case-insensitively; the cost grows with
        // the number of installed apps.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            String name = packageInfos.get(i).packageName;
            if (name.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取uuid
     * @param context
     * @return  "",uuid ,
     */
    public static String getSipId(Context context){
        // Returns "" until setSipId has saved a value; getSipUserId treats "" as not yet created.
        SharedPreferences sipId = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        return sipId.getString("id", "");
    }

    /**
     * sp
     * 保存uuid
     * @param context
     * @param sipId
     */
    public static void setSipId(Context context,String sipId){
        SharedPreferences preferences = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("id",sipId).apply();
    }

    /**
     * 获取推送pushToken
     * @param context
     * @return
     */
    public static String getTokenId(Context context){
        // Same "sipId" file as the sip id, under the separate key "pushToken".
        SharedPreferences sharedPreferences = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        return sharedPreferences.getString("pushToken","");
    }

    /**
     * 保存推送pushToken
     * @param context
     * @param tokenId
     */
    public static void setTokenId(Context context,String tokenId){
        SharedPreferences sharedPreferences = context.getSharedPreferences("sipId", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("pushToken",tokenId).apply();
    }

    /**
     * QrCode_newUUID
     * @param context
     * @return ""
     */
    public static String getQrcodeUUID(Context context) {
        // Returns "" when no uuid has been saved.
        return context.getSharedPreferences("UUID",Context.MODE_PRIVATE).getString("UUID","");
    }

    /**
     * 保存  QrCode_newUUID
     * @param context
     * @param uuid
     */
    public static void setQrcodeUUID(Context context,String uuid) {
        SharedPreferences preferences = context.getSharedPreferences("UUID", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("UUID",uuid).apply();
    }

    /**
     * 获取sip id
     *
     * @param context
     * @return
     */
    public static String getSipUserId(Context context) {
        // The stored id wins, so the first id produced below stays stable across calls once it is
        // saved.
        String id = getSipId(context);
        if (null == id || "".equals(id)) {
            // 未保存时使用ANDROID_ID、设备号或随机UUID
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and later the id comes from a settings lookup of the ANDROID_ID key.
                id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                try {
                    // Below API 29 the telephony device id is tried first; an exception, for
                    // example from a missing permission, drops into the random-UUID branch.
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId = null;
                    if (tm != null && tm.getDeviceId() != null) {
                        // A leading "IMEI:" tag is stripped, so for example "IMEI:123" becomes
                        // "123".
                        if (tm.getDeviceId().contains("IMEI:")) {
                            deviceId = tm.getDeviceId().replace("IMEI:", "");
                        } else {
                            deviceId = tm.getDeviceId();
                        }
                    } else {
                        // With no telephony service or no device id, a random UUID with its dashes
                        // removed is used.
                        deviceId = CommonUtil.getUUID().replace("-", "");
                    }
                    id = deviceId;
                } catch (Exception e) {
                    String deviceId = CommonUtil.getUUID().replace("-", "");
                    id = deviceId;
                }
            }
            // Persisted so that later calls return this id instead of generating a new random one.
            setSipId(context, id);
        }
        return id;
    }

    /**
     * 新手引导页面是否还要显示
     * @param context
     * @return
     */
    public static boolean isShowNoviceGuidance(Context context){
        SharedPreferences guidanceStatus = context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE);
        // Defaults to true, so the guide shows until setNoviceGuidance stores false.
        return guidanceStatus.getBoolean("isShowNoviceGuidance",true);
    }

    /**
     * 设置 新手引导页面是否显示
     * @param context
     */
    public static void setNoviceGuidance(Context context,boolean guidance) {
        SharedPreferences use = context.getSharedPreferences("isShowNoviceGuidance", Context.MODE_PRIVATE);
        use.edit().putBoolean("isShowNoviceGuidance",guidance).apply();
    }

    /**
     * As a static synchronized method it locks on AppUtils.class, the same lock isContinuousClick
     * uses.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取广告地址
    public static String getAdUrl(Context context) {
        SharedPreferences use = context.getSharedPreferences("advertisement", Context.MODE_PRIVATE);
        // Returns null when nothing is saved; otherwise the text that saveAdUrl stored.
        return use.getString("advertisement",null);
    }

    public static void saveAdUrl(Context context, JSONObject data) {
        SharedPreferences use = context.getSharedPreferences("advertisement", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        // String.valueOf stores the JSON text of data, or the four-letter string "null" when data
        // is null.
        edit.putString("advertisement",String.valueOf(data));
        edit.apply();
    }

    /**
     * 判断是否是黑暗模式
     * @param context
     * @return true  黑暗模式
     */
    public static boolean isDarkMode(Context context) {
        // Tests the night-yes bit of uiMode; for example 0x21 (night yes, normal type) gives true,
        // and 0x11 (night no) gives false.
        return ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) != 0);
    }

    /**
     *
     * 判断是否为连续点击
     * @return
     */
    public synchronized static boolean isContinuousClick() {
        long now = System.currentTimeMillis();
        // Example: accepted click at 1000 ms, then 1300 ms gives 300 < 500 and returns true
        // without moving lastClickTime, so a click at 1600 ms gives 600 and is accepted.
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks move the reference time, so a burst of rapid clicks is measured
        // from its first click.
        lastClickTime = now;
        return false;
    }

    /**
     * 获取麦克风权限的状态
     * @param context
     * @return
     */
    public static boolean isAudioPermission(Context context) {
        SharedPreferences use = context.getSharedPreferences("audio_permission", Context.MODE_PRIVATE);
        // Defaults to false until saveAudioPermission stores a value.
        boolean audio_tag = use.getBoolean("audio_tag", false);
        return audio_tag;
    }

    /**
     * 保存麦克风权限的状态
     * @param context
     * @param status
     */
    public static void saveAudioPermission(Context context, boolean status){
        SharedPreferences use = context.getSharedPreferences("audio_permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        edit.putBoolean("audio_tag", status).apply();
    }

    /**
     * 获取摄像头权限的状态
     * @param context
     * @return
     */
    public static boolean isCameraPermission(Context context) {
        SharedPreferences use = context.getSharedPreferences("camera_permission", Context.MODE_PRIVATE);
        // Defaults to false until saveCameraPermission stores a value.
        boolean cameraTag = use.getBoolean("camera_tag", false);
        return cameraTag;
    }

    /**
     * 保存摄像头权限的状态
     * @param context
     * @param status
     */
    public static void saveCameraPermission(Context context,boolean status){
        SharedPreferences use = context.getSharedPreferences("camera_permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        edit.putBoolean("camera_tag",status).apply();

    }

    /**
     * 获取系统设置权限的状态
     * @param context
     * @return
     */
    public static boolean isSystemSettingPermission(Context context) {
        // The file name "system_setting_permissionn" must stay exactly as written in both this
        // getter and its setter, or the two stop sharing data.
        SharedPreferences use = context.getSharedPreferences("system_setting_permissionn", Context.MODE_PRIVATE);
        return use.getBoolean("system_setting", false);
    }

    /**
     * 保存系统设置权限的状态
     * @param context
     * @param status
     */
    public static void saveSystemSettingPermission(Context context,boolean status){
        SharedPreferences use = context.getSharedPreferences("system_setting_permissionn", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = use.edit();
        edit.putBoolean("system_setting",status).apply();
    }
}
