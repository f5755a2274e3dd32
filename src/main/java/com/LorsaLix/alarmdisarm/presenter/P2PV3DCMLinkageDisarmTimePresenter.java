/*
 * Sends a per-weekday schedule of blocking time slots to a device as the time block list of a
 * one-key undefend parameter object, and reports progress and the result to the view.
 * getEasyDevice(devId) must run first: onClickSetVideoBlock logs and returns while tdEasyDevice is
 * null. onClickSetVideoBlock rewrites the given response object through
 * videoBlockToResponseParams, shows a progress dialog, and passes the object to
 * setOneKeyUndefendParam. timeChange turns seconds after midnight into "HH:mm" text, both for the
 * view and for the slot times. onDetach clears the view, context and device, and each device
 * callback checks for a null view before touching it.
 */
package com.LorsaLix.alarmdisarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.alarmdisarm.contract.P2PV3DCMLinkageDisarmTimeContract;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGITimeBlock;
import com.mobile.basesdk.bean.CGITimeRange;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 联动布防的时间设置界面
 */
public class P2PV3DCMLinkageDisarmTimePresenter implements P2PV3DCMLinkageDisarmTimeContract.DCMVideoTimePresenter{

    private Context mContext;
    private P2PV3DCMLinkageDisarmTimeContract.DCMVideoTimeView mView;
    /**
     * Set only by getEasyDevice, and null before that call or after onDetach.
     */
    private TDEasyDevice tdEasyDevice;
    public P2PV3DCMLinkageDisarmTimePresenter(Context mContext,P2PV3DCMLinkageDisarmTimeContract.DCMVideoTimeView mView){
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
        if (null != tdEasyDevice)
            tdEasyDevice = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public String timeChange(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentLong = calendar.getTimeInMillis();
        // The division is exact because the milliseconds were set to zero above.
        long currentMilliSeconds = currentLong / 1000;
        long newTime = currentMilliSeconds + time;
        long milliSeconds = newTime * 1000;
        calendar.setTimeInMillis(milliSeconds);
        int hSecond = calendar.get(Calendar.HOUR_OF_DAY);
        int mSecond = calendar.get(Calendar.MINUTE);
        String hours = hSecond + "";
        String minutes = mSecond + "";
        String time1 = "";
        if (hSecond < 10) {
            hours = "0" + hours;
        }
        if (mSecond < 10) {
            minutes = "0" + minutes;
        }
        time1 = hours + ":" + minutes;
        return time1;
    }

    @Override
    public void getEasyDevice(String devId) {

        // A null or empty id leaves any device obtained earlier in place.
        if (!TextUtils.isEmpty(devId))
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
    }

    @Override
    public void onClickSetVideoBlock(int chNo, CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        if (dcmVideoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }

        if (null == tdEasyDevice) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (mView != null){
            mView.showMyProgressDialog();
        }
        // The returned object is the same instance that was passed in, now changed. If the passed
        // object is null, a new empty object is returned instead.
        CGIResponseOneKeyUndefend paramCGIResponseOneKeyUndefend = videoBlockToResponseParams(cgiResponseOneKeyUndefend, dcmVideoBlockingParams);
        // The type argument is fixed at 2. Both callbacks return early if the view was detached,
        // so the progress dialog is only hidden while a view is attached.
        tdEasyDevice.setOneKeyUndefendParam(chNo, 2, paramCGIResponseOneKeyUndefend, new TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onSuccess() {
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_set_period_success));
                // Tells the view the write succeeded, after the success toast.
                mView.setVideBlockSuccess();
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_link_set_period_failed));
            }
        });

    }

    private CGIResponseOneKeyUndefend videoBlockToResponseParams(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        // Builds one time block for each non-null time slot, tagged with the week id of its
        // weekday entry. Null entries, null slot lists and null slots are skipped. An enable value
        // of 1 becomes true, and any other value becomes false. Start and end times are formatted
        // as "HH:mm:00", so 28800 becomes "08:00:00".
        if (cgiResponseOneKeyUndefend == null) {
            // With no response object, a fresh one is returned and the blocking params are not
            // applied.
            return new CGIResponseOneKeyUndefend();
        }

        if (dcmVideoBlockingParams == null) {
            return cgiResponseOneKeyUndefend;
        }

        CGIResponseOneKeyUndefend.PeriodList periodList = cgiResponseOneKeyUndefend.getPeriodList();
        if (periodList == null) {
            // With no period list there is nowhere to put the blocks, so the object is returned
            // unchanged.
            return cgiResponseOneKeyUndefend;
        }

        ArrayList<CGITimeBlock> timeBlockList = new ArrayList<>();

        for (int i = 0; i < dcmVideoBlockingParams.size(); i++) {
            VideoBlockingParam model = dcmVideoBlockingParams.get(i);
            if (model == null) {
                continue;
            }
            ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = model.getDcmVideoBlockingTimeInfos();
            if (dcmVideoBlockingTimeInfos == null) {
                continue;
            }
            for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
                // The block is created before the null check on the slot, so a null slot just
                // drops this unused block.
                CGITimeBlock timeBlock = new CGITimeBlock();
                timeBlock.setDayOfWeek(model.getWeekInfoId());

                CGITimeRange timeRange = new CGITimeRange();
                VideoBlockingTimeInfo videoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(j);
                if (videoBlockingTimeInfo == null) {
                    continue;
                }
                int enable = videoBlockingTimeInfo.getEnable();
                int startTm = videoBlockingTimeInfo.getStartTm();
                int endTm = videoBlockingTimeInfo.getEndTm();
                timeRange.setEnabledTimeRange(enable == 1 ? true : false);
                timeRange.setBeginTime(timeMinutesToString(startTm));
                timeRange.setEndTime(timeMinutesToString(endTm));
                timeBlock.setTimeRange(timeRange);
                timeBlockList.add(timeBlock);
            }
        }
        // Replaces the whole list of blocks the period list held before. An input with no valid
        // slots therefore leaves an empty list.
        periodList.setTimeBlockList(timeBlockList);

        return cgiResponseOneKeyUndefend;
    }

    /**
     * 将时间转换为 HH:mm:00 格式
     */
    private String timeMinutesToString(int timeZone) {
        // Adds ":00" because timeChange keeps only hours and minutes.
        return timeChange(timeZone) + ":00";
    }
}
