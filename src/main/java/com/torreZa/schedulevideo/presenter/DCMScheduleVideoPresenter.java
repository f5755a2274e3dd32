/*
 * Loads and saves a device channel's timed recording schedule for the schedule view. getEasyDevice
 * must run first to resolve the device from its id; until it has, getRecordModeInfo and
 * onClickSaveRecordTime show a toast and return. Saving fills type, storage time and task_enable
 * into the schedule and sends it with saveRecordMode. On success it switches normal recording on
 * or off, depending on whether any rule has a nonzero time. Every asynchronous callback checks
 * mView first, because onDetach nulls the view, context and device, and the SDK may answer after
 * that.
 */
package com.torreZa.schedulevideo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.schedulevideo.contract.DCMScheduleVideoContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Calendar;

public class DCMScheduleVideoPresenter implements DCMScheduleVideoContract.AMAlarmArmedTimePresenter {

    private DCMScheduleVideoContract.DCMScheduleVideoView mView;
    private Context mContext;
    /**
     * Set only by getEasyDevice and cleared by onDetach; both SDK calls go through it.
     */
    private TDEasyDevice tdEasyDevice;

    public DCMScheduleVideoPresenter(Context context, DCMScheduleVideoContract.DCMScheduleVideoView view) {
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Drops all three references so late SDK callbacks find mView null and return without touching
     * the screen.
     */
    @Override
    public void onDetach() {

        if (mView != null)
            mView = null;

        if (mContext != null)
            mContext = null;

        if (tdEasyDevice != null)
            tdEasyDevice = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Sets a calendar to midnight today and then sets its seconds to time, so the lenient calendar
     * rolls the extra seconds into hours and minutes. For example, 3725 becomes 01:02. Values of
     * 86400 or more wrap into the next day, so 90000 gives 01:00.
     */
    @Override
    public String timeChange(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.SECOND, time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String strHour = hour + "";
        String strMinute = minute + "";
        if (hour < 10) {
            strHour = "0" + strHour;
        }

        if (minute < 10) {
            strMinute = "0" + strMinute;
        }

        return strHour + ":" + strMinute;
    }

    @Override
    public void getEasyDevice(String strDevID) {

        // An empty or null id leaves any previously resolved device in place.
        if (!TextUtils.isEmpty(strDevID)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strDevID);
        }
    }


    private static final int SATRT_MUST_LESS_THEN_END = 1;//开始时间段必须比结束时间段小

    @Override
    public void onClickSaveRecordTime(final Host mCustomDevice, final int channelNo, int permission, ServerTimeRecordEnable smartAlarmEnable) {

        // Each guard returns before the progress dialog opens, so no early exit leaves a dialog on
        // screen.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if(tdEasyDevice == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }


        // A channel the device reports no authority for is not saved, and the user is not told.
        if (tdEasyDevice.getChannelAuth(channelNo) == null) {
            BCLLog.e("channelAuth == null");
            return;
        }



        mView.showMyProgressDialog();
        // Type 1 and storage time -1 are written into the caller's object, so the caller's copy
        // holds them after the call.
        smartAlarmEnable.setType(1);
        smartAlarmEnable.setStorage_time(-1);
        // task_enable is chosen by device. A SmartCamera connected over DDNS, or any other device
        // on an AP sub-connection, gets 1 when checkTaskEnable finds at least one enabled rule and
        // 2 when it finds none. A SmartCamera on any other connection, every remaining device and
        // a null device get 0. For example, an AP device whose only rule is 0–0 gets 2.
        if (mCustomDevice != null && mCustomDevice.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (mCustomDevice.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()) {
                if (checkTaskEnable(smartAlarmEnable) > 0) {
                    smartAlarmEnable.setTask_enable(1);
                } else {
                    smartAlarmEnable.setTask_enable(2);
                }
            } else {
                smartAlarmEnable.setTask_enable(0);
            }
        } else if (mCustomDevice != null && mCustomDevice.getiSubConnType() == SubConnType.AP.getValue()) {

            if (checkTaskEnable(smartAlarmEnable) > 0) {
                smartAlarmEnable.setTask_enable(1);
            } else {
                smartAlarmEnable.setTask_enable(2);
            }

        } else {
            smartAlarmEnable.setTask_enable(0);
        }


        // Two SDK steps run in sequence: the schedule is saved first, and only a successful save
        // goes on to set the normal recording state.
        tdEasyDevice.saveRecordMode(channelNo, smartAlarmEnable, new TDSDKListener.TDSaveRecordModeCallBack() {
            @Override
            public void onSuccess(int statusCode) {

                // When onDetach has already cleared the device, the second step is skipped and
                // success is reported directly if the view is still attached.
                if (tdEasyDevice == null) {
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.setAllDaySuccessView();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_timing_set_success));
                    return;
                }

                // isOpen is derived from the same schedule that was just sent, so recording is
                // switched on when any rule has a nonzero start or end.
                boolean isOpen = isOpenRecordTime(smartAlarmEnable);
                tdEasyDevice.setNormalRecordState(channelNo, isOpen, new TDSDKListener.TDNormalRecordStateCallBack() {
                    @Override
                    public void onSuccess(boolean result) {

                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }

                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_timing_set_success));
                        mView.hiddenProgressDialog();
                        mView.setAllDaySuccessView();
                    }

                    // The schedule itself has already been saved at this point, so a failure to
                    // switch the recording state is still reported to the user as success.
                    @Override
                    public void onError(int errorCode) {
                        if (mView == null) {
                            BCLLog.e("mView == null");
                            return;
                        }

                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_timing_set_success));
                        mView.hiddenProgressDialog();
                        mView.setAllDaySuccessView();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {

                // A failed save shows the failure twice, once through the view's message and once
                // as a toast, and then lets the view restore its previous state.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
                mView.setAllDayFailView();
            }
        });
    }

    /**
     * 只要有一个时间段不是全0的，就判断处于开启状态.
     */
    private boolean isOpenRecordTime(ServerTimeRecordEnable serverTimerRecordEnable) {

        // The rule mode is not checked here, unlike in checkAllTimeResult-style counting; any rule
        // with a nonzero time counts as open.
        if (serverTimerRecordEnable == null) {
            BCLLog.e("serverTimerRecordEnable == null");
            return false;
        }

        TaskSchedule[] timeRecord = serverTimerRecordEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("timeRecord == null");
            return false;
        }

        for (int i = 0; i < timeRecord.length; i++) {

            TaskSchedule taskSchedule = timeRecord[i];
            if (taskSchedule == null) {
                continue;
            }
            RecRule[] recRules = taskSchedule.getRec_rule();
            if (recRules == null) {
                continue;
            }
            for (int j = 0; j < recRules.length; j++) {

                RecRule recRule = recRules[j];
                if (recRule == null) {
                    continue;
                }
                // For example, a rule from 0 to 0 is skipped, while a rule from 0 to 60 returns
                // true at once. Every day and every rule is searched until one is found.
                if (recRule.getStart_time() != 0 || recRule.getEnd_time() != 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts rules with mode 1 whose end time is after their start time, over the first 7 days.
     * E.g. rules 0–3600 and 0–0, both mode 1, count as 1. Missing days, rule arrays and null rules add
     * nothing.
     */
    private int checkTaskEnable(ServerTimeRecordEnable servertimeRecordEnable) {
        // A null schedule returns 0, which onClickSaveRecordTime turns into task_enable 2 on DDNS
        // and AP devices.
        if (servertimeRecordEnable == null) {
            BCLLog.e("servertimeRecordEnable == null");
            return 0;
        }
        int enableTotal = 0;
        for (int i = 0; i < 7; i++) {
            if (servertimeRecordEnable.getTime_record() == null || i >= servertimeRecordEnable.getTime_record().length
                    || servertimeRecordEnable.getTime_record()[i] == null) {
                continue;
            }

            RecRule[] recRules = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            if (recRules == null) {
                continue;
            }

            for (int j = 0; j < recRules.length; j++) {
                if(recRules[j] == null){
                    continue;
                }
                // Equal start and end times are not counted, and neither are end times before the
                // start, so an empty 0–0 slot never enables the task.
                if (servertimeRecordEnable.getTime_record()[i].getRec_rule()[j].getEnd_time() > recRules[j].getStart_time()
                        && servertimeRecordEnable.getTime_record()[i].getRec_rule()[j].getMode() == 1) {
                    enableTotal++;
                }
            }
        }
        return enableTotal;
    }

    /**
     * 是否全天录像
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable) {
        // Not used by the save or load paths here; it reads the schedule only and changes nothing.
        if (serverTimerRecordEnable == null) {
            BCLLog.e("serverTimerRecordEnable == null");
            return false;
        }

        TaskSchedule[] timeRecord = serverTimerRecordEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("time_record == null");
            return false;
        }

        int allDay = 0;//全天录像天数

        for (int i = 0; i < timeRecord.length; i++) {
            TaskSchedule taskSchedule = timeRecord[i];
            if (taskSchedule == null) {
                continue;
            }
            RecRule[] rec_rule = taskSchedule.getRec_rule();
            // Only the first four rules of each day are looked at, and a day with fewer than four
            // rules cannot count as an all-day day.
            if (rec_rule == null || rec_rule.length < 4) {
                continue;
            }

            // Each difference is in whole minutes, as given by getTimeDif.
            int dif1 = getTimeDif(rec_rule[0].getStart_time(), rec_rule[0].getEnd_time());
            int dif2 = getTimeDif(rec_rule[1].getStart_time(), rec_rule[1].getEnd_time());
            int dif3 = getTimeDif(rec_rule[2].getStart_time(), rec_rule[2].getEnd_time());
            int dif4 = getTimeDif(rec_rule[3].getStart_time(), rec_rule[3].getEnd_time());

            // total counts the active segments, meaning those with mode 1 and a nonzero length.
            // timeTotal below adds all four differences whatever their mode.
            int total = 0;
            if (rec_rule[0].getMode() == 1 && dif1 != 0) {
                total++;
            }
            if (rec_rule[1].getMode() == 1 && dif2 != 0) {
                total++;
            }
            if (rec_rule[2].getMode() == 1 && dif3 != 0) {
                total++;
            }
            if (rec_rule[3].getMode() == 1 && dif4 != 0) {
                total++;
            }

            int timeTotal = dif1 + dif2 + dif3 + dif4;
            // Each extra active segment allows one minute of gap. For example, one rule from 0 to
            // 86340 seconds gives 1439 minutes and counts as all day. Two rules, 0–43200 (720) and
            // 43260–86340 (718), sum to 1438, and adding 1 gives 1439, so they also count.
            if (total == 1 && timeTotal == 23 * 60 + 59) {
                allDay++;
            } else if (total == 2 && (timeTotal + 1) == 23 * 60 + 59) {
                allDay++;
            } else if (total == 3 && (timeTotal + 2) == 23 * 60 + 59) {
                allDay++;
            } else if (total == 4 && (timeTotal + 3) == 23 * 60 + 59) {
                allDay++;
            }

        }

        // True only when exactly seven schedules qualify. A schedule array with any day that
        // fails, or with more than seven qualifying days, returns false.
        if (allDay == 7) {
            return true;
        }

        return false;
    }

    /**
     * Requires getEasyDevice to have resolved a device; without one the user only sees a toast and
     * no view callback runs.
     */
    @Override
    public void getRecordModeInfo(int channelNo) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (tdEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getRecordModeInfo(channelNo, new TDSDKListener.TDGetRecordModeInfoCallBack() {
            @Override
            public void onSuccess(ServerTimeRecordEnable recordZoneInfo) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();
                // A successful call that returns no data is reported to the view as an error, so
                // recordModeInfoSuccess always gets a non-null schedule.
                if (recordZoneInfo == null) {
                    mView.recordModeInfoError();
                    return;
                }
                mView.recordModeInfoSuccess(recordZoneInfo);
            }

            @Override
            public void onError(int errorCode) {

                if (mView == null) {
                    BCLLog.e("mView == null");
                } else {
                    mView.hiddenProgressDialog();
                    mView.recordModeInfoError();
                }
            }
        });
    }


    /**
     * Integer division truncates toward zero. For example, 3600 to 3659 gives 0 minutes...
     * correction: it gives (3659 − 3600) / 60 = 0, and 0 to 3659 gives 60. A span under a minute
     * counts as zero, and a reversed span gives a negative value.
     */
    public int getTimeDif(int start, int end) {
        ///结束时间减去开始时间，返回相差的分钟数
        return (end - start) / 60;
    }

}
