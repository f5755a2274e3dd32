/*
 * Connects the OSD screen to a TDEasyDevice: it loads or saves one channel's video overlay
 * configuration through asynchronous SDK callbacks and passes the outcome to the view.
 * setEasyDevice must be called before either request, otherwise the view only shows a
 * device-offline toast. Every entry point and callback checks mView first, because onDetach clears
 * it and a response may arrive after the screen is gone. A successful save pushes the returned
 * bean back into the view and then asks the view to propagate the new channel name.
 */
package com.LorsaLix.osd.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.osd.contract.P2PV3DCMAPOSDOperateContract;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMAPOSDOperatePresenter implements P2PV3DCMAPOSDOperateContract.Presenter {

    private Context context;
    private P2PV3DCMAPOSDOperateContract.View mView;

    /**
     * SDK管理类
     */
    private TDEasyDevice easyDevice;

    public P2PV3DCMAPOSDOperatePresenter(Context context, P2PV3DCMAPOSDOperateContract.View mView) {
        this.context = context;
        this.mView = mView;
    }

    @Override
    public void setEasyDevice(TDEasyDevice easyDevice) {
        this.easyDevice = easyDevice;
    }

    /**
     * A progress dialog is shown while the read is in flight, and both callbacks hide it. A null
     * bean on success is reported with the same load-failure toast as an error code.
     */
    @Override
    public void getOsdOverlayChannelStart(int channelNum) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_current_device_outline));
            return;
        }
        mView.showMyProgressDialog();
        easyDevice.getOsdOverlayChannelStart(channelNum, new TDSDKListener.TDGetAPOverlaysCallBack() {
            @Override
            public void onSuccess(CGIVideoOverlayBean bean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (bean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                    return;
                }
                mView.updateOverlayChannelStart(bean);
            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
            }
        });
    }

    /**
     * This method is not declared in the Presenter interface, so callers need the concrete type.
     * No progress dialog is shown here. On success, the bean returned by the device, not the one
     * passed in, drives both the view update and the name refresh. The error code is not
     * inspected.
     */
    public void setOsdOverlayChannelStart(int channelNum, CGIVideoOverlayBean bean) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_current_device_outline));
            return;
        }
        easyDevice.setOsdOverlayChannelStart(channelNum, bean, new TDSDKListener.TDGetAPOverlaysCallBack() {
            @Override
            public void onSuccess(CGIVideoOverlayBean locatebean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (locatebean == null) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_load_data_fail));
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_success));
                mView.updateOverlayChannelStart(locatebean);
                mView.notifyUpdateChannelName(channelNum, locatebean);
            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_failed));
            }
        });
    }

    /**
     * Clearing the view and context makes every pending callback return early instead of touching
     * a finished screen.
     */
    @Override
    public void onDetach() {
        this.mView = null;
        this.context = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
