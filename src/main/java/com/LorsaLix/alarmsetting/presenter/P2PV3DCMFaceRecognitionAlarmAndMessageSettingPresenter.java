/*
 * Presenter for a device's face-recognition alarm and push-notice settings screen, relaying view
 * actions to the device handle from TDEasySDK and results back to the view. getEasyDevice must run
 * first: until it does, tdEasyDevice and the computing-power manager are null, so actions either
 * show a cannot-set message or only log. getFaceRecognitionAlarmState caches the device's
 * capability bean, which onClickSetOpenState and onClickSetSensitivity then modify and resend.
 * getDeviceNoticeList caches the notice entry whose event id and alarm type
 * onClickSetAlarmReceivePush sends. Callbacks re-check the view before touching it, because
 * onDetach clears it while requests may still be in flight.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMFaceRecognitionAlarmAndMessageSettingModel;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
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
 * V3 设备配置工程
 * 设备告警设置页面
 */
public class P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter implements P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmPresenter {
    private Context mContext;
    private P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmModel model;
    private P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmView mView;
    public final static int LinkTypeSnapshot = 0;
    public final static int LinkTypeRecord = 1;
    public final static int LinkTypeFollow = 2;
    private int prevBeginTime;
    private int prevEndTime;


    private final String TRIGGER_LINK_TYPE_SNAPSHOT = "snapshot";
    private final String TRIGGER_LINK_TYPE_RECORD = "record";
    private final String TRIGGER_LINK_TYPE_LINK_FOLLOW = "linkFollow";

    /**
     * Set only by getDeviceNoticeList when an entry's alarm type matches. While null,
     * onClickSetAlarmReceivePush sends an empty event id and alarm type 0.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;


    /**
     * Both this and tdEasyDevice are assigned only in getEasyDevice. A null manager makes
     * checkIsSupportDirectOpen report failure code -1.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    private TDEasyDevice tdEasyDevice;
    private String hostId;//设备唯一ID

    public P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter(Context context, P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmView faceRecognitionAlarmView) {
        this.mView = faceRecognitionAlarmView;
        this.mContext = context;
        this.model = new P2PV3DCMFaceRecognitionAlarmAndMessageSettingModel();

    }

    /**
     * Null until getFaceRecognitionAlarmState succeeds while the view is attached. Both setters
     * refuse with failure -1 while it is null, and they edit this same object in place before
     * sending it.
     */
    private CGIFaceRecognitionCapBean faceRecognitionCapBean;

    public CGIFaceRecognitionCapBean getFaceRecognitionCapBean() {
        return faceRecognitionCapBean;
    }

    @Override
    public void getEasyDevice(String hostId) {
        // Each call replaces the device handle and creates a fresh computing-power manager, so
        // calling this again switches the presenter to another host.
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    @Override
    public void onDetach() {
        // Requests already in flight still complete, but their callbacks see a null view and drop
        // the result.
        mView = null;
        model = null;
    }

    private final String TAG = "P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter";


    /**
     * 是否view以及attach上
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }


    /**
     * 点击设置告警消息推送开启
     *
     * @param hostId
     * @param channelNo
     * @param isChecked
     */
    @Override
    public void onClickSetAlarmReceivePush(String hostId, int channelNo, boolean isChecked) {
        // The hostId argument is used only to find the channel's string id in the data SDK; the
        // request itself goes through the tdEasyDevice chosen in getEasyDevice.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // If no channel's number equals channelNo, strId keeps this initial value and the request
        // is still sent.
        String strId = "";
        List<Channel> lNormalChannels = host.getChannels();
        if (lNormalChannels == null) {
            BCLLog.e("channels == null");
            return;
        }
        for (int i = 0; i < lNormalChannels.size(); i++) {
            Channel channel = lNormalChannels.get(i);
            if (channel != null && channelNo == channel.getiNum()) {
                strId = channel.getStrId();
                break;
            }
        }
        // Missing channel permission ends the call with only a log entry, with no message for the
        // user.
        if (null == tdEasyDevice.getChannelAuth(channelNo)) {
            BCLLog.e("channelAuth == null");
            return;
        }
        String eventId = "";
        int alarmType = 0;
        // Uses whatever entry the last getDeviceNoticeList found, so that query should have run
        // for the same alarm type and channel first.
        if (null != deviceNoticeInfo) {
            eventId = deviceNoticeInfo.getEventId();
            alarmType = deviceNoticeInfo.getAlarmType();
        }
        tdEasyDevice.setDeviceNoticeEnabled(strId, eventId, isChecked, alarmType, channelNo, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                // The push switch is moved only on success; on error only a failure message is
                // shown and the switch state is left to the view.
                mView.setPushEnableState(isChecked);
            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }


    @Override
    public void getDeviceNoticeList(String hostId, AlarmEnable alarmEnable, int channelId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (null == alarmEnable) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        tdEasyDevice.getProDeviceNoticeList(channelId, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // Defaults to off, so a list with no matching entry turns the switch off.
                boolean isPushSwitchOn = false;
                if (null != list) {
                    for (int i = 0; i < list.size(); i++) {
                        TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = list.get(i);
                        if (null == tdAliDeviceNoticeInfo) {
                            continue;
                        }
                        if (null == alarmEnable || alarmEnable.getType() != tdAliDeviceNoticeInfo.getAlarmType()) {
                            continue;
                        }
                        // The first entry whose alarm type matches wins. If none match,
                        // deviceNoticeInfo keeps any earlier value.
                        deviceNoticeInfo = tdAliDeviceNoticeInfo;
                        isPushSwitchOn = tdAliDeviceNoticeInfo.isNoticeEnabled();
                        break;
                    }
                    mView.setPushEnableState(isPushSwitchOn);
                } else {
                    mView.setPushEnableState(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.setPushEnableState(false);
            }
        });
    }

    @Override
    public void getAlarmEventConfig(int channel, int delayTime) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // Failure is only logged; the view is not told and keeps its current configuration.
        tdEasyDevice.getAlarmEventConfig(delayTime, 1, channel, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity alarmEventEntity) {
                if (mView != null) {
                    mView.reloadAlarmEventConfig(alarmEventEntity);
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + i);
            }
        });
    }


    /***
     * 设备算力判断
     *
     * @param type
     * @param isChecked
     */
    @Override
    public void checkIsSupportDirectOpen(int type, int isChecked, int channelNo) {
        // The view is required up front because every branch below reports through it.
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (null == deviceComputingPowerManager) {
            BCLLog.e("deviceComputingPowerManager == null");
            mView.setChannelEnableFailure(type, -1);
            return;
        }

        // The dialog is hidden in both callbacks. When support is confirmed, onClickSetOpenState
        // then shows its own dialog for the actual write.
        mView.showMyProgressDialog();
        deviceComputingPowerManager.checkIsSupportDirectOpen(channelNo, tdEasyDevice, type, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                if (mView == null) return;
                mView.hiddenProgressDialog();
                // With enough computing power the state is written at once. Otherwise the view
                // handles mutual exclusion through its notice dialog, or, when the device has no
                // computing-power support, its own local check.
                if (isSupport) {
                    //算力够直接开启
                    onClickSetOpenState(type, isChecked, channelNo);
                } else {
                    //算力不够，互斥判断
                    mView.showMutexUserNoticeDialog();
                }
            }

            @Override
            public void deviceNotSupport() {
                if (mView == null) return;
                mView.hiddenProgressDialog();
                //设备不支持算力
                mView.appLocalCheck();
            }
        });

    }


    /**
     * 点击设置开启或关闭
     */
    @Override
    public void onClickSetOpenState(int type, int isChecked, int channelNo) {
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (null == faceRecognitionCapBean) {
            BCLLog.e("carDetection == null");
            mView.setChannelEnableFailure(type, -1);
            return;
        }

        // The flag is written into the shared cached bean before the request and put back if the
        // device rejects it. Only 1 means on; any other value means off.
        final CGIFaceRecognitionCapBean requestBean = faceRecognitionCapBean;
        // The bean is captured in a local so that a failure restores the very object that was
        // sent, even if getFaceRecognitionAlarmState replaced the field before the reply. For
        // example, isChecked 2 sends enabled false.
        final boolean oldEnabled = requestBean.isEnabled();
        faceRecognitionCapBean.setEnabled(isChecked == 1);
        mView.showMyProgressDialog();
        BCLLog.printActionLog(TAG, "setFaceRecognitionAlarmState：start_setPetDetectionAlarmState");
        // The whole cached bean is sent, so the sensitivity it holds from the last read or edit
        // goes with the new flag.
        tdEasyDevice.setFaceRecognitionAlarmState(faceRecognitionCapBean, channelNo, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFaceRecognitionCapBean tdAliPetDetectionCapBean) {
                BCLLog.printActionLog(TAG, "setFaceRecognitionAlarmState：start_setPetDetectionAlarmState_onSuccess");
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // Reports the state that was requested; the bean returned by the device is not
                // read or cached.
                mView.setChannelEnableSuccess(isChecked == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.printActionLog(TAG, "setFaceRecognitionAlarmState：start_setPetDetectionAlarmState_onError == " + errorCode);
                // The rollback runs before the view check, so the cached bean is corrected even
                // after the view has detached.
                requestBean.setEnabled(oldEnabled);
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(type, errorCode);
            }
        });
    }

    /**
     * 修改灵敏度
     */
    @Override
    public void onClickSetSensitivity(int sensitivity, int channel) {
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            // Unlike onClickSetOpenState, this path also reports a sensitivity failure so the view
            // can reset its control.
            mView.setSensitivityFailure(-1);
            return;
        }
        if (faceRecognitionCapBean == null) {
            BCLLog.e("petDetectionCapBean == null");
            mView.setSensitivityFailure(-1);
            return;
        }
        // Only the sensitivity changes here, and it is put back if the device rejects it. The
        // enabled flag sent is whatever the cached bean last held.
        final CGIFaceRecognitionCapBean requestBean = faceRecognitionCapBean;
        final int oldSensitivity = requestBean.getSensitivity();
        // Example: cached sensitivity 3, request 5. The bean holds 5 while the request runs and
        // returns to 3 if the device reports an error.
        faceRecognitionCapBean.setSensitivity(sensitivity);
        mView.showMyProgressDialog();
        BCLLog.printActionLog(TAG, "onClickSetSensitivity：start_setPetDetectionSensitivity");
        tdEasyDevice.setFaceRecognitionAlarmState(faceRecognitionCapBean, channel, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFaceRecognitionCapBean tdAliPetDetectionCapBean) {
                BCLLog.e(TAG, "onClickSetSensitivity：start_setPetDetectionSensitivity_onSuccess");
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // Echoes the requested value rather than anything from the returned bean.
                mView.setSensitivitySuccess(sensitivity);

            }

            @Override
            public void onError(int type) {
                BCLLog.e(TAG, "onClickSetSensitivity：start_setPetDetectionSensitivity_onError == " + type);
                // Restored before the attach check for the same reason as in onClickSetOpenState.
                requestBean.setSensitivity(oldSensitivity);
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // The device's error code is not passed on; the view always gets -1 here.
                mView.setSensitivityFailure(-1);
            }
        });

    }


    /**
     * 获取智能行为告警的状态
     */
    @Override
    public void getFaceRecognitionAlarmState(int channel) {
        // This read must succeed before either setter can work, since it is the only place
        // faceRecognitionCapBean is assigned.
        if (!isViewAttach()) return;
        if (tdEasyDevice == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog(TAG, "getFaceRecognitionAlarmState：start_getPetDetectionAlarmState");
        tdEasyDevice.getFaceRecognitionAlarmState(channel, new TDSDKListener.TDFaceRecognitionAlarmStateCallBack() {


            @Override
            public void onSuccess(CGIFaceRecognitionCapBean petDetectionCapBean) {
                BCLLog.printActionLog(TAG, "getFaceRecognitionAlarmState：start_getPetDetectionAlarmState_onSuccess");
                if (!isViewAttach()) return;
                // Cached only after the attach check, so a reply arriving after onDetach is
                // discarded and never reaches the cache.
                faceRecognitionCapBean = petDetectionCapBean;
                mView.hiddenProgressDialog();
                mView.onFaceRecognitionAlarmStateSuccess(petDetectionCapBean);
            }

            @Override
            public void onError(int type) {
                BCLLog.printActionLog(TAG, "getFaceRecognitionAlarmState：start_getPetDetectionAlarmState_onError == " + type);
                if (!isViewAttach()) return;
                mView.hiddenProgressDialog();
                // The cached bean from an earlier successful read is left unchanged on error.
                mView.channelEnableGetConfigError();
            }
        });
    }

}
