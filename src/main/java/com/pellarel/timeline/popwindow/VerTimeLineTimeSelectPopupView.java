/*
 * Bottom sheet with hour, minute and second pickers that returns an "HH:mm:ss" string to an
 * AMAlarmTimeSelectDelegate. initPopupContent binds the pickers and their select listeners, then
 * initData fills the lists and preselects a time taken from queryTime or, when that is empty, from
 * the delegate's calendar. Each listener turns the picked text back into an index and stores it on
 * its picker, and confirmTime reads those stored indices. With a delegate set, the confirmed flag
 * ties onClick to doAfterDismiss so each dismissal reports either onClickTimeSure or onCancel.
 */
package com.pellarel.timeline.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.R;
import com.pellarel.timeline.widget.PickerView;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.Calendar;

public class VerTimeLineTimeSelectPopupView extends BottomPopupView implements View.OnClickListener{

    /**
     * Inclusive upper bounds, so the lists hold 24, 60 and 60 entries.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;

    private PickerView hourPickerView;
    private PickerView minutePickerView;
    private PickerView secondPickerView;

    private AMAlarmTimeSelectDelegate delegate;

    private ArrayList<String> hour;
    private ArrayList<String> minute;
    private ArrayList<String> second;

    /**
     * Indices into the lists; since entries run up from "00", each index equals its value.
     */
    private int curHour;
    private int curMin;
    private int curSecond;

    /**
     * Time to preselect, parsed as "HH:mm:ss"; cleared after each dismissal.
     */
    private String queryTime;
    /**
     * Set on confirm so that doAfterDismiss skips onCancel.
     */
    private boolean confirmed;

    public VerTimeLineTimeSelectPopupView(@NonNull Context context,String queryTime) {
        super(context);
        this.queryTime = queryTime;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_time_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        hourPickerView = findViewById(R.id.pv_hour);
        minutePickerView = findViewById(R.id.pv_minute);
        secondPickerView = findViewById(R.id.pv_second);
        TextView tvSelectTimeConfirm = findViewById(R.id.tv_select_time_confirm);
        ImageView iv_time_close = findViewById(R.id.iv_time_close);

        iv_time_close.setOnClickListener(this);
        tvSelectTimeConfirm.setOnClickListener(this);

        //选中小时
        hourPickerView.setOnSelectListener(text -> {
            //设置小时参数
            for (int i = 0; i < hour.size(); i++) {
                // A linear scan maps the picked text to its index, so "07" gives 7; text with no
                // match keeps the previous curHour.
                if (hour.get(i).equals(text)) {
                    curHour = i;
                }
            }
            // Stores the index on the picker, where confirmTime reads it back.
            hourPickerView.setmCurrentHourSelected(curHour);
        });

        //选中分钟
        minutePickerView.setOnSelectListener(text -> {
            //设置分钟参数
            for (int i = 0; i < minute.size(); i++) {
                // Same text-to-index lookup as the hour picker.
                if (minute.get(i).equals(text)) {
                    curMin = i;
                }
            }
            minutePickerView.setmCurrentMinSelected(curMin);
        });

        //选中秒设置
        secondPickerView.setOnSelectListener(text -> {
            //设置秒参数
            for (int i = 0; i < second.size(); i++) {
                if (second.get(i).equals(text)) {
                    curSecond = i;
                }
            }
            secondPickerView.setmCurrentSecondSelected(curSecond);
        });
        // Fills the pickers only after all listeners are attached.
        initData();

    }

    private void initData() {
        // Without a delegate nothing is built, so the lists stay null and the pickers empty;
        // setDelegate has to be called before the content is set up.
        if (delegate == null) return;
        Calendar calendar = delegate.getOsdCalendar();
        if (!TextUtils.isEmpty(queryTime)) {
            // When queryTime is given, it overrides the time in the delegate's calendar.
            calendar.setTimeInMillis(TimeUtils.string2Millis(queryTime, "HH:mm:ss"));
        }

        curHour = calendar.get(Calendar.HOUR_OF_DAY);
        curMin = calendar.get(Calendar.MINUTE);
        curSecond = calendar.get(Calendar.SECOND);

        // updateQueryTime calls this again, so existing lists are cleared and refilled instead of
        // being appended to.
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

        // setSelected moves the wheel; reading mCurrentSelected back and storing it keeps the
        // index confirmTime reads in step with what the wheel shows.
        if (hourPickerView != null) {
            hourPickerView.setData(hour);
            hourPickerView.setSelected(curHour);
            hourPickerView.setmCurrentHourSelected(hourPickerView.mCurrentSelected);
        }

        if (minutePickerView != null) {
            minutePickerView.setData(minute);
            minutePickerView.setSelected(curMin);
            minutePickerView.setmCurrentMinSelected(minutePickerView.mCurrentSelected);
        }

        if (secondPickerView != null) {
            secondPickerView.setData(second);
            secondPickerView.setSelected(curSecond);
            secondPickerView.setmCurrentSecondSelected(secondPickerView.mCurrentSelected);
        }
    }

    @NonNull
    private String formatTimeUnit(int i) {
        // Pads to two digits: 7 gives "07", while 12 stays "12".
        return i < 10 ? "0" + i : String.valueOf(i);
    }

    public VerTimeLineTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (delegate == null) return;
        int id = v.getId();
        if (id == R.id.tv_select_time_confirm) {
            // Set before the dismissal below so that doAfterDismiss sees it.
            confirmed = true;
            confirmTime();
        }
        // Close and confirm both dismiss; doAfterDismiss calls onCancel only when no confirm came
        // first.
        dismiss();
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        // onCancel follows every dismissal that no confirm reported.
        queryTime = null;
        if (null != delegate && !confirmed) {
            delegate.onCancel();
        }
        // Cleared so the next showing starts unconfirmed.
        confirmed = false;
    }

    private void confirmTime() {
        // Builds the result from the stored picker indices, so 9, 5 and 30 give "09:05:30".
        String hour_str = hour.get(hourPickerView.getmCurrentHourSelected());
        String min_str = minute.get(minutePickerView.getmCurrentMinSelected());
        String second_str = second.get(secondPickerView.getmCurrentSecondSelected());
        if (delegate != null) {
            String time = hour_str + ":" + min_str + ":" + second_str;
            delegate.onClickTimeSure(time);
        }
    }

    public void updateQueryTime(String queryTimeTemp) {
        // Rebuilds the lists and reselects the pickers for the new time.
        this.queryTime = queryTimeTemp;
        initData();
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
     * getOsdCalendar supplies the default time when queryTime is empty; when queryTime is set,
     * initData calls setTimeInMillis on the returned object itself.
     */
    public interface AMAlarmTimeSelectDelegate {
        void onClickTimeSure(String queryTime);

        Calendar getOsdCalendar();

        void onCancel();
    }
}
