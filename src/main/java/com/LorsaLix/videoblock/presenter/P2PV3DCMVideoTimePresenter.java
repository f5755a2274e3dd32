/*
 * Backs the blocking-time screen: it turns seconds-after-midnight values into HH:mm text, looks up
 * the SDK device for a host id, and sends a channel's weekly blocking list to that device. The
 * view must call getEasyDevice before onClickSetVideoBlock; without a device the send is only
 * logged. The SDK callback reports back through mView. onDetach clears mView, mContext and
 * tdEasyDevice, so a result that arrives after detach is logged and dropped instead of touching
 * the view.
 */
package com.LorsaLix.videoblock.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoTimeContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class P2PV3DCMVideoTimePresenter implements P2PV3DCMVideoTimeContract.DCMVideoTimePresenter {

    /**
     * Set in the constructor and cleared in onDetach; each callback checks it again, since
     * onDetach may have run before the result arrives.
     */
    private P2PV3DCMVideoTimeContract.DCMVideoTimeView mView;
    private Context mContext;
    private TDEasyDevice tdEasyDevice;

    public P2PV3DCMVideoTimePresenter(Context context, P2PV3DCMVideoTimeContract.DCMVideoTimeView mView) {
        this.mContext = context;
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null){
            mContext = null;
        }

        if (tdEasyDevice != null){
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public String timeChange(int localTime) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        long nowMills = mCalendar.getTimeInMillis();
        // Dividing and multiplying by 1000 drops the milliseconds. The seconds of the current time
        // are cleared, so only localTime is added to midnight.
        mCalendar.setTimeInMillis(nowMills / 1000 * 1000 + localTime * 1000L);
        int mHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = mCalendar.get(Calendar.MINUTE);

        String hour = "" + mHour;
        String minute = "" + mMinute;
        if (mHour < 10) {
            hour = "0" + hour;
        }
        if (mMinute < 10) {
            minute = "0" + minute;
        }

        return hour + ":" + minute;
    }

    @Override
    public void getEasyDevice(String hostId) {
        if (TextUtils.isEmpty(hostId)){
            return;
        }

        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
    }

    @Override
    public void onClickSetVideoBlock(int channelNum, ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        if (dcmVideoBlockingParams == null){
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }

        if (tdEasyDevice == null){
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        if (mView != null){
            mView.showMyProgressDialog();
        }

        tdEasyDevice.setVideoBlockingTimeInfoWithChannelNo(channelNum, dcmVideoBlockingParams, new TDSDKListener.TDSetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(int statusCode) {
                if (mView == null){
                    BCLLog.e("view == null");
                    return;
                }

                if (statusCode == 0){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
                    mView.setVideBlockSuccess();
                } else {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null){
                    BCLLog.e("view == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
            }
        });
    }
}
