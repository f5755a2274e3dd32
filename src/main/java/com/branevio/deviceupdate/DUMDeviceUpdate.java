/*
 * Runs the firmware-upgrade screen for one device or one of its channels. It shows the pending
 * version, starts either a direct P2P upgrade or a cloud upgrade when the user taps start, and
 * follows it to a success or failure view. Timer tasks only count ticks and post message codes to
 * MyHandler, so SDK queries and view changes run on the handler's thread. Phase flags drive a
 * simulated progress bar, while iType, iStat, cloudProgress and the tick counters choose the next
 * status query and decide when a result is final. After the install, the screen waits for the
 * device to log on again, and the attempt's start and result are recorded on the server under sid.
 */
package com.branevio.deviceupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branevio.R;
import com.branevio.checkupdate.DUMCheckUpdateThread;
import com.branevio.util.DUMDeviceUpdateKeepAwakeManager;
import com.mobile.basesdk.bean.CloudUpdate;
import com.mobile.basesdk.bean.CloudUpdateStat;
import com.mobile.basesdk.bean.CloudVersionInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.NewCloudVersionInfo;
import com.mobile.basesdk.bean.ReportParameter;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.eventbus.ChannelLogonStatusChange;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.business.TDLocalDataManager;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名称：DUMDeviceUpdate
 * @类作用描述：升级进度页
 */
public class DUMDeviceUpdate extends BaseActivity implements View.OnClickListener {
    /**
     * Sibling panels of the layout; the show*View methods toggle their visibility to switch
     * between the pre-update, in-progress, failed and succeeded screens. back is the toolbar's
     * left button and is hidden while leaving is not allowed.
     */
    private RelativeLayout updateView, updatingView, failView, successView, back, ingView;
    /**
     * Tick period in milliseconds for the status-poll and restart-check timers; with the 1200-tick
     * limit in startGetUpdateStatusTimer this bounds status polling to about 20 minutes (1200 × 1
     * s).
     */
    private static final int GET_UPDATE_STATUS_TIME = 1000;
    /**
     * Period of the reconnect task in startGetAliOnlineStatusTimer: once the initial delay has
     * passed, the SDK device object is rebuilt every 10 s.
     */
    private static final int GET_ALI_ONLINE_STATUS_TIME = 10000;
    /**
     * Delay before the first reconnect attempt: 2 × 60 × 1000 ms, that is two minutes after
     * success is shown.
     */
    private static final int GET_ALI_ONLINE_STATUS_DELAY = 2 * 60 * 1000;
    /**
     * Period of the ALI-to-P2PPro check; 360 ticks of 10 s give the one-hour limit in
     * startCheckAliToP2PResultTimer.
     */
    private static final int GET_P2PPRO_ONLINE_STATUS_TIME = 10000;
    /**
     * Result codes sent to updateDevCloudUpgradeInfo when the success or the fail view is shown.
     */
    private static final int UPDATE_RESULT_SUCCESS = 1;
    private static final int UPDATE_RESULT_FAIL = -1;
    private static final int LOWER_BATTERY_ERROR = 2;
    private static final int UPDATE_START = 0;
    private ProgressBar progressBar;
    private TextView updateNum, startUpdate, txtTwo, txtThree, txtUpdateKelInfo, txtUpdateP2PInfo, txtCurKelInfo, txtCurP2PInfo, txtCloudUpdateVersion, tvCloudUpdateVersionTitle,
            tvCloudUpdateContent;
    private StringTextView tvTitle;
    private TextView tvCurrentState;
    private ImageView imgUpdate;
    private String strProductId;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    private Timer getUpdateStatusTimer;
    private TimerTask getUpdateStatudTimerTask;
    private String msg;
    /**
     * Static, so it is shared by every instance of this activity; onDeviceOnline treats a showing
     * dialog as proof that success was already announced, and onDestroy dismisses and clears it.
     */
    private static AssOneBtnDialog dialog;
    /**
     * Created in initView and set to null in onDestroy; timer tasks post their message codes here.
     */
    private Handler myHandler;
    /**
     * Record id returned by the server for this attempt in addDevCloudUpgradeInfo;
     * updateDevCloudUpgradeInfo reports the final result against it.
     */
    private String sid;
    /**
     * From the needForceUpdate extra; when true, back is hidden and onKeyDown swallows the
     * hardware back key for the whole screen.
     */
    private boolean needForceUpdate;
    /**
     * Set true by either stop method. Several error callbacks show the fail view only when it is
     * true, so an error seen while polling is still running is left for the next tick to retry.
     */
    private boolean needStop = false;
    /**
     * iType is the cloud phase being polled: 1 while the package downloads, 2 once the download
     * reaches 100. iStat holds the stat from the begin-update reply: 0 sends polling to the
     * download query, other values send it to the install query, and 2 selects the low-battery
     * failure text.
     */
    private int iType = 1, iStat = 1;
    /**
     * Ticks counted by both the status timer and the restart-check timer; it is not reset between
     * them. In the P2P path it also serves as the displayed percentage, capped at 99.
     */
    private int getUpdateStatusTimeCount = 0;
    /**
     * Ticks of the ALI-to-P2PPro check timer, limited to 360 before the attempt fails.
     */
    private int checkAliToP2PCount = 0;
    private String updateVersion;

    private RelativeLayout rlP2PUpdateInfoView;
    private LinearLayout llUpdateContent;
    private RelativeLayout rlCloudUpdateInfoView;
    private LinearLayout rlProgress;
    private CloudUpdateInfo cloudUpdateInfo;
    /**
     * Last install progress reported by the device; once it has reached 80, a null reply or an
     * error from the install query is taken as success.
     */
    private int cloudProgress;

    /**
     * Message codes handled by MyHandler; the timers post them from their own threads.
     */
    private final int UPDATE_PROGRESS = 1;
    private final int GET_UPDATE_PROGRESS_FAIL = 2;
    private final int GET_P2P_ALI_STATE = 3;
    private final int UPDATE_DEV_PROGRESS = 4;
    private final int GET_ALI_TO_P2PPRO_STATE = 5;
    /**
     * True from the start of the update until a result view is shown; together with
     * needForceUpdate it makes onKeyDown swallow the back key.
     */
    private boolean canNotBack = false;
    /**
     * Set when the download stat reports 4, so the fail view shows the download-failure text
     * instead of the timeout text.
     */
    private boolean NO_DISK_ERROR = false;
    /**
     * Set the first time checkHostIsAliDevice sees the device not logged on; a later logged-on
     * result counts as success only after this.
     */
    private boolean deviceWentOffline = false;
    /**
     * Simulated percentage shown by updateProgers, from 0 to 100; reaching 100 ends the
     * UPDATE_DEV_PROGRESS loop.
     */
    private int progers;
    /**
     * Channel being updated. A missing extra (-1) is resolved in loadData to 1 for IP cameras or
     * Integer.MAX_VALUE otherwise, and several branches treat Integer.MAX_VALUE as the
     * whole-device case.
     */
    private int channelNum;
    //检测 Ali 转 P2PPro 的定时器
    private Timer checkAliToP2PTimer;
    private TimerTask checkAliToP2PTask;
    /**
     * Non-zero ret replies counted in checkHostIsAliDevice while auto-binding is on; the tenth
     * such reply is taken as success.
     */
    private int getAliStateCount = 0;
    //用来控制更新时有个模拟进度条
    private boolean startDevDownload = false;
    /**
     * updateProgers reads these flags in the order devUpdateSuccess, startDevDownload,
     * startDevUpdate, waitDevRestart, startCheckOnline, and the first true one picks the progress
     * band.
     */
    private boolean startDevUpdate = false;
    private boolean waitDevRestart = false;
    private boolean startCheckOnline = false;
    /**
     * Set in onDeviceOnline; it takes precedence over the other phase flags and sets the bar to
     * 100.
     */
    private boolean devUpdateSuccess = false;
    /**
     * updateProgers sets this per band to 1000, 400, 2000 or 5000 ms; it is the delay before the
     * next UPDATE_DEV_PROGRESS step.
     */
    private int progressTime = 1000;//模拟进度条的速度
    //预留低电量唤醒设备 使用
    private int deviceWorkState;
    /**
     * Set when either result view is shown; showUpdateFailView returns early once it is set, so a
     * late failure cannot replace a result already on screen.
     */
    private boolean isShowUpdateResult = false;
    private final String TAG = "DUMDeviceUpdate";


    /**
     * Leaves the screen. It clears the updating device name, tells DUMCheckUpdateThread that the
     * update for this device and channel is over, releases the keep-awake helper, and asks the NVR
     * provider, if the router finds it, to save this device id before finishing.
     */
    private void goBack() {
        AppMacro.setUpdatingDN("");
        DUMCheckUpdateThread.getInstance().setDeviceUpdateResult(true, strProductId, channelNum);
        //释放低电量唤醒设备的资源
        DUMDeviceUpdateKeepAwakeManager.getInstance().destroy();
        // Looked up through ARouter by path; a null provider or no top activity skips the save
        // without failing.
        CheckNVRSupportSplus2Provider provider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
        if (provider != null) {
            Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity != null) {
                provider.saveNeedCheckHostIDToSandbox(topActivity, strProductId);
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            goBack();
        } else if (id == R.id.txt_update_start) {
            // A battery device whose work state is 1 is not updated yet. The toast tells the user
            // it is being woken (see awakenDevice), and the start is left for a later tap.
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            //低电量设备
            if (easyDevice != null && easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery() && easyDevice.getDeviceWorkState() == 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_device_awaken_load));
            } else {
                // Order: the in-progress view first, then the update request, then the server
                // record of the attempt with the current version (getDeviceVersionInto leads to
                // addDevCloudUpgradeInfo with result 0).
                showUpdatingView();
                startUpdateDevice();
                getDeviceVersionInto();
            }
        }
    }

    /**
     * Final success step, reached from the logon broadcast, the EventBus event or the P2PPro
     * check. A dialog already showing means it ran before, so the call returns early. Otherwise
     * the flags move the bar to 100, DUMCheckUpdateThread is told the upgrade finished, and the
     * dialog's OK button leaves through goBack.
     */
    private void onDeviceOnline() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        devUpdateSuccess = true;
        startCheckOnline = false;
        waitDevRestart = false;
        updateProgers();
        DUMCheckUpdateThread.getInstance().onDeviceUpgradeFinished(strProductId);
        dialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                goBack();
            }
        }, BCLStringUtils.getString(R.string.dum_device_update_success));
        dialog.show();
    }

    /**
     * Chooses the upgrade path: with no cloud info, or with both cloud flags off, the device is
     * upgraded over P2P; otherwise the cloud path runs. For an ALI connection the device name is
     * stored in AppMacro.updatingDN first; goBack, the fail view and the P2PPro check clear it
     * again.
     */
    private void startUpdateDevice() {
        if (cloudUpdateInfo == null || (!cloudUpdateInfo.isCloudUpdateEnable() && !cloudUpdateInfo.isNewCloudUpdateEnable())) {
            oldP2PUpdate();
        } else {
            Host hostById = TDDataSDK.getInstance().getHostById(strProductId);
            if (hostById != null && hostById.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                AppMacro.updatingDN = hostById.getDeviceName();
            }
            cloudUpdate();
        }
    }


    /**
     * Consumes the back key while an update runs or when the update is forced; otherwise the
     * default handling runs, which reaches onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && (canNotBack || needForceUpdate)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Legacy P2P path: asks the SDK to upgrade to the version held in cloudUpdateInfo. A missing
     * device object or an error reply fails at once; on success the stored version is rewritten
     * and the 1-s status polling begins.
     */
    private void oldP2PUpdate() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("modifyDeviceVersion easyDevice == null");
            showUpdateFailView();
            return;
        }
        easyDevice.startP2PDeviceUpdate(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDStartP2PDeviceUpdateCallBack() {
            @Override
            public void onSuccess(int id) {
                //开启升级后修改设备程序版本，然后按秒轮询升级进度
                modifyDeviceVersion();
                startGetUpdateStatusTimer();
            }

            @Override
            public void onError(int i) {
                showUpdateFailView();
            }
        });
    }

    /**
     * P2P status poll for the target version, called on each tick. Progress of 100 or more stops
     * polling and shows success, and lower progress waits for the next tick. Errors fail only once
     * polling has been stopped.
     */
    private void getP2PUpdateStatus() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("getP2PUpdateStatus easyDevice == null");
            return;
        }
        easyDevice.getP2PUpdateStatus(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDGetP2PUpdateStatusCallBack() {
            @Override
            public void onSuccess(int state, int progress) {
                if (progress >= 100) {
                    stopGetUpdateStatusTimer();
                    showUpdateSuccessView();
                }
            }

            @Override
            public void onError(int i) {
                if (needStop) {
                    showUpdateFailView();
                }
            }
        });
    }

    /**
     * Tells the SDK the device now carries the target version. Success is only logged, and an
     * error shows the fail view only after polling has stopped.
     */
    private void modifyDeviceVersion() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("modifyDeviceVersion easyDevice == null");
            return;
        }
        easyDevice.modifyDeviceVersion(cloudUpdateInfo.getDeviceVersion(), new TDSDKListener.TDModifyDeviceVersionCallBack() {
            @Override
            public void onSuccess(int i) {
                BCLLog.e("modifyDeviceVersion onSuccess");
            }

            @Override
            public void onError(int i) {
                if (needStop) {
                    showUpdateFailView();
                }
            }
        });
    }

    /**
     * EventBus handler, registered in showUpdateSuccessView and run on the main thread. An online
     * event calls onDeviceOnline only when both its serial and its channel number match this
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLogonStatusChange(ChannelLogonStatusChange mes) {
        if (mes == null) {
            BCLLog.e("onChannelLogonStatusChange:mes == null");
            return;
        }
        if (TextUtils.equals(mes.getDeviceSN(), strProductId) && channelNum == mes.getChannelNo() && mes.getStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            onDeviceOnline();
        }
    }

    /**
     * Cloud path: starts the update for channelNum. A null reply stops polling and then fails,
     * since stopping sets needStop. Stat 2 records low battery and fails. Any other stat starts
     * polling and is kept in iStat, which picks the first query.
     */
    private void cloudUpdate() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("modifyDeviceVersion easyDevice == null");
            showUpdateFailView();
            return;
        }
        easyDevice.startDevCloudupdateBeginUpdate(channelNum, new TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack() {
            @Override
            public void onSuccess(CloudUpdate cloudUpdate) {
                if (cloudUpdate == null) {
                    stopGetUpdateStatusTimer();
                    if (needStop) {
                        showUpdateFailView();
                    }
                } else {
                    if (cloudUpdate.getiStat() == 2) {//低电量不能升级
                        iStat = cloudUpdate.getiStat();
                        showUpdateFailView();
                    } else {
                        startGetUpdateStatusTimer();
                        iStat = cloudUpdate.getiStat();
                    }
                }
            }

            @Override
            public void onError(int i) {
                showUpdateFailView();
                BCLLog.e("startDevCloudupdateBeginUpdate onError");
            }
        });
    }

    /**
     * Starts the 1-s status poll. The task runs on the Timer's thread, so it only counts and posts
     * UPDATE_PROGRESS to the handler; past 1200 ticks (about 20 minutes) it stops and posts the
     * failure instead. An existing Timer is reused.
     */
    private void startGetUpdateStatusTimer() {
        if (getUpdateStatusTimer == null) {
            getUpdateStatusTimer = new Timer();
        }
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                if (getUpdateStatusTimeCount > 1200) {
                    stopGetUpdateStatusTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                } else {
                    myHandler.sendEmptyMessage(UPDATE_PROGRESS);
                }
            }
        };
        // Initial delay 0, so the first status query happens at once.
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);

        // Starts the UPDATE_DEV_PROGRESS chain for the cloud paths; it reschedules itself with
        // progressTime until progers reaches 100.
        if (cloudUpdateInfo != null && (cloudUpdateInfo.isCloudUpdateEnable() || cloudUpdateInfo.isNewCloudUpdateEnable())) {
            myHandler.sendEmptyMessage(UPDATE_DEV_PROGRESS);
        }
    }

    /**
     * Used after success on an ALI or P2PPro device. After two minutes, every 10 s it destroys and
     * recreates the SDK device object so a fresh connection is attempted. ALI hosts are recreated
     * as ALI and the others as P2PPRO, both with the ALI connection info. It shares
     * getUpdateStatusTimer, so stopGetUpdateStatusTimer also ends these reconnects.
     */
    private void startGetAliOnlineStatusTimer(final Host host) {
        if (getUpdateStatusTimer == null) {
            getUpdateStatusTimer = new Timer();
        }
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Moves the simulated bar into its last band (96 to 99).
                startCheckOnline = true;
                waitDevRestart = false;
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                if (easyDevice != null) {
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
                if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    TDEasySDK.getInstance().createEasyDevice(strProductId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                } else {
                    TDEasySDK.getInstance().createEasyDevice(strProductId, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                }

            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, GET_ALI_ONLINE_STATUS_DELAY, GET_ALI_ONLINE_STATUS_TIME);
    }

    /**
     * Stops whatever task currently uses getUpdateStatusTimer and sets needStop. Both references
     * are nulled because a cancelled java.util.Timer cannot schedule again; the next start creates
     * a new one.
     */
    private void stopGetUpdateStatusTimer() {
        needStop = true;
        if (getUpdateStatusTimer != null) {
            getUpdateStatusTimer.cancel();
            getUpdateStatusTimer = null;
        }
        if (getUpdateStatudTimerTask != null) {
            getUpdateStatudTimerTask.cancel();
            getUpdateStatudTimerTask = null;
        }
    }

    /**
     * Does the same for the ALI-to-P2PPro check timer, and also sets needStop.
     */
    private void stopAliToP2PProTimer() {
        needStop = true;
        if (checkAliToP2PTimer != null) {
            checkAliToP2PTimer.cancel();
            checkAliToP2PTimer = null;
        }
        if (checkAliToP2PTask != null) {
            checkAliToP2PTask.cancel();
            checkAliToP2PTask = null;
        }
    }

    /**
     * 检测P2P的ALI设备是否升级成功，并且更新版本号
     */
    private void checkHostIsAliDevice() {
        // A device logged on again after it was seen offline (restarting with the new firmware)
        // counts as updated, and no server query is made while it is logged on.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            //设备上线
            if (deviceWentOffline) {
                stopGetUpdateStatusTimer();
                showUpdateSuccessView();
            }
            return;
        }
        deviceWentOffline = true;
        // Otherwise the server is asked whether the device is now registered as ALI. A ret of 0
        // with a non-empty aliId in content means success: polling stops, the device list
        // refreshes and success is shown. A missing aliId makes getString throw, the catch
        // swallows it, and the next tick asks again. onFailed does nothing, so a failed request is
        // also retried on the next tick.
        TDDataSDK.getInstance().checkHostIsAliDevice(strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
                    //自动绑定ALI设备开关
                    int switchOn = 0;
                    if (appConfigInfo != null) {
                        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
                        if (functionStatus != null && functionStatus.getAppBindAliDevice() == 1) {
                            switchOn = 1;
                        }
                    }
                    if (jsonObject.optInt("ret") == 0) {
                        JSONObject object = jsonObject.optJSONObject("content");
                        if (object == null) {
                            return;
                        }
                        //有可能接口返回ALI幻影设备，该字段还在
                        if (!TextUtils.isEmpty(object.getString("aliId"))) {
                            stopGetUpdateStatusTimer();
                            //刷新设备列表
                            refreshDevList();
                            showUpdateSuccessView();
                        }
                    } else {
                        // A non-zero ret counts toward success only when auto-binding is on. The
                        // tenth such reply is taken as success, and the count restarts at 0.
                        if (switchOn != 0) {
                            getAliStateCount++;
                            if (getAliStateCount >= 10) {
                                getAliStateCount = 0;
                                stopGetUpdateStatusTimer();
                                //刷新设备列表
                                refreshDevList();
                                showUpdateSuccessView();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    /**
     * Broadcasts the device-change action with isFrom set to login and an empty hostStrId, so the
     * device list reloads after the update.
     */
    private void refreshDevList() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "login");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);
    }

    /**
     * 判断ALI设备升级后是否已转为P2PPro设备，并通过接口修改设备名称
     */
    private void checkHostIsP2PProDevice() {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        String appToken = TDLocalDataManager.getAppToken();
        final Host host = TDDataSDK.getInstance().getHostById(strProductId);
        // Runs only for a region with a P2P server type, a stored app token and a host still
        // stored as ALI; otherwise it logs and returns, and the 10-s timer calls it again.
        if (areaConfig == null || areaConfig.getP2pServerType() == 0 || TextUtils.isEmpty(appToken) || host == null
                || host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.e("areaConfig.getP2pServerType() == 0 || TextUtils.isEmpty(appToken) || host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()");
            return;
        }
        //去拿一次设备信息
        String deviceSn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
        // Queries the P2PPro status by serial. Stat 1 stops both timers and renames the host with
        // its current caption; whether the rename succeeds or fails, the list refreshes, the
        // updating name is cleared and onDeviceOnline runs. Other stats, a missing content object,
        // JSON errors and request errors do nothing, so the next tick retries.
        P2PProHttpClient.getInstance().getDeviceStatus(true, deviceSn, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    BCLLog.printActionLog("Wifi camera add", "Get P2PProo online status participation：buf:" + jsonObject.toString());
                    JSONObject object = jsonObject.optJSONObject("content");
                    if (object == null) {
                        return;
                    }
                    int stat = object.optInt("stat");
                    if (stat == 1) {
                        stopGetUpdateStatusTimer();
                        stopAliToP2PProTimer();
                        TDDataSDK.getInstance().modifyHostCaptionex(deviceSn, host.getStrCaption(), new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String s) {
                                //刷新设备列表
                                refreshDevList();
                                AppMacro.setUpdatingDN("");
                                //升级完成并修改成P2PPro类型即升级成功
                                onDeviceOnline();
                            }

                            @Override
                            public void onFailed(int error) {
                                refreshDevList();
                                AppMacro.setUpdatingDN("");
                                onDeviceOnline();
                            }
                        });
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {

            }
        });
    }


    /**
     * Download-phase query (type 1) for channelNum; it also marks the download band for the
     * simulated bar. Stats 3 and 4 fail, and 4 also switches the message. Progress below 100 keeps
     * iType at 1, while exactly 100 moves to iType 2 and asks for the install state at once.
     */
    private void getDevDownloadStat() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("getDevDownloadStat easyDevice == null");
            return;
        }
        startDevDownload = true;
        easyDevice.getDevCloudupdateGetStat(channelNum, 1, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(CloudUpdateStat cloudUpdateStat) {
                if (cloudUpdateStat == null) {
                    //检测有可能接口异常
                    if (getUpdateStatusTimeCount > 1200 && needStop) {
                        showUpdateFailView();
                    }
                } else {
                    BCLLog.e("CloudUpdateStat---Get download progress" + cloudUpdateStat.toString());
                    if (cloudUpdateStat.getiType() == 1) {//正在下载
                        if (cloudUpdateStat.getiStat() == 3) {
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                            return;
                        } else if (cloudUpdateStat.getiStat() == 4) {
                            //没有找到存储设备
                            NO_DISK_ERROR = true;
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                            return;
                        }
                        if (cloudUpdateStat.getiProgress() < 100) {
                            //未下载完成
                            iType = 1;
                        } else if (cloudUpdateStat.getiProgress() == 100) {
                            //下载完成 进入更新
                            iType = 2;
                            getDevUpdateStat();
                        }
                    }
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getDevDownloadStat onError");
                if (getUpdateStatusTimeCount > 1200 && needStop) {
                    showUpdateFailView();
                }
            }
        });
    }

    /**
     * Install-phase query (type 2). The local iStat is the channel argument, not the field: it is
     * channelNum, or Integer.MAX_VALUE for an IP camera whose download finished. Example: IP
     * camera, channelNum 1, iType 2, so the query uses Integer.MAX_VALUE.
     */
    private void getDevUpdateStat() {
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("getDevUpdateStat easyDevice == null");
            return;
        }
        int iStat = channelNum;
        if (iType == 2 && easyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            iStat = Integer.MAX_VALUE;
        }
        // Moves the simulated bar from the download band to the install band.
        startDevUpdate = true;
        startDevDownload = false;
        easyDevice.getDevCloudupdateGetStat(iStat, 2, new TDSDKListener.TDGetDevCloudupdateGetStatCallBack() {
            @Override
            public void onSuccess(final CloudUpdateStat cloudUpdateStat) {
                if (null == cloudUpdateStat) {
                    //检测有可能接口异常
                    if (cloudProgress >= 80) {
                        stopGetUpdateStatusTimer();
                        showUpdateSuccessView();
                    }
                } else {
                    BCLLog.e("CloudUpdateStat---" + cloudUpdateStat.toString());
                    if (cloudUpdateStat.getiType() == 2) {
                        // Stat 2 fails and progress -100 is taken as success; otherwise the
                        // progress is stored in cloudProgress.
                        if (cloudUpdateStat.getiStat() == 2) {//更新失败
                            stopGetUpdateStatusTimer();
                            showUpdateFailView();
                            return;
                        } else if (cloudUpdateStat.getiProgress() == -100) {
                            stopGetUpdateStatusTimer();
                            showUpdateSuccessView();
                            return;
                        }
                        cloudProgress = cloudUpdateStat.getiProgress();
                        // Completion (progress 100, stat 1). A single-channel update succeeds
                        // here. For the whole device, an update id of 0 first restarts the device.
                        // ALI and P2PPro hosts then show success and wait to reconnect; other
                        // hosts are logged off and watched by the restart-check timer and the
                        // logon broadcast. A non-zero id skips the restart.
                        if (cloudUpdateStat.getiProgress() == 100 && cloudUpdateStat.getiStat() == 1) {
                            if (channelNum != Integer.MAX_VALUE) {
                                stopGetUpdateStatusTimer();
                                showUpdateSuccessView();
                            } else {
                                final Host host = TDDataSDK.getInstance().getHostById(strProductId);
                                if (cloudUpdateStat.getiUpdateId() == 0) {
                                    BCLLog.e("cloudUpdateStat.getiUpdateId() ");
                                    easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.RESTART, new TDSDKListener.TDSelfTestOrRestartCallBack() {
                                        @Override
                                        public void onSuccess(int i) {
                                            BCLLog.e("cloudUpdateStat.selfTestOrRestart() onSuccess");
                                            stopGetUpdateStatusTimer();
                                            if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                                                showUpdateSuccessView();
                                            } else {
                                                startCheckFinalyUpdateResultTimer();
                                                registBroadcast();
                                            }
                                        }

                                        @Override
                                        public void onError(int i) {
                                            if (needStop) {
                                                showUpdateFailView();
                                            }
                                        }
                                    });
                                } else {
                                    stopGetUpdateStatusTimer();
                                    if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                                        showUpdateSuccessView();
                                    } else {
                                        startCheckFinalyUpdateResultTimer();
                                    }
                                }
                            }
                        }
                    } else {
                        // A reply for another phase fails only after a stop; otherwise polling
                        // continues.
                        if (needStop) {
                            showUpdateFailView();
                        }
                    }
                }
            }

            @Override
            public void onError(int i) {
                BCLLog.e("getDevCloudupdateGetStat onError");
                // Same rule as a null reply: an error counts as success once progress had reached
                // 80.
                if (cloudProgress >= 80) {
                    stopGetUpdateStatusTimer();
                    showUpdateSuccessView();
                }
            }
        });
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void loadData() {
        // Reads the target from the intent, then loads the pending update. Without cloud info
        // there is nothing to install, so a toast is shown and the screen closes.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        needForceUpdate = getIntent().getBooleanExtra("needForceUpdate", false);
        updateVersion = getIntent().getStringExtra("updateVersion");
        if (needForceUpdate) {
            back.setVisibility(View.GONE);
        } else {
            back.setVisibility(View.VISIBLE);
        }
        // Example: no ChannelNum extra on a host that is not an IP camera, so channelNum becomes
        // Integer.MAX_VALUE, the whole-device case; an IP camera gets channel 1.
        if (channelNum == -1) {
            Host host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                channelNum = 1;
            } else {
                channelNum = Integer.MAX_VALUE;
            }
        }
        cloudUpdateInfo = DUMCheckUpdateThread.getInstance().getCloudUpdateInfoByDeviceId(strProductId);
        if (cloudUpdateInfo == null) {
            BCLLog.e("cloudUpdateInfo == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dum_update_update_no_version));
            finish();
            return;
        }
        getUpdateInfo();
        // deviceWorkState is assigned only inside the version fetches started by getUpdateInfo, so
        // this check must follow it; paths that return before the assignment leave it at 0. State
        // 1 shows a two-second wake-up notice.
        if (deviceWorkState == 1 && myHandler != null) {
            showMyProgressDialog();
            setProgressDialogContent(BCLStringUtils.getString(R.string.dum_device_awaken_load));
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hiddenProgressDialog();
                }
            }, 2000);
        }
    }

    /**
     * Used for whole-device updates on hosts that are neither ALI nor P2PPro. The device is logged
     * off, then each 1-s tick posts GET_P2P_ALI_STATE so checkHostIsAliDevice can see it go
     * offline and come back. The count continues from the status-poll value, and the attempt fails
     * past 3600.
     */
    private void startCheckFinalyUpdateResultTimer() {
        TDEasySDK.getInstance().logoffDeviceById(strProductId);
        if (getUpdateStatusTimer == null) {
            getUpdateStatusTimer = new Timer();
        }
        getUpdateStatudTimerTask = new TimerTask() {
            @Override
            public void run() {
                getUpdateStatusTimeCount++;
                //1个小时没重启成功，就直接失败
                if (getUpdateStatusTimeCount > 60 * 60) {
                    stopGetUpdateStatusTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                } else {
                    myHandler.sendEmptyMessage(GET_P2P_ALI_STATE);
                }
            }
        };
        getUpdateStatusTimer.schedule(getUpdateStatudTimerTask, 0, GET_UPDATE_STATUS_TIME);
    }

    /**
     * Starts the 10-s ALI-to-P2PPro check alongside the reconnect timer. The handler null check
     * covers ticks that arrive after onDestroy. Past 360 ticks (3600 s) the timer stops and posts
     * the failure.
     */
    private void startCheckAliToP2PResultTimer(Host host) {
        if (checkAliToP2PTimer == null) {
            checkAliToP2PTimer = new Timer();
        }
        checkAliToP2PTask = new TimerTask() {
            @Override
            public void run() {
                if (myHandler == null) {
                    return;
                }
                checkAliToP2PCount++;
                if (checkAliToP2PCount > 6 * 60) {//1个小时
                    stopAliToP2PProTimer();
                    myHandler.sendEmptyMessage(GET_UPDATE_PROGRESS_FAIL);
                } else {
                    myHandler.sendEmptyMessage(GET_ALI_TO_P2PPRO_STATE);
                }
            }
        };
        checkAliToP2PTimer.schedule(checkAliToP2PTask, 0, GET_P2PPRO_ONLINE_STATUS_TIME);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public int getLayout() {
        return R.layout.dum_device_update_view;
    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        startUpdate.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views; loadData uses back, and the timers use myHandler, both of which are set
        // here.
        updateView = (RelativeLayout) findViewById(R.id.rl_update);
        updatingView = (RelativeLayout) findViewById(R.id.rl_updating);
        failView = (RelativeLayout) findViewById(R.id.rl_fail);
        successView = (RelativeLayout) findViewById(R.id.rl_success);
        ingView = (RelativeLayout) findViewById(R.id.rl_update_ing);
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        progressBar = (ProgressBar) findViewById(R.id.catch_progress);
        progressBar.setProgress(0);
        updateNum = (TextView) findViewById(R.id.txt_update_num);
        updateNum.setText(String.valueOf(0));
        startUpdate = (TextView) findViewById(R.id.txt_update_start);
        imgUpdate = (ImageView) findViewById(R.id.img_update);
        // MyHandler uses the no-argument Handler constructor, so it binds to the looper of the
        // thread that runs initView.
        myHandler = new MyHandler();
        txtTwo = (TextView) findViewById(R.id.txt_update_fail_two);
        txtThree = (TextView) findViewById(R.id.txt_update_fail_three);
        rlP2PUpdateInfoView = (RelativeLayout) findViewById(R.id.rl_p2p_update_info);
        txtUpdateKelInfo = (TextView) findViewById(R.id.txt_update_kel_info);
        txtUpdateP2PInfo = (TextView) findViewById(R.id.txt_update_p2p_info);
        txtCurKelInfo = (TextView) findViewById(R.id.txt_cur_kel_info);
        txtCurP2PInfo = (TextView) findViewById(R.id.txt_cur_p2p_info);
        llUpdateContent = (LinearLayout) findViewById(R.id.ll_update_content);
        rlCloudUpdateInfoView = (RelativeLayout) findViewById(R.id.rl_cloud_update_info);
        txtCloudUpdateVersion = (TextView) findViewById(R.id.txt_cloud_update_version);
        tvCloudUpdateVersionTitle = (TextView) findViewById(R.id.txt_cloud_update_version_title);
        tvCloudUpdateContent = (TextView) findViewById(R.id.tv_cloud_update_content);
        rlProgress = (LinearLayout) findViewById(R.id.relative);
        tvCurrentState = (TextView) findViewById(R.id.tv_current_state);
        tvTitle = (StringTextView) findViewById(R.id.txt_update_title);
    }

    /**
     * Keeps a battery device reachable during the update through DUMDeviceUpdateKeepAwakeManager.
     * The delegate keeps a state-1 device alive after a successful wake and retries waking after
     * an error. The first request wakes a state-1 device, keeps a state-0 device alive, and does
     * nothing for other states.
     */
    private void awakenDevice(final TDEasyDevice tdEasyDevice) {
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        DUMDeviceUpdateKeepAwakeManager.getInstance().setDelegate(new DUMDeviceUpdateKeepAwakeManager.DeviceVersionDetailCallback() {
            @Override
            public void onSuccess() {
                //保活成功  开始保活唤醒设备
                if (deviceWorkState == 1) {
                    BCLLog.i("DUMDeviceUpdate", "awakenDevice success start keepLive");
                    DUMDeviceUpdateKeepAwakeManager.getInstance().keepLiveToAwakeDevice(tdEasyDevice, "KeepLive");
                }
            }

            @Override
            public void onError() {
                //保活失败开始获取 重试直到唤醒成功
                BCLLog.e("DUMDeviceUpdate", "awakenDevice error try again");
                DUMDeviceUpdateKeepAwakeManager.getInstance().keepLiveToAwakeDevice(tdEasyDevice, "Awake");
            }
        });
        if (deviceWorkState == 1) {
            //开启保活唤醒设备
            DUMDeviceUpdateKeepAwakeManager.getInstance().keepLiveToAwakeDevice(tdEasyDevice, "Awake");
        } else if (deviceWorkState == 0) {
            DUMDeviceUpdateKeepAwakeManager.getInstance().keepLiveToAwakeDevice(tdEasyDevice, "KeepLive");
        }
    }

    /**
     * Picks which info panel to fill: the new cloud scheme wins over the older one, and without
     * either the P2P version panel is shown.
     */
    private void getUpdateInfo() {
        if (cloudUpdateInfo == null) {
            return;
        }
        if (cloudUpdateInfo.isNewCloudUpdateEnable()) {
            getNewDevCloudUpdateVersion();
        } else if (cloudUpdateInfo.isCloudUpdateEnable()) {
            getDevCloudupdateGetVersionInfo();
        } else {
            showP2PUpdateInfoView();
        }
    }

    /**
     * Shows the current and target kernel and P2P versions; an empty string keeps the layout's
     * default text.
     */
    private void showP2PUpdateInfoView() {
        if (cloudUpdateInfo == null) {
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        rlP2PUpdateInfoView.setVisibility(View.VISIBLE);
        rlCloudUpdateInfoView.setVisibility(View.GONE);
        if (!"".equals(cloudUpdateInfo.getUpdateKernelVersion())) {
            txtUpdateKelInfo.setText(cloudUpdateInfo.getUpdateKernelVersion());
        }
        if (!"".equals(cloudUpdateInfo.getUpdateP2PVersion())) {
            txtUpdateP2PInfo.setText(cloudUpdateInfo.getUpdateP2PVersion());
        }
        if (!"".equals(cloudUpdateInfo.getCurKernelVersion())) {
            txtCurKelInfo.setText(cloudUpdateInfo.getCurKernelVersion());
        }
        if (!"".equals(cloudUpdateInfo.getCurP2PVersion())) {
            txtCurP2PInfo.setText(cloudUpdateInfo.getCurP2PVersion());
        }
    }

    /**
     * Older cloud scheme: shows the target kernel version with the package notes hidden, then
     * starts keeping a battery device awake.
     */
    private void showCloudUpdateInfoVIew(final TDEasyDevice easyDevice) {
        if (cloudUpdateInfo == null) {
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        rlP2PUpdateInfoView.setVisibility(View.GONE);
        rlCloudUpdateInfoView.setVisibility(View.VISIBLE);
        llUpdateContent.setVisibility(View.GONE);
        if (!"".equals(cloudUpdateInfo.getUpdateKernelVersion())) {
            tvCloudUpdateVersionTitle.setVisibility(View.VISIBLE);
            txtCloudUpdateVersion.setText(cloudUpdateInfo.getUpdateKernelVersion());
        }
        //唤醒设备
        if (easyDevice != null && easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery()) {
            awakenDevice(easyDevice);
        }
    }


    /**
     * New cloud scheme. The version text comes from newCloudVersionInfo if given, else from the
     * cached kernel version, else from the updateVersion extra. The package notes come from the
     * report parameter, or fall back to the no-data text. Battery devices are then kept awake.
     */
    private void showNewCloudUpdateInfoView(final TDEasyDevice easyDevice, NewCloudVersionInfo newCloudVersionInfo, ReportParameter parameter) {
        if (cloudUpdateInfo == null) {
            BCLLog.e("cloudUpdateInfo == null");
            return;
        }
        rlP2PUpdateInfoView.setVisibility(View.GONE);
        rlCloudUpdateInfoView.setVisibility(View.VISIBLE);
        llUpdateContent.setVisibility(View.VISIBLE);
        if (newCloudVersionInfo != null) {
            tvCloudUpdateVersionTitle.setVisibility(View.VISIBLE);
            txtCloudUpdateVersion.setText(newCloudVersionInfo.getVersion());
            if (parameter != null && !TextUtils.isEmpty(parameter.getPackageinfo())) {
                tvCloudUpdateContent.setText(parameter.getPackageinfo());
            } else {
                tvCloudUpdateContent.setText(BCLStringUtils.getString(R.string.dum_no_data));
            }
        } else {
            if (!TextUtils.isEmpty(cloudUpdateInfo.getUpdateKernelVersion())) {
                tvCloudUpdateVersionTitle.setVisibility(View.VISIBLE);
                txtCloudUpdateVersion.setText(cloudUpdateInfo.getUpdateKernelVersion());
            } else if (!TextUtils.isEmpty(updateVersion)) {
                tvCloudUpdateVersionTitle.setVisibility(View.VISIBLE);
                txtCloudUpdateVersion.setText(updateVersion);
            }
            if (parameter != null && !TextUtils.isEmpty(parameter.getPackageinfo())) {
                tvCloudUpdateContent.setText(parameter.getPackageinfo());
            } else {
                tvCloudUpdateContent.setText(BCLStringUtils.getString(R.string.dum_no_data));
            }
        }
        //唤醒设备
        if (easyDevice != null && easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery()) {
            awakenDevice(easyDevice);
        }
    }


    /**
     * Older cloud scheme; it needs a logged-on device. A cached target version is shown directly.
     * Otherwise the device is asked for version info on channelNum under a progress dialog, and
     * the first version and date are stored in cloudUpdateInfo when both arrays have entries.
     * Failures only close the dialog.
     */
    private void getDevCloudupdateGetVersionInfo() {
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            return;
        }
        if (cloudUpdateInfo != null && !TextUtils.isEmpty(cloudUpdateInfo.getUpdateKernelVersion())) {
            showCloudUpdateInfoVIew(easyDevice);
            return;
        }
        deviceWorkState = easyDevice.getDeviceWorkState();
        CloudVersionInfo info = new CloudVersionInfo();
        info.setiChn(new int[1]);
        info.getiChn()[0] = channelNum;
        showMyProgressDialog();
        easyDevice.getDevCloudUpdateGetVersionInfo(4, info.getiChn(), 1, new TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack() {
            @Override
            public void onSuccess(CloudVersionInfo cloudVersionInfo) {
                hiddenProgressDialog();
                if (cloudVersionInfo != null && cloudVersionInfo.getStrVer() != null && cloudVersionInfo.getStrVer().length > 0 &&
                        cloudVersionInfo.getStrDate() != null && cloudVersionInfo.getStrDate().length > 0) {
                    cloudUpdateInfo.setUpdateKernelVersion(cloudVersionInfo.getStrVer()[0]);
                    cloudUpdateInfo.setUpdateDate(cloudVersionInfo.getStrDate()[0]);
                    showCloudUpdateInfoVIew(easyDevice);
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * New cloud scheme; it needs a logged-on device and a stored host. For an IP camera or the
     * whole device, a report parameter already cached in cloudUpdateInfo is shown without a
     * request. Otherwise the package notes are fetched in the UI language.
     */
    private void getNewDevCloudUpdateVersion() {
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            BCLLog.e("easyDevice == null || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())");
            return;
        }
        if (cloudUpdateInfo == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        deviceWorkState = easyDevice.getDeviceWorkState();
        if (easyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || channelNum == Integer.MAX_VALUE) {
            NewCloudVersionInfo newCloudUpdateInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
            if (newCloudUpdateInfo != null && newCloudUpdateInfo.getReportParameter() != null) {
                showNewCloudUpdateInfoView(easyDevice, newCloudUpdateInfo, newCloudUpdateInfo.getReportParameter());
                return;
            }
        }
        showMyProgressDialog();
        // Language tag built as language-country; for example, a locale with language en and
        // country US gives en-US.
        String sLanguage = BCLStringUtils.format("%s-%s", ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage(), ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getCountry());
        easyDevice.getNewCloudPackageInfo(sLanguage, channelNum, new TDSDKListener.TDGetNewCloudupdateInfoCallBack() {
            @Override
            public void onSuccess(ReportParameter reportParameter) {
                hiddenProgressDialog();
                if (reportParameter == null || cloudUpdateInfo == null) {
                    return;
                }
                // Only IP-camera or whole-device replies are cached and shown; a reply for one
                // channel of a multi-channel device is dropped.
                if (easyDevice.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || channelNum == Integer.MAX_VALUE) {
                    NewCloudVersionInfo newCloudUpdateInfo = cloudUpdateInfo.getNewCloudUpdateInfo();
                    if (newCloudUpdateInfo != null) {
                        newCloudUpdateInfo.setReportParameter(reportParameter);
                    }
                    showNewCloudUpdateInfoView(easyDevice, newCloudUpdateInfo, reportParameter);
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });
    }


    /**
     * Finds the current firmware version, from the device object if cached or else by asking the
     * device, and records the start of the attempt with it (result 0). An empty or failed lookup
     * records nothing.
     */
    private void getDeviceVersionInto() {
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            return;
        }
        String versionInfo = easyDevice.getDeviceVersionInto();
        if (TextUtils.isEmpty(versionInfo)) {
            easyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
                @Override
                public void onSuccess(DeviceVersion deviceVersion) {
                    if (deviceVersion == null) {
                        BCLLog.e("deviceVersion == null");
                        return;
                    }
                    String versionInfo = deviceVersion.getVersion();
                    if (!TextUtils.isEmpty(versionInfo)) {
                        addDevCloudUpgradeInfo(0, versionInfo);
                    }
                }

                @Override
                public void onError(int i) {
                    BCLLog.e(" errorCode = " + i);
                }
            });
        } else {
            addDevCloudUpgradeInfo(0, versionInfo);
        }
    }

    /**
     * Creates the server record of this attempt and keeps the reply string as sid. The device is
     * identified by connection type: ALI hosts by decrypted name in caption, P2P and P2PPro hosts
     * by their id, and DDNS or AP hosts by QR code when ACTIVE, else by address. Other types send
     * both fields empty.
     */
    private void addDevCloudUpgradeInfo(int result, String version) {
        StatisticManager.getInstance().onEvent(context, "DUM_addDevCloudUpgradeInfo");
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        User userInfoEncry = LoginUtils.getUserInfo(this);
        String userName = AppMacro.getUserName(context, userInfoEncry);
        String ver = AppUtils.getAppVersionName();
        String curKernelVersion = "";
        if (cloudUpdateInfo != null) {
            curKernelVersion = cloudUpdateInfo.getUpdateKernelVersion();
        }
        //P2P 设备为设备ID，DDNS/AP 设备为地址
        String id = "";
        String caption = "";
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            caption = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            // Example: a decrypted name of 22 characters is sent as its first 17 characters; names
            // of other lengths are sent whole.
            if (caption.length() == 22) {
                caption = caption.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            id = host.getStrId();
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue()) {
                id = host.getStrQrcode();
            } else {
                id = host.getAddress();
            }
        }
        TDDataSDK.getInstance().addDevCloudUpgradeInfo(userName, ver, id, caption, channelNum, version, curKernelVersion, result, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                setSid(response);
            }

            @Override
            public void onFailed(int error) {
            }
        });
    }

    private void setSid(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Reports the final result (1 or -1) for the record under sid; the reply is ignored.
     */
    private void updateDevCloudUpgradeInfo(int result) {
        StatisticManager.getInstance().onEvent(context, "DUM_updateDevCloudUpgradeInfo", String.valueOf(result));
        TDDataSDK.getInstance().updateDevCloudUpgradeInfo(getSid(), result, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(int error) {

            }
        });
    }

    /**
     * 平滑进度动画
     */
    private void updateProgers() {
        // Each call advances one step within the current phase's band. The bands are: download 1
        // to 21 at 1 s a step, install 21 to 40 at 0.4 s, restart wait 41 to 95 at 2 s, online
        // check 96 to 99 at 5 s, and success 100. Example: entering the install phase at 12 jumps
        // to 21, and 19 more steps reach the cap of 40 about 7.6 s later.
        if (devUpdateSuccess) {
            progers = 100;
            msg = BCLStringUtils.getString(R.string.dum_device_update_success);
        } else if (startDevDownload) {
            msg = BCLStringUtils.getString(R.string.dum_device_download);
            // Clamped to 20 before adding one, so the download band tops out at 21.
            if (progers > 20) {
                progers = 20;
            }
            progers += 1;
            progressTime = 1000;
        } else if (startDevUpdate) {
            msg = BCLStringUtils.getString(R.string.dum_device_update);
            if (progers < 21) {
                progers = 21;
            } else {
                progers += 1;
            }
            if (progers >= 40) {
                progers = 40;
            }
            progressTime = 400;
        } else if (waitDevRestart) {
            msg = BCLStringUtils.getString(R.string.dum_update_update_success);
            if (progers < 41) {
                progers = 41;
            } else {
                progers += 1;
            }
            if (progers > 95) {
                progers = 95;
            }
            progressTime = 2000;
        } else if (startCheckOnline) {
            msg = BCLStringUtils.getString(R.string.dum_update_update_success);
            if (progers < 96) {
                progers = 96;
            } else {
                progers += 1;
            }
            if (progers > 99) {
                progers = 99;
            }
            progressTime = 5000;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progers);
                updateNum.setText(String.valueOf(progers));
                tvCurrentState.setText(msg);
            }
        });
    }

    /**
     * Runs the timer messages. UPDATE_PROGRESS is one status poll: in cloud mode the download
     * query runs only while iType is 1 and iStat is 0, and the install query runs otherwise. In
     * P2P mode it polls the P2P status and also queues an ALI check.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (cloudUpdateInfo != null && (cloudUpdateInfo.isCloudUpdateEnable() || cloudUpdateInfo.isNewCloudUpdateEnable())) {
                        if (iType == 1) {
                            if (iStat == 0) {
                                getDevDownloadStat();
                            } else {
                                getDevUpdateStat();
                            }
                        } else {
                            getDevUpdateStat();
                        }
                    } else {
                        getP2PUpdateStatus();
                        myHandler.sendEmptyMessage(GET_P2P_ALI_STATE);
                    }
                    if (cloudUpdateInfo == null || (!cloudUpdateInfo.isCloudUpdateEnable() && !cloudUpdateInfo.isNewCloudUpdateEnable())) {//云升级的话在外面已经更新UI
                        // Example: after 45 ticks the bar shows 45; from 99 ticks on it stays at
                        // 99 until success sets 100.
                        progressBar.setProgress(Math.min(getUpdateStatusTimeCount, 99));
                        updateNum.setText(String.valueOf(Math.min(getUpdateStatusTimeCount, 99)));
                    }
                    break;
                case GET_UPDATE_PROGRESS_FAIL:
                    showUpdateFailView();
                    break;
                // In P2P mode this arrives once per tick from UPDATE_PROGRESS; for other hosts it
                // comes from the restart-check timer.
                case GET_P2P_ALI_STATE:
                    if (cloudUpdateInfo == null || (!cloudUpdateInfo.isCloudUpdateEnable() && !cloudUpdateInfo.isNewCloudUpdateEnable())) {
                        progressBar.setProgress(Math.min(getUpdateStatusTimeCount, 99));
                        updateNum.setText(String.valueOf(Math.min(getUpdateStatusTimeCount, 99)));
                    }
                    checkHostIsAliDevice();
                    break;
                // Self-rescheduling animation step: one updateProgers call, then another after
                // progressTime, until progers reaches 100.
                case UPDATE_DEV_PROGRESS:
                    updateProgers();
                    if (progers < 100) {
                        myHandler.sendEmptyMessageDelayed(UPDATE_DEV_PROGRESS, progressTime);
                    } else {
                        myHandler.removeMessages(UPDATE_DEV_PROGRESS);
                    }
                    break;
                case GET_ALI_TO_P2PPRO_STATE:
                    checkHostIsP2PProDevice();
                    break;
            }
        }
    }

    /**
     * Listens for device logon messages; a second call does nothing while a receiver exists. From
     * API 33 the receiver is registered as not exported, so other apps' broadcasts of this action
     * are not delivered to it.
     */
    private void registBroadcast() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (deviceStatusBroadcast != null) {
            return;
        }
        deviceStatusBroadcast = new DeviceStatusBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(deviceStatusBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(deviceStatusBroadcast, filter);
        }
    }

    /**
     * After a result view is set, later calls return at once. The text is chosen in this order:
     * storage error, then low battery (iStat 2), then the generic timeout message. The method also
     * clears the updating device name and reports -1.
     */
    private void showUpdateFailView() {
        if (isShowUpdateResult) {
            return;
        }
        isShowUpdateResult = true;
        canNotBack = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
                updateNum.setText(String.valueOf(0));
                back.setVisibility(View.VISIBLE);
                updateView.setVisibility(View.GONE);
                rlProgress.setVisibility(View.GONE);
                updatingView.setVisibility(View.VISIBLE);
                ingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                if (NO_DISK_ERROR) {
                    txtTwo.setText(BCLStringUtils.getString(R.string.dum_device_update_update_down_fail));
                    txtThree.setText(BCLStringUtils.getString(R.string.dum_device_update_update_down_fail_re));
                } else if (iStat == 2) {
                    txtTwo.setText(BCLStringUtils.getString(R.string.dum_lowbattery_please_charge));
                    txtThree.setVisibility(View.GONE);
                } else {
                    txtTwo.setText(BCLStringUtils.getString(R.string.dum_device_update_timeout));
                    txtThree.setText(BCLStringUtils.getString(R.string.dum_device_update_no_poweroff_moment));
                }
            }
        });
        AppMacro.setUpdatingDN("");
        updateDevCloudUpgradeInfo(UPDATE_RESULT_FAIL);
    }

    private void showUpdatingView() {
        // Locks back navigation and swaps to the in-progress panel with the animated loading GIF.
        canNotBack = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                back.setVisibility(View.GONE);
                updateView.setVisibility(View.GONE);
                tvTitle.setVisibility(View.INVISIBLE);
                updatingView.setVisibility(View.VISIBLE);
                Glide.with(DUMDeviceUpdate.this).load(R.mipmap.dum_update_loading).asGif().placeholder(R.drawable.dum_update_ing).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgUpdate);
                ingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                successView.setVisibility(View.GONE);
            }
        });
    }

    private void showUpdateSuccessView() {
        // Marks the result as shown. In P2P mode the success panel appears, while in cloud mode
        // the progress panel stays and the bar keeps running. Success is reported to
        // DUMCheckUpdateThread, and the logon receiver and EventBus subscription are set up to
        // catch the device returning.
        isShowUpdateResult = true;
        canNotBack = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                back.setVisibility(View.VISIBLE);
                if (cloudUpdateInfo == null || (!cloudUpdateInfo.isCloudUpdateEnable() && !cloudUpdateInfo.isNewCloudUpdateEnable())) {
                    progressBar.setProgress(100);
                    updateNum.setText(String.valueOf(100));
                    updateView.setVisibility(View.GONE);
                    updatingView.setVisibility(View.VISIBLE);
                    ingView.setVisibility(View.GONE);
                    failView.setVisibility(View.GONE);
                    successView.setVisibility(View.VISIBLE);
                    rlProgress.setVisibility(View.GONE);
                    imgUpdate.setImageResource(R.mipmap.update_success);

                }
                DUMCheckUpdateThread.getInstance().setUpdateSuccess(strProductId, channelNum);
                registBroadcast();
                // Guarded because EventBus rejects registering the same subscriber twice.
                if (!EventBus.getDefault().isRegistered(DUMDeviceUpdate.this)) {
                    EventBus.getDefault().register(DUMDeviceUpdate.this);
                }
            }
        });
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        // ALI and P2PPro hosts set the flags for the restart band and start both the reconnect
        // timer and the P2PPro conversion check.
        if (host != null && (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
            waitDevRestart = true;
            startDevUpdate = false;
            startGetAliOnlineStatusTimer(host);
            startCheckAliToP2PResultTimer(host);
        }
        updateDevCloudUpgradeInfo(UPDATE_RESULT_SUCCESS);
    }

    @Override
    public void onBackPressed() {
        // Leaves only while back is visible; back is hidden during an update and for forced
        // updates.
        if (back.getVisibility() != View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Handler messages are cleared first, so no queued poll runs afterwards. Then both timers,
        // the receiver, the keep-awake helper, the shared dialog and the EventBus subscription are
        // released.
        super.onDestroy();
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (getUpdateStatusTimer != null) {
            getUpdateStatusTimer.cancel();
            getUpdateStatusTimer = null;
        }
        if (checkAliToP2PTimer != null) {
            checkAliToP2PTimer.cancel();
            checkAliToP2PTimer = null;
        }
        if (deviceStatusBroadcast != null) {
            context.unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        //释放低电量唤醒设备的资源
        DUMDeviceUpdateKeepAwakeManager.getInstance().destroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Handles logon messages for this update. An online message for the device itself stops both
     * timers and calls onDeviceOnline. For a single-channel update of a host with more than one
     * channel, an online message whose id matches that channel's id also counts.
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String deviceId = intent.getStringExtra("deviceId");
                // -100 marks a missing event extra, and such messages are ignored.
                int event = intent.getIntExtra("event", -100);
                if (event != -100 && deviceId != null) {
                    if (deviceId.equals(strProductId)) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            stopGetUpdateStatusTimer();
                            stopAliToP2PProTimer();
                            onDeviceOnline();
                        }
                    } else {
                        if (channelNum != Integer.MAX_VALUE) {
                            List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(strProductId);
                            if (allChannels != null && allChannels.size() > 1) {
                                for (Channel channel : allChannels) {
                                    if (channel != null && channel.getiNum() == channelNum && deviceId.equals(channel.getStrId())) {
                                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                            onDeviceOnline();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
