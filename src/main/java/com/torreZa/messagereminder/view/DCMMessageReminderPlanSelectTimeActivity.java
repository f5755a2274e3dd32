/*
 * Edits one reminder time section, meaning a start and end time of day plus a set of weekdays,
 * inside a plan list passed in by the launching intent, and returns the changed list.
 * initVariables reads the list and the edit index, initView binds the views, and loadData fills
 * the two "HH:mm" fields from the chosen entry or from CommonUtil defaults. Tapping save checks
 * the times, then opens a weekday dialog. Its OK result builds a TimeSection and hands it, with
 * the list, to the presenter. The code that comes back in checkAllTimeResult decides whether the
 * activity shows an overlap toast, offers a merge, or stores the section. Adding, replacing,
 * deleting and merging all change the same alarmPlanList, which finishResult sends back as
 * "timeSectionsList" with result code 2.
 */
package com.torreZa.messagereminder.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.messagereminder.contract.DCMMessageReminderPlanSelectTimeContract;
import com.torreZa.messagereminder.presenter.DCMMessageReminderPlanSelectTimePresenter;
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
 * <p> 消息提醒-选择时间页面 </p>
 */
public class DCMMessageReminderPlanSelectTimeActivity extends BaseActivity implements DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView, View.OnClickListener{

    /**
     * These are the result codes handled by the view-side checkAllTimeResult. Code 1 shows an
     * overlap toast and code 2 offers a merge. Code 0, or any other value, falls through to the
     * store-and-finish branch.
     */
    private static final int TIME_CAN_NOT_OVERLAP = 1;//时间不能重叠
    private static final int TIME_CAN_NOT_MERGE = 2;//时间不能合并
    private static final int TIME_DETECTION_PASSED = 0;//时间验证通过
    /**
     * Result code checked in onActivityResult. When a returned intent carries it, the weekdays
     * listed in "CopyToNum" replace the current selection and the section is saved again.
     */
    private static final int COPY_TO_SAVE = 30;//复制至保存

    private ConstraintLayout mRootView;//根布局
    private RelativeLayout llBack;//后退
    private TextView txtTitle;//标题
    private TextView tvChoseDateStart;//开始时间
    private TextView tvChoseDateEnd;//结束时间
    private RelativeLayout rlChoseDateStart;//选择开始日期布局
    private RelativeLayout rlChoseDateEnd;//选择结束日期布局
    private LinearLayout llSave;//保存
    private TextView tvDelete;//删除
    private AssAlertDialog assAlertDialog;//提示弹框

    /**
     * Created on the first time-field tap and then reused for both the start and end fields.
     */
    private CLTimeSelectorByFileManager rsTimeSelectorByFileManager;//时间选择器
    private DCMMessageReminderPlanSelectTimePresenter presenter;//选择时间业务
    /**
     * The list given by the caller. Delete, add, replace and merge all act on this one instance,
     * so finishResult returns whatever state it holds at that point.
     */
    private ArrayList<TimeSection> alarmPlanList;//告警计划列表
    /**
     * Index into alarmPlanList of the section being edited. A value of -1
     * (REMINDER_SELECT_TIME_ADD) means a new section is being created, and it stays -1 when the
     * intent has no "currentInterval" extra.
     */
    private int currentInterval = -1;//当前间隔
    /**
     * Last weekday selection confirmed in the dialog. Position i in this list becomes day-of-week
     * value i when a section is built.
     */
    private ArrayList<WeekSelectEntity> weekList;//一周7天
    private final int REMINDER_SELECT_TIME_ADD = -1;//创建告警
    private final int INTENT_TO_REMINDER_SELECT = 2;//Intent到告警选择
    /**
     * Kept as a field so the popup's onCreated can preselect days and the merge confirmation can
     * dismiss it.
     */
    private WeekSelectDialog weekSelectDialog;//选择天数


    @Override
    protected void initVariables() {
        // A missing intent, bundle or key leaves the defaults in place: a null list and index -1.
        // setAllModeDate then replaces the null list with an empty one, so the screen opens in add
        // mode.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.containsKey("alarmPlanList")) {
            alarmPlanList = (ArrayList<TimeSection>)bundle.getSerializable("alarmPlanList");
        }
        if (bundle.containsKey("currentInterval")) {
            currentInterval = bundle.getInt("currentInterval");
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
        presenter = new DCMMessageReminderPlanSelectTimePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_reminder_plan_setting;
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
        // In add mode there is no stored entry to remove, so the delete button is hidden.
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_chose_time));
        setAllModeDate();
        if (currentInterval == REMINDER_SELECT_TIME_ADD) {
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDetach() {
        // Releases the presenter when the activity detaches; the null check covers a detach before
        // initPresenter has run.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.rl_chose_date_start) {
            clickMaintenanceRestartTime(tvChoseDateStart);
        } else if (id == R.id.rl_chose_date_end) {
            clickMaintenanceRestartTime(tvChoseDateEnd);
        } else if (id == R.id.tv_summer_delete) {
            deleteReminder();
        } else if (id == R.id.ll_alarm_set_save) {
            // Both fields hold "HH:mm" text, which is turned into seconds since midnight. For
            // example, "08:30" gives 8*3600 + 30*60 = 30600. These values are only used for the
            // check below; saveChoseDate parses the fields again after the days are chosen.
            String[] splitStart = tvChoseDateStart.getText().toString().split(":");
            if (splitStart.length < 2) {
                BCLLog.e("splitStart.length < 2");
                return;
            }
            int beginTime = Integer.parseInt(splitStart[0]) * 60 * 60 + Integer.parseInt(splitStart[1]) * 60;
            String[] splitEnd = tvChoseDateEnd.getText().toString().split(":");
            if (splitEnd.length < 2) {
                BCLLog.e("splitEnd.length < 2");
                return;
            }
            int endTime = Integer.parseInt(splitEnd[0]) * 60 * 60 + Integer.parseInt(splitEnd[1]) * 60;
            // Equal or reversed times are rejected, so a section can neither be empty nor cross
            // midnight. For example, "22:00" to "06:00" gives 79200 >= 21600 and shows the time
            // error toast.
            if (beginTime >= endTime) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.dcm_filemanage_time_error));
                return;
            }
            weekSelectDialog = (WeekSelectDialog) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
                @Override
                public void onCreated(BasePopupView popupView) {
                    super.onCreated(popupView);
                    // When editing, each non-null day of the stored section is marked in the
                    // dialog, so the user starts from the saved days. In add mode nothing is
                    // preselected.
                    if (currentInterval != -1) {
                        TimeSection timeSection = alarmPlanList.get(currentInterval);
                        if (timeSection == null || timeSection.getDayOfWeek() == null) {
                            return;
                        }
                        for (Integer dayOfWeek : timeSection.getDayOfWeek()) {
                            if (dayOfWeek == null) {
                                continue;
                            }
                            weekSelectDialog.setCurrentWeek(dayOfWeek);
                        }
                    }
                }

                @Override
                public void onShow(BasePopupView popupView) {

                }

                @Override
                public void onDismiss(BasePopupView popupView) {

                }
            }).asCustom(new WeekSelectDialog(this));
            // OK hands the dialog's list to getSelectWeek, which keeps it in weekList and runs
            // saveChoseDate. Cancel takes no action here.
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
     * 删除警报
     */
    private void deleteReminder() {
        // Removes the entry at currentInterval and returns the shorter list to the caller. If the
        // list is missing or not longer than the index, the activity only logs and stays open.
        if (alarmPlanList == null || alarmPlanList.size() <= currentInterval) {
            BCLLog.e("timeSectionsList == null");
            return;
        }
        alarmPlanList.remove(currentInterval);
        finishResult();
    }

    private void getSelectWeek(ArrayList<WeekSelectEntity> weekList) {
        if (weekList == null) {
            BCLLog.e(" weekList == null");
            return;
        }
        // Stored before saving so that a later COPY_TO_SAVE result in onActivityResult can
        // reselect days on the same entity list.
        this.weekList = weekList;
        saveChoseDate();
    }

    private void clickMaintenanceRestartTime(TextView textView) {
        // The picker's range runs from "1900-01-01 00:00" to the current time at its first
        // creation. Because the instance is kept, later taps reuse that first bound. It is set to
        // hour-minute mode and given the tapped text view.
        Calendar defaultSelectCalendar = Calendar.getInstance();
        if (rsTimeSelectorByFileManager == null) {
            rsTimeSelectorByFileManager = new CLTimeSelectorByFileManager(mRootView.getContext(), null, "1900-01-01 00:00",
                    CommonUtil.format(defaultSelectCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        }
        rsTimeSelectorByFileManager.setTitleName(BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_chose_time));
        rsTimeSelectorByFileManager.setMode(CLTimeSelectorByFileManager.MODE.HM);
        rsTimeSelectorByFileManager.show(textView);
    }

    public void setAllModeDate() {
        // Edit mode uses the stored section, converted by timeChange. A begin and end of 0
        // together count as unset, and the CommonUtil defaults are used only when both default
        // strings are non-empty. An index past the end of the list leaves the fields as the layout
        // set them.
        if (alarmPlanList == null){
            alarmPlanList = new ArrayList<>();
        }
        if (currentInterval == REMINDER_SELECT_TIME_ADD) {
            String alarmTimeStart = CommonUtil.getAlarmTimeStart();
            String alarmTimeEnd = CommonUtil.getAlarmTimeEnd();
            tvChoseDateStart.setText(alarmTimeStart);
            tvChoseDateEnd.setText(alarmTimeEnd);
        } else {
            if (alarmPlanList.size() <= currentInterval) {
                BCLLog.e("timeSectionsArray == null || timeSectionsArray.length <= currentInterval");
                return;
            }
            TimeSection timeSectionsArray = alarmPlanList.get(currentInterval);
            if (timeSectionsArray == null) {
                BCLLog.e("taskSchedule == null");
                return;
            }
            if (timeSectionsArray.getBeginTime() == 0 && timeSectionsArray.getEndTime() == 0) {
                String alarmTimeStart = CommonUtil.getAlarmTimeStart();
                String alarmTimeEnd = CommonUtil.getAlarmTimeEnd();
                if (!TextUtils.isEmpty(alarmTimeStart) && !TextUtils.isEmpty(alarmTimeEnd)) {
                    tvChoseDateStart.setText(alarmTimeStart);
                    tvChoseDateEnd.setText(alarmTimeEnd);
                }
            } else {
                setTimeSlot(tvChoseDateStart, timeSectionsArray.getBeginTime());
                setTimeSlot(tvChoseDateEnd, timeSectionsArray.getEndTime());
            }
        }
    }

    private void setTimeSlot(TextView textView, int taskScheduleTime) {
        // An empty result leaves the field's existing text in place.
        String s = timeChange(taskScheduleTime);
        if (!TextUtils.isEmpty(s)) {
            textView.setText(s);
        }
    }

    private String timeChange(int taskScheduleTime) {
        // Turns seconds since midnight into "HH:mm" by letting the lenient Calendar normalise an
        // overflowing SECOND field. For example, 30600 seconds from 00:00 rolls over to 08:30.
        // Leftover seconds below a minute are dropped, and 86400 or more rolls into the next day,
        // so 86400 shows "00:00".
        Calendar defaultSelectCalendar = Calendar.getInstance();
        defaultSelectCalendar.set(Calendar.HOUR_OF_DAY, 0);
        defaultSelectCalendar.set(Calendar.MINUTE, 0);
        defaultSelectCalendar.set(Calendar.SECOND, taskScheduleTime);

        int hour = defaultSelectCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = defaultSelectCalendar.get(Calendar.MINUTE);

        String hourStr = hour + "";
        String minuteStr = minute + "";
        // Zero-pads to two digits, so hour 8 and minute 5 give "08:05".
        if (hour < 10) {
            hourStr = "0" + hourStr;
        }
        if (minute < 10) {
            minuteStr = "0" + minuteStr;
        }
        return hourStr + ":" + minuteStr;
    }

    private void saveChoseDate() {
        // Runs when the weekday dialog is confirmed and after a copy result, and both paths need a
        // prior weekday selection.
        if (weekList == null) {
            BCLLog.e("weekList == null");
            return;
        }
        String[] splitStart = tvChoseDateStart.getText().toString().split(":");
        if (splitStart.length < 2) {
            BCLLog.e("splitStart.length < 2");
            return;
        }
        int beginTime = Integer.parseInt(splitStart[0]) * 60 * 60 + Integer.parseInt(splitStart[1]) * 60;
        String[] splitEnd = tvChoseDateEnd.getText().toString().split(":");
        if (splitEnd.length < 2) {
            BCLLog.e("splitEnd.length < 2");
            return;
        }
        int endTime = Integer.parseInt(splitEnd[0]) * 60 * 60 + Integer.parseInt(splitEnd[1]) * 60;
        ArrayList<Integer> dayOfWeek = new ArrayList<>();
        // Records the positions of the selected entries, skipping nulls. If the entries at 1 and 3
        // are selected, dayOfWeek becomes [1, 3].
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (weekSelectEntity == null) {
                continue;
            }
            if (weekSelectEntity.isSelected()) {
                dayOfWeek.add(i);
            }
        }
        // If no day is selected, the method returns with no section built and no message to the
        // user.
        if (dayOfWeek.isEmpty()) {
            return;
        }
        TimeSection timeSection = new TimeSection();
        timeSection.setBeginTime(beginTime);
        timeSection.setEndTime(endTime);
        timeSection.setDayOfWeek(dayOfWeek);
        checkAllTimeResult(timeSection);
    }

    private void onClickBack() {
        finish();
    }

    /**
     * 检查所有时间是否有效
     */
    private void checkAllTimeResult(TimeSection timeSection) {
        // With no presenter nothing is checked or saved. The contract's three-argument
        // checkAllTimeResult below is where a result code is acted on.
        if (presenter != null) {
            presenter.checkAllInputTime(alarmPlanList, timeSection, currentInterval);
        }
    }

    /**
     * 检查所有时间结果
     * @param result 检查结果码
     * @param testTimeSection 测试时间节
     * @param mergeContrast 合并对比
     */
    @Override
    public void checkAllTimeResult(int result, TimeSection testTimeSection, TimeSection mergeContrast) {
        if (alarmPlanList == null) {
            BCLLog.e("timeSectionsList == null");
            return;
        }
        if (testTimeSection == null) {
            BCLLog.e("timeSection == null");
            return;
        }
        if (result == TIME_CAN_NOT_OVERLAP) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_time_repeat));
        } else if (result == TIME_CAN_NOT_MERGE) {
            // A missing comparison section or day list cannot be described to the user, so these
            // cases fall back to the plain overlap toast.
            if (mergeContrast == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_time_repeat));
                BCLLog.e("mergeContrast == null");
                return;
            }
            ArrayList<Integer> dayOfWeek = mergeContrast.getDayOfWeek();
            if (dayOfWeek == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_time_repeat));
                BCLLog.e("dayOfWeek == null");
                return;
            }
            //处理实体数据
            String[] strArray = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
            StringBuffer dayBuffer = new StringBuffer();
            // Each day index in the clashing section picks a name from the string array and is
            // wrapped in brackets. Days [1, 3] give "[name1][name3]", which fills the placeholder
            // in the overlap hint.
            for (int index = 0; index < dayOfWeek.size(); index++) {
                if (dayBuffer.length() == 0) {
                    dayBuffer.append("[" + strArray[dayOfWeek.get(index)] + "]");
                } else {
                    dayBuffer.append("[" + strArray[dayOfWeek.get(index)] + "]");
                }
            }

            String hitStr = String.format(BCLStringUtils.getString(R.string.dcm_alarm_overlap_hint), dayBuffer.toString());
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Confirming asks the presenter to merge the new section into the list. The
                    // weekday dialog is then closed and the list is returned. Cancel closes only
                    // this alert.
                    if (presenter != null) {
                        presenter.mergeTimeSection(alarmPlanList, testTimeSection);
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
            }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), hitStr, BCLStringUtils.getString(R.string.dcm_local_setting_cancel), BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
            assAlertDialog.show();

        } else {
            // Add mode appends the section. Edit mode replaces the entry at currentInterval in
            // place, but an index past the end of the list only logs and the activity stays open.
            if (currentInterval == -1) {
                alarmPlanList.add(testTimeSection);
            } else {
                if (alarmPlanList.size() <= currentInterval) {
                    BCLLog.e("timeSectionsArray.length <= currentInterval");
                    return;
                }
                alarmPlanList.set(currentInterval, testTimeSection);
            }
            finishResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result without data is ignored, whatever the request or result code.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        //复制至保存
        if (resultCode == COPY_TO_SAVE) {
            // Both extras must be present, although only the "CopyToNum" indices are used to
            // choose days.
            ArrayList<String> copyToList = data.getStringArrayListExtra("CopyTo");
            List<Integer> copyToNumList = data.getIntegerArrayListExtra("CopyToNum");
            if (copyToList == null || copyToNumList == null) {
                BCLLog.e("copyToList == null || copyToNumList == null");
                return;
            }
            if (weekList == null) {
                BCLLog.e(" weekList == null");
                return;
            }
            // All weekday flags are cleared first, so the returned indices replace the earlier
            // selection instead of adding to it.
            for (WeekSelectEntity weekSelectEntity : weekList) {
                if (weekSelectEntity == null) {
                    continue;
                }
                weekSelectEntity.setSelected(false);
            }
            // Indices that are null or outside the list are skipped. With seven entries, [0, 6]
            // selects the first and last, and [0, 9] selects only the first.
            for (Integer integer : copyToNumList) {
                if (integer == null || weekList.size() <= integer) {
                   continue;
                }
                WeekSelectEntity weekSelectEntity = weekList.get(integer);
                if (weekSelectEntity == null) {
                    continue;
                }
                weekSelectEntity.setSelected(true);
            }
            saveChoseDate();
        }
    }

    /**
     * 完成结果
     */
    private void finishResult() {
        // Returns the whole list, not just the edited section, so the caller gets the result of a
        // delete, add, replace or merge the same way.
        if (alarmPlanList == null) {
            BCLLog.e("timeSectionsList == null");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("timeSectionsList", alarmPlanList);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }
}
