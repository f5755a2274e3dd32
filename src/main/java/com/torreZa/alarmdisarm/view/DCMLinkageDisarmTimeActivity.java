/*
 * Lets the user view and edit a weekly linkage disarm schedule, where each day holds up to four
 * time slots that each have a start time, an end time and an on/off flag. initVariables reads the
 * schedule list, the selected day index, the channel and the host id from the launching intent.
 * loadData fills the slot rows and the bar chart for that day and builds a seven-column weekday
 * grid. Tapping a slot opens a setting screen whose returned list replaces the working schedule,
 * and save hands the list to the presenter, which calls setVideBlockSuccess to return it to the
 * caller. Back compares the working list with the list received at start and asks for confirmation
 * before discarding changes.
 */
package com.torreZa.alarmdisarm.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.alarmdisarm.contract.DCMLinkageDisarmTimeContract;
import com.torreZa.alarmdisarm.presenter.DCMLinkageDisarmTimePresenter;
import com.torreZa.schedulevideo.adapter.DCMScheduleVideoWeekAdapter;
import com.LorsaLix.videoblock.widght.P2PV3DCMBarChartView;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class DCMLinkageDisarmTimeActivity extends BaseActivity implements DCMLinkageDisarmTimeContract.DCMVideoTimeView, View.OnClickListener {
    private RelativeLayout llBack;
    private TextView txtTitle;
    private RecyclerView weekRecyclerView;
    private LinearLayout llSave;

    private DCMScheduleVideoWeekAdapter mAdapter;
    private Handler handler;
    private DCMLinkageDisarmTimePresenter presenter;

    private TextView tvChoseSwitchOne, tvChoseSwitchTow, tvChoseSwitchThree, tvChoseSwitchFour;
    private LinearLayout llChoseDateOne, llChoseDateTow, llChoseDateThree, llChoseDateFour;
    private ProgressBar pbChoseDateOne, pbChoseDateTow, pbChoseDateThree, pbChoseDateFour;
    private TextView tvChoseDateOneStart, tvChoseDateTowStart, tvChoseDateThreeStart, tvChoseDateFourStart;
    private TextView tvChoseDateOneEnd, tvChoseDateTowEnd, tvChoseDateThreeEnd, tvChoseDateFourEnd;

    /**
     * Slot indices 0 to 3 sent to the setting screen as "choseDate"; they match the positions of
     * the time entries that setAllModeDate maps to the four rows.
     */
    private final int CHOSE_DATE_ONE = 0;
    private final int CHOSE_DATE_TOW = 1;
    private final int CHOSE_DATE_THREE = 2;
    private final int CHOSE_DATE_FOUR = 3;
    private P2PV3DCMBarChartView barCharView;
    private CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend;
    private ArrayList<WeekSelectEntity> weekList;
    /**
     * Index of the displayed day, used both into videoBlockingParam and into weekList, so position
     * 0 of each refers to the same weekday.
     */
    private int currentWeek = -1;

    /**
     * Working copy of the per-day schedule; it is replaced whenever the setting screen returns a
     * new list, and it is what save and the result intent send.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParam = null;
    /**
     * List as received at launch, used by onClickBack to detect unsaved edits.
     */
    private ArrayList<VideoBlockingParam> recordVideoBlockingParam = null;
    private AssAlertDialog assAlertDialog;
    /**
     * Result code the setting screen must return for onActivityResult to take its data; the
     * request code is not checked.
     */
    private final int INTENT_TO_TIME_SETTING = 2;
    /**
     * Result code this screen returns to its caller after a successful save.
     */
    private final int SMART_TO_ARMED_TIME = 3;
    private int channelNum;
    private String hostId;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("cgiResponseOneKeyUndefend")) {
                    cgiResponseOneKeyUndefend = (CGIResponseOneKeyUndefend) bundle.getSerializable("cgiResponseOneKeyUndefend");
                }
                if (bundle.containsKey("videoBlockingParams")) {
                    videoBlockingParam = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParams");
                    // Both fields point at the same list here; they only diverge once
                    // onActivityResult assigns a new list to videoBlockingParam, which is what
                    // lets onClickBack see a difference.
                    recordVideoBlockingParam = videoBlockingParam;
                }
                if (bundle.containsKey("currentWeek")) {
                    currentWeek = bundle.getInt("currentWeek");
                }
                if (bundle.containsKey("channelNum")) {
                    channelNum = bundle.getInt("channelNum");
                }
                if (bundle.containsKey("hostId")) {
                    hostId = bundle.getString("hostId");
                }
            }
        }

        // The device lookup only happens if the presenter was already created by initPresenter
        // when this runs; otherwise the call is skipped silently.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llChoseDateOne.setOnClickListener(this);
        llChoseDateTow.setOnClickListener(this);
        llChoseDateThree.setOnClickListener(this);
        llChoseDateFour.setOnClickListener(this);
        llSave.setOnClickListener(this);

        // mAdapter is created in loadData, so this listener needs loadData to have run first or it
        // throws a NullPointerException. A day tap does two things: it marks the tapped day in the
        // grid at once and redraws the four slot rows for that day after a short spinner delay.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClickItemDelayedVideoTime(position);
            onClickItemVideoTime(position);
        });
    }

    /**
     * Swaps the on/off labels for progress bars, then after 500 ms restores them and fills the
     * rows with the tapped day's schedule. The Handler is created lazily on the thread that
     * handles the click and reused for later taps.
     */
    private void onClickItemDelayedVideoTime(int position) {
        if (handler == null) {
            handler = new Handler();
        }
        setChoseDateVisibility(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ensures the row updates run on the main thread; the delayed runnable and this
                // wrapper both capture position, so each tap redraws the day it was made on.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setChoseDateVisibility(true);
                        setAllModeDate(position);
                    }
                });
            }
        }, 500L);
    }

    /**
     * true shows the on/off labels and hides the four spinners; false does the reverse. The start
     * and end time texts are not touched.
     */
    private void setChoseDateVisibility(boolean isShow) {
        pbChoseDateOne.setVisibility(isShow ? View.GONE : View.VISIBLE);
        pbChoseDateTow.setVisibility(isShow ? View.GONE : View.VISIBLE);
        pbChoseDateThree.setVisibility(isShow ? View.GONE : View.VISIBLE);
        pbChoseDateFour.setVisibility(isShow ? View.GONE : View.VISIBLE);

        tvChoseSwitchOne.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvChoseSwitchTow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvChoseSwitchThree.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvChoseSwitchFour.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据按钮切换日模式界面
     */
    private void onClickItemVideoTime(int position) {
        // Guards against a position outside the weekday list; selection is keyed by the entity's
        // weekNumeral (position + 1), not by the position itself.
        if (null == weekList || weekList.size() <= position) {
            BCLLog.e("weekList == null || weekList.size() <= position");
            return;
        }
        WeekSelectEntity data = weekList.get(position);
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        if (mAdapter == null) {
            BCLLog.e("mAdapter == null");
            return;
        }
        mAdapter.setCurrentSelectWeek(data.getWeekNumeral());
        // Resubmitting the same list makes the adapter rebind so the new selection highlight
        // shows.
        mAdapter.setNewData(weekList);
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMLinkageDisarmTimePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_linkage_disarm_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        weekRecyclerView = findViewById(R.id.week_recyclerView);
        llSave = findViewById(R.id.ll_alarm_set_save);
        /** 计划一 */
        llChoseDateOne = findViewById(R.id.ll_chose_date_one);
        pbChoseDateOne = findViewById(R.id.pb_loading_one);
        tvChoseDateOneStart = findViewById(R.id.tv_chose_date_one_start);
        tvChoseDateOneEnd = findViewById(R.id.tv_chose_date_one_end);
        /** 计划二 */
        llChoseDateTow = findViewById(R.id.ll_chose_date_tow);
        pbChoseDateTow = findViewById(R.id.pb_loading_tow);
        tvChoseDateTowStart = findViewById(R.id.tv_chose_date_tow_start);
        tvChoseDateTowEnd = findViewById(R.id.tv_chose_date_tow_end);
        /** 计划三 */
        llChoseDateThree = findViewById(R.id.ll_chose_date_three);
        pbChoseDateThree = findViewById(R.id.pb_loading_three);
        tvChoseDateThreeStart = findViewById(R.id.tv_chose_date_three_start);
        tvChoseDateThreeEnd = findViewById(R.id.tv_chose_date_three_end);
        /** 计划四 */
        llChoseDateFour = findViewById(R.id.ll_chose_date_four);
        pbChoseDateFour = findViewById(R.id.pb_loading_four);
        tvChoseDateFourStart = findViewById(R.id.tv_chose_date_four_start);
        tvChoseDateFourEnd = findViewById(R.id.tv_chose_date_four_end);
        /** 显示时间段开关 */
        tvChoseSwitchOne = findViewById(R.id.tv_chose_date_switch_one);
        tvChoseSwitchTow = findViewById(R.id.tv_chose_date_switch_tow);
        tvChoseSwitchThree = findViewById(R.id.tv_chose_date_switch_three);
        tvChoseSwitchFour = findViewById(R.id.tv_chose_date_switch_four);

        barCharView = findViewById(R.id.bar_char_view);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_period_set));
        //初始化计划表
        setAllModeDate(currentWeek);
        //初始化图表
        setBarCharModeDate();

        //初始化星期列表
        weekList = new ArrayList<>();
        // The adapter wraps the same list instance that addWeekData fills below, so the entries
        // added after construction are what setNewData later binds.
        mAdapter = new DCMScheduleVideoWeekAdapter(this, weekList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        weekRecyclerView.setAdapter(mAdapter);
        // Each label becomes one grid cell in order. For example, the third label gets weekNumeral
        // 3 and sits at position 2, matching index 2 of videoBlockingParam.
        String[] weeks = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        for (int i = 0; i < weeks.length; i++) {
            addWeekData(weeks[i], (i + 1));
        }

        // Marks the launch day as selected when currentWeek falls inside the built list.
        if (weekList.size() > currentWeek) {
            WeekSelectEntity data = weekList.get(currentWeek);
            if (data != null) {
                mAdapter.setCurrentSelectWeek(data.getWeekNumeral());
            }
        }
        mAdapter.setNewData(weekList);
    }

    private void addWeekData(String content, int num) {
        WeekSelectEntity data = new WeekSelectEntity();
        data.setWeek(content);
        data.setWeekNumeral(num);
        if (weekList != null) {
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
    public void onBackPressed() {
        onClickBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each slot row passes its index and a localized title to the setting screen; save and
        // back route to their own handlers.
        if (id == R.id.btn_tb_left) {// 返回
            onClickBack();
        } else if (id == R.id.ll_chose_date_one) {// 第一个计划点击设置
            onClickChoseDate(CHOSE_DATE_ONE, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_one));
        } else if (id == R.id.ll_chose_date_tow) {//第二个计划点击设置
            onClickChoseDate(CHOSE_DATE_TOW, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_two));
        } else if (id == R.id.ll_chose_date_three) {//第三个计划点击设置
            onClickChoseDate(CHOSE_DATE_THREE, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_three));
        } else if (id == R.id.ll_chose_date_four) {//第四个计划点击设置
            onClickChoseDate(CHOSE_DATE_FOUR, BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_date_four));
        } else if (id == R.id.ll_alarm_set_save) {//点击保存
            onClickSetVideoBlock();
        }
    }

    /**
     * 保存设置信息
     */
    private void onClickSetVideoBlock() {
        // Save does nothing when no schedule was supplied; on success the presenter calls
        // setVideBlockSuccess.
        if (null != presenter && null != videoBlockingParam) {
            presenter.onClickSetVideoBlock(this.channelNum, this.cgiResponseOneKeyUndefend, this.videoBlockingParam);
        }
    }

    /**
     * 根据日模式和星期模式来设置日模式页面
     */
    public void setAllModeDate(int weekNum) {
        // currentWeek is updated before validation, so a day with no data still becomes the day
        // passed to the setting screen on the next slot tap.
        this.currentWeek = weekNum;
        if (null == this.videoBlockingParam || this.videoBlockingParam.size() <= weekNum) {
            BCLLog.e("videoBlockingParam == null || videoBlockingParam.length <= weekNum");
            return;
        }
        VideoBlockingParam videoBlockingParam = this.videoBlockingParam.get(weekNum);
        if (null == videoBlockingParam) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }
        ArrayList<VideoBlockingTimeInfo> recRule = videoBlockingParam.getDcmVideoBlockingTimeInfos();
        if (null == recRule) {
            BCLLog.e("recRule == null");
            return;
        }
        // Entries map by position to the four rows; null entries leave their row unchanged, and
        // entries beyond the fourth are ignored.
        for (int i = 0; i < recRule.size(); i++) {
            VideoBlockingTimeInfo recRuleItem = recRule.get(i);
            if (null == recRuleItem) {
                continue;
            }
            switch (i) {
                case 0: {// 第一个计划
                    setTimeSlot(tvChoseDateOneStart, recRuleItem.getStartTm());
                    setTimeSlot(tvChoseDateOneEnd, recRuleItem.getEndTm());
                    setChoseSwitch(tvChoseSwitchOne, recRuleItem.getEnable());
                    break;
                }
                case 1: {// 第二个计划
                    setTimeSlot(tvChoseDateTowStart, recRuleItem.getStartTm());
                    setTimeSlot(tvChoseDateTowEnd, recRuleItem.getEndTm());
                    setChoseSwitch(tvChoseSwitchTow, recRuleItem.getEnable());
                    break;
                }
                case 2: {// 第三个计划
                    setTimeSlot(tvChoseDateThreeStart, recRuleItem.getStartTm());
                    setTimeSlot(tvChoseDateThreeEnd, recRuleItem.getEndTm());
                    setChoseSwitch(tvChoseSwitchThree, recRuleItem.getEnable());
                    break;
                }
                case 3: {// 第四个计划
                    setTimeSlot(tvChoseDateFourStart, recRuleItem.getStartTm());
                    setTimeSlot(tvChoseDateFourEnd, recRuleItem.getEndTm());
                    setChoseSwitch(tvChoseSwitchFour, recRuleItem.getEnable());
                    break;
                }
            }
        }
    }

    private void setChoseSwitch(TextView tvChoseSwitchOne, int enable) {
        // Any nonzero enable value shows the "open" label; zero shows "close".
        tvChoseSwitchOne.setText(BCLStringUtils.getString(enable != 0 ? R.string.dcm_video_chose_switch_open : R.string.dcm_video_chose_switch_close));
    }

    /**
     * Converts the raw time value to display text through the presenter; if there is no presenter
     * or the result is empty, the previous text stays.
     */
    private void setTimeSlot(TextView tvChoseDateOneStart, int startTm) {
        if (presenter != null) {
            String s = presenter.timeChange(startTm);
            if (!TextUtils.isEmpty(s)) {
                tvChoseDateOneStart.setText(s);
            }
        }
    }

    /**
     * 点击设置时间段
     */
    private void onClickChoseDate(int choseDate, String title) {
        // Opens the slot editor with the whole working list plus the day and slot indices, using
        // request code 0. The edited list comes back through onActivityResult under the key
        // "videoBlockingParam", which differs from the "videoBlockingParams" key used here.
        ARouter.getInstance()
                .build("/torreza/DCMLinkageDisarmTimeSettingActivity")
                .withSerializable("videoBlockingParams", videoBlockingParam)
                .withInt("currentWeek", currentWeek)
                .withInt("choseDate", choseDate)
                .withString("title", title)
                .navigation(this, 0);
    }

    /**
     * 获取子标签页数据的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 with extras carrying the list is accepted; the new list replaces the
        // working copy, and both the slot rows for the current day and the chart are redrawn.
        if (data != null && resultCode == INTENT_TO_TIME_SETTING) {
            Bundle extras = data.getExtras();
            if (extras.containsKey("videoBlockingParam")) {
                videoBlockingParam = (ArrayList<VideoBlockingParam>) extras.getSerializable("videoBlockingParam");
                setAllModeDate(currentWeek);
                setBarCharModeDate();
            }
        }
    }

    /**
     * 点击返回按钮
     */
    private void onClickBack() {
        // Unsaved changes are detected by comparing the text form of the two lists. If either list
        // is missing, the screen closes without asking.
        JSONArray task_Array = arrayToJsonArray(videoBlockingParam);
        JSONArray record_Array = arrayToJsonArray(recordVideoBlockingParam);
        if (null == task_Array || null == record_Array) {
            BCLLog.e("task_Array == null || record_Array == null");
            finish();
            return;
        }
        String task = task_Array.toString();
        String record = record_Array.toString();
        // Equal text means nothing changed and the screen closes directly; otherwise a dialog
        // offers to abandon the edits, where confirming closes the screen and cancelling keeps it
        // open.
        if (task.equals(record)) {
            finish();
        } else {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    finish();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), BCLStringUtils.getString(R.string.dcm_abandon_modify), BCLStringUtils.getString(R.string.dcm_local_setting_cancel), BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
            assAlertDialog.show();
        }
    }

    /**
     * Wraps each element as is, so the JSON text of an element comes from its toString, and the
     * comparison in onClickBack depends on how VideoBlockingParam renders itself. Returns null for
     * a null list and an empty array for an empty one.
     */
    public JSONArray arrayToJsonArray(ArrayList<VideoBlockingParam> params) {
        JSONArray jsonArray;
        if (null == params) {
            BCLLog.e("array == null");
            return null;
        }
        jsonArray = new JSONArray();
        for (int i = 0; i < params.size(); i++) {
            jsonArray.put(params.get(i));
        }
        return jsonArray;
    }

    @Override
    public void setVideBlockSuccess() {
        // Called by the presenter after a successful save; hands the working schedule back to the
        // caller.
        finishResult();
    }

    @Override
    public void showToast(String msg) {
        // Empty or null messages are dropped instead of showing a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * 视频阻拦结果返回上一页
     */
    private void finishResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the saved schedule under "videoBlockingParam" together with result code
        // 3.
        bundle.putSerializable("videoBlockingParam", videoBlockingParam);
        intent.putExtras(bundle);
        setResult(SMART_TO_ARMED_TIME, intent);
        finish();// 关闭当前页面
    }

    /**
     * 设置动态图表
     */
    private void setBarCharModeDate() {
        // Draws the whole week from the working list, so it is called at load and after every
        // returned edit.
        barCharView.setBarCharInvalidate(videoBlockingParam);
    }
}
