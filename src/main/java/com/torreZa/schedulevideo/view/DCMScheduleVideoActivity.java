/*
 * Lets the user view and edit a device channel's weekly recording schedule and save it through the
 * presenter. The ServerTimeRecordEnable passed in, or later fetched with getRecordModeInfo,
 * supplies task_schedule, which holds the edits, and record_schedule, the baseline that back
 * navigation compares against. Picking a day in the seven-column week grid fills up to four
 * time-slot rows from that day's rules after a short delay. Tapping a row opens a setting screen
 * whose result replaces task_schedule. The full-day switch rewrites every day's rules and saves at
 * once, and the save button saves and closes on success.
 */
package com.torreZa.schedulevideo.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.schedulevideo.adapter.DCMScheduleVideoWeekAdapter;
import com.torreZa.schedulevideo.contract.DCMScheduleVideoContract;
import com.torreZa.schedulevideo.presenter.DCMScheduleVideoPresenter;
import com.torreZa.schedulevideo.widght.DCMScheduleVideoBarChartView;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 录制时间页面设置页面界面
 */
public class DCMScheduleVideoActivity extends BaseActivity implements DCMScheduleVideoContract.DCMScheduleVideoView, View.OnClickListener {

    private RelativeLayout llBack;        //返回按钮

    private TextView txtTitle;              //标题

    private RecyclerView weekRecyclerView;    //星期

    private DCMScheduleVideoWeekAdapter mAdapter;

    /**
     * Entries built in loadData from the chart week string array; an adapter position is used
     * directly as the index into task_schedule.
     */
    private ArrayList<WeekSelectEntity> weekList;

    private LinearLayout llSave;

    private LinearLayout llChoseDateOne;

    private ProgressBar pbChoseDateOne;

    private TextView tvChoseDateOneStart;

    private TextView tvChoseDateOneEnd;

    private LinearLayout llChoseDateTow;

    private ProgressBar pbChoseDateTow;

    private TextView tvChoseDateTowStart;

    private TextView tvChoseDateTowEnd;

    private LinearLayout llChoseDateThree;

    private ProgressBar pbChoseDateThree;

    private TextView tvChoseDateThreeStart;

    private TextView tvChoseDateThreeEnd;

    private LinearLayout llChoseDateFour;

    private ProgressBar pbChoseDateFour;

    private TextView tvChoseDateFourStart;

    private TextView tvChoseDateFourEnd;

    private TextView tvChoseSwitchOne;

    private TextView tvChoseSwitchTow;

    private TextView tvChoseSwitchThree;

    private TextView tvChoseSwitchFour;

    private NestedScrollView scrollView;

    /**
     * Slot indexes 0 to 3, sent as "choseDate" to the setting screen and matching the rule indexes
     * that setAllModeDate shows.
     */
    private final int CHOSE_DATE_ONE = 0;

    private final int CHOSE_DATE_TOW = 1;

    private final int CHOSE_DATE_THREE = 2;

    private final int CHOSE_DATE_FOUR = 3;

    /**
     * Working schedule, one TaskSchedule per day, that edits, the full-day switch and saves act
     * on.
     */
    private TaskSchedule[] task_schedule;

    /**
     * Baseline for onClickBack's unsaved-changes check; reset from the fetched data and after a
     * successful full-day toggle.
     */
    private TaskSchedule[] record_schedule;

    private DCMScheduleVideoBarChartView barCharView;

    /**
     * Zero-based index into weekList and task_schedule; -1 in the intent leaves no day
     * highlighted.
     */
    private int currentWeek = 0;

    private RelativeLayout rlFullDayVideoEnable;

    private AssSwitchButton absFulldayVideoEnable;

    /**
     * Holder of the schedule that is saved and returned to the caller; it stays null if the intent
     * lacks it and no fetch succeeds, and then saving only logs.
     */
    private ServerTimeRecordEnable smartAlarmEnable = null;

    /**
     * Result code (not request code) the setting screen must return for onActivityResult to accept
     * its schedule.
     */
    private final int INTENT_TO_TIME_SETTING = 2;

    /**
     * Result code handed back to the caller by finishResult.
     */
    private final int SMART_TO_SCHEDULE_VIDEO_TIME = 3;

    private int channelNo;

    private int type;

    private Host host;

    private DCMScheduleVideoPresenter presenter;

    /**
     * True when a save comes from the full-day switch, so success keeps the page open and failure
     * rolls the switch back; false for the save button, so success closes the page.
     */
    private boolean isClickSave;

    private AssAlertDialog assAlertDialog;

    @Override
    protected void initVariables() {
        //获取上个页面传递过来的参数
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (ServerTimeRecordEnable) bundle.getSerializable("smartAlarmEnable");
                }
                if (bundle.containsKey("currentWeek")) {
                    currentWeek = bundle.getInt("currentWeek");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (bundle.containsKey("host")) {
                    host = (Host) bundle.getSerializable("host");
                }
            }
        }
        // Both arrays come from the same getter, so before any edit they start with equal content.
        if (smartAlarmEnable != null) {
            task_schedule = smartAlarmEnable.getTime_record();
            record_schedule = smartAlarmEnable.getTime_record();
        }
        if (presenter != null && host != null) {
            presenter.getEasyDevice(host.getStrId());
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llChoseDateOne.setOnClickListener(this);
        llChoseDateTow.setOnClickListener(this);
        llChoseDateThree.setOnClickListener(this);
        llChoseDateFour.setOnClickListener(this);
        rlFullDayVideoEnable.setOnClickListener(this);
        llSave.setOnClickListener(this);
        // A day tap highlights the day at once, while its slot details load after the delay
        // started by the first call.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClickItemDelayedVideoTime(position);
            onClickItemVideoTime(position);
        });
    }

    /**
     * Created lazily on first use, so delayed posts run on the thread that first called
     * onClickItemDelayedVideoTime.
     */
    private Handler handler;

    /**
     * Shows the progress bars in place of the four on/off labels, then 500 ms later restores the
     * labels and fills the slots for position; e.g. tapping position 2 shows task_schedule[2] half
     * a second later.
     */
    private void onClickItemDelayedVideoTime(int position) {
        if (null == handler) {
            handler = new Handler();
        }
        setChoseDateVisibility(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setChoseDateVisibility(true);
                        setAllModeDate(position);
                    }
                });
            }
        }, 500);
    }

    /**
     * true shows the on/off labels and hides the progress bars; false does the reverse.
     */
    private void setChoseDateVisibility(boolean visibility) {
        pbChoseDateOne.setVisibility(visibility ? View.GONE : View.VISIBLE);
        pbChoseDateTow.setVisibility(visibility ? View.GONE : View.VISIBLE);
        pbChoseDateThree.setVisibility(visibility ? View.GONE : View.VISIBLE);
        pbChoseDateFour.setVisibility(visibility ? View.GONE : View.VISIBLE);
        tvChoseSwitchOne.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvChoseSwitchTow.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvChoseSwitchThree.setVisibility(visibility ? View.VISIBLE : View.GONE);
        tvChoseSwitchFour.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Only moves the highlight; the adapter is given the day's one-based weekNumeral, not the
     * position.
     */
    private void onClickItemVideoTime(int position) {
        if (null == weekList || weekList.size() <= position) {
            BCLLog.e("weekList == null || weekList.size() <= position");
            return;
        }
        WeekSelectEntity data = weekList.get(position);
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        if (null == mAdapter) {
            BCLLog.e("mAdapter == null");
            return;
        }
        int weekNumeral = data.getWeekNumeral();
        mAdapter.setCurrentSelectWeek(weekNumeral);
        mAdapter.setNewData(weekList);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMScheduleVideoPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_schedule_video_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        weekRecyclerView = findViewById(R.id.week_recyclerView);
        llSave = findViewById(R.id.ll_fullday_video_set_save);
        llChoseDateOne = findViewById(R.id.ll_chose_date_one);
        pbChoseDateOne = findViewById(R.id.pb_loading_one);
        tvChoseDateOneStart = findViewById(R.id.tv_chose_date_one_start);
        tvChoseDateOneEnd = findViewById(R.id.tv_chose_date_one_end);
        llChoseDateTow = findViewById(R.id.ll_chose_date_tow);
        pbChoseDateTow = findViewById(R.id.pb_loading_tow);
        tvChoseDateTowStart = findViewById(R.id.tv_chose_date_tow_start);
        tvChoseDateTowEnd = findViewById(R.id.tv_chose_date_tow_end);
        llChoseDateThree = findViewById(R.id.ll_chose_date_three);
        pbChoseDateThree = findViewById(R.id.pb_loading_three);
        tvChoseDateThreeStart = findViewById(R.id.tv_chose_date_three_start);
        tvChoseDateThreeEnd = findViewById(R.id.tv_chose_date_three_end);
        llChoseDateFour = findViewById(R.id.ll_chose_date_four);
        pbChoseDateFour = findViewById(R.id.pb_loading_four);
        tvChoseDateFourStart = findViewById(R.id.tv_chose_date_four_start);
        tvChoseDateFourEnd = findViewById(R.id.tv_chose_date_four_end);
        tvChoseSwitchOne = findViewById(R.id.tv_chose_date_switch_one);
        tvChoseSwitchTow = findViewById(R.id.tv_chose_date_switch_tow);
        tvChoseSwitchThree = findViewById(R.id.tv_chose_date_switch_three);
        tvChoseSwitchFour = findViewById(R.id.tv_chose_date_switch_four);
        barCharView = findViewById(R.id.bar_char_view);
        rlFullDayVideoEnable = findViewById(R.id.rl_fullday_video_enable);
        absFulldayVideoEnable= findViewById(R.id.asb_fullday_video_enable);
        scrollView = findViewById(R.id.scrollView);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_timing_record));
        weekList = new ArrayList<>();
        mAdapter = new DCMScheduleVideoWeekAdapter(this, weekList);
        // Seven columns so the week fits in one row.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        weekRecyclerView.setAdapter(mAdapter);
        String[] chartWeek = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        // weekNumeral is one-based, so the first chart string gets 1, the second 2, and so on.
        int index = 1;
        for (String s : chartWeek) {
            addWeekData(s, index++);
        }
        // currentWeek picks a list index; e.g. 2 selects the third entry and highlights
        // weekNumeral 3.
        if (currentWeek != -1 && weekList.size() > currentWeek) {
            WeekSelectEntity data = weekList.get(currentWeek);
            if (null != data) {
                int weekNumeral = data.getWeekNumeral();
                mAdapter.setCurrentSelectWeek(weekNumeral);
            }
        }
        mAdapter.setNewData(weekList);
        if (presenter != null) {
            // Switch state is first set from the intent's data; recordModeInfoSuccess or
            // recordModeInfoError later sets it again with the panel visibility.
            boolean status = presenter.isAllDayRecord(smartAlarmEnable);
            absFulldayVideoEnable.setChecked(status);
            presenter.getRecordModeInfo(channelNo);
        }
    }

    private void addWeekData(String week, int weekNumeral) {
        WeekSelectEntity data = new WeekSelectEntity();
        data.setWeek(week);
        data.setWeekNumeral(weekNumeral);
        if (null != weekList) {
            weekList.add(data);
        }
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_tb_left) {
            onClickBack();
        } else if (viewId == R.id.ll_chose_date_one) {
            onClickChoseDate(CHOSE_DATE_ONE, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_one));
        } else if (viewId == R.id.ll_chose_date_tow) {
            onClickChoseDate(CHOSE_DATE_TOW, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_two));
        } else if (viewId == R.id.ll_chose_date_three) {
            onClickChoseDate(CHOSE_DATE_THREE, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_three));
        } else if (viewId == R.id.ll_chose_date_four) {
            onClickChoseDate(CHOSE_DATE_FOUR, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_four));
        } else if (viewId == R.id.rl_fullday_video_enable) {
            onClickSetRecordTime();
        } else if (viewId == R.id.ll_fullday_video_set_save) {
            // Save button path: a successful save finishes the page through setAllDaySuccessView.
            isClickSave = false;
            onClickSaveRecordTime();
        }
    }

    /**
     * Toggles full-day recording and saves immediately. status is the state before the toggle: if
     * it was on, the editor and save button reappear and every rule is zeroed; if off, they are
     * hidden, rules are zeroed and rule 0 of each day is set to the whole day.
     */
    private void onClickSetRecordTime() {
        isClickSave = true;
        boolean status = absFulldayVideoEnable.isChecked();
        scrollView.setVisibility(status ? View.VISIBLE : View.GONE);
        llSave.setVisibility(status ? View.VISIBLE : View.GONE);
        absFulldayVideoEnable.setChecked(!status);
        if (status) {
            clearAllDayDate();
        } else {
            clearAllDayDate();
            setAllDayDate();
        }
        // Sent right away; the presenter's success or fail callback settles the view.
        onClickSaveRecordTime();
    }

    private void onClickSaveRecordTime() {
        if (presenter == null) {
            BCLLog.e("presenter");
            return;
        }
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        // Copies the working array into the holder so the presenter receives the edits.
        smartAlarmEnable.setTime_record(task_schedule);
        presenter.onClickSaveRecordTime(host, channelNo, type, smartAlarmEnable);
    }

    /**
     * Fills the four slot rows from rules 0 to 3 of the given day. currentWeek is stored before
     * the checks, so it changes even when the day has no data. Null rules and rules past index 3
     * leave their rows showing whatever text they had.
     */
    public void setAllModeDate(int weekNum) {
        currentWeek = weekNum;
        if (task_schedule == null || task_schedule.length <= weekNum) {
            BCLLog.e("task_schedule == null || task_schedule.length <= weekNum");
            return;
        }
        TaskSchedule taskSchedule = task_schedule[weekNum];
        if (null == taskSchedule) {
            BCLLog.e("taskSchedule == null");
            return;
        }
        RecRule[] recRules = taskSchedule.getRec_rule();
        if (null == recRules) {
            BCLLog.e("recRule == null");
            return;
        }
        for (int i = 0; i < recRules.length; i++) {
            RecRule recRule = recRules[i];
            if (null == recRule) {
                continue;
            }
            switch (i) {
                case 0:
                    setTimeSlot(tvChoseDateOneStart, recRule.start_time);
                    setTimeSlot(tvChoseDateOneEnd, recRule.end_time);
                    setChoseSwitch(tvChoseSwitchOne, recRule.getMode());
                    break;
                case 1:
                    setTimeSlot(tvChoseDateTowStart, recRule.start_time);
                    setTimeSlot(tvChoseDateTowEnd, recRule.end_time);
                    setChoseSwitch(tvChoseSwitchTow, recRule.getMode());
                    break;
                case 2:
                    setTimeSlot(tvChoseDateThreeStart, recRule.start_time);
                    setTimeSlot(tvChoseDateThreeEnd, recRule.end_time);
                    setChoseSwitch(tvChoseSwitchThree, recRule.getMode());
                    break;
                case 3:
                    setTimeSlot(tvChoseDateFourStart, recRule.start_time);
                    setTimeSlot(tvChoseDateFourEnd, recRule.end_time);
                    setChoseSwitch(tvChoseSwitchFour, recRule.getMode());
                    break;
            }
        }
    }

    /**
     * Mode 0 shows the "close" string; any other mode shows "open".
     */
    private void setChoseSwitch(TextView textView, int mode) {
        textView.setText(mode == 0 ? BCLStringUtils.getString(R.string.dcm_video_chose_switch_close) : BCLStringUtils.getString(R.string.dcm_video_chose_switch_open));
    }

    /**
     * Times are in seconds, turned into text by the presenter; an empty result or a missing
     * presenter leaves the old text.
     */
    private void setTimeSlot(TextView textView, int seconds) {
        if (presenter != null) {
            String after = presenter.timeChange(seconds);
            if (!TextUtils.isEmpty(after)) {
                textView.setText(after);
            }
        }
    }

    private void onClickChoseDate(int choseDateNum, String title) {
        // Sends the whole schedule plus the day and slot to edit, and starts the setting screen
        // for a result with request code 0.
        ARouter.getInstance().build("/torreza/DCMScheduleVideoSettingActivity")
                .withSerializable("task_schedule", task_schedule)
                .withInt("currentWeek", currentWeek)
                .withInt("choseDate", choseDateNum)
                .withString("title", title)
                .navigation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 is accepted; the returned array replaces task_schedule and the current
        // day and bar chart are redrawn.
        if (data != null && resultCode == INTENT_TO_TIME_SETTING) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("task_schedule")) {
                task_schedule = (TaskSchedule[]) bundle.getSerializable("task_schedule");
                if (smartAlarmEnable != null) {
                    smartAlarmEnable.setTime_record(task_schedule);
                }
                setAllModeDate(currentWeek);
                setBarCharModeDate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    private void onClickBack() {
        // A null array counts as empty, so two null schedules compare as equal.
        JSONArray jsonTask = arrayToJsonArray(task_schedule);
        JSONArray jsonRecord = arrayToJsonArray(record_schedule);
        if (jsonTask == null) {
            jsonTask = new JSONArray();
        }
        if (jsonRecord == null) {
            jsonRecord = new JSONArray();
        }
        // Equal text means no unsaved change, so the page closes with its result; otherwise a
        // dialog asks first, where confirm closes and cancel keeps the page.
        if (jsonTask.toString().equals(jsonRecord.toString())) {
            finishResult();
        } else {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    finishResult();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.dcm_default_operation_tips)
                    , BCLStringUtils.getString(R.string.dcm_abandon_modify)
                    , BCLStringUtils.getString(R.string.dcm_local_setting_cancel)
                    , BCLStringUtils.getString(R.string.dcm_local_setting_confirm)
            );
            assAlertDialog.show();
        }
    }


    /**
     * 将TaskSchedule数组类型转JSONArray类型
     *
     * @param schedules 待转换的数组
     * @return 转换后的JSONArray，数组为null时返回null
     */
    public JSONArray arrayToJsonArray(TaskSchedule[] schedules) {
        // Each TaskSchedule is put in as an object, so the text compared in onClickBack comes from
        // how JSONArray renders that object.
        if (schedules == null) {
            BCLLog.e("array == null");
            return null;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < schedules.length; i++) {
            array.put(schedules[i]);
        }
        return array;
    }

    /**
     * 清空全天录制日期
     */
    private void clearAllDayDate() {
        if (task_schedule == null) {
            return;
        }
        // Every element of a non-null rule array is written to, so each slot must already hold a
        // RecRule.
        for (int i = 0; i < task_schedule.length; i++) {
            TaskSchedule taskSchedule = task_schedule[i];
            // Days that are null or have no rule array are skipped. The rules are zeroed in place
            // and then set back on the same day.
            if (taskSchedule == null || taskSchedule.getRec_rule() == null) {
                continue;
            }
            RecRule[] recRules = taskSchedule.getRec_rule();
            for (int j = 0; j < recRules.length; j++) {
                recRules[j].setEnable(0);
                recRules[j].setMode(0);
                recRules[j].setStart_time(0);
                recRules[j].setEnd_time(0);
            }
            taskSchedule.setRec_rule(recRules);
        }
        // Returns the display to the first day: highlight at once, slot details after the delay.
        onClickItemDelayedVideoTime(0);
        onClickItemVideoTime(0);
    }

    /**
     * 设置全天录制时间
     */
    private void setAllDayDate() {
        if (task_schedule == null) {
            return;
        }
        for (int i = 0; i < task_schedule.length; i++) {
            TaskSchedule taskSchedule = task_schedule[i];
            if (taskSchedule == null) {
                continue;
            }
            RecRule[] recRules = taskSchedule.getRec_rule();
            if (recRules == null) {
                // A day with no rules gets four fresh ones, matching the four slot rows.
                recRules = new RecRule[4];
                for (int j = 0; j < recRules.length; j++) {
                    recRules[j] = new RecRule();
                }
            }
            // Only rule 0 is set; the other rules keep the zeros written by clearAllDayDate. 86340
            // seconds is 23 h 59 min, so the day runs from 00:00 to 23:59.
            recRules[0].setEnable(1);
            recRules[0].setMode(1);
            recRules[0].setStart_time(0);
            recRules[0].setEnd_time(86340);
            taskSchedule.setRec_rule(recRules);
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void setAllDaySuccessView() {
        // isClickSave false means the save button saved, so the page closes; otherwise it stays
        // and the saved schedule becomes the new baseline.
        if (!isClickSave) {
            finishResult();
        } else {
            setAllModeDate(currentWeek);
            setBarCharModeDate();
            // From here the baseline refers to the same array as the working schedule.
            record_schedule = task_schedule;
        }
    }

    @Override
    public void setAllDayFailView() {
        // Only a failed full-day toggle is rolled back: the switch is flipped back and the record
        // mode is fetched again so its callbacks reset the arrays and visibility.
        if (isClickSave) {
            boolean status = absFulldayVideoEnable.isChecked();
            scrollView.setVisibility(status ? View.GONE : View.VISIBLE);
            llSave.setVisibility(status ? View.GONE : View.VISIBLE);
            absFulldayVideoEnable.setChecked(!status);
            if (presenter != null) {
                presenter.getRecordModeInfo(channelNo);
            }
        }
    }

    @Override
    public void recordModeInfoSuccess(ServerTimeRecordEnable smartAlarmEnable) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // Replaced even when null; the arrays then keep their earlier values.
        this.smartAlarmEnable = smartAlarmEnable;
        TaskSchedule[] timeRecord;
        if (smartAlarmEnable != null) {
            timeRecord = smartAlarmEnable.getTime_record();
            task_schedule = timeRecord;
            record_schedule = this.smartAlarmEnable.getTime_record();
        }
        // A full-day schedule hides the slot editor and save button; otherwise they are shown.
        boolean status = presenter.isAllDayRecord(this.smartAlarmEnable);
        absFulldayVideoEnable.setChecked(status);
        scrollView.setVisibility(status ? View.GONE : View.VISIBLE);
        llSave.setVisibility(status ? View.GONE : View.VISIBLE);
        setAllModeDate(currentWeek);
        setBarCharModeDate();
    }

    @Override
    public void recordModeInfoError() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        TaskSchedule[] timeRecord;
        // Falls back to the holder from the intent or an earlier fetch, and, unlike success, does
        // not redraw the slots or chart.
        if (smartAlarmEnable != null) {
            timeRecord = smartAlarmEnable.getTime_record();
            task_schedule = timeRecord;
            record_schedule = this.smartAlarmEnable.getTime_record();
        }
        boolean status = presenter.isAllDayRecord(smartAlarmEnable);
        absFulldayVideoEnable.setChecked(status);
        scrollView.setVisibility(status ? View.GONE : View.VISIBLE);
        llSave.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The holder goes back under result code 3 and may be null if it never arrived.
        bundle.putSerializable("smartAlarmEnable", smartAlarmEnable);
        intent.putExtras(bundle);
        setResult(SMART_TO_SCHEDULE_VIDEO_TIME, intent);
        finish();
    }

    private void setBarCharModeDate() {
        barCharView.setBarCharInvalidate(task_schedule);
    }
}
