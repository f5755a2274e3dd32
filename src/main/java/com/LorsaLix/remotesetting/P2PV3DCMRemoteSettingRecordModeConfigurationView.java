/*
 * Runs a custom settings view for a device's recording options: an alarm-record switch, a
 * take-frame switch guarded by a confirmation dialog, a sorted list of alarm-linked record types,
 * and a label summing up how much of the week the schedule covers. updateRecordMode stores a
 * ServerTimeRecordEnable and its per-day TaskSchedule array, then recomputes that label.
 * setCopyToNum and setStorageTime then change the stored object in place, so updateRecordMode must
 * run first. Each user action is forwarded to the delegate only when the delegate implements
 * MfrmRemoteSettingRecordModeConfigurationViewDalegate; otherwise the action is dropped.
 */
package com.LorsaLix.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class P2PV3DCMRemoteSettingRecordModeConfigurationView extends P2PV3DCMBaseView implements P2PV3DCMRecordEnableAdapter.DMRecordEnableAdapterDelegate, AssSwitchButton.OnCheckedChangeListener {

    private RelativeLayout llAlarmRecord;
    private TextView tvTakeFrameWorn;
    private RelativeLayout rlTakeFrame;
    private LinearLayout llScheduleVideo;
    private TextView tvScheduleVideo;
    private TextView tvScheduleVideoState;
    private AssSwitchButton asbAlarmEnable;
    private TextView txtTitle;
    private AssSwitchButton asbTakeFrame;
    private LinearLayout imgRemoteSettingBack;
    private LinearLayout alarmVideoLinkageLl;
    private TextView txtMotionAlarm;
    private RecyclerView rvAlarmEnable;
    private P2PV3DCMRecordEnableAdapter dmRecordEnableAdapter;
    private AssAlertDialog mTakeFrameDialog;
    /**
     * Index of the day being edited; it starts at 0 (Monday), as on the schedule screen.
     */
    private int currentWeek = 0;
    /**
     * This stays null until updateRecordMode is given a non-null value. onClickListener passes it
     * to the delegate even while it is still null.
     */
    private ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * One slot per weekday, the schedule that updateRecordMode stores. setCopyToNum reads the
     * source day's rules from here.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    public boolean isClickSave = false;

    public P2PV3DCMRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_record_mode_configuration_view, this);
    }

    /**
     * Null input is logged and leaves the stored state unchanged. Otherwise both the record object
     * and task_schedule are replaced, and the week summary is recomputed.
     */
    public void updateRecordMode(ServerTimeRecordEnable serverTimeRecordEnable) {
        if (serverTimeRecordEnable == null) {
            BCLLog.e("serverTimerRecordEnable == null");
            return;
        }
        servertimeRecordEnable = serverTimeRecordEnable;
        // task_schedule takes whatever array getTime_record returns, so its length is no longer
        // fixed at seven. setCopyToNum reads task_schedule.length, so it needs this to be
        // non-null.
        task_schedule = serverTimeRecordEnable.getTime_record();

        alertTimeState();
    }

    public void setllAlarmRecordView(boolean support) {
        if (support) {
            llAlarmRecord.setVisibility(VISIBLE);
        } else {
            llAlarmRecord.setVisibility(GONE);
        }
    }

    public void setImgbtnAlarmEnable(boolean openState) {
        asbAlarmEnable.setChecked(openState);
    }

    public void setTakeFrameSupport(boolean support) {
        if (support) {
            rlTakeFrame.setVisibility(VISIBLE);
            tvTakeFrameWorn.setVisibility(VISIBLE);
        } else {
            rlTakeFrame.setVisibility(GONE);
            tvTakeFrameWorn.setVisibility(GONE);
        }
    }

    public void setTakeFrameEnable(boolean enable) {
        asbTakeFrame.setChecked(enable);
    }

    public void setTittle(String tittle) {
        txtTitle.setText(tittle);
    }

    /**
     * Copies each rule of the current day onto the same rule index of every target day listed in
     * num. For example, with currentWeek 0, three Monday rules and num [2, 4], rules 0 to 2 are
     * copied into days 2 and 4. A target day with only two rules receives rules 0 and 1. A null or
     * empty list does nothing.
     */
    public void setCopyToNum(List<Integer> num) {

        if (num == null || num.size() == 0) {
            return;
        }

        if (currentWeek>= task_schedule.length){
            return;
        }

        RecRule[] currentWeekRecRule = task_schedule[currentWeek].getRec_rule();

        for (int i = 0; i < num.size(); i++) {
            int position = num.get(i);

            // Target indexes past the end of the week array are skipped rather than failing.
            if (position >= servertimeRecordEnable.getTime_record().length) {
                continue;
            }

            for (int j = 0; j < currentWeekRecRule.length; j++) {
                if (j < servertimeRecordEnable.getTime_record()[position].getRec_rule().length)//如果工程上这个地方报出错误是时间段个数的错误，那么这个地方会有这个错误
                {
                    // Enable, end time, mode and start time are copied field by field into the
                    // target's existing RecRule objects. The target keeps its own rule instances.
                    servertimeRecordEnable.getTime_record()[position].getRec_rule()[j].setEnable(currentWeekRecRule[j].getEnable());
                    servertimeRecordEnable.getTime_record()[position].getRec_rule()[j].setEnd_time(currentWeekRecRule[j].getEnd_time());
                    servertimeRecordEnable.getTime_record()[position].getRec_rule()[j].setMode(currentWeekRecRule[j].getMode());
                    servertimeRecordEnable.getTime_record()[position].getRec_rule()[j].setStart_time(currentWeekRecRule[j].getStart_time());
                }
            }
        }
    }

    //更新保存的天数
    public void setStorageTime(int storage_time) {
        // servertimeRecordEnable is dereferenced here, so updateRecordMode must already have
        // stored a non-null value.
        servertimeRecordEnable.setStorage_time(storage_time);
    }

    /**
     * Turns a count of seconds since midnight into "HH:mm". It zeroes the hour and minute of
     * today's Calendar, adds the seconds, and reads the hour and minute back, padding each to two
     * digits. For example, 34200 gives "09:30". Note that HOUR holds the minute value.
     */
    public String timeChange(int second) {//角标的值换时间
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        long s = calendar.getTimeInMillis();
        s = s / 1000 + second;
        s = s * 1000;
        calendar.setTimeInMillis(s);
        int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);
        int HOUR = calendar.get(Calendar.MINUTE);
        String proHOUR_OF_DAY = "" + HOUR_OF_DAY;
        String proHOUR = "" + HOUR;
        if (HOUR_OF_DAY < 10) {
            proHOUR_OF_DAY = "0" + HOUR_OF_DAY;
        }

        if (HOUR < 10) {
            proHOUR = "0" + HOUR;
        }
        return proHOUR_OF_DAY + ":" + proHOUR;
    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        llAlarmRecord = findViewById(R.id.ll_alarm_record);
        txtTitle = findViewById(R.id.text_title);
        asbAlarmEnable = findViewById(R.id.asb_alarm_enable);
        imgRemoteSettingBack = findViewById(R.id.ll_back);//setting返回
        alarmVideoLinkageLl = findViewById(R.id.alarm_video_linkage);
        txtMotionAlarm = findViewById(R.id.am_type_motion_alarm);
        rvAlarmEnable = findViewById(R.id.rv_alarm_video_linkage);
        // The RecyclerView needs a layout manager before the adapter's items can be laid out.
        rvAlarmEnable.setLayoutManager(new LinearLayoutManager(context));
        rlTakeFrame = findViewById(R.id.rl_take_frame);
        tvTakeFrameWorn = findViewById(R.id.tv_take_frame_worn);
        asbTakeFrame = findViewById(R.id.asb_take_frame);
        llScheduleVideo = findViewById(R.id.ll_schedule_video);
        tvScheduleVideo = findViewById(R.id.tv_schedule_video_time);
        tvScheduleVideoState = findViewById(R.id.tv_schedule_video_time_state);
    }

    @Override
    protected void addListener() {
        // Both switches report to onCheckedChanged. Which switch changed is told apart there by
        // its view ID.
        asbAlarmEnable.setOnCheckedChangeListener(this);
        imgRemoteSettingBack.setOnClickListener(this);
        asbTakeFrame.setOnCheckedChangeListener(this);
        llScheduleVideo.setOnClickListener(this);
    }

    /**
     * The back row calls onClickBack. The schedule row calls onClickScheduleVideo with the day
     * index and the stored record object.
     */
    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.ll_back) {
            if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickBack();
            }
        } else if (id == R.id.ll_schedule_video) {
            if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickScheduleVideo(currentWeek, servertimeRecordEnable);
            }
        }
    }

    /**
     * Any earlier dialog is dismissed first, so only one is tracked in mTakeFrameDialog. On OK the
     * switch is set on and the delegate is told true. On Cancel the switch is turned back off and
     * the delegate is not called.
     */
    private void showTakeFrameDialog() {
        dismissTakeFrameDialog();
        mTakeFrameDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                asbTakeFrame.setChecked(true);
                if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickTakeFrame(true);
                }
            }

            @Override
            public void onCancel() {
                asbTakeFrame.setChecked(false);
                mTakeFrameDialog.dismiss();
            }
        },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_record_config_frame_dialog_message),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        mTakeFrameDialog.show();
    }

    private void dismissTakeFrameDialog() {
        if (mTakeFrameDialog != null) {
            mTakeFrameDialog.dismiss();
            mTakeFrameDialog = null;
        }
    }

    /**
     * Reverts the alarm switch after a failed save by flipping whatever it currently shows. It
     * must therefore be called exactly once per failed save.
     */
    public void setAlarmRecordFailView() {//设置失败，之前已经保存的信息
        asbAlarmEnable.setChecked(!asbAlarmEnable.isChecked());
    }

    /**
     * A null or empty list hides the whole linkage section. The adapter is created and attached
     * only once, then reused. The list is sorted in place before it is handed to the adapter, so
     * the caller's list order changes.
     */
    public void setRecordEnableView(List<P2PV3DCMRecordEnable> recordEnables, boolean allowRecordNone) {
        if (recordEnables == null || recordEnables.size() == 0) {
            alarmVideoLinkageLl.setVisibility(GONE);
            return;
        }

        alarmVideoLinkageLl.setVisibility(VISIBLE);
        if (dmRecordEnableAdapter == null) {
            dmRecordEnableAdapter = new P2PV3DCMRecordEnableAdapter(context);
            rvAlarmEnable.setAdapter(dmRecordEnableAdapter);
            dmRecordEnableAdapter.setDelegate(this);
        }

        comparatorList(recordEnables);
        dmRecordEnableAdapter.setRecordEnables(recordEnables, allowRecordNone);
        dmRecordEnableAdapter.notifyDataSetChanged();
    }

    private void comparatorList(List<P2PV3DCMRecordEnable> recordEnables) {
        if (recordEnables == null) {
            BCLLog.e("list == null");
            return;
        }
        // Sorts by alarm type in ascending order, so types 3, 1, 2 become 1, 2, 3. A null element
        // is logged and compares as equal to the other element.
        Collections.sort(recordEnables, new Comparator<P2PV3DCMRecordEnable>() {
            @Override
            public int compare(P2PV3DCMRecordEnable o1, P2PV3DCMRecordEnable o2) {
                if (o1 == null || o2 == null) {
                    BCLLog.e("o1 == null || o2 == null");
                    return 0;
                }

                return (int) (o1.getAlarmType() - o2.getAlarmType());
            }
        });
    }

    @Override
    public void onItemRecord(P2PV3DCMRecordEnable recordEnable) {
        if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
            ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickSaveRecordEnable(recordEnable);
        }
    }

    @Override
    public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean isChecked) {
        // Any change of the alarm switch is sent at once as 1 or 0. Turning the take-frame switch
        // off is sent at once. Turning it on is sent only after the dialog is confirmed.
        if (assSwitchButton.getId() == R.id.asb_alarm_enable) {
            asbAlarmEnable.setChecked(isChecked);
            if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickSaveaAlarmRecord(isChecked ? 1 : 0);
            }
        } else if (assSwitchButton.getId() == R.id.asb_take_frame) {
            if (!isChecked) {
                asbTakeFrame.setChecked(false);
                if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickTakeFrame(false);
                }
            } else {
                showTakeFrameDialog();
            }
        }
    }

    /**
     * Totals the seconds covered by rules whose mode is not 0, over every day of the week. It adds
     * 60 when a rule starts exactly one minute after the previous one ends, and 60 when a day's
     * last counted rule ends at minute 59. For example, rules 0–3540 and 3600–7140 give 3540 + 60
     * + 3540 + 60 = 7200, which is two hours. Null days and null rule arrays are skipped.
     */
    private void alertTimeState() {
        if (servertimeRecordEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        TaskSchedule[] timeRecord = servertimeRecordEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("timeRecord == null");
            return;
        }

        int second = 0;
        for (TaskSchedule schedule : timeRecord) {
            if (schedule == null) {
                continue;
            }

            RecRule[] recRuleArray = schedule.getRec_rule();
            if (recRuleArray == null) {
                BCLLog.e("recRuleArray == null");
                continue;
            }

            // This resets for every day; -1 means no earlier rule, so a day's first rule gets no
            // extra minute.
            int preEndTime = -1;
            for (RecRule rule : recRuleArray) {
                if (rule == null || rule.getMode() == 0) {
                    continue;
                }

                int startTime = rule.getStart_time();
                int endTime = rule.getEnd_time();
                if ((startTime - preEndTime) == 60) {//与上一时间段间隔一分钟时补上这一分钟
                    second += 60;
                }
                second += (endTime - startTime);
                startTime = rule.getStart_time();
                preEndTime = rule.getEnd_time();
            }


            // If a day has no counted rules, preEndTime stays -1. In Java (-1 % 3600) / 60 is 0,
            // so nothing is added for that day.
            if ((preEndTime % 3600) / 60 == 59) {//结束于59分时补上最后一分钟
                second += 60;
            }
        }

        showTimeState(second);
    }

    /**
     * 604800 is 7 × 86400, the number of seconds in a week, so a full week shows "all". A value of
     * 0 or less shows "none", and anything in between shows "part". For example, a single rule
     * 0–86340 on each day gives 86400 per day, 604800 in total, and so "all".
     */
    public void showTimeState(int second) {
        if (second >= 604800) {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
            return;
        }

        if (second <= 0) {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_nothave));

        } else {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
        }
    }

    /**
     * The host implements this to receive user actions. onClickSaveaAlarmRecord receives 1 for on
     * and 0 for off.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickBack();

        void onClickSaveaAlarmRecord(int alarmEnable);

        void onClickSaveRecordEnable(P2PV3DCMRecordEnable recordEnable);

        void onClickTakeFrame(boolean takeFrameEnable);

        void onClickScheduleVideo(int currentWeek, ServerTimeRecordEnable servertimeRecordEnable);
    }
}
