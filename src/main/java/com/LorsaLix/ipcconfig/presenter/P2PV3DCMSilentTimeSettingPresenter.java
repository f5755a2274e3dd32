/*
 * Saves the silent-time settings of a device channel by writing a whole PIR parameter bean to the
 * device and reporting the result to the view. The device handle is looked up from the host id on
 * every call, so no setup call is needed first. A progress dialog is shown before the write and
 * hidden in whichever callback arrives while the view is still attached. After onDetach, the
 * callbacks log and return.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMSilentTimeSettingContract;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMSilentTimeSettingPresenter implements P2PV3DCMSilentTimeSettingContract.presenter {
    private Context mContext;
    private P2PV3DCMSilentTimeSettingContract.view mView;

    public P2PV3DCMSilentTimeSettingPresenter(Context context, P2PV3DCMSilentTimeSettingContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void setSilentTimeInterval(String hostId, int channelNo, CGIDevicePirParamBean devicePirParamBean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (devicePirParamBean == null) {
            BCLLog.e("devicePirParamBean == null");
            return;
        }

        // A host id the SDK does not know yields null, which ends the call before the dialog is
        // shown.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        mView.showMyProgressDialog();

        tdEasyDevice.setDevicePirParam(channelNo, devicePirParamBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    // The view is refreshed from the bean that was sent, since the write returns
                    // only a success flag.
                    mView.refreshDeviceSilentTimeDisplay(devicePirParamBean);
                } else {
                    // A false result and an error both show the same failure message; only the
                    // error path logs its code.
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
}
