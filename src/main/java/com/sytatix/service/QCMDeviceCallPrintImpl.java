/*
 * Implements DeviceCallProvider by forwarding each call query to the QCMDeviceCallManager
 * singleton, so the results follow that manager's null and type checks.
 */
package com.sytatix.service;

import android.app.Activity;
import android.content.Context;

import com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider;
import com.sytatix.manager.QCMDeviceCallManager;

public class QCMDeviceCallPrintImpl implements DeviceCallProvider {
    @Override
    public String getDeviceCallHostId(Activity activity) {
        return QCMDeviceCallManager.getInstance().getDeviceCallHostId(activity);
    }

    @Override
    public boolean isDeviceCallActivity(Activity activity) {
        return QCMDeviceCallManager.getInstance().isDeviceCallActivity(activity);
    }

    @Override
    public void hangupDeviceCall(Activity activity) {
        QCMDeviceCallManager.getInstance().hangupDeviceCall(activity);
    }

    /**
     * Left empty because the manager needs no context: it is created on its first getInstance
     * call.
     */
    @Override
    public void init(Context context) {

    }
}
