/*
 * Keeps ad scheduling numbers and ad configuration strings in one key-value store, obtained from
 * TDLocalSandboxManage.getInstance under the name AD_STATUS_KEY. Each getter and setter pair
 * shares one string key, so a setter's value is what its getter reads back. For example,
 * setDeviceAdNextShowTime(ctx, 1000) stores 1000 under "deviceNextShowTime", which
 * getDeviceAdNextShowTime then reads. The Context argument is only checked for null. A null
 * context logs an error, turns setters into no-ops, and makes getters return 0 for numbers or ""
 * for text. Every call looks the store up again through getInstance.
 */
package com.calnenor.utils;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.dranonix.bclloglibrary.core.BCLLog;

public class AdSpUtils {

    /**
     * Store name passed to every getInstance call, so all keys below share one namespace and must
     * stay distinct from each other.
     */
    private static final String AD_STATUS_KEY = "AD_STATUS_KEY";

    /**
     * Reads "selfSplashNextShowTime" with 0 as the default argument. A null context also returns
     * 0, so that result looks the same as an unset value.
     */
    public static long getSelfSplashAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("selfSplashNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    /**
     * Overwrites the value under the key the matching getter reads; with a null context, the write
     * is skipped after logging.
     */
    public static void setSelfSplashAdNextShowTime(Context context,long selfAdNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("selfSplashNextShowTime", selfAdNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * Uses its own key, separate from the self-splash time, so the two schedules are stored
     * independently.
     */
    public static long getOtherSplashAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("otherSplashNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setOtherSplashAdNextShowTime(Context context,long otherAdNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("otherSplashNextShowTime", otherAdNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * The "changeSplashNextShowTime" key follows the same null-context and default-0 rules as the
     * other long getters.
     */
    public static long getChangeSplashAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("changeSplashNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setChangeSplashAdNextShowTime(Context context,long changeAdNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("changeSplashNextShowTime", changeAdNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * The key is "deviceNextShowTime", without "Ad"; the setter below uses the same spelling, and
     * renaming only one side would split the value across two keys.
     */
    public static long getDeviceAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("deviceNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setDeviceAdNextShowTime(Context context,long deviceNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("deviceNextShowTime", deviceNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * The device, mine and points banner times each have their own key, so setting one never
     * changes the others.
     */
    public static long getDeviceBannerAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("deviceBannerNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setDeviceBannerAdNextShowTime(Context context,long deviceBannerNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("deviceBannerNextShowTime", deviceBannerNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static long getMineBannerAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("mineBannerNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setMineBannerAdNextShowTime(Context context,long mineBannerNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("mineBannerNextShowTime", mineBannerNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static long getPointsBannerAdNextShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("pointsBannerNextShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setPointsBannerAdNextShowTime(Context context,long pointsBannerNextShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("pointsBannerNextShowTime", pointsBannerNextShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * "userAdNotShowTime" and "userTDAdNotShowTime" below are separate keys; writing one leaves
     * the other at its stored value or at the 0 default.
     */
    public static long getUserAdNotShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("userAdNotShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setUserAdNotShowTime(Context context,long userAdNotShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("userAdNotShowTime", userAdNotShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static long getUserTDAdNotShowTime(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("userTDAdNotShowTime", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }

    public static void setUserTDAdNotShowTime(Context context,long userTDAdNotShowTime) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("userTDAdNotShowTime", userTDAdNotShowTime);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * The config version is a long under "configVer". A null context returns 0, the same as the
     * default when no version is saved.
     */
    public static long getConfigVersion(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getLong("configVer", 0);
        }else {
            BCLLog.e("context == null");
            return 0;
        }
    }


    /**
     * Overwrites "configVer" directly, with no comparison against the stored version.
     */
    public static void saveConfigVersion(Context context,long saveConfigVersion) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("configVer", saveConfigVersion);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * Text getters call getString without a default argument, so an unset key yields whatever the
     * store returns for a missing string, while a null context yields "".
     */
    public static String getSplashConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("splashConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    /**
     * Stores the string as given, including null, unlike saveGroMorePointsConfig.
     */
    public static void saveSplashConfig(Context context,String saveSplashConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("splashConfig", saveSplashConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * The key starts with a capital G; the save method must use the same case to hit the same
     * entry.
     */
    public static String getGroMoreSplashConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("GroMoreSplashConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    public static void saveGroMoreSplashConfig(Context context,String saveGroMoreSplashConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("GroMoreSplashConfig", saveGroMoreSplashConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static String getGroMorePointsConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("GroMorePointsConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    public static void saveGroMorePointsConfig(Context context, String saveGroMorePointsConfig) {
        if (context != null){
            // A null config is stored as "", so the getter reads back "" rather than whatever a
            // null write would leave.
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("GroMorePointsConfig", saveGroMorePointsConfig == null ? "" : saveGroMorePointsConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * Reads "deviceNativeConfig", which only saveDeviceNativeConfig writes.
     */
    public static String getDeviceNativeConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("deviceNativeConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    public static void saveDeviceNativeConfig(Context context,String saveDeviceNativeConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("deviceNativeConfig", saveDeviceNativeConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static String getDeviceBannerConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("deviceBannerConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    /**
     * Device banner config text lives under "deviceBannerConfig", separate from the long
     * "deviceBannerNextShowTime".
     */
    public static void saveDeviceBannerConfig(Context context,String saveDeviceBannerConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("deviceBannerConfig", saveDeviceBannerConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    public static String getMineBannerConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("mineBannerConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }


    /**
     * Mine banner config text goes under "mineBannerConfig", apart from the
     * "mineBannerNextShowTime" number.
     */
    public static void saveMineBannerConfig(Context context,String saveMineBannerConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("mineBannerConfig", saveMineBannerConfig);
        }else {
            BCLLog.e("context == null");
        }
    }

    /**
     * Writes under "deviceListADConfig", the key that getDeviceADConfig reads despite the
     * different method names, so the two must change together.
     */
    public static void saveDListADConfig(Context context,String saveDeviceListADConfig) {
        if (context != null){
            TDLocalSandboxManage.getInstance(AD_STATUS_KEY).put("deviceListADConfig", saveDeviceListADConfig);
        }else {
            BCLLog.e("context == null");
        }
    }


    /**
     * Reads back the value that saveDListADConfig stored; a null context returns "".
     */
    public static String getDeviceADConfig(Context context) {
        if (context != null){
            return TDLocalSandboxManage.getInstance(AD_STATUS_KEY).getString("deviceListADConfig");
        }else {
            BCLLog.e("context == null");
            return "";
        }
    }
}
