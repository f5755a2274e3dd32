/*
 * Bottom sheet that shows a month calendar for picking a day, plus a row showing a pending time,
 * and reports the picks to an AMAlarmDateSelectDelegate. initPopupContent binds the views and
 * listeners, scrolls to today and then to queryDate, and draws the record marks. doAfterShow
 * clears the pending time, scrolls to queryDate again and redraws the marks. The time itself is
 * not picked here: tapping the time row hands the pending time to the delegate, and updateTime is
 * how a chosen time is written back into the row. Confirm joins the selected day and the pending
 * time into onClickTimeSure and closes the sheet.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellarel.R;
import com.pellarel.calendarviewpager.CalendarLisenter;
import com.pellarel.calendarviewpager.CalendarView;
import com.pellarel.calendarviewpager.TDCalendar;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VerTimeLineDateSelectPopupView extends BottomPopupView implements View.OnClickListener, CalendarLisenter.OnCalendarSelectListener, CalendarLisenter.OnYearChangeListener, CalendarLisenter.OnMonthChangeListener {

    /**
     * When false, doAfterShow hides the clDataShow group that holds the time row; it defaults to
     * true, so the row shows unless a caller turns it off.
     */
    private boolean isShowSelectTime = true;

    private ConstraintLayout clDataShow;
    private CalendarView mCalendarView;
    private AMAlarmDateSelectDelegate delegate;
    private TextView timeSelect;
    private TextView titleCurrentMonth;

    /**
     * Day to open on and, after confirm, the day sent to the delegate, as "year-month-day" split
     * on "-". confirmDateTime writes it without zero padding, so month 3 and day 7 end in "-3-7".
     */
    private String queryDate;
    /**
     * Time committed on confirm; it copies queryTimeTemp at that moment and may be null.
     */
    private String queryTime;

    /**
     * Pending time shown in timeSelect; null means not set, which updateTime pairs with the
     * placeholder text.
     */
    private String queryTimeTemp;

    /**
     * Zero-based day numbers with records, within the month the calendar reports; setSchemeDay
     * marks day value + 1.
     */
    protected List<Integer> recordData = new ArrayList<>();


    public VerTimeLineDateSelectPopupView(@NonNull Context context) {
        super(context);
    }

    public void setShowSelectTime(boolean isShowSelectTime) {
        this.isShowSelectTime = isShowSelectTime;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    @Override
    protected @LayoutRes
    int getImplLayoutId() {
        // initPopupContent reads this flag to pick the week start, and only this method assigns
        // it; if it has not run first, the flag stays false and weeks start on Sunday.
        iranTimeSwitch = AppUtils.getIranTimeSwitch(getContext());
        return iranTimeSwitch ? R.layout.cw_iran_date_select_pop_view : R.layout.cw_date_select_pop_view;
    }

    private boolean iranTimeSwitch;


    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        // Every show starts by clearing queryTimeTemp and putting the placeholder text in the time
        // row.
        updateTime("");

        // With no query date the calendar stays where resetDateTime left it.

        String[] queryDateSplit = TextUtils.isEmpty(queryDate) ? new String[0] : queryDate.split("-");
        // Needs at least three parts; a part that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        if (queryDateSplit.length > 2) {
            int year = Integer.parseInt(queryDateSplit[0]);
            int month = Integer.parseInt(queryDateSplit[1]);
            int day = Integer.parseInt(queryDateSplit[2]);
            mCalendarView.scrollToCalendar(year, month, day);
            updateTime(queryTimeTemp);
        }
        // Re-applies the record marks after the scroll above.
        setSchemeDay();
        if (!isShowSelectTime) {
            clDataShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        mCalendarView = findViewById(R.id.playback_calendar);
        mCalendarView.setAllMode();
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);


        // Week starts on Saturday when the flag set in getImplLayoutId is true, on Sunday
        // otherwise.
        if (iranTimeSwitch) {
            mCalendarView.setWeekStarWithSat();
        } else {
            mCalendarView.setWeekStarWithSun();
        }


        TextView tvSelectTimeConfirm = findViewById(R.id.tv_select_time_confirm);
        clDataShow = findViewById(R.id.cl_data_show);
        timeSelect = findViewById(R.id.tv_select_time);
        ImageView ivSelectTime = findViewById(R.id.iv_select_time);
        titleCurrentMonth = findViewById(R.id.tv_current_month);
        ImageView iv_left_arrow = findViewById(R.id.iv_left_arrow);
        ImageView iv_right_arrow = findViewById(R.id.iv_right_arrow);
        ImageView iv_time_close = findViewById(R.id.iv_time_close);

        // All six controls share onClick, which tells them apart by view id.
        tvSelectTimeConfirm.setOnClickListener(this);
        timeSelect.setOnClickListener(this);
        ivSelectTime.setOnClickListener(this);
        iv_left_arrow.setOnClickListener(this);
        iv_right_arrow.setOnClickListener(this);
        iv_time_close.setOnClickListener(this);
        // Scrolls to today, then to queryDate if it parses, before the first marks are drawn.
        resetDateTime();
        setSchemeDay();
    }

    // 设置有备份记录的日期
    private void setSchemeDay() {
        // An empty list returns early and leaves any marks already set; clearing is done in
        // setSelectedDayByRecord. Each entry i marks day i + 1 of the year and month from
        // getCurYear and getCurMonth, with i as the scheme text, so [0, 14] marks days 1 and 15.
        // Entries giving the same key collapse into one map entry.
        if (!recordData.isEmpty()) {
            int selectYear = mCalendarView.getCurYear();
            int selectMonth = mCalendarView.getCurMonth();
            HashMap<String, TDCalendar> map = new HashMap<>();
            for (int i = 0; i < recordData.size(); i++) {
                int day = recordData.get(i) + 1;
                TDCalendar tdCalendar = new TDCalendar(selectYear, selectMonth, day);
                tdCalendar.setScheme(String.valueOf(recordData.get(i)));
                map.put(tdCalendar.toString(), tdCalendar);
            }
            mCalendarView.setSchemeDate(map);
            this.invalidate();
        }
    }

    public void setSelectedDayByRecord(List<Integer> dateList) {
        // The old list is dropped first, so new days replace the previous set rather than add to
        // it.
        recordData.clear();
        if (dateList == null || dateList.isEmpty()) {
            //要先清空上一次的月份计划日期
            HashMap<String, TDCalendar> map = new HashMap<>();
            // Before initPopupContent the calendar view is null, so only recordData changes.
            if (null != mCalendarView) {
                mCalendarView.setSchemeDate(map);
                this.invalidate();
            }
            return;
        }
        recordData.addAll(dateList);
        // If the view does not exist yet, the days wait in recordData until initPopupContent and
        // doAfterShow call setSchemeDay.
        if (null != mCalendarView) {
            setSchemeDay();
        }
    }

    public VerTimeLineDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a delegate every click is ignored, the close icon and arrows included.
        if (delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_select_time_confirm) {
            // The delegate hears the date and time before the sheet closes.
            confirmDateTime();
            dismiss();
        } else if (id == R.id.tv_select_time || id == R.id.iv_select_time) {
            // Passes the pending time, which is null when none is set.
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
            dismiss();
        }
    }

    public void updateTime(String time) {
        // Null and empty both count as not set. timeSelect is bound in initPopupContent, so this
        // must not run before it.
        if (!TextUtils.isEmpty(time)) {
            queryTimeTemp = time;
            timeSelect.setText(time);
        } else {
            queryTimeTemp = null;
            timeSelect.setText(BCLStringUtils.getString(R.string.am_device_alarm_time_not_set));
        }
    }

    private void confirmDateTime() {
        // With no selected day, queryDate keeps the value set by the caller or by an earlier
        // confirm.
        if (mCalendarView != null && mCalendarView.getSelectedCalendar() != null) {
            String year = mCalendarView.getSelectedCalendar().getYear() + "-";
            String month = mCalendarView.getSelectedCalendar().getMonth() + "-";
            String day = mCalendarView.getSelectedCalendar().getDay() + "";
            String calendarDateStr = year + month + day;
            if (!TextUtils.isEmpty(calendarDateStr)) {
                queryDate = calendarDateStr;
            }
        }
        queryTime = queryTimeTemp;

        // An exception from the delegate is logged and swallowed, so onClick still dismisses the
        // sheet.
        try {
            if (null != delegate) {
                delegate.onClickTimeSure(queryDate, queryTime);
            }
        } catch (Exception e) {
            BCLLog.e("TimeLine", "confirmDateTime is error msg=" + e.getMessage());
        }
    }


    private void resetDateTime() {
        if (mCalendarView != null) {
            // Starts from today so the calendar has a position even when queryDate is empty or has
            // fewer than three parts.
            mCalendarView.scrollToCurrent(true);
        }

        if (TextUtils.isEmpty(queryDate)) return;

        String[] queryDateSplit = queryDate.split("-");
        // Same parsing rule as in doAfterShow: three parts, each a number.
        if (queryDateSplit.length > 2) {
            int year = Integer.parseInt(queryDateSplit[0]);
            int month = Integer.parseInt(queryDateSplit[1]);
            int day = Integer.parseInt(queryDateSplit[2]);
            mCalendarView.scrollToCalendar(year, month, day);
            updateTime(queryTimeTemp);
        }
    }

    @Override
    public void onCalendarOutOfRange(TDCalendar calendar) {
    }

    /**
     * Title is the year and a zero-padded month: month 3 gives "-03", month 11 gives "-11".
     */
    @Override
    public void onCalendarSelect(TDCalendar calendar, boolean isClick) {
        //currentMonth
        titleCurrentMonth.setText(calendar.getYear() + "-" + (calendar.getMonth() >= 10 ? calendar.getMonth() : "0" + calendar.getMonth()));
    }


    @Override
    public void onYearChange(int year) {
    }


    /**
     * Writes the same title format as onCalendarSelect and forwards the new month to the delegate.
     */
    @Override
    public void onMonthChange(int year, int month, int day) {
        titleCurrentMonth.setText(year + "-" + (month >= 10 ? month : "0" + month));
        if (null != delegate) {
            delegate.onMonthChange(year, month, day);
        }
    }

    /**
     * Slides in from the bottom over the 180 ms that getAnimationDuration returns.
     */
    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromBottom);
    }


    @Override
    public int getAnimationDuration() {
        return 180;
    }

    /**
     * Callbacks to the owner: the time row was tapped, with the pending time; confirm was pressed,
     * with the date and the time, which may be null; the calendar moved to another month.
     */
    public interface AMAlarmDateSelectDelegate {
        void onClickSelectTime(String queryTime);

        void onClickTimeSure(String queryDate, String queryTime);

        void onMonthChange(int year, int month, int day);
    }
}
