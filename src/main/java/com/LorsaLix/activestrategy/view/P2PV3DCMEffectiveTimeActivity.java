/*
 * Shows and edits the weekly schedule of one strategy on one channel of the device found by
 * product ID. blocks holds at most one TimeBlock per weekday. loadData draws the rows, fetches the
 * schedule into blocks and redraws. A tap on a row either disables that day's enabled range or
 * opens a time picker whose result replaces the day's block, and every change redraws all rows.
 * save sends only the enabled days and closes once the device confirms.
 */
package com.LorsaLix.activestrategy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * When an active strategy is in force, opened from the policy screen with "ChannelNum",
 * "StrProductId" and "strategyIndex": one time range per weekday (day 1 is the first row of the
 * week names), read from and saved to the device. Tapping a day picks its range; tapping it while
 * set clears it.
 */
public class P2PV3DCMEffectiveTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the number of rows and of slots in blocks; day numbers from the device must be 1 to
     * 7.
     */
    private static final int DAYS = 7;

    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llDays;
    private TextView tvSave;

    /**
     * These defaults match the intent defaults used when an extra is missing.
     */
    private int channelNum = 1;
    private String strProductId;
    /**
     * This is passed unchanged to both device calls, including -1 when no index was given.
     */
    private int strategyIndex = -1;
    private TDEasyDevice easyDevice;
    /**
     * Slot i holds day i + 1, and null means that day has no range yet.
     */
    private final CGIScheduleRequestBean.TimeBlock[] blocks = new CGIScheduleRequestBean.TimeBlock[DAYS];

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        channelNum = intent.getIntExtra("ChannelNum", 1);
        strProductId = intent.getStringExtra("StrProductId");
        strategyIndex = intent.getIntExtra("strategyIndex", -1);
        if (strProductId != null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_effective_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        llDays = findViewById(R.id.ll_effective_time_days);
        tvSave = findViewById(R.id.tv_save);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strategy_config));
        // Rows are drawn before the fetch, all showing "--", so the list appears while the device
        // answers and also when there is no device.
        showDays();
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getEffectiveTime(channelNum, strategyIndex, new TDSDKListener.TDGetEffectiveTimeCallBack() {
            @Override
            public void onSuccess(CGIScheduleRequestBean scheduleBean) {
                hiddenProgressDialog();
                if (scheduleBean != null && scheduleBean.getTimeBlockList() != null) {
                    for (CGIScheduleRequestBean.TimeBlock block : scheduleBean.getTimeBlockList()) {
                        // Null entries and days outside 1..7 are dropped. A later block for the
                        // same day overwrites an earlier one. For example, day 3 goes to
                        // blocks[2].
                        if (block != null && block.getDayOfWeek() >= 1 && block.getDayOfWeek() <= DAYS) {
                            blocks[block.getDayOfWeek() - 1] = block;
                        }
                    }
                }
                showDays();
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    protected void onDetach() {
        // Once the device is dropped, a later save shows the failure toast instead of sending
        // anything.
        easyDevice = null;
    }

    private void showDays() {
        String[] weeks = BCLStringUtils.getStringArray(R.array.dcm_bar_chart_week_array);
        llDays.removeAllViews();
        // This converts 16 dp to pixels; at density 2.0 it is 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DAYS; i++) {
            final int day = i;
            TextView row = new TextView(this);
            row.setPadding(padding, padding, padding, padding);
            // The day number is used as the name when the week array is missing or too short.
            String name = weeks != null && weeks.length > i ? weeks[i] : String.valueOf(i + 1);
            CGIScheduleRequestBean.TimeBlock block = blocks[i];
            // A day with no block, no range or a disabled range shows "--". Otherwise the first
            // five characters of each time are shown: "08:30:00" becomes "08:30", giving "name
            // 08:30 - 17:00".
            String range = block == null || block.getTimeRange() == null || !block.getTimeRange().isEnabledTimeRange()
                    ? "--" : shortTime(block.getTimeRange().getBeginTime()) + " - " + shortTime(block.getTimeRange().getEndTime());
            row.setText(name + "    " + range);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDay(day);
                }
            });
            llDays.addView(row);
        }
    }

    private static String shortTime(String time) {
        // A null time gives an empty string, and a time shorter than five characters is returned
        // unchanged.
        return time == null ? "" : (time.length() >= 5 ? time.substring(0, 5) : time);
    }

    private void onClickDay(final int day) {
        CGIScheduleRequestBean.TimeBlock block = blocks[day];
        // An enabled day is only disabled, not removed. The block stays in blocks, its row shows
        // "--", and save leaves it out.
        if (block != null && block.getTimeRange() != null && block.getTimeRange().isEnabledTimeRange()) {
            block.getTimeRange().setEnabledTimeRange(false);
            showDays();
            return;
        }
        // The picker is limited to 00:00 through 23:59 in HH:mm form.
        P2PV3DCMEffectiveTimeManager manager = new P2PV3DCMEffectiveTimeManager(this, null, "00:00", "23:59", "HH:mm");
        manager.setTimeSelectDelegate(new P2PV3DCMEffectiveTimeManager.TimeSelectDelegate() {
            @Override
            public void onClickSelectSure(long startTime, long endTime) {
                // An end equal to or before the start is rejected with a toast, and the day keeps
                // its previous state.
                if (endTime <= startTime) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
                    return;
                }
                // Seconds are fixed at 00, and the millis are formatted in the default time zone.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:00", Locale.US);
                CGIScheduleRequestBean.TimeBlock.TimeRange range = new CGIScheduleRequestBean.TimeBlock.TimeRange();
                range.setEnabledTimeRange(true);
                range.setBeginTime(format.format(new Date(startTime)));
                range.setEndTime(format.format(new Date(endTime)));
                CGIScheduleRequestBean.TimeBlock newBlock = new CGIScheduleRequestBean.TimeBlock();
                // Adding 1 converts the slot index back to the device's day numbering.
                newBlock.setDayOfWeek(day + 1);
                newBlock.setTimeRange(range);
                blocks[day] = newBlock;
                showDays();
            }
        });
        manager.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.tv_save) {
            save();
        }
    }

    private void save() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        ArrayList<CGIScheduleRequestBean.TimeBlock> list = new ArrayList<>();
        // Empty and disabled days are left out, so a cleared day disappears from the saved
        // schedule, and an all-cleared week sends an empty list.
        for (CGIScheduleRequestBean.TimeBlock block : blocks) {
            if (block != null && block.getTimeRange() != null && block.getTimeRange().isEnabledTimeRange()) {
                list.add(block);
            }
        }
        CGIScheduleRequestBean request = new CGIScheduleRequestBean();
        request.setTimeBlockList(list);
        showMyProgressDialog();
        // The screen closes only on success. On error it stays open with the edits kept, so the
        // user can save again.
        easyDevice.saveEffectiveTime(channelNum, strategyIndex, request, new TDSDKListener.TDSetEffectiveTimeCallBack() {
            @Override
            public void onSuccess(CGIResponseStatusBean scheduleBean) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                finish();
            }

            @Override
            public void onError(int iErrorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
}
