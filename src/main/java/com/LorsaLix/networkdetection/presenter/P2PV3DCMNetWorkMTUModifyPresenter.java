/*
 * Writes a new MTU value to a device channel through the easy SDK and reports success or failure
 * to the modify view. setNetworkMTUParams checks its inputs, shows a progress dialog and sends an
 * enabled bean carrying the value; the callback hides the dialog and passes the result on.
 * onDetach clears the view, so callbacks that arrive later return without touching it.
 */
package com.LorsaLix.networkdetection.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.networkdetection.contract.P2PV3DCMNetWorkMTUModifyContract;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;

public class P2PV3DCMNetWorkMTUModifyPresenter implements P2PV3DCMNetWorkMTUModifyContract.Presenter {

    private P2PV3DCMNetWorkMTUModifyContract.View mView;
    private Context mContext;
    /**
     * Both numbers are passed through unchanged, one as the bean's type and one as the request
     * type, matching the value the detection presenter uses for reading.
     */
    private final int cgiCommonType = 28689;
    private final int requestType = 28689;

    public P2PV3DCMNetWorkMTUModifyPresenter(P2PV3DCMNetWorkMTUModifyContract.View mView, Context mContext) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void onDetach() {
        this.mView = null;
        this.mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return this.mView != null;
    }

    /**
     * Values 0 and -1 are rejected before any device lookup, as are a missing host, an empty id or
     * an unknown device; these cases return without showing the dialog. Any other value, including
     * negatives other than -1, is sent as given.
     */
    @Override
    public void setNetworkMTUParams(int channel, int mtuValue, Host host) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mtuValue == 0 || mtuValue == -1) {
            BCLLog.e("mtuValue == 0 || mtuValue == -1");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TextUtils.isEmpty(host.getStrId())) {
            BCLLog.e("host.getStrId() == null");
            return;
        }
        TDEasyDevice configEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        CGICommonEnableBean cgiCommonEnableBean = new CGICommonEnableBean();
        cgiCommonEnableBean.setValue(mtuValue);
        cgiCommonEnableBean.setEnable(true);
        cgiCommonEnableBean.setType(cgiCommonType);
        configEasyDevice.setDeviceMTUParam(channel, requestType, cgiCommonEnableBean, new TDSDKListener.TDSetDevMTUParamCallback() {
            @Override
            public void onSuccess(boolean b) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // A false result from the device and an SDK error both report failure to the view.
                if (b) {
                    mView.modifyResult(true);
                } else {
                    mView.modifyResult(false);
                }
            }

            @Override
            public void onError(int i) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.modifyResult(false);
            }
        });
    }

}
