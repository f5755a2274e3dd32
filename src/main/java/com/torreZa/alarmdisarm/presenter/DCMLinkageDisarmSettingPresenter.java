/*
 * Validates and repairs a weekly schedule in which each day holds four time periods, each with a
 * start, an end and an enable flag. A view calls checkAllInputTime, which checks each selected
 * weekday through checkTime and sends one result code and a list of day indices back through the
 * view's checkAllTimeResult. checkTime first requires each enabled period to end after it starts,
 * then compares each enabled period against the others, using getMinStartTime and getMaxEndTime to
 * gather their starts and ends. After a conflict is reported, deleteRepeatTime can be called with
 * the flagged day indices to clear or trim the periods that overlap a chosen period. The presenter
 * keeps the context and the view until onDetach clears them, after which checkAllInputTime only
 * logs and returns.
 */
package com.torreZa.alarmdisarm.presenter;

import android.content.Context;

import com.torreZa.alarmdisarm.contract.DCMLinkageDisarmSettingContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the disarm time-period settings screen; it holds no schedule state of its own and
 * works only on the lists it is given, changing deleteRepeatTime's list entries in place.
 */
public class DCMLinkageDisarmSettingPresenter implements DCMLinkageDisarmSettingContract.DCMVideoTimeSettingPresenter {
    private Context mContext;
    private DCMLinkageDisarmSettingContract.DCMVideoTimeSettingView mView;
    /**
     * Result codes passed to the view: 0 means every checked day passed, 1 means an enabled period
     * does not end after it starts, and 2 means enabled periods on a day overlap. Callers of
     * checkAllInputTime never see -1, because that method treats it like a pass.
     */
    private static  final int TIME_DETECTION_PASSED = 0;
    private static  final int TIME_DETECTION_FAILED = -1;
    private static  final int SATRT_MUST_LESS_THEN_END = 1;
    private static  final int TIME_CAN_NOT_OVERLAP = 2;

    /**
     * Both references stay held until onDetach sets them to null.
     */
    public DCMLinkageDisarmSettingPresenter(Context context, DCMLinkageDisarmSettingContract.DCMVideoTimeSettingView view) {
        mContext = context;
        mView = view;
    }


    /**
     * Dropping the references ends the link to the view, and later checks stop at the null guards
     * in checkAllInputTime without calling the view.
     */
    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }
    }

    /**
     * True from construction until onDetach.
     */
    @Override
    public boolean isViewAttach() {
        return null != mView;
    }


    /**
     * 检查所有时间
     *
     * @param videoBlockingParam 所有录像计划数据
     * @param weekList           星期配置选中情况
     * @param dayPos             未使用
     */
    @Override
    public void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParam, ArrayList<WeekSelectEntity> weekList, int dayPos) {
        // Each guard logs and returns without calling the view, so the view gets no result at all
        // when the presenter is detached or an input list is null.
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == videoBlockingParam) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }

        if (null == weekList) {
            BCLLog.e("weekList == null");
            return;
        }

        // Collects the indices of days whose periods conflict; the same list object is handed to
        // the view and may later be passed back to deleteRepeatTime.
        ArrayList<Integer> timeOverWeekArr = new ArrayList<>();//时间冲突或小于结束时间集合
        // Index i of weekList is paired with index i of videoBlockingParam, so both lists must use
        // the same day order; days beyond the end of videoBlockingParam are skipped.
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (null == weekSelectEntity) {
                continue;
            }
            if (videoBlockingParam.size() <= i) {
                continue;
            }

            if (weekSelectEntity.isSelected()) { //有配置的星期中每天四个时间段的设置（开始、结束）
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = videoBlockingParam.get(i).getDcmVideoBlockingTimeInfos();
                // Only selected days are checked; a return of TIME_DETECTION_FAILED, from fewer
                // than four periods or a null period, matches neither branch below, so that day
                // counts as passing.
                int i1 = checkTime(dcmVideoBlockingTimeInfos);

                // A period whose end is not after its start stops the whole check at once. The
                // reported list then holds this day plus any overlap days already found before it,
                // and later days are not examined.
                if (i1 == SATRT_MUST_LESS_THEN_END) {
                    timeOverWeekArr.add(i);
                    mView.checkAllTimeResult(i1, timeOverWeekArr);
                    return;
                }
                // Overlaps do not stop the scan, so every selected day with an overlap is
                // collected before the single report below.
                if (i1 == TIME_CAN_NOT_OVERLAP) {
                    timeOverWeekArr.add(i);
                }
            }
        }

        // The view gets exactly one callback: overlap with the flagged days, or pass with an empty
        // list.
        if (timeOverWeekArr.size() > 0) {
            mView.checkAllTimeResult(TIME_CAN_NOT_OVERLAP, timeOverWeekArr);
        } else {
            mView.checkAllTimeResult(TIME_DETECTION_PASSED, timeOverWeekArr);
        }
    }


    /**
     * 检查时间
     *
     * @param dcmVideoBlockingTimeInfos 一天中四个时间端(开始、结束时间)
     * @return 返回代码
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos) {
        // The method relies on positions 0 to 3 being the four periods of one day; extra entries
        // past index 3 are still visited by the loop below but match no switch case.
        if (null == dcmVideoBlockingTimeInfos || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return TIME_DETECTION_FAILED;
        }

        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);

        // Any null among the four periods fails the whole day rather than checking the remaining
        // three.
        if (null == dcmVideoBlockingTimeOne || null == dcmVideoBlockingTimeTwo || null == dcmVideoBlockingTimeThree || null == dcmVideoBlockingTimeFour) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return TIME_DETECTION_FAILED;
        }

        int startTmOne = dcmVideoBlockingTimeOne.getStartTm();
        int endTmOne = dcmVideoBlockingTimeOne.getEndTm();
        int startTmTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int endTmTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int startTmThree = dcmVideoBlockingTimeThree.getStartTm();
        int endTmThree = dcmVideoBlockingTimeThree.getEndTm();
        int startTmFour = dcmVideoBlockingTimeFour.getStartTm();
        int endTmFour = dcmVideoBlockingTimeFour.getEndTm();

        //若当天的时间段都没勾选，直接通过
        if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
            return TIME_DETECTION_PASSED;
        }

        //勾选了的时间段，结束时间必须大于开始时间
        if (startTmOne >= endTmOne && dcmVideoBlockingTimeOne.getEnable() == 1 || startTmTwo >= endTmTwo && dcmVideoBlockingTimeTwo.getEnable() == 1 || startTmThree >= endTmThree && dcmVideoBlockingTimeThree.getEnable() == 1 || startTmFour >= endTmFour && dcmVideoBlockingTimeFour.getEnable() == 1) {
            // Because && binds tighter than ||, each clause pairs one period's range test with its
            // own enable flag, so disabled periods with an inverted range are ignored. For
            // example, an enabled period 600..600 fails here, while a disabled period 900..300
            // does not.
            return SATRT_MUST_LESS_THEN_END;
        }

        // Holds the result of the most recently compared enabled period; it stays PASSED if no
        // comparison runs.
        int resultCode = TIME_DETECTION_PASSED;

        // Visits enabled periods in order and stops at the first one that overlaps another, so the
        // return value is TIME_CAN_NOT_OVERLAP as soon as any pair conflicts.
        for (int i = 0; i < dcmVideoBlockingTimeInfos.size(); i++) {
            VideoBlockingTimeInfo dcmVideoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(i);
            if (null == dcmVideoBlockingTimeInfo) {
                continue;
            }

            int enable = dcmVideoBlockingTimeInfo.getEnable();

            if (enable != 1) {
                continue;
            }
            //取其他已勾选时间段的开始时间和结束时间
            int minStartTime;
            int maxEndTime;
            // Despite its name, true means the current period does not overlap: it lies wholly
            // before or wholly after every other enabled period. It starts false, so any path
            // through the switch that leaves it unset ends the loop below.
            boolean canOverlap = false;// 能否不重叠
            List<Integer> minStartTimeList;
            List<Integer> maxEndTimeList;

            // Each case compares period i against the others, taking its own start and end from
            // the values read above.
            switch (i) {
                case 0:
                    //若当天的时间段其他时间段都没勾选，第一个时间段直接通过
                    if (dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        // Leaving the switch here keeps canOverlap false, so the loop ends with
                        // resultCode unchanged from its previous value.
                        break;
                    }

                    // Both helpers walk the other periods in the same order and apply the same
                    // enable test, so entry k of each list belongs to the same period and one
                    // start pairs with one end.
                    minStartTimeList = getMinStartTime(dcmVideoBlockingTimeInfos, 0);
                    maxEndTimeList =  getMaxEndTime(dcmVideoBlockingTimeInfos, 0);

                    // Both helpers return a list and never null, so this guard only protects
                    // against future changes to them.
                    if (null == minStartTimeList || null == maxEndTimeList) {
                        break;
                    }

                    int size = minStartTimeList.size();

                    // The list size is the number of other enabled periods, from one to three
                    // given the check just above; each case tests the current period against every
                    // one of them.
                    switch (size){
                        case 1:
                            minStartTime = minStartTimeList.get(0);
                            maxEndTime = maxEndTimeList.get(0);
                            // Example: period one 480..600 against another enabled 540..720. The
                            // end 600 is not below 540, and the start 480 is not above 720, so
                            // canOverlap is false and the day reports an overlap.
                            canOverlap  =  startTmOne < minStartTime && endTmOne < minStartTime|| startTmOne > maxEndTime && endTmOne > maxEndTime;

                            break;
                        case 2:
                            int minStartTime0 = minStartTimeList.get(0);
                            int maxEndTime0 = maxEndTimeList.get(0);

                            int minStartTime1 = minStartTimeList.get(1);
                            int maxEndTime1 = maxEndTimeList.get(1);

                            //未勾选不判断

                            boolean canOverlap0  = startTmOne < minStartTime0 && endTmOne <minStartTime0 || startTmOne > maxEndTime0 && endTmOne > maxEndTime0;

                            boolean canOverlap1  = startTmOne < minStartTime1 && endTmOne <minStartTime1 || startTmOne > maxEndTime1 && endTmOne > maxEndTime1;

                            // Period one must be clear of both other periods; being clear of just
                            // one is not enough.
                            canOverlap =   canOverlap0 && canOverlap1;

                            break;
                        case 3:
                            int minStartTime_0 = minStartTimeList.get(0);
                            int maxEndTime_0 = maxEndTimeList.get(0);

                            int minStartTime_1 = minStartTimeList.get(1);
                            int maxEndTime_1 = maxEndTimeList.get(1);

                            int minStartTime_2 = minStartTimeList.get(2);
                            int maxEndTime_2 = maxEndTimeList.get(2);

                            //未勾选不判断

                            boolean canOverlap_0  = startTmOne < minStartTime_0 && endTmOne <minStartTime_0 || startTmOne > maxEndTime_0 && endTmOne > maxEndTime_0;

                            boolean canOverlap_1  = startTmOne < minStartTime_1 && endTmOne <minStartTime_1 || startTmOne > maxEndTime_1 && endTmOne > maxEndTime_1;

                            boolean canOverlap_2  = startTmOne < minStartTime_2 && endTmOne <minStartTime_2 || startTmOne > maxEndTime_2 && endTmOne > maxEndTime_2;

                            canOverlap =   canOverlap_0 && canOverlap_1 && canOverlap_2;

                            break;

                    }

                    // The code is set from this comparison alone; an earlier passing period does
                    // not affect it, because a failing one ends the loop.
                    resultCode = canOverlap ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP;

                    break;
                // Same check for the second period, excluding index 1 when gathering the other
                // periods.
                case 1:
                    //若当天的时间段其他时间段都没勾选，第二个时间段直接通过
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }

                    minStartTimeList = getMinStartTime(dcmVideoBlockingTimeInfos, 1);
                    maxEndTimeList =  getMaxEndTime(dcmVideoBlockingTimeInfos, 1);

                    if (null == minStartTimeList || null == maxEndTimeList) {
                        break;
                    }

                    size = minStartTimeList.size();

                    switch (size){
                        case 1:
                            minStartTime = minStartTimeList.get(0);
                            maxEndTime = maxEndTimeList.get(0);
                            canOverlap  = startTmTwo <= minStartTime && endTmTwo < minStartTime|| startTmTwo > maxEndTime && endTmTwo > maxEndTime;
                            break;
                        case 2:
                            int minStartTime0 = minStartTimeList.get(0);
                            int maxEndTime0 = maxEndTimeList.get(0);

                            int minStartTime1 = minStartTimeList.get(1);
                            int maxEndTime1 = maxEndTimeList.get(1);

                            //未勾选不判断

                            boolean canOverlap0  = startTmTwo <= minStartTime0 && endTmTwo < minStartTime0 || startTmTwo > maxEndTime0 && endTmTwo > maxEndTime0;

                            boolean canOverlap1  = startTmTwo < minStartTime1 && endTmTwo < minStartTime1 || startTmTwo > maxEndTime1 && endTmTwo > maxEndTime1;

                            canOverlap  =   canOverlap0 && canOverlap1;

                            break;
                        case 3:
                            int minStartTime_0 = minStartTimeList.get(0);
                            int maxEndTime_0 = maxEndTimeList.get(0);

                            int minStartTime_1 = minStartTimeList.get(1);
                            int maxEndTime_1 = maxEndTimeList.get(1);

                            int minStartTime_2 = minStartTimeList.get(2);
                            int maxEndTime_2 = maxEndTimeList.get(2);

                            //未勾选不判断

                            boolean canOverlap_0  = startTmTwo <= minStartTime_0 && endTmTwo < minStartTime_0 || startTmTwo > maxEndTime_0 && endTmTwo > maxEndTime_0;

                            boolean canOverlap_1  = startTmTwo < minStartTime_1 && endTmTwo < minStartTime_1 || startTmTwo > maxEndTime_1 && endTmTwo > maxEndTime_1;

                            boolean canOverlap_2  = startTmTwo < minStartTime_2 && endTmTwo < minStartTime_2 || startTmTwo > maxEndTime_2 && endTmTwo > maxEndTime_2;

                            canOverlap  =   canOverlap_0 && canOverlap_1 && canOverlap_2;

                            break;

                    }

                    resultCode = canOverlap ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP;
                    break;

                // Same check for the third period against the other enabled ones.
                case 2:
                    //若当天的时间段其他时间段都没勾选，第三个时间段直接通过
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }

                    minStartTimeList = getMinStartTime(dcmVideoBlockingTimeInfos, 2);
                    maxEndTimeList =  getMaxEndTime(dcmVideoBlockingTimeInfos, 2);

                    if (null == minStartTimeList || null == maxEndTimeList) {
                        break;
                    }

                    size = minStartTimeList.size();

                    switch (size){
                        case 1:
                            minStartTime = minStartTimeList.get(0);
                            maxEndTime = maxEndTimeList.get(0);
                            canOverlap  = startTmThree < minStartTime && endTmThree < minStartTime|| startTmThree > maxEndTime && endTmThree > maxEndTime;
                            break;
                        case 2:
                            int minStartTime0 = minStartTimeList.get(0);
                            int maxEndTime0 = maxEndTimeList.get(0);

                            int minStartTime1 = minStartTimeList.get(1);
                            int maxEndTime1 = maxEndTimeList.get(1);

                            //未勾选不判断

                            boolean canOverlap0  = startTmThree < minStartTime0 && endTmThree < minStartTime0 || startTmThree > maxEndTime0 && endTmThree > maxEndTime0;

                            boolean canOverlap1  = startTmThree < minStartTime1 && endTmThree < minStartTime1 || startTmThree > maxEndTime1 && endTmThree > maxEndTime1;

                            canOverlap  =   canOverlap0 && canOverlap1;

                            break;
                        case 3:
                            int minStartTime_0 = minStartTimeList.get(0);
                            int maxEndTime_0 = maxEndTimeList.get(0);

                            int minStartTime_1 = minStartTimeList.get(1);
                            int maxEndTime_1 = maxEndTimeList.get(1);

                            int minStartTime_2 = minStartTimeList.get(2);
                            int maxEndTime_2 = maxEndTimeList.get(2);

                            //未勾选不判断

                            boolean canOverlap_0  = startTmThree < minStartTime_0 && endTmThree < minStartTime_0 || startTmThree > maxEndTime_0 && endTmThree > maxEndTime_0;

                            boolean canOverlap_1  = startTmThree < minStartTime_1 && endTmThree < minStartTime_1 || startTmThree > maxEndTime_1 && endTmThree > maxEndTime_1;

                            boolean canOverlap_2  = startTmThree < minStartTime_2 && endTmThree < minStartTime_2 || startTmThree > maxEndTime_2 && endTmThree > maxEndTime_2;

                            canOverlap  =   canOverlap_0 && canOverlap_1 && canOverlap_2;

                            break;

                    }

                    resultCode = canOverlap ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP;
                    break;

                // Same check for the fourth period against the other enabled ones.
                case 3:
                    //若当天的时间段其他时间段都没勾选，第四个时间段直接通过
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1) {
                        break;
                    }

                    minStartTimeList = getMinStartTime(dcmVideoBlockingTimeInfos, 3);
                    maxEndTimeList =  getMaxEndTime(dcmVideoBlockingTimeInfos, 3);

                    if (null == minStartTimeList || null == maxEndTimeList) {
                        break;
                    }

                    size = minStartTimeList.size();

                    switch (size){
                        case 1:
                            minStartTime = minStartTimeList.get(0);
                            maxEndTime = maxEndTimeList.get(0);
                            canOverlap  = startTmFour < minStartTime && endTmFour < minStartTime|| startTmFour > maxEndTime && endTmFour > maxEndTime;
                            break;
                        case 2:
                            int minStartTime0 = minStartTimeList.get(0);
                            int maxEndTime0 = maxEndTimeList.get(0);

                            int minStartTime1 = minStartTimeList.get(1);
                            int maxEndTime1 = maxEndTimeList.get(1);

                            //未勾选不判断

                            boolean canOverlap0  = startTmFour < minStartTime0 && endTmFour < minStartTime0 || startTmFour > maxEndTime0 && endTmFour > maxEndTime0;

                            boolean canOverlap1  = startTmFour < minStartTime1 && endTmFour < minStartTime1 || startTmFour > maxEndTime1 && endTmFour > maxEndTime1;

                            canOverlap  =   canOverlap0 && canOverlap1;

                            break;
                        case 3:
                            int minStartTime_0 = minStartTimeList.get(0);
                            int maxEndTime_0 = maxEndTimeList.get(0);

                            int minStartTime_1 = minStartTimeList.get(1);
                            int maxEndTime_1 = maxEndTimeList.get(1);

                            int minStartTime_2 = minStartTimeList.get(2);
                            int maxEndTime_2 = maxEndTimeList.get(2);

                            //未勾选不判断

                            boolean canOverlap_0  = startTmFour < minStartTime_0 && endTmFour < minStartTime_0 || startTmFour > maxEndTime_0 && endTmFour > maxEndTime_0;

                            boolean canOverlap_1  = startTmFour < minStartTime_1 && endTmFour < minStartTime_1 || startTmFour > maxEndTime_1 && endTmFour > maxEndTime_1;

                            boolean canOverlap_2  = startTmFour < minStartTime_2 && endTmFour < minStartTime_2 || startTmFour > maxEndTime_2 && endTmFour > maxEndTime_2;

                            canOverlap  =   canOverlap_0 && canOverlap_1 && canOverlap_2;

                            break;

                    }

                    resultCode = canOverlap ? TIME_DETECTION_PASSED : TIME_CAN_NOT_OVERLAP;
                    break;
            }

            // 时间冲突
            if (!canOverlap) {
                // Stops at the first conflict so resultCode keeps TIME_CAN_NOT_OVERLAP; without
                // this a later period that passes would overwrite it with PASSED.
                break;
            }
        }

        // Returns PASSED, SATRT_MUST_LESS_THEN_END's sibling code TIME_CAN_NOT_OVERLAP, or FAILED;
        // the range code itself is only returned earlier.
        return resultCode;
    }

    //得到除 pos 外其他已勾选时间段的结束时间
    private List<Integer> getMaxEndTime(  ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int pos) {
        // Returns an empty list instead of null on bad input, which is why the null checks in
        // checkTime never trigger.
        if (null == dcmVideoBlockingTimeInfos || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }

        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);

        if (null == dcmVideoBlockingTimeOne || null == dcmVideoBlockingTimeTwo || null == dcmVideoBlockingTimeThree || null == dcmVideoBlockingTimeFour) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }

        int endTmOne = dcmVideoBlockingTimeOne.getEndTm();
        int endTmTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int endTmThree = dcmVideoBlockingTimeThree.getEndTm();
        int endTmFour = dcmVideoBlockingTimeFour.getEndTm();

        List<Integer> maxEndTimeList = new ArrayList<>();

        // The result has at most three entries, listed in period order while skipping pos; a pos
        // outside 0..3 gives an empty list.
        switch (pos) {
            case 0:

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEndTimeList.add(endTmTwo);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEndTimeList.add(endTmThree);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEndTimeList.add(endTmFour);
                }

                break;

            case 1:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEndTimeList.add(endTmOne);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEndTimeList.add(endTmThree);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEndTimeList.add(endTmFour);
                }

                break;

            case 2:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEndTimeList.add(endTmOne);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEndTimeList.add(endTmTwo);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    maxEndTimeList.add(endTmFour);
                }

                break;
            case 3:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    maxEndTimeList.add(endTmOne);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    maxEndTimeList.add(endTmTwo);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    maxEndTimeList.add(endTmThree);
                }

            default:
                break;
        }

        return maxEndTimeList;
    }

    //得到除 pos 外其他已勾选时间段的开始时间
    private List<Integer> getMinStartTime(   ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int pos) {
        // Mirrors getMaxEndTime with the same order and enable test, so its entries line up index
        // by index with that method's list.
        if (null == dcmVideoBlockingTimeInfos || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }

        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);

        if (null == dcmVideoBlockingTimeOne || null == dcmVideoBlockingTimeTwo || null == dcmVideoBlockingTimeThree || null == dcmVideoBlockingTimeFour) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }

        int startTmOne = dcmVideoBlockingTimeOne.getStartTm();
        int startTmTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int startTmThree = dcmVideoBlockingTimeThree.getStartTm();
        int startTmFour = dcmVideoBlockingTimeFour.getStartTm();

        List<Integer> minStartTimeList = new ArrayList<>();

        // For example, with pos 1 and periods one and four enabled, this returns the starts of
        // periods one and four in that order.
        switch (pos) {
            case 0:

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStartTimeList.add(startTmTwo);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStartTimeList.add(startTmThree);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStartTimeList.add(startTmFour);
                }

                break;
            case 1:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStartTimeList.add(startTmOne);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStartTimeList.add(startTmThree);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStartTimeList.add(startTmFour);
                }

                break;
            case 2:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStartTimeList.add(startTmOne);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStartTimeList.add(startTmTwo);
                }

                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    minStartTimeList.add(startTmFour);
                }

                break;

            case 3:

                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    minStartTimeList.add(startTmOne);
                }

                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    minStartTimeList.add(startTmTwo);
                }

                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    minStartTimeList.add(startTmThree);
                }


            default:
                break;
        }

        return minStartTimeList;
    }

    /**
     * 处理选中星期中与指定时间段重叠的其他时间段
     *
     * @param videoBlockingParam 所有录像计划数据
     * @param timeOverWeekArr    需要处理的星期索引
     * @param dayPos            未使用
     * @param pageCount         一天中第几个时间段
     */
    @Override
    public void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParam, ArrayList<Integer> timeOverWeekArr, int dayPos, int pageCount) {
        // Unlike checkAllInputTime, this method never calls the view; it only changes the
        // VideoBlockingTimeInfo objects inside videoBlockingParam.
        if (null == videoBlockingParam) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }

        if (null == timeOverWeekArr) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }

        // Each entry is a day index, usually the list reported by checkAllInputTime; indices
        // beyond videoBlockingParam are skipped.
        for (int i = 0; i < timeOverWeekArr.size(); i++) {
            if (videoBlockingParam.size() <= timeOverWeekArr.get(i)) {
                continue;
            }
            VideoBlockingParam videoBlockingParam1 = videoBlockingParam.get(timeOverWeekArr.get(i));

            if (null != videoBlockingParam1) {
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = videoBlockingParam1.getDcmVideoBlockingTimeInfos();
                // pageCount selects the reference period that every other period on the day is
                // compared against.
                if (null == dcmVideoBlockingTimeInfos || dcmVideoBlockingTimeInfos.size() <= pageCount) {
                    continue;
                }

                VideoBlockingTimeInfo videoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(pageCount);
                if (null != videoBlockingTimeInfo) {
                    // The reference range is read once, so even after the reference is cleared
                    // below, later comparisons on the same day still use its original start and
                    // end.
                    int startTm = videoBlockingTimeInfo.getStartTm();
                    int endTm = videoBlockingTimeInfo.getEndTm();


                    for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
                        VideoBlockingTimeInfo videoBlockingTimeInfo1 = dcmVideoBlockingTimeInfos.get(j);
                        //跳过自身及未勾选的时间段
                        if (j == pageCount || null == videoBlockingTimeInfo1 || videoBlockingTimeInfo1.getEnable() == 0) {
                            continue;
                        }

                        int startTm1 = videoBlockingTimeInfo1.getStartTm();
                        int endTm1 = videoBlockingTimeInfo1.getEndTm();


                        // Reference wholly inside another period: the reference itself is disabled
                        // and zeroed. Example: reference 600..700 inside 540..720 gets 0..0 with
                        // enable 0.
                        if (startTm >= startTm1 && startTm <= endTm1 && endTm >= startTm1 && endTm <= endTm1) {// 时间段在另一个区域内，时间重复,将时间置为0，不勾选
                            videoBlockingTimeInfo.setEnable(0);
                            videoBlockingTimeInfo.setStartTm(0);
                            videoBlockingTimeInfo.setEndTm(0);
                        } else if (startTm <= startTm1 && endTm >= endTm1) {//  覆盖另一个区域，不勾选另一个区域，清除数据
                            videoBlockingTimeInfo1.setEnable(0);
                            videoBlockingTimeInfo1.setStartTm(0);
                            videoBlockingTimeInfo1.setEndTm(0);
                        } else {
                            //与另一个区域部分重叠，裁剪另一个区域的开始或结束时间
                            if (startTm >= startTm1 && startTm <= endTm1) {
                                // The reference start falls inside the other period, so that
                                // period's end is moved to 60 below the reference start. Example:
                                // reference 600..900 against 480..700 turns the other into
                                // 480..540.
                                videoBlockingTimeInfo1.setEndTm(startTm - 60);
                            }

                            // The reference end falls inside the other period, so that period's
                            // start is moved to 60 above the reference end. Example: reference
                            // 600..900 against 800..1000 turns the other into 960..1000; periods
                            // that do not touch the reference match neither test and stay
                            // unchanged.
                            if (endTm >= startTm1 && endTm <= endTm1) {
                                videoBlockingTimeInfo1.setStartTm(endTm + 60);
                            }
                        }

                    }
                }
            }
        }
    }
}
