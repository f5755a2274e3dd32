/*
 * Shows a bottom sheet where the user picks an alarm hour from 00:00 to 23:00 and reports the
 * choice to a delegate. initPopupContent wires the cancel and confirm buttons and the picker, then
 * initData builds 24 labels and preselects the saved hour, or the current hour when none is saved.
 * The picker's select callback stores the chosen index, which confirmTime turns back into a label.
 * A flag shared by onClick and doAfterDismiss keeps a button choice from being followed by an
 * extra onCancel.
 */
package com.ixmedex.alarmtab.menu.vermenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmedex.R;
import com.pellarel.timeline.widget.PickerView;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Calendar;

public class AMAlarmTimeSelectPopupView extends BottomPopupView implements View.OnClickListener, PickerView.onSelectListener {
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
     * True only between a button click and the end of the dismissal it triggers, so doAfterDismiss
     * can tell a button close from any other close.
     */
    private boolean clickHandled;

    public AMAlarmTimeSelectPopupView(Context context, String queryAlarmTime) {
        super(context);
        this.context = context;
        this.queryAlarmTime = queryAlarmTime;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_alarm_time_select_bottom_pop_view;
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
        curCalendar = Calendar.getInstance();
        // Current hour of day, 0-23, used when no alarm time was passed in.
        curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        if (!TextUtils.isEmpty(queryAlarmTime)) {
            // Needs the "HH:00" form: "21:00" becomes "21" and parses to 21; text in any other
            // form makes parseInt throw NumberFormatException.
            curHour = Integer.parseInt(queryAlarmTime.replace(":00", ""));
        }
        if (hourTimeList == null) {
            hourTimeList = new ArrayList<>();
        } else {
            hourTimeList.clear();
        }
        // Builds 24 labels whose list index equals their hour, which setSelected and confirmTime
        // both depend on.
        for (int hour = 0; hour <= MAX_HOUR; hour++) {
            hourTimeList.add(fomatTimeUnit(hour));
        }
        if (pickerViewTime != null) {
            pickerViewTime.setData(hourTimeList);
            pickerViewTime.setSelected(curHour);
            // Copies the picker's current index into the stored hour index, so confirming without
            // scrolling returns the preselected label.
            pickerViewTime.setmCurrentHourSelected(pickerViewTime.mCurrentSelected);
        }
    }

    @Override
    public void onSelect(String text) {
        // Finds the index of the chosen label; text not in the list leaves curHour unchanged, and
        // the stored index is then reset to it.
        for (int k = 0; k < hourTimeList.size(); k++) {
            if (hourTimeList.get(k).equals(text)) {
                curHour = k;
            }
        }
        pickerViewTime.setmCurrentHourSelected(curHour);
    }

    /**
     * Pads single digits with a leading zero: 4 gives "04:00", 12 gives "12:00".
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

    public AMAlarmTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no delegate, clicks are ignored and the sheet stays open.
        if (delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_select_time_confirm) {
            confirmTime();
        } else if (id == R.id.tv_select_time_cancel) {
            delegate.onCancel();
        }
        // Set before dismiss because doAfterDismiss runs during dismissal and checks this flag to
        // skip onCancel.
        clickHandled = true;
        dismiss();
    }


    @Override
    protected void doAfterDismiss() {
        // Runs on every dismissal; onCancel fires here only when no button click already handled it.
        super.doAfterDismiss();
        if (delegate != null && !clickHandled) {
            delegate.onCancel();
        }
        // Cleared so that, if the same instance is shown again, closing it without a button again
        // reports onCancel.
        clickHandled = false;
    }

    private void confirmTime() {
        // The picker index is 0-23 and lines up with the list, so index 8 yields "08:00".
        String time = hourTimeList.get(pickerViewTime.getmCurrentHourSelected());
        if (delegate != null) {
            delegate.onClickTimeSure(time);
        }
    }

    @Override
    public int getAnimationDuration() {
        // Animation length for show and dismiss, in milliseconds.
        return 180;
    }

    /**
     * onClickTimeSure gets an "HH:00" label; onCancel covers the cancel button and every dismissal
     * not caused by a button.
     */
    public interface AMAlarmTimeSelectDelegate {
        void onCancel();

        void onClickTimeSure(String time);
    }
}
