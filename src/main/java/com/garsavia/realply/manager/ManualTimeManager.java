/*
 * Decides whether to ask the user to switch an IP camera's clock from manual time to NTP network
 * time, and performs that switch. checkAndShowManualTime is the entry point: it checks a per-host
 * "don't remind" flag in local sandbox storage, then asks isSupportManualTime, then
 * checkCurrSystemTimeIsManual, and only a manual time mode leads to showManualTimeDialog. Each
 * step answers through a callback from the device SDK, so the chain finishes after the entry
 * method has returned. The dialog's OK button calls setSystemTimeIsNTP with the time configuration
 * read earlier. A lazily created singleton, one static dialog reference and the view fields of the
 * latest dialog are the shared state.
 */
package com.garsavia.realply.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.DNTPTimeManager;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * @类名 ManualTimeManager
 * @描述 手动校时相关逻辑操作
 */
public class ManualTimeManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ManualTimeManager manualTimeManager;
    /**
     * Static, so only one manual-time dialog is tracked at a time. showManualTimeDialog replaces
     * it, and dismissManualTimeDialog clears it. Closing the dialog through its buttons leaves the
     * reference set, so the next show dismisses it again before building a new one.
     */
    private static Dialog manualTimeDialog;

    /**
     * Rebound each time showManualTimeDialog builds a dialog, so these always point at the views
     * of the most recent dialog.
     */
    private TextView tvTitle;
    private CheckBox checkBox;
    private TextView checkBoxDesc;
    private TextView  tvCancel;
    private TextView  tvOk;

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, so later
     * calls return the existing object without synchronizing.
     */
    public static ManualTimeManager getInstance() {
        if (manualTimeManager == null) {
            synchronized(ManualTimeManager.class) {
                if (manualTimeManager == null) {
                    manualTimeManager = new ManualTimeManager();
                }
            }
        }
        return manualTimeManager;
    }

    private ManualTimeManager() {
    }

    /**
     * 检测是否要校时弹窗，并显示
     *
     * @param context 上下文
     * @param host host
     */
    public void checkAndShowManualTime(final Context context, final Host host) {
        BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime start params: context="+context+", host="+host);
        // A null host ends the check before any storage or device query, so no dialog can appear.
        if (host == null) {
            BCLLog.e("host == null");
            BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime host is null");
            return;
        }

        //是否勾选不再提醒
        boolean isNTPNoReminder = isNTPNoReminder(context, host.getStrId());
        // Once the user has ticked "don't remind" for this host id on the dialog's cancel path, no
        // device query is made for that host again.
        if (isNTPNoReminder) {
            return;
        }

        //是否支持手动校时
        BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime->isSupportManualTime start params:host.strId="+host.getStrId());
        isSupportManualTime(host, new GetSupportManualTimeCallBack() {
            @Override
            public void onSupportManualTime() {
                BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime->isSupportManualTime onSupportManualTime");
                //是否手动校时
                checkCurrSystemTimeIsManual(host, new GetCurrSystemTimeIsManualCallBack() {
                    @Override
                    public void isManual(CGITimeRequestBean cgiTimeRequestBean) {
                        //校时弹窗
                        showManualTimeDialog(context, host, cgiTimeRequestBean);
                    }

                    // Nothing to do here. For a device already in NTP mode,
                    // checkCurrSystemTimeIsManual has already started the NTP server check before
                    // calling this.
                    @Override
                    public void isNotManual() {
                    }
                });
            }

            // Unsupported devices, missing devices and query errors all end here without any
            // user-visible effect.
            @Override
            public void onNotSupportManualTime() {
                BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime->isSupportManualTime onNotSupportManualTime");
            }
        });
        // Logged as soon as the asynchronous query is started, usually before any of the callbacks
        // above have run.
        BCLLog.i("【BCLI-GarsaVia】","checkAndShowManualTime end");
    }

    /**
     * 是否支持手动校时
     *
     * @param host                              host
     * @param getSupportManualTimeCallBack      是否支持手动校时回调
     */
    private void isSupportManualTime(Host host, final GetSupportManualTimeCallBack getSupportManualTimeCallBack) {
        // Every early exit reports onNotSupportManualTime, so the caller always gets an answer for
        // these cases.
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime start host is null");
            BCLLog.e("host == null");
            if (getSupportManualTimeCallBack != null) {
                getSupportManualTimeCallBack.onNotSupportManualTime();
            }
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime start params: host="+host+", getSupportManualTimeCallBack="+getSupportManualTimeCallBack);
        // Only devices whose type id equals the IpCamera enum value go on. Any other device type
        // is reported as unsupported.
        if (host.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime end getiDevTypeId() != IpCamera");
            if (getSupportManualTimeCallBack != null) {
                getSupportManualTimeCallBack.onNotSupportManualTime();
            }
            return;
        }

        // The SDK device object is looked up by the host's string id. A host with no registered
        // device is treated as unsupported.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime end easyDevice is null");
            BCLLog.e("easyDevice == null");
            if (getSupportManualTimeCallBack != null) {
                getSupportManualTimeCallBack.onNotSupportManualTime();
            }
            return;
        }
        //1：低功耗工作状态
        if (easyDevice.getDeviceWorkState() == 1) {
            BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime end getDeviceWorkState=WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime->getWifiInfoAbility start params:channelNo=1");
        // Queries ability on channel 1. The integer delivered to onSuccess is used as a flag: any
        // non-zero value, for example 1, means supported, and 0 means not supported.
        easyDevice.getWifiInfoAbility(1, new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int channelNo) {
                BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime->getWifiInfoAbility onSuccess result:"+channelNo);
                if (channelNo != 0) {
                    if (getSupportManualTimeCallBack != null) {
                        getSupportManualTimeCallBack.onSupportManualTime();
                    }
                } else {
                    if (getSupportManualTimeCallBack != null) {
                        getSupportManualTimeCallBack.onNotSupportManualTime();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】","isSupportManualTime->getWifiInfoAbility onError result:"+errorCode);
                if (getSupportManualTimeCallBack != null) {
                    getSupportManualTimeCallBack.onNotSupportManualTime();
                }
            }
        });
    }

    /**
     * 当前系统时间是否手动校时
     *
     * @param host                              host
     * @param getCurrSystemTimeIsManualCallBack 当前系统时间是否手动校时回调
     */
    public void checkCurrSystemTimeIsManual(final Host host, final GetCurrSystemTimeIsManualCallBack getCurrSystemTimeIsManualCallBack) {
        // Public, so other code can use it on its own. Null host or missing device are reported as
        // isNotManual.
        BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual start params: host="+host+", getCurrSystemTimeIsManualCallBack="+getCurrSystemTimeIsManualCallBack);
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual end host is null");
            BCLLog.e("host == null");
            if (getCurrSystemTimeIsManualCallBack != null) {
                getCurrSystemTimeIsManualCallBack.isNotManual();
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual end easyDevice is null");
            BCLLog.e("easyDevice == null");
            if (getCurrSystemTimeIsManualCallBack != null) {
                getCurrSystemTimeIsManualCallBack.isNotManual();
            }
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual->getSummerTimeInfo start");
        // Reads the device's current time configuration. The returned bean carries the time mode
        // and is later reused as the base for setSummTimeInfo.
        easyDevice.getSummerTimeInfo(new TDSDKListener.TDGetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGITimeRequestBean cgiTimeRequestBean) {
                BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual->getSummerTimeInfo onSuccess result:"+GsonUtils.toJson(cgiTimeRequestBean));
                // A null bean returns without calling either callback, so the caller gets no
                // answer in this case.
                if (cgiTimeRequestBean == null) {
                    return;
                }
                String timeMode = cgiTimeRequestBean.getTimeMode();
                // The comparison ignores case, so "manual" and "MANUAL" both count. The bean is
                // handed on so the dialog can write it back with only the mode changed.
                if (!TextUtils.isEmpty(timeMode) && timeMode.equalsIgnoreCase("manual")) {
                    if (getCurrSystemTimeIsManualCallBack != null) {
                        getCurrSystemTimeIsManualCallBack.isManual(cgiTimeRequestBean);
                    }
                    return;
                } else if (!TextUtils.isEmpty(timeMode) && timeMode.equalsIgnoreCase("NTP")) {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                    if (easyDevice != null) {
                        Activity activity = ActivityUtils.getTopActivity();
                        DNTPTimeManager.getInstance().checkAndFixDeviceNTP(activity, easyDevice, new DNTPTimeManager.NTPCallback() {
                            @Override
                            public void onResult(boolean state) {
                                if (state) {
                                    StatisticManager.getInstance().onEvent(activity, "DM_ntpServerFix");
                                }
                            }
                        });
                    }
                }
                // Reached for NTP mode, an empty mode or any other mode string. Of these, only NTP
                // triggers the server check above.
                if (getCurrSystemTimeIsManualCallBack != null) {
                    getCurrSystemTimeIsManualCallBack.isNotManual();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】","checkCurrSystemTimeIsManual->getSummerTimeInfo onError result:"+ errorCode);
                if (getCurrSystemTimeIsManualCallBack != null) {
                    getCurrSystemTimeIsManualCallBack.isNotManual();
                }
            }
        });
    }

    /**
     * 设置系统时间为 NTP 网络校时
     *
     * @param host                       host
     * @param cgiTime                    设备时间配置
     * @param setSystemTimeIsNTPCallBack 网络校时结果回调
     */
    public void setSystemTimeIsNTP(Host host, CGITimeRequestBean cgiTime, final SetSystemTimeIsNTPCallBack setSystemTimeIsNTPCallBack) {
        BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP start params: host="+host+", cgiTimeRequestBean="+cgiTime+", setSystemTimeIsNTPCallBack="+setSystemTimeIsNTPCallBack);
        // Null host, null configuration and a missing device are each reported through
        // onSetSystemTimeNTPFail.
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP end host is null");
            BCLLog.e("host == null");
            if (setSystemTimeIsNTPCallBack != null) {
                setSystemTimeIsNTPCallBack.onSetSystemTimeNTPFail();
            }
            return;
        }
        if (cgiTime == null) {
            BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP end cgiTimeRequestBean is null");
            BCLLog.e("cgiTimeRequestBean == null");
            if (setSystemTimeIsNTPCallBack != null) {
                setSystemTimeIsNTPCallBack.onSetSystemTimeNTPFail();
            }
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP end easyDevice is null");
            BCLLog.e("easyDevice == null");
            if (setSystemTimeIsNTPCallBack != null) {
                setSystemTimeIsNTPCallBack.onSetSystemTimeNTPFail();
            }
            return;
        }
        // Changes the caller's bean in place and changes only the time mode. Every other field
        // read from the device is sent back unchanged. The caller's object keeps "NTP" even if the
        // request then fails.
        cgiTime.setTimeMode("NTP");
        BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP->setSummTimeInfo start params:"+GsonUtils.toJson(cgiTime));
        // Success means the SDK reported success. The returned status bean is only logged, not
        // inspected.
        easyDevice.setSummTimeInfo(cgiTime, new TDSDKListener.TDSetSummerTimeInfoCallBack() {
            @Override
            public void onSuccess(CGIResponseStatusBean cgiResponseStatusBean) {
                BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP->setSummTimeInfo onSuccess result:"+GsonUtils.toJson(cgiResponseStatusBean));
                if (setSystemTimeIsNTPCallBack != null) {
                    setSystemTimeIsNTPCallBack.onSetSystemTimeNTPSuccess();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-GarsaVia】","setSystemTimeIsNTP->setSummTimeInfo onSuccess result:"+errorCode);
                if (setSystemTimeIsNTPCallBack != null) {
                    setSystemTimeIsNTPCallBack.onSetSystemTimeNTPFail();
                }
            }
        });
    }

    /**
     * 是否勾选不再提醒
     *
     * @return 是否勾选不再提醒
     */
    public boolean isNTPNoReminder(Context context, String hostId) {
        // Null context or empty host id give false, which means "remind". The context is only
        // null-checked and is not used for the lookup.
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        // The flag is stored per host in the "MANUAL_TIME_KEY" sandbox under "isNTPNoReminder_"
        // plus the id. For example, host id "abc" reads key "isNTPNoReminder_abc", and the default
        // is false.
        return TDLocalSandboxManage.getInstance("MANUAL_TIME_KEY").getBoolean("isNTPNoReminder_" + hostId, false);
    }

    /**
     * 设置是否勾选不再提醒
     *
     * @param noReminder 是否勾选不再提醒
     */
    public void setNTPNoReminder(Context context, String hostId, boolean noReminder) {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        // Uses the same key format as isNTPNoReminder. Writing true makes checkAndShowManualTime
        // skip this host from then on.
        TDLocalSandboxManage.getInstance("MANUAL_TIME_KEY").put("isNTPNoReminder_" + hostId, noReminder);
    }

    /**
     * 展示校验时间弹窗
     *
     * @param context              context
     * @param host                 host
     * @param cgiTimeRequestBean   设备时间配置
     */
    private void showManualTimeDialog(final Context context, final Host host, final CGITimeRequestBean cgiTimeRequestBean) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The check chain runs in SDK callbacks, so dialog creation and view access are moved onto
        // the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is attached to whatever activity is on top when this runnable runs,
                // not to the context passed in.
                final Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    return;
                }
                // If the top activity is not in the foreground, or belongs to another package, any
                // existing dialog is closed and no new one is shown.
                if (!ViewUtils.isForeground(activity) || !AppUtils.getAppPackageName().equals(activity.getPackageName())) {
                    dismissManualTimeDialog();
                    return;
                }
                // Ensures at most one dialog is on screen before the static reference is replaced.
                if (manualTimeDialog != null) {
                    manualTimeDialog.dismiss();
                    manualTimeDialog = null;
                }
                manualTimeDialog = new Dialog(activity, R.style.dialog);
                // Local copy so the OK result callbacks dismiss this exact dialog, even if the
                // static field has been replaced or cleared by the time the device answers.
                final Dialog dialog = manualTimeDialog;
                // Outside taps are ignored, so the user must choose cancel or OK.
                manualTimeDialog.setCanceledOnTouchOutside(false);
                manualTimeDialog.setContentView(R.layout.rm_dialog_manual_time);
                tvTitle = manualTimeDialog.findViewById(R.id.tv_title);
                checkBox = manualTimeDialog.findViewById(R.id.cb_not_reminder);
                checkBoxDesc = manualTimeDialog.findViewById(R.id.tv_delete_file_notice);
                // Tapping the description text toggles the checkbox, making the label part of the
                // touch target.
                checkBoxDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
                tvCancel = manualTimeDialog.findViewById(R.id.tv_cancel);
                tvOk = manualTimeDialog.findViewById(R.id.tv_ok);
                // Each new dialog starts unticked, whatever was chosen in an earlier one.
                checkBox.setChecked(false);
                // Title is the host caption, a space, then the localized tip text.
                tvTitle.setText(String.format("%s %s", host.getStrCaption(), BCLStringUtils.getString(R.string.rpm_wifi_manual_timing_tip_desc)));
                //取消
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the cancel path stores "don't remind". OK ignores the checkbox
                        // state.
                        if (checkBox.isChecked()) {
                            setNTPNoReminder(context, host.getStrId(), true);
                        }
                        manualTimeDialog.dismiss();
                    }
                });
                //确定
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticManager.getInstance().onEvent(context, "DM_ntpTiming");
                        // Sends the configuration read earlier with its mode set to NTP. The
                        // dialog closes on both success and failure, and no result message is
                        // shown.
                        setSystemTimeIsNTP(host, cgiTimeRequestBean, new SetSystemTimeIsNTPCallBack() {
                            @Override
                            public void onSetSystemTimeNTPSuccess() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onSetSystemTimeNTPFail() {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                // Any exception from show, for example when the activity's window is no longer
                // usable, is printed rather than thrown.
                try {
                    manualTimeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 隐藏弹窗
     */
    public void dismissManualTimeDialog() {
        // Posted to the UI thread so it can be called from any thread. It is also used by
        // showManualTimeDialog when the app is not in front.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reference is cleared only when the dialog is currently showing. A dialog
                    // already closed by its buttons stays referenced until the next show replaces
                    // it.
                    if (manualTimeDialog != null && manualTimeDialog.isShowing()) {
                        manualTimeDialog.dismiss();
                        manualTimeDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否支持手动校时回调
     */
    public interface GetSupportManualTimeCallBack {

        /**
         * 支持手动校时
         */
        void onSupportManualTime();

        /**
         * 不支持手动校时
         */
        void onNotSupportManualTime();
    }

    /**
     * 当前系统时间是否手动校时回调
     */
    public interface GetCurrSystemTimeIsManualCallBack {

        /**
         * 手动校时
         *
         * @param cgiTimeRequestBean cgiTimeRequestBean
         */
        void isManual(CGITimeRequestBean cgiTimeRequestBean);

        /**
         * 非手动校时
         */
        void isNotManual();
    }

    /**
     * 网络校时结果回调
     */
    public interface SetSystemTimeIsNTPCallBack {

        /**
         * 校时成功
         */
        void onSetSystemTimeNTPSuccess();

        /**
         * 校时失败
         */
        void onSetSystemTimeNTPFail();
    }
}
