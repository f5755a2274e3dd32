/*
 * Presents one device channel's motion detection alarm settings. It reads motion detection
 * sensitivity, the weekly arming schedule and the alarm linkage triggers from the device, folds
 * them into one DynamicInspectionAlarmBean carrying a SmartAlarmEnable of switch flags and
 * schedule slots, and writes changed settings back. The three reads run as RxJava observables
 * joined with zip; the other operations are single SDK callbacks that report to the view. Device
 * calls go through the TDEasyDevice that getEasyDevice fetches, so that comes first, and
 * setChannelNo matters too, because the trigger rebuild and the white light chain read the
 * channelNo field. getDeviceNoticeList caches the matched push notice that
 * onClickSetAlarmReceivePush later sends back.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMDynamicInspectionAlarmAndMessageSettingModel;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter implements P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmPresenter {

    /**
     * Cleared by onDetach; the asynchronous callbacks below re-check it before each view call,
     * since they can arrive after detach.
     */
    private P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmView mView;
    private P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmModel model;
    /**
     * Null until getEasyDevice runs; public entry points check it and either show the cannot-set
     * message or only log.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * Read by getEventTrigger and getCurrentFlightMode instead of their own channel arguments, so
     * it must match the channel being edited.
     */
    private int channelNo;
    /**
     * Notification method names matched against, and written into, the device's event trigger
     * list; snapshot and record entries are tied to a video input, the others are not.
     */
    private final String TRIGGER_LINKAGE_SNAPSHOT_TYPE = "snapshot";
    private final String TRIGGER_LINKAGE_RECORD_TYPE = "record";
    private final String TRIGGER_LINKAGE_ACTIVATEDUALLIGHT_TYPE = "activateDualLight";
    private final String TRIGGER_LINKAGE_WHITELAMPFORBODY_TYPE = "whiteLampForBody";
    private final String TRIGGER_LINKAGE_LINKFOLLOW_TYPE = "linkFollow";
    private final String TRIGGER_LINKAGE_GUARDSOUND_TYPE = "guardSoundForBody";
    private Context mContext;
    /**
     * Fill light mode value that getOrSetFillLightMode reports to the view as the full colour mode
     * being selected.
     */
    private static final int DCM_GUARD_MODEL = 2;

    /**
     * Notice entry cached by getDeviceNoticeList; onClickSetAlarmReceivePush reads its event id
     * and alarm type, falling back to an empty id and type 0 while it is null.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;

    public P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter(Context context, P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmView mView) {
        this.mView = mView;
        this.mContext = context;
        model = new P2PV3DCMDynamicInspectionAlarmAndMessageSettingModel();
    }

    @Override
    public void getEasyDevice(String deviceId) {
        // Looked up once and reused by every later device call; a null lookup makes those calls
        // stop early.
        this.tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
    }

    /**
     * Kept separate from the per-call channel arguments; see the channelNo field.
     */
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    @Override
    public void onDetach() {
        // Later callbacks see the null view and drop their results instead of updating a detached
        // screen.
        this.mView = null;
        model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getDynamicInspectionAlarmInfo(int channelNo) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        // Hidden only in doOnNext below, once the combined bean is delivered to an attached view.
        this.mView.showMyProgressDialog();

        // Each read turns a device failure into an empty bean rather than an error, so one failed
        // read does not block the zip; the combiner then sees empty parts.
        Observable<CGIMotionDetectionBean> motionDetectionBeanObservable = getDynamicInspectionInfo(tdEasyDevice, channelNo);
        Observable<CGIScheduleRequestBean> scheduleRequestBeanObservable = getDefenseTimeAlarm(tdEasyDevice, channelNo);
        Observable<CGIEventTriggerBean> eventTriggerBeanObservable = getLinkageAlarm(tdEasyDevice, channelNo);

        // zip waits for one item from each source and calls this combiner once with all three
        // results.
        Observable.zip(motionDetectionBeanObservable, scheduleRequestBeanObservable, eventTriggerBeanObservable, (motionDetectionBean, scheduleRequestBean, eventTriggerBean) -> {
            DynamicInspectionAlarmBean dynamicInspectionAlarmBean = new DynamicInspectionAlarmBean();
            // A fresh SmartAlarmEnable is filled only with what the device reports; flags or slots
            // that nothing matches keep its initial values.
            SmartAlarmEnable smartAlarmEnable = new SmartAlarmEnable();
            // Any exception inside is printed and swallowed, so the view still receives a bean
            // with whatever parts were filled before the failure.
            try {
                if (motionDetectionBean != null) {
                    dynamicInspectionAlarmBean.setMotionDetectionBean(motionDetectionBean);
                    CGIMotionDetectionBean.MotionDetectionLayout motionDetectionLayout = motionDetectionBean.getMotionDetectionLayout();
                    if (motionDetectionLayout != null) {
                        // Only sensitivity is copied into the switch model; the full motion bean
                        // is kept above so setDynamicInspectionInfo can send it back later.
                        smartAlarmEnable.setAlert_sensitive(motionDetectionLayout.getSensitivityLevel());
                    }
                }

                if (scheduleRequestBean != null && scheduleRequestBean.getTimeBlockList() != null) {
                    setDefenseTimeAlarmData(smartAlarmEnable, scheduleRequestBean);
                }

                // The trigger bean is stored only when it has a notification list, so
                // setMotionDynamicEventTriggerAlarm later gets null for a device that returned
                // none.
                if (eventTriggerBean != null && eventTriggerBean.getEventTriggerNotifications() != null) {
                    dynamicInspectionAlarmBean.setEventTriggerBean(eventTriggerBean);
                    setEventTriggerData(channelNo, smartAlarmEnable, eventTriggerBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dynamicInspectionAlarmBean.setSmartAlarmEnable(smartAlarmEnable);
            return dynamicInspectionAlarmBean;
        })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(alarmBean -> {
                    if (this.mView != null) {
                        this.mView.hiddenProgressDialog();
                        this.mView.refreshDynamicInspectionAlarmInfo(alarmBean);
                    }
                })
                .subscribe();
    }

    /**
     * Turns the device trigger list into switch flags. Flags are only ever set to 1, never
     * cleared, and duplicate entries just set the same flag again.
     */
    private void setEventTriggerData(int channel, SmartAlarmEnable smartAlarmEnable, CGIEventTriggerBean linkage) {
        try {
            if (smartAlarmEnable == null) {
                BCLLog.e("smartAlarmEnable == null");
                return;
            }

            if (linkage == null) {
                BCLLog.e("linkage == null");
                return;
            }

            List<CGIEventTriggerBean.EventTriggerNotification> triggerList = linkage.getEventTriggerNotifications();
            if (triggerList == null) {
                BCLLog.e("trigerList == null");
                return;
            }

            for (int i = 0; i < triggerList.size(); i++) {
                CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = triggerList.get(i);
                if (eventTriggerNotification == null) {
                    continue;
                }

                String notificationMethod = eventTriggerNotification.getNotificationMethod();

                //snapshot
                if (TextUtils.equals(TRIGGER_LINKAGE_SNAPSHOT_TYPE, notificationMethod) && eventTriggerNotification.getVideoInputID() == channel) {
                    smartAlarmEnable.setAlert_capture(1);
                }

                //record
                if (TextUtils.equals(TRIGGER_LINKAGE_RECORD_TYPE, notificationMethod) && eventTriggerNotification.getVideoInputID() == channel) {
                    smartAlarmEnable.setAlert_record(1);
                }

                //activateDualLight
                if (TextUtils.equals(TRIGGER_LINKAGE_ACTIVATEDUALLIGHT_TYPE, notificationMethod)) {
                    smartAlarmEnable.setAlert_color_led(1);
                }

                //whiteLampForBody
                if (TextUtils.equals(TRIGGER_LINKAGE_WHITELAMPFORBODY_TYPE, notificationMethod)) {
                    smartAlarmEnable.setAlert_white_light(1);
                }

                //linkFollow
                if (TextUtils.equals(TRIGGER_LINKAGE_LINKFOLLOW_TYPE, notificationMethod)) {
                    smartAlarmEnable.setAlert_follow(1);
                }

                //guardSoundForBody
                if (!TextUtils.isEmpty(notificationMethod) && notificationMethod.contains(TRIGGER_LINKAGE_GUARDSOUND_TYPE)) {
                    smartAlarmEnable.setSound_enable(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the device's list of (day, time range) blocks into seven TaskSchedule days of four
     * RecRule slots each, stored as time_record.
     */
    private void setDefenseTimeAlarmData(SmartAlarmEnable smartAlarmEnable, CGIScheduleRequestBean defenseTime) {
        try {
            if (smartAlarmEnable == null) {
                BCLLog.e("smartAlarmEnable == null");
                return;
            }
            if (defenseTime == null) {
                BCLLog.e("defenseTime == null");
                return;
            }
            List<CGIScheduleRequestBean.TimeBlock> timeBlockList = defenseTime.getTimeBlockList();
            if (timeBlockList == null) {
                BCLLog.e("timeBlockList == null");
                return;
            }

            // Groups ranges by day number, keeping them in the order the device listed them; null
            // blocks and blocks without a range are skipped.
            Map<Integer, ArrayList<CGIScheduleRequestBean.TimeBlock.TimeRange>> map = new HashMap<>();
            for (int i = 0; i < timeBlockList.size(); i++) {
                CGIScheduleRequestBean.TimeBlock timeBlocks = timeBlockList.get(i);
                if (timeBlocks == null) {
                    continue;
                }
                CGIScheduleRequestBean.TimeBlock.TimeRange timeRange = timeBlocks.getTimeRange();
                if (timeRange == null) {
                    continue;
                }
                int dayOfWeek = timeBlocks.getDayOfWeek();
                ArrayList<CGIScheduleRequestBean.TimeBlock.TimeRange> timeRangeList = map.get(dayOfWeek);
                if (timeRangeList == null) {
                    timeRangeList = new ArrayList<>();
                    timeRangeList.add(timeRange);
                } else {
                    timeRangeList.add(timeRange);
                }
                map.put(dayOfWeek, timeRangeList);
            }

            // Slot i holds day number i + 1, so only days 1 to 7 are read from the map and other
            // day numbers are dropped.
            TaskSchedule[] timeRecord = new TaskSchedule[7];
            for (int i = 0; i < timeRecord.length; i++) {
                TaskSchedule scheduleEntity = new TaskSchedule();
                // Four slots per day: a day's first four ranges fill them in order, extra ranges
                // are discarded and missing ones become default RecRules. Example: two ranges for
                // day 3 fill timeRecord[2] slots 0 and 1 and leave slots 2 and 3 default.
                RecRule[] recRules = new RecRule[4];
                if (map.containsKey(i + 1)) {
                    ArrayList<CGIScheduleRequestBean.TimeBlock.TimeRange> timeRangeList = map.get(i + 1);
                    for (int j = 0; j < recRules.length; j++) {
                        RecRule recRule;
                        if (timeRangeList != null && timeRangeList.size() > j) {
                            recRule = getRecRule(timeRangeList.get(j));
                        } else {
                            recRule = new RecRule();
                        }
                        recRules[j] = recRule;
                    }
                } else {
                    for (int j = 0; j < recRules.length; j++) {
                        recRules[j] = new RecRule();
                    }
                }
                scheduleEntity.setRec_rule(recRules);
                timeRecord[i] = scheduleEntity;
            }
            smartAlarmEnable.setTime_record(timeRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one slot from a device range; a null range yields a default RecRule.
     */
    private RecRule getRecRule(CGIScheduleRequestBean.TimeBlock.TimeRange range) {
        RecRule recRule = new RecRule();
        if (range == null) {
            BCLLog.e("timeRange == null");
            return recRule;
        }
        int startTime = convertTimeStringToSeconds(range.getBeginTime());
        int endTime = convertTimeStringToSeconds(range.getEndTime());
        // A zero-length range is stored disabled: "00:00" to "00:00" gives 0 - 0 = 0, so enable 0;
        // "08:00" to "09:00" gives 3600, so enable 1.
        recRule.setEnable(endTime - startTime == 0 ? 0 : 1);
        recRule.setStart_time(startTime);
        recRule.setEnd_time(endTime);
        return recRule;
    }

    /**
     * Parses "HH:MM" into seconds since midnight and ignores any seconds part: "08:30" gives (8 *
     * 60 + 30) * 60 = 30600, and "08:30:15" also gives 30600. Empty text or text without a colon
     * gives 0; non-numeric fields throw NumberFormatException.
     */
    public static int convertTimeStringToSeconds(String time){
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] split = time.split(":");
        if (split.length < 2) {
            return 0;
        }
        return (Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1])) * 60;
    }

    /**
     * Wraps the callback-based motion detection read as a single-item observable for the zip.
     */
    private Observable<CGIMotionDetectionBean> getDynamicInspectionInfo(TDEasyDevice tdEasyDevice, int channelNo) {
        return Observable.create((ObservableOnSubscribe<CGIMotionDetectionBean>) emitter -> {
            if (tdEasyDevice == null) {
                // With no device an empty bean is emitted and completed, keeping the zip's
                // one-item-per-source contract.
                emitter.onNext(new CGIMotionDetectionBean());
                emitter.onComplete();
                return;
            }
            tdEasyDevice.getMotionDynamicInspectionInfo(channelNo, new TDSDKListener.TDGetMotionDetectionCallBack() {
                @Override
                public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                    emitter.onNext(cgiMotionDetectionBean);
                    emitter.onComplete();
                }

                @Override
                public void onFail(int eCode, String message) {
                    // Failure codes are discarded; the empty bean makes the combiner skip the
                    // sensitivity copy because its layout is expected to be empty.
                    emitter.onNext(new CGIMotionDetectionBean());
                    emitter.onComplete();
                }
            });
        })
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Same single-item wrapper pattern for the weekly arming schedule.
     */
    private Observable<CGIScheduleRequestBean> getDefenseTimeAlarm(TDEasyDevice tdEasyDevice, int channelNo) {
        return Observable.create((ObservableOnSubscribe<CGIScheduleRequestBean>) emitter -> {
            if (tdEasyDevice == null) {
                emitter.onNext(new CGIScheduleRequestBean());
                emitter.onComplete();
                return;
            }

            tdEasyDevice.getMotionDynamicScheduleSoundAlarm(channelNo, new TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack() {
                @Override
                public void onSuccess(CGIScheduleRequestBean cgiScheduleRequestBean) {
                    emitter.onNext(cgiScheduleRequestBean);
                    emitter.onComplete();
                }

                @Override
                public void onFail(int i, String s) {
                    emitter.onNext(new CGIScheduleRequestBean());
                    emitter.onComplete();
                }
            });
        })
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Same single-item wrapper pattern for the alarm linkage trigger list.
     */
    private Observable<CGIEventTriggerBean> getLinkageAlarm(TDEasyDevice tdEasyDevice, int channelNo) {
        return Observable.create((ObservableOnSubscribe<CGIEventTriggerBean>) emitter -> {
            if (tdEasyDevice == null) {
                emitter.onNext(new CGIEventTriggerBean());
                emitter.onComplete();
                return;
            }

            tdEasyDevice.getMotionDynamicEventTriggerAlarm(channelNo, new TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack() {
                @Override
                public void onSuccess(CGIEventTriggerBean cgiEventTriggerBean) {
                    emitter.onNext(cgiEventTriggerBean);
                    emitter.onComplete();
                }

                @Override
                public void onFail(int i, String s) {
                    emitter.onNext(new CGIEventTriggerBean());
                    emitter.onComplete();
                }
            });
        })
                .subscribeOn(Schedulers.computation());
    }

    @Override
    public void getDeviceNoticeList(String channelID, AlarmEnable alarmEnable, int channelNum) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        if (null == alarmEnable) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        // The type is narrowed to int for the request but compared unconverted against each
        // entry's alarm type below.
        tdEasyDevice.getProDeviceNoticeList(channelNum, (int) alarmEnable.getType(), new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> mDeviceNoticeList) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                boolean isEnable = false;
                if (null != mDeviceNoticeList) {
                    for (int i = 0; i < mDeviceNoticeList.size(); i++) {
                        TDAliDeviceNoticeInfo info = mDeviceNoticeList.get(i);
                        if (null == info) {
                            continue;
                        }
                        // The first entry with the same alarm type wins and is cached for
                        // onClickSetAlarmReceivePush; with no match the cache keeps its earlier
                        // value and the switch shows off.
                        if (null != alarmEnable && alarmEnable.getType() == info.getAlarmType()) {
                            deviceNoticeInfo = info;
                            isEnable = info.isNoticeEnabled();
                            break;
                        }
                    }
                    mView.setPushEnableState(isEnable);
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
                // Errors show push as disabled rather than keeping the previous switch state.
                mView.setPushEnableState(false);
            }
        });
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, int channelNum, boolean noticeEnabled) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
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
        String channelId = "";
        // Stops at the first channel whose number equals channelNum; with no match the request
        // goes out with an empty channel id.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            if (channelNum == channel.getiNum()) {
                channelId = channel.getStrId();
                break;
            }
        }
        String eventId = "";
        int alarmType = 0;
        if (deviceNoticeInfo != null) {
            eventId = deviceNoticeInfo.getEventId();
            alarmType = deviceNoticeInfo.getAlarmType();
        }

        // Both callbacks below hide this dialog before reporting.
        mView.showMyProgressDialog();
        tdEasyDevice.setDeviceNoticeEnabled(channelId, eventId, noticeEnabled, alarmType, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                // The view switch is set to the requested value only after the device accepts it;
                // on error it keeps its prior state.
                mView.setPushEnableState(noticeEnabled);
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
    public void getAlarmEventConfig(int channelNo, int eventType) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.getAlarmEventConfig(eventType,1,channelNo, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity partConfig) {
                if (partConfig == null) {
                    BCLLog.e("eventEntity == null");
                    return;
                }

                if (mView != null) {
                    mView.reloadAlarmEventConfig(partConfig);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode="+errorCode);
            }
        });
    }

    @Override
    public void setDynamicInspectionInfo(int channelNo, DynamicInspectionAlarmBean dynamicInspectionAlarm) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (dynamicInspectionAlarm == null) {
            BCLLog.e("dynamicInspectionAlarm == null");
            return;
        }

        CGIMotionDetectionBean motionDetectionBean = dynamicInspectionAlarm.getMotionDetectionBean();

        tdEasyDevice.setMotionDynamicInspectionInfo(channelNo, motionDetectionBean, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The view receives the bean that was sent, not the one returned by the device.
                mView.setMotionDetectionSuccess(dynamicInspectionAlarm);
            }

            @Override
            public void onFail(int eCode, String message) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // For the HTTPS performance limit code the device's own message is shown as it is;
                // every other failure gets the generic failure text.
                if (eCode == TDConstants.TDMessageCode.TD_HTTPS_PERFORMANCE_LIMIT.getValue()) {
                    mView.showMessage(message);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                }
            }
        });
    }

    @Override
    public void setDynamicInspectionInfo(int channelNo, DynamicInspectionAlarmBean dynamicInspectionAlarm, boolean isFinish, boolean isAuto) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (dynamicInspectionAlarm == null) {
            BCLLog.e("dynamicInspectionAlarm == null");
            return;
        }

        CGIMotionDetectionBean motionDetectionBean = dynamicInspectionAlarm.getMotionDetectionBean();

        tdEasyDevice.setMotionDynamicInspectionInfo(channelNo, motionDetectionBean, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setMotionDetectionSuccess(dynamicInspectionAlarm);
            }

            @Override
            public void onFail(int eCode, String message) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (eCode == TDConstants.TDMessageCode.TD_HTTPS_PERFORMANCE_LIMIT.getValue()) {
                    mView.showMessage(message);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
                }
            }
        });
    }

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
        TaskSchedule[] timeRecord = smartAlarmEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("timeRecord == null");
            return;
        }
        // Example for one day with enabled slots 00:00-11:59 and 12:00-23:59: 43140, then +60 for
        // the one-minute gap, then 43140, then +60 for the end at minute 59, giving 86400 seconds,
        // a full day.
        int timeAllTotal = 0;
        for (TaskSchedule scheduleRequestBean : timeRecord) {
            if (scheduleRequestBean == null) {
                continue;
            }
            RecRule[] recRuleArray = scheduleRequestBean.getRec_rule();
            if (recRuleArray == null) {
                BCLLog.e("recRuleArray == null");
                continue;
            }

            // Reset per day, so gap bridging never links the last slot of one day to the first of
            // the next.
            int curEndTime = 0;
            for (int i = 0; i < recRuleArray.length; i++) {
                RecRule recRule = recRuleArray[i];
                if (recRule == null) {
                    continue;
                }

                // Disabled slots add nothing and do not move curEndTime.
                if (recRule.getEnable() == 0) {
                    continue;
                }

                int startTime = recRule.getStart_time();
                int endTime = recRule.getEnd_time();

                // A start exactly one minute after the previous enabled end counts that minute as
                // covered; on a day's first slot the previous end is 0, so a 00:01 start also adds
                // 60.
                if (startTime - curEndTime == 60) {
                    timeAllTotal += 60;
                }

                curEndTime = recRule.getEnd_time();

                int total = endTime - startTime;
                timeAllTotal += total;
            }

            // an end time at minute 59 is counted up to the full hour
            if (((curEndTime % 3600) / 60) == 59) {
                timeAllTotal += 60;
            }
        }
        mView.showTimeState(timeAllTotal);
    }

    @Override
    public void getIsSupportFillLightMode(int channelNo) {
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        tdEasyDevice.getIsSupportFillLightMode(channelNo, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportWhiteLight, boolean isSupportColorLight, boolean isSupportAutoLight, boolean isSupportOffLight) {
                if (isSupportAutoLight) {
                    if (mView != null) {
                        mView.setIsSupportFillLightMode(isSupportWhiteLight, isSupportColorLight, isSupportAutoLight, isSupportOffLight);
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
     * Reads the current fill light mode of the channel.
     * @param channelNo
     */
    private void getOrSetFillLightMode(int channelNo) {
        // Reads the mode with an empty request bean and the same mode argument 1 used in
        // getCurrentFlightMode; the set-response and error callbacks are ignored.
        if (tdEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        CGICommonEnableBean commonEnableBean = new CGICommonEnableBean();
        tdEasyDevice.getOrSetFillLightMode(channelNo, 1, commonEnableBean, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSuccess(CGICommonEnableBean bean) {
                if (bean == null) {
                    BCLLog.e("commonEnableBean == null");
                    return;
                }
                int value = bean.getValue();
                if (mView != null) {
                    // Any value other than DCM_GUARD_MODEL, which is 2, clears the full colour
                    // selection.
                    mView.setSelectedFullColorMode(value == DCM_GUARD_MODEL);
                }
            }

            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onSetResponseSuccess(ResponseStatusBean responseStatusBean) {

            }
        });
    }

    /**
     * Checks whether the channel supports the white lamp linkage.
     *
     * @param alarmTypeId
     * @param deviceChannelId
     */
    public void getWhiteLightAbility(int alarmTypeId, int deviceChannelId) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        this.mView.showMyProgressDialog();
        // Queried with deviceChannelId; alarmTypeId is only passed along the chain.
        tdEasyDevice.getWhiteLampForBodyAbility(deviceChannelId, new TDSDKListener.TDGetChannelWhiteLampCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (isSupport) {
                    getCurrentFlightMode(alarmTypeId, deviceChannelId);
                } else {
                    mView.hiddenProgressDialog();
                    mView.showLinkWhiteLightView(false);
                }
            }

            @Override
            public void onError(int eCode, String strErr) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showLinkWhiteLightView(false);
            }
        });
    }

    /**
     * Reads the fill light mode to decide whether the white light linkage is shown.
     *
     * @param alarmTypeId
     * @param deviceChannelId
     */
    public void getCurrentFlightMode(int alarmTypeId, int deviceChannelId) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            this.mView.hiddenProgressDialog();
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        CGICommonEnableBean cgiCommonEnableBean = new CGICommonEnableBean();
        tdEasyDevice.getOrSetFillLightMode(deviceChannelId, 1, cgiCommonEnableBean, new TDSDKListener.FillLightModeCallback() {
            @Override
            public void onSuccess(CGICommonEnableBean commonEnableBean) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (commonEnableBean == null) {
                    mView.showLinkWhiteLightView(false);
                    return;
                }
                if (commonEnableBean.getValue() == 1 || commonEnableBean.getValue() == 3) {
                    mView.showLinkWhiteLightView(false);
                } else {
                    mView.showLinkWhiteLightView(true);
                    // Passes the channelNo field, not deviceChannelId, to the editability query.
                    getAlarmStateIsClickable(alarmTypeId, channelNo);
                }
            }

            @Override
            public void onSetResponseSuccess(ResponseStatusBean resonse) {
            }

            @Override
            public void onError(int errCode) {
                if (isViewAttach()) {
                    mView.hiddenProgressDialog();
                    mView.showLinkWhiteLightView(false);
                }
            }
        });
    }

    /**
     * Queries whether the alarm switches can be edited.
     *
     * @param alarmTypeId
     * @param deviceChannelId
     */
    @Override
    public void getAlarmStateIsClickable(int alarmTypeId, int deviceChannelId) {
        if (!isViewAttach()) {
            return;
        }
        if (tdEasyDevice == null) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        // Fixed request code passed as is to the editability query.
        int UImode = 0x12075;
        tdEasyDevice.getEnableIsEditable(deviceChannelId, UImode, new TDSDKListener.TDGetCommonEnableCallBack() {
            @Override
            public void onSuccess(CGICommonEnableBean enableBean) {
                if (mView == null) {
                    return;
                }
                if (enableBean == null) {
                    mView.hiddenProgressDialog();
                    return;
                }
                int value = enableBean.getValue();
                // Bit 0 set hides the visit message switch and bit 1 set hides the push switch.
                // Example: value 2 (binary 10) gives 0 and 1, so visit stays editable and push
                // becomes read-only.
                int isHiddenVisitMsg = value & 0x1;
                int isHiddenPushMsg = (value >> 1) & 0x1;
                mView.setAlarmStateEditable(isHiddenVisitMsg == 0, isHiddenPushMsg == 0);
            }

            @Override
            public void onError(int eCode) {
                if (mView == null) {
                    return;
                }
                // on failure both switches stay editable
                mView.setAlarmStateEditable(true, true);
            }
        });
    }

    /**
     * Checks whether linkage capture is supported.
     *
     * @param deviceChannelId
     */
    @Override
    public void getLinkCaptureAbility(int deviceChannelId) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        this.tdEasyDevice.getLinkCaptureAbility(deviceChannelId, new TDSDKListener.TDGetChannelSnapModeCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (mView != null) {
                    mView.updateLinkageCaptureVisibility(isSupport);
                }
            }

            @Override
            public void onError(int eCode, String strErr) {
                if (mView != null) {
                    mView.updateLinkageCaptureVisibility(false);
                }
            }
        });
    }

    /**
     * Checks whether alarm linkage tracking is supported.
     *
     * @param deviceChannelId
     */
    @Override
    public void getLinkTrackAbility(int deviceChannelId) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        this.tdEasyDevice.getSupportAlarmLinkTrackAbility(deviceChannelId, new TDSDKListener.TDGetChannelTrackCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (mView != null) {
                    mView.updateLinkageTrackVisibility(isSupport);
                }
            }

            @Override
            public void onError(int eCode, String strErr) {
                if (mView != null) {
                    mView.updateLinkageTrackVisibility(false);
                }
            }
        });
    }

    @Override
    public void getActivateDualLightAbility(int deviceChannelId) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        this.tdEasyDevice.getActivateDualLightAbility(deviceChannelId, new TDSDKListener.TDGetChannelActivateDualLightCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (mView != null) {
                    mView.updateLinkageActivateDualLightVisibility(isSupport);
                }
            }

            @Override
            public void onError(int eCode, String strErr) {
                if (mView != null) {
                    mView.updateLinkageActivateDualLightVisibility(false);
                }
            }
        });
    }

    @Override
    public void setMotionDynamicEventTriggerAlarm(int channelNo, DynamicInspectionAlarmBean dynamicInspectionAlarm) {
        if (this.mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            this.mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }

        if (dynamicInspectionAlarm == null) {
            BCLLog.e("dynamicInspectionAlarm == null");
            return;
        }
        this.mView.showMyProgressDialog();

        SmartAlarmEnable smartAlarmEnable = dynamicInspectionAlarm.getSmartAlarmEnable();

        CGIEventTriggerBean eventTriggerBean = dynamicInspectionAlarm.getEventTriggerBean();

        // Mutates eventTriggerBean in place, so the request below carries the rebuilt list; a null
        // bean is left null.
        getEventTrigger(smartAlarmEnable, eventTriggerBean);

        tdEasyDevice.setMotionDynamicEventTriggerAlarm(channelNo, eventTriggerBean, new TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack() {
            @Override
            public void onSuccess(CGIEventTriggerBean cgiEventTriggerBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                // The view gets the switch flags that produced the request, not the device's
                // reply.
                mView.setEventTriggerState(smartAlarmEnable);
            }

            @Override
            public void onFail(int eCode, String message) {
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
     * Rebuilds the trigger list from the switches, keeping the entries that belong to other channels or other methods.
     */
    private void getEventTrigger(SmartAlarmEnable smartAlarmEnable, CGIEventTriggerBean linkage) {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        if (linkage == null) {
            BCLLog.e("linkage == null");
            return;
        }

        List<CGIEventTriggerBean.EventTriggerNotification> triggerList = linkage.getEventTriggerNotifications();
        if (triggerList == null) {
            BCLLog.e("triggerList == null");
            return;
        }

        // Kept entries are copied out before the bean's own list is cleared below, so they survive
        // the rebuild.
        List<CGIEventTriggerBean.EventTriggerNotification> serverTriggerList = new ArrayList<>();
        for (int i = 0; i < triggerList.size(); i++) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = triggerList.get(i);
            if (eventTriggerNotification == null) {
                continue;
            }

            String notificationMethod = eventTriggerNotification.getNotificationMethod();
            if (TextUtils.equals(TRIGGER_LINKAGE_SNAPSHOT_TYPE, notificationMethod) || TextUtils.equals(TRIGGER_LINKAGE_RECORD_TYPE, notificationMethod)) {
                if (eventTriggerNotification.getVideoInputID() != channelNo) {
                    serverTriggerList.add(eventTriggerNotification);
                }
                continue;
            }
            if (TextUtils.equals(TRIGGER_LINKAGE_WHITELAMPFORBODY_TYPE, notificationMethod)
                    || TextUtils.equals(TRIGGER_LINKAGE_ACTIVATEDUALLIGHT_TYPE, notificationMethod)
                    || TextUtils.equals(TRIGGER_LINKAGE_LINKFOLLOW_TYPE, notificationMethod)
                    || TextUtils.equals(TRIGGER_LINKAGE_GUARDSOUND_TYPE, notificationMethod)) {
                continue;
            }
            serverTriggerList.add(eventTriggerNotification);
        }
        // The bean's own list object is emptied and refilled, so every holder of that list sees
        // the new contents.
        triggerList.clear();

        //snapshot
        if (smartAlarmEnable.getAlert_capture() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_SNAPSHOT_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_SNAPSHOT_TYPE);
            eventTriggerNotification.setVideoInputID(channelNo);
            triggerList.add(eventTriggerNotification);
        }

        //record
        if (smartAlarmEnable.getAlert_record() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_RECORD_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_RECORD_TYPE);
            eventTriggerNotification.setVideoInputID(channelNo);
            triggerList.add(eventTriggerNotification);
        }

        //activateDualLight
        if (smartAlarmEnable.getAlert_color_led() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_ACTIVATEDUALLIGHT_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_ACTIVATEDUALLIGHT_TYPE);
            triggerList.add(eventTriggerNotification);
        }

        //whiteLampForBody
        if (smartAlarmEnable.getAlert_white_light() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_WHITELAMPFORBODY_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_WHITELAMPFORBODY_TYPE);
            triggerList.add(eventTriggerNotification);
        }

        //linkFollow
        if (smartAlarmEnable.getAlert_follow() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_LINKFOLLOW_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_LINKFOLLOW_TYPE);
            triggerList.add(eventTriggerNotification);
        }

        //guardSoundForBody
        if (smartAlarmEnable.getSound_enable() == 1) {
            CGIEventTriggerBean.EventTriggerNotification eventTriggerNotification = new CGIEventTriggerBean.EventTriggerNotification();
            eventTriggerNotification.setId(TRIGGER_LINKAGE_GUARDSOUND_TYPE);
            eventTriggerNotification.setNotificationMethod(TRIGGER_LINKAGE_GUARDSOUND_TYPE);
            triggerList.add(eventTriggerNotification);
        }
        // Preserved entries follow the switch entries in their original relative order.
        triggerList.addAll(serverTriggerList);
        linkage.setEventTriggerNotifications(triggerList);
    }
}
