/*
 * Drives the cry detection alarm settings screen: it binds to a device by host id, reads and
 * writes the device's cry detection on/off state, reads and toggles the push notice for the alarm
 * type, and loads the alarm event config, reporting each SDK result back to the view. Only
 * getEasyDevice sets tdEasyDevice and deviceComputingPowerManager, so it must run before the other
 * calls can do more than log or show a "cannot set" message. getDeviceNoticeList fills
 * deviceNoticeInfo, whose event id and alarm type onClickSetAlarmReceivePush sends, and
 * getCryDetectionAlarmState fills carDetection, which onClickSetOpenState needs. Each callback
 * rechecks the view, since onDetach may clear it while a request is pending.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMCryDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMCryDetectionAlarmAndMessageSettingModel;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

/**
 * 哭声检测
 * */
public class P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter implements P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmPresenter {

    /**
     * Stays null until getEasyDevice runs; methods that find it null either log and return or tell
     * the view the setting cannot be made.
     */
    private TDEasyDevice tdEasyDevice;
    private Context mContext;
    private P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmView mView;
    private P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmModel model;
    /**
     * Holds the notice entry from the latest getDeviceNoticeList whose alarm type matched; if no
     * entry ever matched it stays null and the push toggle sends an empty key with type 0.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    private String hostId;
    /**
     * Capability bean last read by getCryDetectionAlarmState; onClickSetOpenState changes its
     * enabled flag and sends the whole bean back to the device.
     */
    private CGICarDetectionCapBean carDetection;

    private int prevBeginTime;
    private int prevEndTime;

    /**
     * Each call replaces the device handle and creates a new computing power manager, so calling
     * it again with another host id rebinds every later request to that host.
     */
    @Override
    public void getEasyDevice(String hostId) {
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    /**
     * Holds the view and context; no device is bound until getEasyDevice is called.
     */
    public P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter(Context mContext, P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmView mView){
        this.mView = mView;
        this.mContext = mContext;
        model = new P2PV3DCMCryDetectionAlarmAndMessageSettingModel();
    }

    /**
     * Clearing the view makes every pending callback return early instead of touching a screen
     * that is gone.
     */
    @Override
    public void onDetach() {
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Looks the host up through the hostId argument rather than the one stored by getEasyDevice,
     * and sends the chosen push state for channel ch; the switch is changed only after the device
     * confirms.
     */
    @Override
    public void onClickSetAlarmReceivePush(String hostId, int ch, final boolean noticeEnabled) {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if(tdEasyDevice == null){
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.e("hostId == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if(host == null){
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if(channels == null){
            BCLLog.e("channels == null");
            return;
        }
        String channelId = "";
        // The first non-null channel whose number equals ch gives the channel id; if none matches,
        // channelId stays empty and the request is still sent.
        for(int i=0; i < channels.size(); i++){
            Channel channel = channels.get(i);
            if(channel == null){
                continue;
            }
            if(ch == channel.getiNum()){
                channelId = channel.getStrId();
                break;
            }
        }
        // A channel with no auth entry on the device is dropped here, with only a log line.
        if(tdEasyDevice.getChannelAuth(ch) == null){
            BCLLog.e("channelAuth == null");
            return;
        }

        String key = "";
        int type = 0;
        if(deviceNoticeInfo != null){
            key = deviceNoticeInfo.getEventId();
            type = deviceNoticeInfo.getAlarmType();
        }
        // On success the view shows the requested state; on error it only shows a failure message,
        // so the switch keeps whatever it showed before.
        tdEasyDevice.setDeviceNoticeEnabled(channelId, key, noticeEnabled, type, ch, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.setPushEnableState(noticeEnabled);
            }

            @Override
            public void onError(int arg0) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    /**
     * Asks the device for its notice list for channel ch filtered by the alarm type, then shows
     * whether push is on for that type; a null list or an error shows it as off.
     */
    @Override
    public void getDeviceNoticeList(String hostId, final AlarmEnable alarmEnable, int ch) {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if(tdEasyDevice == null){
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if(alarmEnable == null){
            BCLLog.e("alarmEnable == null");
            return;
        }
        tdEasyDevice.getProDeviceNoticeList(ch, (int)alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }

                // The first entry whose alarm type equals alarmEnable's wins; for example with
                // entries of types 3 and 5 and an alarmEnable of type 5, the second entry is
                // cached and its enabled flag is shown, while with no match the switch shows false
                // and the cache is left as it was.
                boolean b = false;
                if(list != null){
                    for(int i=0; i < list.size(); i++){
                        TDAliDeviceNoticeInfo info = list.get(i);
                        if(info == null){
                            continue;
                        }
                        if(alarmEnable == null){
                            continue;
                        }
                        if(alarmEnable.getType() != info.getAlarmType()){
                            continue;
                        }
                        deviceNoticeInfo = info;
                        b = info.isNoticeEnabled();
                        break;
                    }
                    mView.setPushEnableState(b);
                }else{
                    mView.setPushEnableState(false);
                }
            }

            @Override
            public void onError(int i) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.setPushEnableState(false);
            }
        });
    }

    /**
     * Requests the event config for the channel and group with a fixed 1 as the second argument; a
     * failure is only logged, so the view gets no update.
     */
    @Override
    public void getAlarmEventConfig(final int group, int chNO) {
        if(tdEasyDevice == null){
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getAlarmEventConfig(chNO, 1, group, new TDSDKListener.AlarmEventListener() {

            @Override
            public void onSuccess(AlarmEventEntity alarmEventEntity) {
                if (mView != null) {
                    mView.reloadAlarmEventConfig(alarmEventEntity);
                }
            }

            @Override
            public void onFailed(int err) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode="+err);
            }
        });
    }

    /**
     * Checks, through the computing power manager, whether the feature can be switched on directly
     * before writing it.
     */
    @Override
    public void checkIsSupportDirectOpen(final int group, final int isEnabled, int ch) {
        if(!isViewAttach()){
            return;
        }

        if(tdEasyDevice == null){
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if(deviceComputingPowerManager == null){
            BCLLog.e("deviceComputingPowerManager == null");
            // A missing manager is reported as a failure with code -1 so the view can restore its
            // switch.
            mView.setChannelEnableFailure(group, -1);
            return;
        }

        mView.showMyProgressDialog();
        // If supported, it goes straight on to onClickSetOpenState with the same arguments; if
        // not, it shows the mutex notice dialog; a device without this check makes the view do its
        // own local check. Both paths hide the progress dialog first.
        deviceComputingPowerManager.checkIsSupportDirectOpen(ch, tdEasyDevice, group, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                if(mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                if(!isSupport){
                    mView.showMutexUserNoticeDialog();
                }else{
                    onClickSetOpenState(group, isEnabled, ch);
                }
            }

            @Override
            public void deviceNotSupport() {
                if(mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.appLocalCheck();
            }
        });
    }

    /**
     * Writes the on/off state; isEnabled 1 means on and any other value means off, so for example
     * 0 or 2 both send false.
     */
    @Override
    public void onClickSetOpenState(final int group, final int isEnabled, int ch) {
        if(!isViewAttach()){
            return;
        }

        if(tdEasyDevice == null){
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        // Without a bean from getCryDetectionAlarmState there is nothing to send, so it returns
        // silently without showing the progress dialog.
        if(carDetection == null){
            BCLLog.e("carDetection == null");
            return;
        }
        carDetection.setEnabled(isEnabled == 1);
        mView.showMyProgressDialog();

        tdEasyDevice.setCryDetectionAlarmState(carDetection, ch, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean result) {
                if(!isViewAttach()){
                    return;
                }

                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess(isEnabled == 1);
            }

            @Override
            public void onError(int errorCode) {
                if(!isViewAttach()){
                    return;
                }

                mView.hiddenProgressDialog();
                // The group and the SDK error code go back to the view so it can show the failure
                // for that group.
                mView.setChannelEnableFailure(group, errorCode);
            }
        });
    }

    /**
     * Reads the current cry detection state; a missing device or an SDK error both end in
     * channelEnableGetConfigError.
     */
    @Override
    public void getCryDetectionAlarmState(int ch){
        if(!isViewAttach()){
            return;
        }

        if(tdEasyDevice == null){
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();

        tdEasyDevice.getCryDetectionAlarmState(ch, new TDSDKListener.TDCryDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGICarDetectionCapBean result) {
                if(!isViewAttach()){
                    return;
                }

                // Cached before the view is notified so that a later onClickSetOpenState can send
                // this bean back.
                carDetection = result;
                mView.hiddenProgressDialog();
                mView.onCryDetectionAlarmStateSuccess(result);
            }

            @Override
            public void onError(int errorCode) {
                if(!isViewAttach()){
                    return;
                }

                mView.hiddenProgressDialog();
                mView.channelEnableGetConfigError();
            }
        });
    }

}
