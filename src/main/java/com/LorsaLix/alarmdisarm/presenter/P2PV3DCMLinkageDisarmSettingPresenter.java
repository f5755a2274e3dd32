/*
 * Checks a per-day schedule of four time slots and repairs overlaps in it, for a settings view
 * that shows the results. checkAllInputTime walks the selected days and calls checkTime for each
 * day. checkTime uses getMinStartTime and getMaxEndTime to compare every enabled slot with the
 * other enabled slots of that day. The outcome goes back through mView.checkAllTimeResult as a
 * status code plus a list of day indices. deleteRepeatTime then takes such a list of days and
 * changes the slot objects in place, disabling or trimming the slots that collide. onDetach clears
 * the view and context, after which checkAllInputTime returns without calling back.
 */
package com.LorsaLix.alarmdisarm.presenter;

import android.content.Context;

import com.LorsaLix.alarmdisarm.contract.P2PV3DCMLinkageDisarmSettingContract;
import com.LorsaLix.videoblock.contract.P2PV3DCMVideoSettingContract;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.commonlibrary.common.bean.WeekSelectEntity;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter interface of the video-setting contract but holds a view from the
 * linkage-disarm contract, so results reach that view's checkAllTimeResult.
 */
public class P2PV3DCMLinkageDisarmSettingPresenter implements P2PV3DCMVideoSettingContract.DCMVideoTimeSettingPresenter {

    /**
     * Only read as a null guard in checkAllInputTime; it is never passed on, and onDetach sets it
     * to null.
     */
    private Context mContext;
    /**
     * Receiver of every check result; while it is null, checkAllInputTime logs and exits without
     * reporting anything.
     */
    private P2PV3DCMLinkageDisarmSettingContract.DCMVideoTimeSettingView mView;

    /**
     * Only checkTime returns -1, for a day whose slot list is null, shorter than four, or has a
     * null entry. checkAllInputTime neither records nor forwards this value, so such a day counts
     * as passing.
     */
    private static final int TIME_DETECTION_FAILED = -1; // 此次检测结果不通过
    private static final int TIME_DETECTION_PASSED = 0;  // 此次检测结果通过，即不存在时间上的问题
    private static final int SATRT_MUST_LESS_THEN_END = 1;  // 开始时间必须小于结束时间
    private static final int TIME_CAN_NOT_OVERLAP = 2;  // 时间不能有重叠

    /**
     * Stores both references as given with no checks, so a null view makes isViewAttach false from
     * the start.
     */
    public P2PV3DCMLinkageDisarmSettingPresenter(Context context, P2PV3DCMLinkageDisarmSettingContract.DCMVideoTimeSettingView view) {
        mContext = context;
        mView = view;
    }

    /**
     * After this call checkAllInputTime stops at its guards. deleteRepeatTime keeps working
     * because it uses neither field.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Tells callers whether results can still be delivered, that is, whether onDetach has not yet
     * run.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * 输入检测：
     * 对每个选中的天，起始时间必须小于结束时间，且各时段不能交叉，否则不给过，并返回至相对应的天数
     */
    @Override
    public void checkAllInputTime(ArrayList<VideoBlockingParam> videoBlockingParam, ArrayList<WeekSelectEntity> weekList, int channelNumber) {
        // Each guard logs and returns without calling the view, so on null input the view gets no
        // result at all, not even a failure code.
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
        //根据天数，和该天数内的时间信息来进行判断
        //如果有选中的天数则存放该天数的数组插标
        ArrayList<Integer> timeOverWeekArr = new ArrayList<>();
        // Days are matched to videoBlockingParam by index. Null days and days past the end of
        // videoBlockingParam are skipped, as are unselected days.
        for (int i = 0; i < weekList.size(); i++) {
            WeekSelectEntity weekSelectEntity = weekList.get(i);
            if (weekSelectEntity == null) {
                continue;
            }
            if (videoBlockingParam.size() <= i) {
                continue;
            }
            //如果此天被选中，则取出对应天数的时间信息进行检测判断
            if (weekSelectEntity.isSelected()) {
                ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = videoBlockingParam.get(i).getDcmVideoBlockingTimeInfos();
                //如果此天没有问题，则检测下一天
                int time = checkTime(dcmVideoBlockingTimeInfos);
                // A start-not-before-end error stops the scan at once. The list sent then holds
                // any overlap days found earlier plus this day. Example: day 1 overlaps and day 3
                // has an enabled slot 300..300, so the view gets code 1 with [1, 3], and days
                // after 3 are not checked.
                if (time == SATRT_MUST_LESS_THEN_END) {
                    timeOverWeekArr.add(i);
                    mView.checkAllTimeResult(time, timeOverWeekArr);
                    return;
                } else if (time == TIME_CAN_NOT_OVERLAP) {
                    timeOverWeekArr.add(i);
                }
            }
        }
        //有存在天数时表明时间存在错误，
        if (timeOverWeekArr.size() > 0) {
            mView.checkAllTimeResult(TIME_CAN_NOT_OVERLAP, timeOverWeekArr);
        } else { //全都没有问题，表示时间检测全部通过
            mView.checkAllTimeResult(TIME_DETECTION_PASSED, timeOverWeekArr);
        }
    }

    /**
     * Returns one status for a day. It needs at least four entries, and the range check reads only
     * entries 0 to 3. The start-before-end rule is checked on all four slots before any overlap
     * test, so a day with both problems reports code 1.
     */
    private int checkTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos) {
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return TIME_DETECTION_FAILED;
        }
        //首先取得各个时间检测的模型数据
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return TIME_DETECTION_FAILED;
        }
        int startTimeOne = dcmVideoBlockingTimeOne.getStartTm();
        int endTimeOne = dcmVideoBlockingTimeOne.getEndTm();
        int startTimeTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int endTimeTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int startTimeThree = dcmVideoBlockingTimeThree.getStartTm();
        int endTimeThree = dcmVideoBlockingTimeThree.getEndTm();
        int startTimeFour = dcmVideoBlockingTimeFour.getStartTm();
        int endTimeFour = dcmVideoBlockingTimeFour.getEndTm();
        //1、首先判断起始时间是否小于结束时间
        if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
            return TIME_DETECTION_PASSED;
        } else if (startTimeOne >= endTimeOne && dcmVideoBlockingTimeOne.getEnable() == 1 ||
                startTimeTwo >= endTimeTwo && dcmVideoBlockingTimeTwo.getEnable() == 1 ||
                startTimeThree >= endTimeThree && dcmVideoBlockingTimeThree.getEnable() == 1 ||
                startTimeFour >= endTimeFour && dcmVideoBlockingTimeFour.getEnable() == 1) {
            return SATRT_MUST_LESS_THEN_END;
        }
        //2、判断时间是否有交叉
        //下面几个参数记录各时段是否与其它时段有交叉
        boolean isCrossOne = false;
        boolean isCrossTwo = false;
        boolean isCrossThree = false;
        boolean isCrossFour = false;
        // Iterates the whole list, but only indices 0 to 3 reach a case, and slots whose enable is
        // not 1 are skipped before the switch.
        for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
            VideoBlockingTimeInfo dcmVideoBlockingTime = dcmVideoBlockingTimeInfos.get(j);
            if (dcmVideoBlockingTime == null) {
                continue;
            }
            int enable = dcmVideoBlockingTime.getEnable();
            if (enable != 1) {
                continue;// 只有在时段设置有效的情况下才进行时段交叉检测
            }
            // Each case runs only when the other three slots are not all disabled, so a lone
            // enabled slot never counts as crossing.
            switch (j) {
                case 0: {
                    // 如果时段一开启，则将时段二、三、四中有效的开始时间和结束时间取出来判断有无时间交叉
                    if (dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    //以下的判断，先取出其它有效时段的开始和结束时间
                    List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 0);
                    List<Integer> lastEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 0);
                    //0号时间错误的，则跳过
                    if (minStartTime == null || lastEndTime == null) {
                        break;
                    }
                    // 1、时间一的检测：只要不是完全在某个其它时段之前或之后，即为交叉
                    switch (minStartTime.size()) {
                        case 3:
                            //其它三个时段都打开的情况
                            if (!(startTimeOne < minStartTime.get(0) && endTimeOne < minStartTime.get(0) || startTimeOne > lastEndTime.get(0) && endTimeOne > lastEndTime.get(0)) ||
                                    !(startTimeOne < minStartTime.get(1) && endTimeOne < minStartTime.get(1) || startTimeOne > lastEndTime.get(1) && endTimeOne > lastEndTime.get(1)) ||
                                    !(startTimeOne < minStartTime.get(2) && endTimeOne < minStartTime.get(2) || startTimeOne > lastEndTime.get(2) && endTimeOne > lastEndTime.get(2))) {
                                isCrossOne = true;
                            }
                            break;
                        case 2:
                            //其它时段中有两个打开的情况
                            if (!(startTimeOne < minStartTime.get(0) && endTimeOne < minStartTime.get(0) || startTimeOne > lastEndTime.get(0) && endTimeOne > lastEndTime.get(0)) ||
                                    !(startTimeOne < minStartTime.get(1) && endTimeOne < minStartTime.get(1) || startTimeOne > lastEndTime.get(1) && endTimeOne > lastEndTime.get(1))) {
                                isCrossOne = true;
                            }
                            break;
                        case 1:
                            //其它时段中只有一个打开的情况
                            if (!(startTimeOne < minStartTime.get(0) && endTimeOne < minStartTime.get(0) || startTimeOne > lastEndTime.get(0) && endTimeOne > lastEndTime.get(0))) {
                                isCrossOne = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Same test for slot two against the enabled slots among one, three and four. Its
                // first comparison uses <=, which gives the same outcome here because its start is
                // already known to be below its end.
                case 1: {
                    // 如果时段二开启，则将时段一、三、四中有效的开始时间和结束时间取出来判断有无时间交叉
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    //以下的判断，先取出其它有效时段的开始和结束时间
                    List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 1);
                    List<Integer> lastEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 1);
                    //1号时间错误的，则跳过
                    if (minStartTime == null || lastEndTime == null) {
                        break;
                    }
                    // 2、时间二的检测
                    switch (minStartTime.size()) {
                        case 3:
                            //其它三个时段都打开的情况
                            if (!(startTimeTwo <= minStartTime.get(0) && endTimeTwo < minStartTime.get(0) || startTimeTwo > lastEndTime.get(0) && endTimeTwo > lastEndTime.get(0)) ||
                                    !(startTimeTwo < minStartTime.get(1) && endTimeTwo < minStartTime.get(1) || startTimeTwo > lastEndTime.get(1) && endTimeTwo > lastEndTime.get(1)) ||
                                    !(startTimeTwo < minStartTime.get(2) && endTimeTwo < minStartTime.get(2) || startTimeTwo > lastEndTime.get(2) && endTimeTwo > lastEndTime.get(2))) {
                                isCrossTwo = true;
                            }
                            break;
                        case 2:
                            //其它时段中有两个打开的情况
                            if (!(startTimeTwo <= minStartTime.get(0) && endTimeTwo < minStartTime.get(0) || startTimeTwo > lastEndTime.get(0) && endTimeTwo > lastEndTime.get(0)) ||
                                    !(startTimeTwo < minStartTime.get(1) && endTimeTwo < minStartTime.get(1) || startTimeTwo > lastEndTime.get(1) && endTimeTwo > lastEndTime.get(1))) {
                                isCrossTwo = true;
                            }
                            break;
                        case 1:
                            //其它时段中只有一个打开的情况
                            if (!(startTimeTwo <= minStartTime.get(0) && endTimeTwo < minStartTime.get(0) || startTimeTwo > lastEndTime.get(0) && endTimeTwo > lastEndTime.get(0))) {
                                isCrossTwo = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Same test for slot three against the enabled slots among one, two and four.
                case 2: {
                    // 如果时段三开启，则将时段一、二、四中有效的开始时间和结束时间取出来判断有无时间交叉
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeFour.getEnable() != 1) {
                        break;
                    }
                    //以下的判断，先取出其它有效时段的开始和结束时间
                    List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 2);
                    List<Integer> lastEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 2);
                    //2号时间错误的，则跳过
                    if (minStartTime == null || lastEndTime == null) {
                        break;
                    }
                    // 3、时间三的检测
                    switch (minStartTime.size()) {
                        case 3:
                            //其它三个时段都打开的情况
                            if (!(startTimeThree < minStartTime.get(0) && endTimeThree < minStartTime.get(0) || startTimeThree > lastEndTime.get(0) && endTimeThree > lastEndTime.get(0)) ||
                                    !(startTimeThree < minStartTime.get(1) && endTimeThree < minStartTime.get(1) || startTimeThree > lastEndTime.get(1) && endTimeThree > lastEndTime.get(1)) ||
                                    !(startTimeThree < minStartTime.get(2) && endTimeThree < minStartTime.get(2) || startTimeThree > lastEndTime.get(2) && endTimeThree > lastEndTime.get(2))) {
                                isCrossThree = true;
                            }
                            break;
                        case 2:
                            //其它时段中有两个打开的情况
                            if (!(startTimeThree < minStartTime.get(0) && endTimeThree < minStartTime.get(0) || startTimeThree > lastEndTime.get(0) && endTimeThree > lastEndTime.get(0)) ||
                                    !(startTimeThree < minStartTime.get(1) && endTimeThree < minStartTime.get(1) || startTimeThree > lastEndTime.get(1) && endTimeThree > lastEndTime.get(1))) {
                                isCrossThree = true;
                            }
                            break;
                        case 1:
                            //其它时段中只有一个打开的情况
                            if (!(startTimeThree < minStartTime.get(0) && endTimeThree < minStartTime.get(0) || startTimeThree > lastEndTime.get(0) && endTimeThree > lastEndTime.get(0))) {
                                isCrossThree = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Same test for slot four against the enabled slots among one, two and three.
                case 3: {
                    // 如果时段四开启，则将时段一、二、三中有效的开始时间和结束时间取出来判断有无时间交叉
                    if (dcmVideoBlockingTimeOne.getEnable() != 1 && dcmVideoBlockingTimeTwo.getEnable() != 1 && dcmVideoBlockingTimeThree.getEnable() != 1) {
                        break;
                    }
                    //以下的判断，先取出其它有效时段的开始和结束时间
                    List<Integer> minStartTime = getMinStartTime(dcmVideoBlockingTimeInfos, 3);
                    List<Integer> lastEndTime = getMaxEndTime(dcmVideoBlockingTimeInfos, 3);
                    //3号时间错误的，则跳过
                    if (minStartTime == null || lastEndTime == null) {
                        break;
                    }
                    // 4、时间四的检测
                    switch (minStartTime.size()) {
                        case 3:
                            //其它三个时段都打开的情况
                            if (!(startTimeFour < minStartTime.get(0) && endTimeFour < minStartTime.get(0) || startTimeFour > lastEndTime.get(0) && endTimeFour > lastEndTime.get(0)) ||
                                    !(startTimeFour < minStartTime.get(1) && endTimeFour < minStartTime.get(1) || startTimeFour > lastEndTime.get(1) && endTimeFour > lastEndTime.get(1)) ||
                                    !(startTimeFour < minStartTime.get(2) && endTimeFour < minStartTime.get(2) || startTimeFour > lastEndTime.get(2) && endTimeFour > lastEndTime.get(2))) {
                                isCrossFour = true;
                            }
                            break;
                        case 2:
                            //其它时段中有两个打开的情况
                            if (!(startTimeFour < minStartTime.get(0) && endTimeFour < minStartTime.get(0) || startTimeFour > lastEndTime.get(0) && endTimeFour > lastEndTime.get(0)) ||
                                    !(startTimeFour < minStartTime.get(1) && endTimeFour < minStartTime.get(1) || startTimeFour > lastEndTime.get(1) && endTimeFour > lastEndTime.get(1))) {
                                isCrossFour = true;
                            }
                            break;
                        case 1:
                            //其它时段中只有一个打开的情况
                            if (!(startTimeFour < minStartTime.get(0) && endTimeFour < minStartTime.get(0) || startTimeFour > lastEndTime.get(0) && endTimeFour > lastEndTime.get(0))) {
                                isCrossFour = true;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Entries past index 3 are ignored by the overlap check.
                default:
                    break;
            }
            //任一时段存在交叉
            boolean isRedEditTextStatus = isCrossOne || isCrossTwo || isCrossThree || isCrossFour;
            //出现交叉时返回时间不能重叠
            if (isRedEditTextStatus) {
                return TIME_CAN_NOT_OVERLAP;
            }
        }
        // Reached only when every enabled slot among the first four is clear of all the others.
        return TIME_DETECTION_PASSED;
    }

    /**
     * 根据数据表取出除timeNum所指时段外，其它有效时段的结束时间
     *
     * @param dcmVideoBlockingTimeInfos 当天的各时段信息
     * @param timeNum 当前检测的时段序号
     * @return 其它有效时段的结束时间列表
     */
    private List<Integer> getMaxEndTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int timeNum) {
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }
        //首先取得各个时间检测的模型数据
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }
        int endTimeOne = dcmVideoBlockingTimeOne.getEndTm();
        int endTimeTwo = dcmVideoBlockingTimeTwo.getEndTm();
        int endTimeThree = dcmVideoBlockingTimeThree.getEndTm();
        int endTimeFour = dcmVideoBlockingTimeFour.getEndTm();

        // Only enable equal to 1 counts here, matching the enable test used in checkTime.
        List<Integer> endTimes = new ArrayList<>();
        switch (timeNum) {
            case 0: {
                // 检测时段一时，取出时段二、三、四中有效的结束时间
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimes.add(endTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimes.add(endTimeFour);
                }
                break;
            }
            case 1: {
                // 检测时段二时，取出时段一、三、四中有效的结束时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimes.add(endTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimes.add(endTimeFour);
                }
                break;
            }
            case 2: {
                // 检测时段三时，取出时段一、二、四中有效的结束时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    endTimes.add(endTimeFour);
                }
                break;
            }
            case 3: {
                // 检测时段四时，取出时段一、二、三中有效的结束时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    endTimes.add(endTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    endTimes.add(endTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    endTimes.add(endTimeThree);
                }
                break;
            }
            // An unknown timeNum leaves the list empty, and checkTime then skips the comparison.
            default:
                break;
        }
        return endTimes;
    }

    /**
     * 根据数据表取出除timeNum所指时段外，其它有效时段的开始时间
     *
     * @param dcmVideoBlockingTimeInfos 当天的各时段信息
     * @param timeNum 当前检测的时段序号
     * @return 其它有效时段的开始时间列表
     */
    private List<Integer> getMinStartTime(ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos, int timeNum) {
        if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4) {
            BCLLog.e("dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() < 4");
            return new ArrayList<>();
        }
        //首先取得各个时间检测的模型数据
        VideoBlockingTimeInfo dcmVideoBlockingTimeOne = dcmVideoBlockingTimeInfos.get(0);
        VideoBlockingTimeInfo dcmVideoBlockingTimeTwo = dcmVideoBlockingTimeInfos.get(1);
        VideoBlockingTimeInfo dcmVideoBlockingTimeThree = dcmVideoBlockingTimeInfos.get(2);
        VideoBlockingTimeInfo dcmVideoBlockingTimeFour = dcmVideoBlockingTimeInfos.get(3);
        if (dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null) {
            BCLLog.e("dcmVideoBlockingTimeOne == null || dcmVideoBlockingTimeTwo == null || dcmVideoBlockingTimeThree == null || dcmVideoBlockingTimeFour == null");
            return new ArrayList<>();
        }
        int startTimeOne = dcmVideoBlockingTimeOne.getStartTm();
        int startTimeTwo = dcmVideoBlockingTimeTwo.getStartTm();
        int startTimeThree = dcmVideoBlockingTimeThree.getStartTm();
        int startTimeFour = dcmVideoBlockingTimeFour.getStartTm();

        // Filled in ascending slot index order. Changing this order would break the pairing by
        // position with the end-time list.
        List<Integer> startTimes = new ArrayList<>();
        switch (timeNum) {
            case 0: {
                // 检测时段一时，取出时段二、三、四中有效的开始时间
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimes.add(startTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimes.add(startTimeFour);
                }
                break;
            }
            case 1: {
                // 检测时段二时，取出时段一、三、四中有效的开始时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimes.add(startTimeThree);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimes.add(startTimeFour);
                }
                break;
            }
            case 2: {
                // 检测时段三时，取出时段一、二、四中有效的开始时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeFour.getEnable() == 1) {
                    startTimes.add(startTimeFour);
                }
                break;
            }
            case 3: {
                // 检测时段四时，取出时段一、二、三中有效的开始时间
                if (dcmVideoBlockingTimeOne.getEnable() == 1) {
                    startTimes.add(startTimeOne);
                }
                if (dcmVideoBlockingTimeTwo.getEnable() == 1) {
                    startTimes.add(startTimeTwo);
                }
                if (dcmVideoBlockingTimeThree.getEnable() == 1) {
                    startTimes.add(startTimeThree);
                }
                break;
            }
            default:
                break;
        }
        return startTimes;
    }

    /**
     * 删除重复时间
     *
     * @param videoBlockingParam 每天的时段配置
     * @param timeOverWeekArr 存在时间交叉的天数
     * @param alreadyHasTimeFlag 未使用
     * @param currentTimeNo 当前新设置的时段序号
     */
    @Override
    public void deleteRepeatTime(ArrayList<VideoBlockingParam> videoBlockingParam, ArrayList<Integer> timeOverWeekArr, int alreadyHasTimeFlag, int currentTimeNo) {
        if (videoBlockingParam == null) {
            BCLLog.e("videoBlockingParam == null");
            return;
        }
        if (timeOverWeekArr == null) {
            BCLLog.e("timeOverWeekArr == null");
            return;
        }
        //根据天数，和该天数内的时间信息来进行判断
        for (int i = 0; i < timeOverWeekArr.size(); i++) {
            // Each entry is a day index into videoBlockingParam. Out-of-range and null days are
            // skipped without error.
            if (videoBlockingParam.size() <= timeOverWeekArr.get(i)) {
                continue;
            }
            VideoBlockingParam videoBlockingParamT = videoBlockingParam.get(timeOverWeekArr.get(i));
            if (videoBlockingParamT == null) {
                continue;
            }
            ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfos = videoBlockingParamT.getDcmVideoBlockingTimeInfos();
            // currentTimeNo must be a valid slot index for the day; otherwise that day is left
            // unchanged.
            if (dcmVideoBlockingTimeInfos == null || dcmVideoBlockingTimeInfos.size() <= currentTimeNo) {
                continue;
            }
            VideoBlockingTimeInfo videoBlockingTimeInfo = dcmVideoBlockingTimeInfos.get(currentTimeNo);
            if (videoBlockingTimeInfo == null) {
                continue;
            }
            // Read once before the loop, so every comparison below uses these values even if the
            // new slot is cleared along the way.
            int startTimeChecked = videoBlockingTimeInfo.getStartTm();
            int endTimeChecked = videoBlockingTimeInfo.getEndTm();
            //以下检测是否与已添加时间重复，如果重复则关闭时间段配置
            for (int j = 0; j < dcmVideoBlockingTimeInfos.size(); j++) {
                VideoBlockingTimeInfo videoBlockingTimeInfoT = dcmVideoBlockingTimeInfos.get(j);
                // Here only enable equal to 0 is skipped, so any other nonzero value counts as
                // active. checkTime, by contrast, requires exactly 1.
                if (j == currentTimeNo || videoBlockingTimeInfoT == null || videoBlockingTimeInfoT.getEnable() == 0) {  //如果时间未打开，或为本身，则不用检测
                    continue;
                }
                //现在新增加的时间是否与已添加时间有交叉情况，有交叉时，需要删除重复时间
                if (startTimeChecked >= videoBlockingTimeInfoT.getStartTm() && startTimeChecked <= videoBlockingTimeInfoT.getEndTm() &&
                        endTimeChecked >= videoBlockingTimeInfoT.getStartTm() && endTimeChecked <= videoBlockingTimeInfoT.getEndTm()) {
                    //要添加的时间，完全被包含在现存的某个时间段中，则删除将要添加的时间段
                    videoBlockingTimeInfo.setEnable(0);
                    videoBlockingTimeInfo.setStartTm(0);
                    videoBlockingTimeInfo.setEndTm(0);
                } else if (startTimeChecked <= videoBlockingTimeInfoT.getStartTm() && endTimeChecked >= videoBlockingTimeInfoT.getEndTm()) {
                    //现存的已打开的时间段，完全被要添加的时间段包含，则删除现存的时间段
                    videoBlockingTimeInfoT.setEnable(0);
                    videoBlockingTimeInfoT.setStartTm(0);
                    videoBlockingTimeInfoT.setEndTm(0);
                } else {
                    //要添加的时间，有部分重合的时间段则缩减现存时间段的结束或开始时间，不删除
                    if (startTimeChecked >= videoBlockingTimeInfoT.getStartTm() && startTimeChecked <= videoBlockingTimeInfoT.getEndTm()) {
                        videoBlockingTimeInfoT.setEndTm(startTimeChecked - 60);
                    }
                    // Example: existing 3600..7200 with new 1800..4000 has its start moved to
                    // 4060, leaving a gap of 60 after the new end.
                    if (endTimeChecked >= videoBlockingTimeInfoT.getStartTm() && endTimeChecked <= videoBlockingTimeInfoT.getEndTm()) {
                        videoBlockingTimeInfoT.setStartTm(endTimeChecked + 60);
                    }
                }
            }
        }
    }
}
