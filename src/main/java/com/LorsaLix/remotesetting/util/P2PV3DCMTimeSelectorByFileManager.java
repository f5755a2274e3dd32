package com.LorsaLix.remotesetting.util;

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
 * Dialog of the device settings screens to pick a time of day (MODE.HM, written "HH:mm"), a day of
 * the year (MODE.MD, written "MM-dd") or a day of the month (MODE.D, written "dd"). The chosen
 * value is written into the text view given to show(), then the delegate hears onClickSelectSure
 * with the mode's value, so it reads the value back from that view.
 */
public class P2PV3DCMTimeSelectorByFileManager {

    public enum MODE {
        HM(1), MD(2), D(3);

        public final int value;

        MODE(int value) {
            this.value = value;
        }
    }

    public interface ResultHandler {
        void handle(String time);
    }

    public interface TimeSelectDelegate {
        void onClickSelectSure(int selectType);
    }

    private static final String FORMAT_FULL = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler resultHandler;
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    private MODE mode = MODE.HM;
    private TimeSelectDelegate timeSelectDelegate;

    /**
     * startDate and endDate ("yyyy-MM-dd HH:mm") bound the selectable range; the dialog opens at
     * the value the text view shows, else at endDate.
     */
    public P2PV3DCMTimeSelectorByFileManager(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.resultHandler = resultHandler;
        parseInto(startDate, startCalendar);
        parseInto(endDate, endCalendar);
    }

    private static void parseInto(String text, Calendar calendar) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            Date date = new SimpleDateFormat(FORMAT_FULL, Locale.US).parse(text);
            if (date != null) {
                calendar.setTime(date);
            }
        } catch (ParseException ignored) {
        }
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void setTimeSelectDelegate(TimeSelectDelegate timeSelectDelegate) {
        this.timeSelectDelegate = timeSelectDelegate;
    }

    public void show(final TextView textView) {
        int[] initial = initialValues(textView);

        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        final NumberPicker first;
        final NumberPicker second;
        if (mode == MODE.HM) {
            first = picker(0, 23, initial[0]);
            second = picker(0, 59, initial[1]);
        } else if (mode == MODE.MD) {
            first = picker(1, 12, initial[0]);
            second = picker(1, 31, initial[1]);
        } else {
            first = picker(1, 31, initial[0]);
            second = null;
        }
        pickers.addView(first);
        if (second != null) {
            pickers.addView(second);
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
                String time;
                if (mode == MODE.HM) {
                    time = two(first.getValue()) + ":" + two(second.getValue());
                } else if (mode == MODE.MD) {
                    Calendar chosen = Calendar.getInstance();
                    chosen.set(Calendar.DAY_OF_MONTH, 1);
                    chosen.set(Calendar.MONTH, first.getValue() - 1);
                    int day = Math.min(second.getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
                    time = two(first.getValue()) + "-" + two(day);
                } else {
                    time = two(first.getValue());
                }
                dialog.dismiss();
                if (textView != null) {
                    textView.setText(time);
                }
                if (resultHandler != null) {
                    resultHandler.handle(time);
                }
                if (timeSelectDelegate != null) {
                    timeSelectDelegate.onClickSelectSure(mode.value);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * The two picker values to open with: taken from the text view when it holds a value of the
     * mode's form, else from the end of the range.
     */
    private int[] initialValues(TextView textView) {
        int[] values;
        if (mode == MODE.HM) {
            values = new int[]{endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE)};
        } else if (mode == MODE.MD) {
            values = new int[]{endCalendar.get(Calendar.MONTH) + 1, endCalendar.get(Calendar.DAY_OF_MONTH)};
        } else {
            values = new int[]{endCalendar.get(Calendar.DAY_OF_MONTH), 0};
        }
        if (textView == null || textView.getText() == null) {
            return values;
        }
        String shown = textView.getText().toString().trim();
        try {
            if (mode == MODE.HM && shown.matches("\\d{1,2}:\\d{2}.*")) {
                String[] parts = shown.split(":");
                values[0] = Integer.parseInt(parts[0]);
                values[1] = Integer.parseInt(parts[1].substring(0, 2));
            } else if (mode == MODE.MD && shown.matches("\\d{1,2}-\\d{1,2}")) {
                String[] parts = shown.split("-");
                values[0] = Integer.parseInt(parts[0]);
                values[1] = Integer.parseInt(parts[1]);
            } else if (mode == MODE.D && shown.matches("\\d{1,2}")) {
                values[0] = Integer.parseInt(shown);
            }
        } catch (NumberFormatException ignored) {
        }
        return values;
    }

    private static String two(int v) {
        return String.format(Locale.US, "%02d", v);
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return two(v);
            }
        });
        return picker;
    }
}
