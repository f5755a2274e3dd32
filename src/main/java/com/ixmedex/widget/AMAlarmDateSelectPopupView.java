/*
 * Popup for choosing an alarm query date and an optional hour:minute time; on confirm it turns
 * them into a start/end time window and sends it to the delegate. initPopupContent binds the views
 * and resets the state, and doAfterShow scrolls the calendar to the preset queryAlarmDate and
 * shows the preset time on each showing, except the one right after the user left to pick a time.
 * The time being edited is held in queryAlarmTimeTemp until confirm copies it into queryAlarmTime.
 * Time selection is enabled by a click on a date, and it is always enabled when 7-day query is not
 * supported.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmedex.R;
import com.pellarel.calendarviewpager.CalendarLisenter;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.calendarviewpager.TDCalendar;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 报警列表的日期选择
 */
public class AMAlarmDateSelectPopupView extends PartShadowPopupView implements View.OnClickListener, CalendarLisenter.OnCalendarSelectListener, CalendarLisenter.OnYearChangeListener, CalendarLisenter.OnMonthChangeListener {

    final String TAG = "AMAlarmDateSelectPopupView";
    /**
     * Set in getImplLayoutId and read in initPopupContent, which relies on the layout id having
     * been requested first.
     */
    private  boolean iranTimeSwitch;
    private TextView alarmDateReset;//日期重置
    private TextView alarmDateConfirm;//日期确定
    private TextView alarmTimeSelect;//时间选择
    private ImageView alarmTimeSelectIv;//时间选择图标
    private ImageView alarmTimeClearIv;//清空时间图标

    private TextView titleCurrentMonth;
    private ImageView leftArrowIv, rightArrowIv;

    private CalendarView mCalendarView;

    /**
     * Expected as year-month-day joined by "-"; confirmDateTime writes it without zero padding.
     */
    private String queryAlarmDate;//年月日
    private String queryAlarmTime;//时:分
    /**
     * Pending time shown in the popup; it only reaches queryAlarmTime when the user confirms.
     */
    private String queryAlarmTimeTemp;
    /**
     * Set to false when the popup closes so the user can pick a time; the next doAfterShow then
     * keeps the current calendar and time, and sets the flag back to true.
     */
    private boolean isNeedAutoPositioning = true;
    /**
     * Whether time selection is enabled; it is passed to the delegate on confirm.
     */
    private boolean isSelectTime = false;

    private AMAlarmDateSelectDelegate delegate;

    public AMAlarmDateSelectPopupView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Defaults to false, and in that state setSelectTimeClickable always enables time selection.
     */
    private boolean is7DayQuerySupported;
    private Context context;

    public void setQueryAlarmDate(String date) {
        queryAlarmDate = date;
    }

    public void setQueryAlarmTime(String time) {
        queryAlarmTime = time;
    }

    //-------------------生命周期相关------------------

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Skips repositioning once, so returning from the time picker does not overwrite the date
        // the user had selected.
        if (!isNeedAutoPositioning) {
            isNeedAutoPositioning = true;
            return;
        }
        if (mCalendarView != null) {
            if (!TextUtils.isEmpty(queryAlarmDate)) {
                String[] dates = queryAlarmDate.split("-");
                String queryYear;
                String queryMonth;
                String queryDay;

                // Fewer than three parts leaves the calendar and time untouched; a part that is
                // not a number makes Integer.parseInt throw, and nothing here catches it.
                if(dates != null&&dates.length>2){
                    queryYear=dates[0];
                    queryMonth=dates[1];
                    queryDay=dates[2];

                    mCalendarView.scrollToCalendar(Integer.parseInt(queryYear), Integer.parseInt(queryMonth), Integer.parseInt(queryDay));
                    // A null or empty preset time becomes "", which shows the not-set text below.
                    queryAlarmTimeTemp = TextUtils.isEmpty(queryAlarmTime) ? "" : queryAlarmTime;
                    updateAlarmTime(queryAlarmTime);
                }

            } else {
                resetDateTime();
            }
        }

    }

    @Override
    protected int getImplLayoutId() {
        iranTimeSwitch = AppUtils.getIranTimeSwitch(this.getContext());
        return (iranTimeSwitch) ? R.layout.am_iran_alarm_date_select_pop_view : R.layout.am_alarm_date_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setAllMode();
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        // Weeks start on Saturday when the Iran time switch is on, and on Sunday otherwise.
        if (iranTimeSwitch) {
            mCalendarView.setWeekStarWithSat();
        } else {
            mCalendarView.setWeekStarWithSun();
        }

        alarmDateReset = (TextView) findViewById(R.id.tv_select_time_reset);
        alarmDateConfirm = (TextView) findViewById(R.id.tv_select_time_confirm);
        alarmTimeSelect = (TextView) findViewById(R.id.tv_select_time);
        alarmTimeSelectIv = (ImageView) findViewById(R.id.iv_select_time);
        alarmTimeClearIv = (ImageView) findViewById(R.id.iv_clear_select_time);
        titleCurrentMonth = (TextView) findViewById(R.id.tv_current_month);

        leftArrowIv = (ImageView) findViewById(R.id.iv_left_arrow);
        rightArrowIv = (ImageView) findViewById(R.id.iv_right_arrow);

        alarmDateReset.setOnClickListener(this);
        alarmDateConfirm.setOnClickListener(this);
        alarmTimeSelect.setOnClickListener(this);
        alarmTimeSelectIv.setOnClickListener(this);
        alarmTimeClearIv.setOnClickListener(this);
        leftArrowIv.setOnClickListener(this);
        rightArrowIv.setOnClickListener(this);

        // Every new popup starts on today's date with no time and with time selection disabled,
        // unless 7-day query is unsupported.
        resetDateTime();
    }

    public void setIs7DayQuerySupported(boolean is7DayQuerySupported) {
        this.is7DayQuerySupported = is7DayQuerySupported;
    }
    /**
     * Enables or disables time picking and switches the calendar highlight colours to match; the
     * colour step is skipped when context is null.
     */
    public void setSelectTimeClickable(boolean isSelect) {
        if (!is7DayQuerySupported) {
            isSelect = true;
        }
        alarmTimeSelect.setClickable(isSelect);
        alarmTimeSelectIv.setClickable(isSelect);
        isSelectTime = isSelect;
        if (null != context){
            alarmTimeSelect.setTextColor(context.getColor(isSelect ? R.color.black : R.color.colorTextHint));
            if (isSelect){
                //修改高亮颜色为主题色
                mCalendarView.setSelectedColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color),context.getColor(R.color.white),context.getColor(R.color.white));
            }else {
                mCalendarView.setSelectedColor(context.getColor(R.color.am_date_select),
                        context.getColor(R.color.optiontext_color),context.getColor(R.color.white));
            }
        }

    }

    public AMAlarmDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    //选择时间点击事件
    @Override
    public void onClick(View view) {
        // Without a delegate every click, including the month arrows, is ignored.
        if (delegate == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_select_time_confirm) {
            // The window is sent to the delegate before the popup closes.
            confirmDateTime();
            dismiss();
        } else if (id == R.id.tv_select_time_reset) {
            resetDateTime();
        } else if (id == R.id.tv_select_time || id == R.id.iv_select_time) {
            // Hands the pending time to the delegate so it can open its own picker;
            // isNeedAutoPositioning keeps the selection for when the popup is shown again.
            isNeedAutoPositioning = false;
            delegate.onClickSelectTime(queryAlarmTimeTemp);
            dismiss();
        } else if (id == R.id.iv_clear_select_time) {
            // updateAlarmTime leaves queryAlarmTimeTemp alone for empty input, so the pending time
            // is cleared separately.
            updateAlarmTime("");
            queryAlarmTimeTemp = "";
        } else if (id == R.id.iv_left_arrow) {
            if (mCalendarView != null) {
                mCalendarView.scrollToPre(true);
            }
        } else if (id == R.id.iv_right_arrow) {
            if (mCalendarView != null) {
                mCalendarView.scrollToNext(true);
            }
        }
    }


    /**
     * Non-empty input becomes the pending time and shows the clear icon; empty or null input shows
     * the not-set text and hides the icon.
     */
    public void updateAlarmTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            queryAlarmTimeTemp = str;
            alarmTimeSelect.setText(str);
            alarmTimeClearIv.setVisibility(VISIBLE);
        } else {
            alarmTimeSelect.setText(BCLStringUtils.getString(R.string.am_device_alarm_time_not_set));
            alarmTimeClearIv.setVisibility(GONE);
        }
    }

    private void confirmDateTime() {
        if (mCalendarView != null) {
            if (mCalendarView.getSelectedCalendar() != null) {
                // Built without padding, so month 3 gives "-3-"; SimpleDateFormat still parses a
                // single digit for MM when reading it back below.
                String queryAlarmDateTemp=mCalendarView.getSelectedCalendar().getYear()+"-"+mCalendarView.getSelectedCalendar().getMonth()+"-"+mCalendarView.getSelectedCalendar().getDay();
                if(!TextUtils.isEmpty(queryAlarmDateTemp)){
                    queryAlarmDate=queryAlarmDateTemp;
                }
            }
        }
        queryAlarmTime = queryAlarmTimeTemp;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            String timeStartStr;
            String timeEndStr;
            // With no time the window is the whole day, 00:00:00 to 23:59:59, with the date kept
            // as stored; with 08:00 it is 07:00:00 to 09:00:59, reformatted with two-digit month
            // and day.
            if (TextUtils.isEmpty(queryAlarmTime)) {//queryAlarmTime = 08:00
                timeStartStr = queryAlarmDate + " 00:00:00";
                timeEndStr = queryAlarmDate + " 23:59:59";
            } else {
                Date date = format.parse(queryAlarmDate + " " + queryAlarmTime);
                // The shift is done on a Calendar, so 00:30 moves back to 23:30 on the previous
                // day.
                timeStartStr = format.format(beforeOneHourToNowDate(date)) + ":00";
                timeEndStr = format.format(afterOneHourToNowDate(date)) + ":59";
            }

            if (delegate != null) {
                delegate.onClickTimeSure(timeStartStr, timeEndStr, queryAlarmDate, queryAlarmTime,isSelectTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定时间的前一个小时的时间
     */
    public static Date beforeOneHourToNowDate(Date date) {
        // Uses the default time zone and locale calendar, so the result is one clock hour earlier
        // in that zone.
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTime(date);
        beforeTime.add(Calendar.HOUR_OF_DAY, -1);// 前一小时
        return beforeTime.getTime();
    }

    /**
     * 获取指定时间的后一个小时的时间
     */
    public static Date afterOneHourToNowDate(Date date) {
        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTime(date);
        beforeTime.add(Calendar.HOUR_OF_DAY, +1);// 后一小时
        return beforeTime.getTime();
    }

    private void resetDateTime() {
        if (mCalendarView != null) {
            mCalendarView.scrollToCurrent(true);
        }
        queryAlarmTimeTemp = "";
        // Called before updateAlarmTime so the time row is greyed and not clickable while it shows
        // the not-set text.
        setSelectTimeClickable(false);
        updateAlarmTime(queryAlarmTimeTemp);
    }

    @Override
    public int getAnimationDuration() {
        // Show and dismiss animations last 180 ms.
        return 180;
    }

    //--------------------日期控件事件回调------------------

    @Override
    public void onCalendarOutOfRange(TDCalendar calendar) {
        //日历外部的范围选择，
        // 例如当我们拿上个月数据去渲染本月时候，上个月的一些日期就在选择范围之外
    }

    @Override
    public void onCalendarSelect(TDCalendar calendar, boolean isClick) {
        // Pads the month title to two digits, for example 3 becomes "03".
        titleCurrentMonth.setText(calendar.getYear() + "-" + ((calendar.getMonth() >= 10) ? calendar.getMonth() : ("0" + calendar.getMonth())));
        // Only a user click enables time picking; a selection made by scrolling does not.
        if (isClick) {
            setSelectTimeClickable(true);
        }
    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onMonthChange(int year, int month, int isClick) {
        // Keeps the title in step when the calendar pages to another month, using the same
        // padding.
        titleCurrentMonth.setText(year + "-" + ((month >= 10) ? month : ("0" + month)));
    }

    /**
     * onClickTimeSure receives the start and end strings built in confirmDateTime;
     * onClickSelectTime receives the pending time, or "" when none is set.
     */
    public interface AMAlarmDateSelectDelegate {
        void onClickTimeSure(String timeStartStr, String timeEndStr, String queryAlarmDate, String queryAlarmTime,boolean isSelectTime);
        void onClickSelectTime(String alarmTime);
    }
}
