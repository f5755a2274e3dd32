/*
 * Fetches a device's Wi-Fi settings and Wi-Fi signal strength through the SDK device object and
 * hands the results to the view, and wakes battery devices before they are queried. Each fetch
 * follows the same path: check that the view is attached, check the product id, look up the
 * TDEasyDevice, show the progress dialog, then let the async callback hide it and forward the data
 * or a failure toast. The view field is the shared state: onDetach clears it, so every callback
 * checks it again before using it. The signal-strength ability query chains into the
 * signal-strength info query when the device reports support.
 */
package com.LorsaLix.wifiinfo.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.LorsaLix.wifiinfo.contract.P2PV3DCMDeviceWifiInfoContract;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * 设备获取Wifi配置协议
 * 设备NVR wifi配置协议
 * 设备Wifi信号强度协议
 */
public class P2PV3DCMDeviceWifiInfoPresenter implements P2PV3DCMDeviceWifiInfoContract.Presenter {

    private Context context;
    /**
     * Set to null by onDetach; async SDK callbacks can arrive after that, which is why each one
     * re-checks it.
     */
    private P2PV3DCMDeviceWifiInfoContract.View view;

    public P2PV3DCMDeviceWifiInfoPresenter(Context context, P2PV3DCMDeviceWifiInfoContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * All three checks run before the progress dialog is shown, so an early return never leaves a
     * dialog on screen with no callback to close it.
     */
    @Override
    public void getWifiInfo(final String strProductId, final int channelId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        // The dialog stays up until one of the two callbacks runs; on success the raw strings,
        // including the password, go to the view unchanged.
        tdEasyDevice.getWifiInfo(channelId, new TDSDKListener.TDGetWifiInfoCallback() {
            @Override
            public void onSuccess(String ssid, String password, String encryption, String channelStatus, String isDhcp) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.onGetWifiInfo(ssid, password, encryption, channelStatus, isDhcp);
            }

            @Override
            public void onError(int erroNo) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                // Errors are not passed on by code; the view only gets a generic "failed to get
                // parameters" string from resources, and erroNo is ignored.
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    /**
     * Has the same checks and dialog handling as getWifiInfo, but calls the NVR-specific SDK
     * query. It reuses the same callback type and view.onGetWifiInfo, so the view cannot tell
     * which query produced the data.
     */
    @Override
    public void getNvrWifiInfoEnable(final String strProductId, final int channelId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        tdEasyDevice.getNvrWifiInfoEnable(channelId, new TDSDKListener.TDGetWifiInfoCallback() {
            @Override
            public void onSuccess(String ssid, String password, String encryption, String channelStatus, String isDhcp) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.onGetWifiInfo(ssid, password, encryption, channelStatus, isDhcp);
            }

            @Override
            public void onError(int erroNo) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });
    }

    @Override
    public void getDeviceWifiRssiAbility(final String strProductId, final int channelId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        // This is the first step of a two-step query; the dialog shown here is left open when the
        // ability check succeeds.
        tdEasyDevice.getDeviceWifiRssiAbility(channelId, new TDSDKListener.TDGetWifiRssiAbilityCallback() {

            @Override
            public void onSuccess(boolean isEnable) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // When the device supports it, the info query runs next and shows the dialog
                // again, then hides it in its own callbacks; when it is not supported, the dialog
                // is closed here and the view gets no signal data.
                if (isEnable) {
                    getDeviceWifiRssiInfoCallBack(strProductId, channelId);
                } else {
                    view.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int erroNo) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // Unlike the other queries, a failed ability check closes the dialog without
                // showing a toast.
                view.hiddenProgressDialog();
            }
        });
    }

    @Override
    public void getDeviceWifiRssiInfoCallBack(final String strProductId, final int channelId) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        // Called both directly and from the ability callback; the strength level and description
        // strings are forwarded as the SDK gives them.
        tdEasyDevice.getDeviceWifiRssiInfoCallBack(channelId, new TDSDKListener.TDGetWifiRssiInfoCallback() {
            @Override
            public void onSuccess(String strRssiLevel, String strRssiDesc) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.onDeviceWifiRssi(strRssiLevel, strRssiDesc);
            }

            @Override
            public void onError(int erroNo) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
            }
        });

    }

    @Override
    public void onDetach() {
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public boolean isNeedCheckWake(String strProductId) {
        if (TextUtils.isEmpty(strProductId)) return false;
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) return false;
        // The device is looked up by the host's own id (host.getStrId()), not by the product id
        // that was passed in.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) return false;

        boolean isLowPowerDevice = isLowPowerDevice(strProductId);
        boolean isWorkState = tdEasyDevice.getDeviceWorkState() == 1;
        return isLowPowerDevice && isWorkState;
    }

    /**
     * 是否电池设备
     *
     * @param strProductId
     * @return
     */
    public boolean isLowPowerDevice(String strProductId) {
        // Repeats the host and device lookup of isNeedCheckWake, so it can also be called on its
        // own.
        if (TextUtils.isEmpty(strProductId)) return false;
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) return false;
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) return false;
        // Both battery capability flags must be true; a device with only one of them is not
        // treated as battery-powered.
        return tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery();
    }

    @Override
    public void wakeDevice(final String deviceId, final P2PV3DCMWakeManager.WakeCallback wakeCallback) {
        // A null callback can receive no result, so the method only logs. In every other early
        // return the caller gets onError, so it is never left waiting.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            wakeCallback.onError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            wakeCallback.onError();
            return;
        }
        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            wakeCallback.onError();
            return;
        }
        if (view == null) {
            BCLLog.e("mView == null");
            wakeCallback.onError();
            return;
        }
        view.showMyProgressDialog();
        // The loading text is replaced with the wake-up message before the dialog is fetched and
        // given a listener.
        view.setProgressDialogContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_load));
        final LoadingDialog loadingDialog = view.getLoadingDialog();
        if (loadingDialog != null) {
            // If the dialog is dismissed while the wake is still running, the view's back action
            // runs; the listener removes itself first so it fires at most once.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog.setOnDismissListener(null);
                    view.onClickBack();
                }
            });
        }
        // Registered on the shared wake manager before wakeDevice starts, so the manager already
        // has a receiver when it reports the result.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                // The dismiss listener is cleared before the dialog is hidden, so closing the
                // dialog here does not also run the back action.
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (view == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                view.hiddenProgressDialog();
                wakeCallback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                if (view == null) {
                    BCLLog.e("mView == null");
                    wakeCallback.onError();
                    return;
                }
                view.hiddenProgressDialog();
                // Unlike the fetch errors, this failure message goes through ToastUtils directly
                // instead of view.showToast, and the caller's onError runs after it.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_failed));
                wakeCallback.onError();
            }
        });
        P2PV3DCMWakeManager.getInstance().wakeDevice(tdEasyDevice);
    }
}
