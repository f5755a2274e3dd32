/*
 * Shows a device's local-recording settings and storage-card state, and passes user actions to a
 * delegate that implements the nested interface. The caller supplies data through initData (a
 * Host), showDiskInfo (format state and sizes) and showTFCardInfo (start and recorded time).
 * reloadFormatData turns a format state into a status text, a color and an enabled or disabled
 * format button. Except for the no-card state, that enabled flag is also reported to the delegate
 * through setSDDiskState. The display methods use view fields that are looked up in initViews, so
 * those lookups must be done first.
 */
package com.torreZa.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.LorsaLix.remotesetting.util.P2PV3DCMDateUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.Date;
import java.util.List;

public class RsMfrmRemoteSettingRecordConfigurationView extends BaseView {
    /**
     * Equal to Integer.MAX_VALUE; a start time with exactly this value hides the record-time block
     * in showTFCardInfo.
     */
    private static final int DEVICE_STATE_TIME = 0x7FFFFFFF;
    /**
     * Checked as a substring of the formatted local start time; a match hides the
     * start-record-time row, but its text is still set.
     */
    private static final String DEVICE_DEFAULT_TIME = "1970-01-01";
    private LinearLayout llSdk;
    private LinearLayout llSdkFormat;
    private TextView tvSdkStatus, tvSdkSize, tvSdkUse, tvSdkFree;
    private TextView tvTFStartRecordTime, tvTFCardRecordedTime;
    private LinearLayout llRecordTime, llTfcardSize;
    private LinearLayout rlStartRecordTime;


    private LinearLayout backLl;
    private RelativeLayout parameterRl, modeRl;
    private TextView textView;

    private RelativeLayout formatTfCardRl;

    private Host host;

    public RsMfrmRemoteSettingRecordConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater.from(context).inflate(R.layout.rs_activity_mfrmremote_settingrecordconfig_view, this);
    }

    @Override
    public void initData(Object... params) {
        // params[0] is cast to Host, so any other type throws ClassCastException. A null first
        // argument leaves the parameter row's visibility unchanged.
        Object o = params[0];
        if (null != o) {
            host = (Host) o;
            // A host whose sub-connection type equals the AP value hides the
            // parameter-configuration row; any other type shows it.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                parameterRl.setVisibility(GONE);
            } else {
                parameterRl.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    protected void initViews() {
        parameterRl = findViewById(R.id.rl_parameterconfiguration);
        modeRl = findViewById(R.id.rl_modeconfiguration);
        backLl = findViewById(R.id.ll_back);

        textView = findViewById(R.id.text_title);
        textView.setText(BCLStringUtils.getString(R.string.dcm_local_record));

        llSdk = findViewById(R.id.ll_sdk);
        llSdkFormat = findViewById(R.id.ll_sdk_format);
        tvSdkStatus = findViewById(R.id.tv_sdk_status);
        tvSdkSize = findViewById(R.id.tv_sdk_size);
        tvSdkUse = findViewById(R.id.tv_sdk_use);
        tvSdkFree = findViewById(R.id.tv_sdk_un_use);

        tvTFStartRecordTime = findViewById(R.id.tv_sdk_time_start_record);
        tvTFCardRecordedTime = findViewById(R.id.tv_sdk_time_use);
        llRecordTime = findViewById(R.id.ll_tfcard_recordtime);
        rlStartRecordTime = findViewById(R.id.rl_start_recordtime);
        // The storage-card block starts hidden until isShowSD(true, ...) reveals it.
        llSdk.setVisibility(GONE);
        formatTfCardRl = findViewById(R.id.rl_format_tf_card);
        llTfcardSize = findViewById(R.id.ll_tfcard_size);
    }

    /**
     * flag decides whether the storage block is visible. When it is hidden, the toast depends on
     * isAccessSDCardSuccess: false shows the not-supported text and true shows the fetch-failed
     * text.
     */
    public void isShowSD(boolean flag, boolean isAccessSDCardSuccess) {
        if (flag) {
            llSdk.setVisibility(VISIBLE);
        } else {
            llSdk.setVisibility(GONE);
            if (!isAccessSDCardSuccess) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_not_support_sddick));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            }


        }
    }

    /**
     * diskInfo must be non-null. The status goes through reloadFormatData only when its TextView
     * exists, and sizes are shown as raw numbers with an "M" suffix, e.g. a disk size of 30000
     * becomes "30000M".
     */
    public void showDiskInfo(DiskInfo diskInfo) {
        if (tvSdkStatus != null) {
            int formatState = diskInfo.getFormatstate();
            reloadFormatData(formatState);

        }
        if (tvSdkSize != null) {
            tvSdkSize.setText(diskInfo.getDisksize() + "M");
        }
        if (tvSdkUse != null) {
            tvSdkUse.setText(diskInfo.getDiskused() + "M");
        }
        if (tvSdkFree != null) {
            tvSdkFree.setText(diskInfo.getDiskfree() + "M");
        }
    }

    public void setFormatCardView(boolean isShow) {
        if (isShow) {
            formatTfCardRl.setVisibility(VISIBLE);
        } else {
            formatTfCardRl.setVisibility(GONE);
        }
    }

    /**
     * The size block is shown first and hidden again only for -2. Red text is used for -2, -1, 0,
     * 4 and 5, gray for the rest. The button is disabled for -2, 1 and 100 and enabled for every
     * other value, including unknown ones. Example: state 1 gives the formatted text in gray, a
     * disabled button and setSDDiskState(false) on the delegate.
     */
    public void reloadFormatData(int formatState) {
        isShowCardSize(true);
        switch (formatState) {
            case -2:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_no_SD));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));

                // The -2 status makes setSdkFormatEnable skip the delegate, so the delegate's disk
                // state stays as it was.
                setSdkFormatEnable(false, formatState);
                isShowCardSize(false);


                break;
            // -1 and 0 show the same red text and both allow formatting.
            case -1:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_no_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setSdkFormatEnable(true, formatState);
                break;
            case 0:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_no_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));
                setSdkFormatEnable(true, formatState);
                break;
            case 1:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_has_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.remote_midline_light_gray));

                setSdkFormatEnable(false, formatState);

                break;
            case 2:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_disk_format_hold));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.remote_midline_light_gray));


                setSdkFormatEnable(true, formatState);

                break;
            case 3:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_disk_format_reading));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.remote_midline_light_gray));

                setSdkFormatEnable(true, formatState);
                break;
            case 4:
            case 5:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_SD_error));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.setting_gesture_rederror));

                setSdkFormatEnable(true, formatState);
                break;

            // While formatting is in progress (100) the button is disabled.
            case 100:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_disk_formatting));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.remote_midline_light_gray));
                setSdkFormatEnable(false, formatState);

                break;
            // An unknown state shows the unformatted text, in gray rather than red, with the
            // button enabled.
            default:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.dcm_no_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.remote_midline_light_gray));
                setSdkFormatEnable(true, formatState);
                break;
        }
    }

    @Override
    protected void addListener() {
        // All five views route to onClickListener until setConfigClickToastEnable replaces the
        // listeners of the first two.
        parameterRl.setOnClickListener(this);
        modeRl.setOnClickListener(this);
        backLl.setOnClickListener(this);
        llSdkFormat.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
    }

    /**
     * Sets the format button's enabled state and background, then reports the same flag to the
     * delegate. The report is skipped when status is -2 or the delegate is of another type.
     */
    private void setSdkFormatEnable(boolean enable, int status) {
        if (llSdkFormat != null) {
            llSdkFormat.setEnabled(enable);
            if (enable) {
                llSdkFormat.setBackgroundResource(R.drawable.sdk_format_bg);
            } else {
                llSdkFormat.setBackgroundResource(R.drawable.sdk_format_unclick_bg);
            }
        }

        if (status == -2) {
            return;
        }
        if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
            ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setSDDiskState(enable);
        }

    }

    private void isShowCardSize(boolean flag) {
        llTfcardSize.setVisibility(flag ? VISIBLE : GONE);
    }


    /**
     * Each branch calls the delegate only when it implements the nested interface; with any other
     * delegate type these clicks do nothing.
     */
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.rl_parameterconfiguration) {

            if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickParameConfig();
            }

        } else if (id == R.id.rl_modeconfiguration) {

            if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickModeConfig();
            }

        } else if (id == R.id.ll_back) {

            if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickBack();
            }

        } else if (id == R.id.ll_sdk_format) {
            // The format click only opens a confirmation dialog. setSDDiskFormat runs from the
            // dialog's listener, and the title is set after show().
            CommomDialog dialog = new CommomDialog(context, R.style.dialog);
            dialog.show();
            dialog.setTitle(BCLStringUtils.getString(R.string.dcm_format_again_disk_notice));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
                        ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setSDDiskFormat();
                    }
                }
            });
        } else if (id == R.id.rl_format_tf_card) {
            // A statistics event is recorded before the click is forwarded to onClickSDView.
            StatisticManager.getInstance().onEvent(context, "DCM_onCLickSmartDisk");

            if (delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickSDView();
            }

        }
    }

    /**
     * Replaces the listeners that addListener set on the two configuration rows with debounced
     * toast listeners, so afterwards those rows no longer reach onClickListener or the delegate.
     */
    public void setConfigClickToastEnable() {
        parameterRl.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_not_support_parameter));
            }
        });
        modeRl.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_not_support_mode));
            }
        });
    }

    /**
     * Only clickability changes; listeners stay attached. Android's setOnClickListener makes a
     * view clickable again, so calling setConfigClickToastEnable after isRecordConfigEnable(false)
     * re-enables clicks on both rows.
     */
    public void isRecordConfigEnable(boolean isenable) {

        if (isenable) {

            parameterRl.setClickable(true);
            modeRl.setClickable(true);

        } else {

            parameterRl.setClickable(false);
            modeRl.setClickable(false);

        }

    }

    /**
     * param[0] is the start time, passed through utcToLocal. param[1] is the recorded time, passed
     * to secondToTime. A missing param[1] counts as null.
     */
    public void showTFCardInfo(TFCardInfo info) {
        if (info == null) {
            BCLLog.e("info==null");
            return;
        }
        // A null info or a null or empty list logs an error and leaves every view unchanged.
        List<Integer> param = info.getParam();
        if (param == null || param.isEmpty()) {
            BCLLog.e("param==null || param.isEmpty()");
            return;
        }
        Integer startTime = param.get(0);
        Integer recordedTime = param.size() > 1 ? param.get(1) : null;
        // The record-time block is hidden when the recorded time is 0 or the start time equals
        // DEVICE_STATE_TIME. Example: [1000, 0] hides it, while [1000] shows it because the
        // recorded time is then null.
        if ((recordedTime != null && recordedTime == 0) || (startTime != null && startTime == DEVICE_STATE_TIME)) {
            isSupportRecordTime(false);
        } else {
            isSupportRecordTime(true);
        }

        // An empty conversion result is logged and the previous recorded-time text stays.
        if (null != recordedTime) {
            String secondToTime = P2PV3DCMDateUtils.secondToTime(recordedTime);
            if (!TextUtils.isEmpty(secondToTime)) {
                tvTFCardRecordedTime.setText(secondToTime);
            } else
                BCLLog.e("TextUtils.isEmpty(time)");
        }

        if (null != startTime) {
            Date date = P2PV3DCMDateUtils.utcToLocal(startTime);
            String time = P2PV3DCMDateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
            // An empty formatted start time returns before the row's visibility or text changes.
            if (TextUtils.isEmpty(time)) {
                BCLLog.e("TextUtils.isEmpty(date)");
                return;
            }
            if (time.contains(DEVICE_DEFAULT_TIME)) {
                rlStartRecordTime.setVisibility(View.GONE);
            } else {
                rlStartRecordTime.setVisibility(View.VISIBLE);
            }
            tvTFStartRecordTime.setText("" + time);
        }
    }

    public void isSupportRecordTime(boolean isSupport) {
        if (isSupport) {
            llRecordTime.setVisibility(VISIBLE);
        } else {
            llRecordTime.setVisibility(View.GONE);
        }
    }


    /**
     * Receives this view's clicks. setSDDiskState gets the same enabled flag that reloadFormatData
     * gives the format button.
     */
    public interface MfrmRemoteSettingRecordConfigurationViewDelegate {
        public void onClickBack();

        public void onClickParameConfig();

        public void onClickModeConfig();

        public void onClickSDView();

        public void setSDDiskFormat();

        public void setSDDiskState(boolean state);


    }

}
