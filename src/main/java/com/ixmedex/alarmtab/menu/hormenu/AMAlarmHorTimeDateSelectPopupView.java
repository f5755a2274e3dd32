/*
 * Shows a side popup with a week calendar for picking one day. A tap on a day stores it in
 * queryDate as a year-month-day string without notifying anyone. Confirming passes that string to
 * the delegate as the start time, with an empty end time, and dismisses. Close notifies the
 * delegate and dismisses, and a tap on the empty area just dismisses. setQueryDate may be called
 * before the view exists; initPopupContent reapplies it to the calendar.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmedex.R;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendarviewpager.CalendarWeekView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.utils.AppUtils;

import java.util.Calendar;
import java.util.Date;

public class AMAlarmHorTimeDateSelectPopupView extends BasePopupView implements View.OnClickListener, CalendarWeekView.OnDayClickListener {

    private AMAlarmDateSelectDelegate delegate;

    private String queryDate;
    private CalendarWeekView calendarWeekView;


    public AMAlarmHorTimeDateSelectPopupView(Context context) {
        super(context);
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        if (queryDate != null) {
            if (!TextUtils.isEmpty(queryDate)) {

            }
        }
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_hor_date_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        calendarWeekView = findViewById(R.id.calendarWeekView);
        calendarWeekView.setOnDayClickListener(this);

        // Reapplies a date stored before the calendar view existed, centring the calendar on it.
        setQueryDate(queryDate);
        TextView tvConfirm = findViewById(R.id.tv_select_time_confirm);
        ImageView ivClose = findViewById(R.id.iv_time_close);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        //空白处点击关闭
        findViewById(R.id.v_empty).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isContinuousClick()) {
                    return;
                }
                dismiss();
            }
        });
    }


    /**
     * Stores the date for the confirm callback and centres the calendar on it once the calendar
     * exists.
     */
    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
        if (calendarWeekView != null) {
            calendarWeekView.setCenterDate(queryDate);
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AMAlarmHorTimeDateSelectPopupView setDelegate(AMAlarmDateSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no delegate set, both confirm and close do nothing, and the popup stays open.
        if (delegate == null) return;
        int id = v.getId();
        if (id == R.id.tv_select_time_confirm) {
            confirmDateTime();
            dismiss();
        } else if (id == R.id.iv_time_close) {
            if (delegate != null) {
                delegate.onClickClose();
            }
            dismiss();
        }
    }


    private void confirmDateTime() {
        if (delegate != null) {
            // queryDate is null if setQueryDate was never called with a value and no day was
            // tapped; the end time is always an empty string.
            delegate.onClickTimeSure(queryDate,"");
        }
    }


    /**
     * Calendar carries the change across day boundaries, so 00:30 becomes 23:30 on the previous
     * day.
     */
    public static Date beforeOneHourToNowDate(Date date) { //倒一小时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, -1);
        date = calendar.getTime();
        return date;
    }

    /**
     * Calendar rolls forward past midnight as well, so 23:30 becomes 00:30 on the next day.
     */
    public static Date afterOneHourToNowDate(Date date) { //后一小时
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, +1);
        date = calendar.getTime();
        return date;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }

    @Override
    public void onDayClick(Date date, boolean fromUser) {
        // Overwrites the stored date in yyyy-MM-dd form whether or not the user made the change;
        // the delegate sees it only on confirm.
        queryDate = TimeUtils.date2String(date, "yyyy-MM-dd");
    }

    public interface AMAlarmDateSelectDelegate {
        void clearSelectTime();

        void onClickClose();

        void onClickTimeSure(String startTime, String endTime);
    }

    @Override
    public int getAnimationDuration() {
        // Show and dismiss animations last 180 ms.
        return 180;
    }
}
