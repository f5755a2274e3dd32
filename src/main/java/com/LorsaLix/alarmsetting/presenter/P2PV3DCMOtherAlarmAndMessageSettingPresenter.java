/*
 * Presents the alarm and push-notification settings of one device channel, turning view requests
 * into asynchronous calls on the device handle and passing each callback result back to the view.
 * getEasyDevice must run first to store the host id and device handle; without the handle most
 * methods stop at once or tell the view the setting cannot be made. Notice data fetched by
 * getDeviceNoticeList is kept in a field and reused when the push switch is later toggled.
 * Callbacks re-check the view, so results that arrive after onDetach are dropped. A weekly plan
 * total is computed locally by grouping time sections per weekday and adding up their seconds.
 */
package com.LorsaLix.alarmsetting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.model.P2PV3DCMOtherAlarmAndMessageSettingModel;
import com.LorsaLix.remotesetting.util.P2PV3DCMAlarmEnableDecodeUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.basesdk.callback.TDSDKListener;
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

public class P2PV3DCMOtherAlarmAndMessageSettingPresenter implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmPresenter {
    private P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView mView;
    private P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmModel model;
    /**
     * Device handle set by getEasyDevice; while it is null, the device-facing methods return early
     * or report an error to the view.
     */
    private TDEasyDevice tdEasyDevice;
    /**
     * The notice whose alarm type matched in the last successful getDeviceNoticeList;
     * onClickSetAlarmReceivePush sends its event id and type, or an empty id and type 0 while this
     * is still null.
     */
    private TDAliDeviceNoticeInfo deviceNoticeInfo;
    /**
     * Set true once a channel-enable fetch ends with a decoded result, a decode failure or a
     * non-retry error; onDetach resets it to false.
     */
    private boolean isFinishChannelEnable;
    private Context mContext;
    /**
     * Begin and end times of the section most recently appended by dayOfWeek; the next call
     * compares against them to decide whether to merge days into the last entry.
     */
    private int prevBeginTime;
    private int prevEndTime;
    /**
     * Stored by getEasyDevice and read by deviceFaceDiscernAbility; onClickSetAlarmReceivePush
     * uses its own parameter of the same name instead.
     */
    private String hostId;
    /**
     * setVideoPrase re-reads the alert state only when the requested state equals this value; any
     * other state just closes the progress dialog.
     */
    private final int VIDEO_PRASE_ABLE = 1;//是
    private final int VIDEO_PRASE_UNABLE = 0;//否

    public P2PV3DCMOtherAlarmAndMessageSettingPresenter(Context context, P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView mView) {
        this.mView = mView;
        this.mContext = context;
        model = new P2PV3DCMOtherAlarmAndMessageSettingModel();
    }

    @Override
    public void getEasyDevice(String hostId) {
        this.hostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    @Override
    public void onDetach() {
        mView = null;
        model = null;
        isFinishChannelEnable = false;
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    @Override
    public void onClickSetAlarmReceivePush(String hostId, final int channelNum, final boolean isChecked) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("mView == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (null == channels) {
            BCLLog.e("channels == null");
            return;
        }
        // If no channel carries channelNum, channelId stays empty and the request is still sent
        // with the empty id.
        String channelId = "";
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (null != channel && channelNum == channel.getiNum()) {
                channelId = channel.getStrId();
                break;
            }
        }
        // The request is sent only when the device returns a non-null auth object for this
        // channel; otherwise the toggle is dropped after a log line.
        if (null == tdEasyDevice.getChannelAuth(channelNum)) {
            BCLLog.e("channelAuth == null");
            return;
        }
        String eventId = "";
        int alarmType = 0;
        // Relies on getDeviceNoticeList having run earlier for this alarm type, so the event id
        // and type of the matched notice go with the new enabled flag.
        if (null != deviceNoticeInfo) {
            eventId = deviceNoticeInfo.getEventId();
            alarmType = deviceNoticeInfo.getAlarmType();
        }
        tdEasyDevice.setDeviceNoticeEnabled(channelId, eventId, isChecked, alarmType, channelNum, new TDSDKListener.TDSetDeviceNoticeCallback() {
            @Override
            public void onSuccess() {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                // The switch is updated only after the device confirms; on error the view shows a
                // failure message and the switch state is left as it was.
                mView.setPushEnableState(isChecked);
            }

            @Override
            public void onError(int errorCode) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_smart_alarm_failed));
            }
        });
    }

    @Override
    public void getDeviceNoticeList(final String hostId, final AlarmEnable alarmEnable, final int channelNum, boolean isAlter) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == tdEasyDevice) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (null == alarmEnable) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        // The request uses the raw type, while matching in the callback may use its absolute
        // value.
        int finalAlarmType = (int) alarmEnable.getType();
        tdEasyDevice.getProDeviceNoticeList(channelNum, finalAlarmType, new TDSDKListener.TDGetDeviceNoticeCallback() {
            @Override
            public void onSuccess(List<TDAliDeviceNoticeInfo> list) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                boolean isChecked = false;
                if (null != list) {
                    int alarmType = 0;
                    if (null != alarmEnable) {
                        alarmType = (int) alarmEnable.getType();
                        // With isAlter, a negative type such as -4 matches notices of type 4;
                        // without it the type is compared as is.
                        if (isAlter) {
                            alarmType = Math.abs(alarmType);
                        }
                    }
                    for (int i = 0; i < list.size(); i++) {
                        TDAliDeviceNoticeInfo ddEasyDeviceNoticeInfo = list.get(i);
                        // Only the first matching notice is kept; later notices with the same type
                        // are ignored.
                        if (alarmType == ddEasyDeviceNoticeInfo.getAlarmType()) {
                            deviceNoticeInfo = ddEasyDeviceNoticeInfo;
                            isChecked = deviceNoticeInfo.isNoticeEnabled();
                            break;
                        }
                    }
                }
                mView.setPushEnableState(isChecked);
            }

            @Override
            public void onError(int errorCode) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.setPushEnableState(false);


            }
        });
    }

    @Override
    public String getTitleString(int alarmType, boolean isAlter) {
        String title = "";
        if (alarmType == 2) {
            title = BCLStringUtils.getString(R.string.p2pv3_dcm_lost_alarm_set);
        } else if (alarmType == 4) {
            if (isAlter) {
                title = BCLStringUtils.getString(R.string.p2pv3_dcm_warning_alarm_set);
            } else {
                title = BCLStringUtils.getString(R.string.p2pv3_dcm_intel_alarm_set);
            }
        }
        return title;
    }

    @Override
    public void getAlarmEventConfig(final int alarmType, final int channelNum) {
        if (null == tdEasyDevice) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // The literal 1 is passed through unchanged as the second argument. A null entity or a
        // failure is only logged, so the view keeps whatever config it already shows.
        tdEasyDevice.getAlarmEventConfig(channelNum, 1, alarmType, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity eventEntity) {
                if (null == eventEntity) {
                    BCLLog.e("eventEntity == null");
                    return;
                }
                if (null != mView) {
                    mView.reloadAlarmEventConfig(eventEntity);
                }
            }

            @Override
            public void onFailed(int errorcode) {
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + errorcode);
            }
        });
    }

    /**
     * Adds one section to sectionList, tagging it with a weekday index, and merges consecutive
     * sections that share begin and end times into the last entry. The incoming day is shifted
     * down by one and wrapped, so 1 becomes 0, 7 becomes 6 and 0 becomes 6. It reads and updates
     * prevBeginTime and prevEndTime, so calls must run in order over one list.
     */
    private void dayOfWeek(CopyOnWriteArrayList<TimeSection> sectionList, TimeSection section, int dayOfWeek) {
        if (null == sectionList) {
            BCLLog.e("sectionList == null");
            return;
        }
        if (null == section) {
            BCLLog.e("recRule == null");
            return;
        }
        dayOfWeek -= 1;
        if (dayOfWeek == -1) {
            dayOfWeek = 6;
        }
        // The first section starts the list: mode 1 gets days 0 to 6 added, any other mode gets
        // just the shifted day.
        if (sectionList.isEmpty()) {
            ArrayList<Integer> daysOfWeek = section.getDayOfWeek();
            if (null == daysOfWeek) {
                daysOfWeek = new ArrayList<>();
            }
            if (section.getMode() == 1) {   //表示整天的布放
                for (int i = 0; i < 7; i++) {
                    daysOfWeek.add(i);
                }
            } else {
                daysOfWeek.add(dayOfWeek);
            }
            section.setDayOfWeek(daysOfWeek);
            sectionList.add(section);
            prevBeginTime = section.getBeginTime();
            prevEndTime = section.getEndTime();
        } else {
            TimeSection tmpSection = sectionList.get(sectionList.size() - 1);
            // Same times as the previous section: its day is folded into the last entry unless
            // that day is already there, in which case the section is appended as a new entry.
            if ((prevBeginTime == section.getBeginTime()) && (prevEndTime == section.getEndTime())) {
                ArrayList<Integer> daysOfWeek = tmpSection.getDayOfWeek();
                if (null == daysOfWeek) {
                    daysOfWeek = new ArrayList<>();
                }
                // A mode 1 section adds days 0 to 6 to the last entry's list and then also appends
                // itself, sharing that same list object.
                if (section.getMode() == 1) {   //表示整天的布放
                    for (int i = 0; i < 7; i++) {
                        daysOfWeek.add(i);
                    }
                    section.setDayOfWeek(daysOfWeek);
                    sectionList.add(section);
                    prevBeginTime = section.getBeginTime();
                    prevEndTime = section.getEndTime();
                } else {
                    if (!daysOfWeek.contains(dayOfWeek)) {
                        daysOfWeek.add(dayOfWeek);
                        tmpSection.setDayOfWeek(daysOfWeek);
                    } else {
                        // This branch appends the section with its own existing day list (or an
                        // empty one) and does not add the shifted day to it.
                        ArrayList<Integer> daysOfWeeks = section.getDayOfWeek();
                        if (null == daysOfWeeks) {
                            daysOfWeeks = new ArrayList<>();
                        }

                        section.setDayOfWeek(daysOfWeeks);
                        sectionList.add(section);
                        prevBeginTime = section.getBeginTime();
                        prevEndTime = section.getEndTime();
                    }
                }
            } else {
                ArrayList<Integer> daysOfWeek = section.getDayOfWeek();
                if (null == daysOfWeek) {
                    daysOfWeek = new ArrayList<>();
                }
                if (section.getMode() == 1) {   //表示整天的布放
                    for (int i = 0; i < 7; i++) {
                        daysOfWeek.add(i);
                    }
                } else {
                    daysOfWeek.add(dayOfWeek);
                }
                section.setDayOfWeek(daysOfWeek);
                sectionList.add(section);
                prevBeginTime = section.getBeginTime();
                prevEndTime = section.getEndTime();
            }
        }
    }

    /**
     * Linear search that skips null entries and returns the first channel whose number matches, or
     * null when there is none or the list is null.
     */
    private Channel getChannelByNumber(List<Channel> channels, int num) {
        Channel channel = null;
        if (null == channels) {
            BCLLog.e("channels == null");
            return null;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel chl = channels.get(i);
            if (null == chl) {
                continue;
            }
            if (chl.getiNum() == num) {
                channel = chl;
                break;
            }
        }
        return channel;
    }

    @Override
    public void alertTimePlanState(AlarmEventEntity alarmEvent) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == alarmEvent) {
            BCLLog.e("alarmEvent == null");
            return;
        }
        CopyOnWriteArrayList<TimeSection> tmpSectionList = alarmEvent.getTimeSection();
        if (null == tmpSectionList) {
            BCLLog.e("timeSectionList == null");
            return;
        }
        int dayOfWeek = 7;

        Map<Integer, CopyOnWriteArrayList<TimeSection>> muxSectionMap = new HashMap<>();
        for (TimeSection section : tmpSectionList) {
            if (null == section) {
                continue;
            }
            ArrayList<Integer> daysOfWeek = section.getDayOfWeek();
            if (null != daysOfWeek && !daysOfWeek.isEmpty()) {
                if (section.getMode() == 1) {
                    // For mode 1 the listed days are ignored and indexes 0 to 6 are used instead.
                    for (int i = 0; i < dayOfWeek; i++) {
                        if (!muxSectionMap.containsKey(i)) {
                            CopyOnWriteArrayList<TimeSection> ts = new CopyOnWriteArrayList<>();
                            ts.add(section);
                            muxSectionMap.put(i, ts);
                        } else {
                            CopyOnWriteArrayList<TimeSection> ts = muxSectionMap.get(i);
                            if (ts != null) {
                                // A CopyOnWriteArrayList iterator walks a snapshot, so
                                // deleteRepeatTime can add or remove entries inside the loop
                                // without an exception. The loop itself does not see those
                                // changes, and the put just stores the same list object again.
                                for (TimeSection timeSection : ts) {
                                    deleteRepeatTime(ts, section, timeSection);
                                    muxSectionMap.put(i, ts);
                                }
                            }
                        }
                    }
                } else {
                    for (Integer day : daysOfWeek) {
                        if (null == day) {
                            continue;
                        }
                        if (!muxSectionMap.containsKey(day)) {
                            CopyOnWriteArrayList<TimeSection> ts = new CopyOnWriteArrayList<>();
                            ts.add(section);
                            muxSectionMap.put(day, ts);
                        } else {
                            CopyOnWriteArrayList<TimeSection> ts = muxSectionMap.get(day);
                            if (null == ts) {
                                continue;
                            }
                            // Same snapshot iteration as the mode 1 branch; the new section is
                            // compared with every section already stored for that day.
                            for (TimeSection timeSection : ts) {
                                deleteRepeatTime(ts, section, timeSection);
                                muxSectionMap.put(day, ts);
                            }
                        }
                    }
                }
            }
        }
        int currentType = 60;//1分钟的值
        // The total is not reset per day, so it sums every weekday's time into one value.
        int planTime = 0;
        for (int i = 0; i < 7; i++) {
            if (muxSectionMap.containsKey(i)) {
                CopyOnWriteArrayList<TimeSection> timeSections = muxSectionMap.get(i);
                TimeSection lastSection;
                // Holds the end of the previous section on the same day; it restarts at 0 for each
                // day, so a day's first section starting at 60 also gets the extra 60.
                int tmpEtime = 0;

                for (TimeSection section : timeSections) {
                    if (null == section) {
                        continue;
                    }
                    int startTime = section.getBeginTime();
                    int endTime = section.getEndTime();
                    // A section starting exactly one minute after the previous end gets that
                    // minute counted. Example: sections 0–3540 and 3600–7140 give 3540, then 60
                    // plus 3540, which is 7140.
                    if (startTime - tmpEtime == currentType) {
                        planTime = planTime + currentType;
                    }
                    planTime = planTime + endTime - startTime;
                    startTime = section.getBeginTime();
                    lastSection = section;
                    tmpEtime = lastSection.getEndTime();
                }
                // If the day's last section ends at minute 59 of an hour, one more minute is
                // added. In the example, 7140 % 3600 / 60 is 59, so the day totals 7200, a full
                // two hours.
                if ((tmpEtime % 3600 / 60) == 59) {
                    planTime = planTime + currentType;
                }
            }
        }
        if (null != mView) {
            mView.showPlanTimeState(planTime);
        }
    }

    /**
     * Compares a new section with one existing section of the same day. If the new one lies wholly
     * inside the existing one, nothing changes. If it covers it, the existing one is removed and
     * the new one goes to the end unless the list already holds it. Otherwise the new one is
     * appended if not already present. Bounds are inclusive, so equal times count as contained.
     */
    private void deleteRepeatTime(CopyOnWriteArrayList<TimeSection> muxTs, TimeSection section, TimeSection timeSection) {
        if (null == section || null == timeSection || null == muxTs) {
            BCLLog.e("timeSection == null || section == null || list == null");
            return;
        }
        if (!(section.getBeginTime() >= timeSection.getBeginTime() && section.getBeginTime() <= timeSection.getEndTime() &&
                section.getEndTime() >= timeSection.getBeginTime() && section.getEndTime() <= timeSection.getEndTime())) { //不被已有的时间布防包含
            if (section.getBeginTime() <= timeSection.getBeginTime() &&
                    section.getEndTime() >= timeSection.getEndTime()) //开始时间小于已有的开始并且结束时间大于结束的
            {
                muxTs.remove(timeSection);
                if (!muxTs.contains(section)) {
                    muxTs.add(section);
                }
            } else if (!muxTs.contains(section)) {
                muxTs.add(section);
            }
        }
    }

    @Override
    public void onClickSetOpenState(final int alarmType, final int enable, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        // The dialog is hidden in both callbacks, but only while a view is still attached.
        mView.showMyProgressDialog();
        tdEasyDevice.setP2PAlarmEnable(alarmType, enable, channelNum, new TDSDKListener.TDSetP2PAlarmEnableCallBack() {
            @Override
            public void onSuccess(int i) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess(enable == 1);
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
    public void channelEnableGetConfig(final Host host, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (null == tdEasyDevice) {
            mView.channelEnableGetConfigError();
            return;
        }
        if (null == host) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();
        host.setChannelAlarmTypeEnable(tdEasyDevice.isChannelAlarmTypeEnable());
        host.setiDevTypeId(tdEasyDevice.getiDevTypeId());
        host.setIntelAlarmEnable(tdEasyDevice.isIntelAlarmEnable());
        host.setiChannelCount(tdEasyDevice.getiChannelCount());
        tdEasyDevice.getP2PChannelEnableConfig(channelNum, getChannelINumList(host), new TDSDKListener.TDGetP2PChannelEnableConfigCallBack() {
            @Override
            public void onSuccess(JSONArray configData) {
                if (!isViewAttach()) {
                    return;
                }
                isFinishChannelEnable = true;
                mView.hiddenProgressDialog();
                try {
                    // Any exception thrown while decoding is caught and reported to the view as a
                    // config error instead of a result.
                    List<Channel> channels = P2PV3DCMAlarmEnableDecodeUtils.decode(host, mContext, configData, false);
                    if (null != mView) {
                        mView.channelEnableGetConfigResult(channels);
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
                // Error code 10086 re-runs the whole request with the same host and channel, which
                // shows the progress dialog again; every other code ends the fetch with an error.
                if (errorCode == 10086) {    //重新获取数据
                    channelEnableGetConfig(host, channelNum);
                } else {
                    isFinishChannelEnable = true;
                    mView.channelEnableGetConfigError();
                }
            }
        });
    }

    /**
     * Returns the channel numbers in list order, skipping null entries and keeping duplicates; a
     * missing host or channel list gives an empty list, not null.
     */
    private ArrayList<Integer> getChannelINumList(Host host) {
        ArrayList<Integer> channelINumList = new ArrayList<>();
        if (null == host) {
            BCLLog.e("host == null");
            return channelINumList;
        }
        List<Channel> channels = host.getChannels();
        if (null == channels) {
            BCLLog.e("channels == null");
            return channelINumList;
        }
        for (Channel channel : channels) {
            if (null == channel) {
                continue;
            }
            channelINumList.add(channel.getiNum());
        }
        return channelINumList;
    }
    @Override
    public void deviceFaceDiscernAbility(final int fixedChannelNum,int alarmType) {
        //人脸侦测报警只有智能报警才会出现
        if (alarmType != 4) {
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        //只有NVS才会出现
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
            return;
        }
        if (null == tdEasyDevice) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        tdEasyDevice.deviceFaceDiscernAbility(fixedChannelNum, new TDSDKListener.TDFaceDiscernCallBack() {
            @Override
            public void onSuccess(boolean isSupport) {
                if (null != mView) {
                    mView.faceDiscernSuccess(isSupport);
                }
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    @Override
    public void setVideoPrase(final Host host, final int channelNum, final int state) {
        if (null == mView) {
            return;
        }
        if (null == tdEasyDevice) {
            mView.channelEnableGetConfigError();
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.setVideoAlertPause(channelNum, state, new TDSDKListener.TDSetVideoAlertPauseCallBack() {
            @Override
            public void onSuccess(int i) {
                if (VIDEO_PRASE_ABLE == state) {
                    getAlterEnableState(host, channelNum);
                } else {
                    if (null != mView) {
                        mView.hiddenProgressDialog();
                    }
                }
            }

            @Override
            public void onError(int i) {
                // A failed write is not reported here; the follow-up read shows the device's
                // actual state either way.
                if (VIDEO_PRASE_ABLE == state) {
                    getAlterEnableState(host, channelNum);
                } else {
                    if (null != mView) {
                        mView.hiddenProgressDialog();
                    }
                }
            }
        });

    }

    @Override
    public void getAlterEnableState(final Host host, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (null == tdEasyDevice) {
            mView.hiddenProgressDialog();
            mView.channelEnableGetConfigError();
            return;
        }
        if (null == host) {
            mView.hiddenProgressDialog();
            mView.channelEnableGetConfigError();
            return;
        }
        tdEasyDevice.getAlterEnableState(channelNum, new TDSDKListener.TDGetAlterEnableStateCallBack() {
            @Override
            public void onSuccess(int i) {
                if (null != mView) {
                    mView.hiddenProgressDialog();
                    // The raw integer from the device goes to the view unchanged.
                    mView.alterEnableStateResult(i);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.channelEnableGetConfigError();
            }
        });
    }

    @Override
    public void setAlterEnableState(final int alarmType, final int enable, final int channelNum) {
        if (!isViewAttach()) {
            return;
        }
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_detail_cannotset));
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.setAlterEnableState(channelNum, enable == 1, new TDSDKListener.TDSetAlterEnableStateCallBack() {
            @Override
            public void onSuccess(int i) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setChannelEnableSuccess(enable == 1);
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
}
