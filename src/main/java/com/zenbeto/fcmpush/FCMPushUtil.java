/*
 * Offers an FCM push API whose method bodies are all empty, so every call returns immediately with
 * no effect.
 */
package com.zenbeto.fcmpush;

import android.content.Context;

/**
 * FCM 推送工具类（空实现）
 */
public class FCMPushUtil {

    /**
     * 回调接口，用于接收 FCM token 的获取结果。
     */
    public interface FCMTokenCallback {
        void onSuccess(String token);
        void onFailure();
    }

    public static void initFCM(Context context) {
        // 空实现
    }

    public static void bindNativePushIdIfNeeded(Context context) {
        // 空实现
    }

    public static void unRegisterNativePush(Context context) {
        // 空实现
    }


    /**
     * The callback is never invoked, so a caller waiting for onSuccess or onFailure gets neither.
     */
    public static void getToken(FCMTokenCallback callback) {
        // 空实现
    }
}
