/*
 * Reads a host, product id, channel number and origin from the intent extras, builds the record
 * configuration view, and asks the device through TDEasyDevice which parts to show: the card
 * format entry, the SD section, and the recording time from TF card info. Disk reading, formatting
 * and a polling Timer share the isTimerGet flag. A successful format request starts the timer,
 * which re-reads disk info every five seconds after an eight second delay until a reply reports
 * format state 3. While the flag is set, both back paths ask for confirmation instead of closing.
 * Clicks on parameter or mode configuration check support and the channel list, then pass the same
 * extras on to other screens.
 */
package com.torreZa.remotesetting;

import com.LorsaLix.remotesetting.P2PV3DCMRecordParamConfigurationController;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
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
 * Acts as the view's delegate, so format, SD state, SD click, configuration clicks and back
 * presses from the view arrive at the overriding methods below.
 */
public class RsMfrmRemoteSettingRecordConfigurationController extends BaseController implements RsMfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {
    private RsMfrmRemoteSettingRecordConfigurationView rsMfrmRemoteSettingRecordConfigurationView;
    private DiskInfo diskInfo;
    private Timer getDiskTimer;
    private TimerTask getDiskTimeTask;
    /**
     * Set by setSDDiskFormat and by every timer run, cleared by cancelTimer, a format error or
     * setSDDiskState(true). It is passed to the SDK disk query, chooses the polling branches in
     * getSDDiskInfo, and makes back show a confirmation.
     */
    private boolean isTimerGet = false;//用来做获取硬盘信息逻辑
    private Host host;
    private String strProductId;
    private TDEasyDevice easyDevice;
    /**
     * -1 marks "not supplied"; getBundleData turns it into 1, but only when the extras exist,
     * because the early returns skip that fallback.
     */
    private int channelNum = -1;
    /**
     * Stays false until getSDDiskEnable succeeds, so for ALI or P2PPRO IP cameras both
     * configuration clicks show "not supported" until then, and after an error.
     */
    private boolean isSupportRecordEnable;
    /**
     * Milliseconds between polls; the first poll waits 8000 ms instead.
     */
    private final static int CHECK_DISK_STATUS_INTERVAL = 5000;
    /**
     * 判断来源
     */
    private String mFrom;

    @Override
    protected void getBundleData() {
        // With no intent or no extras, every field keeps its default: host and strProductId stay
        // null and channelNum stays -1.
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

        // Example: extras without "ChannelNum" give getInt's default -1, which becomes channel 1.
        if (channelNum == -1) {
            channelNum = 1;
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.rs_activity_mfrmremote_settingrecordconfig_controller);
        // initView must run first, because the device callbacks started in initDevice write to the
        // view it looks up.
        initView();
        initDevice();
    }

    /**
     * 录制配置是否通道配置
     */
    private boolean isChannelConfig() {
        // True only when the origin extra is exactly "realplay"; a null or empty origin gives
        // false.
        return !P2PV3DCMTextUtil.isEmpty(mFrom) && "realplay".equals(mFrom);
    }

    private void initView() {
        rsMfrmRemoteSettingRecordConfigurationView = findViewById(R.id.rs_mfrmRemoteSettingRecordConfigurationView);
        rsMfrmRemoteSettingRecordConfigurationView.setDelegate(this);
        rsMfrmRemoteSettingRecordConfigurationView.initData(host);
    }

    private void initDevice() {
        // Without a product id, no device is looked up, so the format entry and SD section stay as
        // the view set them up.
        if (P2PV3DCMTextUtil.isEmpty(strProductId))
            return;

        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        if (host == null) {
            BCLLog.e("host == null)");
            return;
        }

        // For smart cameras, the format entry depends on the wg version reply compared against
        // 1003, and an error hides it. That answer arrives later, while the code below runs at
        // once.
        if(host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
           easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    if (!CheckWgVersionUtil.isNewWgVersion(1003, s)) {
                        rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
                    } else {
                        rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
                    }
                }

                @Override
                public void onError(int i) {
                    rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
                }
            });
        }else if (easyDevice.getDeviceAuth().isSdFormatEnable()) {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(true);
        } else {
            rsMfrmRemoteSettingRecordConfigurationView.setFormatCardView(false);
        }

        if (host != null) {
            // Because && binds tighter than ||, this reads as (ALI or P2PPRO) and ((IP camera and
            // not opened from realplay) or binocular). Example: an ALI IP camera opened from
            // "realplay" with two channels still qualifies through isBinocularDevice.
            if ((host.getiConnType() == ConnType.ALI.getValue()
                    || host.getiConnType() == ConnType.P2PPRO.getValue())
                    && (host.getiDevTypeId() == DevType.IpCamera.getValue()
                    && !isChannelConfig() || isBinocularDevice(host))) {
                if (easyDevice != null) {
                    // The dialog stays up when the SD branch goes on to getSDDiskInfo, which hides
                    // it; the other branches hide it here.
                    showMyProgressDialog();
                    easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
                        @Override
                        public void onSuccess(int sdstatus, int recordstatus, int timeStatus, int ringstatus) {
                            // The SD section is shown and loaded only when both sd and record
                            // status are 1.
                            if (sdstatus == 1 && recordstatus == 1) {
                                rsMfrmRemoteSettingRecordConfigurationView.isShowSD(true,false);
                                getSDDiskInfo(true);
                            } else {
                                hiddenProgressDialog();
                                rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false,false);
                            }
                            // Recording is supported if any of record, time or ring status is 1.
                            // Example: sd 1, record 0, time 0, ring 1 hides the SD section but
                            // keeps isSupportRecordEnable true.
                            isSupportRecordEnable = true;
                            if (recordstatus==1||timeStatus==1||ringstatus==1){}else {
                                hiddenProgressDialog();
                                isSupportRecordEnable = false;
                                rsMfrmRemoteSettingRecordConfigurationView.setConfigClickToastEnable();
                            }
                        }

                        @Override
                        public void onError(int errorId) {
                            hiddenProgressDialog();
                            // On failure the SD section is hidden, and the second argument is true
                            // here, unlike the false used by the success path.
                            rsMfrmRemoteSettingRecordConfigurationView.isShowSD(false,true);
                        }
                    });
                }
            }
        }

    }

    /**
     * 判断是否是双目设备
     */
    public boolean isBinocularDevice(Host host) {
        // A null host, a non-IP-camera type, or an unknown device id counts as not binocular.
        if (host == null) {
            return false;
        }

        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            // Looks the device up by the host's string id, not by strProductId as initDevice does.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                return false;
            }
            // For ALI, two or more real channels is enough. Otherwise, or when that count is under
            // 2, iChannelCount decides. Example: ALI with real count 1 and channel count 2 gives
            // true.
            if (host.getiConnType() == ConnType.ALI.getValue() && easyDevice.getRealChannelCount() >= 2) {
                return true;
            }
            return easyDevice.getiChannelCount() >= 2;
        }
        return false;
    }

    /**
     * Reached from getTFRecordTimeAbility only when the device reports the total-time ability; it
     * queries the card for the configured channelNum.
     */
    private void getTFCardInfo(final boolean isShowLoading) {
        if (host == null || easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
            BCLLog.e("(host == null) || (easyDevice == null)");
            return;
        } else if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) { //如果没有登录
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
            BCLLog.e("!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()");
            return;
        } else {
            if (isShowLoading)
                showMyProgressDialog();
        }

        // The progress dialog shown above is hidden on both replies.
        easyDevice.getTFCardInfo(channelNum, new TDSDKListener.TDGetTFCardInfoCallBack() {
            @Override
            public void onSuccess(TFCardInfo tfCardInfo) {
                hiddenProgressDialog();
                // Guards against the view reference being null before the card info is handed to
                // it.
                if (rsMfrmRemoteSettingRecordConfigurationView == null) {
                    BCLLog.e("rsMfrmRemoteSettingRecordConfigurationView==null");
                    return;
                }

                rsMfrmRemoteSettingRecordConfigurationView.showTFCardInfo(tfCardInfo);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_tf_card_video_info_failed));
            }
        });

    }

    /**
     * Hides the dialog on every reply; getTFCardInfo may show it again when isShowLoading is true.
     */
    private void getTFRecordTimeAbility(final boolean isShowLoading) {
        easyDevice.getRecordTotalTimeEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int iEnable) {
                hiddenProgressDialog();
                // 1 means the ability exists. Any other value, or an error, tells the view that
                // recording time is unsupported.
                if (iEnable == 1) {
                    getTFCardInfo(isShowLoading);
                } else {
                    rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
                }
            }

            @Override
            public void onError(int errorId) {
                hiddenProgressDialog();
                rsMfrmRemoteSettingRecordConfigurationView.isSupportRecordTime(false);
            }
        });
    }


    /**
     * Called with loading true from the initial load and with false from the timer thread. The
     * progress dialog is hidden on every outcome.
     */
    private void getSDDiskInfo(final boolean isShowLoading) {
        if (host == null || easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        } else if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) { //如果没有登录
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
            hiddenProgressDialog();
            return;
        }

        easyDevice.getSDDiskInfo(isTimerGet, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo info) {
                hiddenProgressDialog();
                if (isTimerGet && info == null) {
                    // While polling, an empty reply keeps the last known disk state and the timer
                    // goes on.
                    return;
                }
                diskInfo = info;
                // A normal read with no reply or zero disks stops polling, re-enables
                // configuration, and shows a placeholder disk with state -2.
                if (!isTimerGet && (diskInfo == null || diskInfo.getDiskcnt() == 0)) {
                    rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                    cancelTimer();
                    if (diskInfo == null) {
                        diskInfo = new DiskInfo();
                    }
                    diskInfo.setFormatstate(-2);//没有硬盘,格式化不能操作
                    rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                    return;
                }
                // 100 is the state initTimer writes locally; a polled reply still reporting it
                // shows the rebooting toast.
                if (isTimerGet && diskInfo.getFormatstate() == 100) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_rebooting));
                }
                rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
                // States 2 and 3 go on to the recording time query; other states only update the
                // disk display.
                if (diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 2) {
                    getTFRecordTimeAbility(isShowLoading);
                }
                //硬盘状态正常，停止定时获取
                if (diskInfo.getFormatstate() == 3) {
                    cancelTimer();
                    // Re-enables the configuration that initTimer disabled when polling began.
                    rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(true);
                }

            }

            @Override
            public void onError(int errorId) {
                hiddenProgressDialog();
                // While polling, an error is read as the device still rebooting, and the timer
                // keeps running. Outside polling, an error stops the timer and reports failure.
                if (isTimerGet) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_rebooting));
                } else {
                    cancelTimer();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_sddisk_info_fail));
                }
            }
        });
    }

    @Override
    public void setSDDiskFormat() {
        // Needs diskInfo from an earlier disk read, since the format request uses its disk id.
        if (host == null || easyDevice == null || diskInfo == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
            return;
        } else if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) { //如果没有登录
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
            return;
        }
        // Set before the request, so back asks for confirmation while the format is in flight.
        isTimerGet = true;
        showMyProgressDialog();
        easyDevice.setSDDiskFormat(diskInfo.getDisk_id(), new TDSDKListener.TDSetSDDiskFormatCallBack() {
            @Override
            public void onSuccess(String s) {
                // The "card" dialog appears only for a positive disk id. Example: disk id 0 skips
                // the dialog but still starts polling.
                if (diskInfo.getDisk_id() > 0) {
                    showDiakSureDialog();
                }
                if (getDiskTimer == null) {
                    initTimer();
                }
            }

            @Override
            public void onError(int errorId) {
                // Clearing the flag lets back close the screen directly after a failed request.
                isTimerGet = false;
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_format_disk_failed));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * One-button notice; OK only dismisses it.
     */
    private void showDiakSureDialog() {
        final AssCustomDialog assCustomAlert = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
        TextView tvTitle = assCustomAlert.findViewById(R.id.title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_remote_settingrecord_card_tips));
        TextView btOk = assCustomAlert.findViewById(R.id.dialog_ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assCustomAlert.dismiss();
            }
        });
        assCustomAlert.show();
    }

    @Override
    public void setSDDiskState(boolean connectState) {
        // A connected report clears the flag without stopping the timer. The next timer run sets
        // it true again, so polling branches resume on the following reply.
        isTimerGet = !connectState;
    }

    @Override
    public void onClickSDView() {
        if (host != null) {
            // Passes the host and product id but not the channel number.
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putString("StrProductId", strProductId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
        }
    }

    /**
     * 定时器设备重启后获取硬盘信息
     */
    private void initTimer() {
        // Reached from the SDK format callback, so hiding the dialog is posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hiddenProgressDialog();
            }
        });
        // Configuration stays disabled and the disk shows state 100 until a poll reports state 3
        // or a non-polling read finds no disk.
        rsMfrmRemoteSettingRecordConfigurationView.isRecordConfigEnable(false);
        if(diskInfo == null) {
            diskInfo = new DiskInfo();
        }
        diskInfo.setFormatstate(100);//设备重启中
        rsMfrmRemoteSettingRecordConfigurationView.showDiskInfo(diskInfo);
        // Drops any earlier timer, which also clears isTimerGet; each task run sets it back to
        // true.
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                isTimerGet = true;
                getSDDiskInfo(false);
            }
        };
        // Runs on the Timer's own thread: the first poll at 8 s, then at 13 s, 18 s and so on.
        getDiskTimer.schedule(getDiskTimeTask, 8000, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * Leaves isTimerGet unchanged when no timer exists, so callers without a timer reset the flag
     * themselves.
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
        // For ALI or P2PPRO IP cameras, this opens only after getSDDiskEnable has reported
        // recording support.
        if (host == null) {
            return;
        } else if ((host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue())
                && host.getiDevTypeId() == DevType.IpCamera.getValue() && !isSupportRecordEnable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_set_not_support_paramconfig));
            return;
        }

        // The channel list comes from the data SDK for this product id and must be non-empty
        // before the parameter screen opens with product id, channel and host.
        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host == null || channelList == null || channelList.size() == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_get_alert_channel_list_failed));
            return;
        }

        Intent intent = new Intent(this, P2PV3DCMRecordParamConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNum);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickModeConfig() {
        if (host == null) {
            return;
        } else if ((host.getiConnType() == ConnType.ALI.getValue()
                || host.getiConnType() == ConnType.P2PPRO.getValue())
                && host.getiDevTypeId() == DevType.IpCamera.getValue() && !isSupportRecordEnable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_set_not_support_modeconfig));
            return;
        }

        List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(strProductId);
        if (host == null || channelList == null || channelList.size() == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.dcm_get_alert_channel_list_failed));
            return;
        }
        Intent intent = new Intent(this, MfrmRemoteSettingRecordModeConfigurationController.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNum);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickBack() {
        // While polling or formatting, the view's back asks for confirmation instead of closing.
        if (isTimerGet) {         //定时器还在运行
            showFormatDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no poll runs after the screen is gone.
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the hardware back key while the flag is set; otherwise default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTimerGet) {         //定时器还在运行
                showFormatDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showFormatDialog() {
        // Confirming finishes the activity, and onDestroy then cancels the timer; the title is set
        // after the dialog is shown.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.dcm_format_disk_cancel));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
    }


}
