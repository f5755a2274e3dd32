/*
 * Shows a device's local-recording settings page: the storage card's format state and sizes,
 * recording-time details, the choice between two work modes, and rows that open the parameter,
 * mode and storage-card screens. Owner code first passes a Host through initData, then pushes
 * device data in through the public setters such as showDiskInfo, showTFCardInfo and
 * setCurrentWorkModeSelected. User actions are not carried out here; each tap is turned into a
 * call on the delegate, when it implements MfrmRemoteSettingRecordConfigurationViewDelegate. The
 * stored work mode is the only state kept between calls, and it decides whether a mode tap is
 * forwarded.
 */
package com.LorsaLix.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDeviceWorkModeEnum;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.LorsaLix.remotesetting.util.P2PV3DCMDateUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

/**
 * Inflates its layout into itself and looks up every child view in initViews, so the setters below
 * assume initViews has run before they are called.
 */
public class P2PV3DCMRemoteSettingRecordConfigurationView extends P2PV3DCMBaseView {

    private RelativeLayout rlParameterconfigurationChild;
    private RelativeLayout rlModeconfigurationChild;
    private RelativeLayout rlFormatTfCardChild;
    private RelativeLayout parameterRl;
    private RelativeLayout modeRl;
    private RelativeLayout formatTfCardRl;

    private LinearLayout backLl;
    private LinearLayout llSdk;
    private LinearLayout llSdkFormat;
    private LinearLayout llTfcardSize;
    private TextView tvSdkStatus;
    private TextView tvSdkSize;
    private TextView tvSdkUse;
    private TextView tvSdkFree;
    private TextView tvNoSupportRecordParam;
    /**
     * Set only by initData, and only when the first parameter is non-null.
     */
    private Host host;

    private TextView textView;
    ///////////////TF卡录制时间
    private static final String DEVICE_DEFAULT_TIME = "1970-01-01";
    /**
     * Start dates whose formatted text contains either default-date constant are treated as having
     * no real recording start, and the start-time row is hidden.
     */
    private static final String DEVICE_DEFAULT_TIME1 = "2000-01-01";
    private TextView tvTFStartRecordTime;
    private TextView tvTFCardRecordedTime;
    private LinearLayout llRecordTime;//录制时间
    // 模式区分
    private LinearLayout llConstantAovFunction;
    private ConstraintLayout clNormalVideoMode;
    private ImageView ivSelectNormalMode;
    private LinearLayoutCompat llNormalVideoModeChildFunction;
    private ConstraintLayout clSmartVideoMode;
    private ImageView ivSelectSmartMode;
    private LinearLayout llConstantPowerFunction;
    private LinearLayout rlStartRecordTime;//开始录制时间
    /**
     * Sentinel start time: a first parameter equal to Integer.MAX_VALUE hides the whole
     * record-time block in showTFCardInfo.
     */
    private static final int DEVICE_STATE_TIME = Integer.MAX_VALUE;//不支持的开始录制时间
    /**
     * Holds the integer value of the selected work mode; it is written only by
     * setCurrentWorkModeSelected and read by the mode-tap branches, and it is 0 until first set.
     */
    private int currentWorkMode;//当前工作模式
    public P2PV3DCMRemoteSettingRecordConfigurationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    protected void setInflate() {
        // Attaches the inflated layout to this view as its root, which is why the later
        // findViewById calls can find the child rows.
        LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_activity_mfrmremote_settingrecordconfig_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Only the first parameter is read, and it must be a Host; a null first parameter leaves
        // the parameter row's visibility unchanged.
        if (params[0]!=null){
            host = (Host) params[0];
            // Example: a host whose sub-connection type equals the AP value hides the
            // parameter-settings row, and any other type shows it again, so calling this again
            // with a different host can undo an earlier hide.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
                parameterRl.setVisibility(View.GONE);//AP直连时不显示参数设置菜单项
            } else {
                parameterRl.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initViews() {
        rlParameterconfigurationChild = (RelativeLayout) findViewById(R.id.rl_parameterconfiguration_child);
        rlModeconfigurationChild = (RelativeLayout) findViewById(R.id.rl_modeconfiguration_child);
        rlFormatTfCardChild = (RelativeLayout) findViewById(R.id.rl_format_tf_card_child);
        parameterRl = (RelativeLayout) findViewById(R.id.rl_parameterconfiguration);
        modeRl = (RelativeLayout) findViewById(R.id.rl_modeconfiguration);
        backLl = (LinearLayout) findViewById(R.id.ll_back);
        textView = findViewById(R.id.text_title);
        textView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_local_record));
        llSdk = (LinearLayout) findViewById(R.id.ll_sdk);
        llSdkFormat = (LinearLayout) findViewById(R.id.ll_sdk_format);
        tvSdkStatus = (TextView) findViewById(R.id.tv_sdk_status);
        tvSdkSize = (TextView) findViewById(R.id.tv_sdk_size);
        tvSdkUse = (TextView) findViewById(R.id.tv_sdk_use);
        tvSdkFree = (TextView) findViewById(R.id.tv_sdk_un_use);
        tvTFStartRecordTime = findViewById(R.id.tv_sdk_time_start_record);
        tvTFCardRecordedTime = findViewById(R.id.tv_sdk_time_use);
        llRecordTime = findViewById(R.id.ll_tfcard_recordtime);
        llConstantAovFunction = findViewById(R.id.ll_constant_aov_function);
        clNormalVideoMode = findViewById(R.id.cl_normal_video_mode);
        ivSelectNormalMode = findViewById(R.id.iv_select_normal_mode);
        llNormalVideoModeChildFunction = findViewById(R.id.ll_normal_video_mode_child_function);
        clSmartVideoMode = findViewById(R.id.cl_smart_video_mode);
        ivSelectSmartMode = findViewById(R.id.iv_select_smart_mode);
        llConstantPowerFunction = findViewById(R.id.ll_constant_power_function);
        rlStartRecordTime = findViewById(R.id.rl_start_recordtime);

        // The storage-card block starts hidden and stays hidden until isShowSD(true) is called.
        llSdk.setVisibility(GONE);
        formatTfCardRl = findViewById(R.id.rl_format_tf_card);
        llTfcardSize = findViewById(R.id.ll_tfcard_size);
        tvNoSupportRecordParam = findViewById(R.id.tv_no_support_recordparam);
    }

    /**
     * isAccept decides whether the card block is shown; result is read only when isAccept is
     * false, and it picks which toast explains the failure: false gives "not supported", true
     * gives "failed to get info".
     */
    public void isShowSD(boolean isAccept, boolean result) {
        if (isAccept) {
            llSdk.setVisibility(VISIBLE);
        } else {
            llSdk.setVisibility(GONE);
            if (!result) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_sddick));
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
            }
        }
    }

    /**
     * Each field is filled only if its text view was found; sizes are shown as the raw number with
     * an "M" suffix, so a disk size of 1024 shows "1024M".
     */
    public void showDiskInfo(DiskInfo diskInfo) {
        if (tvSdkStatus != null) {
            // The format state drives the status text, its colour, the format button, and the size
            // block, all through reloadFormatData.
            reloadFormatData(diskInfo.getFormatstate());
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

    /**
     * The format row and its child row are always shown or hidden together.
     */
    public void setFormatCardView(boolean isShow) {
        if (isShow) {
            formatTfCardRl.setVisibility(View.VISIBLE);
            rlFormatTfCardChild.setVisibility(View.VISIBLE);
        } else {
            formatTfCardRl.setVisibility(View.GONE);
            rlFormatTfCardChild.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the device's format-state code to status text, colour and whether formatting may be
     * started. Example: 1 shows "formatted" in gray and disables the button; 100 shows
     * "formatting" and disables it; 0, -1, 2, 3, 4, 5 and unknown codes keep the button enabled;
     * -2 disables it and hides the sizes.
     */
    public void reloadFormatData(int formatState) {
        // The size block is shown first, so a later state change away from -2 makes it visible
        // again.
        isShowCardSize(true);
        switch (formatState) {
            case 0:
            case -1:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setSdkFormatEnable(true, formatState);
                break;
            case 1: //已格式化
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_has_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_remote_midline_light_gray));
                setSdkFormatEnable(false, formatState);
                break;
            case 2: //保持
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_format_hold));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_remote_midline_light_gray));
                setSdkFormatEnable(true, formatState);
                break;
            case 3: //正在读
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_format_reading));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_remote_midline_light_gray));
                setSdkFormatEnable(true, formatState);
                break;
            case 4: //SD卡错误
            case 5:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_SD_error));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setSdkFormatEnable(true, formatState);
                break;
            case 100: //格式化中
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_disk_formatting));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_remote_midline_light_gray));
                setSdkFormatEnable(false, formatState);
                break;
            // Only the no-card state also hides the size block. Every other state shows it.
            case -2: //无SD卡
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_SD));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_setting_gesture_rederror));
                setSdkFormatEnable(false, formatState);
                isShowCardSize(false);
                break;
            default:
                tvSdkStatus.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_no_format_disk));
                tvSdkStatus.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_remote_midline_light_gray));
                setSdkFormatEnable(true, formatState);
                break;
        }
    }

    @Override
    protected void addListener() {
        rlParameterconfigurationChild.setOnClickListener(this);
        rlModeconfigurationChild.setOnClickListener(this);
        rlFormatTfCardChild.setOnClickListener(this);
        parameterRl.setOnClickListener(this);
        modeRl.setOnClickListener(this);
        backLl.setOnClickListener(this);
        llSdkFormat.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
        clNormalVideoMode.setOnClickListener(this);
        clSmartVideoMode.setOnClickListener(this);
    }

    /**
     * Sets the format button's enabled flag and its matching background, then reports the same
     * flag to the delegate. For the no-card state (-2) the delegate is not told, so its last
     * reported state is kept.
     */
    private void setSdkFormatEnable(boolean enable, int formatState) {
        if (llSdkFormat != null) {
            llSdkFormat.setEnabled(enable);
            if (enable) {
                llSdkFormat.setBackgroundResource(R.drawable.p2pv3_dcm_sdk_format_bg);
            } else {
                llSdkFormat.setBackgroundResource(R.drawable.p2pv3_dcm_sdk_format_unclick_bg);
            }
        }
        // Skips the delegate report only for the no-card code; every other code, including unknown
        // ones, reports the enable flag.
        if (formatState != -2) {
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setSDDiskState(enable);
            }
        }
    }

    /**
     * Shows or hides the card-size block; it is used only by reloadFormatData.
     */
    private void isShowCardSize(boolean isShow) {
        if (isShow) {
            llTfcardSize.setVisibility(VISIBLE);
        } else {
            llTfcardSize.setVisibility(GONE);
        }
    }


    @Override
    protected void onClickListener(View view) {
        // Routes taps by view id. Each branch checks the delegate type before the call, so taps do
        // nothing when no matching delegate is set, apart from the statistics event and the format
        // dialog.
        int id = view.getId();
        if (id == R.id.rl_parameterconfiguration || id == R.id.rl_parameterconfiguration_child) {
            // 参数设置
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickParameConfig();
            }
        } else if (id == R.id.rl_modeconfiguration || id == R.id.rl_modeconfiguration_child) {
            // 模式
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickModeConfig();
            }
        } else if (id == R.id.ll_back) {
            // 返回
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.ll_sdk_format) {
            // 格式化SD卡
            CommomDialog dialog = new CommomDialog(context, R.style.p2pv3_dcm_dialog);
            // The dialog is shown before its title and listener are set, and the format request
            // goes to the delegate from inside the dialog's listener, not straight from the tap.
            dialog.show();
            dialog.setTitle(BCLStringUtils.getString(R.string.p2pv3_dcm_format_again_disk_notice));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                        ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setSDDiskFormat();
                    }
                }
            });
        } else if (id == R.id.rl_format_tf_card || id == R.id.rl_format_tf_card_child) {
            // 打开TF卡页面
            StatisticManager.getInstance().onEvent(context, "DCM_onCLickSmartDisk");
            // The statistics event above is recorded even when no matching delegate is set.
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).onClickSDView();
            }
        } else if (id == R.id.cl_normal_video_mode) {
            // Tapping the mode that is already selected does nothing. The tap itself does not
            // change currentWorkMode; the selection only changes once owner code calls
            // setCurrentWorkModeSelected.
            if (currentWorkMode == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue()) {
                return;
            }
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setCurrentWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue());
            }
        } else if (id == R.id.cl_smart_video_mode) {
            // The same guard applies to the constant-AOV mode, so a repeat tap sends no request.
            if (currentWorkMode == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getValue()) {
                return;
            }
            if (delegate instanceof P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate) {
                ((MfrmRemoteSettingRecordConfigurationViewDelegate) delegate).setCurrentWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getValue());
            }
        }
    }

    //不支持录制参数和录制模式
    public void setConfigClickToastEnable() {
        // Replaces the listener set in addListener on the parameter and mode rows, so those two
        // rows only show a toast afterwards. The child rows keep their original listeners, and
        // debouncing limits repeated toasts from fast taps.
        parameterRl.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_parameter));
            }
        });

        modeRl.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View view) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_mode));
            }
        });
    }

    /**
     * Toggles only the clickable flag of the two parent rows. Setting a click listener on an
     * Android view makes it clickable again, so calling setConfigClickToastEnable after this turns
     * clickability back on.
     */
    public void isRecordConfigEnable(boolean isCapabilityHasValue) {
        if (isCapabilityHasValue) {
            parameterRl.setClickable(true);
            modeRl.setClickable(true);
        } else {
            parameterRl.setClickable(false);
            modeRl.setClickable(false);
        }
    }

    //显示TF卡录制时间信息
    public void showTFCardInfo(TFCardInfo info) {
        // A null info or an empty param list leaves every record-time view as it was, and only
        // logs the case.
        if (info == null) {
            BCLLog.e("info==null");
            return;
        }
        List<Integer> param = info.getParam();
        if (param == null || param.isEmpty()) {
            BCLLog.e("param==null || param.isEmpty()");
            return;
        }
        // param[0] is the start time and param[1] the recorded duration in seconds. With a single
        // element the duration is null, so only the start-time row is updated.
        Integer startTime = param.get(0);
        // Example: param [startTime] gives a null duration, while param [startTime, 0] marks
        // record time as unsupported.
        Integer recordTime = param.size() > 1 ? param.get(1) : null;

        // A duration of 0, or a start time equal to the sentinel, hides the record-time block. Any
        // other combination, including a missing duration, shows it.
        if ((recordTime != null && recordTime == 0) || (startTime != null && startTime == DEVICE_STATE_TIME)) { //0:表示不支持录制时长
            isSupportRecordTime(false);
        } else {
            isSupportRecordTime(true);
        }

        // The duration text is updated only when the conversion gives non-empty text; otherwise
        // the old text stays.
        if (recordTime != null) {
            String time = P2PV3DCMDateUtils.secondToTime(recordTime); //录制时长
            if (!TextUtils.isEmpty(time)) {
                tvTFCardRecordedTime.setText(time);
            } else {
                BCLLog.e("TextUtils.isEmpty(time)");
            }
        }

        if (startTime != null) {
            // The start time is treated as a UTC value, converted to local time, and formatted.
            // Empty output returns early, leaving the start row's visibility and text unchanged.
            String date = P2PV3DCMDateUtils.format(P2PV3DCMDateUtils.utcToLocal(startTime), "yyyy-MM-dd HH:mm:ss"); //开始录制时间
            if (TextUtils.isEmpty(date)) {
                BCLLog.e("TextUtils.isEmpty(date)");
                return;
            }
            // Matching is done on the formatted text, so a start that lands on either default date
            // hides the row, but its text is still set below.
            if (date.contains(DEVICE_DEFAULT_TIME) || date.contains(DEVICE_DEFAULT_TIME1)) { //1970-01-01,2000-01-01表示不支持录制时间
                rlStartRecordTime.setVisibility(View.GONE);
            } else {
                rlStartRecordTime.setVisibility(View.VISIBLE);
            }
            // The empty-string prefix just turns the date into a string.
            tvTFStartRecordTime.setText("" + date);
        }
    }


    /**
     * Shows or hides the whole record-time block, including the duration and the start-time row it
     * contains.
     */
    public void isSupportRecordTime(boolean isSupport) {
        if (isSupport) {
            llRecordTime.setVisibility(VISIBLE);
        } else {
            llRecordTime.setVisibility(GONE);
        }
    }

    /**
     * The constant-power function block and the "not supported" text are always opposite: showing
     * one hides the other.
     */
    public void setModeAndParmeShow(boolean isShow) {
        if (isShow) {
            llConstantPowerFunction.setVisibility(View.VISIBLE);
            tvNoSupportRecordParam.setVisibility(View.GONE);
        } else {
            llConstantPowerFunction.setVisibility(View.GONE);
            tvNoSupportRecordParam.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps between the constant-AOV and constant-power function blocks, always leaving exactly
     * one of the two visible. Calling setModeAndParmeShow afterwards can override the power
     * block's visibility.
     */
    public void setIsShowConstantAovFunction(boolean isShow) {
        if (isShow) {
            llConstantAovFunction.setVisibility(View.VISIBLE);
            llConstantPowerFunction.setVisibility(View.GONE);
        } else {
            llConstantAovFunction.setVisibility(View.GONE);
            llConstantPowerFunction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置选中的工作模式
     *
     * @param workMode
     */
    public void setCurrentWorkModeSelected(int workMode, boolean isFullPowerFunctionEnable) {
        // Both checkmarks are cleared first, so only the branch below sets one, and exactly one
        // mode appears selected.
        ivSelectNormalMode.setImageResource(android.R.color.transparent);
        ivSelectSmartMode.setImageResource(android.R.color.transparent);
        // Stored before the UI update so that later mode taps compare against this value.
        currentWorkMode = workMode;
        // Only the full-power value selects the normal mode; any other value, including unknown
        // ones, selects the smart mode.
        if (workMode == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue()) {
            if (isFullPowerFunctionEnable) {
                llNormalVideoModeChildFunction.setVisibility(View.VISIBLE);
            }
            ivSelectNormalMode.setImageResource(R.drawable.p2pv3_dcm_push_select);
        } else {
            // The normal-mode child functions are hidden whenever the smart mode is selected. In
            // full-power mode they are shown only when the flag is true; when it is false, their
            // earlier visibility is kept.
            llNormalVideoModeChildFunction.setVisibility(View.GONE);
            ivSelectSmartMode.setImageResource(R.drawable.p2pv3_dcm_push_select);
        }
    }

    //录制参数、录制模式不支持提示语
    public void setNoSupportRecordParamTxt(String content) {
        // Sets the text of the "not supported" label; whether it is visible is controlled by
        // setModeAndParmeShow.
        tvNoSupportRecordParam.setText(content);
    }

    /**
     * Callbacks the host screen implements to carry out the actions this view only requests. Each
     * call is made only after an instanceof check on the base view's delegate.
     */
    public interface MfrmRemoteSettingRecordConfigurationViewDelegate {
        void onClickParameConfig();

        void onClickModeConfig();

        void onClickBack();

        void onClickSDView();

        /**
         * Receives the format button's enabled flag each time a format state other than no-card is
         * shown.
         */
        void setSDDiskState(boolean isClickEnabled);

        void setSDDiskFormat();

        /**
         * Receives the integer value of the mode the user tapped; it is never called for the mode
         * already selected.
         */
        void setCurrentWorkMode(int currentWorkMode);
    }
}
