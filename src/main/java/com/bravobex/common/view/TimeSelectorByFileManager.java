/*
 * The constructor parses the range bounds once into startCalendar and endCalendar. Each show()
 * builds a fresh dialog in code and opens it at the text view's value or the range end. On OK it
 * turns the picker values back into a Calendar, clamps a dated value into the range and formats
 * it. The result goes to the delegate, then the text view, then the ResultHandler, in that order.
 * The three protected date hooks let a subclass show dates in another calendar while everything
 * outside them stays Gregorian. Call setDataFormat before show() for it to take effect.
 */
package com.bravobex.common.view;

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
 * Date/time picker dialog of the album search and the push time plan. It offers the columns chosen
 * with setDataFormat(year, month, day, hour, minute, second) (year-month-day by default) within the
 * range given to the constructor, and writes the chosen value, formatted with the pattern of
 * setDataFormat(String) ("yyyy-MM-dd" by default), into the text view passed to show(). The
 * delegate hears onClickSelectSure(timeType, value) first: returning false keeps the dialog open
 * and the text view unchanged.
 */
public class TimeSelectorByFileManager {

    public interface ResultHandler {
        void handle(String time);
    }

    public interface TimeSelectDelegate {
        boolean onClickSelectSure(int timeType, String timeStr);
    }

    /**
     * Order matters: parse(String) accepts trailing text, so putting "yyyy-MM-dd" first would read
     * a value that has a time and silently drop the time.
     */
    private static final String[] RANGE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    protected final Context context;
    private final ResultHandler resultHandler;
    /**
     * Each bound stays at the moment of construction when its text is empty or matches no pattern.
     */
    protected final Calendar startCalendar = Calendar.getInstance();
    protected final Calendar endCalendar = Calendar.getInstance();
    private TimeSelectDelegate timeSelectDelegate;
    private String dataFormat = "yyyy-MM-dd";
    /**
     * Which columns show: year, month, day, hour, minute, second.
     */
    private boolean[] columns = {true, true, true, false, false, false};

    public TimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        parseInto(startDate, startCalendar);
        parseInto(endDate, endCalendar);
    }

    /**
     * Tries each pattern in turn and stops at the first match; when none matches, the calendar is
     * left unchanged.
     */
    private static void parseInto(String text, Calendar calendar) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        for (String format : RANGE_FORMATS) {
            try {
                Date date = new SimpleDateFormat(format, Locale.US).parse(text);
                if (date != null) {
                    calendar.setTime(date);
                    return;
                }
            } catch (ParseException ignored) {
            }
        }
    }

    public void setTimeSelectDelegate(TimeSelectDelegate timeSelectDelegate) {
        this.timeSelectDelegate = timeSelectDelegate;
    }

    /**
     * Null or empty keeps the previous pattern. The same pattern parses the text view's value and
     * formats the result, so if it doesn't match what the text view shows, the dialog opens at the
     * range end.
     */
    public void setDataFormat(String dataFormat) {
        if (!TextUtils.isEmpty(dataFormat)) {
            this.dataFormat = dataFormat;
        }
    }

    /**
     * The flags follow the picker order in show(). A hidden column keeps the value it had when the
     * dialog opened.
     */
    public void setDataFormat(boolean year, boolean month, boolean day, boolean hour, boolean minute, boolean second) {
        columns = new boolean[]{year, month, day, hour, minute, second};
    }

    /**
     * The calendar the dialog opens at: the value the text view shows when it parses with the
     * current pattern, else the end of the range.
     */
    private Calendar initialCalendar(TextView textView) {
        // Cloned so the dialog never changes endCalendar.
        Calendar initial = (Calendar) endCalendar.clone();
        if (textView == null || textView.getText() == null) {
            return initial;
        }
        String shown = textView.getText().toString().trim();
        if (TextUtils.isEmpty(shown)) {
            return initial;
        }
        try {
            Date date = new SimpleDateFormat(dataFormat, Locale.US).parse(shown);
            if (date != null) {
                Calendar parsed = Calendar.getInstance();
                parsed.setTime(date);
                // a pattern without a date part leaves the day of the range end
                if (!columns[0] && !columns[1] && !columns[2]) {
                    parsed.set(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
                }
                return parsed;
            }
        } catch (ParseException ignored) {
        }
        return initial;
    }

    /**
     * {year, month (1-12), day} shown for a calendar; the Gregorian values here.
     */
    protected int[] toShownDate(Calendar calendar) {
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Sets the date part of calendar from shown {year, month (1-12), day}.
     */
    protected void fromShownDate(Calendar calendar, int year, int month, int day) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // The day is capped to the month's length: day 31 in month 2 of a non-leap year becomes
        // 28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, daysInShownMonth(year, month)));
    }

    /**
     * A cleared calendar lets only the year and month decide the result; month 2 of a non-leap
     * year gives 28.
     */
    protected int daysInShownMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void show(final TextView textView, final int timeType) {
        final Calendar initial = initialCalendar(textView);
        int[] shownStart = toShownDate(startCalendar);
        int[] shownEnd = toShownDate(endCalendar);
        // All three go through toShownDate, so a subclass sees the range bounds and the starting
        // value in its own calendar.
        int[] shown = toShownDate(initial);

        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels for the screen's density.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        // Taking min and max lets bounds given in either order still form a valid year range.
        // Month and day are not limited by the range; the OK handler clamps the whole date
        // instead.
        final NumberPicker year = picker(Math.min(shownStart[0], shownEnd[0]), Math.max(shownStart[0], shownEnd[0]), shown[0]);
        final NumberPicker month = picker(1, 12, shown[1]);
        // Day always offers 1 to 31; fromShownDate caps it, so 31 picked in a 30-day month gives
        // day 30.
        final NumberPicker day = picker(1, 31, shown[2]);
        final NumberPicker hour = picker(0, 23, initial.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(0, 59, initial.get(Calendar.MINUTE));
        final NumberPicker second = picker(0, 59, initial.get(Calendar.SECOND));
        NumberPicker[] all = {year, month, day, hour, minute, second};
        // The index into columns matches this array's order; hidden pickers still exist and hold
        // their initial values.
        for (int i = 0; i < all.length; i++) {
            if (columns[i]) {
                pickers.addView(all[i]);
            }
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
                // Starting from a clone of initial keeps any fields no picker sets, and leaves
                // initial unchanged if OK is pressed again after a refusal.
                Calendar chosen = (Calendar) initial.clone();
                fromShownDate(chosen, year.getValue(), month.getValue(), day.getValue());
                chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                chosen.set(Calendar.MINUTE, minute.getValue());
                chosen.set(Calendar.SECOND, second.getValue());
                // a whole date is kept inside the range; a time of day alone is not bounded by it
                if (columns[0] || columns[1] || columns[2]) {
                    // Out-of-range values are replaced by the whole bound, its time included; a
                    // date before the start becomes exactly startCalendar.
                    if (chosen.before(startCalendar)) {
                        chosen = (Calendar) startCalendar.clone();
                    } else if (chosen.after(endCalendar)) {
                        chosen = (Calendar) endCalendar.clone();
                    }
                }
                String time = new SimpleDateFormat(dataFormat, Locale.US).format(chosen.getTime());
                // The delegate sees the value before the text view or the ResultHandler, so a
                // refused value reaches neither.
                if (timeSelectDelegate != null && !timeSelectDelegate.onClickSelectSure(timeType, time)) {
                    return;
                }
                dialog.dismiss();
                if (textView != null) {
                    textView.setText(time);
                }
                if (resultHandler != null) {
                    resultHandler.handle(time);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped into the picker's range; a year outside the range opens at
        // the nearest end.
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                // Pads each value to two digits, so 5 shows as "05".
                return String.format(Locale.US, "%02d", v);
            }
        });
        return picker;
    }
}
