/*
 * Static toast helpers. Most methods forward to ToastUtils.showShort or showLong, which take no
 * Context, so the context arguments here go unused. The getInstance overloads instead hand out one
 * shared platform Toast, created lazily and updated in place under the class lock.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Toast 统一管理类 包含了debug的toast情况
 */
public class T {

    /**
     * 是否显示Toast
     */
    public static boolean isShow = true;

    /**
     * Only debugShowShort reads this flag; while it is false, debug messages are dropped.
     */
    public static boolean isDebug = false;

    private T() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void debugShowShort(Context context, CharSequence message) {
        if (isDebug) {
            ToastUtils.showShort(message);
        }
    }

    public static void showShort(Context context, CharSequence message) {
        ToastUtils.showShort(message);
    }

    public static void showShort(CharSequence message) {
        ToastUtils.showShort(message);
    }

    /** The string of the resource id as a short toast. */
    public static void showShort(Context context, int resId) {
        ToastUtils.showShort(resId);
    }

    public static void showLong(Context context, CharSequence message) {
        ToastUtils.showLong(message);
    }

    /**
     * duration is not passed on, so the message is always shown as a short toast.
     */
    public static void show(Context context, CharSequence message, int duration) {
        ToastUtils.showShort(message);
    }

    private static long oneTime;

    private static Toast mToast;

    /**
     * The first call creates the shared Toast with that call's context; later calls reuse it and
     * only change text and duration. The Toast is returned unshown, so the caller must call show.
     */
    public static Toast getInstance(Context context, int resId, int duration) {
        synchronized (T.class) {
            if (mToast == null) {
                mToast = Toast.makeText(context, null, duration);
                mToast.setText(resId);
            } else {
                mToast.setText(resId);
                mToast.setDuration(duration);
            }
        }
        return mToast;
    }

    public static Toast getInstance(Context context, CharSequence msg, int duration) {
        synchronized (T.class) {
            if (mToast == null) {
                mToast = Toast.makeText(context, null, duration);
                mToast.setText(msg);
            } else {
                mToast.setText(msg);
                mToast.setDuration(duration);
            }
        }
        return mToast;
    }
}
