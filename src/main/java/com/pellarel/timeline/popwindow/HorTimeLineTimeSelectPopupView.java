/*
 * Lets the user pick an hour, minute and second on three horizontal pickers in a popup that slides
 * in from the right. The start time comes from the delegate's Calendar, and queryTime overrides it
 * when it is not empty. initData fills the pickers with zero-padded labels whose index equals
 * their value, so each index doubles as the number. Picker callbacks keep curHour, curMin and
 * curSecond and each picker's stored selection in step. confirmTime builds "HH:mm:ss" from those
 * stored selections.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.R;
import com.pellarel.timeline.widget.PickerView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.mobile.commonlibrary.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class HorTimeLineTimeSelectPopupView extends BasePopupView implements View.OnClickListener {
    /**
     * Each upper bound is included, giving 24 hour labels and 60 minute and second labels.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;

    private String queryTime;

    private ImageView ivCloseTime;
    private PickerView hourPickerView;
    private PickerView minutePickerView;
    private PickerView secondPickerView;

    private int curHour;
    private int curMin;
    private int curSecond;

    private ArrayList<String> hour;
    private ArrayList<String> minute;
    private ArrayList<String> second;

    private AMAlarmTimeSelectDelegate delegate;

    public HorTimeLineTimeSelectPopupView(Context context, String queryTime) {
        super(context);
        this.queryTime = queryTime;
    }

    @Override
    protected int getPopupLayoutId() {
        return getImplLayoutId();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_hor_time_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        hourPickerView = (PickerView) findViewById(R.id.pv_hour);
        minutePickerView = (PickerView) findViewById(R.id.pv_minute);
        secondPickerView = (PickerView) findViewById(R.id.pv_second);

        View viewEmpty = findViewById(R.id.v_empty);
        viewEmpty.setOnClickListener(view -> {
            if (AppUtils.isContinuousClick()) {
                return;
            }
            dismiss();
        });

        ivCloseTime = findViewById(R.id.iv_time_close);
        TextView tvSelectTimeConfirm = findViewById(R.id.tv_select_time_confirm);
        ivCloseTime.setOnClickListener(this);
        tvSelectTimeConfirm.setOnClickListener(this);
        // The listeners are fields that are set up when the object is constructed, so they already
        // exist here. initData runs last so that the picker views it fills have been found.
        hourPickerView.setOnSelectListener(onSelectListenerHour);
        minutePickerView.setOnSelectListener(onSelectListenerMinlang);
        secondPickerView.setOnSelectListener(onSelectListenerSecond);

        initData();
    }

    /**
     * Finds the index of the chosen label by a linear search. If no label matches, curHour keeps
     * its old value. The index is then stored back on the picker, and confirmTime reads it from
     * there.
     */
    private PickerView.onSelectListener onSelectListenerHour = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            for (int i = 0; i < hour.size(); i++) {
                if (hour.get(i).equals(text)) {
                    curHour = i;
                }
            }
            hourPickerView.setmCurrentHourSelected(curHour);
        }
    };

    private PickerView.onSelectListener onSelectListenerMinlang = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text) {
            for (int i = 0; i < minute.size(); i++) {
                if (minute.get(i).equals(text)) {
                    curMin = i;
                }
            }
            minutePickerView.setmCurrentMinSelected(curMin);
        }
    };

    private PickerView.onSelectListener onSelectListenerSecond = new PickerView.onSelectListener() {

        @Override
        public void onSelect(String text) {
            for (int i = 0; i < second.size(); i++) {
                if (second.get(i).equals(text)) {
                    curSecond = i;
                }
            }
            secondPickerView.setmCurrentSecondSelected(curSecond);
        }
    };

    /**
     * Returns before filling anything if there is no delegate, so setDelegate has to come before
     * the content is set up or before updateQueryTime. When queryTime is used, setTimeInMillis
     * replaces the whole value of the Calendar the delegate returned. Only its hour, minute and
     * second fields are read.
     */
    private void initData() {
        if (delegate == null) {
            return;
        }
        Calendar calendar = delegate.getOsdCalendar();
        if (!TextUtils.isEmpty(queryTime)) {
            long time = TimeUtils.string2Millis(queryTime, "HH:mm:ss");
            calendar.setTimeInMillis(time);
        }
        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMin = calendar.get(Calendar.MINUTE);
        curSecond = calendar.get(Calendar.SECOND);
        // The lists are reused and cleared rather than replaced, so repeated calls do not add
        // duplicate labels.
        if (hour == null) {
            hour = new ArrayList<>();
        } else {
            hour.clear();
        }
        for (int i = 0; i <= MAX_HOUR; i++) {
            hour.add(formatTimeUnit(i));
        }

        if (minute == null) {
            minute = new ArrayList<>();
        } else {
            minute.clear();
        }
        for (int i = 0; i <= MAX_MINUTE; i++) {
            minute.add(formatTimeUnit(i));
        }

        if (second == null) {
            second = new ArrayList<>();
        } else {
            second.clear();
        }
        for (int i = 0; i <= MAX_SECOND; i++) {
            second.add(formatTimeUnit(i));
        }

        if (hourPickerView != null) {
            hourPickerView.setHor(true);
            hourPickerView.setData(hour);
            hourPickerView.setSelected(curHour);
            // The index is read back from mCurrentSelected after setSelected, rather than taken
            // from curHour, so the stored value matches what the picker actually chose.
            hourPickerView.setmCurrentHourSelected(hourPickerView.mCurrentSelected);
        }

        if (minutePickerView != null) {
            minutePickerView.setHor(true);
            minutePickerView.setData(minute);
            minutePickerView.setSelected(curMin);
            minutePickerView.setmCurrentMinSelected(minutePickerView.mCurrentSelected);
        }

        if (secondPickerView != null) {
            secondPickerView.setHor(true);
            secondPickerView.setData(second);
            secondPickerView.setSelected(curSecond);
            secondPickerView.setmCurrentSecondSelected(secondPickerView.mCurrentSelected);
        }
    }

    /**
     * Sets the new time and rebuilds all three pickers from it.
     */
    public void updateQueryTime(String queryTime) {
        this.queryTime = queryTime;
        initData();
    }

    /**
     * Pads single digits, so 7 gives "07" and 12 gives "12".
     */
    private String formatTimeUnit(int hor) {
        if (hor < 10) {
            return "0" + hor;
        } else {
            return String.valueOf(hor);
        }
    }

    public HorTimeLineTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * With a delegate set, any click dismisses the popup. Confirm first sends the time, and close
     * first calls onCancel.
     */
    @Override
    public void onClick(View view) {
        if (this.delegate == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_select_time_confirm) {
            confirmTime();

        } else if (id == R.id.iv_time_close) {
            if (delegate != null) {
                delegate.onCancel();
            }
        }
        dismiss();
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
    }

    /**
     * Maps each picker's stored index back to its label. For example, indices 9, 5 and 0 give
     * "09:05:00".
     */
    private void confirmTime() {
        String hourStr = hour.get(hourPickerView.getmCurrentHourSelected());
        String minStr = minute.get(minutePickerView.getmCurrentMinSelected());
        String secondStr = second.get(secondPickerView.getmCurrentSecondSelected());
        if (delegate != null) {
            String time = hourStr + ":" + minStr + ":" + secondStr;
            delegate.onClickTimeSure(time);
        }
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return new TranslateAnimator(getPopupImplView(), PopupAnimation.TranslateFromRight);
    }

    @Override
    public int getAnimationDuration() {
        return 180;
    }

    /**
     * Callbacks for the host. getOsdCalendar supplies the starting time, and initData may change
     * the Calendar it returns.
     */
    public interface AMAlarmTimeSelectDelegate {
        void onClickTimeSure(String time);

        void onCancel();

        Calendar getOsdCalendar();
    }
}
