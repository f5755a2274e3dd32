/*
 * Drives a video-blocking settings screen: it looks up an SDK device object for a host, reads and
 * writes the on/off blocking state and the time slots of each entry through asynchronous device
 * calls, and passes the results to the attached view. initHost must run first, because every
 * device request returns early while the device field is null. Each request shows a progress
 * dialog, and its callbacks hide it and report success or failure, checking the view first because
 * onDetach can clear it while a call is still pending. Before saving, slots are checked locally
 * for start/end order and overlap, and alertTimeState totals the enabled slot lengths in seconds
 * for display.
 */
package com.LorsaLix.videoblock.presenter;

import android.content.Context;

import com.LorsaLix.R;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoBlockingContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 远程视频遮挡功能Presenter
 */

public class P2PV3DCMVideoBlockingPresenter implements P2PV3DCMVideoBlockingContract.Presenter {

    /**
     * Set in the constructor and cleared by onDetach; every SDK callback below tests it for null
     * before use, since a reply can arrive after the screen has detached.
     */
    private P2PV3DCMVideoBlockingContract.View view;
    /**
     * Cleared together with the view in onDetach.
     */
    private Context context;
    /**
     * Resolved in initHost from the host's string id and null until then; every device request
     * below logs and returns without touching the view while it is null.
     */
    private TDEasyDevice tdEasyDevice;
    private Host host;

    /**
     * Return codes of checkTime: 1 when an enabled slot starts at or after its own end, 2 when two
     * enabled slots overlap or touch. checkTime otherwise returns 0 for valid input or -1 when it
     * cannot check, and checkAllInputTime lets both of those pass.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    /**
     * Stores the context and view only; no device is bound until initHost is called.
     */
    public P2PV3DCMVideoBlockingPresenter(Context context, P2PV3DCMVideoBlockingContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 功能描述：初始化设备
     */
    @Override
    public void initHost(Host host) {
        // The host is stored even when null, but the device is looked up only for a non-null host,
        // so a null host leaves any device bound by an earlier call in place.
        this.host = host;
        if (this.host != null) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.host.getStrId());
        }
    }

    /**
     * 功能描述：获取视频遮挡的状态
     */
    @Override
    public void getVideoBlockState() {
        // Without a device the request is skipped before any dialog is shown, so the view gets no
        // reply at all.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view != null) {
            view.showMyProgressDialog();
        }
        // The success callback passes the reported state straight to the view; both callbacks hide
        // the dialog only through the view, so if onDetach ran first nothing is updated.
        tdEasyDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (null != view) {
                    view.setVideoBlockState(b);
                    view.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int i) {
                // The error code is not used; every failure shows the same read-failed message and
                // the view keeps its current state.
                if (null != view) {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
                    view.hiddenProgressDialog();
                }
            }
        });
    }

    /**
     * 功能描述：获取某一路的视频遮挡时间参数
     *
     * @param channelNo
     * @param mVideoBlockingParams
     */
    @Override
    public void getVideoBlockTimeInfo(int channelNo, final ArrayList<VideoBlockingParam> mVideoBlockingParams) {
        // Unlike the other requests, this one needs the view before starting, because the merged
        // list is handed back to it.
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }


        // A null input becomes an empty list, so a successful reply then merges nothing and the
        // view receives an empty list.
        final ArrayList<VideoBlockingParam> videoBlockingParams = mVideoBlockingParams == null ? new ArrayList<VideoBlockingParam>() : mVideoBlockingParams;
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view != null) {
            view.showMyProgressDialog();
        }

        // The reply is merged into the caller's list in place, so the objects the caller passed in
        // are the same ones the view receives.
        tdEasyDevice.getVideoBlockingTimeInfoWithChannelNo(channelNo, new TDSDKListener.TDGetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(ArrayList<VideoBlockingParam> arrayList) {
                // Checked again inside the callback because the view may have been detached while
                // the request was pending.
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // Only a reply of exactly seven entries is accepted; any other size is reported as
                // a read failure and the caller's list is left unchanged. Entry i of the reply
                // supplies the time slots for entry i of the caller's list, skipping null entries
                // on either side, and caller entries past the seventh keep their old slots.
                if (arrayList.size() == 7) {
                    for (int i = 0; i < videoBlockingParams.size(); i++) {
                        if (videoBlockingParams.get(i) != null && arrayList.size() > i) {
                            VideoBlockingParam videoBlockingParam = arrayList.get(i);
                            if (videoBlockingParam != null) {
                                videoBlockingParams.get(i).setDcmVideoBlockingTimeInfos(videoBlockingParam.getDcmVideoBlockingTimeInfos());
                            }
                        }
                    }
                    view.onGetVideoBlockTimeInfoSuccess(videoBlockingParams);
                } else {
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
                }
                // Reached on both branches, so the dialog closes whether the reply was accepted or
                // rejected.
                view.hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_get_param_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * 功能描述：设置视频遮挡状态
     *
     * @param isOpen 是否打开遮挡
     */
    @Override
    public void onClickVideoBlock(final boolean isOpen) {
        // No device means no request and no dialog, so the toggle in the view is not confirmed or
        // reverted.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view != null) {
            view.showMyProgressDialog();
        }
        // The first argument is always 0 here; the requested state is kept in isOpen and applied
        // to the view only after the device answers.
        tdEasyDevice.setVideoBlockState(0, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // A true result applies the requested state to the view; false leaves the view as
                // it was and shows the set-failed toast.
                if (b) {
                    // 设置成功
                    view.setVideoBlockState(isOpen);
                } else {
                    // 设置失败
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
                }
                view.hiddenProgressDialog();
            }

            @Override
            public void onError(int i) {
                // Both failure paths return without hiding the dialog only when the view is gone,
                // because the dialog belongs to the view.
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    /**
     * 功能描述：设置时间参数
     *
     * @param channelNo                通道号
     * @param dcmVideoBlockingParams   视频遮挡时间
     */
    @Override
    public void onClickSave(int channelNo, final ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        // A null list is rejected before validation so checkAllInputTime and the device never see
        // it.
        if (dcmVideoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }

        // Validation runs before the device check, so bad slots are reported by toast even when no
        // device is bound; checkAllInputTime also returns false, with no toast, when the view is
        // gone.
        if (!checkAllInputTime(dcmVideoBlockingParams)) return;

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view != null) {
            view.showMyProgressDialog();
        }

        // The whole list goes to the device in one call; the integer passed to the callback is a
        // status code in which only 0 counts as saved.
        tdEasyDevice.setVideoBlockingTimeInfoWithChannelNo(channelNo, dcmVideoBlockingParams, new TDSDKListener.TDSetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(int i) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // On success the screen closes; any other code keeps it open with the set-failed
                // toast so the user can edit and save again.
                if (i == 0) { // 设置成功
                    view.hiddenProgressDialog();
                    view.finishActivity();
                } else { // 设置失败
                    view.hiddenProgressDialog();
                    view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
                }
            }

            @Override
            public void onError(int i) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_video_blocking_set_param_failed));
            }
        });
    }

    /**
     * Totals, in seconds, the enabled blocking time over every entry and gives it to the view
     * through showTimeState. Null entries and entries with no slots are skipped; a null or empty
     * list returns early without calling the view.
     */
    @Override
    public void alertTimeState(ArrayList<VideoBlockingParam> mVideoBlockingParams) {
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }
        if (mVideoBlockingParams == null || mVideoBlockingParams.isEmpty()) {
            BCLLog.e("mVideoBlockingParams == null || mVideoBlockingParams.isEmpty()");
            return;
        }

        // Grand total for all entries; the one-minute gap correction below is added straight to
        // this total rather than to the per-entry sum.
        int videoBlockAllTimeLength = 0;
        for (VideoBlockingParam videoBlockingParam : mVideoBlockingParams) {
            if (videoBlockingParam == null) continue;

            ArrayList<VideoBlockingTimeInfo> videoInfos = videoBlockingParam.getDcmVideoBlockingTimeInfos();
            if (videoInfos == null || videoInfos.isEmpty()) {
                BCLLog.e("videoInfos == null || videoInfos.isEmpty()");
                continue;
            }
            int videoBlockTimeLength = 0; // 视频遮挡总时间长度，单位：s
            // Starts at 0, so a first enabled slot beginning at 60 also gets the one-minute gap
            // correction.
            int lastEnd = 0; // 每一个视频遮挡起始和结束时间的前一个结束的时间
            for (VideoBlockingTimeInfo info : videoInfos) { // 遍历每一个视频遮挡时间，得到遮挡时长
                // Slots with enable 0 are skipped and do not move lastEnd, so each gap is measured
                // from the previous enabled slot.
                if (info == null || info.getEnable() == 0) continue;
                int startTm = info.getStartTm();
                int endTm = info.getEndTm();
                // Worked example: enabled slots 0–3540 and 3600–7200 have lengths 3540 and 3600;
                // the second starts exactly 60 after the first ends, so 60 more is added, giving
                // 7200 in total.
                if ((startTm - lastEnd) == 60) { // 如果间隔正好是一分钟
                    videoBlockAllTimeLength += 60; // 先将一分钟数据加上
                }

                videoBlockTimeLength += (endTm - startTm);
                // Gaps are measured in list order, not sorted time order, since lastEnd is simply
                // the end of the previous enabled slot in the list.
                lastEnd = info.getEndTm();
            }
            // Minute within the hour of the last enabled end: seconds modulo 3600, divided by 60.
            // Example: an end of 86340 gives 86340 % 3600 = 3540 and 3540 / 60 = 59, so 60 is
            // added and a single 0–86340 slot counts as 86400. An entry with no enabled slot
            // leaves lastEnd at 0, minute 0, and adds nothing.
            int minute = lastEnd % 3600 / 60;
            if (minute == 59) { // 如果最后的结束时间分钟数为59，默认增加1分钟
                videoBlockTimeLength += 60;
            }
            videoBlockAllTimeLength += videoBlockTimeLength;
        }
        view.showTimeState(videoBlockAllTimeLength);
    }

    /**
     * 功能描述：检查时间参数是否正确
     *
     * @param dcmVideoBlockingParams
     * @return
     */
    private boolean checkAllInputTime(ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        // Returns false at the first entry that fails, after a toast naming it; the toast needs
        // the view, so a missing view also fails the check.
        if (view == null) {
            BCLLog.e("view == null");
            return false;
        }

        if (dcmVideoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return false;
        }

        // Labels are looked up by the entry's position and prefixed to the error message, so the
        // array needs at least as many items as the list has entries.
        String[] array = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        for (int i = 0; i < dcmVideoBlockingParams.size(); i++) {
            VideoBlockingParam videoBlockingParam = dcmVideoBlockingParams.get(i);
            if (videoBlockingParam == null) continue;

            // Any result other than 1 or 2, including -1 for a slot list that is too short or has
            // a null among its first four items, lets the entry pass.
            int checkState = checkTime(videoBlockingParam.getDcmVideoBlockingTimeInfos());
            switch (checkState) {
                case SATRT_MUST_LESS_THEN_END: // 开始时间比结束时间大
                    view.showToast(array[i] + BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_start_must_less_then_end));
                    return false;
                case TIME_CAN_NOT_OVERLAP: // 时间段有重叠
                    view.showToast(array[i] + BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_record_mode_time_can_not_overlap));
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 功能描述：检查时间参数
     *
     * @param dcmVideoBlockingTimeInfos
     * @return
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos) {

        // Only the first four slots are examined; fewer than four, or a null among them, returns
        // -1, which callers treat as valid.
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return -1;
        }
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return -1;
        }
        int startOne = dcmVideoBlockingTimeOne.getStartTm();
        int endOne = dcmVideoBlockingTimeOne.getEndTm();
        int startTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int endTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int startThree = dcmVideoBlockingTimeThree.getStartTm();
        int endThree = dcmVideoBlockingTimeThree.getEndTm();
        int startFour = dcmVideoBlockingTimeFour.getStartTm();
        int endFour = dcmVideoBlockingTimeFour.getEndTm();

        // If none of the four slots is enabled there is nothing to compare and 0 is returned.
        if ((dcmVideoBlockingTimeOne.getEnable() == 1) || (dcmVideoBlockingTimeTwo.getEnable() == 1)
                || (dcmVideoBlockingTimeThree.getEnable() == 1) || (dcmVideoBlockingTimeFour.getEnable() == 1)) {
            // 1.开始时间比结束时间大
            if ((startOne >= endOne && dcmVideoBlockingTimeOne.getEnable() == 1)
                    || (startTwo >= endTwo && dcmVideoBlockingTimeTwo.getEnable() == 1)
                    || (startThree >= endThree && dcmVideoBlockingTimeThree.getEnable() == 1)
                    || (startFour >= endFour && dcmVideoBlockingTimeFour.getEnable() == 1)) {
                // Example: an enabled slot 3600–3600 fails here because its start is not less than
                // its end; a disabled slot with the same times is ignored.
                return SATRT_MUST_LESS_THEN_END;
            }

            // 2.时间点重叠
            int i = 0;
            // i counts non-null entries, which for the first four equals their index because nulls
            // there were already rejected; entries after the fourth reach the default case and are
            // not checked.
            for (VideoBlockingTimeInfo dcmVideoBlockingTimeInfo : dcmVideoBlockingTimeInfos) {
                if (dcmVideoBlockingTimeInfo == null) {
                    continue;
                }
                int enable = dcmVideoBlockingTimeInfo.getEnable();
                if (enable == 1) {
                    // Each case compares one enabled slot with every other enabled slot among the
                    // four; the enable test that opens each case ensures the lists built below
                    // hold at least one item.
                    switch (i) {
                        case 0:
                            if (dcmVideoBlockingTimeTwo.getEnable() == 1
                                    || dcmVideoBlockingTimeThree.getEnable() == 1
                                    || dcmVideoBlockingTimeFour.getEnable() == 1) {
                                // Both helpers walk the other slots in the same order under the
                                // same enable tests, so position j in each list holds the start
                                // and end of the same slot.
                                List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 0);
                                List<Integer> maxEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 0);
                                int size = minStartTime.size();
                                boolean isOverLapse = false;
                                switch (size) {
                                    case 1:
                                        // A slot is clear of another only when it lies wholly
                                        // before it (start and end both before the other's start)
                                        // or wholly after it (both after the other's end). Strict
                                        // comparisons make touching count as overlap: slot 0 at
                                        // 0–3600 and slot 1 at 3600–7200 give endOne 3600 not less
                                        // than 3600 and startOne 0 not greater than 7200, so 2 is
                                        // returned.
                                        if (!(((startOne < minStartTime.get(0) && endOne < minStartTime.get(0))
                                                || (startOne > maxEndTime.get(0) && endOne > maxEndTime.get(0))))) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 2:
                                        // With two other enabled slots, this slot must be clear of
                                        // both; failing against either one marks an overlap.
                                        if (!(((startOne < minStartTime.get(0) && endOne < minStartTime.get(0)) ||
                                                (startOne > maxEndTime.get(0) && endOne > maxEndTime.get(0)))
                                                && ((startOne < minStartTime.get(1) && endOne < minStartTime.get(1)) ||
                                                (startOne > maxEndTime.get(1) && endOne > maxEndTime.get(1)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 3:
                                        // With three other enabled slots all four are on, and this
                                        // slot must be clear of each of the other three.
                                        if (!(((startOne < minStartTime.get(0) && endOne < minStartTime.get(0)) ||
                                                (startOne > maxEndTime.get(0) && endOne > maxEndTime.get(0)))
                                                && ((startOne < minStartTime.get(1) && endOne < minStartTime.get(1)) ||
                                                (startOne > maxEndTime.get(1) && endOne > maxEndTime.get(1)))
                                                && ((startOne < minStartTime.get(2) && endOne < minStartTime.get(2)) ||
                                                (startOne > maxEndTime.get(2) && endOne > maxEndTime.get(2)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Returns on the first overlapping slot found; later slots are not
                                // compared.
                                if (isOverLapse) return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 1:
                            // Same test as for the first slot, applied to the second slot against
                            // the first, third and fourth.
                            if (dcmVideoBlockingTimeOne.getEnable() == 1
                                    || dcmVideoBlockingTimeThree.getEnable() == 1
                                    || dcmVideoBlockingTimeFour.getEnable() == 1) {
                                List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 1);
                                List<Integer> maxEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 1);
                                int size = minStartTime.size();
                                boolean isOverLapse = false;
                                switch (size) {
                                    case 1:
                                        // The start is compared with <= against the first other
                                        // slot; since the order check above already ensured start
                                        // < end, end < that start implies start < it, so the
                                        // result matches the strict form used elsewhere.
                                        if (!(((startTwo <= minStartTime.get(0) && endTwo < minStartTime.get(0))
                                                || (startTwo > maxEndTime.get(0) && endTwo > maxEndTime.get(0))))) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 2:
                                        if (!(((startTwo <= minStartTime.get(0) && endTwo < minStartTime.get(0)) ||
                                                (startTwo > maxEndTime.get(0) && endTwo > maxEndTime.get(0)))
                                                && ((startTwo < minStartTime.get(1) && endTwo < minStartTime.get(1)) ||
                                                (startTwo > maxEndTime.get(1) && endTwo > maxEndTime.get(1)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 3:
                                        if (!(((startTwo <= minStartTime.get(0) && endTwo < minStartTime.get(0)) ||
                                                (startTwo > maxEndTime.get(0) && endTwo > maxEndTime.get(0)))
                                                && ((startTwo < minStartTime.get(1) && endTwo < minStartTime.get(1)) ||
                                                (startTwo > maxEndTime.get(1) && endTwo > maxEndTime.get(1)))
                                                && ((startTwo < minStartTime.get(2) && endTwo < minStartTime.get(2)) ||
                                                (startTwo > maxEndTime.get(2) && endTwo > maxEndTime.get(2)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (isOverLapse) return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 2:
                            if (dcmVideoBlockingTimeOne.getEnable() == 1
                                    || dcmVideoBlockingTimeTwo.getEnable() == 1
                                    || dcmVideoBlockingTimeFour.getEnable() == 1) {
                                // Same test, applied to the third slot against the first, second
                                // and fourth.
                                List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 2);
                                List<Integer> maxEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 2);
                                int size = minStartTime.size();
                                boolean isOverLapse = false;
                                switch (size) {
                                    case 1:
                                        if (!(((startThree < minStartTime.get(0) && endThree < minStartTime.get(0)) ||
                                                (startThree > maxEndTime.get(0) && endThree > maxEndTime.get(0))))) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 2:
                                        if (!(((startThree < minStartTime.get(0) && endThree < minStartTime.get(0)) ||
                                                (startThree > maxEndTime.get(0) && endThree > maxEndTime.get(0)))
                                                && ((startThree < minStartTime.get(1) && endThree < minStartTime.get(1)) ||
                                                (startThree > maxEndTime.get(1) && endThree > maxEndTime.get(1)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 3:
                                        if (!(((startThree < minStartTime.get(0) && endThree < minStartTime.get(0)) ||
                                                (startThree > maxEndTime.get(0) && endThree > maxEndTime.get(0)))
                                                && ((startThree < minStartTime.get(1) && endThree < minStartTime.get(1)) ||
                                                (startThree > maxEndTime.get(1) && endThree > maxEndTime.get(1)))
                                                && ((startThree < minStartTime.get(2) && endThree < minStartTime.get(2)) ||
                                                (startThree > maxEndTime.get(2) && endThree > maxEndTime.get(2)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (isOverLapse) return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 3:
                            if (dcmVideoBlockingTimeOne.getEnable() == 1
                                    || dcmVideoBlockingTimeTwo.getEnable() == 1
                                    || dcmVideoBlockingTimeThree.getEnable() == 1) {
                                // Same test, applied to the fourth slot against the first three.
                                List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 3);
                                List<Integer> maxEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 3);
                                int size = minStartTime.size();
                                boolean isOverLapse = false;
                                switch (size) {
                                    case 1:
                                        if (!(((startFour < minStartTime.get(0) && endFour < minStartTime.get(0)) ||
                                                (startFour > maxEndTime.get(0) && endFour > maxEndTime.get(0))))) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 2:
                                        if (!(((startFour < minStartTime.get(0) && endFour < minStartTime.get(0)) ||
                                                (startFour > maxEndTime.get(0) && endFour > maxEndTime.get(0)))
                                                && ((startFour < minStartTime.get(1) && endFour < minStartTime.get(1)) ||
                                                (startFour > maxEndTime.get(1) && endFour > maxEndTime.get(1)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    case 3:
                                        if (!(((startFour < minStartTime.get(0) && endFour < minStartTime.get(0)) ||
                                                (startFour > maxEndTime.get(0) && endFour > maxEndTime.get(0)))
                                                && ((startFour < minStartTime.get(1) && endFour < minStartTime.get(1)) ||
                                                (startFour > maxEndTime.get(1) && endFour > maxEndTime.get(1)))
                                                && ((startFour < minStartTime.get(2) && endFour < minStartTime.get(2)) ||
                                                (startFour > maxEndTime.get(2) && endFour > maxEndTime.get(2)))
                                                )) {
                                            isOverLapse = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (isOverLapse) return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Incremented only for non-null entries, since the continue above skips it.
                i++;
            }
        }
        // Reached when no enabled slot is reversed and no pair of enabled slots overlaps or
        // touches.
        return 0;
    }

    /**
     * Collects, in slot order, the end times of the enabled slots among the first four, leaving
     * out the slot at index; it does not pick a maximum. Example: index 0 with only the second and
     * fourth slots enabled gives [end of second, end of fourth]. A short list, a null slot or an
     * index outside 0–3 yields an empty list.
     */
    private List<Integer> getMaxEndTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int index) {
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }
        int endOne = dcmVideoBlockingTimeOne.getEndTm();
        int endTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int endThree = dcmVideoBlockingTimeThree.getEndTm();
        int endFour = dcmVideoBlockingTimeFour.getEndTm();

        List<Integer> maxEnds = new ArrayList<>();
        switch (index) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEnds.add(endTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEnds.add(endThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEnds.add(endFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEnds.add(endOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEnds.add(endThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEnds.add(endFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEnds.add(endOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEnds.add(endTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEnds.add(endFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEnds.add(endOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEnds.add(endTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEnds.add(endThree);
                }
                break;
            default:
                break;
        }
        return maxEnds;
    }

    /**
     * Collects, in slot order, the start times of the enabled slots among the first four other
     * than index, using the same order and enable tests as getMaxEndTime, so checkTime can pair
     * start j with end j; invalid input yields an empty list.
     */
    private List<Integer> getMinStartTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int index) {
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }
        int startOne = dcmVideoBlockingTimeOne.getStartTm();
        int startTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int startThree = dcmVideoBlockingTimeThree.getStartTm();
        int startFour = dcmVideoBlockingTimeFour.getStartTm();

        List<Integer> minStarts = new ArrayList<>();
        switch (index) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStarts.add(startTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStarts.add(startThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStarts.add(startFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStarts.add(startOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStarts.add(startThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStarts.add(startFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStarts.add(startOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStarts.add(startTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStarts.add(startFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStarts.add(startOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStarts.add(startTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStarts.add(startThree);
                }
                break;
            default:
                break;
        }
        return minStarts;
    }

    @Override
    public void onDetach() {
        // Dropping the view makes every pending SDK callback find null and return instead of
        // updating a finished screen.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        // True from construction until onDetach runs.
        return view != null;
    }
}
