/*
 * Drives a power and work-mode settings screen for a device, using the SDK's device handle to
 * query capabilities and battery state, read and write PIR, timed-wakeup and work-mode parameters,
 * and wake a sleeping device before use. Each remote operation follows one pattern: show the
 * view's progress dialog, call the SDK with a callback, then hide the dialog and push either the
 * result or an error message to the view. The cached device handle is set by setEasyDevice or
 * getDevSupportAbility, and the device methods return early until it exists. onDetach clears the
 * view reference, and every callback checks it so late SDK replies are dropped. The host-id
 * helpers look up a fresh device on each call instead of using the cache.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPowerAndModeManagerViewContract;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupParamBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMPowerAndModeManagerViewPresenter implements P2PV3DCMPowerAndModeManagerViewContract.presenter {

    private Context mContext;

    private P2PV3DCMPowerAndModeManagerViewContract.view mView;

    /**
     * Cached device handle shared by all channel-level calls. It stays null until setEasyDevice
     * finds a device, and methods that need it log and return without touching the view.
     */
    private TDEasyDevice tdEasyDevice;

    private String mHostId;

    public P2PV3DCMPowerAndModeManagerViewPresenter(Context context, P2PV3DCMPowerAndModeManagerViewContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void setEasyDevice(String hostId){
        // The SDK lookup runs only while no device is cached. A later call with a different host
        // id updates mHostId but keeps the device found first.
        mHostId = hostId;
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
    }

    @Override
    public void getDevCurrentPower(){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // Reads battery values the handle already holds, so no request goes to the device. They
        // are packed into a BatteryLevelChangeEvent so the view can use the same path it uses for
        // pushed battery events.
        String hostId = tdEasyDevice.getDeviceId();
        int batteryLevel = tdEasyDevice.getBatteryLevel();
        int batteryState = tdEasyDevice.getBatteryState();
        BatteryLevelChangeEvent batteryLevelChangeEvent = new BatteryLevelChangeEvent(hostId , batteryState , batteryLevel);
        mView.initDevPower(batteryLevelChangeEvent);

    }

    /**
     * All four conditions must hold: 4G support, both battery flags, and a stored flag equal to 1.
     * For example, a 4G device with both battery flags but a stored value of 0 returns false.
     */
    public boolean isSupportSolarPanelTool() {
        if (tdEasyDevice == null) {
            BCLLog.e("tdDevice == null");
            return false;
        }
        if (!tdEasyDevice.isSupportNet4g()) {
            return false;
        }
        // The flag is read from the local sandbox store named "spUtils" under the key
        // "pannelTool".
        if (tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery() && TDLocalSandboxManage.getInstance("spUtils").getInt("pannelTool") == 1) {
            return true;
        } else{
            return false;
        }
    }

    @Override
    public void getDevSupportAbility(String hostId, int chnId){
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Resolves and caches the device first, so the later PIR, timed-wakeup and work-mode calls
        // on this screen have a handle to use.
        setEasyDevice(hostId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_getDevIsSupportLowPowerProtectAbility");
        // Asynchronous capability query for the given channel. The progress dialog opened above is
        // closed in both callbacks.
        tdEasyDevice.isSupportLowPowerProtectAbility(chnId, new TDSDKListener.TDGetLowPowerDeviceSupportCallBack() {
            @Override
            public void onSuccess(LowPowerDeviceSupportMode lowPowerDeviceSupportMode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevIsSupportLowPowerProtectAbility_success");
                mView.hiddenProgressDialog();
                mView.setSupportPowerMode(lowPowerDeviceSupportMode);


            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // When the capability query fails, all four PIR and timed-wakeup rows are hidden
                // so the screen offers no settings it could not confirm.
                mView.setDevPirOrTimedWakeupDisplay(false, false, false, false);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_is_support_low_power_protect_ability_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevIsSupportLowPowerProtectAbility_error_errorCode==" + err);

            }
        });
    }

    @Override
    public boolean isNeedCheckWake(String hostId) {
        // Returns true only for a non-empty host id that resolves to a stored host and a live
        // device, passes isLowPowerDevice, and reports work state 1.
        if(TextUtils.isEmpty(hostId)){
            return false;
        }

        Host localHost = TDDataSDK.getInstance().getHostById(hostId);
        if (localHost == null) {
            return false;
        }
        // The easy device is looked up by the stored host's string id, not by the hostId argument
        // directly.
        TDEasyDevice isliveEasyDevice = TDEasySDK.getInstance().getEasyDevice(localHost.getStrId());
        if (isliveEasyDevice == null) {
            return false;
        }

        if(isLowPowerDevice(hostId) && isliveEasyDevice.getDeviceWorkState() == 1){
            return true;
        } else{
            return false;
        }
    }

    @Override
    public void wakeDevice(String hostId, P2PV3DCMWakeManager.WakeCallback wakeCallback) {
        // With no callback there is no way to report back, so nothing is done, not even an error
        // call.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if(TextUtils.isEmpty(hostId)){
            wakeCallback.onError();
            return;
        }

        Host localHost = TDDataSDK.getInstance().getHostById(hostId);
        if (localHost == null) {
            wakeCallback.onError();
            return;
        }
        // This local variable shadows the cached field. The wake always targets the device
        // resolved from this host id, whatever is cached.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(localHost.getStrId());
        if (tdEasyDevice == null) {
            wakeCallback.onError();
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_load));
        // The loading dialog is fetched after it is shown, so the dismiss hook below attaches to
        // the dialog that is actually on screen.
        LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            // If the loading dialog is dismissed before the wake finishes, this treats it as a
            // cancel and leaves the screen through onClickBack. The listener removes itself first,
            // so it fires at most once.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loadingDialog.setOnDismissListener(null);
                    if (mView == null) {
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.onClickBack();
                }
            });
        }
        // The result callback is registered on the wake manager before the wake is started, so the
        // outcome of the call below reaches this callback.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    // The dismiss hook is cleared before the dialog is hidden. Otherwise hiding it
                    // would trigger onClickBack after a successful wake.
                    loadingDialog.setOnDismissListener(null);
                }

                if (mView == null) {
                    BCLLog.e("mView == null");
                    // If the view has detached, the caller gets onError even though the wake
                    // succeeded, because no screen is left to continue on.
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    // The hook is cleared here too, so hiding the dialog on failure does not also
                    // navigate back.
                    loadingDialog.setOnDismissListener(null);
                }

                if (mView == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                // On failure the user sees a toast, and the caller is still told through onError
                // so it can stop its own flow.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        P2PV3DCMWakeManager.getInstance().wakeDevice(tdEasyDevice);
    }

    @Override
    public String getLowPowerWorn(String hostId) {
        // Falls back to the default low-power description whenever the host or device cannot be
        // resolved.
        String str = BCLStringUtils.getString(R.string.p2pv3_dcm_plow_power_mode_desc);
        if(TextUtils.isEmpty(hostId)){
            return str;
        }

        Host localHost = TDDataSDK.getInstance().getHostById(hostId);
        if (localHost == null) {
            return str;
        }
        TDEasyDevice isliveEasyDevice = TDEasySDK.getInstance().getEasyDevice(localHost.getStrId());
        if (isliveEasyDevice == null) {
            return str;
        }

        // The newer description is used only when the device reports its LDP power setting enabled
        // and supports both battery and battery level. For example, LDP enabled without
        // battery-level support keeps the default text.
        if(isliveEasyDevice.getPowerLdpEnable() && isliveEasyDevice.isSupportBattery() && isliveEasyDevice.isSupportBatteryLevel()){
            return BCLStringUtils.getString(R.string.p2pv3_dcm_plow_power_mode_desc_new);
        }

        return str;
    }


    /**
     * Treats a device as low-power when it supports both battery and battery level. An empty id,
     * an unknown host or a missing device gives false.
     */
    public boolean isLowPowerDevice(String hostId) {
        if(TextUtils.isEmpty(hostId)){
            return false;
        }

        Host localHost = TDDataSDK.getInstance().getHostById(hostId);
        if (localHost == null) {
            return false;
        }
        TDEasyDevice isliveEasyDevice = TDEasySDK.getInstance().getEasyDevice(localHost.getStrId());
        if (isliveEasyDevice == null) {
            return false;
        }

        if(isliveEasyDevice.isSupportBatteryLevel() && isliveEasyDevice.isSupportBattery()){
            return true;
        } else{
            return false;
        }
    }

    @Override
    public void getDevIsSupportPirAndTimedWakeDetectionAbility(int chnId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_getDevIsSupportPirAndTimedWakeDetectionAbility");
        // The success callback reports four separate flags, one for each optional settings row.
        tdEasyDevice.isSupportPirAndTimedWakeDetectionAbility(chnId, new TDSDKListener.TDGetSupportPirDetectionCallBack() {
            @Override
            public void onSuccess(boolean supportPir, boolean supportTimedWake, boolean supportSilentTime, boolean supportRecordTime) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevIsSupportPirAndTimedWakeDetectionAbility_success");
                mView.hiddenProgressDialog();
                // The rows are shown or hidden before any parameters are fetched, so a supported
                // row appears even if its later read fails.
                mView.setDevPirOrTimedWakeupDisplay(supportPir, supportTimedWake,supportSilentTime, supportRecordTime);
                // Timed-wakeup values are fetched only when that feature is supported, which
                // avoids a request the device cannot answer.
                if (supportTimedWake) {
                    //定时唤醒间隔功能项可见显示
                    BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_getDevTimedWakeupParam");
                    getDevTimedWakeupParam(chnId);
                }
                // One PIR read supplies both silent time and wake-up record time, so it runs once
                // when either is supported.
                if (supportSilentTime || supportRecordTime) {
                    //静默时间或唤醒录像时间功能项可见显示
                    getDevPirSilentParam(chnId);
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.setDevPirOrTimedWakeupDisplay(false, false, false, false);
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_dev_support_ability_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevIsSupportPirAndTimedWakeDetectionAbility_error_errorCode==" + err);
            }
        });
    }


    /**
     * 获取PIR（静默时间、唤醒录像时间）参数
     */
    private void getDevPirSilentParam(int chnId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        mView.showMyProgressDialog();
        tdEasyDevice.getDevicePirParam(chnId, new TDSDKListener.TDGetDevPirParamCallback() {
            @Override
            public void onSuccess(CGIDevicePirParamBean devicePirParamBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // A successful reply with a null bean is handled like an error, with the same
                // message as onError.
                if (devicePirParamBean != null) {
                    mView.updateDevicePirSilentTimeInterval(devicePirParamBean);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
                    BCLLog.e("getPirParam_success_deviceWorkModeBean == null");
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
                BCLLog.e("getPirParam_onError_err = " + err);
            }
        });
    }

    /**
     * 设置PIR（静默时间、唤醒录像时间）参数
     */
    @Override
    public void setDevPirParam(int chnId, int silentTime, int alarmRecordTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // The request bean carries only the silent time and the alarm record time. Other PIR
        // fields are left at the bean's defaults.
        CGIDevicePirParamBean devicePirParamBean = new CGIDevicePirParamBean();
        devicePirParamBean.setSilenttime(silentTime);
        devicePirParamBean.setAlarmRecordTimeInteger(alarmRecordTime);
        mView.showMyProgressDialog();
        tdEasyDevice.setDevicePirParam(chnId, devicePirParamBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    // The view is refreshed from the bean built here, so it shows the values that
                    // were sent rather than a fresh read from the device.
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    // 刷新界面的操作
                    mView.refreshDevicePirParam(devicePirParamBean);
                } else {
                    // A reply of false and a transport error show the same message. Only onError
                    // logs a code.
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;

                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
                BCLLog.e("setPirParam_onError_err = " + err);
            }
        });
    }

    /**
     * 设置定时唤醒间隔ID参数
     */
    @Override
    public void setDevTimedWakeupParam(int chnId,final int interval) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // The bean and interval are final so the callback can use them. On success the interval is
        // echoed back to the view as the value now set.
        final CGIDeviceTimedWakeupParamBean deviceTimedWakeupParamBeanSet = new CGIDeviceTimedWakeupParamBean();
        deviceTimedWakeupParamBeanSet.setTimeInterval(interval);
        mView.showMyProgressDialog();
        BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_setDevTimedWakeupParam");
        tdEasyDevice.setDeviceTimedWakeupParam(chnId, deviceTimedWakeupParamBeanSet, new TDSDKListener.TDSetDevTimedWakeupParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    mView.onSetDevTimedWakeupParamSuccess(interval);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_timed_wakeup_param_error));
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;

                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_timed_wakeup_param_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "setDevTimedWakeupParam_error_errorCode==" + err);
            }
        });
    }

    @Override
    public void getDevTimedWakeupParam(int chnId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.getDeviceTimedWakeupParam(chnId, new TDSDKListener.TDGetDevTimedWakeupParamCallback() {
            @Override
            public void onSuccess(CGIDeviceTimedWakeupValueBean deviceTimedWakeupParamBean) {
                // This success is logged before the view check, so it is recorded even after the
                // screen has detached.
                BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevTimedWakeupParam_success");
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (deviceTimedWakeupParamBean != null) {
                     mView.updateDeviceTimedWakeupParamDisplay(deviceTimedWakeupParamBean);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_timed_wakeup_param_error));
                    BCLLog.e("getDevTimedWakeupParam_success_deviceTimedWakeupParamBean == null");
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_timed_wakeup_param_error));
                // Unlike a failed PIR read, a failed timed-wakeup read also hides all four rows.
                mView.setDevPirOrTimedWakeupDisplay(false, false, false, false);
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "getDevTimedWakeupParam_error_errorCode==" + err);
            }
        });
    }

    @Override
    public void getCurrentWorkMode() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_getCurrentWorkMode");
        tdEasyDevice.getDeviceCurrentWorkMode(new TDSDKListener.TDGetDevWorkModeCallback() {
            @Override
            public void onSuccess(CGIDeviceWorkModeBean deviceWorkModeBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();

                BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "getCurrentWorkMode_success");
                // A null bean on success counts as a failed read, and the current display is left
                // unchanged.
                if (deviceWorkModeBean != null) {
                    mView.refreshDeviceWorkModeDisplay(deviceWorkModeBean);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_current_work_mode_error));
                    BCLLog.e("getDeviceCurrentWorkMode_success_deviceWorkModeBean == null");
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_current_work_mode_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "getCurrentWorkMode_error_errorCode==" + err);
            }
        });
    }

    @Override
    public void setCurrentWorkMode(CGIDeviceWorkModeBean deviceWorkModeBean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // A null mode request is dropped before the progress dialog opens, so no dialog is left
        // waiting for a callback.
        if (deviceWorkModeBean == null) {
            BCLLog.e("deviceWorkModeBean == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.printActionLog("P2PV3DCMPowerAndModeManagerViewPresenter", "start_setCurrentWorkMode");
        tdEasyDevice.setDeviceCurrentWorkMode(deviceWorkModeBean, new TDSDKListener.TDSetDevWorkModeCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    // On success the display is redrawn from the requested mode bean, not from a
                    // new read of the device.
                    mView.refreshDeviceWorkModeDisplay(deviceWorkModeBean);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_current_work_mode_error));
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;

                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_current_work_mode_error));
                BCLLog.e("P2PV3DCMPowerAndModeManagerViewPresenter", "setCurrentWorkMode_error_errorCode==" + err);
            }
        });
    }

    @Override
    public void onDetach() {
        // After this every callback in the presenter sees a null view and returns, so SDK replies
        // that arrive late do not touch a destroyed screen.
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        // Reports whether onDetach has not yet cleared the view.
        return mView != null;
    }

    @Override
    public void setRecordTime(int chnId, int workTime, CGIDevicePirParamBean devicePirParamBean) {
        // The guards here return without logging, unlike the other device methods.
        if (mView == null) {
            return;
        }
        if (tdEasyDevice == null) {
            return;
        }
        if (devicePirParamBean == null) {
            return;
        }
        // Builds a no-range PIR bean: the new work time, plus the distance and silent time copied
        // from the caller's current bean, so those two values are sent back unchanged.
        CGIDevicePirParamNoRangeBean pirParamBean = new CGIDevicePirParamNoRangeBean();
        pirParamBean.setWakeupalarmworktime(workTime);
        pirParamBean.setDistance(devicePirParamBean.getDistance());
        pirParamBean.setSilenttime(devicePirParamBean.getSilenttime());
        mView.showMyProgressDialog();
        tdEasyDevice.setDeviceWakeupAlarmWorkTimeParam(chnId, pirParamBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    // On success the view is given the caller's bean as passed in, and the work
                    // time is written only to the no-range bean sent to the device.
                    mView.updateDevicePirSilentTimeInterval(devicePirParamBean);
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_param_set_failed));
                }
            }

            @Override
            public void onError(int err) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Transport errors show the same message as a reply of false and log no error
                // code.
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_param_set_failed));
            }
        });
    }
}
