/*
 * Collects a start and end time from the user through two chained 24-hour TimePicker dialogs, and
 * checks and formats "HH:mm~HH:mm" ranges. showSelectTimePicker opens the start dialog. Confirming
 * it stores selectStartTime on the shared instance and opens the end dialog. Confirming the end
 * dialog stores selectEndTime and passes both times to the callback. The overlap checks split each
 * AuMAuthTime's "start~end" text, turn both ends into milliseconds and compare them with the other
 * entries.
 */
package com.belrotor.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.blankj.utilcode.util.StringUtils;
import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSelectPicker {
    private static TimeSelectPicker timeSelectPicker;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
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
    /**
     * Written when the start dialog is confirmed and read when the end dialog is confirmed, so it
     * carries the start across the two dialogs.
     */
    private String selectStartTime = "";//用户选择的开始时间(HH:mm)
    private String selectEndTime = "";//用户选择的结束时间(HH:mm)
    /**
     * Returned by getStartTimeByShow and getEndTimeByShow when the text does not split into
     * exactly two parts.
     */
    private String defaultTime = "00:00";

    private TimeSelectPicker(){

    }

    /**
     * 选择时间回回调
     */
    public interface OnGetTimeCallBack{
        /**
         * Called only after both dialogs are confirmed, with zero-padded "HH:mm" times; cancelling
         * either dialog means no call.
         */
        void OnGetTime(String startTime, String endTime);
    }

    /**
     * 显示时间选择框
     */
    public void showSelectTimePicker(Context context, OnGetTimeCallBack onGetTimeCallBack){
        // Empty presets leave both pickers unset by this code.
        showSelectTimePicker(context,"", "", onGetTimeCallBack);
    }
    public void showSelectTimePicker(Context context,String startTime,String endTime, OnGetTimeCallBack onGetTimeCallBack){
        //用户选择的开始时间
        showSelectStartTime(context,true,startTime,endTime,onGetTimeCallBack);
    }

    /**
     * 显示开始时间选择框
     * @param context 当前窗口
     * @param isSelectStart 选择开始时间or结束时间
     */
    private void showSelectStartTime(Context context,boolean isSelectStart,String startTime,String endTime, OnGetTimeCallBack onGetTimeCallBack){
        // Builds the dialog for either end of the range: isSelectStart chooses the preset and
        // title, and the confirm handler calls this method again with false to chain the end
        // dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View timeDialog = (LinearLayout) LayoutInflater.from(context)
                                .inflate(R.layout.dm_dialog_select_time,
                                null);
        final TimePicker timePicker = (TimePicker) timeDialog.findViewById(R.id.time_picker);//获得对话框组件

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);//不可编辑

        //设置对话框组件以填充自定义视图并显示它。
        builder.setView(timeDialog);

        //设置开始、结束时间
        if (isSelectStart) {
            // A preset such as "08:30" sets hour 8 and minute 30; unparsable text makes both
            // helpers return 0, giving 00:00.
            if (!TextUtils.isEmpty(startTime)) {
                timePicker.setHour(getHourByTime(startTime));
                timePicker.setMinute(getMinuteByTime(startTime));
            }
            builder.setTitle(StringUtils.getString(R.string.dm_share_please_select_start_time));
        } else {
            if (!TextUtils.isEmpty(endTime)) {
                timePicker.setHour(getHourByTime(endTime));
                timePicker.setMinute(getMinuteByTime(endTime));
            }
            builder.setTitle(StringUtils.getString(R.string.dm_share_please_select_end_time));
        }

        builder.setPositiveButton(context.getResources().getString(R.string.cl_public_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Single-digit values get a leading zero, so hour 7 and minute 5 become "07:05",
                // the "HH:mm" form the overlap checks parse.
                Integer hour = timePicker.getCurrentHour();
                Integer minute = timePicker.getCurrentMinute();
                String hourStr = timePicker.getCurrentHour().toString();
                String minuteStr = timePicker.getCurrentMinute().toString();
                if (hour < 10) {
                    hourStr = String.format("0%d",hour);
                }
                if (minute < 10) {
                    minuteStr = String.format("0%d",minute);
                }
                // The end dialog is opened with the original presets, so it shows the endTime
                // preset, not the start just chosen.
                if (isSelectStart) {
                    selectStartTime = String.format("%s:%s",hourStr,minuteStr);
                    showSelectStartTime(context,false,startTime,endTime,onGetTimeCallBack);
                }
                else {
                    selectEndTime = String.format("%s:%s",hourStr,minuteStr);
                    if (onGetTimeCallBack != null) {
                        onGetTimeCallBack.OnGetTime(selectStartTime,selectEndTime);
                    }

                }
                dialogInterface.cancel();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cl_public_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Button colours are set in onShow because the dialog's buttons exist only once it is
        // shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener(){
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
            }
        });
        alertDialog.show();
    }

    /**
     * 检查时间是否结束大于开始
     */

    public boolean checkEndMoreThanStart(String startTime ,String endTime) {
        // True when the start is at or before the end, so "09:00" to "09:00" passes. An end of
        // "00:00" goes through calendarFromStringNextDay with true instead of calendarFromString,
        // the same end-time rule the overlap checks use.
        long startTimeMs = CommonUtil.calendarFromString(startTime,"HH:mm").getTimeInMillis();
        long endTimeMs = endTime.equals("00:00")
                ? CommonUtil.calendarFromStringNextDay(endTime,"HH:mm",true).getTimeInMillis()
                : CommonUtil.calendarFromString(endTime,"HH:mm").getTimeInMillis();
        return startTimeMs<=endTimeMs;
    }

    /**
     * 检查预览中时间段存不存重叠
     */
    public String checkAllTimeOverlapping(ArrayList<AuMAuthTime> timeList) {
        // Null or empty input gives "", the same as no overlap.
        if (timeList == null || timeList.isEmpty()) {
            BCLLog.e("timeList == null || timeList.isEmpty()");
            return "";
        }
        // Each entry is checked against all the others by passing its own index as repeatIndex,
        // and the first overlapping entry's own text is returned. For "08:00~10:00" followed by
        // "09:00~11:00", the first is checked first, so "08:00~10:00" is returned.
        for (int i = 0;i < timeList.size();i++){
            AuMAuthTime item = timeList.get(i);
            if (item == null) {
                continue;
            }
            String startEndTime = item.getTime();
            if (TextUtils.isEmpty(startEndTime)) {
                continue;
            }
            String startTime = getStartTimeByShow(startEndTime);
            String endTime = getEndTimeByShow(startEndTime);
            String retTime = checkTimeOverlapping(startTime,endTime,timeList,i);
            if (!TextUtils.isEmpty(retTime)) {
                return startEndTime;
            }
        }
        return "";
    }

    /**
     * 检查时间段存不存重叠
     * @param startTime 开始时间(HH:mm)
     * @param endTime 结束时间(HH:mm)
     * @param timeList 已经选择的时间段
     * @param repeatIndex 跳过的序号
     * @return 重叠时返回被重叠的时间段，否则返回空字符串
     */
    public String checkTimeOverlapping(String startTime, String endTime, ArrayList<AuMAuthTime> timeList,int repeatIndex) {
        // Empty times or an empty list count as no overlap.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || timeList == null || timeList.isEmpty()) {
            BCLLog.e("TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || timeList == null || timeList.isEmpty()");
            return "";
        }
        long startTimeMs = CommonUtil.calendarFromString(startTime,"HH:mm").getTimeInMillis();
        long endTimeMs = endTime.equals("00:00")
                ? CommonUtil.calendarFromStringNextDay(endTime,"HH:mm",true).getTimeInMillis()
                : CommonUtil.calendarFromString(endTime,"HH:mm").getTimeInMillis();
        for (int i = 0;i < timeList.size();i++){
            AuMAuthTime item = timeList.get(i);
            if (item == null) {
                continue;
            }
            // A repeatIndex of -1 compares against every entry; any other index skips that entry,
            // so a range taken from the list is not compared with itself.
            if (repeatIndex != -1 && repeatIndex == i) {
                continue;
            }
            String startEndTime = item.getTime();
            if (TextUtils.isEmpty(startEndTime)) {
                continue;
            }
            String itemStartTime = getStartTimeByShow(startEndTime);
            String itemEndTime = getEndTimeByShow(startEndTime);
            // "~10:00" splits into "" and "10:00", and the empty start skips the entry here. Text
            // that does not split into two parts, such as "08:00~", yields "00:00" for both ends
            // and is still compared.
            if (TextUtils.isEmpty(itemStartTime) || TextUtils.isEmpty(itemEndTime)) {
                continue;
            }
            long itemStartTimeMs = CommonUtil.calendarFromString(itemStartTime,"HH:mm").getTimeInMillis();
            long itemEndTimeMs = itemEndTime.equals("00:00")
                    ? CommonUtil.calendarFromStringNextDay(itemEndTime,"HH:mm",true).getTimeInMillis()
                    : CommonUtil.calendarFromString(itemEndTime,"HH:mm").getTimeInMillis();
            //检测时间是否重叠
            if (startTimeMs >= itemStartTimeMs && startTimeMs < itemEndTimeMs) {
                // Returns the existing entry's text, not the range being tested.
                return startEndTime ;
            }
            if (endTimeMs > itemStartTimeMs && endTimeMs <= itemEndTimeMs) {
                return startEndTime ;
            }
            //新时间段完全包含已有时间段
            if (startTimeMs <= itemStartTimeMs && endTimeMs >= itemEndTimeMs && itemStartTimeMs < itemEndTimeMs) {
                return startEndTime ;
            }
        }
        return "";
    }

    /**
     * 根据开始、结束时间拼接成展示时间
     */
    public String getShowTimeByStartEndTime(String startTime,String endTime) {
        // "08:00" and "10:00" give "08:00~10:00", the form the two split methods read.
        return String.format("%s%s%s",startTime,"~",endTime);
    }

    /**
     * "08:00~10:00" gives "08:00"; getEndTimeByShow below gives "10:00" by the same split.
     */
    public String getStartTimeByShow(String showTime) {
        String[]times = showTime.split("~");
        if (times.length == 2) {
            return times[0];
        }
        return defaultTime;
    }
    public String getEndTimeByShow(String showTime) {
        String[]times = showTime.split("~");
        if (times.length == 2) {
            return times[1];
        }
        return defaultTime;
    }

    /**
     * 获取共享的天（提交）
     */
    public String getShareDay(ArrayList<Integer>days) {
        // Null or empty gives "". Otherwise the values are joined with commas and no spaces, so
        // [1, 3, 5] becomes "1,3,5".
        if (days == null || days.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < days.size();i++) {
            if (i == 0) {
                sb.append(days.get(i));
            }
            else {
                sb.append(",");
                sb.append(days.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * 获取共享的时间段（提交）
     **/
    public String getShareTime(ArrayList<AuMAuthTime> timeArray) {
        // Produces e.g. "08:00~10:00,12:00~13:00". Unlike the overlap checks, it does not skip
        // null entries.
        if (timeArray == null || timeArray.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0;i < timeArray.size();i++) {
            if (i == 0) {
                sb.append(timeArray.get(i).getTime());
            }
            else {
                sb.append(",");
                sb.append(timeArray.get(i).getTime());
            }
        }
        return sb.toString();
    }

    /**
     * 获取时间的小时
     */
    private int getHourByTime(String time)
    {

        // Parses with "HH:mm" and reads HOUR_OF_DAY back, so "08:30" gives 8. A ParseException is
        // printed and 0 is returned.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        int hour = 0;
        try
        {
            Date date = format.parse(time);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * 获取时间的分
     */
    private int getMinuteByTime(String time)
    {

        // Same parse, reading MINUTE, so "08:30" gives 30 and unparsable text gives 0.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");

        int minute = 0;
        try
        {
            Date date = format.parse(time);
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                minute = calendar.get(Calendar.MINUTE);
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return minute;
    }
}
