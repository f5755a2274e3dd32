/*
 * Loads and saves the PIR motion-detection settings of one device channel for a view, using a
 * device handle that setEasyDevice looks up by host id. setEasyDevice must run before getPirParam
 * or setPirParam, which otherwise log and return. Each request shows a progress dialog, and its
 * callback hides it, then either refreshes the view with the bean or shows an error string. Once
 * onDetach has cleared the view, callbacks log and return without touching it. On reading, the
 * device's distance value is snapped up to the nearest of the Near, Center or Far range levels
 * before display.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPIRSettingViewContract;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePIRDetectionRangeEnum;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMPIRSettingViewPresenter implements P2PV3DCMPIRSettingViewContract.presenter {

    private Context mContext;
    private P2PV3DCMPIRSettingViewContract.view mView;
    /**
     * Null until setEasyDevice runs, or if the SDK has no device for the host id; both requests
     * check it before doing anything.
     */
    private TDEasyDevice tdEasyDevice;
    private String mHostId;

    public P2PV3DCMPIRSettingViewPresenter(Context context, P2PV3DCMPIRSettingViewContract.view view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void setEasyDevice(String hostId) {
        mHostId = hostId;
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHostId);
    }

    @Override
    public void getPirParam(int channelNo) {
        // The view check comes first, so nothing is shown or requested once onDetach has cleared
        // the view.
        if (!isViewAttach()) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // Hidden again by whichever callback below arrives while the view is still attached.
        mView.showMyProgressDialog();
        tdEasyDevice.getDevicePirParam(channelNo, new TDSDKListener.TDGetDevPirParamCallback() {
            @Override
            public void onSuccess(CGIDevicePirParamBean devicePirParamBean) {
                // The view may have been detached while the request was in flight, so the callback
                // checks it again before using it.
                if (!isViewAttach()) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (devicePirParamBean != null) {
                    // The raw distance is snapped up to a range level and written back into the
                    // same bean. A value in (0, Near] becomes Near, one in (Near, Center] becomes
                    // Center, and one in (Center, Far] becomes Far. Zero, negative values and
                    // values above Far pass through unchanged.
                    int timeFlag = devicePirParamBean.getDistance();
                    if (timeFlag > 0 && timeFlag <= P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Near.getValue()) {
                        // 近
                        devicePirParamBean.setDistance(P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Near.getValue());
                    } else if (timeFlag > P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Near.getValue() && timeFlag <= P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Center.getValue()) {
                        // 中
                        devicePirParamBean.setDistance(P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Center.getValue());

                    } else if (timeFlag > P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Center.getValue() && timeFlag <= P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Far.getValue()) {
                        // 远
                        devicePirParamBean.setDistance(P2PV3DCMTDDevicePIRDetectionRangeEnum.TDSettingPIR_Far.getValue());
                    }
                    // 刷新界面展示
                    mView.refreshDevicePirSettingDisplay(devicePirParamBean);
                } else {
                    // A successful call that returns no bean is reported with the same message as
                    // a failed call.
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
                    BCLLog.e("getPirParam_success_deviceWorkModeBean == null");
                }
            }

            @Override
            public void onError(int err) {
                if (!isViewAttach()) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
                BCLLog.e("getPirParam_onError_err = " + err);
            }
        });
    }

    @Override
    public void setPirParam(int channelNo, CGIDevicePirParamBean deviceWorkModeBean) {
        if (!isViewAttach()) {
            BCLLog.e("mView == null");
            return;
        }
        // Unlike reading, a null bean is rejected before any dialog appears.
        if (deviceWorkModeBean == null) {
            BCLLog.e("deviceWorkModeBean == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        mView.showMyProgressDialog();
        tdEasyDevice.setDevicePirParam(channelNo, deviceWorkModeBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (!isViewAttach()) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (isSuccess) {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    // The view is refreshed from the bean that was sent, because the device only
                    // answers with a success flag.
                    mView.refreshDevicePirSettingDisplay(deviceWorkModeBean);
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
                }
            }

            @Override
            public void onError(int err) {
                if (!isViewAttach()) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
                BCLLog.e("setPirParam_onError_err = " + err);
            }
        });
    }

    @Override
    public void onDetach() {
        // Clearing the view makes every pending callback return early; the device handle and host
        // id are kept.
        mView = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
