/*
 * Exposes static entry points for push setup: country and collection settings, debug mode, app key
 * and site name, starting and toggling push, alias binding and reading the registration id. Every
 * method body here is empty, so calls change no state and getRegistrationId returns an empty
 * string for any context.
 */
package com.zenbeto.mtpush;

import android.content.Context;

public class MTPushUtil {

    public static void setCountryCode() {
    }

    public static void setCollectControl() {
    }

    public static void configDebugMode(Context context, boolean isLongSDKLogModel) {
    }

    public static void configAppKey(Context context, String appKey) {
    }

    public static void configAppSiteName(Context context, String appSiteName) {
    }

    public static void setAppKeyAndSiteName(Context context, String appAndSite) {
    }
    public static void initPush(Context context) {
    }

    public static void turnOnPush(Context context) {
    }

    public static void turnOffPush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void clearAlias(Context context, int sequence) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }
}
