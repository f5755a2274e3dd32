/*
 * Sends an alarm-event configuration to the device found by product id through TDEasySDK and
 * reports the outcome to the attached view. setAlarmEventConfig checks the view, the config and
 * the device, then shows a progress dialog and writes the channel number into the config. The
 * listener then hides the dialog and calls alarmEventSuccess or alarmEventFailed. onDetach clears
 * mView, and both callbacks check it again, so a result that arrives after detach is only logged.
 */
package com.LorsaLix.messagelnterval.presenter;

import android.content.Context;

import com.LorsaLix.messagelnterval.contract.P2PV3DCMMessageIntervalSettingContract;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.List;

public class P2PV3DCMMessageIntervalSettingPresenter implements P2PV3DCMMessageIntervalSettingContract.MessageIntervalPresenter {

    //上下文
    private Context mContext;

    private P2PV3DCMMessageIntervalSettingContract.MessageIntervalView mView;

    public P2PV3DCMMessageIntervalSettingPresenter(Context context,
                                                   P2PV3DCMMessageIntervalSettingContract.MessageIntervalView messageIntervalView) {
        this.mContext = context;
        this.mView = messageIntervalView;
    }

    @Override
    public void setAlarmEventConfig( String StrProductId, int channelNo,AlarmEventEntity alarmEventConfig) {
        // Each early return here happens before the progress dialog is shown, so the view gets no
        // callback and no dialog is left open.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarmEventConfig == null) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }

        // An unknown product id gives no device, so nothing is sent and the view hears nothing
        // back.
        TDEasyDevice mDevice = TDEasySDK.getInstance().getEasyDevice(StrProductId);
        if (mDevice == null) {
            BCLLog.e("device == null");
            return;
        }

        mView.showMyProgressDialog();

        // This changes the caller's object in place. The activity passes its own config here and
        // later returns that same object as its result, so the channel number travels with it.
        alarmEventConfig.setChannelNo(channelNo);
        mDevice.setAlarmEventConfig(alarmEventConfig, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity alarmEventConfig) {
                // After onDetach the dialog is not hidden here, because there is no view left to
                // hide it on.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.alarmEventSuccess();
            }

            @Override
            public void onFailed(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.alarmEventFailed();
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + i);
            }
        });
    }

    /**
     * Returns the first non-null channel whose getiNum equals iNum. It returns null for a null
     * list or when no channel matches, and null entries are skipped.
     */
    private Channel getChannelByNumber(List<Channel> channels, int iNum) {
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }

        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel1 = channels.get(i);
            if (channel1 == null) {
                continue;
            }
            if (channel1.getiNum() == iNum) {
                channel = channel1;
                break;
            }
        }
        return channel;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
