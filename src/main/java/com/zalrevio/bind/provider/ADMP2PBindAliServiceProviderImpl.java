/*
 * Implements P2pBindAliProvider by forwarding each bind, adjust and cleanup call unchanged to the
 * ADMP2pBindAliManager singleton, looked up again on every call, so this class keeps no bind state
 * of its own; only init stores anything, the given context.
 */
package com.zalrevio.bind.provider;

import android.content.Context;

import com.zalrevio.bind.manager.ADMP2pBindAliManager;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.common.callback.ManualBindSubDeviceCallBack;
import com.mobile.tddatasdk.bean.Host;

public class ADMP2PBindAliServiceProviderImpl implements P2pBindAliProvider {

    /**
     * Null until init is called.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void startManualBindSubDevice(Host host, int tryBindCount, ManualBindSubDeviceCallBack manualBindSubDeviceCallBack) {
        ADMP2pBindAliManager.getInstance().startManualBindSubDevice(host, tryBindCount, manualBindSubDeviceCallBack);
    }

    @Override
    public void clearBindAndFailDevices() {
        ADMP2pBindAliManager.getInstance().clearBindAndFailDevices();
    }

    @Override
    public void stopTryBindThread() {
        ADMP2pBindAliManager.getInstance().stopTryBindThread();
    }

    @Override
    public void setNeedTryBindHost(Host host, boolean isPlay) {
        ADMP2pBindAliManager.getInstance().setNeedTryBindHost(host, isPlay);
    }

    @Override
    public boolean isNeedToTryBindDevice(Host host) {
        return ADMP2pBindAliManager.getInstance().isNeedToTryBindDevice(host);
    }

    @Override
    public boolean isNeedAdjustingChannel(Host host) {
        return ADMP2pBindAliManager.getInstance().isNeedAdjustingChannel(host);
    }

    @Override
    public void setNeedAdjustHost(Host host) {
        ADMP2pBindAliManager.getInstance().setNeedAdjustHost(host);
    }
}
