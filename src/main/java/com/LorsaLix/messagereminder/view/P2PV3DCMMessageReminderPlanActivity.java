/*
 * Edits the list of reminder time sections for one channel of a device. The config passed in the
 * start intent supplies the sections, a RecyclerView and a seven-day bar chart display them, and
 * the presenter writes the updated config back. alarmPlanList is the working list that adding,
 * editing and clearing change, while recordPlanList holds a copy taken at start so that leaving
 * can tell whether anything changed. Adding or editing goes to a separate selection screen, whose
 * result replaces alarmPlanList in place and redraws the chart. The enable switch clears the plan
 * and saves at once, while the save button saves the edited plan and, on success, returns the
 * config to the caller.
 */
package com.LorsaLix.messagereminder.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.messagereminder.adapter.P2PV3DCMAlarmPlanAdapter;
import com.LorsaLix.messagereminder.bean.P2PV3ReminderSectionEntity;
import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanContract;
import com.LorsaLix.messagereminder.presenter.P2PV3DCMMessageReminderPlanPresenter;
import com.LorsaLix.messagereminder.widght.P2PV3DCMMessageReminderPlanBarChartView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TimeSection;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class P2PV3DCMMessageReminderPlanActivity extends BaseActivity implements P2PV3DCMMessageReminderPlanContract.MessageReminderPlanView, View.OnClickListener {
    /**
     * Passed as currentInterval in place of a list position to mean a new section is being added;
     * operateAlarmPlan also uses it to apply the two-section cap.
     */
    private final static int REMINDER_SELECT_TIME_ADD = -1;
    /**
     * Compared with the result code, not the request code, in onActivityResult; the selection
     * screen is started with request code 0.
     */
    private final static int INTENT_TO_REMINDER_SELECT = 2;
    /**
     * Result code set by finishResult when the updated config is handed back to the caller.
     */
    private final static int INTENT_TO_REMINDER_RESULT = 52;


    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llSave;
    private LinearLayoutCompat llAlarmPlanBarChar;
    private P2PV3DCMMessageReminderPlanBarChartView barCharView;
    private RelativeLayout rlAlarmPlanEnable;
    private AssSwitchButton absAlarmPlanEnable;
    private RecyclerView rvAlarmPlan;
    private P2PV3DCMAlarmPlanAdapter mAdapter;
    private LinearLayout rlAlarmPlanAdd;
    private LinearLayoutCompat llAlarmPlanTimeSlot;
    /**
     * Rows the adapter and chart actually show; rebuilt on each setBarCharModeDate call, and it
     * may hold a whole-week placeholder instead of the plan.
     */
    private ArrayList<TimeSection> barCharList;

    private P2PV3DCMMessageReminderPlanPresenter presenter;

    private AlarmEventEntity alarmEventConfig = null;
    /**
     * Working list of sections edited on this page; onActivityResult and clearAllDayDate change it
     * in place rather than replacing it.
     */
    private CopyOnWriteArrayList<TimeSection> alarmPlanList;
    /**
     * Copy of the sections at open, read only by onClickBack to detect unsaved changes.
     */
    private CopyOnWriteArrayList<TimeSection> recordPlanList;
    private AssAlertDialog assAlertDialog;

    private int channelNo;
    private String hostId;
    /**
     * True only for a save started by the save button: an empty list then blocks the save with a
     * toast, and success closes the page with a result. Switch-driven saves reset it to false.
     */
    private boolean isClickSave = false;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
                if (bundle.containsKey("StrProductId")) {
                    hostId = bundle.getString("StrProductId");
                }
            }
        }

        // Without an incoming config both lists stay null until loadData gives alarmPlanList an
        // empty list; recordPlanList stays null, which onClickBack treats like an empty list.
        if (null != alarmEventConfig) {
            alarmPlanList = alarmEventConfig.getTimeSection();
            recordPlanList = new CopyOnWriteArrayList<>();
            // A separate list holding the same section objects, so later clear or addAll calls on
            // alarmPlanList leave this snapshot untouched.
            recordPlanList.addAll(alarmPlanList);
        }
        // The device lookup runs only if the presenter already exists at this point.
        if (null != presenter) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llSave.setOnClickListener(this);
        rlAlarmPlanAdd.setOnClickListener(this);
        rlAlarmPlanEnable.setOnClickListener(this);
        // mAdapter is created in loadData, so this must run after it. A row click passes its row
        // position as the interval, meaning that section is being edited.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                operateAlarmPlan(position);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMMessageReminderPlanPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_message_reminder_plan_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        llSave = (LinearLayout) findViewById(R.id.ll_save);
        llAlarmPlanBarChar = (LinearLayoutCompat) findViewById(R.id.ll_alarm_plan_barchar);
        barCharView = (P2PV3DCMMessageReminderPlanBarChartView) findViewById(R.id.bar_char_view);
        rlAlarmPlanEnable = (RelativeLayout) findViewById(R.id.rl_alarm_plan_enable);
        absAlarmPlanEnable = (AssSwitchButton) findViewById(R.id.asb_alarm_plan_enable);
        rvAlarmPlan = (RecyclerView) findViewById(R.id.rv_alarm_plan);
        rlAlarmPlanAdd = (LinearLayout) findViewById(R.id.rl_alarm_plan_add_time);
        llAlarmPlanTimeSlot = (LinearLayoutCompat) findViewById(R.id.ll_alarm_plan_timeslot);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_message_plan));
        // An empty list here, rather than null, keeps later clear, addAll and save calls working
        // when no config arrived.
        if (null == alarmPlanList) {
            alarmPlanList = new CopyOnWriteArrayList<>();
        }
        mAdapter = new P2PV3DCMAlarmPlanAdapter(this, alarmPlanList);
        rvAlarmPlan.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmPlan.setAdapter(mAdapter);
        // The switch state is derived from whether any section exists, not read from stored
        // config.
        setAlarmPlanEnable();
    }

    private void setAlarmPlanEnable() {
        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }
        boolean isEnable;
        // An empty plan is shown as disabled, with the add and save controls hidden.
        if (alarmPlanList.isEmpty()) {
            isEnable = false;
            rlAlarmPlanAdd.setVisibility(View.GONE);
            llSave.setVisibility(View.GONE);
        } else {
            isEnable = true;
            rlAlarmPlanAdd.setVisibility(View.VISIBLE);
            llSave.setVisibility(View.VISIBLE);
        }

        if (null != mAdapter) {
            mAdapter.setSupportJump(isEnable);
        }
        if (null != absAlarmPlanEnable) {
            absAlarmPlanEnable.setChecked(isEnable);
        }
        setBarCharModeDate(isEnable);
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.ll_save) {
            // Marks this as a button save, so an empty list is refused and success closes the
            // page.
            isClickSave = true;
            onClickSaveRecordTime();
        } else if (id == R.id.rl_alarm_plan_add_time) {
            operateAlarmPlan(REMINDER_SELECT_TIME_ADD);
        } else if (id == R.id.rl_alarm_plan_enable) {
            // Tapping the switch row clears the plan whichever way it turns; see
            // onClickSetPlanTime.
            clearPlanTime();
        }
    }

    private void operateAlarmPlan(int interval) {
        boolean isChecked = absAlarmPlanEnable.isChecked();
        // With the switch off, both the add button and row clicks do nothing.
        if (!isChecked) {
            return;
        }

        if (interval == REMINDER_SELECT_TIME_ADD) {
            // At most two sections: adding is refused once two exist, while editing an existing
            // one is still allowed.
            if (null != alarmPlanList && alarmPlanList.size() >= 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_reminder_add_limitation));
                return;
            }
        }
        // Request code 0; the reply is recognised by its result code in onActivityResult.
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanSelectTimeActivity")
                .withSerializable("alarmPlanList", alarmPlanList)
                .withSerializable("currentInterval", interval)
                .navigation(this, 0);
    }

    private void clearPlanTime() {
        if (alarmPlanList == null) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        final boolean isChecked = absAlarmPlanEnable.isChecked();
        // Turning off a non-empty plan asks for confirmation first; turning on, or turning off an
        // empty plan, applies at once.
        if (isChecked && !alarmPlanList.isEmpty()) {
            String titleName = BCLStringUtils.getString(R.string.p2pv3_dcm_reminder_plan_turn_off_tips);
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog = null;
                    // isChecked is the switch state captured before the dialog opened, so the
                    // switch flips from that value.
                    onClickSetPlanTime(isChecked);
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                    assAlertDialog = null;
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                    titleName, BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            assAlertDialog.show();
        } else {
            onClickSetPlanTime(isChecked);
        }
    }

    /**
     * Both directions of the switch clear the current list, then push the now empty plan to the
     * device. recordPlanList is cleared once that save succeeds, which keeps back navigation from
     * reporting a change afterwards.
     */
    private void onClickSetPlanTime(boolean isChecked) {
        // isChecked is the state before the tap: turning off hides add and save, and turning on
        // shows them.
        rlAlarmPlanAdd.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        llSave.setVisibility(isChecked ? View.GONE : View.VISIBLE);

        if (null != absAlarmPlanEnable) {
            absAlarmPlanEnable.setChecked(!isChecked);
        }
        if (null != mAdapter) {
            mAdapter.setSupportJump(!isChecked);
        }
        // Reset so the empty list is sent rather than rejected by the empty check, and so that
        // success only clears recordPlanList.
        isClickSave = false;
        // The chart mode follows the new switch state; turning off shows the whole-week
        // placeholder because the list is now empty.
        clearAllDayDate(!isChecked);
        onClickSaveRecordTime();
    }

    private void onClickSaveRecordTime() {
        if (this.presenter == null) {
            BCLLog.e("presenter");
            return;
        }
        if (null == alarmEventConfig) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }
        if (alarmPlanList == null) {
            BCLLog.e("alarmPlanList == null");
            return;
        }
        // Example: tapping save after all sections were removed shows the empty-time message and
        // sends nothing, whereas the same empty list sent from the switch path goes through
        // because isClickSave is false.
        if (isClickSave && alarmPlanList.isEmpty()) {
            showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_time_empty));
            return;
        }

        // The config carries the current sections when it is handed to the presenter.
        alarmEventConfig.setTimeSection(alarmPlanList);
        presenter.setAlarmEventConfig(hostId, channelNo, alarmEventConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // Only replies carrying result code 2 and a timeSectionsList are applied; the returned
            // list is copied into alarmPlanList in place.
            if (resultCode == INTENT_TO_REMINDER_SELECT) {
                Bundle bundle = data.getExtras();
                if (bundle.containsKey("timeSectionsList")) {
                    ArrayList<TimeSection> list = (ArrayList<TimeSection>) bundle.getSerializable("timeSectionsList");
                    if (null != mAdapter) {
                        // The list is updated only when the adapter exists, yet the config and
                        // chart below are refreshed either way.
                        if (alarmPlanList != null) {
                            alarmPlanList.clear();
                            alarmPlanList.addAll(list);
                        }
                    }
                    if (null != alarmEventConfig) {
                        alarmEventConfig.setTimeSection(alarmPlanList);
                    }
                    // Redraws with the switch's current state; since adding and editing need the
                    // switch on, this shows the plan rather than the placeholder.
                    setBarCharModeDate(absAlarmPlanEnable.isChecked());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    // Compares the current plan with the one the page was opened with before leaving
    private void onClickBack() {
        // Both lists are compared as serialized text in order, so the same sections in a different
        // order count as a change.
        JSONArray jsonArray = arrayToJsonArray(alarmPlanList);
        JSONArray jsonArray2 = arrayToJsonArray(recordPlanList);
        // Both empty or missing: leaves with the config as the result, the same state reached
        // after a switch save empties both lists.
        if ((null == jsonArray || jsonArray.length() == 0) && (null == jsonArray2 || jsonArray2.length() == 0)) {
            finishResult();
        } else {
            if ((null != jsonArray) && (null != jsonArray2)) {
                String sListener = jsonArray.toString();
                String aliasRecordListener = jsonArray2.toString();
                // Unchanged: leaves without setting a result.
                if (sListener.equals(aliasRecordListener)) {
                    finish();
                } else {
                    showBlackHintDialog();
                }
            } else {
                // One list is missing while the other has sections, which is treated as a change.
                showBlackHintDialog();
            }
        }
    }

    private void showBlackHintDialog() {
        // The dialog is built once and reused on later back presses, since cancel dismisses it
        // without dropping the reference.
        if (null == assAlertDialog) {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Confirming discards the edits and finishes without a result.
                    assAlertDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_abandon_modify),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
        }
        assAlertDialog.show();
    }

    /**
     * Returns null for a null list, which onClickBack counts as empty. Elements are put as they
     * are, so the text comparison depends on how JSONArray writes a TimeSection.
     */
    public JSONArray arrayToJsonArray(CopyOnWriteArrayList<TimeSection> array) {
        if (null == array) {
            BCLLog.e("array == null");
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (TimeSection page : array) {
            jsonArray.put(page);
        }
        return jsonArray;
    }

    /**
     * isChecked only selects the chart mode after clearing; the current list is emptied either way.
     */
    private void clearAllDayDate(boolean isChecked) {
        if (null == mAdapter) {
            BCLLog.e("mAdapter == null");
            return;
        }

        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        // Cleared in place, so the adapter and any other holder of this list object see it empty.
        alarmPlanList.clear();
        setBarCharModeDate(isChecked);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void alarmEventSuccess() {
        // A button save closes the page with the config; a switch save stays on the page and
        // empties the snapshot.
        if (isClickSave) {
            finishResult();
        } else if (null != recordPlanList) {
            recordPlanList.clear();
        }
    }

    @Override
    public void alarmEventFailed() {
        // isClickSave keeps its value, so a retry behaves like the failed attempt.
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed));
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmEventConfig", alarmEventConfig);
        intent.putExtras(bundle);
        // The caller receives the config with the sections last set on it.
        setResult(INTENT_TO_REMINDER_RESULT, intent);
        finish();
    }

    /**
     * isEnable only matters when the list is empty: false then shows the whole-week placeholder,
     * and true shows nothing.
     */
    private void setBarCharModeDate(boolean isEnable) {
        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        if (barCharList == null) {
            barCharList = new ArrayList<>();
        }
        barCharList.clear();

        // With the plan off and no sections, the whole week is shown
        if (isEnable || !alarmPlanList.isEmpty()) {
            barCharList.addAll(alarmPlanList);
        } else {
            TimeSection entity = getWeekTimeSection();
            barCharList.add(entity);
        }
        if (null != mAdapter) {
            // The adapter shows barCharList, not alarmPlanList, so its rows include the
            // placeholder when one is used.
            mAdapter.setNewData(barCharList);
        }

        // One bucket per weekday index 0 to 6; the loop fills every slot because a new array
        // starts with all entries null.
        P2PV3ReminderSectionEntity[] dataList = new P2PV3ReminderSectionEntity[7];
        for (int i = 0; i < dataList.length; i++) {
            if (dataList[i] == null) {
                dataList[i] = new P2PV3ReminderSectionEntity();
            }
        }

        // Each section is added to the bucket of every day it lists. Example: a section with days
        // [1, 3] lands in dataList[1] and dataList[3], and a day value of 7 or more is skipped.
        for (int i = 0; i < barCharList.size(); i++) {
            TimeSection record = barCharList.get(i);
            if (null == record) {
                continue;
            }

            ArrayList<Integer> dayOfWeek = record.getDayOfWeek();
            if (dayOfWeek != null) {
                for (int j = 0; j < dayOfWeek.size(); j++) {
                    Integer week = dayOfWeek.get(j);
                    if (null != week && 7 > week) {
                        P2PV3ReminderSectionEntity sectionEntity = dataList[week];
                        if (null != sectionEntity) {
                            ArrayList<TimeSection> sectionList = sectionEntity.getList();
                            // A bucket starts without a list, so one is created and set back on
                            // the first section for that day.
                            if (null == sectionList) {
                                sectionList = new ArrayList<>();
                            }
                            sectionList.add(record);
                            sectionEntity.setList(sectionList);
                        }
                    }
                }
            }
        }

        barCharView.setBarCharInvalidate(dataList);
    }


    /**
     * Placeholder section running from 0 to 86340, which is 60 short of 86400, on all seven day
     * indices.
     */
    private TimeSection getWeekTimeSection() {
        TimeSection timeSection = new TimeSection();
        timeSection.setBeginTime(0);
        timeSection.setEndTime(86400 - 60);

        ArrayList<Integer> dayWeekList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dayWeekList.add(i);
        }
        timeSection.setDayOfWeek(dayWeekList);
        return timeSection;
    }
}
