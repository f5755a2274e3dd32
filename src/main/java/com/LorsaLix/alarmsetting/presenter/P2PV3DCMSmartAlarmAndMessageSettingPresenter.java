/*
 * Drives an alarm-settings screen for one device. Each public method checks that a view is
 * attached and that a device handle exists, shows a progress dialog, and sends one asynchronous
 * request through TDEasyDevice. Most callbacks first check that onDetach has not cleared the view,
 * then hide the dialog and pass the result to the view. getEasyDevice must run first, because it
 * stores hostId and the device handle that most methods need; setChannelNo supplies the channel
 * used by setAlarmArea, getMotionDetection and the follow-up read in getCurrentFlightMode. Several
 * requests chain into further requests, and the flag isFinishChannelEnable, set once the
 * channel-enable config load ends, decides whether later ability callbacks may close the shared
 * progress dialog.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMSmartAlarmAndMessageSettingModel;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * 智能告警和消息设置类：p2p_v3
 */

public class P2PV3DCMSmartAlarmAndMessageSettingPresenter implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmPresenter {

    /**
     * Context handed to the channel-enable decoder in channelEnableGetConfig; user-facing strings
     * are looked up through BCLStringUtils instead.
     */
    private Context mContext;
    /**
     * Device handle resolved by getEasyDevice; until that runs it is null, and most methods stop
     * early with a cannot-set message or a log line.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Screen view; onDetach sets it to null, and async callbacks check it (directly or through
     * isViewAttach) before touching the UI, so late answers after detach are dropped.
     */
    private P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmView mView;
    private P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmModel model;

    /**
     * Created once in the constructor and used by checkIsSupportDirectOpen to decide how an alarm
     * type may be switched on.
     */
    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;

    /**
     * Cached smart-area settings, filled by getSmtAlarmArea or setSmtAlarmArea; setAlarmArea
     * writes this same object back to the device and gives up while it is null.
     */
    private SmtAlarmArea mSmtAlarmArea;//智能防区信息

    //设备推送
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    /**
     * Target push state computed by setDeviceNoticeEnabled and read again by its callbacks;
     * getDeviceNoticeList uses a local variable of the same name and does not change this field.
     */
    private boolean noticeEnabled; //设备推送通知的开关
    /**
     * Custom speech list last passed to refreshSpeechList, kept without the fixed entries that the
     * view's list also contains.
     */
    private List<Speech> speechList;
    /**
     * Fixed speeches from the latest getSpeechList answer; refreshSpeechList places them ahead of
     * the custom ones.
     */
    private List<Speech> fixedList;
    /**
     * Set by getEasyDevice and used to look up the Host in getSpeechList and getAlertSoundAbility.
     */
    private String hostId;
    /**
     * Index of the next speech whose custom name is requested; reset to 0 at the start of each
     * lookup chain and raised by one after each successful answer.
     */
    private int getCustomNameCount;

    /**
     * Size of the list being named; the lookup chain ends when getCustomNameCount reaches it.
     */
    private int customNameNeedDealCount;

    private boolean supportFollow;

    /**
     * Latest motion-detection settings read by getMotionDetection, stored before they are shown.
     */
    private CGIMotionDetectionBean motionDetectionBean;

    /**
     * Channel set by setChannelNo; setAlarmArea, getMotionDetection and the follow-up in
     * getCurrentFlightMode use it instead of a channel argument.
     */
    private int channelNo;

    private static final int DCM_GUARD_MODEL = 2;

    /**
     * Becomes true when channelEnableGetConfig finishes (success or a final error); until then the
     * ability and enable callbacks leave the progress dialog open so the channel load keeps it on
     * screen. onDetach sets it back to false.
     */
    private boolean isFinishChannelEnable;
    private int prevEndTime;
    private int prevBeginTime;

    /**
     * Builds the model and the computing-power helper at once; the device handle is not resolved
     * here, so getEasyDevice has to be called before any device request.
     */
    public P2PV3DCMSmartAlarmAndMessageSettingPresenter(Context context, P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmView view) {
        this.mView = view;
        this.mContext = context;
        this.model = new P2PV3DCMSmartAlarmAndMessageSettingModel();
        this.deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    /**
     * Clears the view so callbacks arriving later return early, drops the model and resets
     * isFinishChannelEnable so dialogs are again held until a channel config load completes.
     */
    @Override
    public void onDetach() {
        this.mView = null;
        this.model = null;
        isFinishChannelEnable = false;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 设置告警开关
     *
     * @param channelNum
     * @param alarmType
     * @param smartAlarmEnable
     */
    @Override
    public void onClickSetAlarm(final int channelNum, final int alarmType, final SmartAlarmEnable smartAlarmEnable) {
        // Writes one smart-alarm enable config. On the chained path the dialog stays open through
        // both writes, because setAlarmArea closes it itself.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_cannot_set));
            return;
        }

        // The channel auth is read before the request because the success callback needs
        // isEnableIntelAlarm to decide whether to also write the smart area; a null auth aborts
        // before any dialog is shown.
        final TDChannelAuth channelAuth = tdEasyDevice.getChannelAuth(channelNum);
        if (channelAuth == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        // Hidden again in each callback branch, or by setAlarmArea when the area write follows.
        mView.showMyProgressDialog();
        tdEasyDevice.setSmartAlarmEnable(channelNum, alarmType, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(int resultCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                if (resultCode == 0) {
                    // Chains into setAlarmArea only when the config supports multi-line areas, the
                    // alarm type is 1 and the channel allows intelligent alarms; for example type
                    // 3, or a channel without intelligent alarm, reports success right here. On
                    // the chained path the view update waits until the area write succeeds.
                    if (smartAlarmEnable != null && smartAlarmEnable.isSupportMultiLineEnable() && alarmType == 1 && channelAuth.isEnableIntelAlarm()) {
                        setAlarmArea(smartAlarmEnable);
                    } else {
                        mView.hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_setting_success));
                        mView.updateSmartAlarmEnable(smartAlarmEnable);
                    }
                } else {
                    // A returned request with a non-zero result code counts as a failure, the same
                    // as onError.
                    mView.hiddenProgressDialog();
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    /**
     * 获取设备推送信息列表
     *
     * @param strDevId
     * @param alarmEnable
     * @param strChannelNum
     */
    @Override
    public void getDeviceNoticeList(String strDevId, final AlarmEnable alarmEnable, final int strChannelNum) {
        // Reads the device push settings for one channel and alarm type and reports only whether
        // push is on; the matching entry is cached for onClickSetAlarmReceivePush.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        // The alarm type from alarmEnable is narrowed to int for the request, while the comparison
        // below uses the unnarrowed value.
        tdEasyDevice.getProDeviceNoticeList(strChannelNum, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> noticeInfoList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // Defaults to off, so a list without an entry of the matching alarm type shows
                // push as disabled.
                boolean noticeEnabled = false;
                if (noticeInfoList != null) {
                    for (int i = 0; i < noticeInfoList.size(); i++) {
                        TDAliDeviceNoticeInfo dcmAliDeviceNoticeInfo = noticeInfoList.get(i);
                        // The first entry whose alarm type equals the enable's type is cached in
                        // deviceNoticeInfo; when no entry matches, the entry cached by an earlier
                        // call stays in place.
                        if (alarmEnable.getType() == dcmAliDeviceNoticeInfo.getAlarmType()) {
                            deviceNoticeInfo = dcmAliDeviceNoticeInfo;
                            noticeEnabled = dcmAliDeviceNoticeInfo.isNoticeEnabled();
                            break;
                        }
                    }

                    mView.setPushEnableState(noticeEnabled);
                } else {
                    // A null list is shown as push disabled, like an error.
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

    /**
     * 获取智能防区信息
     *
     * @param channelNo
     */
    public void getSmtAlarmArea(int channelNo) {
        // Loads the smart-area settings into mSmtAlarmArea so a later setAlarmArea can write them
        // back; nothing is passed to the view on success.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSmtAlarmArea(channelNo, new TDSDKListener.TDGetSmtAlarmAreaCallBack() {
            @Override
            public void onSuccess(SmtAlarmArea alarmArea) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // A null area keeps whatever was cached before and reports a read failure.
                if (alarmArea == null) {
                    BCLLog.e("alarmArea==null");
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alarm_param_failed));
                    return;
                }
                mSmtAlarmArea = alarmArea;
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alarm_param_failed));
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * 智能防区信息设置
     *
     * @param smartAlarmEnable
     */
    public void setAlarmArea(final SmartAlarmEnable smartAlarmEnable) {
        // Called from onClickSetAlarm's success path while the dialog is already showing, so each
        // early return hides it. It writes the channel stored by setChannelNo, not the channel
        // number given to onClickSetAlarm.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.hiddenProgressDialog();
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // Without an earlier getSmtAlarmArea or setSmtAlarmArea there is nothing to write; the
        // dialog closes and the user sees no message.
        if (mSmtAlarmArea == null) {
            mView.hiddenProgressDialog();
            BCLLog.e("mSmtAlarmArea == null");
            return;
        }

        tdEasyDevice.setSmtAlarmArea(channelNo, mSmtAlarmArea, new TDSDKListener.TDSetSmtAlarmAreaCallBack() {
            @Override
            public void onSuccess(int resultCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // The enable change has already been accepted by the device here; a non-zero code
                // only means the area write failed, and the view keeps its old enable state.
                if (resultCode != 0) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_setting_success));
                    mView.updateSmartAlarmEnable(smartAlarmEnable);
                }

            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    /**
     * Replaces the cached area that setAlarmArea writes and getSmtAlarmArea() returns.
     */
    public void setSmtAlarmArea(SmtAlarmArea smtAlarmArea) {
        mSmtAlarmArea = smtAlarmArea;
    }

    @Override
    public SmtAlarmArea getSmtAlarmArea() {
        return mSmtAlarmArea;
    }

    /**
     * Must run before the other device methods: it stores hostId for Host lookups and resolves the
     * handle from the SDK singleton; later methods null-check that handle.
     */
    @Override
    public void getEasyDevice(String hostId) {
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    /**
     * Returns the custom list kept by refreshSpeechList, without the fixed entries.
     */
    public List<Speech> getSpeechList() {
        return speechList;
    }

    /**
     * 获取语音列表
     *
     * @param channelNo
     */
    @Override
    public void getSpeechList(int channelNo) {
        // Loads the alert sounds for a channel. The result either goes straight to
        // refreshSpeechList or first through the custom-tone check and the per-speech name
        // lookups.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSpeechList(channelNo, new TDSDKListener.TDGetSpeechListCallBack() {
            @Override
            public void onSuccess(List<Speech> list, List<Speech> fixedSpeechList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                if (TextUtils.isEmpty(hostId)) {
                    BCLLog.e("TextUtils.isEmpty(hostId)");
                    mView.hiddenProgressDialog();
                    return;
                }

                // The Host is needed for its connection and device type, which decide whether
                // custom names are fetched; without it the dialog closes and no list is shown.
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (host == null) {
                    BCLLog.e("host == null");
                    mView.hiddenProgressDialog();
                    return;
                }
                // Stored before branching, so refreshSpeechList can put the fixed entries first
                // whichever path reaches it.
                fixedList = fixedSpeechList;
                // Custom names are fetched only for a non-empty custom list on an ALI or P2PPRO
                // connection to an IP camera; other combinations show the list as the device
                // returned it.
                if (list != null && list.isEmpty() == false
                        && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
                        && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                    getCustomAlertToneEnable(list);
                } else {
                    refreshSpeechList(list);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * Last step of the speech chain: keeps the custom list in the field, then builds a new list
     * with the fixed entries first and the custom entries after, and numbers them from 1. With 2
     * fixed and 3 custom speeches, the fixed ones get ids 1 and 2 and the custom ones 3 to 5.
     * setId changes the Speech objects themselves, so the lists they came from see the new ids
     * too.
     */
    private void refreshSpeechList(List<Speech> list) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        speechList = list;
        mView.hiddenProgressDialog();
        // This local list hides the field, which keeps only the custom entries.
        List<Speech> speechList = new ArrayList<Speech>();
        if (fixedList != null) {
            speechList.addAll(fixedList);
        }

        if (list != null) {
            speechList.addAll(list);
        }
        for (int i = 0; i < speechList.size(); i++) {
            Speech speech = speechList.get(i);
            // A null entry gets no id but still takes up its position, so the entries after it
            // keep their position-based numbers.
            if (speech != null) {
                speech.setId(i + 1);
            }
        }

        mView.setAlertSoundList(speechList);
    }


    /**
     * An ability value of 1 turns on the per-speech name lookups; any other value, or an error,
     * shows the list without custom names. These callbacks do not check the view themselves; the
     * methods they call do.
     */
    private void getCustomAlertToneEnable(final List<Speech> list) {
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int value) {
                if (value == 1) {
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
     * Resets the lookup index to 0 before starting, so a new chain always begins at the first
     * speech.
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
     * Fetches names one speech at a time: each success stores the name, raises getCustomNameCount
     * and calls this method again until the count equals the list size. For a list of 3, the
     * device is asked with numbers 1, 2 and 3 in turn, each with that speech's channel. Only one
     * request is open at a time, because the next one is sent from the previous callback.
     */
    private void getCustomAlertRealName(final TDEasyDevice easyDevice, final List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        if (easyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        // Recomputed on every step from the current list size; the chain stops when the counter
        // reaches it.
        customNameNeedDealCount = list.size();
        // Guards the index; ending here closes the dialog without calling refreshSpeechList, so
        // the view receives no list.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        Speech speech = list.get(getCustomNameCount);
        if (speech == null) {
            BCLLog.e("speech == null");
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        // The number sent to the device is the 1-based list position; the third argument is always
        // 1.
        easyDevice.getCustomAlertRealName(speech.getChannelNum(), getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String customAlertRealName) {
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }

                Speech speech = list.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                // Marks the speech as custom and stores the returned name on the shared object, so
                // the final refresh shows it.
                speech.setSupportCustom(true);
                speech.setCustomName(customAlertRealName);
                ++getCustomNameCount;
                // Equal counts mean every entry has been named; for example, after the third
                // success on a 3-entry list the count is 3 and the list is shown.
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(easyDevice, list);
                }
            }

            @Override
            public void onError(int errorCode) {
                // An error ends the chain early and shows the list with the names fetched so far;
                // the remaining entries keep their device data.
                refreshSpeechList(list);
            }
        });
    }

    /**
     * 获取告警声音能力获取
     *
     * @param alarmType
     * @param channelNo
     */
    @Override
    public void getAlertSoundAbility(int alarmType, int channelNo) {
        // Chooses the sound-ability path from the Host's device type. NetVideoServer devices first
        // set the linkage-capture row from isSnapEnable, and query the sound ability only when
        // intelligent linkage is supported. Other device types query it directly.
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // hostId comes from getEasyDevice; a missing Host reports cannot-set.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            if (tdEasyDevice.isSnapEnable()) {
                mView.updateLinkageCaptureVisiblity(View.VISIBLE);
            } else {
                mView.updateLinkageCaptureVisiblity(View.GONE);
            }

            if (tdEasyDevice.isSupportIntellectLink(channelNo, alarmType)) {
                getAlertSoundData(alarmType, channelNo);
            } else {
                // Without intelligent linkage the record row is shown, the sound row is hidden,
                // and no request is made.
                mView.updateRecordVisible(View.VISIBLE);
                mView.updateAlertSoundView(false);
            }
        } else {
            getAlertSoundData(alarmType, channelNo);
        }
    }

    /**
     * Reads the alert-sound ability bits and sets the record, sound and follow rows; when sound is
     * supported it goes on to load the speech list.
     */
    private void getAlertSoundData(final int alarmType, final int viewChannelNo) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getAlertSoundAbility(viewChannelNo, alarmType, new TDSDKListener.TDGetAlertSoundAbilityListener() {
            @Override
            public void onSuccess(int abilityValue) {
                if (!isViewAttach()) {
                    return;
                }

                // Bit 0 is sound, bit 7 record and bit 6 follow. For example, 193 (binary
                // 11000001) gives sound 1, record 1 and follow 1, and 65 (binary 01000001) gives
                // sound 1, record 0 and follow 1.
                int soundAbility = abilityValue & 0x1;
                int recordAbility = (abilityValue >> 7) & 0x1;
                int followAbility = (abilityValue >> 6) & 0x1;
                // Before the channel-enable config has loaded, that request owns the dialog, so it
                // is left open here.
                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }

                if (recordAbility == 1) {
                    mView.updateRecordVisible(View.VISIBLE);
                } else {
                    mView.updateRecordVisible(View.GONE);
                }

                // && binds tighter than ||, so this reads as (type 1 without intelligent alarm on
                // the channel) or type 3; in both cases the sound and follow rows are hidden,
                // whatever the ability bits say.
                if (alarmType == 1 && !tdEasyDevice.getChannelAuth(viewChannelNo).isEnableIntelAlarm() || alarmType == 3) {
                    mView.updateAlertSoundView(false);
                    mView.setFollowVisible(false);
                } else {
                    if (soundAbility == 1) {
                        mView.updateAlertSoundView(true);
                        // A supported sound ability starts the speech-list chain, which opens its
                        // own progress dialog.
                        getSpeechList(viewChannelNo);
                    } else {
                        mView.updateAlertSoundView(false);
                    }
                    mView.setFollowVisible(followAbility == 1);
                }

            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }

                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_sound_ability_failed));
            }
        });
    }

    /**
     * 获取智能告警配置
     *
     * @param viewAlarmType
     * @param viewChannelNo
     */
    @Override
    public void getSmartAlarmEnable(final int viewAlarmType, final int viewChannelNo) {
        // Reads the smart-alarm config, shows it, and for channels with smart areas goes on to
        // read the multi-line area ability and the smart mute ability.
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSmartAlarmEnable(viewChannelNo, viewAlarmType, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                if (mView == null) {
                    return;
                }

                // Checked again because the condition below dereferences the handle for the
                // channel auth and the device type.
                if (tdEasyDevice == null) {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
                    return;
                }

                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }
                mView.updateSmartAlarmEnable(smartAlarmEnable);

                // Grouped as (type 1 with intelligent alarm on a device that is not a
                // NetVideoServer) or (intelligent linkage supported for this channel and type);
                // either one opens the defense-area path.
                if (viewAlarmType == 1 && tdEasyDevice.getChannelAuth(viewChannelNo).isEnableIntelAlarm() && tdEasyDevice.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() || tdEasyDevice.isSupportIntellectLink(viewChannelNo, viewAlarmType)) {
                    // Both follow-up reads show the dialog, and each hides it when its own answer
                    // arrives.
                    getGuiVcaSmartAreaMultiLineEnable(viewChannelNo);
                    getSmartMuteEnable();
                } else {
                    // Channels that fail both conditions hide the defense-area view and make no
                    // further request.
                    mView.showDefenseAreaView(false);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }

                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alarm_param_failed));
            }
        });
    }

    /**
     * 获取设备是否有此告警的推送通知信息
     *
     * @param hostId
     * @param alarmEnable 告警开关
     * @return
     */
    @Override
    public boolean isShowDeviceNotice(String hostId, AlarmEnable alarmEnable) {
        // Push settings are offered only when the Host is known, has an owner id, uses an ALI
        // connection and its alarm enable supports mobile push; any missing piece gives false.
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null || host.getStrOwnerId() == null) {
            BCLLog.e("host == null || host.getStrOwnerId() == null");
            return false;
        }

        return host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && alarmEnable.isSupportMobilePush();
    }

    @Override
    public void setDeviceNoticeEnabled(String hostId, int channelNum, final AlarmEnable alarmEnable) {
        // Toggles push for one alarm, starting from the state cached in the enable's mobile push
        // info rather than from deviceNoticeInfo.
        if (mView == null || hostId == null || tdEasyDevice == null || alarmEnable == null) {
            BCLLog.e("mView == null || hostId == null || tdEasyDevice == null || alarmEnable == null");
            return;
        }
        mView.showMyProgressDialog();
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }
        List<Channel> channelList = host.getChannels();
        if (channelList == null) {
            BCLLog.e("channels == null");
            mView.hiddenProgressDialog();
            return;
        }
        String xChannelId = "";
        // Maps the channel number to the channel's string id, which the notice request expects; a
        // number with no match leaves it empty. The loop does not stop at a match, so the last
        // channel with that number wins.
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            if (channelNum == channel.getiNum()) {
                xChannelId = channel.getStrId();
            }
        }
        String eventId = "";
        int alarmChannelNum = 0;
        noticeEnabled = false;
        // Event id, current state and the value sent as the alarm channel number all come from the
        // enable's push info. Without that info the request goes out with an empty event id and 0,
        // and the previous state counts as off, so the toggle asks to enable.
        TDAliDeviceNoticeInfo dcmAliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
        if (dcmAliDeviceNoticeInfo != null) {
            eventId = dcmAliDeviceNoticeInfo.getEventId();
            noticeEnabled = dcmAliDeviceNoticeInfo.isNoticeEnabled();
            alarmChannelNum = dcmAliDeviceNoticeInfo.getAlarmType();
        }
        // 切换推送开关，成功后以新状态更新
        noticeEnabled = !noticeEnabled;
        // pushEnable is the value sent; the callbacks read the field, which holds the same value
        // unless another toggle runs first.
        boolean pushEnable = noticeEnabled;
        tdEasyDevice.setDeviceNoticeEnabled(xChannelId, eventId, pushEnable, alarmChannelNum, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                // On success the cached push info is updated in place, so the next toggle starts
                // from the new state: off then on then off again.
                if (alarmEnable != null) {
                    TDAliDeviceNoticeInfo dcmAliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
                    if (dcmAliDeviceNoticeInfo != null) {
                        dcmAliDeviceNoticeInfo.setNoticeEnabled(noticeEnabled);
                    }
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeSuccess(noticeEnabled);
                }
            }

            @Override
            public void onError(int errorCode) {
                // On failure the push info keeps its old state, so the next call recomputes the
                // toggle from that older value.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeFailure();

                }
            }
        });

    }

    /**
     * 告警开关设置
     *
     * @param alarmType
     * @param openState
     * @param channelNum
     */
    @Override
    public void onClickSetOpenState(final int alarmType, final int openState, int channelNum) {
        // Writes the on/off enable of one alarm type. Success is reported as openState == 1
        // without looking at resultCode, and a failure gives the view the alarm type and error
        // code.
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.setP2PAlarmEnable(alarmType, openState, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {

            @Override
            public void onSuccess(int resultCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess(openState == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                BCLLog.d("errorCode = " + errorCode);
                mView.hiddenProgressDialog();
                mView.setChannelEnableFailure(alarmType, errorCode);
            }
        });


    }

    @Override
    public String getTitleString(int alarmType, boolean isShowSmartAlarm) {
        // Type 1 picks the smart-alarm title when isShowSmartAlarm is set, otherwise
        // p2pv3_dcm_mobile_alarm_set; type 3 picks the cover title, and any other type gets an
        // empty string.
        if (alarmType == 1) {
            if (isShowSmartAlarm) {
                return BCLStringUtils.getString(R.string.p2pv3_dcm_smart_alarm_set);
            }
            return BCLStringUtils.getString(R.string.p2pv3_dcm_mobile_alarm_set);

        } else if (alarmType == 3) {
            return BCLStringUtils.getString(R.string.p2pv3_dcm_cover_alarm_set);
        }
        return "";
    }


    /**
     * 请求设备是否支持多边形防区
     *
     * @param channelNo
     */
    @Override
    public void getGuiVcaSmartAreaMultiLineEnable(int channelNo) {
        // A value of 1 means multi-line smart areas are supported. Success and error both end by
        // showing the defense-area view; an error just treats multi-line as unsupported.
        if (mView == null) {
            BCLLog.e("mView==null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice==null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getGuiVcaSmartAreaMultiLineEnable(channelNo, new TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener() {
            @Override
            public void onSuccess(int value) {
                if (mView == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onGuiVcaSmartAreaMultiLineEnable(value == 1);
                mView.showDefenseAreaView(true);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView==null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onGuiVcaSmartAreaMultiLineEnable(false);
                mView.showDefenseAreaView(true);
            }
        });
    }

    /**
     * Reads the smart mute ability; 1 enables the option, and any other value or an error disables
     * it, after which the view decides whether to show the mute row. It uses tdEasyDevice without
     * its own null check; getSmartAlarmEnable calls it after checking the handle.
     */
    public void getSmartMuteEnable() {
        if (mView == null) {
            BCLLog.e("mView==null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getSmartMuteEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int abilityValue) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.setSmartMuteEnable(abilityValue == 1);
                mView.isShowSmartMuteView();
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setSmartMuteEnable(false);
                mView.isShowSmartMuteView();
            }
        });
    }

    /**
     * 是否支持 智能防区和智能告警联动功能
     *
     * @param alarmType 告警的定义
     * @param channelNo 通道号
     * @return true:支持智能告警联动、智能防区
     */
    @Override
    public boolean isSupportIntellectLink(int alarmType, int channelNo) {
        // The argument order differs from the device call: this method takes alarm type first,
        // while isSupportIntellectLink on the device takes the channel first.
        if (tdEasyDevice == null) {
            return false;
        }

        return tdEasyDevice.isSupportIntellectLink(channelNo, alarmType);
    }

    /**
     * 获取联动白光灯能力
     *
     * @param alarmType
     * @param channelNo
     */
    @Override
    public void getWhiteLightAbility(final int alarmType, final int channelNo) {
        // Only type 1 on a channel with intelligent alarm is queried; for anything else nothing is
        // requested and the view keeps its state. An ability of 1 continues to the fill-light mode
        // read, which decides whether the white-light row is shown; any other answer hides the
        // row.
        if (!isViewAttach()) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (alarmType == 1 && tdEasyDevice.getChannelAuth(channelNo).isEnableIntelAlarm()) {
            mView.showMyProgressDialog();
            tdEasyDevice.getLinkWhiteLightAbility(channelNo, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int value) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    if (value == 1) {
                        getCurrentFlightMode(alarmType, channelNo);
                    } else {
                        if (isFinishChannelEnable) {
                            mView.hiddenProgressDialog();
                        }
                        mView.showLinkWhiteLightView(false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    if (isFinishChannelEnable) {
                        mView.hiddenProgressDialog();
                    }
                    mView.showLinkWhiteLightView(false);
                }
            });
        }
    }

    /**
     * 获取联动红蓝灯能力
     *
     * @param alarmType
     * @param channelNo
     */
    @Override
    public void getRedAndBlueLightAbility(int alarmType, int channelNo) {
        // Same gate as getWhiteLightAbility, but the answer sets the red-and-blue light row
        // directly: 1 shows it, anything else or an error hides it, and no further request
        // follows.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (alarmType == 1 && tdEasyDevice.getChannelAuth(channelNo).isEnableIntelAlarm()) {
            mView.showMyProgressDialog();
            tdEasyDevice.getRedAndBlueLightAbility(channelNo, new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int value) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    if (value == 1) {
                        if (isFinishChannelEnable) {
                            mView.hiddenProgressDialog();
                        }
                        mView.showLinkRedBlueLightView(true);
                    } else {
                        if (isFinishChannelEnable) {
                            mView.hiddenProgressDialog();
                        }
                        mView.showLinkRedBlueLightView(false);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (!isViewAttach()) {
                        return;
                    }
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    if (isFinishChannelEnable) {
                        mView.hiddenProgressDialog();
                    }
                    mView.showLinkRedBlueLightView(false);
                }
            });
        }
    }

    /**
     * Reads the current fill-light mode to decide the white-light row: values 1 and 3 hide it, and
     * every other value, such as 2, shows it. Either way it then reads whether the alarm switch is
     * editable, for the channel stored by setChannelNo rather than the channelNo argument.
     */
    public void getCurrentFlightMode(final int alarmType, final int channelNo) {
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // An empty bean goes out with the request; the mode comes back in the bean given to
        // onSuccess.
        CGICommonEnableBean commonEnableEntity = new CGICommonEnableBean();
        tdEasyDevice.getOrSetFillLightMode(channelNo, 1, commonEnableEntity, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSetResponseSuccess(ResponseStatusBean entity) {

            }

            @Override
            public void onSuccess(CGICommonEnableBean commonEnableEntity) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // A null answer hides the white-light row and skips the editable-state read.
                if (commonEnableEntity == null) {
                    mView.showLinkWhiteLightView(false);
                    return;
                }
                if (commonEnableEntity.getValue() == 1 || commonEnableEntity.getValue() == 3) {
                    mView.showLinkWhiteLightView(false);
                    getAlarmStateIsClickable(alarmType, P2PV3DCMSmartAlarmAndMessageSettingPresenter.this.channelNo);
                } else {
                    mView.showLinkWhiteLightView(true);
                    getAlarmStateIsClickable(alarmType, P2PV3DCMSmartAlarmAndMessageSettingPresenter.this.channelNo);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showLinkWhiteLightView(false);
            }
        });

    }

    /**
     * 获取告警类型是否点击
     *
     * @param alarmType
     * @param channelNo
     */
    @Override
    public void getAlarmStateIsClickable(final int alarmType, final int channelNo) {
        // Decodes two flags from the returned value: bit 0 clear makes the first argument true,
        // and bit 1 clear makes the second true. For value 2 (binary 10) the view gets true and
        // false; for 0 it gets true twice. The constant 73845 is passed to the device unchanged.
        if (!isViewAttach()) {
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        tdEasyDevice.getEnableIsEditable(channelNo, 73845, new TDSDKListener.TDGetCommonEnableCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean commonEnableEntity) {
                if (mView == null) {
                    return;
                }

                // A null bean closes the dialog but leaves the editable state as it was.
                if (commonEnableEntity == null) {
                    mView.hiddenProgressDialog();
                    return;
                }
                int value = commonEnableEntity.getValue();
                int isSupportAlarmClickable = (commonEnableEntity.getValue() >> 1) & 0x1;
                mView.setAlarmStateEditable((value & 0x1) == 0, isSupportAlarmClickable == 0);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    return;
                }

                // On error both flags default to editable.
                mView.setAlarmStateEditable(true, true);
            }
        });
    }

    /**
     * Loads the enable config of every alarm type for the Host's channels and sets
     * isFinishChannelEnable, which from then on lets the other callbacks close the shared dialog.
     */
    @Override
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.channelEnableGetConfigError();
            return;
        }

        if (host == null) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();

        // Copies the device's current alarm, type, intelligent-alarm and channel-count values into
        // the Host first, so the decoder receives a Host that matches the device.
        host.setChannelAlarmTypeEnable(tdEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(tdEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(tdEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(tdEasyDevice.getiChannelCount());

        // The request lists every channel number of the Host, as built by getChannelINumList.
        tdEasyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray array) {
                if (!isViewAttach()) {
                    return;
                }

                isFinishChannelEnable = true;
                mView.hiddenProgressDialog();
                try {
                    // A decode exception is reported to the view as a config error instead of a
                    // result.
                    List<Channel> list = P2PV3DCMAlarmEnableDecodeUtils.decode(host, mContext, array, false);
                    if (mView != null) {
                        mView.channelEnableGetConfigResult(list);
                    }
                } catch (Exception e) {
                    mView.channelEnableGetConfigError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }

                mView.hiddenProgressDialog();
                //尝试重新获取
                if (errorCode == 10086) {
                    // Error code 10086 sends the same request again at once, with a new dialog;
                    // each further 10086 repeats this, and only a success or another code ends the
                    // cycle and sets isFinishChannelEnable.
                    channelEnableGetConfig(host, channelNum);
                } else {
                    isFinishChannelEnable = true;
                    mView.channelEnableGetConfigError();
                }

            }
        });
    }

    /**
     * Collects the iNum of each non-null channel in list order; a null Host or null channel list
     * gives an empty list, never null.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> iNumList = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return iNumList;
        }
        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            return iNumList;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel data = channels.get(i);
            if (data == null) {
                continue;
            }
            iNumList.add(data.getiNum());
        }
        return iNumList;
    }

    /**
     * 获取识别告警能力
     *
     * @param alarmType
     * @param isSupport
     * @param channelNo
     */
    @Override
    public void getInentifyAlarmAbility(int alarmType, boolean isSupport, int channelNo) {
        // Shows which target types (people, motor vehicles, non-motor vehicles) the channel can
        // recognise; types other than 1, or isSupport false, hide all three without a request.
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (alarmType != 1 || !isSupport) {
            mView.showIdentifyAlarmType(false, false, false);
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getIdentifyAlarmTypeAbility(channelNo, new TDSDKListener.TDGetIdentifyAlarmCallBack() {
            @Override
            public void onSuccess(boolean isSupportPeople, boolean isSupportMotionVehicle, boolean isSupportNonMotionVehicle) {
                if (mView == null) {
                    return;
                }
                mView.showIdentifyAlarmType(isSupportPeople, isSupportMotionVehicle, isSupportNonMotionVehicle);

                if (isSupportPeople || isSupportMotionVehicle || isSupportNonMotionVehicle) {
                    // Motion detection is loaded only when at least one target type is supported;
                    // it reads the channel stored by setChannelNo.
                    getMotionDetection();
                }
            }

            @Override
            public void onError(int errorCode, String result) {
                if (mView == null) {
                    return;
                }
                mView.showIdentifyAlarmType(false, false, false);
            }
        });
    }

    /**
     * Writes the motion-detection bean for the given channel. Failures appear as toasts, not view
     * messages, and on success the three flags of the bean that was written, not a fresh read, go
     * to the view.
     */
    @Override
    public void setMotionDetection(int channelNo, final CGIMotionDetectionBean motionDetectionBean) {
        if (mView == null) {
            return;
        }

        if (tdEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_notonline));
            return;
        }

        if (motionDetectionBean == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setMotionDetection(channelNo, motionDetectionBean, new TDSDKListener.TDSetMotionDetectionCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.setMotionDetectionSuccess(motionDetectionBean.isAllEnabled(), motionDetectionBean.isEnabled(), motionDetectionBean.isCarEnabled());
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (mView == null) {
                    return;
                }

                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }

        });
    }

    /**
     * 告警时间段处理
     */
    @Override
    public void alertTimeState(SmartAlarmEnable smartAlarmEnable) {
        // Adds up the enabled rules of every schedule into one total for showTimeState. Rules are
        // taken in array order and prevEndMin starts again at 0 for each schedule, so gaps are
        // only measured inside a schedule.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        TaskSchedule[] timeRecord = smartAlarmEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("timeRecord == null");
            return;
        }

        int allDurTime = 0;
        int prevEndMin = 0;
        int curStartMin = 0;
        int curEndMin = 0;
        int minInterval = 0;


        for (int i = 0; i < timeRecord.length; i++) {
            TaskSchedule timeSchedule = timeRecord[i];
            if (timeSchedule == null) {
                continue;
            }
            RecRule[] recRuleArray = timeSchedule.getRec_rule();
            if (recRuleArray == null) {
                BCLLog.e("recRuleArray == null");
                continue;
            }

            prevEndMin = 0;
            for (RecRule recRule : recRuleArray) {
                if (recRule == null) {
                    continue;
                }

                // Disabled rules add nothing and do not move prevEndMin, so the gap check compares
                // against the last enabled rule.
                if (recRule.getEnable() == 0) {
                    continue;
                }
                curStartMin = recRule.getStart_time();
                curEndMin = recRule.getEnd_time();
                // A rule starting exactly 60 after the previous end also counts that gap: prev end
                // 3540 and next start 3600 add 60 before the rule's own length. For the first rule
                // prevEndMin is 0, so a start of 60 adds 60 too.
                if (curStartMin - prevEndMin == 60) {
                    allDurTime += 60;
                }
                allDurTime = allDurTime + (curEndMin - curStartMin);
                prevEndMin = recRule.getEnd_time();

            }

            // Takes the minute within the hour of the schedule's last end: 86340 % 3600 = 3540 and
            // 3540 / 60 = 59, so 60 more is added. A schedule with no enabled rule leaves
            // prevEndMin at 0 and adds nothing.
            minInterval = prevEndMin % 3600 / 60;
            if (minInterval == 59) {
                allDurTime += 60;
            }
        }
        mView.showTimeState(allDurTime);
    }

    /**
     * Sets the channel that setAlarmArea, getMotionDetection and getCurrentFlightMode's follow-up
     * read use instead of a channel argument, so it must be set before those run.
     */
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }


    /**
     * Reads motion detection for the stored channel, caches the result in motionDetectionBean and
     * shows it; a failure is shown as a toast.
     */
    private void getMotionDetection() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getMotionDetection(channelNo, new TDSDKListener.TDGetMotionDetectionCallBack() {

            @Override
            public void onSuccess(CGIMotionDetectionBean motionDetectionBean) {
                if (mView == null) {
                    return;
                }
                P2PV3DCMSmartAlarmAndMessageSettingPresenter.this.motionDetectionBean = motionDetectionBean;
                mView.hiddenProgressDialog();
                mView.showAlarmTypeDate(motionDetectionBean);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_identify_alarm_faild));
            }
        });
    }

    /**
     * 获取是否支持全彩
     *
     * @param channelNo
     */
    @Override
    public void getIsSupportFillLightMode(final int channelNo) {
        // Only a device that reports full-color support gets the four flags passed to the view and
        // its current mode read; otherwise, and on error, the view hears nothing.
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        tdEasyDevice.getIsSupportFillLightMode(channelNo, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportAuto, boolean isSupportClose, boolean isSupportFull, boolean isSupportBlackWhite) {

                if (isSupportFull) {
                    if (mView != null) {
                        mView.setIsSupportFillLightMode(isSupportAuto, isSupportClose, isSupportFull, isSupportBlackWhite);
                    }

                    getOrSetFillLightMode(channelNo);
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * A mode value of 2 marks full color as selected and any other value unselects it; a null
     * answer or an error leaves the view unchanged.
     */
    private void getOrSetFillLightMode(final int channelNo) {
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        CGICommonEnableBean commonEnableBean = new CGICommonEnableBean();
        tdEasyDevice.getOrSetFillLightMode(channelNo, 1, commonEnableBean, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSuccess(CGICommonEnableBean commonEnableBean) {
                if (commonEnableBean == null) {
                    BCLLog.e("commonEnableBean == null");
                    return;
                }

                int value = commonEnableBean.getValue();
                if (mView != null) {
                    mView.setSelectedFullColorMode(value == 2);
                }
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onSetResponseSuccess(ResponseStatusBean responseStatusEntity) {

            }
        });
    }

    /**
     * 获取告警事件配置
     *
     * @param alarmType
     * @param channelNum
     */
    @Override
    public void getAlarmEventConfig(int alarmType, final int channelNum) {
        // Reads the alarm event config for one channel and type, passing 1 as the second argument,
        // and hands a non-null result to the view; errors are only logged.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        tdEasyDevice.getAlarmEventConfig(channelNum, 1, alarmType, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity alarmEventEntity) {
                if (alarmEventEntity == null) {
                    BCLLog.e("eventEntity == null");
                    return;
                }

                if (mView != null) {
                    mView.reloadAlarmEventConfig(alarmEventEntity);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + errorCode);
            }
        });
    }

    /**
     * 告警计划时间处理
     */
    @Override
    public void alertTimePlanState(AlarmEventEntity alarmEvent) {
        // Builds a per-day list of merged plan sections and adds up their lengths over days 0 to 6
        // for showPlanTimeState, using the same 60-gap and minute-59 rules as alertTimeState.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarmEvent == null) {
            BCLLog.e("alarmEvent == null");
            return;
        }

        CopyOnWriteArrayList<TimeSection> timeSectionList = alarmEvent.getTimeSection();
        if (timeSectionList == null) {
            BCLLog.e("timeSectionList == null");
            return;
        }
        // Maps a day number to that day's merged sections. Mode 1 sections apply to days 0 to 6
        // whatever their day list holds; other sections apply only to the days they list.
        Map<Integer, CopyOnWriteArrayList<TimeSection>> allTimeSection = new HashMap<>();
        for (TimeSection timeSection : timeSectionList) {
            if (timeSection == null) {
                continue;
            }
            ArrayList<Integer> dayOfWeek = timeSection.getDayOfWeek();
            // A section without days is skipped, even in mode 1.
            if (dayOfWeek == null || dayOfWeek.isEmpty()) {
                continue;
            }

            if (timeSection.getMode() == 1) {
                for (int i = 0; i < 7; i++) {
                    // The first section for a day starts that day's list; later sections on the
                    // same day go through deleteRepeatTime against each existing entry.
                    if (!allTimeSection.containsKey(i)) {
                        CopyOnWriteArrayList<TimeSection> listSection = new CopyOnWriteArrayList<>();
                        listSection.add(timeSection);
                        allTimeSection.put(i, listSection);
                    } else {
                        CopyOnWriteArrayList<TimeSection> sameDaySection = allTimeSection.get(i);
                        if (sameDaySection != null) {
                            for (TimeSection section : sameDaySection) {
                                // The day list is a CopyOnWriteArrayList because deleteRepeatTime
                                // adds to and removes from it while this loop walks it. The loop
                                // sees a snapshot taken when it starts. Each existing entry is
                                // compared on its own, and the incoming section is appended at
                                // most once.
                                deleteRepeatTime(sameDaySection, timeSection, section);
                                allTimeSection.put(i, sameDaySection);
                            }
                        }
                    }
                }
            } else {
                // Listed days are used as given; a day outside 0 to 6 is stored but never summed,
                // because the totals below only read days 0 to 6.
                for (Integer day : dayOfWeek) {
                    if (day == null) {
                        continue;
                    }

                    if (!allTimeSection.containsKey(day)) {
                        CopyOnWriteArrayList<TimeSection> listSection = new CopyOnWriteArrayList<>();
                        listSection.add(timeSection);
                        allTimeSection.put(day, listSection);
                    } else {
                        CopyOnWriteArrayList<TimeSection> sameDaySection = allTimeSection.get(day);
                        if (sameDaySection == null) {
                            continue;
                        }

                        for (TimeSection section : sameDaySection) {
                            deleteRepeatTime(sameDaySection, timeSection, section);
                            allTimeSection.put(day, sameDaySection);
                        }
                    }
                }
            }

        }
        int prevEndMin;
        int minInterval;
        int allDurTime = 0;
        // Sums each day separately in stored order, without sorting, so the 60-gap check compares
        // neighbours as they were inserted. Example: sections [0, 3540] and [3600, 7200] give
        // 3540, then 60 for the gap, then 3600, a total of 7200; the end 7200 is minute 0 of its
        // hour, so nothing more is added.
        for (int i = 0; i < 7; i++) {
            prevEndMin = 0;
            int curStartMin;
            int curEndMin;
            if (allTimeSection.containsKey(i)) {
                CopyOnWriteArrayList<TimeSection> curDaySection = allTimeSection.get(i);
                for (TimeSection section : curDaySection) {
                    if (section == null) {
                        continue;
                    }
                    curStartMin = section.getBeginTime();
                    curEndMin = section.getEndTime();
                    // 与上一段相隔一分钟时补上间隔
                    if (curStartMin - prevEndMin == 60) {
                        allDurTime += 60;
                    }
                    allDurTime = allDurTime + (curEndMin - curStartMin);
                    prevEndMin = section.getEndTime();
                }
                // For a day ending at 86340: 86340 % 3600 = 3540 and 3540 / 60 = 59, so 60 is
                // added for that day.
                minInterval = prevEndMin % 3600 / 60;
                if (minInterval == 59) {
                    allDurTime += 60;
                }
            }
        }

        if (mView != null) {
            mView.showPlanTimeState(allDurTime);
        }
    }

    /**
     * 设置 设备推送通知 的开关 接口接受参数是xChannelId，所以这个地方需要进行处理
     *
     * @param strDevId
     * @param channelNum
     * @param pushEnable 是否开启设备推送通知
     */
    @Override
    public void onClickSetAlarmReceivePush(String strDevId, int channelNum, final boolean pushEnable) {
        // Sets push to an explicit state rather than toggling it. The event id and alarm type come
        // from deviceNoticeInfo, cached by getDeviceNoticeList; if nothing was ever cached, an
        // empty id and 0 are sent.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (TextUtils.isEmpty(strDevId)) {
            BCLLog.e("mView == null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(strDevId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channelList = host.getChannels();
        if (channelList == null) {
            BCLLog.e("channels == null");
            return;
        }
        String xChannelId = "";
        // Unlike setDeviceNoticeEnabled, this loop stops at the first channel whose number
        // matches.
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            if (channelNum == channel.getiNum()) {
                xChannelId = channel.getStrId();
                break;
            }
        }
        // The auth is only checked for null; a null auth aborts before the dialog is shown.
        TDChannelAuth channelAuth = tdEasyDevice.getChannelAuth(channelNum);
        if (channelAuth == null) {
            BCLLog.e("channelAuth == null");
            return;
        }
        String eventId = "";
        int alarmChannelNum = 0;
        if (deviceNoticeInfo != null) {
            eventId = deviceNoticeInfo.getEventId();
            alarmChannelNum = deviceNoticeInfo.getAlarmType();
        }
        mView.showMyProgressDialog();
        tdEasyDevice.setDeviceNoticeEnabled(xChannelId, eventId, pushEnable, alarmChannelNum, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                // The view switches to the requested state only after the device confirms it.
                mView.setPushEnableState(pushEnable);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    /**
     * Merges one incoming section into one day's list. timeSection is that day's list,
     * beforeSection is the section being added, and section is an entry already in the list. If
     * beforeSection lies fully inside section, the list is left as it is. If beforeSection covers
     * section, section is swapped for beforeSection. Otherwise beforeSection is appended. It is
     * added only if the list does not already hold it. For
     * example, with section [3600, 7200], the section [0, 10800] replaces it, [4000, 5000] is
     * dropped, and [7200, 9000] is appended.
     */
    private void deleteRepeatTime(CopyOnWriteArrayList<TimeSection> timeSection, TimeSection beforeSection, TimeSection section) {
        if (beforeSection == null || section == null) {
            BCLLog.e("timeSection == null || section == null");
            return;
        }
        // 完全落在已有时间段内的不处理
        if (beforeSection.getBeginTime() < section.getBeginTime() || beforeSection.getBeginTime() > section.getEndTime()
                || beforeSection.getEndTime() < section.getBeginTime() || beforeSection.getEndTime() > section.getEndTime()) {
            // Covering case: the existing section is removed and the incoming one added once. The
            // caller's loop walks a snapshot, so later existing entries are still compared and may
            // also be removed in the same pass.
            if (beforeSection.getBeginTime() <= section.getBeginTime() && beforeSection.getEndTime() >= section.getEndTime()) {
                timeSection.remove(section);
                if (!timeSection.contains(beforeSection)) {
                    timeSection.add(beforeSection);
                }
            } else if (!timeSection.contains(beforeSection)) {
                timeSection.add(beforeSection);
            }
        }
    }

    /**
     * 获取设备的静音信息
     */
    @Override
    public void getMuteInfo() {
        // Reads the device mute state and passes only its enable flag to the view; a null result
        // or an error leaves the view unchanged.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getMuteInfo(new TDSDKListener.TDGetMuteObjectCallBack() {
            @Override
            public void onSuccess(SmartMute smartMute) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (smartMute == null) {
                    BCLLog.e("smartMute == null");
                    return;
                }

                mView.updateMuteInfo(smartMute.isEnable());

            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }

    /**
     * 是否支持直接打开
     */
    @Override
    public void checkIsSupportDirectOpen(int alarmType, int alarmStatus, int channelNum, int checkPositionn, boolean checkBoxIsCheckedAll) {
        // Asks the computing-power helper whether the alarm type can be switched on directly for
        // this channel. If it is supported the view opens the alarm through openDifferentAlarms;
        // if not it shows showMutexUserNoticeDialog. A device without this check falls back to
        // appLocalCheck. All three pass the row position and the select-all flag through
        // unchanged.
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // A missing helper is reported as an enable failure with code -1 for this alarm type,
        // before any dialog is shown.
        if (deviceComputingPowerManager == null) {
            BCLLog.e("deviceComputingPowerManager == null");
            mView.setChannelEnableFailure(alarmType, -1);
            return;
        }
        mView.showMyProgressDialog();

        deviceComputingPowerManager.checkIsSupportDirectOpen(channelNum, tdEasyDevice, alarmType, new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (!isSupport) {
                    mView.showMutexUserNoticeDialog(checkPositionn, checkBoxIsCheckedAll);
                } else {
                    mView.openDifferentAlarms(checkPositionn, checkBoxIsCheckedAll);
                }
            }

            @Override
            public void deviceNotSupport() {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (mView != null) {
                    mView.appLocalCheck(checkPositionn, checkBoxIsCheckedAll);
                }
            }
        });
    }
}
