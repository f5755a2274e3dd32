/*
 * Shows a bottom dialog with four wheel pickers (start hour, start minute, end hour, end minute)
 * whose selections write into two Calendars. Confirming hands both Calendars to a
 * TimeSelectDelegate as millisecond values. The constructors parse the given time strings into the
 * start and end calendars, then build the dialog and look up its views. show() then resets both
 * calendars from the current time, refills the hour and minute lists, preselects them and attaches
 * the picker listeners. The order of calls in show() matters because loadComponent reads the hour
 * and minute fields that initParameter fills.
 */
package com.LorsaLix.activestrategy.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMDateUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @desc 有效时间段
 */
@SuppressLint("SimpleDateFormat")
public class P2PV3DCMEffectiveTimeManager {

    public interface ResultHandler {
        void handle(String time);
    }

    public interface TimeSelectDelegate {

        void onClickSelectSure(long startTime, long endTime);

    }

    public enum SCROLLTYPE {

        /**
         * Each value is a distinct power of two, so a sum of them works as a bit mask.
         */
        YEAR(1), MONTH(2), DAY(4), HOUR(8), MINUTE(16);

        public int value;

        SCROLLTYPE(int val) {
            this.value = val;
        }
    }

    /**
     * 1 + 2 + 4 + 8 + 16 = 31, so every unit is enabled; for example, 31 & 8 equals 8, which
     * passes the HOUR test in excuteScroll.
     */
    private int scrollUnits = SCROLLTYPE.YEAR.value + SCROLLTYPE.MONTH.value + SCROLLTYPE.DAY.value + SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;
    private final String FORMAT_STR = "yyyy-MM-dd HH:mm";
    private final String FORMAT = "HH:mm";
    private final int MAXMINUTE = 59;
    /**
     * The loops run inclusive to these bounds, giving 24 hour entries (00–23) and 60 minute
     * entries (00–59).
     */
    private int MAXHOUR = 23;
    private Calendar selectedCalender = Calendar.getInstance();

    private final long ANIMATORDELAY = 200L;
    private final long CHANGEDELAY = 90L;

    private Context context;
    private Dialog seletorDialog;
    private ResultHandler handler;

    private TextView tv_cancle, tv_select;
    private TimeSelectDelegate delegate;
    private P2PV3DCMPickerView pvStartHour, pvStartMinute, pvEndHour, pvEndMinute;

    private ArrayList<String> startHours, startMinutes, endHours, endMinutes;
    private Calendar curCalendar, startCalendar, endCalendar;

    public void setTimeSelectDelegate(TimeSelectDelegate delegate) {
        this.delegate = delegate;
    }

    public P2PV3DCMEffectiveTimeManager(Context context, ResultHandler handler, String startTime) {
        this.context = context;
        this.handler = handler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // One string seeds both start and end. initParameter later overwrites both when show()
        // runs.
        startCalendar.setTime(P2PV3DCMDateUtils.parse(startTime, FORMAT_STR));
        endCalendar.setTime(P2PV3DCMDateUtils.parse(startTime, FORMAT_STR));
        initDialog();
        initView();
    }

    public P2PV3DCMEffectiveTimeManager(Context context, ResultHandler handler, String sTime, String eTime, String format) {
        this.context = context;
        this.handler = handler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        // Start and end can come from different strings, both parsed with the caller's format.
        startCalendar.setTime(P2PV3DCMDateUtils.parse(sTime, format));
        endCalendar.setTime(P2PV3DCMDateUtils.parse(eTime, format));
        initDialog();
        initView();
    }

    public void show() {
        curCalendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat timeFormat = new SimpleDateFormat(FORMAT);
        String curTime = timeFormat.format(date);
        // The current time is formatted as HH:mm and parsed back, so only the hour and minute are
        // taken from it.
        curCalendar.setTime(P2PV3DCMDateUtils.parse(curTime, FORMAT));
        initParameter();
        initTimer();
        addListener();
        // The listener is reassigned on every show(), replacing the one from any earlier call.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof is false for a null delegate, so confirming without one simply
                // dismisses the dialog.
                if (delegate instanceof TimeSelectDelegate) {
                    P2PV3DCMDateUtils.format(startCalendar.getTime(), FORMAT);
                    P2PV3DCMDateUtils.format(endCalendar.getTime(), FORMAT);
                    // The pickers only change the hour and minute, so the date part of each value
                    // comes from curCalendar.
                    delegate.onClickSelectSure(startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
                }
                seletorDialog.dismiss();
            }
        });
        seletorDialog.show();
    }

    private void initDialog() {
        // The guard keeps one Dialog per manager; initView depends on it having been created
        // first.
        if (seletorDialog == null) {
            seletorDialog = new Dialog(context, R.style.p2pv3_dcm_dialog);
            seletorDialog.setCancelable(false);
            seletorDialog.setCanceledOnTouchOutside(true);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.p2pv3_dcm_dialog_effective_time);
            Window window = seletorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is stretched to the full screen width and anchored at the bottom.
            params.width = ScreenUtils.getScreenWidth(context);
            window.setAttributes(params);
        }
    }

    private void initView() {
        pvStartHour = seletorDialog.findViewById(R.id.pv_start_hour);
        pvStartMinute = seletorDialog.findViewById(R.id.pv_start_minute);

        pvEndHour = seletorDialog.findViewById(R.id.pv_end_hour);
        pvEndMinute = seletorDialog.findViewById(R.id.pv_end_minute);

        tv_cancle = seletorDialog.findViewById(R.id.tv_cancle);
        tv_select = seletorDialog.findViewById(R.id.tv_select);

        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seletorDialog.dismiss();
            }
        });
    }

    /**
     * Start and end both take the current time, so they are equal until the user scrolls. Any
     * times given to the constructor are replaced here.
     */
    private void initParameter() {
        curStartHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        curStartMininute = curCalendar.get(Calendar.MINUTE);
        curEndHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        curEndMininute = curCalendar.get(Calendar.MINUTE);
        startCalendar.setTime(curCalendar.getTime());
        endCalendar.setTime(curCalendar.getTime());
        selectedCalender.setTime(curCalendar.getTime());
    }

    private void initTimer() {
        initArrayList();
        // Hour labels are built by index, so an index equals its hour: "00" is at 0 and "23" is at
        // 23.
        for (int i = 0; i <= MAXHOUR; i++) {
            startHours.add(fomatTimeUnit(i));
            endHours.add(fomatTimeUnit(i));
        }
        for (int i = 0; i <= MAXMINUTE; i++) {
            startMinutes.add(fomatTimeUnit(i));
            endMinutes.add(fomatTimeUnit(i));
        }
        loadComponent();
    }

    private String fomatTimeUnit(int unit) {
        // Pads single digits to two characters: 7 becomes "07", and 15 stays "15".
        return unit < 10 ? "0" + unit : String.valueOf(unit);
    }

    private void initArrayList() {
        if (startHours == null) {
            startHours = new ArrayList<>();
        }
        if (startMinutes == null) {
            startMinutes = new ArrayList<>();
        }

        if (endHours == null) {
            endHours = new ArrayList<>();
        }
        if (endMinutes == null) {
            endMinutes = new ArrayList<>();
        }
        // The lists are cleared so that a repeated show() does not append a second set. Without
        // it, the hour list would grow to 48 entries.
        startHours.clear();
        startMinutes.clear();
        endHours.clear();
        endMinutes.clear();

    }

    private void addListener() {
        pvStartHour.setOnSelectListener(new P2PV3DCMPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // parseInt accepts the zero-padded labels, so "07" gives 7.
                startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
            }
        });

        pvStartMinute.setOnSelectListener(new P2PV3DCMPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                startCalendar.set(Calendar.MINUTE, Integer.parseInt(text));
            }
        });

        pvEndHour.setOnSelectListener(new P2PV3DCMPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
            }
        });

        pvEndMinute.setOnSelectListener(new P2PV3DCMPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                endCalendar.set(Calendar.MINUTE, Integer.parseInt(text));
            }
        });

    }

    private int curStartMininute;
    private int curStartHour;

    private int curEndMininute;
    private int curEndHour;


    /**
     * Preselection works because each list starts at "00": a current time of 14:05 selects hour
     * index 14 and minute index 5 in both pairs.
     */
    public void loadComponent() {

        pvStartHour.setData(startHours);
        pvStartHour.setEffectSelected(curStartHour);
        pvStartHour.setTextSize(16, 14);

        pvStartMinute.setData(startMinutes);
        pvStartMinute.setEffectSelected(curStartMininute);
        pvStartMinute.setTextSize(16, 14);


        pvEndHour.setData(endHours);
        pvEndHour.setEffectSelected(curEndHour);
        pvEndHour.setTextSize(16, 14);

        pvEndMinute.setData(endMinutes);
        pvEndMinute.setEffectSelected(curEndMininute);
        pvEndMinute.setTextSize(16, 14);

        excuteScroll();
    }


    private void excuteScroll() {
        // Scrolling is enabled only when the list has more than one entry and the unit's bit is
        // set. With 24 hours, 60 minutes and mask 31, both start pickers can scroll.
        pvStartHour.setCanScroll(startHours.size() > 1 && (scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value);
        pvStartMinute.setCanScroll(startMinutes.size() > 1 && (scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value);
    }
}
