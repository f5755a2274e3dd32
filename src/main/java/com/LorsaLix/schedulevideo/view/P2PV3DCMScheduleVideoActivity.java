/*
 * Edits a per-day recording schedule for one channel of a device and saves it through the
 * presenter. The starting ServerTimeRecordEnable comes from intent extras and is replaced by
 * whatever the presenter's getRecordModeInfo callback returns. Its time_record array is held
 * twice: as the working schedule task_schedule and as the baseline record_schedule, which is used
 * to detect unsaved edits on back. Tapping a weekday in the seven-column grid shows up to four of
 * that day's rules in the slot rows, and tapping a slot opens a separate setting screen whose
 * result replaces the working schedule. The full-day switch rewrites the rules and saves at once,
 * while the save button saves and closes on success; both report through setAllDaySuccessView or
 * setAllDayFailView, told apart by isClickSave.
 */
package com.LorsaLix.schedulevideo.view;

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

import com.LorsaLix.R;
import com.LorsaLix.schedulevideo.adapter.P2PV3DCMScheduleVideoWeekAdapter;
import com.LorsaLix.schedulevideo.contract.P2PV3DCMScheduleVideoContract;
import com.LorsaLix.schedulevideo.presenter.P2PV3DCMScheduleVideoPresenter;
import com.LorsaLix.schedulevideo.widght.P2PV3DCMScheduleVideoBarChartView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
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

public class P2PV3DCMScheduleVideoActivity extends BaseActivity implements P2PV3DCMScheduleVideoContract.DCMScheduleVideoView, View.OnClickListener {

    private RelativeLayout llBack;
    private LinearLayout llSave;
    private TextView txtTitle;
    private RecyclerView weekRecyclerView;
    private LinearLayout llChoseDateOne, llChoseDateTow, llChoseDateThree, llChoseDateFour;
    private ProgressBar pbChoseDateOne, pbChoseDateTow, pbChoseDateThree, pbChoseDateFour;
    private TextView tvChoseDateOneStart, tvChoseDateOneEnd, tvChoseDateTowStart,
            tvChoseDateTowEnd, tvChoseDateThreeStart, tvChoseDateThreeEnd,
            tvChoseDateFourStart, tvChoseDateFourEnd, tvChoseSwitchOne, tvChoseSwitchTow,
            tvChoseSwitchThree, tvChoseSwitchFour;
    /**
     * Slot indexes: each is both the position of a rule in a day's rec_rule array and the case
     * that routes that rule to its row in setAllModeDate. It is also sent to the setting screen as
     * choseDate.
     */
    private final int CHOSE_DATE_ONE = 0;
    private final int CHOSE_DATE_TOW = 1;
    private final int CHOSE_DATE_THREE = 2;
    private final int CHOSE_DATE_FOUR = 3;
    private ArrayList<WeekSelectEntity> weekList;
    private P2PV3DCMScheduleVideoWeekAdapter mAdapter;
    /**
     * Zero-based index of the shown day into weekList and task_schedule. The adapter's selection
     * uses the one-based weekNumeral instead, so index 0 matches numeral 1.
     */
    private int currentWeek = 0;

    private P2PV3DCMScheduleVideoBarChartView barCharView;
    private RelativeLayout rlFullDayVideoEnable;
    private AssSwitchButton absFulldayVideoEnable;
    /**
     * Record settings being edited. It starts from the intent extra, is replaced on a successful
     * record mode fetch, and is what finishResult hands back to the caller.
     */
    private ServerTimeRecordEnable smartAlarmEnable = null;
    private int channelNo;
    private P2PV3DCMScheduleVideoPresenter presenter;
    private int type;
    /**
     * Result code the setting screen must return for its schedule to be taken; any other code
     * leaves the working schedule as it is.
     */
    private final int INTENT_TO_TIME_SETTING = 2;
    /**
     * Result code this screen returns together with the settings.
     */
    private final int SMART_TO_SCHEDULE_VIDEO_TIME = 3;
    /**
     * Working schedule, indexed by day like currentWeek. It is edited by the full-day switch and
     * replaced by the setting screen's result.
     */
    private TaskSchedule[] task_schedule;
    private Host host;
    private Handler handler;
    private NestedScrollView scrollView;
    /**
     * Baseline schedule for onClickBack's unsaved-change check. It is reset whenever settings are
     * reloaded and after a successful full-day save.
     */
    private TaskSchedule record_schedule[];

    @Override
    protected void initVariables() {
        // Each extra is read only if present, so a missing key leaves the field at its default of
        // null or 0.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (ServerTimeRecordEnable) extras.getSerializable("smartAlarmEnable");
                }
                if (extras.containsKey("channelNo")) {
                    channelNo = extras.getInt("channelNo");
                }
                if (extras.containsKey("type")) {
                    type = extras.getInt("type");
                }
                if (extras.containsKey("host")) {
                    host = (Host) extras.getSerializable("host");
                }
            }
        }
        // Both arrays start from the same getter result, so before any edit the back check finds
        // them equal.
        if (smartAlarmEnable != null) {
            task_schedule = smartAlarmEnable.getTime_record();
            record_schedule = smartAlarmEnable.getTime_record();
        }
        // Runs only if the presenter already exists when variables are read; otherwise the device
        // lookup is skipped here.
        if (null != presenter && null != host)
            presenter.getEasyDevice(host.getStrId());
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
        // A weekday tap highlights the day at once and, after a short spinner, fills the slot rows
        // with that day's rules.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClickItemDelayedVideoTime(position);
            onClickItemVideoTime(position);
        });
    }

    /**
     * Shows spinners in place of the four slot switch labels, then after 500 ms restores the
     * labels on the UI thread and loads the day's rules, so the rows visibly refresh. The Handler
     * is created on first use and reused afterwards.
     */
    private void onClickItemDelayedVideoTime(int position) {
        if (handler == null) {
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
     * true shows the switch labels and hides the spinners; false does the reverse.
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
     * Moves the grid's highlight to the tapped day. An out-of-range position, a null entry or a
     * missing adapter only logs and leaves the highlight unchanged.
     */
    private void onClickItemVideoTime(int position) {
        if (weekList == null || weekList.size() <= position) {
            BCLLog.e("weekList == null || weekList.size() <= position");
            return;
        }
        WeekSelectEntity data = weekList.get(position);
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        mAdapter.setCurrentSelectWeek(data.getWeekNumeral());
        mAdapter.setNewData(weekList);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMScheduleVideoPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_schedule_video_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        weekRecyclerView = (RecyclerView) findViewById(R.id.week_recyclerView);
        llSave = (LinearLayout) findViewById(R.id.ll_fullday_video_set_save);
        llChoseDateOne = (LinearLayout) findViewById(R.id.ll_chose_date_one);
        pbChoseDateOne = (ProgressBar) findViewById(R.id.pb_loading_one);
        tvChoseDateOneStart = (TextView) findViewById(R.id.tv_chose_date_one_start);
        tvChoseDateOneEnd = (TextView) findViewById(R.id.tv_chose_date_one_end);
        llChoseDateTow = (LinearLayout) findViewById(R.id.ll_chose_date_tow);
        pbChoseDateTow = (ProgressBar) findViewById(R.id.pb_loading_tow);
        tvChoseDateTowStart = (TextView) findViewById(R.id.tv_chose_date_tow_start);
        tvChoseDateTowEnd = (TextView) findViewById(R.id.tv_chose_date_tow_end);
        llChoseDateThree = (LinearLayout) findViewById(R.id.ll_chose_date_three);
        pbChoseDateThree = (ProgressBar) findViewById(R.id.pb_loading_three);
        tvChoseDateThreeStart = (TextView) findViewById(R.id.tv_chose_date_three_start);
        tvChoseDateThreeEnd = (TextView) findViewById(R.id.tv_chose_date_three_end);
        llChoseDateFour = (LinearLayout) findViewById(R.id.ll_chose_date_four);
        pbChoseDateFour = (ProgressBar) findViewById(R.id.pb_loading_four);
        tvChoseDateFourStart = (TextView) findViewById(R.id.tv_chose_date_four_start);
        tvChoseDateFourEnd = (TextView) findViewById(R.id.tv_chose_date_four_end);
        tvChoseSwitchOne = (TextView) findViewById(R.id.tv_chose_date_switch_one);
        tvChoseSwitchTow = (TextView) findViewById(R.id.tv_chose_date_switch_tow);
        tvChoseSwitchThree = (TextView) findViewById(R.id.tv_chose_date_switch_three);
        tvChoseSwitchFour = (TextView) findViewById(R.id.tv_chose_date_switch_four);
        barCharView = (P2PV3DCMScheduleVideoBarChartView) findViewById(R.id.bar_char_view);
        rlFullDayVideoEnable = (RelativeLayout) findViewById(R.id.rl_fullday_video_enable);
        absFulldayVideoEnable = (AssSwitchButton) findViewById(R.id.asb_fullday_video_enable);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_timing_record));
        weekList = new ArrayList<>();

        mAdapter = new P2PV3DCMScheduleVideoWeekAdapter(P2PV3DCMScheduleVideoActivity.this, weekList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        weekRecyclerView.setAdapter(mAdapter);

        // Week numerals are one-based: the first name gets 1, the second gets 2, and so on.
        String[] weekStr = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        for (int i = 0; i < weekStr.length; i++) {
            addWeekData(weekStr[i], i + 1);
        }

        // Preselects the day at currentWeek, which is 0 on first load, so the first week entry is
        // highlighted.
        if (currentWeek != -1 && weekList.size() > currentWeek) {
            WeekSelectEntity data = weekList.get(currentWeek);
            if (data != null) {
                mAdapter.setCurrentSelectWeek(data.getWeekNumeral());
            }
        }
        mAdapter.setNewData(weekList);

        if (presenter != null) {
            // The switch first reflects the intent-supplied settings. getRecordModeInfo then
            // fetches fresh settings, and recordModeInfoSuccess or recordModeInfoError sets the
            // switch again.
            boolean isAllDayRecord = presenter.isAllDayRecord(smartAlarmEnable);
            absFulldayVideoEnable.setChecked(isAllDayRecord);
            presenter.getRecordModeInfo(channelNo);
        }
    }

    private void addWeekData(String week, int weekNum) {
        WeekSelectEntity bean = new WeekSelectEntity();
        bean.setWeek(week);
        bean.setWeekNumeral(weekNum);
        if (weekList != null)
            weekList.add(bean);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_tb_left == id) {
            onClickBack();
        } else if (R.id.ll_chose_date_one == id) {
            onClickChoseDate(CHOSE_DATE_ONE, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_one));
        } else if (R.id.ll_chose_date_tow == id) {
            onClickChoseDate(CHOSE_DATE_TOW, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_two));
        } else if (R.id.ll_chose_date_three == id) {
            onClickChoseDate(CHOSE_DATE_THREE, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_three));
        } else if (R.id.ll_chose_date_four == id) {
            onClickChoseDate(CHOSE_DATE_FOUR, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_four));
        } else if (R.id.rl_fullday_video_enable == id) {
            onClickSetRecordTime();
        } else if (R.id.ll_fullday_video_set_save == id) {
            // false marks this as a plain save, so setAllDaySuccessView closes the screen once the
            // presenter reports success.
            isClickSave = false;
            onClickSaveRecordTime();
        }
    }

    /**
     * true when the last save came from the full-day switch and false when it came from the save
     * button; the save callbacks branch on it.
     */
    private boolean isClickSave;

    /**
     * isEnable is the switch state before this tap. Turning full-day on hides the schedule and the
     * save button, clears all rules and writes one whole-day rule per day. Turning it off shows
     * them again and leaves every rule cleared. Either way the result is saved immediately.
     */
    private void onClickSetRecordTime() {
        isClickSave = true;
        boolean isEnable = absFulldayVideoEnable.isChecked();
        scrollView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        llSave.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        absFulldayVideoEnable.setChecked(!isEnable);

        // Because the rules are cleared first, only rule 0 of each day is set afterwards and the
        // other slots stay zeroed.
        if (!isEnable) {
            clearAllDayDate();
            setAllDayDate();
        } else
            clearAllDayDate();

        onClickSaveRecordTime();
    }

    /**
     * Copies the working schedule into the settings object before handing it to the presenter.
     * Nothing is sent if either the presenter or the settings object is null.
     */
    private void onClickSaveRecordTime() {

        if (presenter == null) {
            BCLLog.e("presenter");
            return;
        }

        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        smartAlarmEnable.setTime_record(task_schedule);
        presenter.onClickSaveRecordTime(host, channelNo, type, smartAlarmEnable);
    }

    /**
     * Fills the four slot rows from the rules of day weekNum. currentWeek is updated before the
     * checks, so a day without data still becomes the day the setting screen edits. Rules past the
     * fourth are not shown, and a null rule leaves its row's previous text.
     */
    public void setAllModeDate(int weekNum) {
        currentWeek = weekNum;
        if (task_schedule == null || task_schedule.length <= weekNum) {
            BCLLog.e("task_schedule == null || task_schedule.length <= weekNum");
            return;
        }
        // A negative index passes the length check above, so it is rejected here before indexing.
        if (weekNum < 0) return;
        TaskSchedule taskSchedule = task_schedule[weekNum];
        if (taskSchedule == null) {
            BCLLog.e("taskSchedule == null");
            return;
        }
        RecRule[] recRule = taskSchedule.getRec_rule();
        if (recRule == null) {
            BCLLog.e("recRule == null");
            return;
        }
        for (int j = 0; j < recRule.length; j++) {
            RecRule rec = recRule[j];
            if (rec == null)
                continue;
            switch (j) {
                case CHOSE_DATE_ONE:
                    setTimeSlot(tvChoseDateOneStart, rec.start_time);
                    setTimeSlot(tvChoseDateOneEnd, rec.end_time);
                    setChoseSwitch(tvChoseSwitchOne, rec.getMode());
                    break;
                case CHOSE_DATE_TOW:
                    setTimeSlot(tvChoseDateTowStart, rec.start_time);
                    setTimeSlot(tvChoseDateTowEnd, rec.end_time);
                    setChoseSwitch(tvChoseSwitchTow, rec.getMode());
                    break;
                case CHOSE_DATE_THREE:
                    setTimeSlot(tvChoseDateThreeStart, rec.start_time);
                    setTimeSlot(tvChoseDateThreeEnd, rec.end_time);
                    setChoseSwitch(tvChoseSwitchThree, rec.getMode());
                    break;
                case CHOSE_DATE_FOUR:
                    setTimeSlot(tvChoseDateFourStart, rec.start_time);
                    setTimeSlot(tvChoseDateFourEnd, rec.end_time);
                    setChoseSwitch(tvChoseSwitchFour, rec.getMode());
                    break;
                default:
            }
        }
    }

    /**
     * @param status Switch status
     */
    private void setChoseSwitch(TextView textView, int status) {
        // Any nonzero mode reads as open; only 0 reads as closed.
        textView.setText(BCLStringUtils.getString(status != 0 ? R.string.p2pv3_dcm_video_chose_switch_open :
                R.string.p2pv3_dcm_video_chose_switch_close));
    }

    // Shows the formatted time; an empty result leaves the text unchanged.
    private void setTimeSlot(TextView textView, int time) {
        if (null != presenter) {
            String tmp = presenter.timeChange(time);
            if (!TextUtils.isEmpty(tmp))
                textView.setText(tmp);
        }
    }

    /**
     * Opens the slot editor with the whole schedule, the shown day and the slot index, using
     * request code 0. The reply is handled in onActivityResult.
     */
    private void onClickChoseDate(int choseDate, String title) {
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMScheduleVideoSettingActivity")
                .withSerializable("task_schedule", task_schedule)
                .withInt("currentWeek", currentWeek)
                .withInt("choseDate", choseDate)
                .withString("title", title)
                .navigation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code INTENT_TO_TIME_SETTING is accepted. The returned schedule replaces the
        // working one but not record_schedule, so onClickBack compares it against the old
        // baseline.
        if (null != data && resultCode == INTENT_TO_TIME_SETTING) {
            Bundle extras = data.getExtras();
            if (extras.containsKey("task_schedule")) {
                task_schedule = (TaskSchedule[]) extras.getSerializable("task_schedule");
                if (smartAlarmEnable != null) {
                    smartAlarmEnable.setTime_record(task_schedule);
                }
                // Redraws the slot rows for the day that was edited, then the bar chart.
                setAllModeDate(currentWeek);
                setBarCharModeDate();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    /**
     * Compares the working and baseline schedules by their JSON strings. If they match, the screen
     * closes with its result; otherwise a dialog asks whether to abandon the changes, and the
     * screen closes only on confirm. A null array counts as empty, so two null arrays match.
     */
    private void onClickBack() {

        JSONArray taskSchedule = arrayToJsonArray(task_schedule);
        JSONArray recordSchedule = arrayToJsonArray(record_schedule);

        if (taskSchedule == null)
            taskSchedule = new JSONArray();
        if (recordSchedule == null)
            recordSchedule = new JSONArray();
        if (taskSchedule.toString().equals(recordSchedule.toString())) {
            finishResult();
        } else {
            AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    finishResult();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_abandon_modify),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            // Stored before show so the listener callbacks, which were created before the dialog
            // existed, can dismiss it.
            assAlertDialog = dialog;
            dialog.show();
        }
    }

    private AssAlertDialog assAlertDialog;

    /**
     * Puts each element as it is, so the string form of the result depends on how JSONArray
     * renders TaskSchedule objects. Returns null for a null array, which onClickBack treats as
     * empty.
     */
    public JSONArray arrayToJsonArray(TaskSchedule[] scheduleArray) {
        if (scheduleArray == null) {
            BCLLog.e("array == null");
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < scheduleArray.length; i++) {
            jsonArray.put(scheduleArray[i]);
        }
        return jsonArray;
    }

    /**
     * Zeroes enable, mode, start and end of every rule of each day in place, skipping null days
     * and days without rules. It then reselects the first day and schedules a slot refresh for it.
     */
    private void clearAllDayDate() {
        if (task_schedule == null) return;
        for (int i = 0; i < task_schedule.length; i++) {
            TaskSchedule rec = task_schedule[i];
            if (rec == null || rec.getRec_rule() == null) continue;
            RecRule[] recRules = rec.getRec_rule();
            for (int j = 0; j < recRules.length; j++) {
                recRules[j].setEnable(0);
                recRules[j].setMode(0);
                recRules[j].setStart_time(0);
                recRules[j].setEnd_time(0);
            }
            rec.setRec_rule(recRules);
        }
        // The refresh runs 500 ms later, so when setAllDayDate follows this call the rows show the
        // rule it writes.
        onClickItemDelayedVideoTime(0);
        onClickItemVideoTime(0);
    }

    /**
     * Gives each non-null day a first rule that is enabled, with mode 1, start 0 and end 86340. A
     * day with no rules first gets four new RecRule objects, of which only the first is set.
     */
    private void setAllDayDate() {
        if (task_schedule == null) return;
        for (int i = 0; i < task_schedule.length; i++) {
            TaskSchedule rec = task_schedule[i];
            if (rec != null) {
                RecRule[] recRules = rec.getRec_rule();
                if (recRules == null) {
                    recRules = new RecRule[4];
                    for (int j = 0; j < recRules.length; j++) {
                        recRules[j] = new RecRule();
                    }
                }
                recRules[0].setEnable(1);
                recRules[0].setMode(1);
                recRules[0].setStart_time(0);
                recRules[0].setEnd_time(86340);
                rec.setRec_rule(recRules);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showShort(msg);
    }

    /**
     * A plain save (isClickSave false) closes the screen with the result. A full-day toggle keeps
     * the screen open, redraws the rows and chart, and makes the saved schedule the new baseline
     * so back does not ask about it.
     */
    @Override
    public void setAllDaySuccessView() {
        if (!isClickSave) {
            finishResult();
        } else {
            setAllModeDate(currentWeek);
            setBarCharModeDate();
            record_schedule = task_schedule;
        }
    }

    /**
     * Only the full-day switch path reacts here. The switch is flipped back and the settings are
     * fetched again, and that fetch's callback sets the switch and visibility from what comes
     * back. A failed plain save leaves the screen as it is.
     */
    @Override
    public void setAllDayFailView() {
        if (isClickSave) {
            boolean isEnable = absFulldayVideoEnable.isChecked();
            scrollView.setVisibility(isEnable ? View.GONE : View.VISIBLE);
            llSave.setVisibility(isEnable ? View.GONE : View.VISIBLE);
            absFulldayVideoEnable.setChecked(!isEnable);
            if (presenter != null) {
                presenter.getRecordModeInfo(channelNo);
            }
        }
    }

    /**
     * Server settings replace the intent-supplied ones, and the working and baseline schedules are
     * both reset from them. The schedule area and save button are hidden when
     * presenter.isAllDayRecord reports true, and the shown day is redrawn.
     */
    @Override
    public void recordModeInfoSuccess(ServerTimeRecordEnable recordInfo) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        smartAlarmEnable = recordInfo;
        if (smartAlarmEnable != null) {
            task_schedule = smartAlarmEnable.getTime_record();
            record_schedule = smartAlarmEnable.getTime_record();
        }
        boolean isAllDayRecord = presenter.isAllDayRecord(smartAlarmEnable);
        absFulldayVideoEnable.setChecked(isAllDayRecord);
        scrollView.setVisibility(isAllDayRecord ? View.GONE : View.VISIBLE);
        llSave.setVisibility(isAllDayRecord ? View.GONE : View.VISIBLE);
        setAllModeDate(currentWeek);
        setBarCharModeDate();
    }

    /**
     * Falls back to the intent-supplied settings. Unlike the success path, this does not redraw
     * the slot rows or the chart.
     */
    @Override
    public void recordModeInfoError() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (smartAlarmEnable != null) {
            task_schedule = smartAlarmEnable.getTime_record();
            record_schedule = smartAlarmEnable.getTime_record();
        }
        boolean isAllDayRecord = presenter.isAllDayRecord(smartAlarmEnable);
        absFulldayVideoEnable.setChecked(isAllDayRecord);
        scrollView.setVisibility(isAllDayRecord ? View.GONE : View.VISIBLE);
        llSave.setVisibility(isAllDayRecord ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the current settings, including any schedule taken from the setting screen, under
     * result code SMART_TO_SCHEDULE_VIDEO_TIME.
     */
    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartAlarmEnable", smartAlarmEnable);
        intent.putExtras(bundle);
        this.setResult(SMART_TO_SCHEDULE_VIDEO_TIME, intent);
        finish();
    }

    /**
     * The chart is always drawn from the working schedule, never from the baseline.
     */
    private void setBarCharModeDate() {
        barCharView.setBarCharInvalidate(task_schedule);
    }
}
