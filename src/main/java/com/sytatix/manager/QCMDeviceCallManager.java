/*
 * Lazily created singleton that lets callers holding any Activity ask whether it is a
 * QCMDeviceCallActivity, read its device-call host id, or make it hang up. Each method logs and
 * returns a neutral result for a null activity: false, an empty string, or nothing done. Any other
 * activity type gets the same neutral result without logging.
 */
package com.sytatix.manager;

import android.app.Activity;

import com.sytatix.view.QCMDeviceCallActivity;
import com.dranonix.bclloglibrary.core.BCLLog;

public class QCMDeviceCallManager {

    private static QCMDeviceCallManager instance;

    public static QCMDeviceCallManager getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (QCMDeviceCallManager.class) {
                if (instance == null) {
                    instance = new QCMDeviceCallManager();
                }
            }
        }
        return instance;
    }

    private QCMDeviceCallManager() {
    }

    public boolean isDeviceCallActivity(Activity activity) {
        if (null == activity) {
            BCLLog.e("null == activity");
            return false;
        }

        if (activity instanceof QCMDeviceCallActivity) {
            return true;
        }
        return false;
    }

    public String getDeviceCallHostId(Activity activity) {
        if (null == activity) {
            BCLLog.e("null == activity");
            return "";
        }

        if (activity instanceof QCMDeviceCallActivity) {
            return ((QCMDeviceCallActivity) activity).getDeviceCallHostId();
        }
        return "";
    }

    public void hangupDeviceCall(Activity activity) {
        if (null == activity) {
            BCLLog.e("null == activity");
            return;
        }

        if (activity instanceof QCMDeviceCallActivity) {
            ((QCMDeviceCallActivity) activity).clickHangUp();
        }
    }
}
