/*
 * Shows a popup with a wheel picker of the 24 whole hours "00:00" to "23:00" and cancel and
 * confirm buttons. The starting hour is parsed from the string passed in, or is the device's
 * current hour when that string is empty. Confirm sends the chosen hour text to the delegate.
 * Cancel, or any other dismissal, calls onCancel once, and buttonHandled keeps the two paths from
 * both reporting.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmedex.R;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.pellarel.timeline.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;

public class AMAlarmTimeSelectPopupView extends PartShadowPopupView implements View.OnClickListener, PickerView.onSelectListener {

    private Context context;
    private PickerView pickerViewTime;
    private TextView alarmTimeCancel;
    private TextView alarmTimeConfirm;
    private AMAlarmTimeSelectDelegate delegate;

    private ArrayList<String> hourTimeList;
    private Calendar curCalendar;
    private int curHour;
    private String queryAlarmTime;
    /**
     * Cleared after every dismissal so the next showing starts fresh.
     */
    private boolean buttonHandled;
    private static final int MAX_HOUR = 23;

    public AMAlarmTimeSelectPopupView(@NonNull Context context, String queryAlarmTime) {
        super(context);
        this.context = context;
        this.queryAlarmTime = queryAlarmTime;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.am_alarm_time_select_pop_view;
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
        curHour = curCalendar.get(Calendar.HOUR_OF_DAY);

        if (!TextUtils.isEmpty(queryAlarmTime)) {
            // The query must look like "HH:00": removing ":00" leaves the hour, so "08:00" → "08"
            // → 8. Text that is not a number there throws NumberFormatException.
            curHour = Integer.parseInt(queryAlarmTime.replace(":00", ""));
        }

        // The list is cleared on reuse so a repeated init does not add the hours twice.
        if (hourTimeList == null) {
            this.hourTimeList = new ArrayList<>();
        } else {
            this.hourTimeList.clear();
        }

        for (int i = 0; i <= MAX_HOUR; i++) {
            // Index i holds hour i, so picker index and hour are the same number, which onSelect
            // and confirmTime rely on.
            hourTimeList.add(fomatTimeUnit(i));
        }

        if (pickerViewTime != null) {
            pickerViewTime.setData(hourTimeList);
            pickerViewTime.setSelected(curHour);
            // The picker's resulting selection is copied into the stored hour selection that
            // confirmTime later reads.
            pickerViewTime.setmCurrentHourSelected(pickerViewTime.mCurrentSelected);
        }
    }

    /**
     * 对时间拼接
     * @param unit
     * @return
     */
    private String fomatTimeUnit(int unit) {
        String retStr = "";
        // Pads to two digits, so 7 gives "07:00" and 15 gives "15:00".
        if (unit < 10) {
            retStr = "0" + unit;
        } else {
            retStr = String.valueOf(unit);
        }
        retStr += ":00";
        return retStr;
    }

    @Override
    public void onSelect(String text) {
        // A linear search maps the shown text back to its index, which is the hour. Text not in
        // the list leaves curHour unchanged.
        for (int i = 0; i < hourTimeList.size(); i++) {
            if (hourTimeList.get(i).equals(text)) {
                curHour = i;
            }
        }
        pickerViewTime.setmCurrentHourSelected(curHour);
    }

    public AMAlarmTimeSelectPopupView setDelegate(AMAlarmTimeSelectDelegate delegate) {
        this.delegate = delegate;
        return this;
    }


    /**
     * 点击
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Without a delegate a click does nothing and the popup stays open.
        if (delegate == null) {
            return;
        }
        if (view.getId() == R.id.tv_select_time_confirm) {
            buttonHandled = true;
            confirmTime();
        } else if (view.getId() == R.id.tv_select_time_cancel) {
            buttonHandled = true;
            delegate.onCancel();
        }

        // A button has already reported to the delegate, so doAfterDismiss does not call onCancel
        // again.
        dismiss();
    }

    @Override
    protected void doAfterDismiss() {
        super.doAfterDismiss();
        if (delegate != null && !buttonHandled) {
            delegate.onCancel();
        }
        buttonHandled = false;
    }

    /**
     * 确定时间
     */
    private void confirmTime() {
        // 获取选中时间
        String retTime = hourTimeList.get(pickerViewTime.getmCurrentHourSelected());
        // The stored picker index selects the text, so index 9 sends "09:00".
        if (delegate != null) {
            delegate.onClickTimeSure(retTime);
        }
    }

    public interface AMAlarmTimeSelectDelegate {

        /**
         * 点击确定
         * @param selectTime 选中时间
         */
        void onClickTimeSure(String selectTime);

        /**
         * 点击取消
         */
        void onCancel();
    }

    @Override
    public int getAnimationDuration() {
        return 180;
    }
}
