/*
 * Drives the alarm detection settings screen by reading and writing a device's PIR parameters
 * through a TDEasyDevice and reporting the results to the view. setEasyDevice must be called
 * first, because until it resolves a device the other request methods return without doing
 * anything. getPirSilentTimeInterval fetches the parameter bean and passes it to the view, and
 * callers then hand that bean back to setRecordTime or setPirSilentTimeInterval. Each request
 * shows a progress dialog, and each success or error callback hides it before updating the display
 * or showing a message.
 */
package com.LorsaLix.ipcconfig.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMAlarmDetectionSettingContract;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class P2PV3DCMAlarmDetectionSettingPresenter implements P2PV3DCMAlarmDetectionSettingContract.Presenter  {
    /**
     * Assigned only inside setEasyDevice, and only while still null, so once set it is never
     * replaced; while null, every request method returns early.
     */
    private TDEasyDevice tdEasyDevice;
    private Context mContext;
    private P2PV3DCMAlarmDetectionSettingContract.View mView;


    public P2PV3DCMAlarmDetectionSettingPresenter(Context context, P2PV3DCMAlarmDetectionSettingContract.View view) {
        this.mContext = context;
        this.mView = view;

    }

    @Override
    public void setEasyDevice(String deviceId) {

        // Only the first call that finds a device performs the lookup; later calls with another id
        // keep the device already held. The error is logged before the lookup, whether or not the
        // lookup then succeeds.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        }
    }

    @Override
    public void setRecordTime(int channelNo,int recordTime, CGIDevicePirParamBean deBean) {

        // The view and device are copied to locals and checked, so a request is skipped, with no
        // dialog or message, when either one is missing.
        P2PV3DCMAlarmDetectionSettingContract.View view = mView;
        if (view == null) {
            return;
        }
        // 设备对象是否为空
        TDEasyDevice easyDevice = tdEasyDevice;
        if (easyDevice == null) {
            return;
        }
        // deBean supplies the distance and silent time that must be sent along with the new record
        // time, so without it no request is sent.
        if (deBean == null) {
            return;
        }

        // Only the record time changes; distance and silent time are copied from deBean so that
        // the device keeps its current values for them.
        CGIDevicePirParamNoRangeBean cgiDevicePirParamNoRangeBean = new CGIDevicePirParamNoRangeBean();
        cgiDevicePirParamNoRangeBean.setWakeupalarmworktime(recordTime);
        cgiDevicePirParamNoRangeBean.setDistance(deBean.getDistance());
        cgiDevicePirParamNoRangeBean.setSilenttime(deBean.getSilenttime());
        // The dialog is shown just before the request, and both callbacks hide it, so it stays up
        // until the device answers.
        view.showProgressDialog();
        easyDevice.setDeviceWakeupAlarmWorkTimeParam(channelNo,cgiDevicePirParamNoRangeBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                // mView is read again when the reply arrives instead of reusing the view captured
                // before the request.
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();

                if (isSuccess) {
                    // The display is updated from the value that was requested, not from a value
                    // read back from the device.
                    mView.updateRecordTimeDisplay(recordTime);
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));

                } else {
                    // A false result and an error both end with this same failure message.
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_param_set_failed));
                }

            }

            @Override
            public void onError(int errorCode) {
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }

                view.hideProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_record_time_param_set_failed));
            }
        });
    }


    @Override
    public void getPirSilentTimeInterval(int channelNo) {
        P2PV3DCMAlarmDetectionSettingContract.View view = mView;
        if (view == null) {
            return;
        }
        // 设备对象是否为空
        TDEasyDevice easyDevice = tdEasyDevice;
        if (easyDevice == null) {
            return;
        }
        view.showProgressDialog();
        easyDevice.getDevicePirParam(channelNo,new TDSDKListener.TDGetDevPirParamCallback() {
            @Override
            public void onSuccess(CGIDevicePirParamBean devicePirParamBean) {
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
                // A null bean is handled like an error: nothing on screen changes and a failure
                // message is shown.
                if (devicePirParamBean != null) {
                    int silentTime = devicePirParamBean.getSilenttime();
                    int recordTime = devicePirParamBean.getAlarmRecordTimeInteger();
                    // The whole bean goes to the view so it can later be passed back to the
                    // setters, carrying the fields that are not being edited.
                    mView.updateDevicePirParam(devicePirParamBean);
                    mView.updatePirSilentTimeIntervalDisplay(silentTime);
                    mView.updateRecordTimeDisplay(recordTime);

                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
                }
            }

            @Override
            public void onError(int errorCode) {
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_pir_param_error));
            }
        });

    }

    @Override
    public void setPirSilentTimeInterval(int channelNo, int silentTime,CGIDevicePirParamBean devicePirParamBean) {
        P2PV3DCMAlarmDetectionSettingContract.View view = mView;
        if (view == null) {
            return;
        }
        TDEasyDevice easyDevice = tdEasyDevice;
        if (easyDevice == null) {
            return;
        }
        view.showProgressDialog();
        // silentTime is not written into the bean here, so the bean sent must already hold the new
        // value; silentTime is used only to refresh the display on success.
        easyDevice.setDevicePirParam(channelNo,devicePirParamBean, new TDSDKListener.TDSetDevPirParamCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
                if (isSuccess) {
                    mView.updatePirSilentTimeIntervalDisplay(silentTime);
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                } else {
                    mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
                }
            }

            @Override
            public void onError(int errorCode) {
                P2PV3DCMAlarmDetectionSettingContract.View view = mView;
                if (view == null) {
                    return;
                }
                view.hideProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_set_pir_param_error));
            }
        });
    }
}
