/*
 * Shows a month calendar and a time label in a popup that slides in from the right, and hands the
 * chosen date and time back through AMAlarmDateSelectDelegate. Callers set queryDate and
 * recordData, and initPopupContent and doAfterShow move the calendar to queryDate and mark the
 * record days on the shown month. queryTimeTemp holds the time that is shown and later sent back.
 * The time label only forwards clicks to the delegate, which is expected to return a time through
 * updateTime. Confirm builds a "year-month-day" string from the selected day and passes it with
 * queryTimeTemp to onClickTimeSure.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellarel.R;
import com.pellarel.calendarviewpager.CalendarLisenter;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.calendarviewpager.TDCalendar;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HorTimeLineDateSelectPopupView extends BasePopupView implements View.OnClickListener, CalendarLisenter.OnCalendarSelectListener,
        CalendarLisenter.OnYearChangeListener, CalendarLisenter.OnMonthChangeListener {

    private String queryDate, queryTime, queryTimeTemp;
    private AMAlarmDateSelectDelegate delegate;
    private boolean iranTimeSwitch;

    private TextView timeSelect;
    private TextView titleCurrentMonth;

    protected List<Integer> recordData = new ArrayList<>();
    private CalendarView mCalendarView;

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected int getImplLayoutId() {
        // The flag is stored here because initPopupContent reads it to pick the first weekday, so
        // it has to be set before that method runs.
        iranTimeSwitch = AppUtils.getIranTimeSwitch(getContext());
        if (iranTimeSwitch) {
            return R.layout.cw_hor_iran_date_select_pop_view;

        } else {
            return R.layout.cw_hor_date_select_pop_view;
        }
    }

    public HorTimeLineDateSelectPopupView(Context context) {
        super(context);
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // updateTime("") clears queryTimeTemp, so the old value is saved first. It is only
        // restored when queryDate splits into at least three parts.
        String previousTime = queryTimeTemp;
        updateTime("");
        if (TextUtils.isEmpty(queryDate)) {
            return;
        }
        String[] split = queryDate.split("-");
        if (split.length > 2) {
            int year = Integer.parseInt(split[0]);
            int month = Integer.parseInt(split[1]);
            int day = Integer.parseInt(split[2]);
            mCalendarView.scrollToCalendar(year, month, day);
            updateTime(previousTime);
        }
        setSchemeDay();
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setAllMode();
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        if (iranTimeSwitch) {
            mCalendarView.setWeekStarWithSat();
        } else {
            mCalendarView.setWeekStarWithSun();
        }

        // timeSelect must be found before resetDateTime runs below, because that method calls
        // updateTime, which writes to it.
        TextView tvSelectTimeConfirm = findViewById(R.id.tv_select_time_confirm);
        timeSelect = findViewById(R.id.tv_select_time);
        ImageView ivTimeSelect = findViewById(R.id.iv_select_time);
        titleCurrentMonth = findViewById(R.id.tv_current_month);
        ImageView ivLeftArrow = findViewById(R.id.iv_left_arrow);
        ImageView ivRightArrow = findViewById(R.id.iv_right_arrow);
        ImageView ivTimeClose = findViewById(R.id.iv_time_close);

        tvSelectTimeConfirm.setOnClickListener(this);
        timeSelect.setOnClickListener(this);
        ivTimeSelect.setOnClickListener(this);
        ivLeftArrow.setOnClickListener(this);
        ivRightArrow.setOnClickListener(this);
        ivTimeClose.setOnClickListener(this);

        View viewEmpty = findViewById(R.id.v_empty);
        viewEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                dismiss();
            }
        });

        resetDateTime();
        setSchemeDay();
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    public void updateTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            this.queryTimeTemp = time;
            timeSelect.setText(time);
        } else {
            queryTimeTemp = null;
            timeSelect.setText(BCLStringUtils.getString(R.string.am_device_alarm_time_not_set));
        }
    }

    /**
     * Marks each record entry r as day r + 1 of the calendar's current year and month, with the
     * scheme text r. For example, [0, 14] marks days 1 and 15 with "0" and "14". Entries that give
     * the same day share a key, so the later one wins. An empty list leaves the existing marks as
     * they are.
     */
    private void setSchemeDay() {
        if (!recordData.isEmpty()) {
            int currentDateYear = mCalendarView.getCurYear();
            int currentDateMonth = mCalendarView.getCurMonth();
            HashMap<String, TDCalendar> map = new HashMap<>();
            for (int i = 0; i < recordData.size(); i++) {
                // record entries are zero-based day offsets
                int dayOfMonth = recordData.get(i) + 1;
                TDCalendar s = new TDCalendar(currentDateYear, currentDateMonth, dayOfMonth);
                s.setScheme(String.valueOf(recordData.get(i)));
                map.put(s.toString(), s);
            }
            mCalendarView.setSchemeDate(map);
            invalidate();
        }
    }

    /**
     * The entries are copied into this popup's own list. A null or empty list clears every mark by
     * passing an empty map. If the calendar view is not built yet, the copied data waits until
     * setSchemeDay runs in initPopupContent.
     */
    public void setSelectedDayByRecord(List<Integer> recordData) {
        this.recordData.clear();
        if (recordData == null || recordData.isEmpty()) {
            //delete all record
            HashMap<String, TDCalendar> map = new HashMap<>();
            if (null != mCalendarView) {
                mCalendarView.setSchemeDate(map);
                invalidate();
            }
            return;
        }
        this.recordData.addAll(recordData);
        if (mCalendarView != null) {
            setSchemeDay();
        }
    }

    public HorTimeLineDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With no delegate, every button does nothing, including close and confirm.
        if (delegate == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.tv_select_time_confirm) {
            confirmDateTime();
            dismiss();

        } else if (id == R.id.tv_select_time || id == R.id.iv_select_time) {
            delegate.onClickSelectTime(queryTimeTemp);

        } else if (id == R.id.iv_left_arrow) {
            if (mCalendarView != null) {
                mCalendarView.scrollToPre(true);
            }

        } else if (id == R.id.iv_right_arrow) {
            if (mCalendarView != null) {
                mCalendarView.scrollToNext(true);
            }

        } else if (id == R.id.iv_time_close) {
            if (delegate != null) {
                delegate.onClickClose();
            }
            dismiss();
        }
    }

    /**
     * The parts are not zero-padded, so year Y, month 3 and day 5 give "Y-3-5", which the split
     * and parseInt in doAfterShow read back. If no day is selected, the previous queryDate is
     * sent. An exception thrown by the delegate is printed and swallowed.
     */
    private void confirmDateTime() {
        String date = "";
        //set date
        if (mCalendarView != null && mCalendarView.getSelectedCalendar() != null) {
            String year = mCalendarView.getSelectedCalendar().getYear() + "-";
            String month = mCalendarView.getSelectedCalendar().getMonth() + "-";
            String day = mCalendarView.getSelectedCalendar().getDay() + "";
            date = year + month + day;
        }
        if (!TextUtils.isEmpty(date)) {
            queryDate = date;
        }
        try {
            if (delegate != null) {
                delegate.onClickTimeSure(queryDate, queryTimeTemp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on a new Calendar, so the given Date is not changed. add carries across midnight, so
     * 00:30 gives 23:30 on the day before.
     */
    public static Date beforeOneHourToNowDate(Date date) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(date);
        nowTime.add(Calendar.HOUR_OF_DAY, -1);
        return nowTime.getTime();
    }

    /**
     * Same as the method above but one hour later, so 23:30 gives 00:30 on the next day.
     */
    public static Date afterOneHourToNowDate(Date date) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(date);
        nowTime.add(Calendar.HOUR_OF_DAY, 1);
        return nowTime.getTime();
    }

    /**
     * scrollToCurrent runs first, so an empty or short queryDate leaves the calendar on the
     * current period.
     */
    private void resetDateTime() {
        if (mCalendarView != null) {
            mCalendarView.scrollToCurrent(true);
        }
        if (mCalendarView != null && !TextUtils.isEmpty(queryDate)) {
            String[] split = queryDate.split("-");
            if (split.length > 2) {
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                mCalendarView.scrollToCalendar(year, month, day);
                updateTime(queryTimeTemp);
            }
        }
    }

    @Override
    public void onCalendarSelect(TDCalendar calendar, boolean isClick) {
        // Pads the month to two digits for the title, so month 3 shows as "-03" and month 11 as
        // "-11".
        String time = calendar.getYear() + "-" +
                (calendar.getMonth() >= 10 ? calendar.getMonth() : ("0" + calendar.getMonth())
                );
        titleCurrentMonth.setText(time);
    }

    @Override
    public void onCalendarOutOfRange(TDCalendar calendar) {

    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Updates the title in the same padded form and then forwards the change, so the delegate can
     * supply record data for the new month.
     */
    @Override
    public void onMonthChange(int year, int month, int day) {
        String time = year + "-" +
                (month >= 10 ? month : ("0" + month)
                );
        titleCurrentMonth.setText(time);
        if (delegate != null) {
            delegate.onMonthChange(year, month, day);
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }

    @Override
    public int getAnimationDuration() {
        // Animation duration in milliseconds.
        return 180;
    }

    /**
     * Callbacks for the host. The popup raises them from button clicks and month changes, and each
     * is called only when a delegate is set.
     */
    public interface AMAlarmDateSelectDelegate {
        /**
         * 点击选择时间
         */
        void onClickSelectTime(String queryTimeTemp);

        /**
         * 确定时间
         */
        void onClickTimeSure(String queryDate, String queryTimeTemp);

        /**
         * 点击收起
         */
        void onClickClose();

        /**
         * 查询月变换
         */
        void onMonthChange(int year, int month, int day);
    }
}
