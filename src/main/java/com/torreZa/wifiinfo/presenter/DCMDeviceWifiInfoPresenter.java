/*
 * Fetches a device's Wi-Fi settings and Wi-Fi signal strength through the TDEasyDevice found by
 * product id, and passes the results to the contract view. Each request checks the view, product
 * id and device, opens a progress dialog, then makes an asynchronous SDK call whose success and
 * error callbacks close that dialog. The view field is the shared state: onDetach clears it, and
 * every callback re-checks it before touching the UI. Signal strength is read in two steps:
 * getDeviceWifiRssiAbility asks whether the device supports it and, on a true answer, calls
 * getDeviceWifiRssiInfoCallBack.
 */
package com.torreZa.wifiinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.wifiinfo.contract.DCMDeviceWifiInfoContract;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * desc   : 获取WiFi信息界面逻辑
 */
public class DCMDeviceWifiInfoPresenter implements DCMDeviceWifiInfoContract.Presenter {

    private Context context; // 上下文对象
    /**
     * Cleared by onDetach; SDK replies can arrive after that, so each callback tests it again
     * instead of relying on the check made when the request started.
     */
    private DCMDeviceWifiInfoContract.View view; // 视图层对象

    // 构造方法
    public DCMDeviceWifiInfoPresenter(Context context, DCMDeviceWifiInfoContract.View view) {

        this.context = context;
        this.view = view;
    }

    @Override
    public void getWifiInfo(String strProductId, int channelNum) {

        // All three guards return before the progress dialog is shown, so a request rejected here
        // leaves no dialog open and shows no message.
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }

        // 获取设备对象
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        //显示等待进度条
        view.showMyProgressDialog();
        // Asynchronous; both outcomes close the dialog, success forwards the five strings
        // unchanged, and any error code gives the same get-param-failed toast.
        tdEasyDevice.getWifiInfo(channelNum, new TDSDKListener.TDGetWifiInfoCallback() {
            @Override
            public void onSuccess(String ssid, String authentication, String encryption, String key, String isCommon) {
                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 监听成功
                view.onGetWifiInfo(ssid, authentication, encryption, key, isCommon);
            }

            @Override
            public void onError(int ret) {
                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 提示获取参数失败
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
            }
        });

    }

    @Override
    public void getNvrWifiInfoEnable(String strProductId, int channelNum) {

        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }

        // 获取设备对象
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        //显示等待进度条
        view.showMyProgressDialog();

        // Uses the same callback type as getWifiInfo, so NVR results reach the same onGetWifiInfo
        // view method and fail with the same toast.
        tdEasyDevice.getNvrWifiInfoEnable(channelNum, new TDSDKListener.TDGetWifiInfoCallback() {

            @Override
            public void onSuccess(String ssid, String authentication, String encryption, String key, String isCommon) {
                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 监听成功
                view.onGetWifiInfo(ssid, authentication, encryption, key, isCommon);
            }

            @Override
            public void onError(int ret) {

                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 提示获取参数失败
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));

            }
        });
    }

    @Override
    public void getDeviceWifiRssiAbility(String strProductId, int channelNum) {

        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }

        // 获取设备对象
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        // The reply only says whether signal-strength reading is supported; the strength itself
        // comes from the chained call below.
        tdEasyDevice.getDeviceWifiRssiAbility(channelNum, new TDSDKListener.TDGetWifiRssiAbilityCallback() {

            @Override
            public void onSuccess(boolean result) {

                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                // On true the dialog is left open and the chained call shows it again, closing it
                // when the strength arrives or fails; on false the dialog just closes with no
                // message.
                if(result){
                    getDeviceWifiRssiInfoCallBack(strProductId,channelNum);
                }else {
                    //隐藏等待进度条
                    view.hiddenProgressDialog();
                }
            }

            // Failure of the capability query closes the dialog without a toast, unlike the other
            // three requests.
            @Override
            public void onError(int ret) {


                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
            }
        });

    }

    @Override
    public void getDeviceWifiRssiInfoCallBack(String strProductId, int channelNum) {

        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        if (TextUtils.isEmpty(strProductId)) {
            BCLLog.e("TextUtils.isEmpty(strProductId)");
            return;
        }

        // 获取设备对象
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        view.showMyProgressDialog();
        // Success hands the signal strength and access-point MAC strings to onDeviceWifiRssi as
        // the SDK gives them.
        tdEasyDevice.getDeviceWifiRssiInfoCallBack(channelNum, new TDSDKListener.TDGetWifiRssiInfoCallback() {
            @Override
            public void onSuccess(String ucWifiRssi, String strAPMac) {
                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 监听成功
                view.onDeviceWifiRssi(ucWifiRssi, strAPMac);
            }

            // Error closes the dialog that was opened here or left open by the capability step,
            // then shows the get-param-failed toast.
            @Override
            public void onError(int ret) {


                // 如果视图层对象等于空
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }

                //隐藏等待进度条
                view.hiddenProgressDialog();
                // 提示获取参数失败
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
            }
        });

    }

    @Override
    public void onDetach() {

        // 减少引用
        view = null;
        // With view null, isViewAttach returns false and any pending SDK callback returns after
        // logging, without touching the UI.
        context = null;
    }

    @Override
    public boolean isViewAttach() {

        return view != null;
    }
}
