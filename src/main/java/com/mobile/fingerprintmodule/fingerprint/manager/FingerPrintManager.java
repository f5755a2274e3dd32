/*
 * Lets callers ask whether a given activity is the gesture login screen or the fingerprint login
 * screen, using a type check against those two activity classes. Subclasses also match, and a null
 * activity is logged and treated as neither.
 */
package com.mobile.fingerprintmodule.fingerprint.manager;

import android.app.Activity;

import com.mobile.fingerprintmodule.fingerprint.view.FPMFingerprintLoginActivity;
import com.mobile.fingerprintmodule.gesture.view.FPMGestureLoginActivity;
import com.dranonix.bclloglibrary.core.BCLLog;

public class FingerPrintManager {

    private static FingerPrintManager instance;

    /**
     * Lazily creates the single instance, re-checking under the class lock; the private
     * constructor keeps other code from creating more.
     */
    public static FingerPrintManager getInstance() {
        if (instance == null) {
            synchronized (FingerPrintManager.class) {
                if (instance == null) {
                    instance = new FingerPrintManager();
                }
            }
        }
        return instance;
    }

    private FingerPrintManager() {

    }

    /**
     * 当前显示的是否为手势登录界面
     */
    public boolean isTopGestureLogin(Activity activity) {
        if (null == activity) {
            BCLLog.e("null == activity");
            return false;
        }
        return activity instanceof FPMGestureLoginActivity;
    }

    /**
     * 当前显示的是否为指纹登录界面
     */
    public boolean isTopFingerPrintLogin(Activity activity) {
        if (null == activity) {
            BCLLog.e("null == activity");
            return false;
        }
        return activity instanceof FPMFingerprintLoginActivity;
    }
}
