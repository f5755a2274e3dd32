/*
 * Shows one channel's record plan and sends each user action to the delegate, provided it
 * implements MfrmRemoteSettingRecordModeConfigurationViewDalegate. The controller first hands in
 * the plan through updateRecordMode, and the view keeps that object. The copy, storage-time and
 * all-day edits all change that same object in place. Each of them refreshes the weekly summary
 * through alertTimeState. Every save passes the object itself to onClickSave, and isClickSave
 * records whether the button or the switch started that save. Until a plan arrives, saving,
 * copying and the all-day switch do nothing to any plan.
 */
package com.torreZa.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.remotesetting.P2PV3DCMRecordEnable;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Record-mode settings of a classic device's channel (MfrmRemoteSettingRecordModeConfigurationController):
 * the all-day recording switch and, when the device does not record all day, the timed recording
 * part (the day whose time spans are edited, copying that day to others, how many days recordings
 * are kept, the weekly schedule and a save button); below, the alarm-record switch, the
 * frame-extraction switch and the alarm-linkage list. Actions go to the delegate when it
 * implements MfrmRemoteSettingRecordModeConfigurationViewDalegate.
 */
public class RsMfrmRemoteSettingRecordModeConfigurationView extends BaseView implements DMRecordEnableAdapter.DMRecordEnableAdapterDelegate, AssSwitchButton.OnCheckedChangeListener {

    /** Seconds of a day's last recorded minute (23:59). */
    private static final int LAST_MINUTE_OF_DAY = 86340;

    private LinearLayout llBack;
    private TextView txtTitle;
    private AssSwitchButton asbAllDayRecord;
    private LinearLayout llTimerRecording;
    private RelativeLayout rlRecordWeek;
    private TextView tvRecordWeek;
    private RelativeLayout rlCopyTo;
    private TextView tvCopyTo;
    private RelativeLayout rlStorageTime;
    private TextView tvStorageTime;
    private LinearLayout llScheduleVideo;
    private TextView tvScheduleVideoState;
    private TextView tvSave;
    private RelativeLayout llAlarmRecord;
    private AssSwitchButton asbAlarmEnable;
    private RelativeLayout rlTakeFrame;
    private TextView tvTakeFrameWorn;
    private AssSwitchButton asbTakeFrame;
    private LinearLayout alarmVideoLinkageLl;
    private RecyclerView rvAlarmEnable;
    /**
     * Created on the first non-empty linkage list and reused after that.
     */
    private DMRecordEnableAdapter dmRecordEnableAdapter;
    /**
     * The last frame-extraction dialog, kept so that it can be dismissed before a new one opens.
     */
    private AssAlertDialog mTakeFrameDialog;

    /** The day (0 Monday .. 6 Sunday) whose time spans are edited and copied; Monday until one is chosen, the day the schedule opens on. */
    private int currentWeek = 0;
    /**
     * Null until updateRecordMode gets a plan; from then on every edit and save works on this one
     * object.
     */
    private ServerTimeRecordEnable servertimeRecordEnable;
    /**
     * True when the last save came from the save button, false when it came from the all-day
     * switch; the controller reverts the switch only in the second case.
     */
    public boolean isClickSave = false;

    public RsMfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // The layout is attached to this view, which lets initViews find its children by id.
        LayoutInflater.from(context).inflate(R.layout.rs_record_mode_configuration_view, this);
    }

    @Override
    protected void initViews() {
        llBack = findViewById(R.id.ll_back);
        txtTitle = findViewById(R.id.text_title);
        asbAllDayRecord = findViewById(R.id.asb_all_day_record);
        llTimerRecording = findViewById(R.id.ll_timer_recording);
        rlRecordWeek = findViewById(R.id.rl_record_week);
        tvRecordWeek = findViewById(R.id.tv_record_week);
        rlCopyTo = findViewById(R.id.rl_copy_to);
        tvCopyTo = findViewById(R.id.tv_copy_to);
        rlStorageTime = findViewById(R.id.rl_storage_time);
        tvStorageTime = findViewById(R.id.tv_storage_time);
        llScheduleVideo = findViewById(R.id.ll_schedule_video);
        tvScheduleVideoState = findViewById(R.id.tv_schedule_video_time_state);
        tvSave = findViewById(R.id.tv_save);
        llAlarmRecord = findViewById(R.id.ll_alarm_record);
        asbAlarmEnable = findViewById(R.id.asb_alarm_enable);
        rlTakeFrame = findViewById(R.id.rl_take_frame);
        tvTakeFrameWorn = findViewById(R.id.tv_take_frame_worn);
        asbTakeFrame = findViewById(R.id.asb_take_frame);
        alarmVideoLinkageLl = findViewById(R.id.alarm_video_linkage);
        rvAlarmEnable = findViewById(R.id.rv_alarm_video_linkage);
        // Only the layout manager is set here; the adapter is attached later by
        // setRecordEnableView.
        rvAlarmEnable.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void addListener() {
        // All clickable rows share one listener, and onClickListener tells them apart by view id.
        llBack.setOnClickListener(this);
        rlRecordWeek.setOnClickListener(this);
        rlCopyTo.setOnClickListener(this);
        rlStorageTime.setOnClickListener(this);
        llScheduleVideo.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        asbAllDayRecord.setOnCheckedChangeListener(this);
        asbAlarmEnable.setOnCheckedChangeListener(this);
        asbTakeFrame.setOnCheckedChangeListener(this);
    }

    /**
     * Left empty; all data reaches the view through its public setters.
     */
    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void onClickListener(View view) {
        // Without a matching delegate every click is ignored, the back row included.
        if (!(delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate)) {
            return;
        }
        MfrmRemoteSettingRecordModeConfigurationViewDalegate d = (MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate;
        int id = view.getId();
        if (id == R.id.ll_back) {
            d.onClickBack();
        } else if (id == R.id.rl_record_week) {
            d.onClickDateWeek();
        } else if (id == R.id.rl_copy_to) {
            d.onClickCopyTo();
        } else if (id == R.id.rl_storage_time) {
            d.onClickStorageTime();
        } else if (id == R.id.ll_schedule_video) {
            // Passes the current day index and the stored plan object, so any change the callee
            // makes to it shows up in this view's later saves.
            d.onClickScheduleVideo(currentWeek, servertimeRecordEnable);
        } else if (id == R.id.tv_save) {
            // A save with no plan loaded is only logged, and isClickSave keeps its old value.
            if (servertimeRecordEnable == null) {
                BCLLog.e("servertimeRecordEnable == null");
                return;
            }
            isClickSave = true;
            d.onClickSave(servertimeRecordEnable);
        }
    }

    /**
     * Keeps the device's record plan and shows its weekly summary.
     */
    public void updateRecordMode(ServerTimeRecordEnable serverTimeRecordEnable) {
        // A null plan is ignored, and any plan stored earlier stays in use.
        if (serverTimeRecordEnable == null) {
            BCLLog.e("serverTimerRecordEnable == null");
            return;
        }
        servertimeRecordEnable = serverTimeRecordEnable;
        // A storage time of 0 or less is shown as empty text.
        setStorageTimeText(serverTimeRecordEnable.getStorage_time());
        alertTimeState();
    }

    /**
     * True when every day of the plan has a recording span from 00:00 to 23:59.
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable recordEnable) {
        // A plan with fewer than seven days is never all-day; when there are more days, each one
        // must still pass the check below.
        if (recordEnable == null || recordEnable.getTime_record() == null || recordEnable.getTime_record().length < 7) {
            return false;
        }
        for (TaskSchedule schedule : recordEnable.getTime_record()) {
            if (schedule == null || schedule.getRec_rule() == null) {
                return false;
            }
            boolean allDay = false;
            for (RecRule rule : schedule.getRec_rule()) {
                // A day passes if at least one of its spans has nonzero mode and enable, starts at
                // or before 0 and ends at or after 86340. For example, 0 to 86340 passes, but 0 to
                // 86280 (23:58) does not.
                if (rule != null && rule.getMode() != 0 && rule.getEnable() != 0
                        && rule.getStart_time() <= 0 && rule.getEnd_time() >= LAST_MINUTE_OF_DAY) {
                    allDay = true;
                    break;
                }
            }
            if (!allDay) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the timed recording part (true) or the device's all-day recording (false).
     */
    public void setTimerRecordingView(boolean show) {
        // The switch is kept the opposite of the timed part: showing the timed part means the
        // switch is off.
        llTimerRecording.setVisibility(show ? VISIBLE : GONE);
        asbAllDayRecord.setChecked(!show);
    }

    /**
     * A save started by the all-day switch failed: the switch goes back.
     */
    public void setAllDayFailView() {
        // Only the switch and the visibility of the section change; the spans that the all-day
        // switch wrote into the plan stay as they are.
        boolean allDay = !asbAllDayRecord.isChecked();
        asbAllDayRecord.setChecked(allDay);
        llTimerRecording.setVisibility(allDay ? GONE : VISIBLE);
    }


    /**
     * The day chosen in the week selection: its name and its index (0 Monday .. 6 Sunday).
     */
    public void setWeekTime(String week, int index) {
        // The index is not checked here; setCopyToNum ignores an index outside the day array.
        currentWeek = index;
        tvRecordWeek.setText(week);
    }

    /**
     * The names of the days the current day is copied to.
     */
    public void setCopyTo(String copyTo) {
        tvCopyTo.setText(copyTo);
    }

    /**
     * Copies the current day's spans (enable, mode, start, end) onto each listed day.
     */
    public void setCopyToNum(List<Integer> num) {
        // Without a day list, a plan or its days, nothing is copied and the summary is not
        // refreshed.
        if (num == null || num.isEmpty() || servertimeRecordEnable == null || servertimeRecordEnable.getTime_record() == null) {
            return;
        }
        TaskSchedule[] days = servertimeRecordEnable.getTime_record();
        if (currentWeek < 0 || currentWeek >= days.length || days[currentWeek] == null) {
            return;
        }
        RecRule[] source = days[currentWeek].getRec_rule();
        for (Integer position : num) {
            // Null, out-of-range or missing target days are skipped; listing the current day only
            // copies its spans onto themselves.
            if (position == null || position < 0 || position >= days.length || days[position] == null) {
                continue;
            }
            RecRule[] target = days[position].getRec_rule();
            // Spans are copied pair by pair up to the shorter array. With 4 source spans and 3
            // target spans, the first three are copied and the target keeps its own length.
            for (int j = 0; j < source.length && j < target.length; j++) {
                target[j].setEnable(source[j].getEnable());
                target[j].setMode(source[j].getMode());
                target[j].setStart_time(source[j].getStart_time());
                target[j].setEnd_time(source[j].getEnd_time());
            }
        }
        // The copied days change the weekly total, so the summary is worked out again.
        alertTimeState();
    }

    public void setStorageTime(int storageTime) {
        // With no plan loaded only the text changes, so the next save cannot carry this value.
        if (servertimeRecordEnable != null) {
            servertimeRecordEnable.setStorage_time(storageTime);
        }
        setStorageTimeText(storageTime);
    }

    private void setStorageTimeText(int storageTime) {
        tvStorageTime.setText(storageTime > 0 ? String.valueOf(storageTime) : "");
    }

    public void setllAlarmRecordView(boolean support) {
        llAlarmRecord.setVisibility(support ? VISIBLE : GONE);
    }

    public void setImgbtnAlarmEnable(boolean openState) {
        asbAlarmEnable.setChecked(openState);
    }

    public void setTakeFrameSupport(boolean support) {
        // The frame row and its warning text are shown and hidden together.
        rlTakeFrame.setVisibility(support ? VISIBLE : GONE);
        tvTakeFrameWorn.setVisibility(support ? VISIBLE : GONE);
    }

    public void setTakeFrameEnable(boolean enable) {
        asbTakeFrame.setChecked(enable);
    }

    public void setTittle(String tittle) {
        txtTitle.setText(tittle);
    }

    /**
     * A failed alarm-record save: the switch goes back.
     */
    public void setAlarmRecordFailView() {
        asbAlarmEnable.setChecked(!asbAlarmEnable.isChecked());
    }

    public void setRecordEnableView(List<P2PV3DCMRecordEnable> recordEnables, boolean allowRecordNone) {
        // An empty or null list hides the whole linkage section and leaves the adapter's earlier
        // data as it was.
        if (recordEnables == null || recordEnables.isEmpty()) {
            alarmVideoLinkageLl.setVisibility(GONE);
            return;
        }
        alarmVideoLinkageLl.setVisibility(VISIBLE);
        if (dmRecordEnableAdapter == null) {
            dmRecordEnableAdapter = new DMRecordEnableAdapter(context);
            rvAlarmEnable.setAdapter(dmRecordEnableAdapter);
            // With the view as the adapter's delegate, item actions come back through
            // onItemRecord.
            dmRecordEnableAdapter.setDelegate(this);
        }
        // Sorts the caller's list in place by ascending alarm type; a null element compares as
        // equal to anything. For types 3 and 1 the difference is 2, so 3 is placed after 1.
        Collections.sort(recordEnables, new Comparator<P2PV3DCMRecordEnable>() {
            @Override
            public int compare(P2PV3DCMRecordEnable o1, P2PV3DCMRecordEnable o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return (int) (o1.getAlarmType() - o2.getAlarmType());
            }
        });
        dmRecordEnableAdapter.setRecordEnables(recordEnables, allowRecordNone);
        dmRecordEnableAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRecord(P2PV3DCMRecordEnable recordEnable) {
        // Each item action becomes an immediate save request; it is dropped when the delegate
        // lacks the interface.
        if (delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
            ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate).onClickSaveRecordEnable(recordEnable);
        }
    }

    @Override
    public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean isChecked) {
        // Without a matching delegate the switch keeps its new position but nothing is saved.
        if (!(delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate)) {
            return;
        }
        MfrmRemoteSettingRecordModeConfigurationViewDalegate d = (MfrmRemoteSettingRecordModeConfigurationViewDalegate) delegate;
        int id = assSwitchButton.getId();
        if (id == R.id.asb_all_day_record) {
            // With no plan loaded the switch moves, but the section's visibility and the plan stay
            // unchanged.
            if (servertimeRecordEnable == null) {
                return;
            }
            // Turning the switch off only shows the timed part again; nothing is saved until the
            // save button is pressed.
            llTimerRecording.setVisibility(isChecked ? GONE : VISIBLE);
            if (isChecked) {
                // All day: every day records from 00:00 to 23:59 in its first span.
                for (TaskSchedule schedule : servertimeRecordEnable.getTime_record()) {
                    // Days without spans are skipped. Only the first span is rewritten; later
                    // spans keep their values and still count in alertTimeState.
                    if (schedule == null || schedule.getRec_rule() == null || schedule.getRec_rule().length == 0) {
                        continue;
                    }
                    RecRule first = schedule.getRec_rule()[0];
                    first.setEnable(1);
                    first.setMode(1);
                    first.setStart_time(0);
                    first.setEnd_time(LAST_MINUTE_OF_DAY);
                }
                // The summary is refreshed before the save, so it already shows the new state
                // while the save is in progress.
                alertTimeState();
                // Marks the switch as the source of this save, so a failed save can be undone
                // through setAllDayFailView.
                isClickSave = false;
                d.onClickSave(servertimeRecordEnable);
            }
        } else if (id == R.id.asb_alarm_enable) {
            // Sends 1 for on and 0 for off as soon as the switch moves.
            d.onClickSaveaAlarmRecord(isChecked ? 1 : 0);
        } else if (id == R.id.asb_take_frame) {
            // Turning extraction off saves at once; turning it on waits for the user to confirm in
            // the dialog.
            if (!isChecked) {
                d.onClickTakeFrame(false);
            } else {
                showTakeFrameDialog(d);
            }
        }
    }

    private void showTakeFrameDialog(final MfrmRemoteSettingRecordModeConfigurationViewDalegate d) {
        // Closes any earlier dialog so that only one is open at a time.
        if (mTakeFrameDialog != null) {
            mTakeFrameDialog.dismiss();
        }
        mTakeFrameDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                asbTakeFrame.setChecked(true);
                d.onClickTakeFrame(true);
            }

            @Override
            public void onCancel() {
                // Cancel puts the switch back off and sends nothing to the delegate.
                asbTakeFrame.setChecked(false);
                mTakeFrameDialog.dismiss();
            }
        },
                BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.dcm_record_config_frame_dialog_message),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure));
        mTakeFrameDialog.show();
    }

    /**
     * Adds up the recorded seconds of the week and shows all, part or none.
     */
    private void alertTimeState() {
        if (servertimeRecordEnable == null || servertimeRecordEnable.getTime_record() == null) {
            return;
        }
        int second = 0;
        for (TaskSchedule schedule : servertimeRecordEnable.getTime_record()) {
            if (schedule == null || schedule.getRec_rule() == null) {
                continue;
            }
            // Spans with mode 0 are skipped; enable is not checked here. Each counted span adds
            // end minus start, plus 60 when it starts exactly one minute after the previous span
            // ended. The last end time of each day gains 60 more when its minute is 59, which
            // counts that final minute. A day of 0 to 86340 becomes 86340 + 60 = 86400. Spans 0 to
            // 43140 and 43200 to 86340 give 43140 + 60 + 43140 + 60 = 86400. A day with no counted
            // spans keeps -1, which gives minute 0 and adds nothing.
            int preEndTime = -1;
            for (RecRule rule : schedule.getRec_rule()) {
                if (rule == null || rule.getMode() == 0) {
                    continue;
                }
                if ((rule.getStart_time() - preEndTime) == 60) {
                    second += 60;
                }
                second += rule.getEnd_time() - rule.getStart_time();
                preEndTime = rule.getEnd_time();
            }
            if ((preEndTime % 3600) / 60 == 59) {
                second += 60;
            }
        }
        // Seven full days reach 7 × 86400 = 604800 and show "all"; a total of 0 shows "none";
        // anything in between shows "part".
        if (second >= 7 * 86400) {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.dcm_time_state_all));
        } else if (second <= 0) {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.dcm_time_state_nothave));
        } else {
            tvScheduleVideoState.setText(BCLStringUtils.getString(R.string.dcm_time_state_part));
        }
    }

    /**
     * Every call comes from this view's listeners; onClickSave and onClickScheduleVideo receive
     * the view's own plan object.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickBack();

        void onClickDateWeek();

        void onClickCopyTo();

        void onClickStorageTime();

        void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);

        void onClickSaveaAlarmRecord(int alarmEnable);

        void onClickSaveRecordEnable(P2PV3DCMRecordEnable recordEnable);

        void onClickTakeFrame(boolean takeFrameEnable);

        void onClickScheduleVideo(int currentWeek, ServerTimeRecordEnable servertimeRecordEnable);
    }
}
