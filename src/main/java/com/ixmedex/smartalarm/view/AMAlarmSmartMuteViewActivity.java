/*
 * Reads and writes the device's smart-mute settings: an on/off switch, how many alarms in a row
 * trigger the mute, and how many minutes it stays silent. initView shows defaults and loadData
 * replaces them with the device's SmartMute. Taps edit that object in place, with showSmartMute
 * redrawing it and chooseValue picking values. saveSmartMute sends the object and closes the
 * screen on success. savedEnable tracks what the device last confirmed, and onClickBack reports it
 * to the caller.
 */
package com.ixmedex.smartalarm.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.ixmedex.R;
import com.ixmedex.databinding.ActivitySmartMuteBinding;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 智能免打扰: after the alarm fires the given number of times in a row, the device stays silent for
 * the given minutes. Extras: StrProductId, ChannelNum. The caller gets result code 54
 * (INTENT_TO_MUTE_RESULT) with the saved switch state as boolean "MuteEnable".
 */
public class AMAlarmSmartMuteViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code the caller receives instead of RESULT_OK.
     */
    private static final int INTENT_TO_MUTE_RESULT = 54;
    /**
     * Choices offered for the number of alarms in a row.
     */
    private static final int[] TRIGGER_TIMES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Choices offered for the silent time, in minutes.
     */
    private static final int[] SILENT_MINUTES = {1, 5, 10, 15, 30, 60};

    private ActivitySmartMuteBinding binding;
    private String strProductId;
    private int channelNum;
    private TDEasyDevice easyDevice;
    /**
     * Edited in place by the switch and the pickers; replaced by the device's object when the read
     * succeeds.
     */
    private SmartMute smartMute = new SmartMute();
    /**
     * What the device holds, reported back when the screen closes.
     */
    private boolean savedEnable;

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", 1);
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_mute;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ViewGroup content = findViewById(android.R.id.content);
        binding = ActivitySmartMuteBinding.bind(content.getChildAt(0));
        binding.smartMuteTitle.textTitle.setText(BCLStringUtils.getString(R.string.am_smart_mute));
        // Defaults shown before the device answers: index 2 is 3 alarms in a row and index 1 is 5
        // minutes. They stay if the read fails.
        smartMute.setContinuity(TRIGGER_TIMES[2]);
        smartMute.setMutetime(SILENT_MINUTES[1]);
        showSmartMute();
    }

    @Override
    protected void addListener() {
        binding.smartMuteTitle.llBack.setOnClickListener(this);
        binding.rlSmartMute.setOnClickListener(this);
        binding.rlTiggerTimes.setOnClickListener(this);
        binding.rlSilentTime.setOnClickListener(this);
        binding.txtSure.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Without a device the defaults remain on screen; save checks for the device again.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.getMuteInfo(new TDSDKListener.TDGetMuteObjectCallBack() {
            @Override
            public void onSuccess(SmartMute mute) {
                hiddenProgressDialog();
                // A null reply keeps the defaults and leaves savedEnable false.
                if (mute != null) {
                    smartMute = mute;
                    savedEnable = mute.isEnable();
                }
                showSmartMute();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_alarm_param_failed) + "(" + errorCode + ")");
            }
        });
    }

    @Override
    protected void onDetach() {

    }

    private void showSmartMute() {
        binding.stSmartMute.setChecked(smartMute.isEnable());
        // The count and time rows are hidden while mute is off.
        binding.llSmartMute.setVisibility(smartMute.isEnable() ? View.VISIBLE : View.GONE);
        binding.tvTriggerTimes.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.am_smart_mute_trigger_times_value), smartMute.getContinuity()));
        binding.tvSilentTime.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.am_smart_mute_silent_time_value), smartMute.getMutetime()));
    }

    @Override
    public void onClick(View v) {
        if (v == binding.smartMuteTitle.llBack) {
            onClickBack();
        } else if (v == binding.rlSmartMute) {
            // Only the local object changes; savedEnable and the device stay as they were until a
            // save succeeds.
            smartMute.setEnable(!smartMute.isEnable());
            showSmartMute();
        } else if (v == binding.rlTiggerTimes) {
            chooseValue(true);
        } else if (v == binding.rlSilentTime) {
            chooseValue(false);
        } else if (v == binding.txtSure) {
            saveSmartMute();
        }
    }

    private void chooseValue(final boolean triggerTimes) {
        final int[] values = triggerTimes ? TRIGGER_TIMES : SILENT_MINUTES;
        // Labels use the same format strings as the summary rows, so a choice reads the same in
        // both places.
        String format = BCLStringUtils.getString(triggerTimes ? R.string.am_smart_mute_trigger_times_value : R.string.am_smart_mute_silent_time_value);
        String[] items = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = BCLStringUtils.format(format, values[i]);
        }
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> {
                    if (triggerTimes) {
                        // which is the index of the tapped row, the same position in values.
                        smartMute.setContinuity(values[which]);
                    } else {
                        smartMute.setMutetime(values[which]);
                    }
                    showSmartMute();
                })
                .show();
    }

    private void saveSmartMute() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }
        showMyProgressDialog();
        easyDevice.setMuteInfo(smartMute, new TDSDKListener.TDSetMuteObjectCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                hiddenProgressDialog();
                // A false reply keeps the screen open with the edits, so the user can try again.
                if (!isSuccess) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail));
                    return;
                }
                // savedEnable follows the device only after the device confirms.
                savedEnable = smartMute.isEnable();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                onClickBack();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_alarm_setting_fail) + "(" + errorCode + ")");
            }
        });
    }

    private void onClickBack() {
        Intent intent = new Intent();
        // Reports the last confirmed state, so leaving without saving gives the caller what the
        // device held.
        intent.putExtra("MuteEnable", savedEnable);
        setResult(INTENT_TO_MUTE_RESULT, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hardware back also reports through onClickBack.
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
