/*
 * Formats second offsets as clock times and sends a channel's blocking schedule to a device.
 * getEasyDevice must run first to fetch the device handle from the TDEasySDK singleton.
 * onClickSetVideoBlock then shows a progress dialog and submits the parameters. In the callback it
 * hides the dialog and shows a success or failure toast. onDetach clears the view, context and
 * device, and both callbacks check the view before using it.
 */
package com.torreZa.videoblock.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.videoblock.contract.DCMVideoTimeContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DCMVideoTimePresenter implements DCMVideoTimeContract.DCMVideoTimePresenter {

    private DCMVideoTimeContract.DCMVideoTimeView mView;
    private Context mContext;
    /**
     * Set only by getEasyDevice. While it is null, onClickSetVideoBlock only logs.
     */
    private TDEasyDevice tdEasyDevice;

    public DCMVideoTimePresenter(Context mContext, DCMVideoTimeContract.DCMVideoTimeView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        if (tdEasyDevice != null) {
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    /**
     * Reads timeInt as seconds after today's midnight and formats it as zero-padded HH:mm. For
     * example, 3600 gives 01:00, and 90000 rolls over into the next day, also 01:00.
     */
    @Override
    public String timeChange(int timeInt) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long repearTimeCut = timeInt;
        long time = calendar.getTimeInMillis();
        // Whole seconds are added to the midnight value. Dividing by 1000 first also drops the
        // milliseconds left over from getInstance, since MILLISECOND is never reset.
        long repeatTime = (time / 1000L + repearTimeCut) * 1000L;
        calendar.setTimeInMillis(repeatTime);

        int hourInt = calendar.get(Calendar.HOUR_OF_DAY);
        int minuteInt = calendar.get(Calendar.MINUTE);

        String hourStr = hourInt + "";
        String minuteStr = minuteInt + "";

        if (hourInt < 10) {
            hourStr = "0" + hourStr;
        }

        if (minuteInt < 10) {
            minuteStr = "0" + minuteStr;
        }

        return hourStr + ":" + minuteStr;
    }

    @Override
    public void getEasyDevice(String ownerId) {
        if (!TextUtils.isEmpty(ownerId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(ownerId);
        }
    }

    @Override
    public void onClickSetVideoBlock(int deviceChannelNO ,  ArrayList<VideoBlockingParam> videoBlockingParams) {

        // Both guards return before the progress dialog is shown, so the view gets neither a
        // dialog nor a toast.
        if (videoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }

        if (null == tdEasyDevice) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        if (mView != null) {
            mView.showMyProgressDialog();
        }

        tdEasyDevice.setVideoBlockingTimeInfoWithChannelNo(deviceChannelNO, videoBlockingParams, new TDSDKListener.TDSetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(int errorCode) {

                // onDetach may clear the view before the device answers, in which case the
                // callback only logs.
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }

                // A call that reaches onSuccess still counts as failed unless errorCode is 0. Only
                // then is setVideBlockSuccess called on the view.
                if (errorCode == 0) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
                    mView.setVideBlockSuccess();
                } else {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
                }

            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
            }
        });

    }

}
