/*
 * Checks the blocking time periods of each selected weekday and repairs overlapping periods.
 * checkAllInputTime walks the weekday selection alongside the per-day parameter list, runs
 * checkTime on each selected day, and sends one result code with the affected day indices to the
 * view. checkTime needs at least four periods. It tests the enabled ones among the first four for
 * start before end, then for overlap, using getMinStartTime and getMaxEndTime to collect the
 * bounds of the other enabled periods. deleteRepeatTime edits the periods of the listed days in
 * place, trimming or disabling those that collide with the period at a given position. The view
 * and context stay held until onDetach clears them.
 */
package com.torreZa.videoblock.presenter;

import android.content.Context;

import com.torreZa.videoblock.contract.DCMVideoSettingContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

public class DCMVideoSettingPresenter implements DCMVideoSettingContract.DCMVideoTimeSettingPresenter {

    private DCMVideoSettingContract.DCMVideoTimeSettingView mView;
    private Context mContext;
    /**
     * Result codes: checkTime can return all four, but the view is only ever sent 0, 1 or 2,
     * because checkAllInputTime does not record a day whose check returned -1.
     */
    private static final int TIME_DETECTION_FAILED = -1;
    private static final int TIME_DETECTION_PASSED = 0;
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    public DCMVideoSettingPresenter(Context mContext, DCMVideoSettingContract.DCMVideoTimeSettingView mView) {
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
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    /**
     * Index i of weekList pairs with index i of videoBlockingParams. A day whose times are
     * reversed takes priority over overlaps: the view gets code 1 at once, with the indices
     * gathered so far and that day last. Otherwise the view gets 2 with every overlapping day, or
     * 0 with an empty list. For example, if days 0 and 2 overlap and day 3 is reversed, the view
     * gets 1 with [0, 2, 3].
     */
    @Override
    public void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<WeekSelectEntity> weekList, int type) {

        // Any missing input ends the check with only a log line, so the view receives no result at
        // all.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (videoBlockingParams == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }

        if (weekList == null) {
            BCLLog.e("weekList == null");
            return;
        }

        // Indices of the failing days, in ascending order because days are visited in order.
        ArrayList<Integer> timeOverWeekArr = new ArrayList<>();

        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (weekSelectEntity == null) {
                continue;
            }

            // When the selection list is longer than the parameter list, its extra days are left
            // unchecked instead of failing.
            if (videoBlockingParams.size() <= i) {
                continue;
            }

            if (weekSelectEntity.isSelected()) {

                // A -1 from checkTime (too few periods or a null one) matches neither branch
                // below, so such a day is treated like a passing one.
                int aa = checkTime(videoBlockingParams.get(i).getDcmVideoBlockingTimeInfos());

                // The return stops the scan, so later days are checked neither for reversed times
                // nor for overlap.
                if (aa == SATRT_MUST_LESS_THEN_END) {
                    timeOverWeekArr.add(i);
                    mView.checkAllTimeResult(aa, timeOverWeekArr);
                    return;
                } else if (aa == TIME_CAN_NOT_OVERLAP) {
                    timeOverWeekArr.add(i);
                }
            }
        }

        // Reached only when no selected day had reversed times.
        if (timeOverWeekArr.size() > 0) {
            mView.checkAllTimeResult(TIME_CAN_NOT_OVERLAP, timeOverWeekArr);
        } else {
            mView.checkAllTimeResult(TIME_DETECTION_PASSED, timeOverWeekArr);
        }

    }

    /**
     * Returns 0 when no enabled period among the first four breaks a rule, and 1 when an enabled
     * one has start >= end. It returns 2 as soon as an enabled one overlaps another enabled one,
     * and -1 when there are fewer than four entries or any of the first four is null. The
     * reversed-time test covers all four periods before any overlap test runs, so for the same day
     * 1 takes priority over 2.
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos) {

        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return TIME_DETECTION_FAILED;
        }

        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);

        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return TIME_DETECTION_FAILED;
        }

        int start1 = dcmVideoBlockingTimeOne.getStartTm();
        int end1 = dcmVideoBlockingTimeOne.getEndTm();
        int start2 = dcmVideoBlockingTimeTwo.getStartTm();
        int end2 = dcmVideoBlockingTimeTwo.getEndTm();
        int start3 = dcmVideoBlockingTimeThree.getStartTm();
        int end3 = dcmVideoBlockingTimeThree.getEndTm();
        int start4 = dcmVideoBlockingTimeFour.getStartTm();
        int end4 = dcmVideoBlockingTimeFour.getEndTm();

        // Only an enable of exactly 1 counts as on. With all four off the times are never read, so
        // zeroed or reversed disabled periods pass.
        if (dcmVideoBlockingTimeOne.getEnable() != 1
                && dcmVideoBlockingTimeTwo.getEnable() != 1
                && dcmVideoBlockingTimeThree.getEnable() != 1
                && dcmVideoBlockingTimeFour.getEnable() != 1) {
            return TIME_DETECTION_PASSED;
        }

        // Equal bounds count as reversed: an enabled 3600-3600 period gives 1.
        if ((start1 >= end1 && dcmVideoBlockingTimeOne.getEnable() == 1)
                || (start2 >= end2 && dcmVideoBlockingTimeTwo.getEnable() == 1)
                || (start3 >= end3 && dcmVideoBlockingTimeThree.getEnable() == 1)
                || (start4 >= end4 && dcmVideoBlockingTimeFour.getEnable() == 1)) {
            return SATRT_MUST_LESS_THEN_END;
        }

        // Runs over every entry, but index 4 and above fall to the default case and pass. Each
        // enabled period is tested against all the others, so an overlapping pair is caught at its
        // lower index.
        for (int i = 0; i < dcmVideoBlockingTimeInfos.size(); i++) {
            VideoBlockingTimeInfo dcmVideoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(i);
            if (dcmVideoBlockingTimeInfo == null) {
                continue;
            }

            int enable = dcmVideoBlockingTimeInfo.getEnable();
            if (enable == 1) {
                // Set to true when period i is found clear of every other enabled period. If it
                // stays false, period i overlaps something and 2 is returned below.
                boolean blockFlag = false;

                switch (i) {
                    case 0:

                        // With no other period enabled there is nothing to overlap, and the else
                        // branch marks this period clear.
                        if (dcmVideoBlockingTimeTwo.getEnable() == 1
                                || dcmVideoBlockingTimeThree.getEnable() == 1
                                || dcmVideoBlockingTimeFour.getEnable() == 1) {
                            // Both helpers add the other enabled periods in ascending index order,
                            // skipping i, so position k in minStartTimes and in maxEndTimes
                            // describes the same period. Because the outer test ensures one to
                            // three others are enabled, the inner switch covers every size these
                            // lists can have.
                            List<Integer> minStartTimes = getMinStartTime(dcmVideoBlockingTimeInfos, 0);
                            List<Integer> maxEndTimes = getMaxEndTime(dcmVideoBlockingTimeInfos, 0);

                            if (minStartTimes == null || maxEndTimes == null) {
                                blockFlag = true;
                                break;
                            }

                            switch (minStartTimes.size()) {
                                case 1:
                                    // Period i is clear of another only if it lies wholly before
                                    // that period's start or wholly after its end, both strictly,
                                    // and every listed period must pass. So touching periods
                                    // overlap: for 0-3600 against 3600-7200, end1 < 3600 and
                                    // start1 > 7200 are both false, blockFlag stays false and 2 is
                                    // returned.
                                    if (((start1 < minStartTimes.get(0) && end1 < minStartTimes.get(0))
                                            || (start1 > maxEndTimes.get(0) && end1 > maxEndTimes.get(0)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 2:
                                    if (((start1 < minStartTimes.get(0) && end1 < minStartTimes.get(0))
                                            || (start1 > maxEndTimes.get(0) && end1 > maxEndTimes.get(0)))
                                            && ((start1 < minStartTimes.get(1) && end1 < minStartTimes.get(1))
                                            || (start1 > maxEndTimes.get(1) && end1 > maxEndTimes.get(1)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 3:
                                    if (((start1 < minStartTimes.get(0) && end1 < minStartTimes.get(0))
                                            || (start1 > maxEndTimes.get(0) && end1 > maxEndTimes.get(0)))
                                            && ((start1 < minStartTimes.get(1) && end1 < minStartTimes.get(1))
                                            || (start1 > maxEndTimes.get(1) && end1 > maxEndTimes.get(1)))
                                            && ((start1 < minStartTimes.get(2) && end1 < minStartTimes.get(2))
                                            || (start1 > maxEndTimes.get(2) && end1 > maxEndTimes.get(2)))) {
                                        blockFlag = true;
                                    }
                            }

                        } else {
                            // Period i is the only enabled one, so it cannot overlap anything.
                            blockFlag = true;
                        }
                        break;
                    case 1:
                        if (dcmVideoBlockingTimeOne.getEnable() == 1
                                || dcmVideoBlockingTimeThree.getEnable() == 1
                                || dcmVideoBlockingTimeFour.getEnable() == 1) {
                            List<Integer> minStartTimes = getMinStartTime(dcmVideoBlockingTimeInfos, 1);
                            List<Integer> maxEndTimes = getMaxEndTime(dcmVideoBlockingTimeInfos, 1);

                            if (minStartTimes == null || maxEndTimes == null) {
                                blockFlag = true;
                                break;
                            }

                            switch (minStartTimes.size()) {
                                case 1:
                                    // The <= on start2 gives the same answer as < would, because
                                    // start2 < end2 was already enforced above and end2 < minimum
                                    // start is also required.
                                    if ((start2 <= minStartTimes.get(0) && end2 < minStartTimes.get(0))
                                            || (start2 > maxEndTimes.get(0) && end2 > maxEndTimes.get(0))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 2:
                                    if (((start2 <= minStartTimes.get(0) && end2 < minStartTimes.get(0))
                                            || (start2 > maxEndTimes.get(0) && end2 > maxEndTimes.get(0)))
                                            && ((start2 < minStartTimes.get(1) && end2 < minStartTimes.get(1))
                                            || (start2 > maxEndTimes.get(1) && end2 > maxEndTimes.get(1)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 3:
                                    if (((start2 <= minStartTimes.get(0) && end2 < minStartTimes.get(0))
                                            || (start2 > maxEndTimes.get(0) && end2 > maxEndTimes.get(0)))
                                            && ((start2 < minStartTimes.get(1) && end2 < minStartTimes.get(1))
                                            || (start2 > maxEndTimes.get(1) && end2 > maxEndTimes.get(1)))
                                            && ((start2 < minStartTimes.get(2) && end2 < minStartTimes.get(2))
                                            || (start2 > maxEndTimes.get(2) && end2 > maxEndTimes.get(2)))) {
                                        blockFlag = true;
                                    }
                                    break;
                            }

                        } else {
                            blockFlag = true;
                        }
                        break;
                    case 2:

                        if (dcmVideoBlockingTimeOne.getEnable() == 1
                                || dcmVideoBlockingTimeTwo.getEnable() == 1
                                || dcmVideoBlockingTimeFour.getEnable() == 1) {
                            List<Integer> minStartTimes = getMinStartTime(dcmVideoBlockingTimeInfos, 2);
                            List<Integer> maxEndTimes = getMaxEndTime(dcmVideoBlockingTimeInfos, 2);

                            if (minStartTimes == null || maxEndTimes == null) {
                                blockFlag = true;
                                break;
                            }

                            switch (minStartTimes.size()) {
                                case 1:
                                    if (((start3 < minStartTimes.get(0) && end3 < minStartTimes.get(0))
                                            || (start3 > maxEndTimes.get(0) && end3 > maxEndTimes.get(0)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 2:
                                    if (((start3 < minStartTimes.get(0) && end3 < minStartTimes.get(0))
                                            || (start3 > maxEndTimes.get(0) && end3 > maxEndTimes.get(0)))
                                            && ((start3 < minStartTimes.get(1) && end3 < minStartTimes.get(1))
                                            || (start3 > maxEndTimes.get(1) && end3 > maxEndTimes.get(1)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 3:
                                    if (((start3 < minStartTimes.get(0) && end3 < minStartTimes.get(0))
                                            || (start3 > maxEndTimes.get(0) && end3 > maxEndTimes.get(0)))
                                            && ((start3 < minStartTimes.get(1) && end3 < minStartTimes.get(1))
                                            || (start3 > maxEndTimes.get(1) && end3 > maxEndTimes.get(1)))
                                            && ((start3 < minStartTimes.get(2) && end3 < minStartTimes.get(2))
                                            || (start3 > maxEndTimes.get(2) && end3 > maxEndTimes.get(2)))) {
                                        blockFlag = true;
                                    }
                            }

                        } else {
                            blockFlag = true;
                        }
                        break;
                    case 3:

                        if (dcmVideoBlockingTimeOne.getEnable() == 1
                                || dcmVideoBlockingTimeTwo.getEnable() == 1
                                || dcmVideoBlockingTimeThree.getEnable() == 1) {
                            List<Integer> minStartTimes = getMinStartTime(dcmVideoBlockingTimeInfos, 3);
                            List<Integer> maxEndTimes = getMaxEndTime(dcmVideoBlockingTimeInfos, 3);

                            if (minStartTimes == null || maxEndTimes == null) {
                                blockFlag = true;
                                break;
                            }

                            switch (minStartTimes.size()) {
                                case 1:
                                    if (((start4 < minStartTimes.get(0) && end4 < minStartTimes.get(0))
                                            || (start4 > maxEndTimes.get(0) && end4 > maxEndTimes.get(0)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 2:
                                    if (((start4 < minStartTimes.get(0) && end4 < minStartTimes.get(0))
                                            || (start4 > maxEndTimes.get(0) && end4 > maxEndTimes.get(0)))
                                            && ((start4 < minStartTimes.get(1) && end4 < minStartTimes.get(1))
                                            || (start4 > maxEndTimes.get(1) && end4 > maxEndTimes.get(1)))) {
                                        blockFlag = true;
                                    }
                                    break;
                                case 3:
                                    if (((start4 < minStartTimes.get(0) && end4 < minStartTimes.get(0))
                                            || (start4 > maxEndTimes.get(0) && end4 > maxEndTimes.get(0)))
                                            && ((start4 < minStartTimes.get(1) && end4 < minStartTimes.get(1))
                                            || (start4 > maxEndTimes.get(1) && end4 > maxEndTimes.get(1)))
                                            && ((start4 < minStartTimes.get(2) && end4 < minStartTimes.get(2))
                                            || (start4 > maxEndTimes.get(2) && end4 > maxEndTimes.get(2)))) {
                                        blockFlag = true;
                                    }
                            }

                        } else {
                            blockFlag = true;
                        }
                        break;
                    default:
                        // only the first four periods are checked for overlap
                        blockFlag = true;
                        break;
                }

                // Returns on the first overlapping period, so later periods are not examined.
                if (!blockFlag) {
                    return TIME_CAN_NOT_OVERLAP;
                }

            }
        }


        // Reached when no enabled period is reversed and no overlap was found.
        return TIME_DETECTION_PASSED;
    }


    /**
     * Returns the end times of the enabled periods among the first four, leaving out the one at
     * index type, in ascending index order. For example, with type 0 and only periods 1 and 3
     * enabled, ending at 5000 and 9000, it returns [5000, 9000]. It returns an empty list, never
     * null, for fewer than four entries, a null among the first four, or a type outside 0 to 3.
     */
    private List<Integer> getMaxEndTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int type) {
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


        // These locals hold end times despite their names.
        int start1 = dcmVideoBlockingTimeOne.getEndTm();
        int start2 = dcmVideoBlockingTimeTwo.getEndTm();
        int start3 = dcmVideoBlockingTimeThree.getEndTm();
        int start4 = dcmVideoBlockingTimeFour.getEndTm();
        List<Integer> endTimeArr = new ArrayList<>();

        // The type index decides which period is left out of the list.
        switch (type) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimeArr.add(start3);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimeArr.add(start4);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimeArr.add(start3);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimeArr.add(start4);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimeArr.add(start4);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimeArr.add(start3);
                }
                break;
        }

        return endTimeArr;
    }


    /**
     * Makes the same selection as getMaxEndTime but collects start times, so the two lists line up
     * index by index.
     */
    private List<Integer> getMinStartTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int type) {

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


        int start1 = dcmVideoBlockingTimeOne.getStartTm();
        int start2 = dcmVideoBlockingTimeTwo.getStartTm();
        int start3 = dcmVideoBlockingTimeThree.getStartTm();
        int start4 = dcmVideoBlockingTimeFour.getStartTm();
        List<Integer> startTimeArr = new ArrayList<>();

        switch (type) {

            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimeArr.add(start3);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimeArr.add(start4);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimeArr.add(start3);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimeArr.add(start4);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimeArr.add(start4);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimeArr.add(start1);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimeArr.add(start2);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimeArr.add(start3);
                }
                break;
        }

        return startTimeArr;
    }

    /**
     * For each listed day, takes the period at position as the reference and reconciles every
     * other enabled period of that day against it, writing changes straight into the
     * VideoBlockingTimeInfo objects. The reference period's own enable flag is not checked.
     */
    @Override
    public void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParams, ArrayList<Integer> timeOverWeekArr, int type, int position) {
        if (videoBlockingParams == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }

        if (timeOverWeekArr == null) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }

        for (int i = 0; i < timeOverWeekArr.size(); i++) {

            // Day indices past the end of the parameter list are skipped, as are null days and
            // days with no period at position.
            if (videoBlockingParams.size() <= timeOverWeekArr.get(i)) {
                continue;
            }

            VideoBlockingParam videoBlockingParam = videoBlockingParams.get(timeOverWeekArr.get(i));
            if (videoBlockingParam == null) {
                continue;
            }

            ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos = videoBlockingParam.getDcmVideoBlockingTimeInfos();
            if (videoBlockingTimeInfos == null || videoBlockingTimeInfos.size() <= position) {
                continue;
            }

            VideoBlockingTimeInfo videoBlockingTimeInfo = videoBlockingTimeInfos.get(position);
            if (videoBlockingTimeInfo == null) {
                continue;
            }

            // Read once. If a later comparison disables the reference period, the loop breaks, so
            // these values are never used stale.
            int start1 = videoBlockingTimeInfo.getStartTm();
            int end1 = videoBlockingTimeInfo.getEndTm();

            for (int j = 0; j < videoBlockingTimeInfos.size(); j++) {
                if (j == position) {
                    continue;
                }

                VideoBlockingTimeInfo videoBlockingTimeInfoRes = videoBlockingTimeInfos.get(j);
                if (videoBlockingTimeInfoRes == null) {
                    continue;
                }

                // Only an enable of exactly 0 is skipped here, whereas checkTime treats anything
                // other than 1 as off.
                if (videoBlockingTimeInfoRes.getEnable() == 0) {
                    continue;
                }

                int start2 = videoBlockingTimeInfoRes.getStartTm();
                int end2 = videoBlockingTimeInfoRes.getEndTm();

                // The chosen period lies inside the other, bounds inclusive (e.g. 3600-5400 inside
                // 0-7200), so the chosen one is disabled and zeroed, and the periods after it are
                // left alone. Identical periods land here too, so the chosen one is the one dropped.
                if (start1 >= start2 && start1 <= end2 && end1 >= start2 && end1 <= end2) {
                    videoBlockingTimeInfo.setEnable(0);
                    videoBlockingTimeInfo.setStartTm(0);
                    videoBlockingTimeInfo.setEndTm(0);
                    break;
                } else if (start1 <= start2 && end1 >= end2) {
                    videoBlockingTimeInfoRes.setEnable(0);
                    videoBlockingTimeInfoRes.setStartTm(0);
                    videoBlockingTimeInfoRes.setEndTm(0);
                } else {
                    // Partial overlap on the start side: the other period is cut to end 60 before
                    // the reference start. For example, other 0-7200 with reference 3600-9000
                    // leaves the other at 0-3540.
                    if (start1 >= start2 && start1 <= end2) {
                        videoBlockingTimeInfoRes.setEndTm(start1 - 60);
                    }
                    // compared against the possibly shortened period
                    if (end1 >= videoBlockingTimeInfoRes.getStartTm() && end1 <= videoBlockingTimeInfoRes.getEndTm()) {
                        // End side: the other period now starts 60 after the reference end. For
                        // example, other 3600-9000 with reference 0-5400 leaves the other at
                        // 5460-9000.
                        videoBlockingTimeInfoRes.setStartTm(end1 + 60);
                    }
                    // nothing valid is left after the cut, so the other period is disabled
                    if ((videoBlockingTimeInfoRes.getStartTm() != start2 || videoBlockingTimeInfoRes.getEndTm() != end2)
                            && videoBlockingTimeInfoRes.getEndTm() <= videoBlockingTimeInfoRes.getStartTm()) {
                        // Only a period changed by the cuts above can be disabled here, so a
                        // period they did not touch keeps its values. For example, other 0-3600
                        // with reference 30-7200 cuts the other's end to -30, which is at or below
                        // its start of 0.
                        videoBlockingTimeInfoRes.setEnable(0);
                        videoBlockingTimeInfoRes.setStartTm(0);
                        videoBlockingTimeInfoRes.setEndTm(0);
                    }
                }

            }

        }
    }

}
