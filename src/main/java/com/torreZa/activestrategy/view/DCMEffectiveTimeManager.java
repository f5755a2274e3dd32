/*
 * Presents a bottom dialog with four pickers for a start and an end time of day, and hands the
 * chosen pair back as millisecond timestamps. The constructors parse their strings into
 * startCalendar and endCalendar, then create the dialog and find its views, so initDialog must run
 * before initView. Each show resets both calendars to the current hour and minute, refills the
 * 24-hour and 60-minute lists, and loads them into the pickers with the current time preselected.
 * It then attaches listeners that write each picked value into the matching calendar field.
 * Confirm passes both times to the TimeSelectDelegate and dismisses; cancel only dismisses.
 */
package com.torreZa.activestrategy.view;

import com.LorsaLix.activestrategy.view.P2PV3DCMPickerView;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMDateUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DCMEffectiveTimeManager {


    public interface ResultHandler{
        void handle(String time);
    }

    private ResultHandler handler;

    /**
     * The values are distinct powers of two, so they can be summed into a bit mask and tested with
     * &.
     */
    public enum SCROLLTYPE{
        YEAR(1), MONTH(2), DAY(4), HOUR(8), MINUTE(16);

        private SCROLLTYPE(int value) {
            this.value = value;
        }
        public int value;
    }

    private Context context;
    private Dialog seletorDialog;

    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Summing every unit gives 1+2+4+8+16 = 31, so each bit test in excuteScroll passes.
     */
    private int scrollUnits = SCROLLTYPE.YEAR.value + SCROLLTYPE.MONTH.value + SCROLLTYPE.DAY.value
            + SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;
    private final String FORMAT_STR = "yyyy-MM-dd HH:mm";
    private final String FORMAT = "HH:mm";

    private P2PV3DCMPickerView pvStartHour;
    private P2PV3DCMPickerView pvStartMinute;
    private P2PV3DCMPickerView pvEndHour;
    private P2PV3DCMPickerView pvEndMinute;

    private final int MAXMINUTE = 59;
    private int MAXHOUR = 23;

    private TextView tv_cancle, tv_select;

    private TimeSelectDelegate delegate;

    public void setTimeSelectDelegate(TimeSelectDelegate delegate) {
        this.delegate = delegate;
    }
    private Calendar selectedCalender = Calendar.getInstance();

    private int curStartHour, curStartMininute, curEndHour, curEndMininute;
    private Calendar curCalendar;

    private final long ANIMATORDELAY = 200;

    private final long CHANGEDELAY = 90;

    private ArrayList<String> startHours;
    private ArrayList<String> startMinutes;
    private ArrayList<String> endHours;
    private ArrayList<String> endMinutes;

    public interface TimeSelectDelegate {
        void onClickSelectSure(long dateStart, long dateEnd);
    }

    /**
     * One "yyyy-MM-dd HH:mm" string is parsed into both calendars. Later, show overwrites both
     * with the current time through initParameter.
     */
    public DCMEffectiveTimeManager(Context context,ResultHandler handler, String dateTimeString) {
        this.context = context;
        this.handler = handler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        startCalendar.setTime(P2PV3DCMDateUtils.parse(dateTimeString, FORMAT_STR));
        endCalendar.setTime(P2PV3DCMDateUtils.parse(dateTimeString, FORMAT_STR));
        initDialog();
        initView();
    }

    /**
     * Same as the other constructor, but with separate start and end strings parsed using the
     * caller's format.
     */
    public DCMEffectiveTimeManager(Context context,ResultHandler handler, String startTime, String endTime, String format) {
        this.context = context;
        this.handler = handler;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        startCalendar.setTime(P2PV3DCMDateUtils.parse(startTime, format));
        endCalendar.setTime(P2PV3DCMDateUtils.parse(endTime, format));
        initDialog();
        initView();
    }

    public void show() {
        this.curCalendar = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());
        // Formatting the current time as "HH:mm" and parsing it back means the resulting time
        // carries no seconds or milliseconds.
        String curTime = new SimpleDateFormat(FORMAT).format(curDate);
        curCalendar.setTime(P2PV3DCMDateUtils.parse(curTime, FORMAT));
        // Order matters here. initParameter sets the hour and minute that loadComponent, reached
        // through initTimer, preselects, and the listeners are attached only after the data is
        // loaded.
        initParameter();
        initTimer();
        addListener();
        // The click handler is replaced on every show. It reads both calendars as the pickers last
        // set them.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // instanceof is false for null, so with no delegate the confirm button only
                // dismisses.
                if (delegate instanceof TimeSelectDelegate) {
                    P2PV3DCMDateUtils.format(startCalendar.getTime(), FORMAT);
                    P2PV3DCMDateUtils.format(endCalendar.getTime(), FORMAT);
                    delegate.onClickSelectSure(startCalendar.getTimeInMillis(),endCalendar.getTimeInMillis());
                }
                seletorDialog.dismiss();
            }
        });
        seletorDialog.show();
    }

    private void initDialog() {
        // The dialog is built once; later calls keep the existing one.
        if(seletorDialog==null){
            seletorDialog = new Dialog(context, R.style.dialog);
            // The back key cannot cancel the dialog, but a touch outside still closes it.
            seletorDialog.setCancelable(false);
            seletorDialog.setCanceledOnTouchOutside(true);
            seletorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seletorDialog.setContentView(R.layout.dialog_effective_time);
            Window window = seletorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window is stretched to full screen width, and with BOTTOM gravity it sits along
            // the bottom edge.
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            window.setAttributes(layoutParams);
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

    private void initParameter() {
        // Start and end both begin at the current time. For example, at 14:05 the hour pickers
        // show 14 and the minute pickers show 05.
        curStartHour = this.curCalendar.get(Calendar.HOUR_OF_DAY);
        curStartMininute = this.curCalendar.get(Calendar.MINUTE);
        curEndHour = this.curCalendar.get(Calendar.HOUR_OF_DAY);
        curEndMininute = this.curCalendar.get(Calendar.MINUTE);
        startCalendar.setTime(this.curCalendar.getTime());
        endCalendar.setTime(this.curCalendar.getTime());
        selectedCalender.setTime(this.curCalendar.getTime());
    }

    private void initTimer() {
        initArrayList();

        // The lists are filled with 0..23 (24 entries) and 0..59 (60 entries), so each index
        // equals its value. loadComponent relies on this to select entries by the hour or minute
        // number.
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

    /**
     * Pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    private String fomatTimeUnit(int unit) {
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
        // The lists are created lazily and cleared each time, so a second show refills them
        // instead of appending another 24 hours and 60 minutes.
        startHours.clear();
        startMinutes.clear();
        endHours.clear();
        endMinutes.clear();
    }

    private void addListener() {
        pvStartHour.setOnSelectListener(new P2PV3DCMPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Picker text is zero-padded; Integer.parseInt("07") yields 7, which is set as the
                // start hour of day. Only this field changes, and the rest of the calendar stays
                // as initParameter left it.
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

    /**
     * 激发刷新的动作
     */
    public void loadComponent() {
        // The current hour and minute are used as list indexes, which works because index i holds
        // value i. All four pickers get the same text size arguments.
        pvStartHour.setData(startHours);
        pvStartHour.setEffectSelected(curStartHour);
        pvStartHour.setTextSize(16,14);
        pvStartMinute.setData(startMinutes);
        pvStartMinute.setEffectSelected(curStartMininute);
        pvStartMinute.setTextSize(16,14);
        pvEndHour.setData(endHours);
        pvEndHour.setEffectSelected(curEndHour);
        pvEndHour.setTextSize(16,14);
        pvEndMinute.setData(endMinutes);
        pvEndMinute.setEffectSelected(curEndMininute);
        pvEndMinute.setTextSize(16,14);
        excuteScroll();
    }

    /**
     * 控制滚动
     */
    private void excuteScroll() {
        // Only the two start pickers get scroll settings here. Each needs more than one entry and
        // its unit's bit in scrollUnits, which holds true with 24 hours, 60 minutes and mask 31.
        pvStartHour.setCanScroll(startHours.size() > 1 && (scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value);
        pvStartMinute.setCanScroll(startMinutes.size() > 1
                && (scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value);
    }

}
