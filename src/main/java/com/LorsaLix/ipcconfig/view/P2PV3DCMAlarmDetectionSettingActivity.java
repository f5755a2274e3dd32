/*
 * Runs the alarm detection settings screen for one device channel, where the user picks an alarm
 * silent interval and an alarm recording length from bottom select dialogs. The host id, channel
 * and a CGIDevicePirParamBean come in through the launching Intent. loadData asks the presenter to
 * bind the device and fetch the silent interval, and the presenter pushes results back through
 * updateDevicePirParam and the two display-update methods. Each dialog builds its options from the
 * bean's ranges. A confirmed choice writes the value into the bean and hands the bean to the
 * presenter to save.
 */
package com.LorsaLix.ipcconfig.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMAlarmDetectionSettingContract;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmDetectionSettingPresenter;
import com.LorsaLix.utils.P2PV3TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomSelectDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 *     desc   :   告警监测设置界面
 *
 * </pre>
 */
public class P2PV3DCMAlarmDetectionSettingActivity extends BaseActivity implements P2PV3DCMAlarmDetectionSettingContract.View, View.OnClickListener {

    private TextView title;                              // 标题
    private RelativeLayout back;                             // 返回
    private ConstraintLayout clPirSilentTimeInterval;       // 报警静默时间间隔
    private ConstraintLayout clRecordTimeSetting;           // 告警录像设置
    private TextView tvPirSilentTimeInterval;               // 报警静默时间间隔值显示框
    private TextView tvRecordTimeSettingHint;               // 告警录像设置显示框
    private P2PV3DCMAlarmDetectionSettingContract.Presenter mPresenter;
    private String mHostId;           // 硬件编号
    /**
     * Read from the "channelNum" extra in initVariables and from "channelNo" (default 0) in
     * initView, so whichever of those runs later decides the value.
     */
    private int mChannelNum;                  // 通道号

    /**
     * Both pop-ups share this one instance, and each show method replaces it.
     */
    private AssButtomSelectDialog timeIntervalDialog;                                           // 多设置项弹窗
    /**
     * Supplies the ranges for both dialogs and is sent with each change. updateDevicePirParam
     * replaces it when the presenter reports new parameters.
     */
    private CGIDevicePirParamBean devicePirParamBean;            // 设备监控参数

    /**
     * Bounds in seconds for the silent-interval options. Device bounds of zero or below are
     * ignored, and bounds outside this range are narrowed to it.
     */
    private final int DEFAULT_MIN = 5;
    private final int DEFAULT_MAX = 300;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Returning early here leaves mHostId null, and loadData then requests nothing.
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        mHostId = bundle.getString("hostId");
        mChannelNum = bundle.getInt("channelNum");
        // Stays null if the extra is absent, and both dialog methods then return without showing
        // anything.
        devicePirParamBean = (CGIDevicePirParamBean) bundle.getSerializable("devicePirParamBean");
    }

    @Override
    protected void addListener() {
        clPirSilentTimeInterval.setOnClickListener(this);
        clRecordTimeSetting.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new P2PV3DCMAlarmDetectionSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_p2_pv3_dcmalarm_detection_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_detect_set_title));
        back = findViewById(R.id.btn_tb_left);
        clPirSilentTimeInterval = findViewById(R.id.cl_pir_silent_time_interval);
        clRecordTimeSetting = findViewById(R.id.cl_record_time_set);
        tvPirSilentTimeInterval = findViewById(R.id.tv_pir_silent_time_interval);
        tvRecordTimeSettingHint = findViewById(R.id.tv_record_time_set_interval);

        mChannelNum = getIntent().getIntExtra("channelNo", 0);
    }

    @Override
    protected void loadData() {
        // Nothing is requested without a presenter or a non-empty host id. The device is bound
        // before the silent interval is fetched for the channel.
        if (mPresenter != null && !TextUtils.isEmpty(mHostId)) {
            mPresenter.setEasyDevice(mHostId);
            mPresenter.getPirSilentTimeInterval(mChannelNum);
        }
    }

    @Override
    protected void onDetach() {
        // After this, both dialog methods return at their null check on mPresenter.
        mPresenter = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Dispatches by view id. These ids belong to the three views given this listener in
        // addListener.
        if (id == R.id.cl_pir_silent_time_interval) {
            showAlarmSilentTimeIntervalsPop();
        } else if (id == R.id.cl_record_time_set) {
            showAlarmRecordTimeSettingPop();
        } else if (id == R.id.btn_tb_left) {
            finish();
        }
    }

    /**
     * 展示告警录像设置弹窗
     */
    private void showAlarmRecordTimeSettingPop() {
        if (devicePirParamBean == null || mPresenter == null) {
            return;
        }

        // A dialog that is still visible is dismissed before the field is overwritten with a new
        // one.
        if (timeIntervalDialog != null && timeIntervalDialog.isShow()) {
            timeIntervalDialog.dismiss();
        }
        int timeStart = devicePirParamBean.getAlarmRecordTimeStart();
        int timeEnd = devicePirParamBean.getAlarmRecordTimeEnd();
        // The seconds in this list become the labels below, and onOk reads the chosen value from
        // it by index.
        List<Integer> recordTimeInterval = P2PV3TimeUtils.getMultiplesInRange(timeStart, timeEnd, 10);

        List<String> recordTimeStrings = new ArrayList<>();
        for (Integer interval : recordTimeInterval) {
            // 10, 20 and 30 get the short, medium and long labels, and values above 30 get the
            // over-length label with the converted time, such as 45 seconds. Other values under 30
            // add no label. Since onOk looks up recordTimeInterval at the label's index, the two
            // lists stay aligned only while every value gets a label.
            if(interval == 10) {
                recordTimeStrings.add(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_short));
            } else if (interval == 20) {
                recordTimeStrings.add(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_centre));
            } else if (interval == 30) {
                recordTimeStrings.add(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_long));
            } else if (interval > 30) {
                String overLength = BCLStringUtils.format("%s(%s)",
                        BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_overlength),
                        P2PV3TimeUtils.timeConversion(interval));
                recordTimeStrings.add(overLength);
            }
        }
        // onCreated reads timeIntervalDialog, which asCustom assigns before show is called below.
        // The current hint text is passed to setDate together with the labels.
        timeIntervalDialog = (AssButtomSelectDialog) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if (timeIntervalDialog != null) {
                            timeIntervalDialog.setDate(recordTimeStrings, tvRecordTimeSettingHint.getText().toString().trim());
                            timeIntervalDialog.setOkClick(BCLStringUtils.getString(R.string.cl_sure));
                        }
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        timeIntervalDialog.setRecycleviewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }).asCustom(new AssButtomSelectDialog(this));

        timeIntervalDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk(int position) {
                // Positions past the end of the labels are logged and dropped. Negative positions
                // fail the next check and are ignored.
                if (recordTimeStrings == null || recordTimeStrings.size() <= position) {
                    BCLLog.e("list == null || list.size() <= position");
                    return;
                }

                if (position >= 0) {
                    int recordTime = recordTimeInterval.get(position);
                    // The bean is changed locally before the presenter call, so it holds the new
                    // value whatever the save outcome.
                    devicePirParamBean.setAlarmRecordTimeInteger(recordTime);
                    mPresenter.setRecordTime(mChannelNum, recordTime, devicePirParamBean);
                }
            }
        });
        timeIntervalDialog.show();
    }

    /**
     * 展示报警静默时间间隔弹窗
     */
    private void showAlarmSilentTimeIntervalsPop() {
        if (devicePirParamBean == null || mPresenter == null) return;

        if (timeIntervalDialog != null && timeIntervalDialog.isShow()) {
            timeIntervalDialog.dismiss();
        }

        // 设备参数支持的最小时间间隔与最大时间间隔, 默认最间隔时间间隔为[5, 300], 超过该范围, 以该范围为基准
        int silentTimeStart = devicePirParamBean.getSilentTimeStart();
        int silentTimeEnd = devicePirParamBean.getSilentTimeEnd();
        // Example: a device range of 0..600 keeps the start at 5 because 0 is ignored and caps the
        // end at 300. A range of 60..120 keeps only the 60 and 120 presets.
        int timeStart = DEFAULT_MIN, timeEnd = DEFAULT_MAX;
        if (silentTimeStart > 0) {
            timeStart = Math.max(DEFAULT_MIN, silentTimeStart);
        }
        if (silentTimeEnd > 0) {
            timeEnd = Math.min(DEFAULT_MAX, silentTimeEnd);
        }

        // Preset options in seconds: 5 seconds, 30 seconds, and 1, 2 and 5 minutes.
        List<Integer> silentTimeIntervals = Arrays.asList(5, 30, 1 * 60, 2 * 60, 5 * 60);
        List<Integer> customSilentTimeIntervals = new ArrayList<>();
        for (int interval : silentTimeIntervals) {
            // The contains check drops repeated values, and the presets shown hold none.
            if (interval >= timeStart && interval <= timeEnd && !customSilentTimeIntervals.contains(interval)) {
                customSilentTimeIntervals.add(interval);
            }
        }

        // If the narrowed range excludes every preset, for example 10..20, all five presets are
        // offered instead.
        if (customSilentTimeIntervals.isEmpty()) {
            customSilentTimeIntervals.addAll(silentTimeIntervals);
        }

        // Labels are built in the same order as customSilentTimeIntervals, so a selected position
        // maps back to its seconds.
        List<String> customSilentTimeStrings = new ArrayList<>();
        for (Integer interval : customSilentTimeIntervals) {
            customSilentTimeStrings.add(P2PV3TimeUtils.timeConversion(interval));
        }
        timeIntervalDialog = (AssButtomSelectDialog) new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if (timeIntervalDialog != null) {
                            // The label's current text goes in as the dialog's current value, so
                            // updatePirSilentTimeIntervalDisplay decides what is passed here.
                            timeIntervalDialog.setDate(customSilentTimeStrings, tvPirSilentTimeInterval.getText().toString().trim());
                            timeIntervalDialog.setOkClick(BCLStringUtils.getString(R.string.cl_sure));
                        }
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        timeIntervalDialog.setRecycleviewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                }).asCustom(new AssButtomSelectDialog(this));

        timeIntervalDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk(int position) {
                if (customSilentTimeStrings == null || customSilentTimeStrings.size() <= position) {
                    BCLLog.e("list == null || list.size() <= position");
                    return;
                }

                if (position >= 0) {
                    // The selected seconds come from customSilentTimeIntervals, which is
                    // index-aligned with customSilentTimeStrings.
                    int interval = customSilentTimeIntervals.get(position);
                    // As in the record dialog, the bean is updated before the presenter is asked
                    // to save.
                    devicePirParamBean.setSilenttime(interval);
                    mPresenter.setPirSilentTimeInterval(mChannelNum, interval, devicePirParamBean);
                }
            }
        });
        timeIntervalDialog.show();
    }

    @Override
    public void updateDevicePirParam(CGIDevicePirParamBean pirParamBean) {
        // Dialogs opened after this call take their ranges from the new bean.
        devicePirParamBean = pirParamBean;
    }

    @Override
    public void showProgressDialog() {
        showMyProgressDialog();
    }

    @Override
    public void hideProgressDialog() {
        hiddenProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void updateRecordTimeDisplay(int timeSeconds) {
        // Zero or negative seconds clear the hint. Positive values under 30 other than 10, 20 and
        // 30 leave sting empty, so the hint is cleared for them too. For 45 the text is the
        // over-length label followed by the converted time in parentheses.
        if (timeSeconds > 0) {
            String sting = "";
            if (timeSeconds == 10) {
                sting = BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_short);
            } else if (timeSeconds == 20) {
                sting = BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_centre);
            } else if (timeSeconds == 30) {
                sting = BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_long);
            } else if (timeSeconds > 30) {
                sting = BCLStringUtils.format("%s(%s)",
                        BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_overlength),
                        P2PV3TimeUtils.timeConversion(timeSeconds));
            }

            tvRecordTimeSettingHint.setText(sting);
        } else {
            tvRecordTimeSettingHint.setText("");
        }
    }

    @Override
    public void updatePirSilentTimeIntervalDisplay(int timeSeconds) {
        // Non-positive seconds clear the label. Otherwise it shows the converted time, which the
        // silent dialog later receives as its current value.
        if (timeSeconds > 0) {
            tvPirSilentTimeInterval.setText(P2PV3TimeUtils.timeConversion(timeSeconds));
        } else {
            tvPirSilentTimeInterval.setText("");
        }
    }

    /**
     * Sends the event id and label to StatisticManager, with this activity as the context.
     */
    private void mob(String eventId, String label) {
        StatisticManager.getInstance().onEvent(this, eventId, label);
    }
}
