/*
 * Screen for editing the weekly armed-time schedule of a smart alarm. initVariables reads the
 * extras, pads the schedule to seven days of four slots and keeps a text snapshot of it. loadData
 * then builds the week row and shows today's slots and the bar chart. A slot tap sends the whole
 * week to the editor, and onActivityResult takes the edited week back and redraws it. Save goes to
 * the presenter call chosen by type, and the presenter's setAlarmSuccess returns the result. Back
 * compares the current schedule with the snapshot and asks before dropping edits. The
 * smartAlarmEnable object and currentWeek are shared by all of these steps.
 */
package com.ixmedex.smartalarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.ixmedex.R;
import com.ixmedex.databinding.ActivityAlarmArmedTimeBinding;
import com.ixmedex.databinding.ItemAlarmArmedWeekBinding;
import com.ixmedex.smartalarm.contract.AMAlarmArmedTimeContract;
import com.ixmedex.smartalarm.presenter.AMAlarmArmedTimePresenter;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

/**
 * 智能报警布防时间: the four armed-time slots of the chosen weekday and a weekly bar chart of the
 * smart alarm's time_record. A slot opens the slot editor; save writes the schedule to the device
 * and returns it to the caller with result code 3 (SMART_TO_ARMED_TIME).
 * Extras: channelNo, type (10022 dynamic inspection, 18 fence, others the smart alarm), smartAlarmEnable, hostId.
 */
public class AMAlarmArmedTimeActivity extends BaseActivity implements AMAlarmArmedTimeContract.AMAlarmArmedTimeView, View.OnClickListener {

    /**
     * Slot indexes 0–3, which are also positions in a day's rec_rule array.
     */
    private static final int CHOSE_DATE_ONE = 0;
    private static final int CHOSE_DATE_TOW = 1;
    private static final int CHOSE_DATE_THREE = 2;
    private static final int CHOSE_DATE_FOUR = 3;
    /**
     * The result code the slot editor must return for its schedule to be taken.
     */
    private static final int INTENT_TO_TIME_SETTING = 2;
    /**
     * The result code this screen returns after a successful save.
     */
    private static final int SMART_TO_ARMED_TIME = 3;
    /**
     * Values of the "type" extra that pick the presenter's save call in onClickSave.
     */
    private static final int TYPE_DYNAMIC_INSPECTION = 10022;
    private static final int TYPE_FENCE_DETECTION = 18;

    private ActivityAlarmArmedTimeBinding binding;
    private AMAlarmArmedTimePresenter presenter;
    private WeekAdapter weekAdapter;
    private final ArrayList<WeekSelectEntity> weekList = new ArrayList<>();

    private int channelNo;
    private int type;
    private String hostId;
    private SmartAlarmEnable smartAlarmEnable;
    /**
     * The schedule as it came in, as text; back compares against it to find unsaved edits.
     */
    private String recordSchedule;
    /**
     * Weekday shown and highlighted, 0 Monday to 6 Sunday.
     */
    private int currentWeek = 0;
    /**
     * Kept in a field so the dialog's own callbacks can dismiss it.
     */
    private AssAlertDialog assAlertDialog;

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        // channelNo defaults to 1 and type to 0, which falls through to the plain onClickSetAlarm
        // on save.
        channelNo = bundle.getInt("channelNo", 1);
        type = bundle.getInt("type", 0);
        hostId = bundle.getString("hostId");
        // initPresenter has run before this (BaseActivity's order), so the device is looked up here.
        presenter.getEasyDevice(hostId);
        if (bundle.containsKey("smartAlarmEnable")) {
            smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");
        }
        // Without a passed-in object the screen edits a new SmartAlarmEnable, padded by
        // fillSchedule.
        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        fillSchedule(smartAlarmEnable);
        // The snapshot is taken after padding. Otherwise the added empty days would differ from
        // the original text, and back would always think something had changed.
        recordSchedule = scheduleToString(smartAlarmEnable.getTime_record());
    }

    @Override
    protected void initPresenter() {
        presenter = new AMAlarmArmedTimePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_armed_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        // Binding attaches to the first child of the content frame instead of inflating again, so
        // it wraps the views that are already on screen.
        binding = ActivityAlarmArmedTimeBinding.bind(content.getChildAt(0));
        binding.titleBar.tvTbTitle.setText(BCLStringUtils.getString(R.string.am_alarm_armed_time));
        // true shows the switch texts and hides the four progress bars.
        setChoseDateVisibility(true);
    }

    @Override
    protected void addListener() {
        binding.titleBar.btnTbLeft.setOnClickListener(this);
        binding.llChoseDateOne.setOnClickListener(this);
        binding.llChoseDateTow.setOnClickListener(this);
        binding.llChoseDateThree.setOnClickListener(this);
        binding.llChoseDateFour.setOnClickListener(this);
        binding.llAlarmSetSave.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Today's weekday is shown first: Calendar's Sunday (1) is the 7th day of the week rows.
        int dayOfWeek = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK);
        // Example: Monday is 2 in Calendar, giving 0; Saturday 7 gives 5; Sunday 1 gives 6.
        currentWeek = dayOfWeek == java.util.Calendar.SUNDAY ? 6 : dayOfWeek - 2;
        String[] weekArray = BCLStringUtils.getStringArray(R.array.am_bar_chart_week_array);
        weekList.clear();
        for (int i = 0; i < weekArray.length; i++) {
            WeekSelectEntity entity = new WeekSelectEntity();
            entity.setWeek(weekArray[i]);
            // Weekday cells are numbered 1–7 in the order of the string array.
            entity.setWeekNumeral(i + 1);
            weekList.add(entity);
        }
        weekAdapter = new WeekAdapter();
        // Seven columns put the whole week on one row.
        binding.weekRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        binding.weekRecyclerView.setAdapter(weekAdapter);
        setAllModeDate(currentWeek);
        binding.barCharView.setBarCharInvalidate(smartAlarmEnable.getTime_record());
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    /**
     * A device that sent no schedule gets seven empty days of four switched-off slots, so every
     * slot can be edited.
     */
    private void fillSchedule(SmartAlarmEnable enable) {
        // Pads the array in place of the original.
        TaskSchedule[] schedules = enable.getTime_record();
        if (schedules == null || schedules.length < 7) {
            TaskSchedule[] filled = new TaskSchedule[7];
            for (int i = 0; i < 7; i++) {
                // Example: a five-day array keeps days 0–4, and days 5 and 6 start null and become
                // new TaskSchedule objects below.
                filled[i] = schedules != null && schedules.length > i ? schedules[i] : null;
            }
            schedules = filled;
        }
        // Arrays longer than seven are kept as they are, but their null days are replaced.
        for (int i = 0; i < schedules.length; i++) {
            if (schedules[i] == null) {
                schedules[i] = new TaskSchedule();
            }
            RecRule[] rules = schedules[i].getRec_rule();
            if (rules == null || rules.length < 4) {
                RecRule[] filled = new RecRule[4];
                for (int j = 0; j < 4; j++) {
                    // Short rule arrays are rebuilt to four slots, keeping the existing non-null
                    // rules at their indexes.
                    filled[j] = rules != null && rules.length > j && rules[j] != null ? rules[j] : new RecRule();
                }
                schedules[i].setRec_rule(filled);
            } else {
                for (int j = 0; j < rules.length; j++) {
                    if (rules[j] == null) {
                        // Arrays of four or more slots keep their length; only the null entries
                        // are filled.
                        rules[j] = new RecRule();
                    }
                }
            }
        }
        enable.setTime_record(schedules);
    }

    /**
     * Builds comparable text: each rule is written as "enable,start,end|", each day ends with ';',
     * and a missing day becomes "-;". Example: one day with rule 1,0,3600 gives "1,0,3600|;".
     */
    private String scheduleToString(TaskSchedule[] schedules) {
        StringBuilder builder = new StringBuilder();
        if (schedules == null) {
            // A null array gives "".
            return "";
        }
        for (TaskSchedule schedule : schedules) {
            if (schedule == null || schedule.getRec_rule() == null) {
                builder.append("-;");
                continue;
            }
            for (RecRule rule : schedule.getRec_rule()) {
                if (rule != null) {
                    builder.append(rule.getEnable()).append(',').append(rule.getStart_time()).append(',').append(rule.getEnd_time()).append('|');
                }
            }
            builder.append(';');
        }
        return builder.toString();
    }

    private void setChoseDateVisibility(boolean isShow) {
        binding.pbLoadingOne.setVisibility(isShow ? View.GONE : View.VISIBLE);
        binding.pbLoadingTow.setVisibility(isShow ? View.GONE : View.VISIBLE);
        binding.pbLoadingThree.setVisibility(isShow ? View.GONE : View.VISIBLE);
        binding.pbLoadingFour.setVisibility(isShow ? View.GONE : View.VISIBLE);
        binding.tvChoseDateSwitchOne.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.tvChoseDateSwitchTow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.tvChoseDateSwitchThree.setVisibility(isShow ? View.VISIBLE : View.GONE);
        binding.tvChoseDateSwitchFour.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the four slots of one weekday (0 Monday … 6 Sunday).
     */
    public void setAllModeDate(int weekNum) {
        currentWeek = weekNum;
        TaskSchedule[] schedules = smartAlarmEnable.getTime_record();
        // An out-of-range or missing day is logged, and the slots keep showing what they showed
        // before.
        if (schedules == null || schedules.length <= weekNum || weekNum < 0 || schedules[weekNum] == null) {
            BCLLog.e("schedule of week " + weekNum + " == null");
            return;
        }
        RecRule[] rules = schedules[weekNum].getRec_rule();
        if (rules == null) {
            return;
        }
        // Only the first four rules have rows on screen.
        for (int i = 0; i < rules.length && i < 4; i++) {
            RecRule rule = rules[i];
            if (rule == null) {
                continue;
            }
            switch (i) {
                case CHOSE_DATE_ONE:
                    setSlot(binding.tvChoseDateOneStart, binding.tvChoseDateOneEnd, binding.tvChoseDateSwitchOne, rule);
                    break;
                case CHOSE_DATE_TOW:
                    setSlot(binding.tvChoseDateTowStart, binding.tvChoseDateTowEnd, binding.tvChoseDateSwitchTow, rule);
                    break;
                case CHOSE_DATE_THREE:
                    setSlot(binding.tvChoseDateThreeStart, binding.tvChoseDateThreeEnd, binding.tvChoseDateSwitchThree, rule);
                    break;
                case CHOSE_DATE_FOUR:
                    setSlot(binding.tvChoseDateFourStart, binding.tvChoseDateFourEnd, binding.tvChoseDateSwitchFour, rule);
                    break;
                default:
                    break;
            }
        }
        if (weekAdapter != null) {
            // Refreshes the week cells so the highlight moves to the new currentWeek.
            weekAdapter.notifyDataSetChanged();
        }
    }

    private void setSlot(TextView start, TextView end, TextView switchText, RecRule rule) {
        // The times are shown as the text that presenter.timeChange gives.
        start.setText(presenter.timeChange(rule.getStart_time()));
        end.setText(presenter.timeChange(rule.getEnd_time()));
        switchText.setText(BCLStringUtils.getString(rule.getEnable() == 0 ? R.string.am_video_chose_switch_close : R.string.am_video_chose_switch_open));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.ll_chose_date_one) {
            onClickChoseDate(CHOSE_DATE_ONE, BCLStringUtils.getString(R.string.am_remote_setting_record_mode_date_one));
        } else if (id == R.id.ll_chose_date_tow) {
            onClickChoseDate(CHOSE_DATE_TOW, BCLStringUtils.getString(R.string.am_remote_setting_record_mode_date_two));
        } else if (id == R.id.ll_chose_date_three) {
            onClickChoseDate(CHOSE_DATE_THREE, BCLStringUtils.getString(R.string.am_remote_setting_record_mode_date_three));
        } else if (id == R.id.ll_chose_date_four) {
            onClickChoseDate(CHOSE_DATE_FOUR, BCLStringUtils.getString(R.string.am_remote_setting_record_mode_date_four));
        } else if (id == R.id.ll_alarm_set_save) {
            onClickSave();
        }
    }

    /**
     * Opens the editor of one slot of the current weekday with the whole week.
     */
    private void onClickChoseDate(int mode, String title) {
        // The whole week goes to the editor, not just one day, so the editor can apply the slot to
        // other chosen weekdays. navigation(this, 0) starts it for a result, which comes back in
        // onActivityResult.
        ARouter.getInstance().build("/ixmedex/AMAlarmTimeSettingActivity")
                .withSerializable("task_schedule", smartAlarmEnable.getTime_record())
                .withInt("currentWeek", currentWeek)
                .withInt("choseDate", mode)
                .withString("title", title)
                .navigation(this, 0);
    }

    private void onClickSave() {
        if (presenter == null) {
            return;
        }
        // Each detection type has its own presenter call; smartAlarmEnable carries the edited
        // schedule in all three.
        if (type == TYPE_DYNAMIC_INSPECTION) {
            presenter.onClickSetDynamicInspectionAlarm(channelNo, type, smartAlarmEnable);
        } else if (type == TYPE_FENCE_DETECTION) {
            presenter.onClickSetFenceDetectionAlarm(channelNo, type, smartAlarmEnable);
        } else {
            presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies with result code INTENT_TO_TIME_SETTING and data are taken; the request
        // code is not checked.
        if (data == null || resultCode != INTENT_TO_TIME_SETTING) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras != null && extras.containsKey("task_schedule")) {
            Object schedules = extras.getSerializable("task_schedule");
            if (schedules instanceof TaskSchedule[]) {
                smartAlarmEnable.setTime_record((TaskSchedule[]) schedules);
                // The returned week is padded again so every day still has four slots, then the
                // slots and the bar chart are redrawn. recordSchedule stays as it was, so these
                // edits count as unsaved on back.
                fillSchedule(smartAlarmEnable);
                setAllModeDate(currentWeek);
                binding.barCharView.setBarCharInvalidate(smartAlarmEnable.getTime_record());
            }
        }
    }

    /**
     * Leaves at once when nothing changed; otherwise asks whether to drop the changes.
     */
    private void onClickBack() {
        // Compares the texts of the starting and current schedules; the same text means no edit.
        if (TextUtils.equals(recordSchedule, scheduleToString(smartAlarmEnable.getTime_record()))) {
            finish();
            return;
        }
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming drops the edits and leaves; cancelling only closes the dialog.
                assAlertDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.am_default_operation_tips), BCLStringUtils.getString(R.string.am_abandon_modify),
                BCLStringUtils.getString(R.string.am_local_setting_cancel), BCLStringUtils.getString(R.string.am_local_setting_confirm));
        assAlertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key is consumed, so it goes through the same unsaved-edits check
            // as the title bar button.
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(String str) {
        // Empty messages are not shown.
        if (!TextUtils.isEmpty(str)) {
            ToastUtils.showShort(str);
        }
    }

    /**
     * The device took the schedule: the caller gets it back under "smartAlarmEnable".
     */
    @Override
    public void setAlarmSuccess() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartAlarmEnable", smartAlarmEnable);
        intent.putExtras(bundle);
        // Sends the saved object back to the caller with result code 3 and closes the screen.
        setResult(SMART_TO_ARMED_TIME, intent);
        finish();
    }

    /**
     * The seven weekday cells; the current weekday is highlighted and a tap shows its slots.
     */
    private class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekHolder> {

        @NonNull
        @Override
        public WeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WeekHolder(ItemAlarmArmedWeekBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WeekHolder holder, int position) {
            // Each cell shows its number and name; only the cell equal to currentWeek gets the
            // pressed background.
            WeekSelectEntity entity = weekList.get(position);
            holder.binding.tvWeekNumeral.setText(String.valueOf(entity.getWeekNumeral()));
            holder.binding.tvWeek.setText(entity.getWeek());
            holder.binding.llWeekLayout.setBackgroundResource(position == currentWeek
                    ? R.drawable.am_select_week_bg_pressed : R.drawable.am_select_week_bg_normal);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, so a cell whose position has changed still
                // opens the right day, and a cell with no position does nothing.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // setAllModeDate also refreshes the adapter, which moves the highlight.
                    setAllModeDate(pos);
                }
            });
        }

        @Override
        public int getItemCount() {
            return weekList.size();
        }

        class WeekHolder extends RecyclerView.ViewHolder {
            /**
             * View binding of one weekday cell, kept so onBindViewHolder can reach its views.
             */
            final ItemAlarmArmedWeekBinding binding;

            WeekHolder(ItemAlarmArmedWeekBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
