/*
 * Edits one armed-time slot of a weekly schedule and returns the whole edited week. initVariables
 * reads the week, weekday and slot from the launching intent. loadData needs those fields and the
 * binding from initView to fill the switch, the start and end times and the weekday grid. Times
 * are kept as seconds after midnight and changed through time pickers. Saving copies the week into
 * uploadList, writes the slot into each selected day and passes it to the presenter, whose answer
 * in checkAllTimeResult shows a toast, offers to trim overlapping slots, or returns the week.
 */
package com.ixmedex.smartalarm.view;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmedex.R;
import com.ixmedex.databinding.ActivityAlarmTimeSettingBinding;
import com.ixmedex.databinding.ItemAlarmArmedWeekBinding;
import com.ixmedex.smartalarm.contract.AMAlarmTimeSettingContract;
import com.ixmedex.smartalarm.presenter.AMAlarmTimeSettingPresenter;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * Edits one armed-time slot (on/off, start, end) and applies it to the chosen weekdays. Extras:
 * task_schedule (TaskSchedule[7]), currentWeek (0 Monday … 6 Sunday), choseDate (slot 0-3), title.
 * The edited week goes back with result code 2 under "task_schedule".
 */
public class AMAlarmTimeSettingActivity extends BaseActivity implements AMAlarmTimeSettingContract.AMAlarmTimeSettingView, View.OnClickListener {

    /**
     * Used only as the result code given to setResult, so the caller must compare the result code
     * against 2.
     */
    private static final int INTENT_TO_TIME_SETTING = 2;

    private ActivityAlarmTimeSettingBinding binding;
    private AMAlarmTimeSettingPresenter presenter;
    /**
     * Indexed by weekday 0-6; stays null when the extra is missing or of another type, and then
     * the slot shows as off at 00:00 and saving only logs.
     */
    private TaskSchedule[] taskSchedules;
    private int currentWeek;
    private int choseDate;
    private String title;
    /**
     * startTime and endTime are seconds after midnight for the edited slot; they are loaded from
     * the rule, changed by the picker and written on save.
     */
    private int startTime;
    private int endTime;
    /**
     * One entry per day name, and its index is the weekday index into uploadList; WeekAdapter
     * toggles the selected flags, and onClickSave and the presenter read them.
     */
    private final ArrayList<WeekSelectEntity> weekList = new ArrayList<>();
    /**
     * Kept in a field because the overlap dialog's callback and finishResult use it after
     * onClickSave has returned.
     */
    private TaskSchedule[] uploadList;
    private AssAlertDialog assAlertDialog;

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: weekday 0, slot 0, null title.
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        Object schedules = bundle.getSerializable("task_schedule");
        // The instanceof test keeps an absent or wrongly typed extra from throwing
        // ClassCastException.
        if (schedules instanceof TaskSchedule[]) {
            taskSchedules = (TaskSchedule[]) schedules;
        }
        currentWeek = bundle.getInt("currentWeek", 0);
        choseDate = bundle.getInt("choseDate", 0);
        title = bundle.getString("title");
    }

    @Override
    protected void initPresenter() {
        presenter = new AMAlarmTimeSettingPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_time_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        // Binds to the view already in the content frame rather than inflating one, so the layout
        // must be set before this runs.
        binding = ActivityAlarmTimeSettingBinding.bind(content.getChildAt(0));
        binding.titleBar.tvTbTitle.setText(BCLStringUtils.getString(R.string.am_alarm_armed_time));
        binding.tvChoseDateTitle.setText(title);
    }

    @Override
    protected void addListener() {
        binding.titleBar.btnTbLeft.setOnClickListener(this);
        binding.rlChoseDataAsb.setOnClickListener(this);
        binding.rlChoseDateStart.setOnClickListener(this);
        binding.rlChoseDateEnd.setOnClickListener(this);
        binding.llAlarmSetSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        RecRule rule = getRule(taskSchedules, currentWeek, choseDate);
        // A missing rule shows as switched off with both times at 00:00.
        boolean enable = rule != null && rule.getEnable() != 0;
        startTime = rule != null ? rule.getStart_time() : 0;
        endTime = rule != null ? rule.getEnd_time() : 0;
        binding.asbChoseData.setChecked(enable);
        binding.llcChoseDataLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        showTimes();

        String[] weekArray = BCLStringUtils.getStringArray(R.array.am_bar_chart_week_array);
        weekList.clear();
        for (int i = 0; i < weekArray.length; i++) {
            WeekSelectEntity entity = new WeekSelectEntity();
            entity.setWeek(weekArray[i]);
            entity.setWeekNumeral(i + 1);
            // Only the weekday being edited starts selected, so a plain save writes just that day.
            entity.setSelected(i == currentWeek);
            weekList.add(entity);
        }
        binding.weekRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        binding.weekRecyclerView.setAdapter(new WeekAdapter());
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    private static RecRule getRule(TaskSchedule[] schedules, int week, int slot) {
        // Out-of-range or negative indexes and null entries give null rather than an exception;
        // callers treat null as nothing to show or write.
        if (schedules == null || week < 0 || schedules.length <= week || schedules[week] == null) {
            return null;
        }
        RecRule[] rules = schedules[week].getRec_rule();
        if (rules == null || slot < 0 || rules.length <= slot) {
            return null;
        }
        return rules[slot];
    }

    private void showTimes() {
        binding.tvChoseDateStart.setText(formatTime(startTime));
        binding.tvChoseDateEnd.setText(formatTime(endTime));
    }

    /**
     * Seconds after midnight as "HH:mm", e.g. 3720 gives "01:02".
     */
    private static String formatTime(int seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.rl_chose_data_asb) {
            // The whole row flips the switch; hiding the time rows keeps startTime and endTime, so
            // they are still saved with enable 0.
            boolean checked = !binding.asbChoseData.isChecked();
            binding.asbChoseData.setChecked(checked);
            binding.llcChoseDataLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
        } else if (id == R.id.rl_chose_date_start) {
            showTimePicker(true);
        } else if (id == R.id.rl_chose_date_end) {
            showTimePicker(false);
        } else if (id == R.id.ll_alarm_set_save) {
            onClickSave();
        }
    }

    private void showTimePicker(final boolean isStart) {
        // The picker opens on the current value, e.g. 30600 opens at 8:30.
        int time = isStart ? startTime : endTime;
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            // Only hours and minutes are kept: 8:30 gives 30600, and an end of 23:59 is stored as
            // 86399, which still reopens as 23:59.
            int seconds = hourOfDay * 3600 + minute * 60;
            if (isStart) {
                startTime = seconds;
            } else {
                // The end of a day is its last second, 23:59:59.
                endTime = seconds == 23 * 3600 + 59 * 60 ? 24 * 3600 - 1 : seconds;
            }
            showTimes();
        }, time / 3600, time % 3600 / 60, true).show();
    }

    /**
     * Copies the week, writes this slot into every chosen weekday and lets the presenter check it.
     */
    private void onClickSave() {
        if (taskSchedules == null) {
            BCLLog.e("taskSchedules == null");
            return;
        }
        boolean anySelected = false;
        for (WeekSelectEntity entity : weekList) {
            anySelected |= entity.isSelected();
        }
        if (!anySelected) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_select_week_first));
            return;
        }
        // Edits go into uploadList, built from each day's clone(), rather than into taskSchedules
        // itself.
        uploadList = new TaskSchedule[taskSchedules.length];
        for (int i = 0; i < taskSchedules.length; i++) {
            uploadList[i] = taskSchedules[i] != null ? taskSchedules[i].clone() : null;
        }
        int enable = binding.asbChoseData.isChecked() ? 1 : 0;
        // Bounded by both lengths so a short schedule array cannot be overrun; days without this
        // slot are skipped.
        for (int day = 0; day < weekList.size() && day < uploadList.length; day++) {
            if (!weekList.get(day).isSelected()) {
                continue;
            }
            RecRule rule = getRule(uploadList, day, choseDate);
            if (rule == null) {
                continue;
            }
            rule.setEnable(enable);
            rule.setStart_time(startTime);
            rule.setEnd_time(endTime);
        }
        // The presenter answers through checkAllTimeResult.
        presenter.checkAllInputTime(uploadList, weekList, choseDate);
    }

    @Override
    public void checkAllTimeResult(int result, final ArrayList<Integer> indexList) {
        // A bad range only shows a toast; the screen stays open so the times can be changed.
        if (result == AMAlarmTimeSettingPresenter.SATRT_MUST_LESS_THEN_END) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_cloud_record_mode_start_must_less_then_end));
        } else if (result == AMAlarmTimeSettingPresenter.TIME_CAN_NOT_OVERLAP) {
            // The user may let the other slots of those days be trimmed around this one.
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    // indexList comes from the presenter's check; the trimming is applied to
                    // uploadList before finishResult returns it.
                    presenter.deleteRepeatTime(uploadList, indexList, currentWeek, choseDate);
                    finishResult();
                }

                @Override
                public void onCancel() {
                    // Cancelling keeps the screen open; the next save builds uploadList again.
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.am_default_operation_tips), BCLStringUtils.getString(R.string.am_cloud_record_mode_time_can_not_overlap),
                    BCLStringUtils.getString(R.string.am_local_setting_cancel), BCLStringUtils.getString(R.string.am_local_setting_confirm));
            assAlertDialog.show();
        } else {
            // Any other result returns the week unchanged by the presenter.
            finishResult();
        }
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_schedule", uploadList);
        intent.putExtras(bundle);
        setResult(INTENT_TO_TIME_SETTING, intent);
        finish();
    }

    /**
     * The seven weekday cells; each tap adds or removes the day the slot is written to.
     */
    private class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekHolder> {

        @NonNull
        @Override
        public WeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekHolder(ItemAlarmArmedWeekBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WeekHolder holder, int position) {
            WeekSelectEntity entity = weekList.get(position);
            holder.binding.tvWeekNumeral.setText(String.valueOf(entity.getWeekNumeral()));
            holder.binding.tvWeek.setText(entity.getWeek());
            holder.binding.llWeekLayout.setBackgroundResource(entity.isSelected()
                    ? R.drawable.am_select_week_bg_pressed : R.drawable.am_select_week_bg_normal);
            holder.itemView.setOnClickListener(v -> {
                entity.setSelected(!entity.isSelected());
                // getAdapterPosition is read at tap time because the bound position may be stale.
                notifyItemChanged(holder.getAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return weekList.size();
        }

        class WeekHolder extends RecyclerView.ViewHolder {
            final ItemAlarmArmedWeekBinding binding;

            WeekHolder(ItemAlarmArmedWeekBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
