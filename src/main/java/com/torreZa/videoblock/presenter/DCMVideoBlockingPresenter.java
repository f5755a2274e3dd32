/*
 * Presents the video-blocking settings of one device. initHost resolves the device from the host;
 * after that, each request shows the view's progress dialog and calls the device asynchronously.
 * In the callback it pushes the result or a failure toast to the view and hides the dialog. Every
 * device call logs and returns until initHost has found a device, and onDetach clears the view,
 * which each callback checks before touching it. Saving first runs checkAllInputTime, which sends
 * each entry through checkTime and its two helper lists to reject reversed or overlapping slots,
 * while alertTimeState totals enabled slot lengths for display.
 */
package com.torreZa.videoblock.presenter;

import android.content.Context;

import com.torreZa.R;
import com.torreZa.videoblock.contract.DCMVideoBlockingContract;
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

public class DCMVideoBlockingPresenter implements DCMVideoBlockingContract.Presenter {

    /**
     * Set at construction and nulled by onDetach; every SDK callback tests it first, so replies
     * arriving after detach are dropped.
     */
    private DCMVideoBlockingContract.View view;
    /**
     * Cleared together with the view in onDetach.
     */
    private Context context;

    /**
     * Host given to initHost; its string id selects the device handle below.
     */
    private Host host;
    /**
     * Device handle from the SDK singleton; while it is null every device operation logs and
     * returns without showing a dialog.
     */
    private TDEasyDevice tdEasyDevice;

    /**
     * The view may be null here; every path that uses it checks it first.
     */
    public DCMVideoBlockingPresenter(Context context, DCMVideoBlockingContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void initHost(Host host) {
        // A null host leaves the device handle as it was, so a first call with null keeps it null.
        this.host = host;
        if (this.host != null) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.host.getStrId());
        }
    }

    @Override
    public void getVideoBlockState() {
        // Checked before the dialog is shown, so a missing device never leaves a progress dialog
        // open.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        // The view may already be detached; the request still goes out and its reply is then
        // dropped by the callback.
        if (view !=null) {
            view.showMyProgressDialog();
        }
        tdEasyDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean state) {
                if (view == null) {
                    return;
                }
                // The device's reported state goes straight to the view, replacing whatever the
                // switch showed.
                view.setVideoBlockState(state);
                view.hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    return;
                }
                // The error code is not inspected; every failure shows the same generic toast.
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    @Override
    public void getVideoBlockTimeInfo(int channelNo, ArrayList<VideoBlockingParam> videoParams) {
        // Unlike the other requests this one needs the view up front, because the merged list is
        // handed back to it.
        if (view == null) {
            BCLLog.e("view == null");
            return;
        }

        // A null list becomes empty, so a successful reply then merges nothing and the view
        // receives an empty list.
        final ArrayList<VideoBlockingParam> blockingParams = videoParams == null ? new ArrayList<>() : videoParams;

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view != null) {
            view.showMyProgressDialog();
        }

        tdEasyDevice.getVideoBlockingTimeInfoWithChannelNo(channelNo, new TDSDKListener.TDGetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(ArrayList<VideoBlockingParam> resultSet) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // Only a reply with exactly seven entries is merged; any other size is reported as
                // a failure. Entries pair by index: reply item i fills caller item i, null entries
                // on either side are skipped, and caller entries past index 6 keep their old
                // slots.
                if (resultSet.size() == 7) {
                    for (int i = 0; i < blockingParams.size(); i++) {
                        if (blockingParams.get(i) == null) {
                            continue;
                        }
                        if (resultSet.size() > i) {
                            VideoBlockingParam blockingParamItem = resultSet.get(i);
                            if (blockingParamItem != null) {
                                // Only the slot list is copied into the caller's objects; their
                                // other fields stay as they were, and the same list instance is
                                // returned to the view.
                                blockingParams.get(i).setDcmVideoBlockingTimeInfos(blockingParamItem.getDcmVideoBlockingTimeInfos());
                            }
                        }
                    }
                    view.onGetVideoBlockTimeInfoSuccess(blockingParams);
                }
                else {
                    view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
                }
                // Runs after both branches so the dialog closes whether or not the merge happened.
                view.hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
                view.hiddenProgressDialog();
            }
        });
    }

    @Override
    public void onClickVideoBlock(boolean state) {
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view !=null) {
            view.showMyProgressDialog();
        }
        // The first argument is always 0 here; the state sent is the one the user picked.
        tdEasyDevice.setVideoBlockState(0, state, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // The view only shows the new state when the device confirms; a false reply keeps
                // the view's previous state and shows a toast.
                if (isSuccess) {
                    view.setVideoBlockState(state);
                }
                else {
                    view.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
                }
                view.hiddenProgressDialog();
            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
                view.hiddenProgressDialog();
            }
        });

    }

    @Override
    public void onClickSave(int channelNo, ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        if (dcmVideoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return;
        }
        // Validation runs before the device check, so invalid times produce a toast even when no
        // device is bound, and nothing is sent.
        if (!checkAllInputTime(dcmVideoBlockingParams)) {
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (view !=null) {
            view.showMyProgressDialog();
        }
        tdEasyDevice.setVideoBlockingTimeInfoWithChannelNo(channelNo, dcmVideoBlockingParams, new TDSDKListener.TDSetVideoBlockingTimeCallback() {
            @Override
            public void onSuccess(int result) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                // A result of 0 counts as saved and closes the screen; any other value keeps the
                // screen open with a failure toast.
                if (result == 0) {
                    view.hiddenProgressDialog();
                    view.finishActivity();
                }
                else {
                    view.hiddenProgressDialog();
                    view.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
                }

            }

            @Override
            public void onError(int errorCode) {
                if (view == null) {
                    BCLLog.e("view == null");
                    return;
                }
                view.hiddenProgressDialog();
                view.showToast(BCLStringUtils.getString(R.string.dcm_video_blocking_set_param_failed));
            }
        });
    }

    /**
     * Adds up the lengths of the enabled slots across all entries and passes the total to
     * showTimeState; nothing is returned or stored.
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

        // Running total across all entries; it is not reset per entry.
        int stateTime = 0;

        for (VideoBlockingParam videoBlockingParam : mVideoBlockingParams) {
            if (videoBlockingParam == null) {
                continue;
            }

            ArrayList<VideoBlockingTimeInfo> videoInfos = videoBlockingParam.getDcmVideoBlockingTimeInfos();

            if (videoInfos == null || videoInfos.isEmpty()) {
                BCLLog.e("videoInfos == null || videoInfos.isEmpty()");
                continue;
            }

            // End of the previous enabled slot within this entry, starting at 0 for each entry;
            // null or disabled slots leave it unchanged, so a slot after a disabled one is
            // compared with the last enabled end.
            int temp = 0;

            for (VideoBlockingTimeInfo videoInfo : videoInfos) {
                if (videoInfo == null) {
                    continue;
                }

                // Any nonzero enable value counts here, while checkTime only treats 1 as enabled.
                if (videoInfo.getEnable() == 0) {
                    continue;
                }

                int startTime = videoInfo.getStartTm();
                int endTime = videoInfo.getEndTm();

                // 与上一段结束时间相差一分钟时补上 60
                if (startTime - temp == 60) {
                    // Example with slots 0–3540 and 3600–7140: the first adds 3540 and sets temp
                    // to 3540; the second starts exactly 60 later, so 60 is added before its own
                    // 3540, giving 7140 so far. A first slot starting at 60 also gets the 60,
                    // because temp starts at 0.
                    stateTime += 60;
                }

                // The plain difference is added; start below end is only enforced by the
                // validation run on save.
                stateTime += (endTime - startTime);

                startTime = videoInfo.getStartTm();
                // After the loop temp holds the end of the last enabled slot in list order, not
                // the largest end.
                temp = videoInfo.getEndTm();
            }

            // 结束时间为 59 分时, 结果增加 60
            if (((temp % 3600) / 60) == 59) {
                // temp % 3600 / 60 is the minute within the hour when times count seconds:
                // continuing the example, 7140 % 3600 = 3540 and 3540 / 60 = 59, so 60 more is
                // added and the entry totals 7200. It is applied once per entry, from the last
                // enabled slot only.
                stateTime += 60;
            }
        }

        // Reached even when every entry was null or had no slots, then showing 0; only a null or
        // empty outer list skips it.
        view.showTimeState(stateTime);
    }

    /**
     * Codes returned by checkTime; 0 means valid and -1 means the slot list was too short or held
     * a null in its first four places.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    /**
     * 检查所有输入时间 开始时间必须小于结束时间，四组设置时间不能有重叠时间
     */
    private boolean checkAllInputTime(ArrayList<VideoBlockingParam> dcmVideoBlockingParams) {
        // Stops at the first failing entry, shows a toast prefixed with the name at that entry's
        // index, and returns false; entries whose checkTime result is 0 or -1 pass.
        if (view == null) {
            BCLLog.e("view == null");
            return false;
        }
        if (dcmVideoBlockingParams == null) {
            BCLLog.e("dcmVideoBlockingParams == null");
            return false;
        }
        // Names are looked up by list index, so entry i is labelled with array item i.
        String[] weekNames = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        for (int i = 0; i < dcmVideoBlockingParams.size(); i++) {
            VideoBlockingParam videoBlockingParam = dcmVideoBlockingParams.get(i);
            if (videoBlockingParam == null) {
                continue;
            }

            int result = checkTime(videoBlockingParam.getDcmVideoBlockingTimeInfos());
            if (result == SATRT_MUST_LESS_THEN_END) {
                view.showToast(weekNames[i] + BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_start_must_less_then_end));
                return false;
            } else if (result == TIME_CAN_NOT_OVERLAP) {
                view.showToast(weekNames[i] + BCLStringUtils.getString(R.string.dcm_remote_setting_record_mode_time_can_not_overlap));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0, -1, SATRT_MUST_LESS_THEN_END or TIME_CAN_NOT_OVERLAP; the reversed-slot check
     * runs before the overlap check, so a list with both problems reports the reversed slot.
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> videoInfos) {
        // 检查此条时间段是否有冲突 计划启用 且 格式化开始和结束时间都从小到大顺排列(09:00:00->18:00:00)
        if ((videoInfos == null)
                || (videoInfos.size() < 4)) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            // A short or null list returns -1, which checkAllInputTime lets through as valid.
            return -1;
        }
        // Only these first four slots take part; slots at index 4 or above match no case in the
        // switch below and are never compared.
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = videoInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = videoInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = videoInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = videoInfos.get(3);
        if (dcmVideoBlockingTimeOne == null
                || dcmVideoBlockingTimeTwo == null
                || dcmVideoBlockingTimeThree == null
                || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return -1;
        }

        int startTimeOne = dcmVideoBlockingTimeOne.getStartTm();
        int endTimeOne = dcmVideoBlockingTimeOne.getEndTm();
        int startTimeTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int endTimeTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int startTimeThree = dcmVideoBlockingTimeThree.getStartTm();
        int endTimeThree = dcmVideoBlockingTimeThree.getEndTm();
        int startTimeFour = dcmVideoBlockingTimeFour.getStartTm();
        int endTimeFour = dcmVideoBlockingTimeFour.getEndTm();

        // 若都没有选中返回 0
        if (dcmVideoBlockingTimeOne.getEnable() != 1
                && dcmVideoBlockingTimeTwo.getEnable() != 1
                && dcmVideoBlockingTimeThree.getEnable() != 1
                && dcmVideoBlockingTimeFour.getEnable() != 1) {
            // With no slot enabled there is nothing to compare, so times stored in disabled slots
            // are never checked.
            return 0;
        }

        // 比较 四个时间的开始结束时间(正常情况下应该小于) (18:00:00->09:00:00)这时应该不正常
        if ((startTimeOne >= endTimeOne && dcmVideoBlockingTimeOne.getEnable() == 1)
                || (startTimeTwo >= endTimeTwo && dcmVideoBlockingTimeTwo.getEnable() == 1)
                || (startTimeThree >= endTimeThree && dcmVideoBlockingTimeThree.getEnable() == 1)
                || (startTimeFour >= endTimeFour && dcmVideoBlockingTimeFour.getEnable() == 1)) {
            // Equal start and end also fail, so every enabled slot must span at least one unit.
            return SATRT_MUST_LESS_THEN_END;
        }

        // 四条时间之间进行比较 先进行四条时间的两两对比 从小到大是否重叠
        boolean hasRepeat = false;
        // Each enabled slot is tested against every other enabled slot, so each pair is checked
        // from both sides; the loop stops at the first conflict.
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoBlockingTimeInfo dcmVideoBlockingTimeStart = videoInfos.get(i);
            if (dcmVideoBlockingTimeStart == null) {
                continue;
            }
            // 是否启用状态
            int state = dcmVideoBlockingTimeStart.getEnable();
            if (state != 1) {
                continue;
            }
            // 将自身与其余启用的时间段比较
            switch (i) {
                case 0:
                    // A lone enabled slot has nothing to overlap, so this case exits and the next
                    // index is tried.
                    if (dcmVideoBlockingTimeTwo.getEnable() != 1
                            && dcmVideoBlockingTimeThree.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    // Both lists are built with the same enable tests in the same order, so
                    // startList.get(k) and endList.get(k) belong to the same other slot; here they
                    // hold 1 to 3 entries.
                    List<Integer> startList = getMinStartTime(videoInfos, 0);
                    List<Integer> endList = getMaxEndTime(videoInfos, 0);
                    boolean isRepeatSelfTwo = false;
                    // The flag becomes true only when this slot lies wholly before or wholly after
                    // each other slot. Since start is already below end, that means end < other
                    // start or start > other end, so touching slots count as overlapping. Example:
                    // slot 0 = 100–200, slot 1 = 200–300 gives 200 < 200 false and 100 > 300
                    // false, so the overlap code; slot 1 at 250–300 passes from both sides.
                    switch (startList.size()) {
                        case 1:
                            if ((startTimeOne < startList.get(0) && endTimeOne < startList.get(0))
                                    || (startTimeOne > endList.get(0) && endTimeOne > endList.get(0))) {
                                isRepeatSelfTwo = true;
                            }
                            break;
                        case 2:
                            if (((startTimeOne < startList.get(0) && endTimeOne < startList.get(0))
                                    || (startTimeOne > endList.get(0) && endTimeOne > endList.get(0)))
                                    && ((startTimeOne < startList.get(1) && endTimeOne < startList.get(1))
                                    || (startTimeOne > endList.get(1) && endTimeOne > endList.get(1)))) {
                                isRepeatSelfTwo = true;
                            }
                            break;
                        case 3:
                            if (((startTimeOne < startList.get(0) && endTimeOne < startList.get(0))
                                    || (startTimeOne > endList.get(0) && endTimeOne > endList.get(0)))
                                    && ((startTimeOne < startList.get(1) && endTimeOne < startList.get(1))
                                    || (startTimeOne > endList.get(1) && endTimeOne > endList.get(1)))
                                    && ((startTimeOne < startList.get(2) && endTimeOne < startList.get(2))
                                    || (startTimeOne > endList.get(2) && endTimeOne > endList.get(2)))) {
                                isRepeatSelfTwo = true;
                            }
                            break;
                    }
                    // A false flag means some other slot was met; this break only leaves the
                    // switch, and the hasRepeat test after it leaves the loop.
                    if (!isRepeatSelfTwo) {
                        hasRepeat = true;
                        break;
                    }
                    break;
                case 1:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1
                            && dcmVideoBlockingTimeThree.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    startList = getMinStartTime(videoInfos, 1);
                    endList = getMaxEndTime(videoInfos, 1);
                    boolean isRepeatSelfThree = false;
                    switch (startList.size()) {
                        case 1:
                            // Same test as for slot 0 with this slot's own times; the first
                            // comparison uses <=, which cannot change the outcome because start <
                            // end < other start already puts start below the other start.
                            if ((startTimeTwo <= startList.get(0) && endTimeTwo < startList.get(0))
                                    || (startTimeTwo > endList.get(0) && endTimeTwo > endList.get(0))) {
                                isRepeatSelfThree = true;
                            }
                            break;
                        case 2:
                            if (((startTimeTwo <= startList.get(0) && endTimeTwo < startList.get(0))
                                    || (startTimeTwo > endList.get(0) && endTimeTwo > endList.get(0)))
                                    && ((startTimeTwo < startList.get(1) && endTimeTwo < startList.get(1))
                                    || (startTimeTwo > endList.get(1) && endTimeTwo > endList.get(1)))) {
                                isRepeatSelfThree = true;
                            }
                            break;
                        case 3:
                            if (((startTimeTwo <= startList.get(0) && endTimeTwo < startList.get(0))
                                    || (startTimeTwo > endList.get(0) && endTimeTwo > endList.get(0)))
                                    && ((startTimeTwo < startList.get(1) && endTimeTwo < startList.get(1))
                                    || (startTimeTwo > endList.get(1) && endTimeTwo > endList.get(1)))
                                    && ((startTimeTwo < startList.get(2) && endTimeTwo < startList.get(2))
                                    || (startTimeTwo > endList.get(2) && endTimeTwo > endList.get(2)))) {
                                isRepeatSelfThree = true;
                            }
                            break;
                    }
                    if (!isRepeatSelfThree) {
                        hasRepeat = true;
                        break;
                    }
                    break;
                case 2:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1
                            && dcmVideoBlockingTimeTwo.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    startList = getMinStartTime(videoInfos, 2);
                    endList = getMaxEndTime(videoInfos, 2);
                    // Same comparison as case 0, with this slot's times against the enabled slots
                    // at indexes 0, 1 and 3.
                    boolean isRepeatSelfFour = false;
                    switch (startList.size()) {
                        case 1:
                            if ((startTimeThree < startList.get(0) && endTimeThree < startList.get(0))
                                    || (startTimeThree > endList.get(0) && endTimeThree > endList.get(0))) {
                                isRepeatSelfFour = true;
                            }
                            break;
                        case 2:
                            if (((startTimeThree < startList.get(0) && endTimeThree < startList.get(0))
                                    || (startTimeThree > endList.get(0) && endTimeThree > endList.get(0)))
                                    && ((startTimeThree < startList.get(1) && endTimeThree < startList.get(1))
                                    || (startTimeThree > endList.get(1) && endTimeThree > endList.get(1)))) {
                                isRepeatSelfFour = true;
                            }
                            break;
                        case 3:
                            if (((startTimeThree < startList.get(0) && endTimeThree < startList.get(0))
                                    || (startTimeThree > endList.get(0) && endTimeThree > endList.get(0)))
                                    && ((startTimeThree < startList.get(1) && endTimeThree < startList.get(1))
                                    || (startTimeThree > endList.get(1) && endTimeThree > endList.get(1)))
                                    && ((startTimeThree < startList.get(2) && endTimeThree < startList.get(2))
                                    || (startTimeThree > endList.get(2) && endTimeThree > endList.get(2)))) {
                                isRepeatSelfFour = true;
                            }
                            break;
                    }
                    if (!isRepeatSelfFour) {
                        hasRepeat = true;
                        break;
                    }
                    break;
                case 3:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1
                            && dcmVideoBlockingTimeTwo.getEnable() != 1
                            && dcmVideoBlockingTimeThree.getEnable() != 1) {
                        break;
                    }
                    startList = getMinStartTime(videoInfos, 3);
                    endList = getMaxEndTime(videoInfos, 3);
                    // Same comparison as case 0, with the last slot's times against the enabled
                    // slots at indexes 0, 1 and 2.
                    boolean isRepeatSelfOne = false;
                    switch (startList.size()) {
                        case 1:
                            if ((startTimeFour < startList.get(0) && endTimeFour < startList.get(0))
                                    || (startTimeFour > endList.get(0) && endTimeFour > endList.get(0))) {
                                isRepeatSelfOne = true;
                            }
                            break;
                        case 2:
                            if (((startTimeFour < startList.get(0) && endTimeFour < startList.get(0))
                                    || (startTimeFour > endList.get(0) && endTimeFour > endList.get(0)))
                                    && ((startTimeFour < startList.get(1) && endTimeFour < startList.get(1))
                                    || (startTimeFour > endList.get(1) && endTimeFour > endList.get(1)))) {
                                isRepeatSelfOne = true;
                            }
                            break;
                        case 3:
                            if (((startTimeFour < startList.get(0) && endTimeFour < startList.get(0))
                                    || (startTimeFour > endList.get(0) && endTimeFour > endList.get(0)))
                                    && ((startTimeFour < startList.get(1) && endTimeFour < startList.get(1))
                                    || (startTimeFour > endList.get(1) && endTimeFour > endList.get(1)))
                                    && ((startTimeFour < startList.get(2) && endTimeFour < startList.get(2))
                                    || (startTimeFour > endList.get(2) && endTimeFour > endList.get(2)))) {
                                isRepeatSelfOne = true;
                            }
                            break;
                    }
                    if (!isRepeatSelfOne) {
                        hasRepeat = true;
                        break;
                    }
                    break;
            }
            if (hasRepeat) {
                break;
            }
        }
        // hasRepeat stays false only when every enabled slot was clear of all others, giving 0.
        return hasRepeat ? TIME_CAN_NOT_OVERLAP : 0;
    }

    /** 获取除第index个时间段外其余启用时间段的结束时间 */
    private List<Integer> getMaxEndTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int index) {
        // No maximum is taken and nothing is sorted: the ends of the enabled slots other than
        // index are collected in index order, matching getMinStartTime entry for entry.
        List<Integer> sortedTimes = new ArrayList<>();
        // 数据无效时返回空列表
        if ((dcmVideoBlockingTimeInfos == null)
                || (dcmVideoBlockingTimeInfos.size() < 4)) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            // Empty on invalid input; checkTime rejects such lists before calling, so that path
            // never receives an empty list this way.
            return sortedTimes;
        }
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null
                || dcmVideoBlockingTimeTwo == null
                || dcmVideoBlockingTimeThree == null
                || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return sortedTimes;
        }

        int endTimeOne = dcmVideoBlockingTimeOne.getEndTm();
        int endTimeTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int endTimeThree = dcmVideoBlockingTimeThree.getEndTm();
        int endTimeFour = dcmVideoBlockingTimeFour.getEndTm();

        // An index outside 0..3 matches no case and returns an empty list.
        switch (index) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add( endTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add( endTimeFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add(endTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add(endTimeFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add(endTimeFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add(endTimeThree);
                }
                break;
        }
        return sortedTimes;
    }

    /**
     * 获取除第index个时间段外其余启用时间段的开始时间
     */
    private List<Integer> getMinStartTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int index) {
        // Counterpart of getMaxEndTime: collects the starts of the other enabled slots, unsorted,
        // using the same tests in the same order so the two lists stay parallel.
        List<Integer> sortedTimes = new ArrayList<>();
        // 数据无效时返回空列表
        if ((dcmVideoBlockingTimeInfos == null)
                || (dcmVideoBlockingTimeInfos.size() < 4)) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return sortedTimes;
        }
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null
                || dcmVideoBlockingTimeTwo == null
                || dcmVideoBlockingTimeThree == null
                || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return sortedTimes;
        }

        int startTimeOne = dcmVideoBlockingTimeOne.getStartTm();
        int startTimeTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int startTimeThree = dcmVideoBlockingTimeThree.getStartTm();
        int startTimeFour = dcmVideoBlockingTimeFour.getStartTm();

        switch (index) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add( startTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add( startTimeFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add(startTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add(startTimeFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    sortedTimes.add(startTimeFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    sortedTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    sortedTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    sortedTimes.add(startTimeThree);
                }
                break;
        }
        return sortedTimes;
    }

    @Override
    public void onDetach() {
        // Once cleared, pending SDK callbacks find a null view and return without updating; the
        // host and device handle are kept.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        // Reports only whether a view is held, false after onDetach or when constructed with null;
        // it says nothing about the device binding.
        return view != null;
    }
}
