/*
 * Forwards NVR channel check requests to the DMCheckNVRChannelStandardPlusManager instance that
 * getInstance returns for the given activity. Each forwarding method returns early when the
 * activity is null, so no manager is fetched in that case. The two host-id methods also return
 * early when the id is null or empty.
 */
package com.belrotor.checknvr.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belrotor.checknvr.manager.DMCheckNVRChannelStandardPlusManager;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;

public class CheckNVRSupportSplus2ProviderImpl implements CheckNVRSupportSplus2Provider {

    /**
     * Empty body: nothing is set up here, and the other methods fetch the manager on each call
     * instead.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void stopNVRChannelStandardPlusCheckThread(Activity mActivity) {
        if (mActivity == null)
            return;

        DMCheckNVRChannelStandardPlusManager
                .getInstance(mActivity)
                .stopNVRChannelStandardPlusCheckThread();
    }

    @Override
    public void dismissCheckNVRDialog(Activity mActivity) {
        if (mActivity == null)
            return;

        DMCheckNVRChannelStandardPlusManager
                .getInstance(mActivity)
                .dismissCheckNVRDialog();
    }

    @Override
    public void saveNeedCheckHostIDToSandbox(Activity mActivity, String hostId) {
        if (mActivity == null)
            return;
        // TextUtils.isEmpty is true for both null and "", so a blank host id never reaches the
        // manager.
        if (TextUtils.isEmpty(hostId))
            return;

        DMCheckNVRChannelStandardPlusManager
                .getInstance(mActivity)
                .saveNeedCheckHostIDToSandbox(hostId);
    }

    @Override
    public void updateSandboxDataAndUIShow(Activity mActivity, String hostId) {
        if (mActivity == null)
            return;
        // Same guard as in saveNeedCheckHostIDToSandbox: a null or empty id leaves the stored data
        // and the UI unchanged.
        if (TextUtils.isEmpty(hostId))
            return;

        DMCheckNVRChannelStandardPlusManager
                .getInstance(mActivity)
                .updateSandboxDataAndUIShow(hostId);
    }

}
