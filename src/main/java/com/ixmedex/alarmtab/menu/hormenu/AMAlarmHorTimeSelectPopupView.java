/*
 * Shows a popup where the user picks an alarm hour from 00:00 to 23:00 and passes the choice to a
 * delegate. initPopupContent wires the two buttons and the picker, then initData builds the 24
 * labels and preselects the saved hour, or the current hour when none is saved. The picker's
 * select callback keeps a stored index in step, and confirmTime reads that index back into the
 * label list. onClick and doAfterDismiss share a flag, so a button that already answered the
 * delegate is not followed by an extra onCancel.
 */
package com.ixmedex.alarmtab.menu.hormenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmedex.R;
import com.pellarel.timeline.widget.PickerView;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Calendar;

public class AMAlarmHorTimeSelectPopupView extends BasePopupView implements View.OnClickListener, PickerView.onSelectListener {
    private static final int MAX_HOUR = 23;
    private int curHour;
    private Context context;
    private PickerView pickerViewTime;// 时
    private Calendar curCalendar;

    private TextView alarmTimeCancel;
    private TextView alarmTimeConfirm;
    private ArrayList<String> hourTimeList;
    /**
     * 已设置的报警时间
     */
    private String queryAlarmTime;
    private AMAlarmTimeSelectDelegate delegate;
    /**
     * Set by onClick just before dismiss and cleared in doAfterDismiss, so a button choice
     * suppresses that dismissal's onCancel and the next showing starts unset.
     */
    private boolean choiceHandled;

    public AMAlarmHorTimeSelectPopupView(Context context, String queryAlarmTime) {
        super(context);
        this.context = context;
        this.queryAlarmTime = queryAlarmTime;
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.am_hor_time_select_pop_view;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        pickerViewTime = findViewById(R.id.pv_hour);
        alarmTimeCancel = findViewById(R.id.tv_select_time_cancel);
        alarmTimeConfirm = findViewById(R.id.tv_select_time_confirm);
        alarmTimeCancel.setOnClickListener(this);
        alarmTimeConfirm.setOnClickListener(this);
        pickerViewTime.setOnSelectListener(this);
        initData();
    }

    private void initData() {
        // Defaults to the current hour of day, 0-23, for when no alarm time is saved.
        curCalendar = Calendar.getInstance();
        curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        if (!TextUtils.isEmpty(queryAlarmTime)) {
            // Expects the "HH:00" form the list itself uses: "08:00" loses ":00", leaving "08",
            // which parses to 8; any other text makes parseInt throw NumberFormatException.
            curHour = Integer.parseInt(queryAlarmTime.replace(":00", ""));
        }
        // Reuses the list on repeated calls from updateQueryTime, so it always ends with exactly
        // 24 labels whose index equals their hour.
        if (hourTimeList == null) {
            hourTimeList = new ArrayList<>();
        } else {
            hourTimeList.clear();
        }
        for (int hour = 0; hour <= MAX_HOUR; hour++) {
            hourTimeList.add(fomatTimeUnit(hour));
        }
        // Null until initPopupContent has run, so updateQueryTime before that only rebuilds the
        // list and stores the time, and the picker picks it up when initPopupContent calls
        // initData.
        if (pickerViewTime != null) {
            pickerViewTime.setHor(true);
            pickerViewTime.setData(hourTimeList);
            // Because index equals hour, selecting curHour shows that hour; the picker's own
            // current index is then copied into the hour-selected index that confirmTime reads.
            pickerViewTime.setSelected(curHour);
            pickerViewTime.setmCurrentHourSelected(pickerViewTime.mCurrentSelected);
        }
    }

    @Override
    public void onSelect(String text) {
        if (hourTimeList == null) {
            return;
        }
        // Maps the chosen label back to its index; the labels are unique, so at most one matches,
        // and text not in the list leaves curHour at its previous value.
        for (int k = 0; k < hourTimeList.size(); k++) {
            if (TextUtils.equals(hourTimeList.get(k), text)) {
                curHour = k;
            }
        }
        pickerViewTime.setmCurrentHourSelected(curHour);
    }

    /**
     * Zero-pads single digits: 7 gives "07:00", 15 gives "15:00".
     */
    private String fomatTimeUnit(int calendarUnit) {
        String calendarUnitStr;
        if (calendarUnit < 10) {
            calendarUnitStr = "0" + calendarUnit;
        } else {
            calendarUnitStr = calendarUnit + "";
        }
        return calendarUnitStr + ":00";
    }

    public AMAlarmHorTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a delegate a click does nothing, not even dismiss the popup.
        if (delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_select_time_confirm) {
            confirmTime();
        } else if (id == R.id.tv_select_time_cancel) {
            if (delegate != null) {
                delegate.onCancel();
            }
        }
        // Marked before dismiss so that doAfterDismiss, which runs on every dismissal, does not
        // add an onCancel after this click.
        choiceHandled = true;
        dismiss();
    }


    @Override
    protected void doAfterDismiss() {
        // Runs on every dismissal. onCancel is sent here only when neither button handled it.
        super.doAfterDismiss();
        if (delegate != null && !choiceHandled) {
            delegate.onCancel();
        }
        choiceHandled = false;
    }

    private void confirmTime() {
        // Relies on the picker index matching the list index, both 0-23, and passes the label,
        // such as "08:00", unchanged.
        String time = hourTimeList.get(pickerViewTime.getmCurrentHourSelected());
        if (delegate != null) {
            delegate.onClickTimeSure(time);
        }
    }

    /**
     * Works before or after the content exists: it rebuilds the list and, once the picker exists,
     * resets its selection as well.
     */
    public void updateQueryTime(String time) {
        queryAlarmTime = time;
        initData();
    }

    @Override
    public int getAnimationDuration() {
        // Animation length the popup framework uses for showing and dismissing, in milliseconds.
        return 180;
    }

    /**
     * onClickTimeSure receives a label in "HH:00" form; onCancel comes from the cancel button or
     * from any dismissal not caused by a button.
     */
    public interface AMAlarmTimeSelectDelegate {
        void onCancel();

        void onClickTimeSure(String time);
    }
}
