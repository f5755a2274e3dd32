/*
 * Drives a device's recording configuration screen: it reads the host, product id, channel number
 * and origin from the intent extras, binds the view, and then queries the SDK device for SD and
 * recording abilities, disk and TF card details, low-power abilities and the current work mode.
 * Each SDK callback pushes its result into the view and hides the shared progress dialog.
 * Formatting the disk sets isTimerGet and starts a timer that polls disk info every five seconds
 * until the disk reports state 3. While that flag is set, both back paths ask for confirmation
 * before leaving. diskInfo, isTimerGet, isSupportRecordEnable and mDeviceWorkModeBean are shared
 * between the callbacks, the timer task and the click handlers.
 */
package com.LorsaLix.remotesetting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDeviceWorkModeEnum;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the view's delegate, so taps on the SD area, the parameter and mode entries, the back
 * button and work-mode choices all land in this class.
 */
public class P2PV3DCMRemoteSettingRecordConfigurationController extends BaseController implements P2PV3DCMRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {

    private P2PV3DCMRemoteSettingRecordConfigurationView rsMfrmRemoteSettingRecordConfigurationView;
    private Host host;
    private String strProductId;
    /**
     * Set only by the SD enable callback, so until that reply arrives an IP camera cannot open the
     * parameter or mode screens.
     */
    private boolean isSupportRecordEnable;
    private TDEasyDevice easyDevice;
    private Timer getDiskTimer;
    private TimerTask getDiskTimeTask;
    /**
     * Polling period in milliseconds; the first poll waits a fixed 8000 ms in initTimer.
     */
    private static final int CHECK_DISK_STATUS_INTERVAL = 5000;
    /**
     * True while a format is in progress or being polled. It changes how getSDDiskInfo reads
     * replies and makes back presses ask for confirmation.
     */
    private boolean isTimerGet = false;
    private DiskInfo diskInfo;
    /**
     * -1 marks "not supplied"; getBundleData replaces it with 1 before any SDK call uses it.
     */
    private int channelNum = -1;
    /**
     * Private copy of the last work mode read from the device; setCurrentWorkMode edits and sends
     * it, and refuses to run while it is null.
     */
    private CGIDeviceWorkModeBean mDeviceWorkModeBean;
    private String mFrom;

    @Override
    protected void getBundleData() {
        // A missing intent or extras bundle leaves host and strProductId null, which makes
        // initDevice return early.
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        channelNum = bundle.getInt("ChannelNum", -1);
        mFrom = bundle.getString("from");
        // The key defaults to -1 when absent, so a launch without "ChannelNum" targets channel 1.
        if (channelNum == -1) {
            channelNum = 1;
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.p2pv3_dcm_activity_mfrmremote_settingrecordconfig_controller);
        rsMfrmRemoteSettingRecordConfigurationView = findViewById(R.id.rs_mfrmRemoteSettingRecordConfigurationView);
        rsMfrmRemoteSettingRecordConfigurationView.setDelegate(this);
        // The view must hold the host before initDevice starts the SDK requests, because their
        // callbacks write straight into it.
        rsMfrmRemoteSettingRecordConfigurationView.initData(host);
        initDevice();
    }

    /**
     * 判断是否为通道配置
     *
     * @return
     */
    private boolean isChannelConfig() {
        boolean isConfig = false;
        if (!P2PV3DCMTextUtil.isEmpty(mFrom)) {
            if ("realplay".equals(mFrom)) {
                isConfig = true;
            }
        }
        return isConfig;
    }

    /**
     * Needs a product id, a registered SDK device and a host; any missing one stops setup with the
     * screen only partly filled.
     */
    private void initDevice() {
        if (P2PV3DCMTextUtil.isEmpty(strProductId)) {
            return;
        }
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null)");
            return;
        }
        // The format entry follows the device's SD format permission.
        if (easyDevice.getDeviceAuth().isSdFormatEnable()) {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
        } else {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
        }
        // && binds tighter than ||, so this reads: ALI or P2PPRO connection, and either an IP
        // camera not opened from live view or a binocular device. For example, an ALI IP camera
        // opened from "realplay" fails the first branch but still passes if it has two channels.
        if (host != null && (host.getiConnType() == Enum.ConnType.ALI.getValue() || host.getiConnType() == Enum.ConnType.P2PPRO.getValue()) && (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && !isChannelConfig() || isBinocularDevice(host))) {
            if (easyDevice != null) {
                showMyProgressDialog();
                easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
                    @Override
                    public void onSuccess(int sdEnable, int recordEnable, int recordRecordTimeEnable, int alarmAdvanceTimeEnable) {
                        hiddenProgressDialog();
                        // Disk info is fetched only when the device reports both SD and recording
                        // ability as 1; the true flag lets later steps show loading.
                        if (sdEnable == 1 && recordEnable == 1) {
                            //设备支持TF卡信息
                            rsMfrmRemoteSettingRecordConfigurationView.isShowSD(true, false);
                            getSDDiskInfo(true);
                        } else {
                            hiddenProgressDialog();
                            rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false, false);
                        }
                        isSupportRecordEnable = true;
                        // Recording counts as unsupported only when all three abilities differ
                        // from 1. For example, recordEnable 0 with recordRecordTimeEnable 1 keeps
                        // it supported.
                        if (recordEnable != 1 && recordRecordTimeEnable != 1 && alarmAdvanceTimeEnable != 1) {
                            hiddenProgressDialog();
                            isSupportRecordEnable = false;
                            rsMfrmRemoteSettingRecordConfigurationView.setConfigClickToastEnable();
                        }
                    }

                    @Override
                    public void onError(int i) {
                        hiddenProgressDialog();
                        rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false, true);
                    }
                });
                // Starts immediately rather than after the SD reply, so the ability and work-mode
                // queries run alongside the disk queries and share the same progress dialog.
                getDevSupportAbility();
            }
        }
    }

    /**
     * 设置设备当前工作模式
     *
     * @param value
     */
    @Override
    public void setCurrentWorkMode(final int value) {
        if (easyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            hiddenProgressDialog();
            return;
        }
        if (rsMfrmRemoteSettingRecordConfigurationView == null) {
            BCLLog.e("rsMfrmRemoteSettingRecordConfigurationView == null");
            hiddenProgressDialog();
            return;
        }
        if (mDeviceWorkModeBean == null) {
            BCLLog.e("mDeviceWorkModeBean == null");
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        BCLLog.printActionLog("setCurrentWorkMode");
        if (value == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue()) {
            mDeviceWorkModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName());
        } else if (value == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getValue()) {
            mDeviceWorkModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getName());
        }
        easyDevice.setDeviceCurrentWorkMode(mDeviceWorkModeBean, new TDSDKListener.TDSetDevWorkModeCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                hiddenProgressDialog();
                if (isSuccess) {
                    rsMfrmRemoteSettingRecordConfigurationView.setCurrentWorkModeSelected(value, true);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_current_work_mode_error));
                }
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_current_work_mode_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "setCurrentWorkMode_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * Builds a new bean holding the five work-mode fields, so later edits do not touch the object
     * the SDK returned. A null input yields a bean with default values.
     */
    private CGIDeviceWorkModeBean getCopyObj(CGIDeviceWorkModeBean oldObj) {
        CGIDeviceWorkModeBean bean = new CGIDeviceWorkModeBean();
        if (oldObj != null) {
            bean.setDeviceWorkMode(oldObj.getDeviceWorkMode());
            bean.setLowPowerProtectEnable(oldObj.isLowPowerProtectEnable());
            bean.setLowPowerVal(oldObj.getLowPowerVal());
            bean.setAutoDynamicAovEnable(oldObj.isAutoDynamicAovEnable());
            bean.setDynamicAovSensitivity(oldObj.getDynamicAovSensitivity());
        }
        return bean;
    }

    /**
     * 获取当前设备的模式
     */
    public void getCurrentWorkMode(final LowPowerDeviceSupportMode mode) {
        if (easyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            hiddenProgressDialog();
            return;
        }
        if (mode == null) {
            BCLLog.e("supportMode == null");
            hiddenProgressDialog();
            return;
        }
        showMyProgressDialog();
        BCLLog.printActionLog("getCurrentWorkMode");
        easyDevice.getDeviceCurrentWorkMode(new TDSDKListener.TDGetDevWorkModeCallback() {
            @Override
            public void onSuccess(CGIDeviceWorkModeBean deviceWorkModeBean) {
                hiddenProgressDialog();
                BCLLog.printActionLog("getCurrentWorkMode_success");
                // With no bean returned, the mode and parameter section stays visible and
                // mDeviceWorkModeBean stays unset, which blocks setCurrentWorkMode.
                if (deviceWorkModeBean == null) {
                    rsMfrmRemoteSettingRecordConfigurationView.setModeAndParmeShow(true);
                    BCLLog.e("getCurrentWorkMode deviceWorkModeBean == null");
                } else {
                    mDeviceWorkModeBean = getCopyObj(deviceWorkModeBean);
                    // These four modes hide the mode and parameter section and show a tip for the
                    // specific mode. SmartPowerSaving falls through to the generic "not supported"
                    // tip.
                    if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName()) || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName()) || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName()) || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPowerSaving.getName())) {
                        rsMfrmRemoteSettingRecordConfigurationView.setModeAndParmeShow(false);
                        if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName())) {
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_nomal_aov_tip));
                        } else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())) {
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_smart_aov_tip));
                        } else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName())) {
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_not_support_config_timerlapse_tip));
                        } else {
                            rsMfrmRemoteSettingRecordConfigurationView.setNoSupportRecordParamTxt(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_not_support_config_tip));
                        }

                    } else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName()) || deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getName())) {
                        if (mode.isSupportConstantAov()) {
                            //定时AOV显示
                            rsMfrmRemoteSettingRecordConfigurationView.setIsShowConstantAovFunction(true);
                            if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName())) {
                                rsMfrmRemoteSettingRecordConfigurationView.setCurrentWorkModeSelected(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue(), true);
                            } else if (deviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getName())) {
                                rsMfrmRemoteSettingRecordConfigurationView.setCurrentWorkModeSelected(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_ConstantAov.getValue(), true);
                            }
                        } else {//设备不支持定时AOV
                            rsMfrmRemoteSettingRecordConfigurationView.setIsShowConstantAovFunction(false);
                        }
                    } else {
                        //设备不支持定时AOV
                        rsMfrmRemoteSettingRecordConfigurationView.setIsShowConstantAovFunction(false);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_current_work_mode_error));
                BCLLog.e("getCurrentWorkMode_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 获取设备能力集
     */
    public void getDevSupportAbility() {
        if (easyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        showMyProgressDialog();
        BCLLog.printActionLog("start_getDevIsSupportLowPowerProtectAbility");
        easyDevice.isSupportLowPowerProtectAbility(channelNum, new TDSDKListener.TDGetLowPowerDeviceSupportCallBack() {
            @Override
            public void onSuccess(LowPowerDeviceSupportMode mode) {
                if (mode != null && (mode.isSupportAov() || mode.isSupportConstantAov() || mode.isSupportSmartSleep())) {
                    getCurrentWorkMode(mode);
                } else {
                    getCurrentWorkMode(null);
                }
            }

            @Override
            public void onError(int errorCode) {
                //不支持任何低功耗模式
                getCurrentWorkMode(null);
                BCLLog.e("getDevIsSupportLowPowerProtectAbility_error_errorCode==" + errorCode);
            }
        });
    }

    /**
     * 是否为双目设备
     *
     * @param mHost
     * @return
     */
    public boolean isBinocularDevice(Host mHost) {
        if (mHost == null) {
            return false;
        } else {
            if (mHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
                if (easyDevice == null) {
                    return false;
                } else {
                    if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                        //阿里设备
                        if (easyDevice.getRealChannelCount() >= 2) {
                            return true;
                        }
                    }
                    if (easyDevice.getiChannelCount() >= 2) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取视频sd卡信息，录像时长和已用空间
     */
    private void getTFCardInfo(final boolean isShow) {
        if (host != null && easyDevice != null) {
            if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
                BCLLog.e("!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()");
                return;
            }
            if (isShow) {
                //显示loading
                showMyProgressDialog();
            }
            easyDevice.getTFCardInfo(channelNum, new TDSDKListener.TDGetTFCardInfoCallBack() {
                @Override
                public void onSuccess(TFCardInfo tfCardInfo) {
                    hiddenProgressDialog();
                    if (rsMfrmRemoteSettingRecordConfigurationView == null) {
                        BCLLog.e("rsMfrmRemoteSettingRecordConfigurationView==null");
                        return;
                    }

                    rsMfrmRemoteSettingRecordConfigurationView.showTFCardInfo(tfCardInfo);
                }

                @Override
                public void onError(int code) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
                }
            });
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_tf_card_video_info_failed));
            BCLLog.e("(host == null) || (easyDevice == null)");
        }
    }

    /**
     * 判断录像时长能力集
     */
    private void getTFRecordTimeAbility(final boolean isShow) {
        easyDevice.getRecordTotalTimeEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int enable) {
                hiddenProgressDialog();
                if (enable == 1) {
                    getTFCardInfo(isShow);
                } else {
                    rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
                }
            }

            @Override
            public void onError(int code) {
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
            }
        });
    }

    /**
     * Serves two callers: the first load, where isTimerGet is false, and the format poll, where it
     * is true. The flag is also handed to the SDK call.
     */
    private void getSDDiskInfo(final boolean isShow) {
        if (host == null || easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }
        if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            // The callback reads isTimerGet when the reply arrives, not when the request was made.
            easyDevice.getSDDiskInfo(isTimerGet, new TDSDKListener.TDGetSDDiskCallBack() {
                @Override
                public void onSuccess(DiskInfo data) {
                    hiddenProgressDialog();
                    if (isTimerGet && data == null) {
                        // While polling, an empty reply keeps the last known disk state and the
                        // timer goes on.
                        return;
                    }
                    diskInfo = data;
                    // On a first load, a missing disk or a count of 0 ends the flow here. Record
                    // config is enabled, any timer is stopped, and a placeholder with format state
                    // -2 is shown.
                    if (!isTimerGet) {
                        if (diskInfo == null || diskInfo.getDiskcnt() == 0) {
                            rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                            cancelTimer();
                            if (diskInfo == null) {
                                diskInfo = new DiskInfo();
                            }
                            diskInfo.setFormatstate(-2);
                            rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                            return;
                        }
                    } else {
                        // While polling, state 100, the value initTimer writes, is reported as the
                        // device rebooting.
                        if (diskInfo.getFormatstate() == 100) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_rebooting));
                        }
                    }
                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                    // Both states 2 and 3 trigger the record-time ability lookup, which runs on
                    // every poll that returns one of them.
                    if (diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 2) {
                        getTFRecordTimeAbility(isShow);
                    }
                    // State 3 ends the format flow. For example, a poll answering 2 refreshes the
                    // view and keeps the timer going, and a later poll answering 3 cancels it and
                    // re-enables record config.
                    if (diskInfo.getFormatstate() == 3) {
                        cancelTimer();
                        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                    }
                }

                @Override
                public void onError(int code) {
                    hiddenProgressDialog();
                    // Only a first-load error with no known disk (null, or id 0 or less) stops the
                    // timer and reports failure. A polling error, or one after a valid disk was
                    // seen, is treated as a reboot in progress.
                    if (!isTimerGet && (diskInfo == null || diskInfo.getDisk_id() <= 0)) {
                        cancelTimer();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_rebooting));
                    }
                }
            });
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
        }
    }

    /**
     * 格式化磁盘
     */
    @Override
    public void setSDDiskFormat() {
        if (host == null || easyDevice == null || diskInfo == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
            return;
        }
        if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {
            isTimerGet = true;
            showMyProgressDialog();
            easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
                @Override
                public void onSuccess(String s) {
                    // The notice dialog shows only for a real disk id. The timer starts only if
                    // none exists, so a repeated success does not create a second poller.
                    if (diskInfo.getDisk_id() > 0) {
                        showDiakSureDialog();
                    }
                    if (getDiskTimer == null) {
                        initTimer();
                    }
                }

                @Override
                public void onError(int code) {
                    // A rejected format request clears the flag, so back navigation works normally
                    // again.
                    isTimerGet = false;
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
                    hiddenProgressDialog();
                }
            });
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_format_disk_failed));
        }
    }


    /**
     * Offers a single OK button that only dismisses the notice; formatting and polling continue
     * regardless.
     */
    private void showDiakSureDialog() {
        final AssCustomDialog alertDialog = new AssCustomDialog(this, R
                .layout.dialog_ass_no_cancel_alert);
        final TextView diaTitle = (TextView) alertDialog
                .findViewById(R.id.title);
        diaTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_card_tips));
        alertDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Override
    public void setSDDiskState(boolean isAutoFormat) {
        if (isAutoFormat) {
            isTimerGet = false;
        } else {
            isTimerGet = true;
        }
    }

    /**
     * 磁盘显示界面
     */
    @Override
    public void onClickSDView() {
        if (host != null) {
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putString("StrProductId", strProductId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
        }
    }

    /**
     * The dialog is hidden through the UI thread so the call works from any caller's thread. State
     * 100 is written and shown before polling starts, giving the view a "formatting" state at
     * once.
     */
    private void initTimer() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgressDialog();
            }
        });
        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(false);
        if (diskInfo == null) {
            diskInfo = new DiskInfo();
        }
        diskInfo.setFormatstate(100);
        rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
        // cancelTimer resets isTimerGet when it stops an old timer, so each task run sets the flag
        // back to true before polling.
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                isTimerGet = true;
                getSDDiskInfo(false);
            }
        };
        // The first poll comes after 8000 ms, then one every 5000 ms, until cancelTimer stops it.
        getDiskTimer.schedule(getDiskTimeTask, 8000, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * Does nothing when no timer exists, and in that case leaves isTimerGet unchanged.
     */
    private void cancelTimer() {
        if (getDiskTimer != null) {
            isTimerGet = false;
            getDiskTimer.cancel();
            getDiskTimer = null;
            getDiskTimeTask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClickParameConfig() {
        if (host == null) {
            return;
        }
        if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && !isSupportRecordEnable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_not_support_paramconfig));
            return;
        }
        List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host != null && list != null && list.size() != 0) {
            Intent intent = new Intent(this, P2PV3DCMRecordParamConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_list_failed));
        }
    }

    @Override
    public void onClickModeConfig() {
        if (host == null) {
            return;
        }
        if (host.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && !isSupportRecordEnable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_set_not_support_modeconfig));
            return;
        }
        List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host != null && list != null && list.size() != 0) {
            Intent intent = new Intent(this, P2PV3DCMRemoteSettingRecordModeConfigurationController.class);
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            T.showShort(this, BCLStringUtils.getString(R.string.p2pv3_dcm_get_alert_channel_list_failed));
        }
    }

    @Override
    public void onClickBack() {
        if (isTimerGet) {
            showFormatDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the poller so no further disk queries run after the screen is gone.
        cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the system does not close the screen while the
        // confirmation dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTimerGet) {
            showFormatDialog();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirming the dialog finishes the screen, and onDestroy then cancels the poll timer.
     */
    private void showFormatDialog() {
        final CommomDialog mInfinitePlayDialog = new CommomDialog(this, R
                .style.p2pv3_dcm_dialog);
        mInfinitePlayDialog.show();
        mInfinitePlayDialog.setTitle(BCLStringUtils
                .getString(R.string.p2pv3_dcm_format_disk_cancel));
        mInfinitePlayDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
    }
}
