/*
 * Edits the list of time sections for a message reminder and saves it through the presenter. The
 * data arrives as an AlarmEventEntity in the launch extras. Its sections become the working list
 * alarmPlanList, and a separate snapshot, recordPlanList, keeps the starting sections for the
 * discard check on back. Every change, whether it comes from the select-time page or the enable
 * toggle, goes through setBarCharModeDate, which feeds both the row adapter and the seven-day bar
 * chart from barCharList. Saves go to presenter.setAlarmEventConfig, and the presenter's success
 * or failure callback decides whether the page returns the config to its caller with result code
 * 52.
 */
package com.torreZa.messagereminder.view;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torreZa.R;
import com.torreZa.messagereminder.adapter.DCMAlarmPlanAdapter;
import com.torreZa.messagereminder.bean.ReminderSectionEntity;
import com.torreZa.messagereminder.contract.DCMMessageReminderPlanContract;
import com.torreZa.messagereminder.presenter.DCMMessageReminderPlanPresenter;
import com.torreZa.messagereminder.widght.DCMMessageReminderPlanBarChartView;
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

public class DCMMessageReminderPlanActivity extends BaseActivity implements
        DCMMessageReminderPlanContract.MessageReminderPlanView, View.OnClickListener {

    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llSave;

    private LinearLayoutCompat llAlarmPlanBarChar;//时间表柱状图父布局
    private DCMMessageReminderPlanBarChartView barCharView;//时间表柱状图

    private LinearLayoutCompat llAlarmPlanTimeSlot;//时间表父布局
    private RelativeLayout rlAlarmPlanEnable;//启动时间表参数布局
    private AssSwitchButton absAlarmPlanEnable;//启动时间表开关
    private RecyclerView rvAlarmPlan;//时间表时间段列表
    private LinearLayout rlAlarmPlanAdd;//添加时间段

    private DCMMessageReminderPlanPresenter presenter;
    private DCMAlarmPlanAdapter mAdapter;
    /**
     * Working list of sections being edited; onActivityResult and clearAllDayDate change it in
     * place rather than assigning a new list.
     */
    private CopyOnWriteArrayList<TimeSection> alarmPlanList = null;//数据源
    /**
     * Holds the same section objects as at launch but is a separate list; onClickBack compares
     * against it, and alarmEventSuccess empties it after a toggle save.
     */
    private CopyOnWriteArrayList<TimeSection> recordPlanList = null;//备份数据，方便丢弃修改
    /**
     * What the adapter and chart actually show; it is rebuilt on each setBarCharModeDate call and
     * may hold a single whole-week placeholder instead of the working list.
     */
    private ArrayList<TimeSection> barCharList = null;//柱状图用
    private AlarmEventEntity alarmEventConfig = null;

    private AssAlertDialog assAlertDialog;

    private int channelNo;
    private String hostId;
    /**
     * True only for saves started by the Save button; toggle saves reset it so an empty list can
     * be stored and a successful save does not close the page.
     */
    private boolean isClickSave = false;

    /**
     * Compared against the result code, not the request code, in onActivityResult; the select page
     * is launched with request code 0.
     */
    private static final int INTENT_TO_REMINDER_SELECT = 2;//跳转选择时间日期页面
    private static final int INTENT_TO_REMINDER_RESULT = 52;//返回信息给母页面结果
    /**
     * Passed as the interval when adding; any other value is the index of the tapped row.
     */
    private static final int REMINDER_SELECT_TIME_ADD = -1;//添加这天的时间标记

    @Override
    protected void initVariables() {

        // Missing extras leave alarmEventConfig and hostId null and channelNo at 0; with no
        // config, every save stops at the null-config check in onClickSaveRecordTime.
        Intent intent = getIntent();
        if (intent != null) {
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

        if (null != alarmEventConfig) {
            alarmPlanList = alarmEventConfig.getTimeSection();
            // A new list, so clearing or refilling alarmPlanList later leaves this snapshot
            // unchanged.
            recordPlanList = new CopyOnWriteArrayList<>();
            recordPlanList.addAll(alarmPlanList);
        }

        // Only requested when the presenter already exists at this point.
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

        // Row taps go to the edit path with the row position; this dereferences mAdapter, which
        // only loadData creates, so loadData must run before this method.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                operateAlarmPlan(position);
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMMessageReminderPlanPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_reminder_plan_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);

        llSave = (LinearLayout) findViewById(R.id.ll_save);

        llAlarmPlanBarChar = (LinearLayoutCompat) findViewById(R.id.ll_alarm_plan_barchar);
        barCharView = (DCMMessageReminderPlanBarChartView) findViewById(R.id.bar_char_view);

        rlAlarmPlanEnable = (RelativeLayout) findViewById(R.id.rl_alarm_plan_enable);
        absAlarmPlanEnable = (AssSwitchButton) findViewById(R.id.asb_alarm_plan_enable);

        rvAlarmPlan = (RecyclerView) findViewById(R.id.rv_alarm_plan);
        rlAlarmPlanAdd = (LinearLayout) findViewById(R.id.rl_alarm_plan_add_time);
        llAlarmPlanTimeSlot = (LinearLayoutCompat) findViewById(R.id.ll_alarm_plan_timeslot);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_alarm_message_plan));

        // No config, or a config without sections, still gets an empty list so the adapter and the
        // later clear and add calls have a list to work on.
        if (null == alarmPlanList) {
            alarmPlanList = new CopyOnWriteArrayList<>();
        }

        mAdapter = new DCMAlarmPlanAdapter(this, alarmPlanList);
        rvAlarmPlan.setLayoutManager(new LinearLayoutManager(this));
        rvAlarmPlan.setAdapter(mAdapter);
        setAlarmPlanEnable();
    }

    /**
     * 根据时间表是否为空设置开关状态及相关布局
     */
    private void setAlarmPlanEnable() {
        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        // The switch mirrors whether any section exists: two sections give enable true, showing
        // Add and Save and drawing both sections; an empty list hides both buttons and the chart
        // shows the full-week placeholder.
        boolean enable = true;
        if (alarmPlanList.isEmpty()) {
            rlAlarmPlanAdd.setVisibility(View.GONE);
            llSave.setVisibility(View.GONE);
            enable = false;
        } else {
            rlAlarmPlanAdd.setVisibility(View.VISIBLE);
            llSave.setVisibility(View.VISIBLE);
        }

        if (null != mAdapter) {
            mAdapter.setSupportJump(enable);
        }

        if (null != absAlarmPlanEnable) {
            absAlarmPlanEnable.setChecked(enable);
        }

        setBarCharModeDate(enable);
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
        } else if (id == R.id.ll_save) {//调用接口，保存数据，确保是存在时间表是保持时间表开启状态
            isClickSave = true;
            onClickSaveRecordTime();
        } else if (id == R.id.rl_alarm_plan_add_time) {
            operateAlarmPlan(REMINDER_SELECT_TIME_ADD);
        } else if (id == R.id.rl_alarm_plan_enable) {
            clearPlanTime();
        }
    }

    /**
     * 操作时间表：1.添加时间段，2.编辑时间段
     *
     * @param interval 时间段下标，-1 表示添加
     */
    private void operateAlarmPlan(int interval) {
        // Adding and editing only work while the switch is on.
        if (!absAlarmPlanEnable.isChecked()) {
            return;
        }

        if (interval == REMINDER_SELECT_TIME_ADD) {
            // With two sections already present, adding is refused, so the add path never goes
            // past two entries.
            if (null != alarmPlanList && alarmPlanList.size() >= 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_reminder_add_limitation));
                return;
            }
        }

        // The whole working list and the index go to the select page, which returns the edited
        // list under "timeSectionsList".
        ARouter.getInstance().build("/torreza/DCMMessageReminderPlanSelectTimeActivity")
                .withSerializable("alarmPlanList", alarmPlanList)
                .withSerializable("currentInterval", interval)
                .navigation(this, 0);
    }

    private void clearPlanTime() {
        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }
        // Turning the switch off while sections exist asks first, because it wipes them; turning
        // it on, or off with an empty list, applies at once.
        final boolean checked = absAlarmPlanEnable.isChecked();
        if (checked && !alarmPlanList.isEmpty()) {
            String message = BCLStringUtils.getString(R.string.dcm_reminder_plan_turn_off_tips);
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickSetPlanTime(checked);
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), message,
                    BCLStringUtils.getString(R.string.dcm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
            assAlertDialog.show();
        }else {
            onClickSetPlanTime(checked);
        }
    }

    /**
     * checked is the switch state before the tap, so true means the user is turning it off: Add
     * and Save are hidden, rows stop supporting jumps, and the switch flips to off.
     */
    private void onClickSetPlanTime(boolean checked) {
        rlAlarmPlanAdd.setVisibility(checked ? View.GONE : View.VISIBLE);
        llSave.setVisibility(checked ? View.GONE : View.VISIBLE);

        if (null != absAlarmPlanEnable) {
            absAlarmPlanEnable.setChecked(!checked);
        }

        if (null != mAdapter) {
            mAdapter.setSupportJump(!checked);
        }

        isClickSave = false;
        // Clears the working list; the snapshot is cleared once the save succeeds, so a later back
        // press then sees both empty and returns the result to the parent.
        clearAllDayDate(!checked);
        // Runs with isClickSave false, so the empty list gets past the empty check and is stored.
        onClickSaveRecordTime();
    }

    /**
     * 点击保存时间表，1.有时间表保持状态直接入参，2.无时间表也需要保存，保存后再读取时间表开关置为关
     */
    private void onClickSaveRecordTime() {
        if (null == presenter) {
            BCLLog.e("presenter");
            return;
        }

        if (null == alarmEventConfig) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }

        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        // Only the Save button refuses an empty list; toggle saves store one on purpose.
        if (isClickSave && alarmPlanList.isEmpty()) {
            showMessage(BCLStringUtils.getString(R.string.dcm_time_empty));
            return;
        }

        // The config carries the working list to the presenter; the outcome comes back through
        // alarmEventSuccess or alarmEventFailed.
        alarmEventConfig.setTimeSection(alarmPlanList);
        presenter.setAlarmEventConfig(hostId, channelNo, alarmEventConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }

        // Any other result code is ignored and the working list stays as it was.
        if (resultCode == INTENT_TO_REMINDER_SELECT) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("timeSectionsList")) {
                ArrayList<TimeSection> timeSectionList = (ArrayList<TimeSection>) bundle.getSerializable("timeSectionsList");

                // The list is refilled in place rather than replaced, so every holder of this list
                // object sees the returned sections.
                if (null != mAdapter && null != alarmPlanList) {
                    alarmPlanList.clear();
                    alarmPlanList.addAll(timeSectionList);
                }

                if (null != alarmEventConfig) {
                    alarmEventConfig.setTimeSection(alarmPlanList);
                }

                // Redraws the rows and chart from the new list under the current switch state.
                setBarCharModeDate(absAlarmPlanEnable.isChecked());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back runs the same discard check as the toolbar back button.
        onClickBack();
    }

    /**
     * 点击默认返回按钮，如果本地数据源修改，给用户提示丢弃修改信息框
     */
    private void onClickBack() {
        // Both lists go through the same conversion, so their text forms are compared; order
        // counts, and the same sections in another order count as a change.
        JSONArray alarmPlanJsonArray = arrayToJsonArray(alarmPlanList);
        JSONArray listDataJsonArray = arrayToJsonArray(recordPlanList);
        // Example: launch with one section, then return from the select page with two; the strings
        // differ and the discard dialog appears. Only when both lists are empty does the config go
        // back to the caller.
        if ((null != alarmPlanJsonArray && alarmPlanJsonArray.length() != 0) ||
                (null != listDataJsonArray && listDataJsonArray.length() != 0)) {
            if (null == alarmPlanJsonArray || null == listDataJsonArray) {
                //数据源有一个为null，视为已修改
                showBlackHintDialog();
            } else if (alarmPlanJsonArray.toString().equals(listDataJsonArray.toString())) {
                //未修改时间段，直接返回
                finish();
            } else {
                showBlackHintDialog();
            }
        } else {
            //两个数据源都没有数据，返回结果给母页面
            finishResult();
        }
    }

    /**
     * Confirming leaves without saving or setting a result; cancelling stays on the page.
     */
    private void showBlackHintDialog() {
        assAlertDialog = new AssAlertDialog(DCMMessageReminderPlanActivity.this,
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        assAlertDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        assAlertDialog.dismiss();
                    }
                }, BCLStringUtils.getString(R.string.dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.dcm_abandon_modify),
                BCLStringUtils.getString(R.string.dcm_local_setting_cancel),
                BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
        assAlertDialog.show();
    }

    /**
     * 将时间段列表转为JSONArray，用于比较数据是否修改
     */
    public JSONArray arrayToJsonArray(CopyOnWriteArrayList<TimeSection> array) {
        // A null list gives null, which onClickBack treats as modified when the other list has
        // sections.
        if (null == array) {
            BCLLog.e("array == null");
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (TimeSection timeSection : array) {
            jsonArray.put(timeSection);
        }
        return jsonArray;
    }

    /**
     * 转换开关时，清空所有时间段
     */
    private void clearAllDayDate(boolean checked) {
        // checked is the new switch state here; it only decides what the chart shows once the list
        // is empty.
        if (null == mAdapter) {
            BCLLog.e("mAdapter == null");
            return;
        }

        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        alarmPlanList.clear();

        setBarCharModeDate(checked);
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void alarmEventSuccess() {
        // After a Save-button save the page closes and hands the saved config back; after a toggle
        // save it stays open.
        if (isClickSave) {
            finishResult();
        } else if (null != recordPlanList) {
            // The snapshot is cleared after a toggle save, so the page does not ask about
            // discarding changes.
            recordPlanList.clear();
        }
    }

    @Override
    public void alarmEventFailed() {
        // Only a message is shown; the page stays open with its current lists and switch state.
        showMessage(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed));
    }

    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarmEventConfig", alarmEventConfig);
        intent.putExtras(bundle);
        // Result code 52 together with the config lets the calling page pick up the updated
        // sections.
        setResult(INTENT_TO_REMINDER_RESULT, intent);
        finish();
    }

    /**
     * 设置图表数据。
     * 注意：开关为关状态并且时间表没有数据时，显示全周全天的时间段；
     */
    private void setBarCharModeDate(boolean checked) {
        if (null == alarmPlanList) {
            BCLLog.e("alarmPlanList == null");
            return;
        }

        if (null == barCharList) {
            barCharList = new ArrayList<>();
        }

        barCharList.clear();
        // The placeholder appears only when the switch is off and the list is empty; with the
        // switch on and an empty list, nothing is drawn.
        if (!checked && alarmPlanList.isEmpty()) {
            TimeSection timeSection = getWeekTimeSection();
            barCharList.add(timeSection);
        } else {
            barCharList.addAll(alarmPlanList);
        }

        if (null != mAdapter) {
            // The adapter gets barCharList, so while the placeholder is shown the row list also
            // shows that single whole-week section.
            mAdapter.setNewData(barCharList);
        }

        //设置显示的柱的个数，注意：这里是根据日期来计算的
        ReminderSectionEntity[] entities = new ReminderSectionEntity[7];
        for (int i = 0; i < 7; i++) {
            if (null == entities[i]) {
                entities[i] = new ReminderSectionEntity();
            }
        }

        // Each section is added to the entity of every day it lists: a section with days [1, 3]
        // lands in entities[1] and entities[3], and day values of 7 or more are skipped.
        for (int i = 0; i < barCharList.size(); i++) {
            TimeSection timeSection = barCharList.get(i);
            if (null == timeSection) {
                continue;
            }

            ArrayList<Integer> daysOfWeek = timeSection.getDayOfWeek();
            if (null == daysOfWeek) {
                continue;
            }

            for (int j = 0; j < daysOfWeek.size(); j++) {
                final Integer dayOfWeek = daysOfWeek.get(j);
                if (null == dayOfWeek || 7 <= dayOfWeek) {
                    continue;
                }

                ReminderSectionEntity reminderSectionEntity = entities[dayOfWeek];
                if (null == reminderSectionEntity) {
                    continue;
                }

                ArrayList<TimeSection> items = reminderSectionEntity.getList();
                if (null == items) {
                    // The list is set back on the entity, so later sections for the same day
                    // append to it.
                    items = new ArrayList<>();
                }

                items.add(timeSection);
                reminderSectionEntity.setList(items);
            }
        }

        barCharView.setBarCharInvalidate(entities);
    }

    /**
     * 生成全周全天的时间段：[0, 86340], daysOfWeek = 0 .. 6
     */
    private TimeSection getWeekTimeSection() {
        // Spans 0 to 86340 on all seven day indexes 0 to 6, so the chart loop puts it on every
        // bar.
        TimeSection timeSection = new TimeSection();
        timeSection.setBeginTime(0);
        timeSection.setEndTime(86340);
        ArrayList<Integer> daysOfWeek = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            daysOfWeek.add(i);
        }
        timeSection.setDayOfWeek(daysOfWeek);
        return timeSection;
    }
}
