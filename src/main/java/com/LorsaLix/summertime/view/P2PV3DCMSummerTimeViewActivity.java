package com.LorsaLix.summertime.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.SummerTimeParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Locale;

/**
 * Summer time (daylight saving) of a device. Opened from the system settings with "strProductId"
 * or from the playback time zone screen with "timeZone", "devId" and "selectType" (2: the device's
 * zone, 3: the custom zone). The device's rule is read from and written to the device's time zone
 * text, "CST+08:00:00DST01:00:00,M3.2.0/02:00:00,M11.1.0/02:00:00" (offset, then start and end
 * as month.week.weekday/time); the custom zone's rule is kept on the phone. A saved rule shows
 * again when the screen reopens.
 */
public class P2PV3DCMSummerTimeViewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "P2PV3DCMSummerTimeViewActivity";
    private static final int SELECT_TYPE_DEVICE = 2;
    private static final int SELECT_TYPE_CUSTOM = 3;
    private static final String[] OFFSETS = {"00:30:00", "01:00:00", "01:30:00", "02:00:00"};

    private RelativeLayout llBack;
    private TextView txtTitle;
    private CheckBox cbSummerTime;
    private RelativeLayout rlStartTime;
    private RelativeLayout rlEndTime;
    private RelativeLayout rlOffset;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvOffset;
    private LinearLayout llSave;

    private String devId;
    private String timeZone;
    private int selectType;
    private TDEasyDevice easyDevice;

    /**
     * The rule being edited; its start and end hours are "HH:mm:ss" and the offset is one of
     * OFFSETS.
     */
    private SummerTimeParamBean summerTime = new SummerTimeParamBean();
    /**
     * The device's zone without its summer time part, e.g. "CST+08:00:00".
     */
    private String baseZone;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String strProductId = intent.getStringExtra("strProductId");
        devId = TextUtils.isEmpty(strProductId) ? intent.getStringExtra("devId") : strProductId;
        timeZone = intent.getStringExtra("timeZone");
        selectType = intent.getIntExtra("selectType", SELECT_TYPE_DEVICE);
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
        rlOffset.setOnClickListener(this);
        llSave.setOnClickListener(this);
        cbSummerTime.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_summer_time;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        cbSummerTime = findViewById(R.id.cb_summer_time);
        rlStartTime = findViewById(R.id.rl_summer_start_time);
        rlEndTime = findViewById(R.id.rl_summer_end_time);
        rlOffset = findViewById(R.id.rl_summer_offset);
        tvStartTime = findViewById(R.id.tv_summer_start_time);
        tvEndTime = findViewById(R.id.tv_summer_end_time);
        tvOffset = findViewById(R.id.tv_summer_offset);
        llSave = findViewById(R.id.ll_summer_save);
    }

    @Override
    protected void loadData() {
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_summer_time));
        setDefaultRule(summerTime);
        if (selectType == SELECT_TYPE_CUSTOM) {
            SummerTimeParamBean stored = TimeZomeUtil.getCustomTimeZone(this, devId);
            if (stored != null && stored.getStartMonth() > 0) {
                summerTime = stored;
            }
            showRule();
            return;
        }
        showRule();
        if (!TextUtils.isEmpty(devId)) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        }
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
                hiddenProgressDialog();
                if (cgiTimeRequestBean != null) {
                    parseDeviceZone(cgiTimeRequestBean.getTimeZone());
                }
                showRule();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    protected void onDetach() {
        easyDevice = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.cb_summer_time) {
            summerTime.setChecked(cbSummerTime.isChecked());
            showRule();
        } else if (id == R.id.rl_summer_start_time) {
            showRuleDialog(true);
        } else if (id == R.id.rl_summer_end_time) {
            showRuleDialog(false);
        } else if (id == R.id.rl_summer_offset) {
            showOffsetDialog();
        } else if (id == R.id.ll_summer_save) {
            save();
        }
    }

    private static void setDefaultRule(SummerTimeParamBean bean) {
        bean.setStartMonth(3);
        bean.setStartWeek(2);
        bean.setStartDate(0);
        bean.setStartHour("02:00:00");
        bean.setEndMonth(11);
        bean.setEndWeek(1);
        bean.setEndDate(0);
        bean.setEndHour("02:00:00");
        bean.setOffSetTime(OFFSETS[1]);
    }

    /**
     * Reads "zoneDSToffset,Mm.w.d/hh:mm:ss,Mm.w.d/hh:mm:ss"; a zone without "DST" has summer time
     * off.
     */
    private void parseDeviceZone(String zone) {
        if (TextUtils.isEmpty(zone)) {
            return;
        }
        int dst = zone.indexOf("DST");
        if (dst < 0) {
            baseZone = zone;
            summerTime.setChecked(false);
            return;
        }
        baseZone = zone.substring(0, dst);
        String[] parts = zone.substring(dst + 3).split(",");
        if (parts.length < 3) {
            summerTime.setChecked(false);
            return;
        }
        summerTime.setOffSetTime(parts[0]);
        boolean ok = parseRulePart(parts[1], true) && parseRulePart(parts[2], false);
        summerTime.setChecked(ok);
    }

    private boolean parseRulePart(String part, boolean start) {
        try {
            String[] dateAndTime = part.trim().split("/");
            String[] mwd = dateAndTime[0].replace("M", "").split("\\.");
            int month = Integer.parseInt(mwd[0]);
            int week = Integer.parseInt(mwd[1]);
            int day = Integer.parseInt(mwd[2]);
            String hour = dateAndTime.length > 1 ? dateAndTime[1] : "02:00:00";
            if (start) {
                summerTime.setStartMonth(month);
                summerTime.setStartWeek(week);
                summerTime.setStartDate(day);
                summerTime.setStartHour(hour);
            } else {
                summerTime.setEndMonth(month);
                summerTime.setEndWeek(week);
                summerTime.setEndDate(day);
                summerTime.setEndHour(hour);
            }
            return true;
        } catch (RuntimeException e) {
            BCLLog.e(TAG, "bad summer time rule " + part);
            return false;
        }
    }

    private String devicePart(int month, int week, int day, String hour) {
        return "M" + month + "." + week + "." + day + "/" + (TextUtils.isEmpty(hour) ? "02:00:00" : hour);
    }

    /**
     * The device zone of a "GMT+08:00" label, as the device writes it ("CST+08:00:00").
     */
    private static String zoneOfLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return "CST+00:00:00";
        }
        String zone = label.trim().replace("GMT", "CST").replace("UTC", "CST");
        if (!zone.startsWith("CST")) {
            zone = "CST" + zone;
        }
        if (zone.split(":").length == 2) {
            zone = zone + ":00";
        }
        return zone;
    }

    private void showRule() {
        cbSummerTime.setChecked(summerTime.getChecked());
        tvStartTime.setText(ruleText(summerTime.getStartMonth(), summerTime.getStartWeek(), summerTime.getStartDate(), summerTime.getStartHour()));
        tvEndTime.setText(ruleText(summerTime.getEndMonth(), summerTime.getEndWeek(), summerTime.getEndDate(), summerTime.getEndHour()));
        tvOffset.setText(offsetMinutes(summerTime.getOffSetTime()) + " min");
        int visibility = summerTime.getChecked() ? View.VISIBLE : View.GONE;
        rlStartTime.setVisibility(visibility);
        rlEndTime.setVisibility(visibility);
        rlOffset.setVisibility(visibility);
    }

    /**
     * "M3 W2 D0 02:00": month, week of the month (5 is the last), weekday (0 is Sunday), time.
     */
    private static String ruleText(int month, int week, int day, String hour) {
        String time = TextUtils.isEmpty(hour) ? "02:00" : (hour.length() >= 5 ? hour.substring(0, 5) : hour);
        return String.format(Locale.US, "M%d W%d D%d %s", month, week, day, time);
    }

    private static int offsetMinutes(String offset) {
        for (int i = 0; i < OFFSETS.length; i++) {
            if (OFFSETS[i].equals(offset)) {
                return (i + 1) * 30;
            }
        }
        return 60;
    }

    private void showOffsetDialog() {
        final Dialog dialog = new Dialog(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < OFFSETS.length; i++) {
            final String value = OFFSETS[i];
            TextView item = new TextView(this);
            item.setText(((i + 1) * 30) + " min");
            item.setGravity(Gravity.CENTER);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    summerTime.setOffSetTime(value);
                    dialog.dismiss();
                    showRule();
                }
            });
            root.addView(item);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Month, week of the month, weekday and hour of the start or the end of summer time.
     */
    private void showRuleDialog(final boolean start) {
        final Dialog dialog = new Dialog(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout pickers = new LinearLayout(this);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        String hourText = start ? summerTime.getStartHour() : summerTime.getEndHour();
        int hourValue = 2;
        try {
            hourValue = Integer.parseInt(hourText.substring(0, 2));
        } catch (RuntimeException ignored) {
        }
        final NumberPicker month = picker(1, 12, start ? summerTime.getStartMonth() : summerTime.getEndMonth());
        final NumberPicker week = picker(1, 5, start ? summerTime.getStartWeek() : summerTime.getEndWeek());
        final NumberPicker day = picker(0, 6, start ? summerTime.getStartDate() : summerTime.getEndDate());
        final NumberPicker hour = picker(0, 23, hourValue);
        pickers.addView(month);
        pickers.addView(week);
        pickers.addView(day);
        pickers.addView(hour);
        root.addView(pickers);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = String.format(Locale.US, "%02d:00:00", hour.getValue());
                if (start) {
                    summerTime.setStartMonth(month.getValue());
                    summerTime.setStartWeek(week.getValue());
                    summerTime.setStartDate(day.getValue());
                    summerTime.setStartHour(time);
                } else {
                    summerTime.setEndMonth(month.getValue());
                    summerTime.setEndWeek(week.getValue());
                    summerTime.setEndDate(day.getValue());
                    summerTime.setEndHour(time);
                }
                dialog.dismiss();
                showRule();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(this);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }

    private void save() {
        summerTime.setChecked(cbSummerTime.isChecked());
        if (summerTime.getChecked() && summerTime.getStartMonth() == summerTime.getEndMonth()
                && summerTime.getStartWeek() == summerTime.getEndWeek() && summerTime.getStartDate() == summerTime.getEndDate()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_filemanage_time_error));
            return;
        }
        if (selectType == SELECT_TYPE_CUSTOM) {
            summerTime.setTimeZone(timeZone);
            TimeZomeUtil.setCustomTimeZone(this, summerTime, devId);
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (easyDevice == null || (TextUtils.isEmpty(baseZone) && TextUtils.isEmpty(timeZone))) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            return;
        }
        String zone = TextUtils.isEmpty(baseZone) ? zoneOfLabel(timeZone) : baseZone;
        if (summerTime.getChecked()) {
            zone = zone + "DST" + summerTime.getOffSetTime()
                    + "," + devicePart(summerTime.getStartMonth(), summerTime.getStartWeek(), summerTime.getStartDate(), summerTime.getStartHour())
                    + "," + devicePart(summerTime.getEndMonth(), summerTime.getEndWeek(), summerTime.getEndDate(), summerTime.getEndHour());
        }
        CGITimeRequestBean request = new CGITimeRequestBean();
        request.setTimeZone(zone);
        showMyProgressDialog();
        easyDevice.setSummTimeInfo(request, new TDSDKListener.TDSetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGIResponseStatusBean responseStatusBean) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }
}
