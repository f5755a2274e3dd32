/*
 * Lets the user add, edit or delete one time section (a start and end time of day, held as seconds
 * since midnight, plus a set of weekdays) in the list of sections passed in through the launching
 * intent. Saving parses the two HH:mm fields and requires start to be before end. It then opens a
 * weekday popup, builds a TimeSection and hands it to the presenter for a conflict check; the
 * presenter answers through checkAllTimeResult. A rejected section shows a toast, a mergeable one
 * asks the user to confirm a merge, and otherwise the section is appended or replaces the edited
 * entry. Every successful path ends in finishResult, which returns the whole list to the caller.
 */
package com.LorsaLix.messagereminder.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanSelectTimeContract;
import com.LorsaLix.messagereminder.presenter.P2PV3DCMMessageReminderPlanSelectTimePresenter;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CLTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.WeekSelectDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 消息提醒功能-选择时段页面
 */
public class P2PV3DCMMessageReminderPlanSelectTimeActivity extends BaseActivity
        implements P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView, View.OnClickListener {

    /**
     * Root layout, used only for its Context when the time picker is first created.
     */
    private ConstraintLayout mRootView;
    private RelativeLayout llBack;

    private TextView txtTitle;

    private TextView tvChoseDateStart;
    private TextView tvChoseDateEnd;
    private RelativeLayout rlChoseDateStart;
    private RelativeLayout rlChoseDateEnd;

    /**
     * Created on the first time-field tap and reused for both fields afterwards.
     */
    private CLTimeSelectorByFileManager rsTimeSelectorByFileManager;

    private LinearLayout llSave;
    private ArrayList<TimeSection> alarmPlanList;  //告警计划表
    private P2PV3DCMMessageReminderPlanSelectTimePresenter presenter;
    /**
     * Weekday selection last confirmed in the popup, one entry per weekday position; its indices
     * become the TimeSection day numbers.
     */
    private ArrayList<WeekSelectEntity> weekList;
    /**
     * Kept in a field because the popup's onCreated callback and the merge confirmation both reach
     * it after onClick has returned.
     */
    private WeekSelectDialog weekSelectDialog;
    /**
     * Kept in a field so its own cancel callback can dismiss it.
     */
    private AssAlertDialog assAlertDialog;

    private TextView tvDelete;


    /**
     * Set from the intent in initVariables before any view code reads it.
     */
    private int currentInterval = -1;// 哪一段时间进来的    -1则是新增进来的    否则为时间段下标

    /**
     * Result codes compared against the value the presenter passes to checkAllTimeResult.
     */
    private static final int TIME_DETECTION_PASSED = 0;//时间段不重叠
    private static final int TIME_CAN_NOT_OVERLAP = 1;// 时间段有重叠
    /**
     * Despite the name, this result does not reject the section: it opens a confirmation dialog
     * offering to merge it into the existing entries.
     */
    private static final int TIME_CAN_NOT_MERGE = 2;// 时间段有重叠
    /**
     * Sentinel matching the default of currentInterval, meaning the page was opened to add a new
     * section.
     */
    private final int REMINDER_SELECT_TIME_ADD = -1;
    /**
     * Result code sent back with the updated list in finishResult.
     */
    private final int INTENT_TO_REMINDER_SELECT = 2;
    /**
     * Result code from a launched page whose extras carry the weekday indices to apply.
     */
    private static final int COPY_TO_SAVE = 30;

    @Override
    protected void initVariables() {
        // Both extras are optional: without "alarmPlanList" the list is created empty in
        // setAllModeDate, and without "currentInterval" the page stays in add mode.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.containsKey("alarmPlanList")) {
                    alarmPlanList = (ArrayList<TimeSection>) bundle.getSerializable("alarmPlanList");
                }
                if (bundle.containsKey("currentInterval")) {
                    currentInterval = bundle.getInt("currentInterval");
                }
            }
        }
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
        presenter = new P2PV3DCMMessageReminderPlanSelectTimePresenter(this, this);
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
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time));
        setAllModeDate();
        // In add mode there is no existing entry to delete, so hiding the button keeps
        // deleteReminder from being reached with index -1.
        if (currentInterval == REMINDER_SELECT_TIME_ADD) {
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
            onClickBack();
        } else if (id == R.id.rl_chose_date_start) {
            clickMaintenanceRestartTime(tvChoseDateStart);
        } else if (id == R.id.rl_chose_date_end) {
            clickMaintenanceRestartTime(tvChoseDateEnd);
        } else if (id == R.id.tv_summer_delete) {
            deleteReminder();
        } else if (id == R.id.ll_alarm_set_save) {
            // Converts "HH:mm" to seconds since midnight, for example "08:30" gives 8*3600 + 30*60
            // = 30600.
            String trim = tvChoseDateStart.getText().toString();
            String[] times = trim.split(":");
            if (times.length < 2) {
                BCLLog.e("splitStart.length < 2");
                return;
            }
            int startTime = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60;
            String trimEnd = tvChoseDateEnd.getText().toString();
            String[] timesEnd = trimEnd.split(":");
            if (timesEnd.length < 2) {
                BCLLog.e("splitEnd.length < 2");
                return;
            }
            int endTime = Integer.parseInt(timesEnd[0]) * 3600 + Integer.parseInt(timesEnd[1]) * 60;
            // Equal times are rejected too, so a section always has positive length and cannot
            // wrap past midnight.
            if (startTime >= endTime) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
                return;
            }
            // Each save tap builds a new popup; the field is overwritten, so later callbacks act
            // on the most recent one.
            weekSelectDialog = (WeekSelectDialog) new XPopup.Builder(this)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onCreated(BasePopupView popupView) {
                            super.onCreated(popupView);
                            // When editing, pre-ticks the days of the section being edited. This
                            // reads the weekSelectDialog field, which is assigned before show() is
                            // called below.
                            if (currentInterval != REMINDER_SELECT_TIME_ADD) {
                                TimeSection timeSection = alarmPlanList.get(currentInterval);
                                if (timeSection != null) {
                                    ArrayList<Integer> dayOfWeek = timeSection.getDayOfWeek();
                                    if (dayOfWeek != null) {
                                        for (Integer dayOfWeek2 : dayOfWeek) {
                                            if (dayOfWeek2 == null) {
                                                continue;
                                            }
                                            weekSelectDialog.setCurrentWeek(dayOfWeek2);
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    })
                    .asCustom(new WeekSelectDialog(this)
                    );
            // Only OK continues the save; cancelling leaves the list and the page unchanged.
            weekSelectDialog.setWeekSelectCallBack(new WeekSelectDialog.WeekSelectCallBack() {
                @Override
                public void onOk(ArrayList<WeekSelectEntity> weekList) {
                    getSelectWeek(weekList);
                }

                @Override
                public void onCancel() {

                }
            });
            weekSelectDialog.show();
        }
    }

    /**
     * 移除即保存提醒
     */
    private void deleteReminder() {
        // Removes the edited entry and returns the shortened list straight away, without any
        // conflict check.
        if (alarmPlanList != null && alarmPlanList.size() > currentInterval) {
            alarmPlanList.remove(currentInterval);
            finishResult();
        } else {
            BCLLog.e("timeSectionsList == null");
        }
    }

    /**
     * 获取星期选择并检测时间
     *
     * @param weekList 选中的星期
     */
    private void getSelectWeek(ArrayList<WeekSelectEntity> weekList) {
        if (weekList == null) {
            BCLLog.e(" weekList == null");
            return;
        }
        // Stored so that onActivityResult can later adjust the same selection and save again.
        this.weekList = weekList;
        saveChoseDate();
    }

    /**
     * 点击时间选择查询的时间
     */
    private void clickMaintenanceRestartTime(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        // The picker's range runs from 1900-01-01 00:00 to the moment of its first creation. Only
        // hours and minutes are picked, and the result lands in the given TextView, whose text the
        // save path parses.
        if (rsTimeSelectorByFileManager == null) {
            rsTimeSelectorByFileManager = new CLTimeSelectorByFileManager(mRootView.getContext(), null, "1900-01-01 00:00", CommonUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }
        rsTimeSelectorByFileManager.setTitleName(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_chose_time));
        rsTimeSelectorByFileManager.setMode(CLTimeSelectorByFileManager.MODE.HM);
        rsTimeSelectorByFileManager.show(textView);
    }

    /**
     * 读取默认时间
     */
    public void setAllModeDate() {
        // An empty list lets add mode work when the caller passed none.
        if (alarmPlanList == null) {
            alarmPlanList = new ArrayList<>();
        }
        // Add mode starts from the shared default alarm start and end strings.
        if (currentInterval == REMINDER_SELECT_TIME_ADD) {
            String start = CommonUtil.getAlarmTimeStart();
            String end = CommonUtil.getAlarmTimeEnd();
            tvChoseDateStart.setText(start);
            tvChoseDateEnd.setText(end);
        } else {
            if (alarmPlanList.size() > currentInterval) {
                TimeSection timeSection = alarmPlanList.get(currentInterval);
                if (timeSection == null) {
                    BCLLog.e("taskSchedule == null");
                    return;
                }
                // A stored section with both times at 0 counts as unset and shows the defaults; if
                // either default is empty, the fields keep their layout text.
                if (timeSection.getBeginTime() == 0 && timeSection.getEndTime() == 0) {
                    String start = CommonUtil.getAlarmTimeStart();
                    String end = CommonUtil.getAlarmTimeEnd();
                    if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                        tvChoseDateStart.setText(start);
                        tvChoseDateEnd.setText(end);
                    }
                } else {
                    setTimeSlot(tvChoseDateStart, timeSection.getBeginTime());
                    setTimeSlot(tvChoseDateEnd, timeSection.getEndTime());
                }
            } else {
                BCLLog.e("timeSectionsArray == null || timeSectionsArray.length <= currentInterval");
            }
        }
    }

    /**
     * 设置文本框秒数时间
     *
     * @param textView    显示 textview
     * @param seconds     秒数时间
     */
    private void setTimeSlot(TextView textView, int seconds) {
        String time = timeChange(seconds);
        if (!TextUtils.isEmpty(time)) {
            textView.setText(time);
        }
    }

    /**
     * 秒数时间更改为 00:00类型时间
     *
     * @param seconds 秒数
     * @return 返回时间  00:00
     */
    private String timeChange(int seconds) {
        // Starting from midnight today and setting SECOND to the full count lets the lenient
        // Calendar carry the value into hours and minutes, for example 30600 gives 08:30. Leftover
        // seconds are dropped, and 86400 carries into the next day and shows 00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, seconds);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        StringBuilder hourStr = new StringBuilder(hour + "");
        StringBuilder minuteStr = new StringBuilder(minute + "");
        // Pads each part to two digits, so 8 hours and 5 minutes gives "08:05".
        if (hour < 10) {
            hourStr.insert(0, "0");
        }
        if (minute < 10) {
            minuteStr.insert(0, "0");
        }
        return hourStr + ":" + minuteStr;
    }


    /**
     * 保存选择的时间和日期 计算
     */
    private void saveChoseDate() {
        if (weekList == null) {
            BCLLog.e("weekList == null");
            return;
        }
        // Parses both fields again rather than reusing the onClick values, because
        // onActivityResult also reaches this method directly.
        String trim = tvChoseDateStart.getText().toString();
        String[] times = trim.split(":");
        if (times.length < 2) {
            BCLLog.e("splitStart.length < 2");
            return;
        }
        int startTime = Integer.parseInt(times[0]) * 3600 + Integer.parseInt(times[1]) * 60;
        String trimEnd = tvChoseDateEnd.getText().toString();
        String[] timesEnd = trimEnd.split(":");
        if (timesEnd.length < 2) {
            BCLLog.e("splitEnd.length < 2");
            return;
        }
        int endTime = Integer.parseInt(timesEnd[0]) * 3600 + Integer.parseInt(timesEnd[1]) * 60;
        // The day number stored for each selected weekday is its position in weekList, so the
        // order of weekList decides the numbering.
        ArrayList<Integer> dayNumberList = new ArrayList<>();
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (weekSelectEntity == null) {
                continue;
            }
            if (weekSelectEntity.isSelected()) {
                dayNumberList.add(i);
            }
        }
        // If no weekday is ticked, nothing is saved and the page stays open.
        if (dayNumberList.isEmpty()) {
            return;
        }
        TimeSection timeSection = new TimeSection();
        timeSection.setBeginTime(startTime);
        timeSection.setEndTime(endTime);
        timeSection.setDayOfWeek(dayNumberList);
        checkAllInputTime(timeSection);
    }

    /**
     * 返回上一个页面
     */
    private void onClickBack() {
        finish();
    }

    /**
     * 检测时间段是否冲突
     */
    private void checkAllInputTime(TimeSection timeSection) {
        if (presenter != null) {
            presenter.checkAllInputTime(alarmPlanList, timeSection, currentInterval);
        }
    }

    /**
     * Callback from the presenter's conflict check. result selects rejection, merge confirmation
     * or plain save; mergeSection supplies the days shown in the merge prompt.
     */
    @Override
    public void checkAllTimeResult(int result, TimeSection timeSection, TimeSection mergeSection) {
        if (alarmPlanList == null) {
            BCLLog.e("timeSectionsList == null");
        } else if (timeSection == null) {
            BCLLog.e("timeSection == null");
        } else {
            if (result == TIME_CAN_NOT_OVERLAP) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_time_repeat));
                return;
            } else if (result == TIME_CAN_NOT_MERGE) {
                // Without the merge section's days, the prompt cannot be built, so this falls back
                // to the same toast as a plain overlap.
                if (mergeSection == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_time_repeat));
                    BCLLog.e("mergeContrast == null");
                    return;
                } else {
                    ArrayList<Integer> dayOfWeek = mergeSection.getDayOfWeek();
                    if (dayOfWeek == null) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_time_repeat));
                        BCLLog.e("dayOfWeek == null");
                        return;
                    }
                    // Each stored day number indexes the weekday name array, and the names are
                    // joined as bracketed tokens; for example days [0, 2] give "[name0][name2]",
                    // which fills the overlap hint's format argument.
                    String[] weeks = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < dayOfWeek.size(); i++) {
                        if (stringBuffer.length() == 0) {
                            stringBuffer.append("[" + weeks[dayOfWeek.get(i)] + "]");
                        } else {
                            stringBuffer.append("[" + weeks[dayOfWeek.get(i)] + "]");
                        }
                    }
                    String format = String.format(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_overlap_hint), stringBuffer.toString());
                    // Confirming delegates the merge to the presenter, closes the weekday popup
                    // and returns the list. Cancelling closes only this alert and leaves the popup
                    // as it is, so nothing is stored.
                    assAlertDialog = new AssAlertDialog(P2PV3DCMMessageReminderPlanSelectTimeActivity.this, new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            if (presenter != null) {
                                presenter.mergeTimeSection(alarmPlanList, timeSection);
                            }
                            if (weekSelectDialog != null) {
                                weekSelectDialog.dismiss();
                            }
                            finishResult();
                        }

                        @Override
                        public void onCancel() {
                            assAlertDialog.dismiss();
                        }
                    },
                            BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                            format,
                            BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                            BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
                    assAlertDialog.show();
                    return;
                }
            }
            // Reached when the presenter reports neither overlap nor merge: a new section is
            // appended, and an edited one replaces its entry in place.
            if (currentInterval == REMINDER_SELECT_TIME_ADD) {
                alarmPlanList.add(timeSection);
            } else {
                // An index beyond the list's end stores nothing and keeps the page open.
                if (alarmPlanList.size() > currentInterval) {
                    alarmPlanList.set(currentInterval, timeSection);
                } else {
                    BCLLog.e("timeSectionsArray.length <= currentInterval");
                    return;
                }
            }
            finishResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // Applies a weekday selection returned by a launched page. The current ticks are cleared
        // and only the indices in "CopyToNum" are set, before saving through the same path as the
        // popup's OK. "CopyTo" only has to be present.
        if (resultCode == COPY_TO_SAVE) {
            ArrayList<String> copyToList = data.getStringArrayListExtra("CopyTo");
            List<Integer> copyToNumList = data.getIntegerArrayListExtra("CopyToNum");
            if (copyToList == null || copyToNumList == null) {
                BCLLog.e("copyToList == null || copyToNumList == null");
                return;
            } else {
                if(weekList == null){
                    BCLLog.e(" weekList == null");
                    return;
                }
                // Clearing first makes the returned indices the whole selection, not an addition
                // to it.
                for (WeekSelectEntity weekSelectEntity : weekList) {
                    if(weekSelectEntity == null){
                        continue;
                    }
                    weekSelectEntity.setSelected(false);
                }
                for (Integer integer : copyToNumList) {
                    if(integer == null){
                        continue;
                    }
                    // Indices at or beyond weekList's size are skipped.
                    if (weekList.size() > integer) {
                        WeekSelectEntity weekSelectEntity = weekList.get(integer);
                        if (weekSelectEntity == null) {
                            continue;
                        }
                        weekSelectEntity.setSelected(true);
                    }
                }
                // If no returned index matches an entry, nothing is ticked and saveChoseDate
                // returns without saving.
                saveChoseDate();

            }
        }
    }

    /**
     * Sends back the whole list, not only the changed section, so the caller replaces its copy
     * with this result.
     */
    private void finishResult() {
        if (alarmPlanList == null) {
            BCLLog.e("timeSectionsList == null");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result key "timeSectionsList" differs from the "alarmPlanList" key read in
            // initVariables.
            bundle.putSerializable("timeSectionsList", alarmPlanList);
            intent.putExtras(bundle);
            setResult(INTENT_TO_REMINDER_SELECT, intent);
            finish();
        }
    }
}
