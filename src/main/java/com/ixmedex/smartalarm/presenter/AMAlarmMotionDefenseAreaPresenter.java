/*
 * Reads and writes a channel's motion detection settings on a device and reports results through
 * the view and toasts. Both operations look the device up from its id on each call and show a
 * progress dialog around the asynchronous SDK call, which either callback hides. A read hands the
 * bean to the view. A write is refused when the grid map holds only '0' characters, and its
 * outcome is only toasted.
 */
package com.ixmedex.smartalarm.presenter;

import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.smartalarm.contract.AMAlarmMotionDefenseAreaContract;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public class AMAlarmMotionDefenseAreaPresenter implements AMAlarmMotionDefenseAreaContract.AMAlarmMotionDefenseAreaPresenter {

    /**
     * Public and not cleared by onDetach, so isViewAttach stays true as long as a non-null view
     * was passed in.
     */
    public AMAlarmMotionDefenseAreaContract.AMAlarmMotionDefenseAreaView mView;

    public AMAlarmMotionDefenseAreaPresenter(AMAlarmMotionDefenseAreaContract.AMAlarmMotionDefenseAreaView mView) {
        this.mView = mView;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Returns silently on a missing view or an empty id. If the SDK returns no device, a
     * not-online toast is shown before any dialog appears.
     */
    @Override
    public void getMotionDetection(String deviceId, int channelNumber) {
        if (mView == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }

        mView.showMyProgressDialog();
        easyDevice.getMotionDetection(channelNumber, new TDSDKListener.TDGetMotionDetectionCallBack() {
            @Override
            public void onSuccess(CGIMotionDetectionBean cgiMotionDetectionBean) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.onGetMotionDetectionResult(cgiMotionDetectionBean);
            }

            @Override
            public void onFail(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();

                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_get_motion_detection_faild));
            }
        });
    }

    /**
     * Guards run in the order view, id, device, then area; each returns before the progress
     * dialog, so a refusal leaves no dialog open.
     */
    @Override
    public void setMotionDetection(String deviceId, int channelNumber, CGIMotionDetectionBean bean) {
        if (mView == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_notonline));
            return;
        }

        if (checkMotionDetectionEmpty(bean)) {
            BCLLog.e("setMotionDetection:isEmpty");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_first));
            return;
        }

        mView.showMyProgressDialog();
        easyDevice.setMotionDetection(channelNumber, bean, new TDSDKListener.TDSetMotionDetectionCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_success));
            }

            @Override
            public void onFail(int code, String msg) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_set_motion_detection_faild));
            }
        });

    }

    /**
     * Treats the area as empty when every character of the grid map is '0': "000" has length 3 and
     * three zeros, so it is empty, while "010" has only two zeros and passes. A null bean, or any
     * exception while walking the layout chain, also counts as empty, which blocks the upload.
     */
    private boolean checkMotionDetectionEmpty(CGIMotionDetectionBean bean) {
        if (bean == null) {
            return true;
        }
        try {
            String gridMap = bean.getMotionDetectionLayout().getLayout().getGridMap();
            int length = BCLStringUtils.length(gridMap);
            int zeroCount = get0Num(gridMap);
            return length == zeroCount;
        } catch (Exception e) {
            BCLLog.e("checkMotionDetectionEmpty:" + e.getMessage());
        }

        return true;
    }

    /**
     * Counts '0' characters only; null or empty content gives 0.
     */
    private int get0Num(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }

        char[] array = content.toCharArray();
        int count = 0;
        for (char c : array) {
            if (c == '0') {
                count++;
            }
        }


        return count;
    }
}
