package com.LorsaLix.schedulevideo.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.schedulevideo.contract.P2PV3DCMScheduleVideoSettingContract;
import com.LorsaLix.schedulevideo.presenter.P2PV3DCMScheduleVideoSettingPresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CLTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.WeekSelectDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Edits one period (choseDate, 0 to 3) of the record schedule week: its start and end time, and
 * the days it applies to (the current day is preselected, other days copy it); a saved period
 * records (mode 1). The edited week goes back to the schedule with result code 2 under
 * "task_schedule". Delete turns the period off on the current day.
 */
public class P2PV3DCMScheduleVideoSettingActivity extends BaseActivity
        implements P2PV3DCMScheduleVideoSettingContract.AMAlarmTimeSettingView, View.OnClickListener {

    private static final int TIME_DETECTION_PASSED = 0;
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;
    private static final int INTENT_TO_TIME_SETTING = 2;
    private static final int PERIODS_PER_DAY = 4;

    private ConstraintLayout mRootView;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvChoseDateStart;
    private TextView tvChoseDateEnd;
    private RelativeLayout rlChoseDateStart;
    private RelativeLayout rlChoseDateEnd;
    private LinearLayout llSave;
    private TextView tvDelete;

    private CLTimeSelectorByFileManager timeSelector;
    private WeekSelectDialog weekSelectDialog;
    private AssAlertDialog assAlertDialog;
    private P2PV3DCMScheduleVideoSettingPresenter presenter;

    /**
     * The week as received; the edit works on a copy so a rejected edit leaves it untouched.
     */
    private TaskSchedule[] taskSchedules;
    private TaskSchedule[] editedSchedules;
    private int currentWeek;
    private int choseDate;
    private String title;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("task_schedule")) {
            taskSchedules = (TaskSchedule[]) bundle.getSerializable("task_schedule");
        }
        currentWeek = bundle.getInt("currentWeek", 0);
        choseDate = bundle.getInt("choseDate", 0);
        title = bundle.getString("title");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlChoseDateStart.setOnClickListener(this);
        rlChoseDateEnd.setOnClickListener(this);
        llSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMScheduleVideoSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_message_reminder_plan_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = findViewById(R.id.cl_layout);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        tvChoseDateStart = findViewById(R.id.tv_chose_date_start);
        tvChoseDateEnd = findViewById(R.id.tv_chose_date_end);
        rlChoseDateStart = findViewById(R.id.rl_chose_date_start);
        rlChoseDateEnd = findViewById(R.id.rl_chose_date_end);
        llSave = findViewById(R.id.ll_alarm_set_save);
        tvDelete = findViewById(R.id.tv_summer_delete);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(TextUtils.isEmpty(title)
                ? BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time) : title);
        if (taskSchedules == null) {
            taskSchedules = new TaskSchedule[0];
        }
        RecRule period = getPeriod(taskSchedules, currentWeek, choseDate);
        if (period != null && period.getMode() != 0 && period.getEnd_time() > period.getStart_time()) {
            tvChoseDateStart.setText(timeChange(period.getStart_time()));
            tvChoseDateEnd.setText(timeChange(period.getEnd_time()));
        } else {
            // An unset period opens at the default alarm hours.
            tvChoseDateStart.setText(CommonUtil.getAlarmTimeStart());
            tvChoseDateEnd.setText(CommonUtil.getAlarmTimeEnd());
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_chose_date_start) {
            showTimeSelector(tvChoseDateStart);
        } else if (id == R.id.rl_chose_date_end) {
            showTimeSelector(tvChoseDateEnd);
        } else if (id == R.id.tv_summer_delete) {
            deletePeriod();
        } else if (id == R.id.ll_alarm_set_save) {
            onClickSave();
        }
    }

    private void showTimeSelector(TextView textView) {
        if (timeSelector == null) {
            timeSelector = new CLTimeSelectorByFileManager(mRootView.getContext(), null, "1900-01-01 00:00",
                    CommonUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }
        timeSelector.setTitleName(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time));
        timeSelector.setMode(CLTimeSelectorByFileManager.MODE.HM);
        timeSelector.show(textView);
    }

    /**
     * Checks the period on its own, then asks for the days it applies to.
     */
    private void onClickSave() {
        final int startTime = secondsOf(tvChoseDateStart.getText().toString());
        final int endTime = secondsOf(tvChoseDateEnd.getText().toString());
        if (startTime < 0 || endTime < 0) {
            BCLLog.e("start or end time unreadable");
            return;
        }
        if (startTime >= endTime) {
            ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
            return;
        }
        weekSelectDialog = (WeekSelectDialog) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        weekSelectDialog.setCurrentWeek(currentWeek);
                    }
                })
                .asCustom(new WeekSelectDialog(this));
        weekSelectDialog.setWeekSelectCallBack(new WeekSelectDialog.WeekSelectCallBack() {
            @Override
            public void onOk(ArrayList<WeekSelectEntity> weekList) {
                applyToDays(weekList, startTime, endTime);
            }

            @Override
            public void onCancel() {
            }
        });
        weekSelectDialog.show();
    }

    private ArrayList<WeekSelectEntity> selectedWeeks;

    /**
     * Writes the period into every chosen day of a copy of the week, then lets the presenter check
     * the chosen days for overlaps.
     */
    private void applyToDays(ArrayList<WeekSelectEntity> weekList, int startTime, int endTime) {
        if (weekList == null) {
            return;
        }
        selectedWeeks = weekList;
        editedSchedules = copyOf(taskSchedules);
        boolean anyDay = false;
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity entity = weekList.get(i);
            if (entity == null || !entity.isSelected()) {
                continue;
            }
            RecRule period = getOrCreatePeriod(editedSchedules, i, choseDate);
            if (period == null) {
                continue;
            }
            period.setEnable(1);
            period.setMode(1);
            period.setStart_time(startTime);
            period.setEnd_time(endTime);
            anyDay = true;
        }
        if (!anyDay) {
            return;
        }
        if (presenter != null) {
            presenter.checkAllInputTime(editedSchedules, weekList, choseDate);
        }
    }

    @Override
    public void checkAllTimeResult(int result, final ArrayList<Integer> errorLines) {
        if (result == TIME_DETECTION_PASSED) {
            taskSchedules = editedSchedules;
            dismissWeekDialog();
            finishResult();
        } else if (result == SATRT_MUST_LESS_THEN_END) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
        } else if (result == TIME_CAN_NOT_OVERLAP) {
            // The user may keep this period and trim the periods it overlaps on those days.
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    if (presenter != null) {
                        presenter.deleteRepeatTime(editedSchedules, errorLines, 0, choseDate);
                    }
                    taskSchedules = editedSchedules;
                    dismissWeekDialog();
                    finishResult();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            },
                    BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_time_can_not_overlap),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            assAlertDialog.show();
        }
    }

    /**
     * Turns the period off on the current day and returns the week.
     */
    private void deletePeriod() {
        RecRule period = getPeriod(taskSchedules, currentWeek, choseDate);
        if (period != null) {
            period.setEnable(0);
            period.setMode(0);
            period.setStart_time(0);
            period.setEnd_time(0);
        }
        finishResult();
    }

    private void dismissWeekDialog() {
        if (weekSelectDialog != null) {
            weekSelectDialog.dismiss();
        }
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_schedule", taskSchedules);
        intent.putExtras(bundle);
        setResult(INTENT_TO_TIME_SETTING, intent);
        finish();
    }

    private static RecRule getPeriod(TaskSchedule[] schedules, int day, int slot) {
        if (schedules == null || day < 0 || day >= schedules.length || schedules[day] == null) {
            return null;
        }
        RecRule[] rules = schedules[day].getRec_rule();
        if (rules == null || slot < 0 || slot >= rules.length) {
            return null;
        }
        return rules[slot];
    }

    /**
     * The period slot of a day, giving the day its missing periods (off) first. Days beyond the
     * schedule are not added.
     */
    private static RecRule getOrCreatePeriod(TaskSchedule[] schedules, int day, int slot) {
        if (schedules == null || day < 0 || day >= schedules.length || slot < 0) {
            return null;
        }
        if (schedules[day] == null) {
            schedules[day] = new TaskSchedule();
        }
        RecRule[] rules = schedules[day].getRec_rule();
        int size = Math.max(slot + 1, PERIODS_PER_DAY);
        if (rules == null || rules.length < size) {
            RecRule[] grown = new RecRule[size];
            if (rules != null) {
                System.arraycopy(rules, 0, grown, 0, rules.length);
            }
            rules = grown;
            schedules[day].setRec_rule(rules);
        }
        for (int i = 0; i < rules.length; i++) {
            if (rules[i] == null) {
                rules[i] = new RecRule();
            }
        }
        return rules[slot];
    }

    /**
     * A deep copy through serialization (the beans are Serializable).
     */
    private static TaskSchedule[] copyOf(TaskSchedule[] schedules) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(schedules == null ? new TaskSchedule[0] : schedules);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (TaskSchedule[]) in.readObject();
        } catch (Exception e) {
            BCLLog.e("copy of task_schedule failed: " + e.getMessage());
            return schedules == null ? new TaskSchedule[0] : schedules;
        }
    }

    /**
     * "HH:mm" as seconds after midnight; -1 when it cannot be read.
     */
    private static int secondsOf(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        String[] parts = text.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1].substring(0, Math.min(2, parts[1].length()))) * 60;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Seconds after midnight as "HH:mm".
     */
    private static String timeChange(int seconds) {
        int hour = (seconds / 3600) % 24;
        int minute = (seconds % 3600) / 60;
        return (hour < 10 ? "0" + hour : "" + hour) + ":" + (minute < 10 ? "0" + minute : "" + minute);
    }
}
