/*
 * Edits one channel's video-blocking schedule. A seven-day grid picks a day, four rows show that
 * day's time slots with start, end and on/off state, and a bar chart draws the whole week. The
 * list arrives in the launching intent. Each slot row opens a separate setting screen, which hands
 * back a replacement list that is then redrawn. Save passes the list to the presenter, which on
 * success calls finishResult to return it to the caller. Back compares the edited list with the
 * list as received and asks before discarding changes.
 */
package com.LorsaLix.videoblock.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoTimeContract;
import com.LorsaLix.videoblock.presenter.P2PV3DCMVideoTimePresenter;
import com.LorsaLix.videoblock.widght.P2PV3DCMBarChartView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import com.LorsaLix.schedulevideo.adapter.P2PV3DCMScheduleVideoWeekAdapter;

public class P2PV3DCMVideoTimeActivity extends BaseActivity implements P2PV3DCMVideoTimeContract.DCMVideoTimeView, View.OnClickListener {

    private P2PV3DCMVideoTimePresenter presenter;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llSave;
    private LinearLayout llChoseDateOne;
    private LinearLayout llChoseDateTow;
    private LinearLayout llChoseDateThree;
    private LinearLayout llChoseDateFour;
    private TextView tvChoseSwitchOne;
    private TextView tvChoseSwitchTow;
    private TextView tvChoseSwitchThree;
    private TextView tvChoseSwitchFour;
    private TextView tvChoseDateOneStart;
    private TextView tvChoseDateOneEnd;
    private TextView tvChoseDateTowStart;
    private TextView tvChoseDateTowEnd;
    private TextView tvChoseDateThreeStart;
    private TextView tvChoseDateThreeEnd;
    private TextView tvChoseDateFourStart;
    private TextView tvChoseDateFourEnd;
    private ProgressBar pbChoseDateOne;
    private ProgressBar pbChoseDateTow;
    private ProgressBar pbChoseDateThree;
    private ProgressBar pbChoseDateFour;
    /**
     * Slot indices 0 to 3: positions in a day's time-info list, and the value sent as choseDate to
     * the setting screen.
     */
    private final int CHOSE_DATE_ONE = 0;
    private final int CHOSE_DATE_TOW = 1;
    private final int CHOSE_DATE_THREE = 2;
    private final int CHOSE_DATE_FOUR = 3;
    /**
     * Index of the shown day in both videoBlockingParam and weekList; stays -1 when the intent
     * carries no currentWeek.
     */
    private int currentWeek = -1;
    /**
     * Working list with one entry per day; it is replaced as a whole when the setting screen
     * returns.
     */
    private ArrayList<VideoBlockingParam> videoBlockingParam = null;
    /**
     * List as received from the intent. It starts as the same reference as videoBlockingParam and
     * keeps the received list once that field is replaced, so onClickBack can detect edits.
     */
    private ArrayList<VideoBlockingParam> recordVideoBlockingParam = null;
    /**
     * Result code the setting screen uses when it returns an edited list.
     */
    private final int INTENT_TO_TIME_SETTING = 2;
    /**
     * Result code this screen sets when it returns the saved list to its caller.
     */
    private final int SMART_TO_ARMED_TIME = 3;
    private AssAlertDialog assAlertDialog;
    private RecyclerView weekRecyclerView;
    private P2PV3DCMScheduleVideoWeekAdapter mAdapter;
    private ArrayList<WeekSelectEntity> weekList;
    private P2PV3DCMBarChartView barCharView;
    private Handler handler;
    private int channelNum;
    private String hostId;

    @Override
    protected void initVariables() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                // Without this extra both lists stay null, so no slot rows are filled and both
                // save and back do nothing.
                if (bundle.containsKey("videoBlockingParams")) {
                    videoBlockingParam = (ArrayList<VideoBlockingParam>) bundle.getSerializable("videoBlockingParams");
                    recordVideoBlockingParam = videoBlockingParam;
                }

                if (bundle.containsKey("currentWeek")) {
                    currentWeek = bundle.getInt("currentWeek");
                }

                if (bundle.containsKey("channelNum")){
                    channelNum = bundle.getInt("channelNum");
                }

                if (bundle.containsKey("hostId")){
                    hostId = bundle.getString("hostId");
                }
            }
        }

        // presenter is created in initPresenter, so the device is looked up only if that has
        // already run; otherwise save has no device to send to.
        if (presenter != null){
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
        // Both calls are needed: the first refreshes the slot rows after a short delay, and the
        // second moves the grid highlight at once. The adapter position is used directly as the
        // day index.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onClickItemDelayedVideoTime(position);
            onClickItemVideoTime(position);
        });
    }

    /**
     * Swaps the on/off labels for spinners, then after 500 ms restores them and fills the rows for
     * the tapped day. Each quick tap posts its own refresh, and the last one posted runs last.
     */
    private void onClickItemDelayedVideoTime(final int position) {
        if (handler == null){
            // Created lazily from a click handler on the main thread, so its delayed runnable also
            // runs there.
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
     * true shows the four on/off labels and hides the spinners; false does the reverse.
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

        // The adapter tracks the selection by weekNumeral (1 to 7), not by list index; setting the
        // data again redraws the highlight.
        mAdapter.setCurrentSelectWeek(data.getWeekNumeral());
        mAdapter.setNewData(weekList);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMVideoTimePresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_video_chose_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        weekRecyclerView = findViewById(R.id.week_recyclerView);
        llSave = findViewById(R.id.ll_alarm_set_save);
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
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_vodeo_shield_time));
        // The slot rows and the chart are filled before the grid exists, because they read only
        // videoBlockingParam.
        setAllModeDate(currentWeek);
        setBarCharModeDate();
        weekList = new ArrayList<WeekSelectEntity>();
        mAdapter = new P2PV3DCMScheduleVideoWeekAdapter(this, weekList);
        // Seven columns, one per day of the week array.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        weekRecyclerView.setAdapter(mAdapter);
        String[] weekArray = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        for (int i = 0; i < weekArray.length; i++) {
            String weekStr = weekArray[i];
            // weekNumeral is 1-based, so list index 0 holds numeral 1.
            addWeekData(weekStr,(i + 1));
        }

        // Highlights the day received as currentWeek, whose numeral is that index plus one.
        if (weekList.size() > currentWeek) {
            WeekSelectEntity weekSelectEntity = weekList.get(currentWeek);
            if (weekSelectEntity != null) {
                mAdapter.setCurrentSelectWeek(weekSelectEntity.getWeekNumeral());
            }
        }

        mAdapter.setNewData(weekList);
    }

    private void addWeekData(String weekStr, int weekNumeral) {
        WeekSelectEntity weekSelectEntity = new WeekSelectEntity();
        weekSelectEntity.setWeek(weekStr);
        weekSelectEntity.setWeekNumeral(weekNumeral);
        if (weekList != null) {
            weekList.add(weekSelectEntity);
        }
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
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.ll_chose_date_one) {
            onClickChoseDate(CHOSE_DATE_ONE, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_one));
        } else if (id == R.id.ll_chose_date_tow) {
            onClickChoseDate(CHOSE_DATE_TOW, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_two));
        } else if (id == R.id.ll_chose_date_three) {
            onClickChoseDate(CHOSE_DATE_THREE, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_three));
        } else if (id == R.id.ll_chose_date_four) {
            onClickChoseDate(CHOSE_DATE_FOUR, BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_date_four));
        } else if (id == R.id.ll_alarm_set_save) {
            onClickSetVideoBlock();
        }
    }

    /**
     * Sends the whole week list for channelNum; does nothing if there is no list.
     */
    private void onClickSetVideoBlock() {
        if (presenter != null){
            if (videoBlockingParam != null){
                presenter.onClickSetVideoBlock(channelNum, videoBlockingParam);
            }
        }
    }

    /**
     * Records weekNum as the shown day even when it returns early, so a later slot tap opens the
     * setting screen for that day. Rows are filled only for the first four entries. A null entry
     * or a shorter list leaves the remaining rows showing the previous day's text.
     */
    public void setAllModeDate(int weekNum) {
        currentWeek = weekNum;
        if (videoBlockingParam == null || videoBlockingParam.size() <= weekNum) {
            BCLLog.e("videoBlockingParam == null || videoBlockingParam.length <= weekNum");
            return;
        }

        VideoBlockingParam videoBlockingParam = this.videoBlockingParam.get(weekNum);
        if (videoBlockingParam == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }

        ArrayList<VideoBlockingTimeInfo> recRule = videoBlockingParam.getDcmVideoBlockingTimeInfos();
        if (recRule == null) {
            BCLLog.e("recRule == null");
            return;
        }

        for (int i = 0; i < recRule.size(); i++) {
            VideoBlockingTimeInfo data = recRule.get(i);
            if (data != null) {
                switch (i) {
                    case CHOSE_DATE_ONE:
                        setTimeSlot(tvChoseDateOneStart, data.getStartTm());
                        setTimeSlot(tvChoseDateOneEnd, data.getEndTm());
                        setChoseSwitch(tvChoseSwitchOne, data.getEnable());
                        break;
                    case CHOSE_DATE_TOW:
                        setTimeSlot(tvChoseDateTowStart, data.getStartTm());
                        setTimeSlot(tvChoseDateTowEnd, data.getEndTm());
                        setChoseSwitch(tvChoseSwitchTow, data.getEnable());
                        break;
                    case CHOSE_DATE_THREE:
                        setTimeSlot(tvChoseDateThreeStart, data.getStartTm());
                        setTimeSlot(tvChoseDateThreeEnd, data.getEndTm());
                        setChoseSwitch(tvChoseSwitchThree, data.getEnable());
                        break;
                    case CHOSE_DATE_FOUR:
                        setTimeSlot(tvChoseDateFourStart, data.getStartTm());
                        setTimeSlot(tvChoseDateFourEnd, data.getEndTm());
                        setChoseSwitch(tvChoseSwitchFour, data.getEnable());
                        break;
                }
            }
        }
    }

    private void setChoseSwitch(TextView tv, int recEnable) {
        // 0 shows the closed text; any other value shows the open text.
        tv.setText(BCLStringUtils.getString(recEnable == 0 ? R.string.p2pv3_dcm_video_chose_switch_close : R.string.p2pv3_dcm_video_chose_switch_open));
    }

    /**
     * time is seconds after midnight, formatted by the presenter as HH:mm; empty text leaves the
     * view unchanged.
     */
    private void setTimeSlot(TextView tv, int time) {
        if (presenter == null) {
            return;
        }

        String timeStr = presenter.timeChange(time);
        if (!TextUtils.isEmpty(timeStr)) {
            tv.setText(timeStr);
        }
    }

    private void onClickChoseDate(int mode, String date) {
        // Launches the setting screen with request code 0 and the current day and slot. Its answer
        // is handled in onActivityResult by result code, not by request code.
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMVideoTimeSettingActivity")
                .withSerializable("videoBlockingParams", videoBlockingParam)
                .withInt("currentWeek", currentWeek)
                .withInt("choseDate", mode)
                .withString("title", date)
                .navigation(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The returned list comes under the singular key videoBlockingParam, not the plural
            // key used at launch. The rows for the same day and the chart are redrawn, while
            // recordVideoBlockingParam keeps the received list.
            if (resultCode == INTENT_TO_TIME_SETTING) {
                Bundle extras = data.getExtras();
                if (extras.containsKey("videoBlockingParam")) {
                    videoBlockingParam = (ArrayList<VideoBlockingParam>) extras.getSerializable("videoBlockingParam");
                    setAllModeDate(currentWeek);
                    setBarCharModeDate();
                }
            }
        }
    }

    private void onClickBack() {
        final JSONArray task_Array = arrayToJsonArray(videoBlockingParam); // 界面修改数据
        final JSONArray record_Array = arrayToJsonArray(recordVideoBlockingParam); // 记录已保存数据
        // If either list is missing, back leaves the screen open.
        if (task_Array == null || record_Array == null) {
            BCLLog.e("task_Array == null || record_Array == null");
            return;
        }

        // The lists are compared by the text of JSON arrays built from them, so equality follows
        // each entry's string form. Equal lists close at once; otherwise a dialog asks whether to
        // abandon the changes.
        if (task_Array.toString().equals(record_Array.toString())) {
            finish();
        } else {
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    assAlertDialog.dismiss();
                    // Leaves without setting a result, so the caller keeps its old list.
                    finish();
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_abandon_modify), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
            assAlertDialog.show();
        }
    }

    /**
     * Returns null for a null list, which onClickBack treats as nothing to compare.
     */
    public JSONArray arrayToJsonArray(ArrayList<VideoBlockingParam> array) {
        if (array == null) {
            BCLLog.e("array == null");
            return null;
        }

        JSONArray arr = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            arr.put(array.get(i));
        }

        return arr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through the same unsaved-change check as the toolbar button;
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setVideBlockSuccess() {
        finishResult();
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Hands the saved list back under the key videoBlockingParam, with result code
     * SMART_TO_ARMED_TIME (3).
     */
    private void finishResult(){
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("videoBlockingParam", videoBlockingParam);
        mIntent.putExtras(mBundle);
        setResult(SMART_TO_ARMED_TIME, mIntent);
        finish();
    }

    private void setBarCharModeDate() {
        // Redraws the chart from the whole week list, so it must run again whenever
        // videoBlockingParam is replaced.
        barCharView.setBarCharInvalidate(videoBlockingParam);
    }
}
