/*
 * Offers a two-step hour-and-minute picker plus helpers for "HH:mm~HH:mm" time ranges. A lazily
 * created shared instance opens one selector for the start, stores the pick in a field, then opens
 * a second selector for the end and hands both strings to an OnGetTimeCallBack. The range helpers
 * split and join the "~" form, test that an end lies after a start, and search AuMAuthTime lists
 * for overlapping ranges. Wherever an end of "00:00" is compared, it is read as midnight of the
 * following day, so a range can run to the end of the day.
 */
package com.braleria.common;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.commonlibrary.common.utils.CLTimeSelectorByFileManager;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc: 时间段选择控件
 */
public class TimeSelectPicker {
    /**
     * Hold the picks between the two selector steps; because the instance is shared, they persist
     * across calls until the next selection overwrites them.
     */
    private String selectStartTime = "";
    private String selectEndTime = "";
    /**
     * Returned by both range parsers when a string does not split into exactly two parts.
     */
    private String defaultTime = "00:00";
    private static TimeSelectPicker timeSelectPicker;

    /**
     * Double-checked locking creates the one shared instance on first call; later calls return the
     * same object, with its stored picks.
     */
    public static TimeSelectPicker getInstance() {
        if (timeSelectPicker == null) {
            synchronized (TimeSelectPicker.class) {
                if (timeSelectPicker == null) {
                    timeSelectPicker = new TimeSelectPicker();
                }
            }
        }
        return timeSelectPicker;
    }

    private TimeSelectPicker() {
    }

    /**
     * 显示时间选择器
     *
     * @param context
     * @param onGetTimeCallBack 选择成功回调
     */
    public void showSelectTimePicker(Context context, OnGetTimeCallBack onGetTimeCallBack) {
        showSelectTimePicker(context, "", "", onGetTimeCallBack);
    }

    /**
     * 显示时间选择器
     *
     * @param context
     * @param startTime         开始时间
     * @param endTime           结束时间
     * @param onGetTimeCallBack 选择成功回调
     */
    public void showSelectTimePicker(Context context, String startTime, String endTime, OnGetTimeCallBack onGetTimeCallBack) {
        showSelectStartTime(context, true, startTime, endTime, onGetTimeCallBack);
    }


    /**
     * Each step builds a fresh selector in hour-minute mode, bounded from 1900-01-01 00:00 to the
     * current moment formatted as yyyy-MM-dd HH:mm; startTime and endTime are only forwarded to
     * the next step.
     */
    private void showSelectStartTime(Context context, boolean isSelectStart, String startTime, String endTime, OnGetTimeCallBack onGetTimeCallBack) {
        CLTimeSelectorByFileManager selectorByFileManager = new CLTimeSelectorByFileManager(context, null, "1900-01-01 00:00",
                CommonUtil.format(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        if (isSelectStart) {
            selectorByFileManager.setTitleName(BCLStringUtils.getString(R.string.sm_share_please_select_start_time));
        } else {
            selectorByFileManager.setTitleName(BCLStringUtils.getString(R.string.sm_share_please_select_end_time));
        }
        selectorByFileManager.setMode(CLTimeSelectorByFileManager.MODE.HM);
        selectorByFileManager.setTimeSelectDelegate(new CLTimeSelectorByFileManager.TimeSelectDelegate() {
            @Override
            public void onClickSelectDate(String selectTime) {
                // The first pick stores the start and reopens this method for the end; the second
                // stores the end and fires the callback, so the callback runs only after both
                // picks, with no check here that the end comes later.
                if (isSelectStart) {
                    selectStartTime = selectTime;
                    showSelectStartTime(context, false, startTime, endTime, onGetTimeCallBack);
                } else {
                    selectEndTime = selectTime;
                    if (onGetTimeCallBack != null) {
                        onGetTimeCallBack.OnGetTime(selectStartTime, selectEndTime);
                    }
                }
            }

            @Override
            public void onClickSelectSure(int selectType) {
            }
        });
        selectorByFileManager.show();
    }

    /**
     * 判断结束时间是否大于开始时间
     *
     * @param startTime
     * @param endTime
     * @return true结束时间大于开始时间，false结束时间不大于开始时间
     */
    public boolean checkEndMoreThanStart(String startTime, String endTime) {
        // Both values are parsed as HH:mm and an end of "00:00" is moved to the next day, so 22:00
        // to 00:00 returns true, as does 00:00 to 00:00 (a whole day), while equal times otherwise
        // return false. endTime must not be null.
        Calendar cStart = CommonUtil.calendarFromString(startTime, "HH:mm");
        Calendar cEnd;
        if (endTime.equals("00:00")) {
            cEnd = CommonUtil.calendarFromStringNextDay(endTime, "HH:mm", true);
        } else {
            cEnd = CommonUtil.calendarFromString(endTime, "HH:mm");
        }
        if (cStart.getTimeInMillis() < cEnd.getTimeInMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查时间段是否有时间段重叠
     *
     * @param timeList
     * @return
     */
    public String checkAllTimeOverlapping(ArrayList<AuMAuthTime> timeList) {
        // Checks each non-empty entry against every other entry through checkTimeOverlapping,
        // skipping its own index, and returns the first entry's own range string that overlaps
        // anything. A string without exactly one "~" parses as 00:00~00:00, a whole day, and so
        // overlaps every other entry.
        if (timeList == null || timeList.isEmpty()) {
            BCLLog.e("timeList == null || timeList.isEmpty()");
            return "";
        }
        for (int i = 0; i < timeList.size(); i++) {
            AuMAuthTime item = timeList.get(i);
            if (item == null) {
                continue;
            }
            String itemTime = item.getTime();
            if (TextUtils.isEmpty(itemTime)) {
                continue;
            }
            String start = getStartTimeByShow(itemTime);
            String end = getEndTimeByShow(itemTime);
            String overlapping = checkTimeOverlapping(start, end, timeList, i);
            if (!TextUtils.isEmpty(overlapping)) {
                return itemTime;
            }
        }
        return "";
    }

    /**
     * 获取是否存在时间重叠，如果存在则返回存在重叠的时间，否则为空
     *
     * @param startTime
     * @param endTime
     * @param timeList
     * @param ignoreIndex 忽略的位置，-1表示不忽略
     * @return
     */
    public String checkTimeOverlapping(String startTime, String endTime, ArrayList<AuMAuthTime> timeList, int ignoreIndex) {
        // Returns the first entry string whose range overlaps the given one, by three tests: start
        // inside [s, e), end inside (s, e], or the given range covering the entry. Ranges that
        // only touch do not count: 08:00~10:00 against 10:00~12:00 fails all three, while
        // 09:00~11:00 against 08:00~10:00 returns "08:00~10:00" on the first test.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || timeList == null || timeList.isEmpty()) {
            BCLLog.e("TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || timeList == null || timeList.isEmpty()");
            return "";
        }
        long sCurrent = CommonUtil.calendarFromString(startTime, "HH:mm").getTimeInMillis();
        long eCurrent;
        if (endTime.equals("00:00")) {
            eCurrent = CommonUtil.calendarFromStringNextDay(endTime, "HH:mm", true).getTimeInMillis();
        } else {
            eCurrent = CommonUtil.calendarFromString(endTime, "HH:mm").getTimeInMillis();
        }
        for (int i = 0; i < timeList.size(); i++) {
            AuMAuthTime item = timeList.get(i);
            if (item == null) {
                continue;
            }
            // Passing the index of the range being checked stops it matching itself; -1 compares
            // against every entry.
            if (ignoreIndex != -1 && ignoreIndex == i) {//忽略本身
                continue;
            }
            String itemTime = item.getTime();
            if (TextUtils.isEmpty(itemTime)) {
                continue;
            }
            String start = getStartTimeByShow(itemTime);
            String end = getEndTimeByShow(itemTime);
            if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                continue;
            }
            long sT = CommonUtil.calendarFromString(start, "HH:mm").getTimeInMillis();
            long eT;
            if (end.equals("00:00")) {
                eT = CommonUtil.calendarFromStringNextDay(end, "HH:mm", true).getTimeInMillis();
            } else {
                eT = CommonUtil.calendarFromString(end, "HH:mm").getTimeInMillis();
            }
            //判断startTime是否在一个时间段中
            if (sCurrent >= sT && sCurrent < eT) {
                return itemTime;
            }
            //判断endTime是否在一个时间段中
            if (eCurrent > sT && eCurrent <= eT) {
                return itemTime;
            }
            //判断当前时间段是否包含该时间段
            if (sCurrent <= sT && eCurrent >= eT) {
                return itemTime;
            }
        }
        return "";
    }

    /**
     * 根据起始时间获取时间段字符
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public String getShowTimeByStartEndTime(String startTime, String endTime) {
        // Produces the form the two parsers below split, e.g. "08:00" and "10:00" give
        // "08:00~10:00".
        return BCLStringUtils.format("%s%s%s", startTime, "~", endTime);
    }

    /**
     * 根据显示的时间获取起始时间
     *
     * @param showTime
     * @return
     */
    public String getStartTimeByShow(String showTime) {
        // "08:00~10:00" yields "08:00"; input with no "~", more than one, or a trailing one
        // ("08:00~" splits to one part) yields defaultTime.
        String[] dataList = showTime.split("~");
        if (dataList.length == 2) {
            return dataList[0];
        } else {
            return defaultTime;
        }
    }

    /**
     * 根据显示的时间获取截止时间
     *
     * @param showTime
     * @return
     */
    public String getEndTimeByShow(String showTime) {
        String[] dataList = showTime.split("~");
        if (dataList.length == 2) {
            return dataList[1];
        } else {
            return defaultTime;
        }
    }

    /**
     * 组合分享的天
     *
     * @param shareDayList
     * @return
     */
    public String getShareDay(ArrayList<Integer> shareDayList) {
        // Joins the values with commas, e.g. [1, 3, 5] gives "1,3,5"; null or empty input gives an
        // empty string.
        if (shareDayList == null || shareDayList.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < shareDayList.size(); i++) {
            if (i == 0) {
                buffer.append(shareDayList.get(i));
            } else {
                buffer.append(",");
                buffer.append(shareDayList.get(i));
            }
        }
        return buffer.toString();
    }

    /**
     * 组合时间段
     *
     * @param shareTimeList
     * @return
     */
    public String getShareTime(ArrayList<AuMAuthTime> shareTimeList) {
        // Joins each entry's range string with commas, e.g. "08:00~10:00,12:00~14:00"; entries
        // must not be null.
        if (shareTimeList == null || shareTimeList.isEmpty()) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < shareTimeList.size(); i++) {
            if (i == 0) {
                buffer.append(shareTimeList.get(i).getTime());
            } else {
                buffer.append(",");
                buffer.append(shareTimeList.get(i).getTime());
            }
        }
        return buffer.toString();
    }

    /**
     * Reads the hour from an HH:mm string; a parse failure also returns 0, the same as a real hour
     * of 00.
     */
    private int getHourByTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(time);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar.get(Calendar.HOUR_OF_DAY);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Same as getHourByTime but for the minute, again 0 on failure.
     */
    private int getMinuteByTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(time);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar.get(Calendar.MINUTE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Receives the two strings as the selector returned them, start first.
     */
    public interface OnGetTimeCallBack {
        void OnGetTime(String startTime, String endTime);
    }


}
