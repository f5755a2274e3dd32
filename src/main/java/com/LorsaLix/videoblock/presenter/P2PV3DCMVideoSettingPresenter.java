/*
 * Checks and repairs a weekly video-blocking schedule in which each day holds a list of time
 * slots, and only the first four slots of a day are compared. checkAllInputTime walks the selected
 * weekdays, runs checkTime on each day's slots, and reports a result code plus the affected day
 * indices through the view's checkAllTimeResult. checkTime first rejects enabled slots whose start
 * is not below their end. It then tests each enabled slot against the other enabled slots, which
 * getMinStartTime and getMaxEndTime gather in matching order. deleteRepeatTime takes such a day
 * list and a slot position, and resolves collisions in place by disabling slots that are contained
 * and trimming slots that partly overlap. The view and context are held until onDetach clears
 * them, and after that checkAllInputTime returns without reporting.
 */
package com.LorsaLix.videoblock.presenter;

import android.content.Context;

import com.LorsaLix.videoblock.contract.P2PV3DCMVideoSettingContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's presenter; its only state is the view and context references, and
 * every check works directly on the lists the caller passes in.
 */
public class P2PV3DCMVideoSettingPresenter implements P2PV3DCMVideoSettingContract.DCMVideoTimeSettingPresenter {
    /**
     * Codes sent to the view's checkAllTimeResult: 0 means passed, 1 means an enabled slot has a
     * start not below its end, and 2 means slots collide.
     */
    private static final int TIME_CAN_NOT_OVERLAP = 2;
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    /**
     * Returned only by checkTime, for a short list or a null among the first four slots. It is
     * never forwarded, and checkAllInputTime treats it like a pass because it matches neither 1
     * nor 2.
     */
    private static final int TIME_DETECTION_FAILED = -1;
    private static final int TIME_DETECTION_PASSED = 0;

    /**
     * Read only as a null guard in checkAllInputTime, so once onDetach clears it, validation stops
     * before the view is touched.
     */
    private Context mContext;
    private P2PV3DCMVideoSettingContract.DCMVideoTimeSettingView mView;

    public P2PV3DCMVideoSettingPresenter(Context mContext, P2PV3DCMVideoSettingContract.DCMVideoTimeSettingView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }


    /**
     * Drops both references so the presenter no longer holds the view or context. Later calls to
     * checkAllInputTime only log and return with no callback, and isViewAttach reports false.
     */
    @Override
    public void onDetach() {
        if (mView != null)
            mView = null;
        if (mContext != null)
            mContext = null;
    }

    /**
     * True from construction until onDetach, as long as a non-null view was passed in.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 检测所有勾选的星期中 - 所有时间段
     *
     * @param videoBlockingParam 视频遮挡参数
     * @param weekList           星期列表
     */
    @Override
    public void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParam,
                                  ArrayList<WeekSelectEntity> weekList, int setTimeType) {
        // A missing collaborator or input ends the check with only a log line, so the view
        // receives no result at all in these cases.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (videoBlockingParam == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }
        if (weekList == null) {
            BCLLog.e("weekList == null");
            return;
        }

        // Collects the weekday indices whose slots collide. The same list goes to the view in
        // every outcome, and a pass sends it empty.
        ArrayList<Integer> timeOverWeekArr = new ArrayList<>();
        // 给定一个i去校验参数数据开始、结束时间点是否合法，是否存在重复之类的，i就是weekList从0开始计第几个
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (weekSelectEntity == null)
                continue;
            // Day i of weekList is matched to element i of videoBlockingParam by position.
            // Unselected days and days beyond the end of the parameter list are skipped, not
            // failed.
            if (videoBlockingParam.size() > i && weekSelectEntity.isSelected()) {
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = videoBlockingParam.get(i).getDcmVideoBlockingTimeInfos();
                int checkHalfAnHour = checkTime(dcmVideoBlockingTimeInfos);
                // A start/end error beats collisions and is reported at once with code 1. The list
                // then holds any earlier days already marked for collisions plus this day; for
                // example, if days 0 and 2 collide and day 3 has a bad range, the view gets [0, 2,
                // 3] with code 1.
                if (checkHalfAnHour == SATRT_MUST_LESS_THEN_END) {
                    // 开始时间必须小于结束时间
                    timeOverWeekArr.add(i);
                    mView.checkAllTimeResult(checkHalfAnHour, timeOverWeekArr);
                    return;
                }
                // A collision does not stop the scan, so every selected colliding day ends up in
                // the list. A result of -1 falls through both checks and counts as passing.
                if (checkHalfAnHour == TIME_CAN_NOT_OVERLAP) {
                    timeOverWeekArr.add(i);
                }
            }
        }
        // Reached only when no day had a start/end error. Code 2 carries all colliding days in
        // ascending order; otherwise code 0 is sent with an empty list.
        if (timeOverWeekArr.size() > 0) {
            // 存在重复
            mView.checkAllTimeResult(TIME_CAN_NOT_OVERLAP, timeOverWeekArr);
        } else {
            mView.checkAllTimeResult(TIME_DETECTION_PASSED, timeOverWeekArr);
        }
    }


    /**
     * Classifies one day's slots, identified by position, and a slot counts as active only when
     * getEnable() returns exactly 1. The checks run in a fixed order and the first failure is
     * returned: data shape (-1), no active slot (0), a start not below its end in any active slot
     * (1), then pairwise separation (2).
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos) {
        // Fewer than four entries, or a null list, returns -1, which the caller does not treat as
        // an error.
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
        // The bounds are read once up front, so the range check and every separation test below
        // compare the same values.
        int startOne = dcmVideoBlockingTimeOne.getStartTm();
        int endOne = dcmVideoBlockingTimeOne.getEndTm();
        int startTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int endTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int startThree = dcmVideoBlockingTimeThree.getStartTm();
        int endThree = dcmVideoBlockingTimeThree.getEndTm();
        int startFour = dcmVideoBlockingTimeFour.getStartTm();
        int endFour = dcmVideoBlockingTimeFour.getEndTm();

        // 四个都没开启，不用检测
        if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1
                && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1)
            return TIME_DETECTION_PASSED;

        // 开始时间必须小于结束时间
        if ((startOne >= endOne && dcmVideoBlockingTimeOne.getEnable() == 1) ||
                (startTwo >= endTwo && dcmVideoBlockingTimeTwo.getEnable() == 1) ||
                (startThree >= endThree && dcmVideoBlockingTimeThree.getEnable() == 1) ||
                (startFour >= endFour && dcmVideoBlockingTimeFour.getEnable() == 1))
            return SATRT_MUST_LESS_THEN_END;

        // The loop runs over the whole list, but positions 4 and above fall to the default branch,
        // so longer lists only add idle iterations. Each active slot among the first four is
        // tested against all other active slots. The first slot that touches or overlaps any of
        // them makes the method return 2.
        for (int i = 0; i < dcmVideoBlockingTimeInfos.size(); i++) {
            VideoBlockingTimeInfo videoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(i);
            if (videoBlockingTimeInfo == null)
                continue;

            int isEnable = videoBlockingTimeInfo.getEnable();
            if (isEnable != 1) continue;

            boolean isOverlap;
            // Cases 0 to 3 are the same test written out once per slot; only the slot's own bounds
            // and the excluded position differ. A change to one case must be copied to the other
            // three.
            switch (i) {
                case 0:
                    // A slot that is the only active one has nothing to collide with and is
                    // skipped. This also ensures the lists built below hold one to three entries.
                    if (dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        continue;
                    }
                    // Both helpers list the other active slots in ascending position order, so
                    // entry k of the start list and entry k of the end list belong to the same
                    // slot. The pairing in the tests below depends on this.
                    List<Integer> timeStartArray = getMinStartTime(dcmVideoBlockingTimeInfos, i);
                    List<Integer> timeEndTitle = getMaxEndTime(dcmVideoBlockingTimeInfos, i);
                    if (timeStartArray == null || timeEndTitle == null)
                        continue;
                    switch (timeStartArray.size()) {
                        case 1:
                            // Despite its name, isOverlap is true when this slot lies wholly
                            // before the other slot's start or wholly after its end, that is, when
                            // the two are clear of each other. The comparisons are strict, so
                            // touching bounds count as a collision. For example, slot 60..600
                            // against slot 600..1200 gives 600 < 600 false and 60 > 1200 false, so
                            // isOverlap is false and 2 is returned.
                            isOverlap = (startOne < timeStartArray.get(0) && endOne < timeStartArray.get(0))
                                    || (startOne > timeEndTitle.get(0) && endOne > timeEndTitle.get(0));
                            break;
                        case 2:
                            // With several other active slots, the per-slot separation tests are
                            // joined with AND, so colliding with any one of them is enough to
                            // fail.
                            isOverlap = ((startOne < timeStartArray.get(0) && endOne < timeStartArray.get(0))
                                    || (startOne > timeEndTitle.get(0) && endOne > timeEndTitle.get(0)))
                                    && ((startOne < timeStartArray.get(1) && endOne < timeStartArray.get(1))
                                    || (startOne > timeEndTitle.get(1) && endOne > timeEndTitle.get(1)));
                            break;
                        case 3:
                            isOverlap = ((startOne < timeStartArray.get(0) && endOne < timeStartArray.get(0))
                                    || (startOne > timeEndTitle.get(0) && endOne > timeEndTitle.get(0)))
                                    && ((startOne < timeStartArray.get(1) && endOne < timeStartArray.get(1))
                                    || (startOne > timeEndTitle.get(1) && endOne > timeEndTitle.get(1)))
                                    && ((startOne < timeStartArray.get(2) && endOne < timeStartArray.get(2))
                                    || (startOne > timeEndTitle.get(2) && endOne > timeEndTitle.get(2)));
                            break;
                        default:
                            isOverlap = false;
                            break;
                    }
                    // A clear slot moves on to the next position; a colliding one breaks out of
                    // the switch and reaches the return below.
                    if (isOverlap)
                        continue;
                    break;
                case 1:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        continue;
                    }
                    timeStartArray = getMinStartTime(dcmVideoBlockingTimeInfos, i);
                    timeEndTitle = getMaxEndTime(dcmVideoBlockingTimeInfos, i);
                    if (timeStartArray == null || timeEndTitle == null)
                        continue;
                    switch (timeStartArray.size()) {
                        case 1:
                            // Here the first start comparison uses <= where the other cases use <.
                            // An earlier check already ensured startTwo < endTwo, so endTwo <
                            // other start implies the strict form, and the result matches the
                            // other cases.
                            isOverlap = (startTwo <= timeStartArray.get(0) && endTwo < timeStartArray.get(0))
                                    || (startTwo > timeEndTitle.get(0) && endTwo > timeEndTitle.get(0));
                            break;
                        case 2:
                            isOverlap = ((startTwo <= timeStartArray.get(0) && endTwo < timeStartArray.get(0))
                                    || (startTwo > timeEndTitle.get(0) && endTwo > timeEndTitle.get(0)))
                                    && ((startTwo < timeStartArray.get(1) && endTwo < timeStartArray.get(1))
                                    || (startTwo > timeEndTitle.get(1) && endTwo > timeEndTitle.get(1)));
                            break;
                        case 3:
                            isOverlap = ((startTwo <= timeStartArray.get(0) && endTwo < timeStartArray.get(0))
                                    || (startTwo > timeEndTitle.get(0) && endTwo > timeEndTitle.get(0)))
                                    && ((startTwo < timeStartArray.get(1) && endTwo < timeStartArray.get(1))
                                    || (startTwo > timeEndTitle.get(1) && endTwo > timeEndTitle.get(1)))
                                    && ((startTwo < timeStartArray.get(2) && endTwo < timeStartArray.get(2))
                                    || (startTwo > timeEndTitle.get(2) && endTwo > timeEndTitle.get(2)));
                            break;
                        default:
                            isOverlap = false;
                            break;
                    }
                    if (isOverlap)
                        continue;
                    break;
                case 2:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1
                            && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        continue;
                    }
                    timeStartArray = getMinStartTime(dcmVideoBlockingTimeInfos, i);
                    timeEndTitle = getMaxEndTime(dcmVideoBlockingTimeInfos, i);
                    if (timeStartArray == null || timeEndTitle == null)
                        continue;
                    switch (timeStartArray.size()) {
                        case 1:
                            isOverlap = (startThree < timeStartArray.get(0) && endThree < timeStartArray.get(0))
                                    || (startThree > timeEndTitle.get(0) && endThree > timeEndTitle.get(0));
                            break;
                        case 2:
                            isOverlap = ((startThree < timeStartArray.get(0) && endThree < timeStartArray.get(0))
                                    || (startThree > timeEndTitle.get(0) && endThree > timeEndTitle.get(0)))
                                    && ((startThree < timeStartArray.get(1) && endThree < timeStartArray.get(1))
                                    || (startThree > timeEndTitle.get(1) && endThree > timeEndTitle.get(1)));
                            break;
                        case 3:
                            isOverlap = ((startThree < timeStartArray.get(0) && endThree < timeStartArray.get(0))
                                    || (startThree > timeEndTitle.get(0) && endThree > timeEndTitle.get(0)))
                                    && ((startThree < timeStartArray.get(1) && endThree < timeStartArray.get(1))
                                    || (startThree > timeEndTitle.get(1) && endThree > timeEndTitle.get(1)))
                                    && ((startThree < timeStartArray.get(2) && endThree < timeStartArray.get(2))
                                    || (startThree > timeEndTitle.get(2) && endThree > timeEndTitle.get(2)));
                            break;
                        default:
                            isOverlap = false;
                            break;
                    }
                    if (isOverlap)
                        continue;
                    break;
                case 3:
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1
                            && dcmVideoBlockingTimeThree.getEnable() != 1) {
                        continue;
                    }
                    timeStartArray = getMinStartTime(dcmVideoBlockingTimeInfos, i);
                    timeEndTitle = getMaxEndTime(dcmVideoBlockingTimeInfos, i);
                    if (timeStartArray == null || timeEndTitle == null)
                        continue;
                    switch (timeStartArray.size()) {
                        case 1:
                            isOverlap = (startFour < timeStartArray.get(0) && endFour < timeStartArray.get(0))
                                    || (startFour > timeEndTitle.get(0) && endFour > timeEndTitle.get(0));
                            break;
                        case 2:
                            isOverlap = ((startFour < timeStartArray.get(0) && endFour < timeStartArray.get(0))
                                    || (startFour > timeEndTitle.get(0) && endFour > timeEndTitle.get(0)))
                                    && ((startFour < timeStartArray.get(1) && endFour < timeStartArray.get(1))
                                    || (startFour > timeEndTitle.get(1) && endFour > timeEndTitle.get(1)));
                            break;
                        case 3:
                            isOverlap = ((startFour < timeStartArray.get(0) && endFour < timeStartArray.get(0))
                                    || (startFour > timeEndTitle.get(0) && endFour > timeEndTitle.get(0)))
                                    && ((startFour < timeStartArray.get(1) && endFour < timeStartArray.get(1))
                                    || (startFour > timeEndTitle.get(1) && endFour > timeEndTitle.get(1)))
                                    && ((startFour < timeStartArray.get(2) && endFour < timeStartArray.get(2))
                                    || (startFour > timeEndTitle.get(2) && endFour > timeEndTitle.get(2)));
                            break;
                        default:
                            isOverlap = false;
                            break;
                    }
                    if (isOverlap)
                        continue;
                    break;
                default:
                    // 只检测前四个时间段
                    continue;
            }

            // Reached only through a break from cases 0 to 3, which happens when an active slot
            // collides with another active slot.
            return TIME_CAN_NOT_OVERLAP;
        }
        // Reached when every active slot was clear of the others, or when fewer than two slots
        // were active.
        return TIME_DETECTION_PASSED;
    }

    /**
     * Returns the end times of the active slots other than initPos, in ascending position order,
     * not a single maximum. It mirrors getMinStartTime entry for entry, so the two lists line up.
     * For example, with ends 600, 1200, 1800 and 2400, position 2 inactive, and initPos 0, the
     * result is [1200, 2400]. Short or null data, or an initPos outside 0 to 3, yields an empty
     * list.
     */
    private List<Integer> getMaxEndTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int initPos) {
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
        List<Integer> timeArray = new ArrayList<>();

        switch (initPos) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(endTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(endThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(endFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(endOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(endThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(endFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(endOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(endTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(endFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(endOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(endTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(endThree);
                }
                break;
        }
        return timeArray;
    }

    /**
     * Start-time counterpart of getMaxEndTime, with the same selection and order. For example,
     * with starts 0, 900, 1500 and 2100, position 2 inactive, and initPos 3, the result is [0,
     * 900].
     */
    private List<Integer> getMinStartTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int initPos) {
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
        List<Integer> timeArray = new ArrayList<>();

        switch (initPos) {
            case 0:
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(startTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(startThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(startFour);
                }
                break;
            case 1:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(startOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(startThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(startFour);
                }
                break;
            case 2:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(startOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(startTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    timeArray.add(startFour);
                }
                break;
            case 3:
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    timeArray.add(startOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    timeArray.add(startTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    timeArray.add(startThree);
                }
                break;
        }
        return timeArray;
    }


    /**
     * Resolves collisions for the days listed in timeOverWeekArr. The slot at position
     * setTimeBorder is treated as the one to keep, and the other slots of that day are edited in
     * place on the caller's objects. The day list is meant to be the one checkAllInputTime sends
     * to the view.
     */
    @Override
    public void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParam, ArrayList<Integer> timeOverWeekArr,
                                 int videoTime, int setTimeBorder) {
        if (videoBlockingParam == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }
        if (timeOverWeekArr == null) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }

        for (int i = 0; i < timeOverWeekArr.size(); i++) {
            // Indices at or past the end of videoBlockingParam are skipped. So are null days, and
            // days whose slot list has no entry at setTimeBorder.
            if (videoBlockingParam.size() > timeOverWeekArr.get(i)) {
                VideoBlockingParam param = videoBlockingParam.get(timeOverWeekArr.get(i));
                if (param == null) continue;
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = param.getDcmVideoBlockingTimeInfos();
                if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() <= setTimeBorder) {
                    continue;
                }
                VideoBlockingTimeInfo current = dcmVideoBlockingTimeInfos.get(setTimeBorder);
                if (current == null) continue;

                // 以修改前的当前时间段为准进行比较
                int currentStart = current.getStartTm();
                // The enable flag of the slot at setTimeBorder is not consulted; its captured
                // bounds are used to trim the others either way.
                int currentEnd = current.getEndTm();

                // Once the first branch disables current, the loop stops, so later periods are not
                // trimmed against a range that is gone.
                for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
                    // Unlike checkTime, this loop visits every entry, not just the first four, and
                    // a slot is skipped only when getEnable() is exactly 0.
                    VideoBlockingTimeInfo next = dcmVideoBlockingTimeInfos.get(j);
                    // 跳过当前时间段本身以及未启用的时间段
                    if (j == setTimeBorder || next == null || next.getEnable() == 0)
                        continue;
                    int nextStart = next.getStartTm();
                    int nextEnd = next.getEndTm();

                    // 当前时间段被下一个时间段完全包含，当前时间段设置为不启用
                    if (currentStart >= nextStart && currentStart <= nextEnd &&
                            currentEnd >= nextStart && currentEnd <= nextEnd) {
                        // Current fits inside next with inclusive bounds, for example current
                        // 600..900 inside next 300..1200. Current is zeroed and disabled, and the
                        // rest of the day is left as it is. Equal ranges also land here, so
                        // between two identical slots the one at setTimeBorder is the one removed.
                        current.setEnable(0);
                        current.setStartTm(0);
                        current.setEndTm(0);
                        break;
                        // 当前时间段包含整个下一个时间段，下一个时间段设置为不启用
                    } else if (currentStart <= nextStart && currentEnd >= nextEnd) {
                        // Next lies inside current, for example next 700..800 within current
                        // 600..1200. Next is zeroed and disabled, and the scan goes on to the
                        // remaining slots.
                        next.setEnable(0);
                        next.setStartTm(0);
                        next.setEndTm(0);
                    } else {
                        // 部分重叠时，调整下一个时间段的边界

                        // 当前开始时间段，需要前移在当前时间段区间内的下一时间段结束时间
                        if ((currentStart >= nextStart && currentStart <= nextEnd)) {
                            // Only one of this adjustment and the next can apply, because current
                            // having both bounds inside next is handled by the first branch. The
                            // end of next is pulled to 60 below current's start, which leaves a
                            // gap that the strict test in checkTime accepts. For example, current
                            // 600..1200 and next 300..900 leave next as 300..540.
                            next.setEndTm(currentStart - 60);
                        }
                        // 当前结束时间段，需要后移在当前时间段区间内的下一时间段开始时间
                        if ((currentEnd >= nextStart && currentEnd <= nextEnd)) {
                            // Pushes the start of next to 60 past current's end. For example,
                            // current 600..1200 and next 900..1800 leave next as 1260..1800.
                            // Touching bounds move too, so next 1200..1800 also becomes
                            // 1260..1800.
                            next.setStartTm(currentEnd + 60);
                        }
                        // 调整后不再有有效区间时，下一个时间段设置为不启用
                        if ((next.getStartTm() != nextStart || next.getEndTm() != nextEnd)
                                && next.getEndTm() <= next.getStartTm()) {
                            // Runs only when a trim happened and left no positive length. For
                            // example, current 330..1200 and next 300..900 trim next's end to 270,
                            // which is not above 300, so next is disabled and zeroed. Slots that
                            // do not overlap current at all reach this else branch and are left
                            // unchanged.
                            next.setEnable(0);
                            next.setStartTm(0);
                            next.setEndTm(0);
                        }
                    }
                }
            }
        }
    }
}
