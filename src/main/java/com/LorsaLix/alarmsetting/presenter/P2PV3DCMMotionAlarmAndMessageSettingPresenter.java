/*
 * Presenter for a device channel's motion-alarm and push-message settings. It turns view requests
 * into asynchronous TDEasyDevice calls and hands the results back to the MotionAlarmView.
 * getEasyDevice must run first: it stores the TDEasyDevice and the hostId that the other methods
 * read, and the hostId is also used to look up the Host through TDDataSDK. Most requests show a
 * progress dialog, and every callback checks mView again because onDetach can clear it while a
 * call is in flight. Presenter fields carry state between calls: the channel-enable completion
 * flag, the cached notice info, and the counters of the sequential custom-tone name chain. The
 * armed-time totals for both schedule formats are computed locally from the device data.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMMotionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMMotionAlarmAndMessageSettingModel;
import com.LorsaLix.alarmsetting.utils.P2PV3AlarmEnableDecodeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.bean.TimeSection;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * Implements the contract's presenter. The view and model come from the constructor, and
 * tdEasyDevice and hostId come from getEasyDevice.
 */
public class P2PV3DCMMotionAlarmAndMessageSettingPresenter implements P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmPresenter {

    /**
     * Nulled by onDetach. Every entry point and callback that reaches the view checks it first, so
     * a late SDK reply after detach is logged and dropped.
     */
    private P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmView mView;
    private P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmModel model;
    /**
     * Null until getEasyDevice runs, or when the SDK has no device for the host id. Most requests
     * then report that the device cannot be set and return without a device call.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Holds the non-fixed tone list passed to the most recent refreshSpeechList, without the fixed
     * tones, and is returned by getSpeechList().
     */
    private List<Speech> speechList;
    /**
     * Filled by getDeviceNoticeList with the entry whose alarm type matches.
     * onClickSetAlarmReceivePush reads its event id and type, so that method depends on a list
     * fetch having run first.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    private SmtAlarmArea mSmtAlarmArea;
    private boolean supportFollow;
    /**
     * Set true once the channel-enable request ends, whether it succeeds or fails. The alert-sound
     * and smart-alarm callbacks hide the shared progress dialog only when it is true, so the
     * dialog stays up until channel config is done.
     */
    private boolean isFinishChannelEnable;
    private Context mContext;
    /**
     * Index into the speech list for the sequential name fetch chain. The same value plus one is
     * sent to the device as the tone number.
     */
    private int getCustomNameCount;
    /**
     * Size of the list the name chain is working through. When getCustomNameCount reaches it, the
     * merged list is refreshed.
     */
    private int customNameNeedDealCount;
    /**
     * Fixed tones from the last getSpeechList success. refreshSpeechList always puts them ahead of
     * the non-fixed list.
     */
    private List<Speech> fixedList;
    private String hostId;

    /**
     * Target push state for setDeviceNoticeEnabled. It is kept in a field because the success
     * callback reads it to update the cached notice info and the view.
     */
    private boolean noticeEnabled;

    /**
     * The model is created here, but no method below reads it, and onDetach sets it to null.
     */
    public P2PV3DCMMotionAlarmAndMessageSettingPresenter(Context context, P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmView motionAlarmView) {
        this.mView = motionAlarmView;
        this.mContext = context;
        this.model = new P2PV3DCMMotionAlarmAndMessageSettingModel();
    }

    /**
     * Only clears references and the completion flag. In-flight SDK callbacks still arrive, but
     * their mView checks make them return early.
     */
    @Override
    public void onDetach() {
        mView = null;
        model = null;
        isFinishChannelEnable = false;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Writes the schedule for the channel through setSmartAlarmEnable with a fixed second argument
     * of 1. It requires a non-null channel auth and returns silently without one. On result code 0
     * the view gets the same object that was sent, and any other code or an error shows the
     * failure message.
     */
    @Override
    public void onClickSetAlarm(final int channelNum, final SmartAlarmEnable smartAlarmEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_cannot_set));
            return;
        }
        if (tdEasyDevice.getChannelAuth(channelNum) == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setSmartAlarmEnable(channelNum, 1, smartAlarmEnable, new TDSDKListener.TDSetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(int code) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // Only code 0 counts as success. A non-zero code in onSuccess is handled exactly
                // like onError.
                if (code == 0) {
                    mView.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_setting_success));
                    mView.updateSmartAlarmEnable(smartAlarmEnable);
                } else {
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

    //Description 获取tdEasyDevice
    @Override
    public void getEasyDevice(String mHostId) {
        this.hostId = mHostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHostId);
    }

    /**
     * Returns null until a refreshSpeechList has run.
     */
    public List<Speech> getSpeechList() {
        return speechList;
    }

    //Description 获取提示音列表
    @Override
    public void getSpeechList(int channelNum) {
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
            public void onSuccess(List<Speech> list, List<Speech> speechList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // These early returns hide the dialog but never call refreshSpeechList, so the
                // view's tone list stays as it was.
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
                // Stored before branching, so that both the custom-name path and the direct path
                // merge the same fixed list later.
                fixedList = speechList;
                if (list != null && (!list.isEmpty())
                        && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())
                        && (host.getiDevTypeId() == DevType.IpCamera.getValue())) {
                    getCustomAlertToneEnable(list);
                } else {
                    //Description 刷新提示音列表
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

    //Description 刷新提示音列表
    private void refreshSpeechList(List<Speech> list) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Only the non-fixed list is kept in the field, while the view receives the merged list.
        speechList = list;

        mView.hiddenProgressDialog();
        List<Speech> speechList;

        speechList = new ArrayList<>();
        if (fixedList != null) {
            speechList.addAll(fixedList);
        }

        if (list != null) {
            speechList.addAll(list);
        }

        for (int i = 0 ; i < speechList.size() ; i++) {
            Speech speech = speechList.get(i);
            if (speech != null) {
                speech.setId(i + 1);
            }
        }

        mView.setAlertSoundList(speechList);
    }

    //Description 获取通道使能配置GetP2PChannelEnableConfig
    @Override
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.channelEnableGetConfigError();
        } else if (host == null) {
            mView.channelEnableGetConfigError();
        } else {
            mView.showMyProgressDialog();
            host.setChannelAlarmTypeEnable(tdEasyDevice.isChannelAlarmTypeEnable());
            host.setiDevTypeId(tdEasyDevice.getiDevTypeId());
            host.setIntelAlarmEnable(tdEasyDevice.isIntelAlarmEnable());
            host.setiChannelCount(tdEasyDevice.getiChannelCount());
            tdEasyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
                @Override
                public void onSuccess(JSONArray jsonArray) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    isFinishChannelEnable = true;
                    mView.hiddenProgressDialog();
                    try {
                        // Decoding runs inside try, so a malformed array reaches the view as
                        // channelEnableGetConfigError rather than an exception.
                        List<Channel> channelList = P2PV3AlarmEnableDecodeUtils.decode(host, mContext, jsonArray);
                        if (null != mView) {
                            mView.channelEnableGetConfigResult(channelList);
                        }
                    } catch (Exception e) {
                        mView.channelEnableGetConfigError();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }

                    mView.hiddenProgressDialog();
                    // Error code 10086 re-issues the same request straight away with the same host
                    // and channel, with no retry limit. The completion flag stays false until some
                    // other outcome arrives.
                    if (errorCode == 10086) {
                        channelEnableGetConfig(host, channelNum);
                    } else {
                        isFinishChannelEnable = true;
                        mView.channelEnableGetConfigError();
                    }
                }
            });
        }
    }

    /**
     * Returns channel numbers in the host's channel order, skipping null channels. A null host or
     * channel list gives an empty list rather than null.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> channelNumList = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return channelNumList;
        }
        List<Channel> channels = host.getChannels();

        if (channels == null) {
            BCLLog.e("channels == null");
            return channelNumList;
        }

        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }
            channelNumList.add(channel.getiNum());
        }
        return channelNumList;
    }

    //Description 布防时间状态
    @Override
    public void alertTimeState(SmartAlarmEnable smartAlarmEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        TaskSchedule[] taskScheduleArray = smartAlarmEnable.getTime_record();
        if (taskScheduleArray == null) {
            BCLLog.e("timeRecord == null");
            return;
        }

        int totalTime = 0;
        for (TaskSchedule taskSchedule : taskScheduleArray) {
            if (taskSchedule == null) {
                continue;
            }

            RecRule[] recRuleArray = taskSchedule.getRec_rule();
            if (recRuleArray == null) {
                BCLLog.e("recRuleArray == null");
                continue;
            }

            // Resets for each schedule entry, so gaps are only measured between rules of the same
            // entry.
            int lastEndTime = 0;
            for (RecRule recRule : recRuleArray) {
                if (recRule == null) {
                    continue;
                }

                if (recRule.getEnable() != 0) {
                    int recStartTime = recRule.getStart_time();
                    int recEndTime = recRule.getEnd_time();
                    int diff = recStartTime - lastEndTime;
                    // A gap of exactly 60 between the previous enabled end and this start is
                    // counted as covered. For example, an end of 3540 followed by a start of 3600
                    // adds 60 on top of the rule's own length.
                    if (diff == 60) {
                        totalTime = totalTime + 60;
                    }
                    totalTime = totalTime + (recEndTime - recStartTime);
                    int newStartTime = recRule.getStart_time();
                    lastEndTime = recRule.getEnd_time();
                }
            }
            // An entry whose last enabled end falls on minute 59 of an hour gets 60 more. Worked
            // through: rules 0–3540 and 3600–7140 give 3540 + 60 + 3540 = 7140, and since 7140 %
            // 3600 = 3540 and 3540 / 60 = 59, the total becomes 7200. With no enabled rules,
            // lastEndTime stays 0 and nothing is added.
            if ((lastEndTime % 3600) / 60 == 59) {
                totalTime = totalTime + 60;
            }
        }

        mView.showTimeState(totalTime);
    }

    /**
     * Asks the device whether custom tones are supported. Only an answer of 1 starts the name
     * chain; any other value, or an error, merges the lists without custom names.
     */
    private void getCustomAlertToneEnable(final List<Speech> list) {
        if (tdEasyDevice == null) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // No mView check here; refreshSpeechList and the chain check it themselves before touching
        // the view.
        tdEasyDevice.getCustomAlertToneEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                if (1 == enable) {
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
     * Resets the shared counter to 0 before starting, so a new chain always begins at the first
     * speech, whatever a previous chain left behind.
     */
    private void getCustomAlertRealNameByList(List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        if (tdEasyDevice == null) {
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
        } else {
            getCustomNameCount = 0;
            getCustomAlertRealName(tdEasyDevice, list);
        }
    }

    /**
     * Fetches one custom name per call, for the speech at getCustomNameCount, and sends that index
     * plus one as the tone number on that speech's channel. Each success stores the name, advances
     * the counter and calls this method again, until the counter equals the list size and the list
     * is refreshed. An error at any step refreshes straight away, so names fetched so far are kept
     * and the rest stay unset.
     */
    private void getCustomAlertRealName(final TDEasyDevice easyDevice, final List<Speech> list) {
        if (list == null) {
            BCLLog.e("list == null");
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        if (easyDevice == null) {
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        // Updated on every step from the current list size, which is the end point checked in the
        // success callback.
        customNameNeedDealCount = list.size();
        // Guards against an index past the end, which hides the dialog without refreshing the
        // list.
        if (list.size() <= getCustomNameCount) {
            BCLLog.e("list.size() <= getCustomNameCount");
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }

        Speech speech = list.get(getCustomNameCount);
        // A null entry stops the chain with only the dialog hidden; later entries get no name and
        // the list is not refreshed.
        if (speech == null) {
            BCLLog.e("speech == null");
            if (null != mView) {
                mView.hiddenProgressDialog();
            }
            return;
        }
        int channelNum = speech.getChannelNum();

        easyDevice.getCustomAlertRealName(channelNum, getCustomNameCount + 1, 1, new TDSDKListener.TDCustomAlertRealNameListener() {
            @Override
            public void onSuccess(String name) {
                // The index is read again because the counter is a field that may have changed
                // between the request and the reply.
                if (list == null || list.size() <= getCustomNameCount) {
                    BCLLog.e("list == null || list.size() <= getCustomNameCount");
                    if (null != mView) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }

                Speech speech = list.get(getCustomNameCount);
                if (speech == null) {
                    BCLLog.e("speech == null");
                    if (null != mView) {
                        mView.hiddenProgressDialog();
                    }
                    return;
                }
                speech.setSupportCustom(true);
                speech.setCustomName(name);
                getCustomNameCount++;
                if (getCustomNameCount == customNameNeedDealCount) {
                    refreshSpeechList(list);
                } else {
                    getCustomAlertRealName(easyDevice, list);
                }
            }

            @Override
            public void onError(int errorCode) {
                refreshSpeechList(list);
            }
        });
    }

    //Description 获取声音能力
    @Override
    public void getAlertSoundAbility(final int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            mView.updateLinkageCaptureVisiblity(tdEasyDevice.isSnapEnable() ? View.VISIBLE : View.GONE);
            mView.updateRecordVisible(View.VISIBLE);
            mView.updateAlertSoundView(false);
        } else {
            getAlertSoundData(channelNum);
        }
    }

    /**
     * Reads one capability bit from the device's alert-sound ability and uses it to show or hide
     * the record option. Whatever the bit, the alert-sound view and follow option are turned off.
     */
    private void getAlertSoundData(int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getAlertSoundAbility(channelNum, 1, new TDSDKListener.TDGetAlertSoundAbilityListener() {
            @Override
            public void onSuccess(int alertSoundAbility) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // Takes bit 7 of the ability value. For example, 128 or 255 gives 1, and 127 gives
                // 0.
                int enable = (alertSoundAbility >> 7) & 1;

                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }

                if (enable == 1) {
                    mView.updateRecordVisible(View.VISIBLE);
                } else {
                    mView.updateRecordVisible(View.GONE);
                }

                mView.updateAlertSoundView(false);
                mView.setFollowVisible(false);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_sound_ability_failed));
            }
        });
    }

    //Description 获取报警布防时间段
    @Override
    public void getSmartAlarmEnable(int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getSmartAlarmEnable(channelNum, 1, new TDSDKListener.TDGetSmartAlarmEnableCallBack() {
            @Override
            public void onSuccess(SmartAlarmEnable smartAlarmEnable) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (isFinishChannelEnable) {
                    mView.hiddenProgressDialog();
                }

                mView.updateSmartAlarmEnable(smartAlarmEnable);
                getCGIDeviceAbility();
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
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
     * Shows the defense-area view only when all three hold: the host is a NetVideoServer, it
     * connects over ALI or P2PPRO, and the device reports CGI ability. A missing host also hides
     * it.
     */
    private void getCGIDeviceAbility() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.showDefenseAreaView(false);
            return;
        }

        if ((host.getiDevTypeId() != DevType.NetVideoServer.getValue())
                || ((host.getiConnType() != ConnType.ALI.getValue())
                && (host.getiConnType() != ConnType.P2PPRO.getValue()))
                || (!tdEasyDevice.getSupportCGIAbility())) {
            mView.showDefenseAreaView(false);
        } else {
            mView.showDefenseAreaView(true);
        }
    }

    //Description 判断该设备是否显示推送消息的入口
    @Override
    public boolean isShowDeviceNotice(String mHostId, AlarmEnable mAlarmEnable) {
        if (mAlarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if ((host == null) || (host.getStrOwnerId() == null)) {
            BCLLog.e("host == null || host.getStrOwnerId() == null");
            return false;
        }

        boolean isAliAlarmReceivePush = (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) && mAlarmEnable.isSupportMobilePush();

        return isAliAlarmReceivePush;
    }

    //Description 设置推送消息开关
    @Override
    public void setDeviceNoticeEnabled(String mHostId, final int channelNum, final AlarmEnable alarmEnable) {
        if ((mView == null) || (mHostId == null) || (tdEasyDevice == null) || (alarmEnable == null)) {
            BCLLog.e("mView == null || hostId == null || tdEasyDevice == null || alarmEnable == null");
            return;
        }
        // Shown before the host lookup, which is why each early return below hides it again.
        mView.showMyProgressDialog();

        Host host = TDDataSDK.getInstance().getHostById(mHostId);
        if (host == null) {
            BCLLog.e("host == null");
            mView.hiddenProgressDialog();
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.e("channels == null");
            mView.hiddenProgressDialog();
            return;
        }

        String subDeviceId = "";
        // There is no break, so if several channels share the number, the last one's id is used.
        // If none matches, the sub-device id stays empty.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if ((channel != null) && (channelNum == channel.getiNum())) {
                subDeviceId = channel.getStrId();
            }
        }
        String eventId = "";
        int type = 0;
        noticeEnabled = false;
        TDAliDeviceNoticeInfo tdAliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
        if (tdAliDeviceNoticeInfo != null) {
            eventId = tdAliDeviceNoticeInfo.getEventId();
            type = tdAliDeviceNoticeInfo.getAlarmType();
            noticeEnabled = tdAliDeviceNoticeInfo.isNoticeEnabled();
        }

        noticeEnabled = !noticeEnabled;
        tdEasyDevice.setDeviceNoticeEnabled(subDeviceId, eventId, noticeEnabled, type, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (alarmEnable != null) {
                    TDAliDeviceNoticeInfo aliDeviceNoticeInfo = alarmEnable.getMobilePushInfo();
                    if (aliDeviceNoticeInfo != null) {
                        aliDeviceNoticeInfo.setNoticeEnabled(noticeEnabled);
                    }
                }
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeSuccess(noticeEnabled);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.setDeviceNoticeFailure();
                }
            }
        });

    }

    //Description 设置通道是否可用
    @Override
    public void onClickSetOpenState(final int enable, int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setP2PAlarmEnable(1, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess(enable == 1);
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.d("errorCode = " + errorCode);
                mView.hiddenProgressDialog();

                mView.setChannelEnableFailure(errorCode);
            }
        });
    }

    @Override
    public String getTitleString() {
        return BCLStringUtils.getString(R.string.p2pv3_dcm_mobile_alarm_set);
    }

    //Description 获取智能报警
    @Override
    public void getAlarmEventConfig(final int channelNum) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getAlarmEventConfig(channelNum, 1, 1, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity eventEntity) {
                if (eventEntity == null) {
                    BCLLog.e("eventEntity == null");
                    return;
                }
                if (mView != null) {
                    mView.reloadAlarmEventConfig(eventEntity);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + errorCode);
            }
        });
    }

    //Description 智能计划时间表状态
    @Override
    public void alertTimePlanState(AlarmEventEntity alarmEvent) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (alarmEvent == null) {
            BCLLog.e("alarmEvent == null");
            return;
        }

        CopyOnWriteArrayList<TimeSection> timeSection = alarmEvent.getTimeSection();
        if (timeSection == null) {
            BCLLog.e("timeSectionList == null");
            return;
        }

        Map<Integer, ArrayList<TimeSection>> map = new HashMap<>();
        for (TimeSection section : timeSection) {
            if (section == null) {
                continue;
            }
            ArrayList<Integer> dayOfWeek = section.getDayOfWeek();
            if ((dayOfWeek == null) || (dayOfWeek.isEmpty())) {
                continue;
            }
            // Mode 1 applies the section to every day 0 through 6 and ignores the day list
            // contents. Other modes use only the listed days.
            if (section.getMode() == 1) {
                for (int i = 0; i < 7; i++) {
                    if (!map.containsKey(i)) {
                        ArrayList<TimeSection> list_section = new ArrayList<>();
                        list_section.add(section);
                        map.put(i, list_section);
                    } else {
                        ArrayList<TimeSection> list_section = map.get(i);
                        // Iterates over a copy because deleteRepeatTime may remove entries from
                        // list_section while comparing against each one.
                        for (TimeSection list_timeSection : new ArrayList<>(list_section)) {
                            deleteRepeatTime(list_section, section, list_timeSection);
                            map.put(i, list_section);
                        }
                    }
                }
            } else {
                // Day numbers are used as given. Only keys 0 to 6 are summed below, so any other
                // value is grouped but never counted.
                for (Integer Integer_day : dayOfWeek) {
                    if (Integer_day == null) {
                        continue;
                    }
                    if (!map.containsKey(Integer_day)) {
                        ArrayList<TimeSection> listt = new ArrayList<>();
                        listt.add(section);
                        map.put(Integer_day, listt);
                    } else {
                        ArrayList<TimeSection> list_section = map.get(Integer_day);
                        for (TimeSection list_timeSection : new ArrayList<>(list_section)) {
                            deleteRepeatTime(list_section, section, list_timeSection);
                            map.put(Integer_day, list_section);
                        }
                    }

                }
            }
        }

        int totalTime = 0;
        // Same totalling as alertTimeState, applied per day in the order sections were kept. A
        // 60-second gap counts as covered, and a day whose last end falls on minute 59 gets 60
        // more.
        for (int i = 0; i < 7; i++) {
            if (map.containsKey(i)) {
                int lastEndTime = 0;
                ArrayList<TimeSection> list = map.get(i);
                for (TimeSection timeSection1 : list) {
                    if (timeSection1 == null) {
                        continue;
                    }
                    int startTime = timeSection1.getBeginTime();
                    int endTime = timeSection1.getEndTime();
                    int diff = startTime - lastEndTime;
                    if (diff == 60) {
                        totalTime = totalTime + 60;
                    }
                    totalTime = totalTime + (endTime - startTime);
                    int newStartTime = timeSection1.getBeginTime();
                    lastEndTime = timeSection1.getEndTime();

                }
                if ((lastEndTime % 3600) / 60 == 59) {
                    totalTime = totalTime + 60;
                }
            }
        }

        mView.showPlanTimeState(totalTime);
    }


    /**
     * Compares a new section against one kept section. If the new one lies inside the kept one,
     * nothing changes. If it covers the kept one, the kept one is removed and the new one is added
     * once. In any other case, overlap or no overlap, the new one is added once. For example, with
     * [3600, 7200] kept, a new [0, 10800] replaces it, while [4000, 5000] is dropped. The caller
     * runs this for every kept section, so one comparison may add the section even when another
     * would have dropped it.
     */
    private void deleteRepeatTime(ArrayList<TimeSection> list_section, TimeSection section, TimeSection list_timeSection) {
        if ((section == null) || (list_timeSection == null)) {
            BCLLog.e("timeSection == null || section == null");
            return;
        }

        if ((section.getBeginTime() >= list_timeSection.getBeginTime() && section.getBeginTime() <= list_timeSection.getEndTime())
                && (section.getEndTime() >= list_timeSection.getBeginTime() && section.getEndTime() <= list_timeSection.getEndTime())) {
            //新时间段已被旧时间段包含,不处理
        } else if ((section.getBeginTime() <= list_timeSection.getBeginTime() && section.getEndTime() >= list_timeSection.getEndTime())) {
            //新包含旧,删除旧
            list_section.remove(list_timeSection);
            if (!list_section.contains(section)) {
                list_section.add(section);
            }
        } else {
            if (!list_section.contains(section)) {
                list_section.add(section);
            }
        }
    }

    @Override
    public void getDeviceNoticeList(String mHostId, final AlarmEnable alarmEnable, final int channelNum) {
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
        tdEasyDevice.getProDeviceNoticeList(channelNum, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                boolean resultMobilePush = false;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        TDAliDeviceNoticeInfo aliDeviceNoticeInfo = list.get(i);
                        // List entries are not null-checked; a null element here would throw
                        // inside the callback.
                        if (alarmEnable.getType() == aliDeviceNoticeInfo.getAlarmType()) {
                            deviceNoticeInfo = aliDeviceNoticeInfo;
                            resultMobilePush = aliDeviceNoticeInfo.isNoticeEnabled();
                            break;
                        }
                    }
                    mView.setPushEnableState(resultMobilePush);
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

    //Description 是否支持智能联动
    @Override
    public boolean isSupportIntellectLink(int channelNum) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return false;
        } else {
            return tdEasyDevice.isSupportIntellectLink(channelNum, 1);
        }

    }

    //Description 设置报警接收推送
    @Override
    public void onClickSetAlarmReceivePush(String hostId, final int channelNum, final boolean enableState) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("mView == null");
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

        String subDeviceId = "";
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if ((channel != null) && (channelNum == channel.getiNum())) {
                subDeviceId = channel.getStrId();
                break;
            }
        }

        if (tdEasyDevice.getChannelAuth(channelNum) == null) {
            BCLLog.e("channelAuth == null");
            return;
        }

        String eventId = "";
        int type = 0;

        if (deviceNoticeInfo != null) {
            eventId = deviceNoticeInfo.getEventId();
            type = deviceNoticeInfo.getAlarmType();
        }

        mView.showMyProgressDialog();
        tdEasyDevice.setDeviceNoticeEnabled(subDeviceId, eventId, enableState, type, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                mView.setPushEnableState(enableState);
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

    @Override
    public void getMuteInfo() {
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

                boolean isEnable = smartMute.isEnable();
                mView.updateMuteInfo(isEnable);
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
}
