/*
 * Converts the time periods edited on screen into the device's one-key disarm parameters and sends
 * them to the device. getEasyDevice first turns a host id into a device handle, and
 * onClickSetVideoBlock needs that handle. It shows a progress dialog, rewrites the period list of
 * the given response object through videoBlockToResponseParams, and pushes it to the device. The
 * SDK callback then hides the dialog and reports the outcome to the view. onDetach clears the
 * view, context and device references, so callbacks that arrive later only log.
 */
package com.torreZa.alarmdisarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.alarmdisarm.contract.DCMLinkageDisarmTimeContract;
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

public class DCMLinkageDisarmTimePresenter implements DCMLinkageDisarmTimeContract.DCMVideoTimePresenter {

    /**
     * Set to null by onDetach; every view call below checks it first, because SDK callbacks can
     * arrive after detach.
     */
    private DCMLinkageDisarmTimeContract.DCMVideoTimeView mView;
    private Context mContext;
    /**
     * Stays null until getEasyDevice receives a non-empty host id; onClickSetVideoBlock refuses to
     * send without it.
     */
    private TDEasyDevice tdEasyDevice;

    public DCMLinkageDisarmTimePresenter(Context context, DCMLinkageDisarmTimeContract.DCMVideoTimeView view) {
        this.mContext = context;
        this.mView = view;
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
        return mView != null;
    }

    /**
     * Adds time as seconds to today's midnight, then formats the result as
     * zero-padded HH:mm. For example, 5400 gives "01:30".
     */
    @Override
    public String timeChange(final int time) {
        // The lenient Calendar normalises an oversized SECOND value, so an offset of a day or more
        // rolls into the next day and shows only that day's hour and minute; for example, 90000
        // gives "01:00".
        final Calendar wholeSecondStartTime = Calendar.getInstance();
        wholeSecondStartTime.set(Calendar.HOUR_OF_DAY, 0);
        wholeSecondStartTime.set(Calendar.MINUTE, 0);
        wholeSecondStartTime.set(Calendar.SECOND, 0);
        wholeSecondStartTime.set(Calendar.MILLISECOND, 0);
        // The offset is added to the local clock fields.
        wholeSecondStartTime.set(Calendar.SECOND, time);

        // Only hour and minute are read, so leftover seconds are dropped rather than rounded: 5459
        // still gives "01:30".
        final int hour = wholeSecondStartTime.get(Calendar.HOUR_OF_DAY);
        final int min = wholeSecondStartTime.get(Calendar.MINUTE);

        String str = "";
        String strH = hour + "";
        if (hour < 10) {
            strH = "0" + strH;
        }
        String strM = min + "";
        if (min < 10) {
            strM = "0" + strM;
        }
        str = strH + ":" + strM;
        return str;
    }

    @Override
    public void getEasyDevice(final String hostId) {
        // An empty or null host id leaves any previously resolved device in place.
        if (!TextUtils.isEmpty(hostId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
    }

    @Override
    public void onClickSetVideoBlock(final int chnId,
                                     final CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend,
                                     final ArrayList<VideoBlockingParam> videoBlockingParams) {

        // Both checks return before the progress dialog is shown, so a failed precondition leaves
        // no dialog open.
        if (videoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        if (mView != null) {
            mView.showMyProgressDialog();
        }

        // Unless the passed response is null, the object sent is that same instance with its
        // period list replaced, so the caller's copy also carries the new blocks. A null response
        // sends a fresh empty object instead.
        CGIResponseOneKeyUndefend tdSetOneKeyUndefendParam = videoBlockToResponseParams(mCGIResponseOneKeyUndefend, videoBlockingParams);
        tdEasyDevice.setOneKeyUndefendParam(chnId, 2, tdSetOneKeyUndefendParam, new TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack() {
            @Override
            public void onSuccess() {
                // After onDetach the callback only logs, since there is no view left to update.
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_set_period_success));
                mView.setVideBlockSuccess();
            }

            @Override
            public void onError(final int error) {
                if (mView == null) {
                    BCLLog.e("view == null");
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_link_set_period_failed));
            }
        });

    }

    /**
     * Flattens the per-weekday lists into one block list. Each non-null time entry becomes one
     * CGITimeBlock tagged with its parent's week id, so two entries under one weekday give two
     * blocks with the same day. Null weekday entries, null time lists and null time entries are
     * skipped, and an empty input leaves an empty list. When the period list itself is null,
     * nothing is changed.
     */
    private CGIResponseOneKeyUndefend videoBlockToResponseParams(final CGIResponseOneKeyUndefend mCGIResponseOneKeyUndefend,
                                                                 final ArrayList<VideoBlockingParam> videoBlockingParams) {
        if (mCGIResponseOneKeyUndefend == null) {
            return new CGIResponseOneKeyUndefend();
        }

        if (videoBlockingParams == null) {
            return mCGIResponseOneKeyUndefend;
        }

        CGIResponseOneKeyUndefend.PeriodList periodList = mCGIResponseOneKeyUndefend.getPeriodList();

        if (periodList == null) {
            return mCGIResponseOneKeyUndefend;
        }

        ArrayList<CGITimeBlock> asdds = new ArrayList<>();
        for (int i = 0; i < videoBlockingParams.size(); i++) {
            VideoBlockingParam dcmVideoBlockingParam = videoBlockingParams.get(i);
            if (dcmVideoBlockingParam != null) {
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = dcmVideoBlockingParam.getDcmVideoBlockingTimeInfos();

                if (dcmVideoBlockingTimeInfos != null) {
                    for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
                        CGITimeBlock timeBlock = new CGITimeBlock();
                        timeBlock.setDayOfWeek(dcmVideoBlockingParam.getWeekInfoId());
                        CGITimeRange timeRange = new CGITimeRange();
                        VideoBlockingTimeInfo dcmVideoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(j);

                        if (dcmVideoBlockingTimeInfo != null) {
                            int enable = dcmVideoBlockingTimeInfo.getEnable();
                            int startTm = dcmVideoBlockingTimeInfo.getStartTm();
                            int endTm = dcmVideoBlockingTimeInfo.getEndTm();

                            // Only an enable value of exactly 1 marks the range enabled; any other
                            // value disables it.
                            timeRange.setEnabledTimeRange(enable == 1);
                            timeRange.setBeginTime(timeMinutesToString(startTm));
                            timeRange.setEndTime(timeMinutesToString(endTm));
                            timeBlock.setTimeRange(timeRange);

                            asdds.add(timeBlock);
                        }
                    }
                }
            }
        }
        // Replaces the whole existing block list rather than merging into it.
        periodList.setTimeBlockList(asdds);
        return mCGIResponseOneKeyUndefend;
    }

    /**
     * Passes the value unchanged to timeChange, which treats it as seconds past midnight, and
     * appends a seconds field, so 5400 becomes "01:30:00".
     */
    private String timeMinutesToString(final int minutes) {
        return timeChange(minutes) + ":00";
    }

}
