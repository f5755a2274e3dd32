/*
 * Loads and saves one device channel's electronic fence alarm settings through a TDEasyDevice and
 * passes each result to an attached view. getEasyDevice has to run first: it stores the host id,
 * resolves the device and creates the computing-power checker, and the request methods stop early
 * while the device is null. Later calls reuse results that earlier calls cached. The fence state
 * bean feeds the on/off toggle, the trigger bean feeds the link-action save, and the matched
 * notice entry feeds the push toggle. The schedule object carries the guard-sound choice between
 * the link-action read and save. SDK callbacks check the view again before using it, because
 * onDetach can null it while requests are still pending.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingModel;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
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
import java.util.Set;

public class P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter implements P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmPresenter{

    private Context mContext;
    /**
     * Nulled by onDetach; callbacks that find it null drop their result instead of updating the
     * screen.
     */
    private P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmView mView;
    private P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmModel model;
    /**
     * Set only by getEasyDevice; while it is null, requests either report that the setting cannot
     * be changed or just log and return.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Fence state last read by getFenceDetectionAlarmState. onClickSetOpenState edits and sends
     * this same object, so that read must succeed before the switch can be toggled.
     */
    private CGIFenceDetectionCapBean fenceDetectionCapBean;//电子栅栏
    /**
     * Id stored by getEasyDevice; the speech-list callback uses it to look up the Host.
     * onClickSetAlarmReceivePush takes its own hostId parameter instead, which hides this field.
     */
    private String hostId;
    /**
     * Recreated on each getEasyDevice call; if it is null, checkIsSupportDirectOpen reports
     * failure code -1 to the view.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    /**
     * Notice entry whose alarm type matched in the last successful getDeviceNoticeList. Its event
     * id and alarm type are sent when push is toggled. If no entry has matched yet, the toggle
     * sends an empty id and type 0.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    /**
     * Trigger configuration from the last successful getFenceDetectionLinkTypeActionEnable. The
     * save path edits a Gson copy, so this cached object keeps what was read.
     */
    private CGIEventTriggerBean mFenceCGIEventTriggerBean;// 联动动作处理类
    /**
     * Keys of the link-type maps exchanged with the view, for both reading and saving the link
     * actions.
     */
    public static final int LinkTypeSnapshot = 0;
    public static final int LinkTypeRecord = 1;
    public static final int LinkTypeFollow = 2;
    public static final int LinkTypeGuardSound = 3;
    /**
     * Values compared with each trigger's notificationMethod, and used as the prefix of the ids
     * built when saving.
     */
    private final String TRIGGER_LINK_TYPE_SNAPSHOT = "snapshot";
    private final String TRIGGER_LINK_TYPE_RECORD = "record";
    private final String TRIGGER_LINK_TYPE_LINK_FOLLOW = "linkFollow";
    private final String TRIGGER_LINK_TYPE_LINK_GUARD_SOUND = "guardsound";
    /**
     * Replaced by a fresh object on each schedule load. The link-action read writes the
     * guard-sound flag and sound id into it, and the link-action save reads them back.
     */
    private SmartAlarmEnable mSmartAlarmEnable;//智能预警
    /**
     * Custom speech list as last passed to refreshSpeechList; the fixed list is kept separately.
     */
    private List<Speech> speechList;
    /**
     * Set in the speech-list callback before names are resolved; refreshSpeechList puts these
     * entries ahead of the custom ones.
     */
    private List<Speech> fixedList;//网络返回的固定语音
    /**
     * Becomes true only when the device reports ability state 1. Nothing in this class sets it
     * back to false.
     */
    private boolean isSupportCustomAlertSound = false;
    /**
     * Index of the next speech whose custom name is requested in the chained lookup.
     * getCustomAlertRealNameByList resets it to 0 before each chain.
     */
    private int getCustomNameCount;
    /**
     * Size of the list being resolved; the chain ends when the index reaches this count.
     */
    private int customNameNeedDealCount;

    /**
     * The device is not resolved here; getEasyDevice must be called before any request can reach
     * the SDK.
     */
    public P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter(Context context, P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmView view) {
        this.mView = view;
        this.mContext = context;
        this.model = new P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingModel();
    }

    /**
     * Reliable only after a speech-list load has finished its ability check.
     */
    public boolean isSupportCustomAlertSound() {
        return isSupportCustomAlertSound;
    }

    public CGIFenceDetectionCapBean getFenceDetectionCapBean() {
        return fenceDetectionCapBean;
    }

    public CGIEventTriggerBean getmFenceCGIEventTriggerBean() {
        return mFenceCGIEventTriggerBean;
    }
    public SmartAlarmEnable getmSmartAlarmEnable() {
        return mSmartAlarmEnable;
    }
    /**
     * Lets the view replace the shared object whose sound_enable and sound_number decide whether a
     * guard-sound trigger is saved.
     */
    public void setmSmartAlarmEnable(SmartAlarmEnable mSmartAlarmEnable) {
        this.mSmartAlarmEnable = mSmartAlarmEnable;
    }

    @Override
    public void getEasyDevice(String id) {
        this.hostId = id;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(id);
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    @Override
    public void onDetach() {
        this.mView = null;
        this.model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, int channelNum, final boolean select) {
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
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return;
        }
        // Stays empty when no non-null channel has a matching number; the request is still sent in
        // that case. With channels numbered 1 and 2 and channelNum 2, the second channel's string
        // id is used.
        String channelId = "";
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (channelNum ==  channel.getiNum()) {
                channelId = channel.getStrId();
                break;
            }
        }
        // A null auth entry for this channel number stops the request before anything is sent.
        if (tdEasyDevice.getChannelAuth(channelNum) == null) {
            BCLLog.e("channelAuth == null");
            return;
        }
        // Fallbacks used when getDeviceNoticeList has not matched any entry yet.
        int alarmType = 0;
        String eventId = "";
        if (deviceNoticeInfo != null) {
            eventId = deviceNoticeInfo.getEventId();
            alarmType = deviceNoticeInfo.getAlarmType();
        }
        // On success the view receives the requested state. On error the push switch is left as it
        // was and only a failure message is shown.
        tdEasyDevice.setDeviceNoticeEnabled(channelId, eventId, select, alarmType, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.setPushEnableState(select);
            }

            @Override
            public void onError(int iErrorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    @Override
    public void getDeviceNoticeList(String hostId, AlarmEnable alarmEnable, int channelNum) {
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
        // The alarm type is cast to int for the request, while the matching loop below compares
        // the uncast value with each entry's alarm type.
        tdEasyDevice.getProDeviceNoticeList(channelNum, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> pList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // The first non-null entry with the matching alarm type wins: it is cached in
                // deviceNoticeInfo and its enabled flag is shown. If nothing matches, or the list
                // is null, push shows as off and any previously cached entry is kept.
                boolean isEnable = false;
                if (pList != null) {
                    for (int i = 0; i < pList.size(); i++) {
                        TDAliDeviceNoticeInfo noticeInfo = pList.get(i);
                        if (noticeInfo == null) {
                            continue;
                        }
                        if (alarmEnable == null || (alarmEnable != null && alarmEnable.getType() != noticeInfo.getAlarmType())) {
                            continue;
                        }
                        deviceNoticeInfo = noticeInfo;
                        isEnable = noticeInfo.isNoticeEnabled();
                        break;
                    }
                    mView.setPushEnableState(isEnable);
                    return;
                }
                mView.setPushEnableState(isEnable);
            }

            @Override
            public void onError(int iErrorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // A failed read shows push as off; deviceNoticeInfo keeps whatever it held before.
                mView.setPushEnableState(false);
            }
        });
    }

    /**获取推送提醒事件信息*/
    @Override
    public void getAlarmEventConfig(final int alarmType, final int channelNum) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getAlarmEventConfig(channelNum,  1, alarmType, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(final AlarmEventEntity result) {
                if (mView != null) {
                    mView.reloadAlarmEventConfig(result);
                }
            }

            @Override
            public void onFailed(int iErrorCode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + iErrorCode);
            }
        });
    }

    @Override
    public void checkIsSupportDirectOpen(final int channelId, final int enable, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if(deviceComputingPowerManager == null){
            BCLLog.e("deviceComputingPowerManager == null");
            mView.setChannelEnableFailure(channelId, -1);
            return;
        }
        mView.showMyProgressDialog();
        deviceComputingPowerManager.checkIsSupportDirectOpen(channelNum, tdEasyDevice, channelId, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                if(mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                if(!isSupport){
                    mView.showMutexUserNoticeDialog();
                }else {
                    onClickSetOpenState(channelId, enable, channelNum);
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
     * 设置智能预警中栅栏检测开关
     */
    @Override
    public void onClickSetOpenState(final int channelId, final int enable, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (fenceDetectionCapBean == null) {
            BCLLog.e("carDetection == null");
            mView.setChannelEnableFailure(channelId, -1);
            return;
        }
        // The cached bean is changed before the request and put back if the set fails.
        final CGIFenceDetectionCapBean requestBean = fenceDetectionCapBean;
        final boolean oldEnabled = requestBean.isEnabled();
        // requestBean and fenceDetectionCapBean are the same object, so this change is visible in
        // the cache at once, before the device answers.
        fenceDetectionCapBean.setEnabled((enable == 1));
        mView.showMyProgressDialog();
        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_setPetDetectionAlarmState");
        // On success the returned bean is not stored; the cache keeps the edited object, which now
        // matches the requested state.
        tdEasyDevice.setFenceDetectionAlarmState(fenceDetectionCapBean, channelNum,new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_setFenceDetectionAlarmState_onSuccess");
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess((enable == 1));
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_setFenceDetectionAlarmState_onError == " + errorCode);
                requestBean.setEnabled(oldEnabled);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(channelId, errorCode);
            }
        });
    }

    /**
     * 获取电子栅栏开关状态
     */
    @Override
    public void getFenceDetectionAlarmState(final int channelNum) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionAlarmState");
        tdEasyDevice.getFenceDetectionAlarmState(channelNum, new TDSDKListener.TDFenceDetectionAlarmStateCallBack() {
            @Override
            public void onSuccess(CGIFenceDetectionCapBean cgiFenceDetectionCapBean) {
                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getPetDetectionAlarmState_onSuccess");
                if (!isViewAttach()) {
                    return;
                }
                // The cache is filled only when the view is still attached; a reply that arrives
                // after detach is dropped entirely.
                fenceDetectionCapBean = cgiFenceDetectionCapBean;
                mView.hiddenProgressDialog();
                mView.onFenceDetectionAlarmStateSuccess(cgiFenceDetectionCapBean);
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionAlarmState_onError == " + errorCode);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A failed read leaves any earlier cached bean in place.
                mView.channelEnableGetConfigError();
            }
        });
    }

    /**
     * 获取设备支持的电子栅栏联动类型（抓拍，录像等）
     */
    @Override
    public void getFenceDetectionLinkType(final int channelNum){
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionLinkType");
        tdEasyDevice.getFenceDetectionLinkType(channelNum, new TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack() {
            @Override
            public void onSuccess(boolean b, boolean b1, boolean b2, boolean guardSound) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "getFenceDetectionLinkType_success");
                mView.hiddenProgressDialog();
                mView.updateLinkTypeShow(b,b1,b2,guardSound);
                // The speech list is loaded only when guard sound is supported, because the sound
                // choices only apply to that action.
                if (guardSound){
                    getSpeechList(channelNum);
                }
                // Action states are read only if at least one action is supported. This read and
                // the speech-list read can run at the same time, each showing and hiding the
                // shared progress dialog.
                if (b || b1 || b2 || guardSound) {
                    BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionLinkTypeActionEnable");
                    getFenceDetectionLinkTypeActionEnable(channelNum);
                }

            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeShow(false,false,false,false);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_dev_support_ability_error));
                BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "getFenceDetectionLinkType_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 获取电子栅栏联动类型动作的使能,判断具体哪个联动选项（抓拍，录像等）被打开了
     */
    public void getFenceDetectionLinkTypeActionEnable(final int channelNum){
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionLinkTypeActionEnable");
        tdEasyDevice.getFenceDetectionLinkTypeActionEnable(channelNum, new TDSDKListener.TDGetFenceDetectionLinkTypeActionEnableCallBack() {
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
                // Cached before parsing, so a later save starts from the configuration just read.
                mFenceCGIEventTriggerBean = result;

                List<CGIEventTriggerBean.EventTriggerNotification> trigerList = result.getEventTriggerNotifications();
                if (trigerList == null) {
                    BCLLog.e("trigerList == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                HashMap<Integer, Boolean> linkTypeStatusMap = new HashMap<>();
                for (int i = 0; i < trigerList.size(); i++) {
                    CGIEventTriggerBean.EventTriggerNotification triggerNotification = trigerList.get(i);
                    if (triggerNotification == null) {
                        continue;
                    }
                    String notificationMethod = triggerNotification.getNotificationMethod();
                    // Snapshot and record count only for triggers bound to this channel's video
                    // input; follow and guard sound count whatever their input. For example, with
                    // channelNum 1 and triggers snapshot on input 1, record on input 2 and
                    // guardsound with sound id 3, the map is {0:true, 3:true}.
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_SNAPSHOT, notificationMethod) && (triggerNotification.getVideoInputID() == channelNum)) {
                        linkTypeStatusMap.put(LinkTypeSnapshot, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_RECORD, notificationMethod) && (triggerNotification.getVideoInputID() == channelNum)){
                        linkTypeStatusMap.put(LinkTypeRecord, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_FOLLOW, notificationMethod)){
                        linkTypeStatusMap.put(LinkTypeFollow, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND, notificationMethod)){
                        linkTypeStatusMap.put(LinkTypeGuardSound, true);
                        // If the schedule has not been loaded yet, mSmartAlarmEnable is null and
                        // the sound id read here is lost. A later schedule load also replaces the
                        // object and drops these values.
                        if (mSmartAlarmEnable != null) {
                            //目前查询回来的联动值sound_enable没有使用，这里在自己设置
                            mSmartAlarmEnable.setSound_enable(1);
                            mSmartAlarmEnable.setSound_number(triggerNotification.getSoundID());
                        }
                    }
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(linkTypeStatusMap);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // Null tells the view that the action states are unknown, which is different from
                // an empty map meaning all off.
                mView.updateLinkTypeActionEnable(null);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_dev_support_ability_error));
                BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "getFenceDetectionLinkTypeActionEnable_error_errorCode==" + errorCode);
            }
        });
    }

    /** 设置电子栅栏联动类型动作的使能 */
    @Override
    public void setFenceDetectionLinkTypeActionEnable(int channelNum, HashMap<Integer, Boolean> linkTypeStatusMap) {
        if (!isViewAttach()) {
            return;
        }
        if (linkTypeStatusMap == null) {
            BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "setFenceDetectionLinkTypeActionEnable：linkTypeStatusMap == null");
            return;
        }
        CGIEventTriggerBean getFenceCGIEventTriggerBean = mFenceCGIEventTriggerBean;
        if (getFenceCGIEventTriggerBean == null) {
            BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "setFenceDetectionLinkTypeActionEnable：mFenceCGIEventTriggerBean == null");
            return;
        }
        CGIEventTriggerBean setFenceCGIEventTriggerBean = gsonCloneCGIEventTriggerBean(getFenceCGIEventTriggerBean);
        if (setFenceCGIEventTriggerBean == null) {
            BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter",
                    "setFenceDetectionLinkTypeActionEnable：Failed to create working copy of mPetCGIEventTriggerBean");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "setFenceDetectionLinkTypeActionEnable：tdEasyDevice == null");
            return;
        }
        List<CGIEventTriggerBean.EventTriggerNotification> eventTriggerNotifications = setFenceCGIEventTriggerBean.getEventTriggerNotifications();
        if (eventTriggerNotifications == null) {
            eventTriggerNotifications = new ArrayList<>();
        }
        // Existing entries, including any trigger types this class does not handle, are discarded;
        // the list is rebuilt only from the choices below.
        eventTriggerNotifications.clear();

        mView.showMyProgressDialog();
        boolean supportSnapshot = false;
        boolean supportRecord = false;
        boolean supportFollow = false;

        Set<Map.Entry<Integer, Boolean>> entrySet = linkTypeStatusMap.entrySet();
        Iterator<Map.Entry<Integer, Boolean>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            switch (entry.getKey()) {
                case LinkTypeSnapshot:
                    supportSnapshot = entry.getValue();
                    break;
                case LinkTypeRecord:
                    supportRecord = entry.getValue();
                    break;
                case LinkTypeFollow:
                    supportFollow = entry.getValue();
                    break;
                default: break;
            }
        }
        if (supportSnapshot) {
            CGIEventTriggerBean.EventTriggerNotification triggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            // Ids combine the method and the channel, e.g. channel 2 gives snapshot-2; the follow
            // trigger below gets a bare id and no video input.
            triggerNotification.setId(TRIGGER_LINK_TYPE_SNAPSHOT + "-" + channelNum);
            triggerNotification.setNotificationMethod(TRIGGER_LINK_TYPE_SNAPSHOT);
            triggerNotification.setVideoInputID(channelNum);
            eventTriggerNotifications.add(triggerNotification);
        }
        if (supportRecord) {
            CGIEventTriggerBean.EventTriggerNotification triggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            triggerNotification.setId(TRIGGER_LINK_TYPE_RECORD + "-" + channelNum);
            triggerNotification.setNotificationMethod(TRIGGER_LINK_TYPE_RECORD);
            triggerNotification.setVideoInputID(channelNum);
            eventTriggerNotifications.add(triggerNotification);
        }
        if (supportFollow) {
            CGIEventTriggerBean.EventTriggerNotification triggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            triggerNotification.setId(TRIGGER_LINK_TYPE_LINK_FOLLOW);
            triggerNotification.setNotificationMethod(TRIGGER_LINK_TYPE_LINK_FOLLOW);
            eventTriggerNotifications.add(triggerNotification);
        }
        // Sound id 3 with sound_enable 1 yields a trigger with id guardsound-3 and soundID 3; any
        // other sound_enable value leaves guard sound out of the request.
        if (mSmartAlarmEnable != null && mSmartAlarmEnable.getSound_enable() == 1){
            CGIEventTriggerBean.EventTriggerNotification triggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            triggerNotification.setId(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND + "-" + mSmartAlarmEnable.getSound_number());
            triggerNotification.setNotificationMethod(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND);
            triggerNotification.setSoundID(mSmartAlarmEnable.getSound_number());
            eventTriggerNotifications.add(triggerNotification);
        }

        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_setFenceDetectionLinkTypeActionEnable");
        tdEasyDevice.setFenceDetectionLinkTypeActionEnable(channelNum, setFenceCGIEventTriggerBean, new TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack() {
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

                List<CGIEventTriggerBean.EventTriggerNotification> trigerList = result.getEventTriggerNotifications();
                if (trigerList == null) {
                    BCLLog.e("trigerList == null");
                    mView.hiddenProgressDialog();
                    return;
                }

                // Unlike the read path, snapshot, record and follow start as explicit false, so
                // the view can clear switches the device dropped. Guard sound is added only when
                // present. The response is not stored in mFenceCGIEventTriggerBean.
                HashMap<Integer, Boolean> resultLinkTypeStatusMap = new HashMap<>();
                resultLinkTypeStatusMap.put(LinkTypeSnapshot, false);
                resultLinkTypeStatusMap.put(LinkTypeRecord, false);
                resultLinkTypeStatusMap.put(LinkTypeFollow, false);

                for (int i = 0; i < trigerList.size(); i++) {
                    CGIEventTriggerBean.EventTriggerNotification triggerNotification = trigerList.get(i);
                    if (triggerNotification == null) {
                        continue;
                    }
                    String notificationMethod = triggerNotification.getNotificationMethod();
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_SNAPSHOT, notificationMethod) && (triggerNotification.getVideoInputID() == channelNum)) {
                        resultLinkTypeStatusMap.put(LinkTypeSnapshot, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_RECORD, notificationMethod) && (triggerNotification.getVideoInputID() == channelNum)){
                        resultLinkTypeStatusMap.put(LinkTypeRecord, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_FOLLOW, notificationMethod)){
                        resultLinkTypeStatusMap.put(LinkTypeFollow, true);
                    }
                    if (TextUtils.equals(TRIGGER_LINK_TYPE_LINK_GUARD_SOUND, notificationMethod)){
                        resultLinkTypeStatusMap.put(LinkTypeGuardSound, true);
                    }
                }
                mView.hiddenProgressDialog();
                mView.updateLinkTypeActionEnable(resultLinkTypeStatusMap);
                BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "setFenceDetectionLinkTypeActionEnable：onSuccess");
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
                BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "setFenceDetectionLinkTypeActionEnable：error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 获取设备的电子栅栏计划布防表
     *
     */
    @Override
    public void getFenceDetectionScheduleAlarmPlan(int channelId) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "start_getFenceDetectionScheduleAlarmPlan");
        tdEasyDevice.getFenceDetectionScheduleAlarmPlan(channelId, new TDSDKListener.TDFenceDetectionScheduleAlarmCallBack() {
            @Override
            public void onSuccess(CGIScheduleRequestBean cGIScheduleRequestBean) {

                BCLLog.i("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "getFenceDetectionScheduleAlarmPlan：onSuccess" + cGIScheduleRequestBean);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();

                if (cGIScheduleRequestBean == null || cGIScheduleRequestBean.getTimeBlockList() == null) {
                    BCLLog.e("defenseTime == null");
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alarm_param_failed));
                    return;
                }
                // A new SmartAlarmEnable replaces the old one, so guard-sound values set earlier
                // by getFenceDetectionLinkTypeActionEnable are not carried over.
                mSmartAlarmEnable = setDefenseTimeAlarmData(cGIScheduleRequestBean);
                mView.updateFenceDetectionScheduleAlarmPlan(mSmartAlarmEnable);
            }

            @Override
            public void onFail(int errorCode, String resultMessage) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure the view receives null and mSmartAlarmEnable keeps its previous
                // value.
                mView.updateFenceDetectionScheduleAlarmPlan(null);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alarm_param_failed));
                BCLLog.e("P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter", "getFenceDetectionScheduleAlarmPlan：onFail， code = " + errorCode);
            }
        });
    }

    /**
     * Converts the device's time blocks into seven daily schedules of four rules each. Array slot
     * i holds dayOfWeek i+1, so only days 1 to 7 are used. Each day takes at most its first four
     * ranges, in list order, and fills missing slots with default rules. Any exception is
     * swallowed, and the partly filled object is returned without a time record. For example, day
     * 1 with 08:00-12:00 and 13:00-18:00 gives slot 0 the rules 28800-43200 and 46800-64800, both
     * enabled, followed by two defaults.
     */
    private SmartAlarmEnable setDefenseTimeAlarmData(CGIScheduleRequestBean defenseTime) {
        SmartAlarmEnable data = new SmartAlarmEnable();
        try {
            if (defenseTime == null) {
                BCLLog.e("defenseTime == null");
                return data;
            }
            List<CGIScheduleRequestBean.TimeBlock> timeBlockList = defenseTime.getTimeBlockList();
            if (timeBlockList == null) {
                BCLLog.e("timeBlockList == null");
                return data;
            }

            TaskSchedule[] time_records = new TaskSchedule[7];
            HashMap<Integer, List<CGIScheduleRequestBean.TimeBlock.TimeRange>> timeRangeListMap = new HashMap<>();
            //初始化Map
            for (int i = 0; i < timeBlockList.size(); i++) {
                CGIScheduleRequestBean.TimeBlock timeBlock = timeBlockList.get(i);
                if (timeBlock == null) {
                    continue;
                }
                CGIScheduleRequestBean.TimeBlock.TimeRange timeRange = timeBlock.getTimeRange();
                if (timeRange == null) {
                    continue;
                }
                int dayOfWeek = timeBlock.getDayOfWeek();
                // Groups ranges by day while keeping their arrival order; blocks without a range
                // are skipped, not counted.
                List<CGIScheduleRequestBean.TimeBlock.TimeRange> dayOfWeekTimeRangeListMap = timeRangeListMap.get(dayOfWeek);
                if (dayOfWeekTimeRangeListMap == null) {
                    dayOfWeekTimeRangeListMap = new ArrayList<>();
                    dayOfWeekTimeRangeListMap.add(timeRange);
                } else {
                    dayOfWeekTimeRangeListMap.add(timeRange);
                }
                timeRangeListMap.put(dayOfWeek,dayOfWeekTimeRangeListMap);
            }
            // Days with no blocks still get four default rules, so the view always sees seven
            // complete days unless an exception cut the build short.
            for (int i = 0; i < time_records.length; i++) {
                TaskSchedule schedule = new TaskSchedule();
                RecRule[] rec_rules = new RecRule[4];
                List<CGIScheduleRequestBean.TimeBlock.TimeRange> dayOfWeekTimeRangeListMap = timeRangeListMap.get(i + 1);
                if (dayOfWeekTimeRangeListMap == null) {
                    //初始化0点至0点
                    for (int j = 0; j < 4; j++) {
                        rec_rules[j] = new RecRule();
                    }
                }else {
                    for (int j = 0; j < 4; j++) {
                        RecRule rec;
                        if (dayOfWeekTimeRangeListMap.size() > j) {
                            rec = getRecRule(dayOfWeekTimeRangeListMap.get(j));
                        } else {
                            rec = new RecRule();
                        }
                        rec_rules[j] = rec;
                    }
                }
                schedule.setRec_rule(rec_rules);
                time_records[i] = schedule;
            }
            data.setTime_record(time_records);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Only a zero-length range is disabled. 09:00-09:00 gives enable 0, while 22:00-06:00 gives
     * 79200-21600 with enable 1, because only equality turns a range off.
     */
    private RecRule getRecRule(CGIScheduleRequestBean.TimeBlock.TimeRange timeRange) {
        RecRule timeRecRule = new RecRule();
        if (timeRange == null) {
            BCLLog.e("timeRange == null");
            return timeRecRule;
        }
        int beginTime= convertTimeStringToSeconds(timeRange.getBeginTime());// 将开始时间转换为秒数
        int endTime= convertTimeStringToSeconds(timeRange.getEndTime());;   // 将结束时间转换为秒数

        int enable= (endTime - beginTime) == 0 ? 0 : 1; // 是否启用
        timeRecRule.setEnable(enable);
        timeRecRule.setStart_time(beginTime);
        timeRecRule.setEnd_time(endTime);

        return timeRecRule;
    }

    /**
     * 将 "HH:MM" 格式的时间字符串转换为相对午夜的秒数。
     *
     * @param time "HH:MM" 格式的时间字符串。
     * @return 相对于午夜的秒数。
     */
    public static int convertTimeStringToSeconds(String time) {
        if (TextUtils.isEmpty(time)){
            return 0;
        }
        String[] parts = time.split(":");
        if (parts.length < 2){
            return 0;
        }
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        return (hours * 60 + minutes) * 60;
    }

    /**
     * 使用 Gson 实现对 CGIEventTriggerBean 对象的深拷贝.
     * @param originalBean 要拷贝的原始对象.
     * @return CGIEventTriggerBean 的一个新的、独立的拷贝.
     */
    private CGIEventTriggerBean gsonCloneCGIEventTriggerBean(CGIEventTriggerBean originalBean) {
        if (originalBean == null) {
            return null;
        }
        try {
            Gson gson1 = new Gson();
            // 先将原始对象序列化为 JSON 字符串
            String jsonString = gson1.toJson(originalBean);
            // 再将 JSON 字符串反序列化为新的对象
            return gson1.fromJson(jsonString, CGIEventTriggerBean.class);
        } catch (Exception e) {
            BCLLog.e("Gson cloning failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns only the custom list stored by refreshSpeechList; the fixed sounds are not included.
     */
    public List<Speech> getSpeechList() {
        return speechList;
    }

    @Override
    public void getSpeechList(final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getSpeechList(channelNum, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(List<Speech> speechList, List<Speech> speechFixedList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (TextUtils.isEmpty(hostId)) {
                    BCLLog.e("TextUtils.isEmpty(hostId)");
                    mView.hiddenProgressDialog();
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    BCLLog.e("host == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                fixedList = speechFixedList;
                if (speechList != null && !speechList.isEmpty()
                        && (host.getiConnType() == ConnType.ALI.getValue()
                        || host.getiConnType() == ConnType.P2PPRO.getValue())
                        && host.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    //如果支持，获取是否开启了自定义报警音功能
                    getCustomAlertToneEnable(speechList);
                } else {
                    refreshSpeechList(speechList);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // A failed load hides the dialog and keeps both previously stored lists.
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Shows the fixed sounds first, then the custom ones, and renumbers ids from 1 in that order.
     * With 2 fixed and 3 custom sounds, the ids become 1 and 2, then 3, 4 and 5. The ids are set
     * on the list entries themselves, so the stored lists see them too. A null entry keeps its
     * position, so the sound after it skips that number.
     */
    private void refreshSpeechList(List<Speech> list) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        speechList = list;
        mView.hiddenProgressDialog();
        List<Speech> soundList = new ArrayList<>();
        if (fixedList != null) {
            soundList.addAll(fixedList);
        }
        if (speechList != null) {
            soundList.addAll(speechList);
        }
        for (int i = 0; i < soundList.size(); i++) {
            Speech speech = soundList.get(i);
            if (speech == null) {
                continue;
            }
            speech.setId(i + 1);
        }
        mView.setAlertSoundList(soundList);
    }

    /** 获取是否开启了自定义报警音功能 */
    private void getCustomAlertToneEnable(List<Speech> list) {
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int abilityState) {
                if (abilityState == 1) {
                    //如果支持，设置自定义报警音数据
                    isSupportCustomAlertSound = true;
                    getCustomAlertRealNameByList(list);
                } else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechList(list);
            }
        });
    }

    /**
     * Resets the shared index so each lookup chain starts from the first speech.
     */
    private void getCustomAlertRealNameByList(List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        getCustomNameCount = 0;
        getCustomAlertRealName(tdEasyDevice, list);
    }

    /**
     * 递归请求 自定义音效 接口
     */
    private void getCustomAlertRealName(final TDEasyDevice device, final List<Speech> speechList) {
        if (speechList == null) {
            BCLLog.e("list == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        if (device == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        // Recomputed on every step from the current list size, so the completion check uses the
        // list being walked.
        customNameNeedDealCount = speechList.size();
        if (speechList.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        Speech speech = speechList.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        device.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String customAlertRealName) {
                // The index is a field, so it is checked against the list again before use in the
                // callback.
                if (speechList == null || speechList.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                Speech speech1 = speechList.get(getCustomNameCount);
                if (speech1 == null) {
                    BCLLog.e("speech == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                // Only speeches whose lookup succeeded are marked as supporting a custom name;
                // later ones stay unmarked if the chain stops early.
                speech1.setSupportCustom(true);
                speech1.setCustomName(customAlertRealName);
                getCustomNameCount = getCustomNameCount + 1;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(speechList);
                } else {
                    //这里每次都去请求 自定义音效 接口，将请求后的值进行返回
                    getCustomAlertRealName(device, speechList);
                }
            }

            @Override
            public void onError(int iErrorCode) {

                refreshSpeechList(speechList);
            }
        });
    }

}
