/*
 * Connects a pet-detection alarm and message settings screen to one device from the device SDK. It
 * reads and writes the push-notice switch, the alarm event config, pet detection on/off and
 * sensitivity, and which link actions (snapshot, record, follow) fire on a detection.
 * getEasyDevice must run first because every device call checks the device it stores. Each getter
 * caches what a later setter needs. getPetDetectionAlarmState fills the capability bean used by
 * the on/off and sensitivity setters, getDeviceNoticeList fills the notice entry used by the push
 * toggle, and getPetDetectionLinkTypeActionEnable fills the trigger bean used by
 * setPetDetectionLinkTypeActionEnable. After onDetach clears the view, callbacks that arrive later
 * stop without touching the UI.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMPetDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMPetDetectionAlarmAndMessageSettingModel;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 宠物检测报警与消息 Presenter 实现
 */
public class P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter  implements P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmPresenter{
    /**
     * Null until getEasyDevice runs; every method that talks to the device returns early, or
     * reports failure to the view, while it is null.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Created in getEasyDevice; checkIsSupportDirectOpen reports failure code -1 to the view when
     * it is still null.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    /**
     * Cleared by onDetach; isViewAttach and each SDK callback test it before any UI update.
     */
    private P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmView mView;
    /**
     * Created in the constructor and cleared again by onDetach.
     */
    private P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmModel model;
    /**
     * Set only by a successful getPetDetectionAlarmState while the view is attached. After a
     * successful on/off request only its enabled flag is updated. A sensitivity request writes its
     * value here before sending.
     */
    private CGIPetDetectionCapBean petDetectionCapBean;

    /**
     * Recorded by getEasyDevice; onClickSetAlarmReceivePush and getDeviceNoticeList use their own
     * hostId argument instead.
     */
    private String hostId;
    private int prevBeginTime;
    private int prevEndTime;

    private Context mContext;
    /**
     * The notice entry whose alarm type matched in the last successful getDeviceNoticeList; it
     * supplies eventId and alarmType to the push toggle. It is never cleared, so a later list with
     * no match keeps the earlier entry.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;

    // 宠物检测联动类型相关字段
    private CGIEventTriggerBean mPetCGIEventTriggerBean; // 宠物检测联动配置 Bean
    /**
     * Matched against each notification's method, and also used as the method and id prefix when
     * building entries to send.
     */
    private final String TRIGGER_LINK_TYPE_SNAPSHOT = "snapshot";     // 抓图
    private final String TRIGGER_LINK_TYPE_RECORD = "record";         // 录像
    /**
     * Unlike snapshot and record, follow entries are matched without comparing the channel and are
     * built without a video input ID.
     */
    private final String TRIGGER_LINK_TYPE_LINK_FOLLOW = "linkFollow";

    // 宠物检测联动类型定义
    public static final int LinkTypeSnapshot = 0;  // 抓图
    public static final int LinkTypeRecord = 1;    // 录像
    /**
     * These three values are the keys of the maps exchanged with the view through
     * updateLinkTypeActionEnable and setPetDetectionLinkTypeActionEnable; any other key is ignored
     * when setting.
     */
    public static final int LinkTypeFollow = 2;

    /**
     * Only wires the view, context and model; no device calls work until getEasyDevice has been
     * called.
     */
    public P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter(Context mContext, P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmView mView) {
        this.mView = mView;
        this.mContext = mContext;
        model = new P2PV3DCMPetDetectionAlarmAndMessageSettingModel();
    }

    /**
     * 获取宠物检测功能能力配置对象
     * @return 宠物检测能力配置
     */
    public CGIPetDetectionCapBean getPetDetectionCapBean() {
        // Null until getPetDetectionAlarmState has succeeded with the view attached.
        return petDetectionCapBean;
    }

    @Override
    public void getEasyDevice(String hostId) {
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    @Override
    public void onDetach() {
        mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, int channel, boolean isEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (this.tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        Host host= TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        // Stays empty when no channel number matches, and the request is still sent with it; e.g.
        // channel 2 with channels numbered 1 and 2 picks the second channel's string id.
        String strChannelId = "";
        for (int i =0; i < channels.size(); i ++) {
            Channel channelInfo = channels.get(i);
            if (channelInfo == null) {
                continue;
            }
            if (channel == channelInfo.getiNum()) {
                strChannelId = channelInfo.getStrId();
                break;
            }
        }
        // A channel without auth data aborts silently, after the id lookup, with no message to the
        // view.
        if (tdEasyDevice.getChannelAuth(channel) == null) {
            BCLLog.e("channelAuth == null");
            return;
        }
        // Used unchanged when getDeviceNoticeList has not found a matching entry yet.
        String eventId = "";
        int alarmType = 0;
        if (this.deviceNoticeInfo != null) {
            eventId = this.deviceNoticeInfo.getEventId();
            alarmType = this.deviceNoticeInfo.getAlarmType();
        }
        tdEasyDevice.setDeviceNoticeEnabled(strChannelId, eventId, isEnable, alarmType, channel, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.setPushEnableState(isEnable);
            }
            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    @Override
    public void getDeviceNoticeList(String hostId, AlarmEnable alarmEnable, final int channel) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        tdEasyDevice.getProDeviceNoticeList(channel, (int)alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                boolean isOpenNotice = false;
                if (list != null) {
                    for (int i =0; i < list.size(); i ++) {
                        TDAliDeviceNoticeInfo entity = list.get(i);
                        if (entity == null) {
                            continue;
                        }
                        // Types are compared as numbers, so entries for other alarm types in the
                        // same list are skipped; the loop stops at the first match.
                        if (alarmEnable != null && alarmEnable.getType() == entity.getAlarmType()) {
                            deviceNoticeInfo = entity;
                            isOpenNotice = entity.isNoticeEnabled();
                            break;
                        }
                    }
                    mView.setPushEnableState(isOpenNotice);
                } else {
                    mView.setPushEnableState(isOpenNotice);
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
    public void getAlarmEventConfig(final int channel, final int alarmType) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getAlarmEventConfig(alarmType, 1, channel, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity entity) {
                if (mView != null) {
                    mView.reloadAlarmEventConfig(entity);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + errorCode);
            }
        });
    }

    @Override
    public void checkIsSupportDirectOpen(final int channelNo, final int openState, final int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (deviceComputingPowerManager == null) {
            BCLLog.e("deviceComputingPowerManager == null");
            mView.setChannelEnableFailure(channelNo, -1);
            return;
        }
        mView.showMyProgressDialog();
        // Argument order differs from this method's: channel first, then the device, then
        // channelNo.
        deviceComputingPowerManager.checkIsSupportDirectOpen(channel, tdEasyDevice, channelNo, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isOpenSuccess) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (!isOpenSuccess) {
                    mView.showMutexUserNoticeDialog();
                } else {
                    onClickSetOpenState(channelNo, openState, channel);
                }
            }

            @Override
            public void deviceNotSupport() {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.appLocalCheck();
            }
        });
    }

    @Override
    public void onClickSetOpenState(final int channelNo, final int openState, final int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (this.petDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            mView.setChannelEnableFailure(channelNo, -1);
            return;
        }
        // The flag is written into a copy, which becomes the cached bean only once the device
        // accepts it, so a later sensitivity change sends this enabled state too.
        final CGIPetDetectionCapBean requestBean = new Gson().fromJson(new Gson().toJson(this.petDetectionCapBean), CGIPetDetectionCapBean.class);
        // Only openState 1 enables; any other value, such as 0 or 2, sends a disabled flag.
        requestBean.setEnabled(openState == 1);
        mView.showMyProgressDialog();
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_setPetDetectionAlarmState");
        tdEasyDevice.setPetDetectionAlarmState(requestBean, channel, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean petDetectionCapBean) {
                BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_setPetDetectionAlarmState_onSuccess");
                // Runs before the view check, so the cache follows the device even after detach.
                // The bean returned by the device is ignored and only the enabled flag is copied
                // from the request.
                P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter.this.petDetectionCapBean.setEnabled(requestBean.isEnabled());
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Reports the requested state, not a value read back from the device.
                mView.setChannelEnableSuccess(openState == 1);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_setPetDetectionAlarmState_onError == " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(channelNo, errorCode);
            }
        });
    }

    @Override
    public void onClickSetSensitivity(final int sensitivity, final int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            mView.setSensitivityFailure(-1);
            return;
        }
        if (this.petDetectionCapBean == null) {
            BCLLog.e("petDetectionCapBean == null");
            mView.setSensitivityFailure(-1);
            return;
        }
        // 设置灵敏度值
        this.petDetectionCapBean.setSensitivity(sensitivity);
        mView.showMyProgressDialog();
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_setPetDetectionSensitivity");
        tdEasyDevice.setPetDetectionAlarmState(this.petDetectionCapBean, channel, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean petDetectionCapBean) {
                BCLLog.e("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_setPetDetectionSensitivity_onSuccess");
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setSensitivitySuccess(sensitivity);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_setPetDetectionSensitivity_onError == " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setSensitivityFailure(-1);
            }
        });
    }

    @Override
    public void getPetDetectionAlarmState(int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_getPetDetectionAlarmState");
        tdEasyDevice.getPetDetectionAlarmState(channel, new TDSDKListener.TDPetDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIPetDetectionCapBean petDetectionCapBean) {
                BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_getPetDetectionAlarmState_onSuccess");
                if (!isViewAttach()) {
                    return;
                }
                P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter.this.petDetectionCapBean = petDetectionCapBean;
                mView.hiddenProgressDialog();
                mView.onPetDetectionAlarmStateSuccess(petDetectionCapBean);
            }
            @Override
            public void onError(int errorCode) {
                BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter","start_getPetDetectionAlarmState_onError == " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.channelEnableGetConfigError();
            }
        });
    }

    @Override
    public void getPetDetectionLinkType(int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_getPetDetectionLinkType");
        tdEasyDevice.getPetDetectionLinkType(channel, new TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack() {
            @Override
            public void onSuccess(boolean isSupportSnapShot, boolean isSupportRecord, boolean isSupportLinkFollow) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "getPetDetectionLinkType_success");
                mView.hiddenProgressDialog();
                mView.updateLinkTypeShow(isSupportSnapShot, isSupportRecord, isSupportLinkFollow);
                // The action switches are fetched when any of the link types is supported.
                if (isSupportSnapShot || isSupportRecord || isSupportLinkFollow) {
                    // 继续获取联动开关状态
                    BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_getPetDetectionLinkTypeActionEnable");
                    // The follow-up call opens its own progress dialog after this one has been
                    // hidden, so the view sees two loading phases.
                    getPetDetectionLinkTypeActionEnable(channel);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeShow(false, false, false);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_dev_support_ability_error));
                BCLLog.e("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "getPetDetectionLinkType_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 获取宠物检测联动类型开关状态
     * @param channel 通道号
     */
    public void getPetDetectionLinkTypeActionEnable(int channel) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_getPetDetectionLinkTypeActionEnable");
        tdEasyDevice.getPetDetectionLinkTypeActionEnable(channel, new TDSDKListener.TDGetPetDetectionLinkTypeActionEnableCallBack() {
            @Override
            public void onSuccess(CGIEventTriggerBean result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (result == null) {
                    mView.hiddenProgressDialog();
                    BCLLog.e("result == null");
                    return;
                }
                if (result.getEventTriggerNotifications() == null) {
                    mView.hiddenProgressDialog();
                    BCLLog.e("result.getEventTriggerNotifications() == null");
                    return;
                }
                // Cached before the list is scanned, so the setter can run as soon as this fetch
                // has returned a non-null list.
                mPetCGIEventTriggerBean = result;
                List<CGIEventTriggerBean.EventTriggerNotification> trigerList = result.getEventTriggerNotifications();
                if (trigerList == null) {
                    BCLLog.e("trigerList == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                // Snapshot and record count only for entries on this channel, while any follow
                // entry counts; e.g. entries snapshot on 1, record on 2 and linkFollow with
                // channel 1 give {0: true, 2: true}.
                HashMap<Integer, Boolean> hashMap = new HashMap<>();
                for (int i = 0; i < trigerList.size(); i++) {
                    CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = trigerList.get(i);
                    if (eventTriggerNotification == null) {
                        continue;
                    }
                    String type = eventTriggerNotification.getNotificationMethod();
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_SNAPSHOT, type) && eventTriggerNotification.getVideoInputID() == channel) {
                        // 抓拍开启
                        hashMap.put(LinkTypeSnapshot, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_RECORD, type) && eventTriggerNotification.getVideoInputID() == channel) {
                        // 录像开启
                        hashMap.put(LinkTypeRecord, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_FOLLOW, type)) {
                        hashMap.put(LinkTypeFollow, true);
                    }
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(hashMap);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(null);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_dev_support_ability_error));
                BCLLog.e("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "getPetDetectionLinkTypeActionEnable_error_errorCode==" + errorCode);
            }
        });
    }

    @Override
    public void setPetDetectionLinkTypeActionEnable(int channel, HashMap<Integer, Boolean> linkTypeStatusMap) {
        if (!isViewAttach()) {
            return;
        }
        if (linkTypeStatusMap == null) {
            BCLLog.e("linkTypeStatusMap == null");
            return;
        }
        if (mPetCGIEventTriggerBean == null) {
            BCLLog.e("mPetCGIEventTriggerBean == null");
            return;
        }

        // 复制一份 mPetCGIEventTriggerBean，在副本里面修改数据，这样不管设置成功还是失败，都不影响源数据
        CGIEventTriggerBean mPetCGIEventTriggerBeanTmp = gsonCloneCGIEventTriggerBean(mPetCGIEventTriggerBean);
        if (mPetCGIEventTriggerBeanTmp == null) {
            BCLLog.e("Failed to create working copy of mPetCGIEventTriggerBean");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        List<CGIEventTriggerBean.EventTriggerNotification> trigList = mPetCGIEventTriggerBeanTmp.getEventTriggerNotifications();
        if (trigList == null) {
            trigList = new ArrayList<>();
        }
        // When the copy already holds a list, clearing it makes the request carry only the entries
        // added below.
        trigList.clear();

        // Shown only after every early return has been passed, so each path after this ends in a
        // callback that hides it.
        mView.showMyProgressDialog();

        boolean isSnapshotEnable = false;
        boolean isRecordEnable = false;
        boolean isLinkFollow = false;
        Iterator<Map.Entry<Integer, Boolean>> iterator = linkTypeStatusMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<Integer, Boolean> mapEntry = iterator.next();
            int linkType = mapEntry.getKey();
            switch (linkType) {
                case LinkTypeSnapshot:
                    isSnapshotEnable = mapEntry.getValue();
                    break;
                case LinkTypeRecord:
                    isRecordEnable = mapEntry.getValue();
                    break;
                case LinkTypeFollow:
                    isLinkFollow = mapEntry.getValue();
                    break;
                default:
                    break;
            }
        }

        if (isSnapshotEnable) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotificationSnapshot = new CGIEventTriggerBean.EventTriggerNotification();
            // Ids combine method and channel, e.g. "snapshot-3" for channel 3; the follow entry
            // below uses the bare method name and no video input ID.
            eventTriggerNotificationSnapshot.setId(TRIGGER_LINK_TYPE_SNAPSHOT + "-" + channel);
            eventTriggerNotificationSnapshot.setNotificationMethod(TRIGGER_LINK_TYPE_SNAPSHOT);
            eventTriggerNotificationSnapshot.setVideoInputID(channel);
            trigList.add(eventTriggerNotificationSnapshot);
        }
        if (isRecordEnable) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotificationRecord = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotificationRecord.setId(TRIGGER_LINK_TYPE_RECORD + "-" + channel);
            eventTriggerNotificationRecord.setNotificationMethod(TRIGGER_LINK_TYPE_RECORD);
            eventTriggerNotificationRecord.setVideoInputID(channel);
            trigList.add(eventTriggerNotificationRecord);
        }
        if (isLinkFollow) {
            CGIEventTriggerBean.EventTriggerNotification linkFollow = new CGIEventTriggerBean.EventTriggerNotification();
            linkFollow.setId(TRIGGER_LINK_TYPE_LINK_FOLLOW);
            linkFollow.setNotificationMethod(TRIGGER_LINK_TYPE_LINK_FOLLOW);
            trigList.add(linkFollow);
        }
        BCLLog.a("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "start_setPetDetectionLinkTypeActionEnable");
        // On success the returned bean is scanned with the same channel rule as the getter, but
        // all three keys start as false, so the view receives an explicit off state for each. The
        // cached bean is not replaced, so a later change again clones the last fetched bean. On
        // error the view gets a null map and a failure message.
        tdEasyDevice.setPetDetectionLinkTypeActionEnable(channel, mPetCGIEventTriggerBeanTmp, new TDSDKListener.TDSetPetDetectionLinkTypeActionEnableCallBack() {
            @Override
            public void onSuccess(CGIEventTriggerBean result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (result == null) {
                    BCLLog.e("result == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                if (result.getEventTriggerNotifications() == null) {
                    BCLLog.e("result.getEventTriggerNotifications() == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                // 通知 UI 刷新最新状态
                List<CGIEventTriggerBean.EventTriggerNotification> trigList = result.getEventTriggerNotifications();
                if (trigList == null) {
                    BCLLog.e("trigerList == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                // E.g. a reply holding only record on this channel yields {0: false, 1: true, 2:
                // false}.
                HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
                hashMap.put(LinkTypeSnapshot, false);
                hashMap.put(LinkTypeRecord, false);
                hashMap.put(LinkTypeFollow, false);
                for (int i = 0; i < trigList.size(); i++) {
                    CGIEventTriggerBean.EventTriggerNotification notice = trigList.get(i);
                    if (notice == null)
                        continue;
                    String type = notice.getNotificationMethod();
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_SNAPSHOT, type) && notice.getVideoInputID() == channel) {
                        hashMap.put(LinkTypeSnapshot, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_RECORD, type) && notice.getVideoInputID() == channel) {
                        hashMap.put(LinkTypeRecord, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_FOLLOW, type)) {
                        hashMap.put(LinkTypeFollow, true);
                    }
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(hashMap);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(null);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                BCLLog.e("P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter", "setPetDetectionLinkTypeActionEnable_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 深拷贝CGIEventTriggerBean
     * 使用Gson序列化再反序列化实现深拷贝
     * @param originalBean 原始对象
     * @return 深拷贝的新对象
     */
    private CGIEventTriggerBean gsonCloneCGIEventTriggerBean(CGIEventTriggerBean originalBean) {
        if (originalBean == null)
            return null;

        try {
            Gson gson = new Gson();
            String json = gson.toJson(originalBean);
            return gson.fromJson(json, CGIEventTriggerBean.class);
        } catch (Exception e) {
            BCLLog.e("Gson cloning failed: " + e.getMessage());
            return null;
        }
    }
}
