/*
 * Shows a Dialog of NumberPickers for a time limited to the range parsed from startDate and
 * endDate. show derives a starting value from the given TextView, clamps it into the range, then
 * builds year, month, day, hour and minute pickers but adds only those the mode displays. OK
 * rebuilds a Calendar from all five pickers, clamps it again and formats it with the mode's
 * pattern. It then passes the text to the text view, the ResultHandler and the delegate's
 * onClickSelectDate, in that order. Mode and title are read in show, so set them before calling
 * it.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to pick a time between startDate and endDate ("yyyy-MM-dd HH:mm"). MODE.HM shows hour
 * and minute and answers "HH:mm"; MODE.YMD answers "yyyy-MM-dd"; MODE.YMDHM answers
 * "yyyy-MM-dd HH:mm". The chosen time goes to the ResultHandler, the TimeSelectDelegate and, with
 * show(TextView), into that text view.
 */
public class CLTimeSelectorByFileManager {

    public enum MODE {
        YMD, HM, YMDHM
    }

    public interface ResultHandler {
        void handle(String time);
    }

    public interface TimeSelectDelegate {
        void onClickSelectDate(String selectTime);

        void onClickSelectSure(int selectType);
    }

    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler resultHandler;
    /**
     * When startDate or endDate is empty or unparseable, the calendar stays at the moment this
     * object was created.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private MODE mode = MODE.YMDHM;
    private String titleName;
    private TimeSelectDelegate timeSelectDelegate;

    public CLTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        parseInto(startDate, startCalendar);
        parseInto(endDate, endCalendar);
    }

    /**
     * Returns false and leaves the calendar unchanged on empty or unparseable text; Locale.US
     * keeps parsing independent of the device locale.
     */
    private static boolean parseInto(String text, Calendar calendar) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Date date = new SimpleDateFormat(FORMAT_FULL, Locale.US).parse(text);
            calendar.setTime(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTimeSelectDelegate(TimeSelectDelegate timeSelectDelegate) {
        this.timeSelectDelegate = timeSelectDelegate;
    }

    public void show() {
        show(null);
    }

    /**
     * Opens the dialog at the time shown in textView (when it holds one), else at the current
     * time; the chosen time is written into textView.
     */
    public void show(final TextView textView) {
        final Calendar initial = Calendar.getInstance();
        if (textView != null && textView.getText() != null) {
            String shown = textView.getText().toString();
            // In HM mode, text such as "9:05" or "09:05 extra" sets hour 9 and minute 5 on today's
            // date; the first two characters after the colon are the minutes.
            if (mode == MODE.HM && shown.matches("\\d{1,2}:\\d{2}.*")) {
                String[] parts = shown.split(":");
                initial.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
                initial.set(Calendar.MINUTE, Integer.parseInt(parts[1].substring(0, 2)));
            } else {
                // Text of 16 or more characters is cut to the length of "yyyy-MM-dd HH:mm", and
                // shorter YMD text gets " 00:00" so the full pattern can parse it. Text that
                // doesn't parse leaves the current time.
                parseInto(shown.length() >= 16 ? shown.substring(0, 16) : (mode == MODE.YMD ? shown + " 00:00" : shown), initial);
            }
        }
        // HM mode skips the range check because only hour and minute are shown.
        if (mode != MODE.HM) {
            if (initial.before(startCalendar)) {
                initial.setTimeInMillis(startCalendar.getTimeInMillis());
            } else if (initial.after(endCalendar)) {
                initial.setTimeInMillis(endCalendar.getTimeInMillis());
            }
        }

        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        if (!TextUtils.isEmpty(titleName)) {
            TextView title = new TextView(context);
            title.setText(titleName);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(16);
            root.addView(title);
        }

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        final NumberPicker year = picker(startCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.YEAR), initial.get(Calendar.YEAR));
        final NumberPicker month = picker(1, 12, initial.get(Calendar.MONTH) + 1);
        // Day runs from 1 to 31 whatever the month; the OK handler trims it to the month's length.
        final NumberPicker day = picker(1, 31, initial.get(Calendar.DAY_OF_MONTH));
        final NumberPicker hour = picker(0, 23, initial.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(0, 59, initial.get(Calendar.MINUTE));
        // Hidden pickers still exist and still feed the OK handler, holding the values taken from
        // initial.
        if (mode != MODE.HM) {
            pickers.addView(year);
            pickers.addView(month);
            pickers.addView(day);
        }
        if (mode != MODE.YMD) {
            pickers.addView(hour);
            pickers.addView(minute);
        }
        root.addView(pickers);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                // clear() leaves seconds and milliseconds at zero, so the result holds only the
                // picked fields.
                chosen.clear();
                chosen.set(Calendar.YEAR, year.getValue());
                chosen.set(Calendar.MONTH, month.getValue() - 1);
                // Read after year and month are set: day 31 in a 30-day month becomes 30, and in
                // February it becomes 28 or 29 depending on the year.
                int maxDay = chosen.getActualMaximum(Calendar.DAY_OF_MONTH);
                chosen.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), maxDay));
                chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                chosen.set(Calendar.MINUTE, minute.getValue());
                // The clamp copies the whole boundary, so in YMD mode a day before startDate
                // becomes startDate with its time, which the pattern then drops.
                if (mode != MODE.HM) {
                    if (chosen.before(startCalendar)) {
                        chosen.setTimeInMillis(startCalendar.getTimeInMillis());
                    } else if (chosen.after(endCalendar)) {
                        chosen.setTimeInMillis(endCalendar.getTimeInMillis());
                    }
                }
                // HM and YMD drop the fields their pickers don't show; only YMDHM uses the full
                // pattern of startDate and endDate.
                String pattern = mode == MODE.HM ? "HH:mm" : (mode == MODE.YMD ? "yyyy-MM-dd" : FORMAT_FULL);
                String time = new SimpleDateFormat(pattern, Locale.US).format(chosen.getTime());
                dialog.dismiss();
                if (textView != null) {
                    textView.setText(time);
                }
                if (resultHandler != null) {
                    resultHandler.handle(time);
                }
                if (timeSelectDelegate != null) {
                    timeSelectDelegate.onClickSelectDate(time);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        // A reversed range, such as min 5 and max 3, becomes the single value 5, and the value is
        // clamped into the range.
        picker.setMaxValue(Math.max(min, max));
        picker.setValue(Math.max(min, Math.min(Math.max(min, max), value)));
        // Pads to two digits, so 5 shows as 05; four-digit years are unchanged.
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, "%02d", v);
            }
        });
        return picker;
    }
}
