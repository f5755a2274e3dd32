/*
 * Shows a month calendar as a strip of week-day names above a MonthViewPager of 1020 pages, one
 * per month; page p stands for year MIN_YEAR + p / 12 and month p % 12 + 1, and positionOf maps
 * back. The selected day, the scheme map, the colours, allMode and weekStart live here and are
 * read by the inner MonthView when it draws each grid. Any change to them is followed by
 * updateMonthViews so the laid-out grids redraw. Page changes go through onMonthShown, which fires
 * the month and year listeners and scrolls the day's row into view; taps and scrollToCalendar
 * replace selectedCalendar and fire the select listener.
 */
package com.pellarel.calendarviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of week-day names over a {@link MonthViewPager} that pages through the
 * months from January 1971 to December 2055. A tap on a day selects it; days in the scheme map
 * (setSchemeDate, keyed by TDCalendar.toString()) carry a mark. The week starts on Sunday or on
 * Saturday. Months are 1-12.
 */
public class CalendarView extends LinearLayout {
    /**
     * Both bounds are inclusive, so there are 85 years and 12 * 85 = 1020 pages, numbered 0 to
     * 1019.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private final LinearLayout weekBar;
    private final MonthViewPager monthViewPager;
    /**
     * Holds a Calendar day constant (SUNDAY 1 or SATURDAY 7); (DAY_OF_WEEK - weekStart + 7) % 7
     * turns a weekday into its column.
     */
    private int weekStart = Calendar.SUNDAY;
    /**
     * When false, cells of the neighbouring months are neither drawn nor tappable; no method here
     * sets it back to false.
     */
    private boolean allMode;
    private final TDCalendar today;
    /**
     * Compared to each cell with TDCalendar.equals, which looks only at year, month and day.
     */
    private TDCalendar selectedCalendar;
    private final Map<String, TDCalendar> schemeDate = new HashMap<>();
    private int selectedThemeColor = 0xFF2F7BF6;
    private int selectedTextColor = Color.WHITE;
    private int selectedLunarTextColor = Color.WHITE;
    /**
     * Stays -1 until the constructor sets it; onMonthShown reads it to tell whether the year
     * changed.
     */
    private int shownPosition = -1;
    /**
     * Height of one grid row in pixels; MonthViewPager takes six of these as its height, and
     * showRow steps down the rows with it.
     */
    private final int itemHeight;

    private CalendarLisenter.OnCalendarSelectListener onCalendarSelectListener;
    private CalendarLisenter.OnMonthChangeListener onMonthChangeListener;
    private CalendarLisenter.OnYearChangeListener onYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        itemHeight = dp(40);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the + 1 keeps months 1-12 as everywhere else in the
        // calendar.
        today = new TDCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).setCurrentDay(true);
        // A separate copy, so the selection and today never share one object.
        selectedCalendar = new TDCalendar(today);

        weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(32)));
        monthViewPager = new MonthViewPager(context);
        monthViewPager.setId(View.generateViewId());
        addView(monthViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The adapter must be set before setCurrentItem, because a ViewPager without an adapter
        // ignores the jump.
        monthViewPager.setup(this, (MAX_YEAR - MIN_YEAR + 1) * 12);
        monthViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onMonthShown(position);
            }
        });
        buildWeekBar();
        // Set before the jump so that onMonthShown, if it runs for this page, sees the same year
        // and reports no year change.
        shownPosition = positionOf(today.getYear(), today.getMonth());
        monthViewPager.setCurrentItem(shownPosition, false);
    }

    /** Every month shows its six rows, leading and trailing days of the next months included. */
    public void setAllMode() {
        allMode = true;
        // Only the grids need to redraw; the pages and their positions stay the same.
        monthViewPager.updateMonthViews();
    }

    public void setWeekStarWithSat() {
        weekStart = Calendar.SATURDAY;
        buildWeekBar();
        // The week bar and every grid depend on weekStart, so both are rebuilt or redrawn.
        monthViewPager.updateMonthViews();
    }

    public void setWeekStarWithSun() {
        weekStart = Calendar.SUNDAY;
        buildWeekBar();
        monthViewPager.updateMonthViews();
    }

    public void setOnCalendarSelectListener(CalendarLisenter.OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(CalendarLisenter.OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(CalendarLisenter.OnYearChangeListener listener) {
        this.onYearChangeListener = listener;
    }

    /** Colours of the selected day: its circle, its text, and its second line of text. */
    public void setSelectedColor(int selectedThemeColor, int selectedTextColor, int selectedLunarTextColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedLunarTextColor = selectedLunarTextColor;
        monthViewPager.updateMonthViews();
    }

    /** Replaces the marked days; the map is keyed by TDCalendar.toString(). */
    public void setSchemeDate(Map<String, TDCalendar> map) {
        // The entries are copied into the calendar's own map, so a null argument clears every
        // mark.
        schemeDate.clear();
        if (map != null) {
            schemeDate.putAll(map);
        }
        monthViewPager.updateMonthViews();
    }

    public TDCalendar getSelectedCalendar() {
        return selectedCalendar;
    }

    /** Year of the month on show. */
    public int getCurYear() {
        // For example item 1019 gives 1971 + 84 = 2055, and getCurMonth gives 1019 % 12 + 1 = 12.
        return MIN_YEAR + monthViewPager.getCurrentItem() / 12;
    }

    /** Month (1-12) on show. */
    public int getCurMonth() {
        return monthViewPager.getCurrentItem() % 12 + 1;
    }

    public MonthViewPager getMonthViewPager() {
        return monthViewPager;
    }

    /** The strip of week-day names above the months; this calendar has no separate week pager. */
    public View getWeekViewPager() {
        return weekBar;
    }

    public void scrollToCurrent(boolean smoothScroll) {
        scrollToCalendar(today.getYear(), today.getMonth(), today.getDay(), smoothScroll);
    }

    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // A year or month out of range returns without changing the selection or the page.
        if (year < MIN_YEAR || year > MAX_YEAR || month < 1 || month > 12) {
            return;
        }
        // The day is flagged as in the shown month, since the pager is about to show its month.
        selectedCalendar = new TDCalendar(year, month, day).setCurrentMonth(true)
                .setCurrentDay(year == today.getYear() && month == today.getMonth() && day == today.getDay());
        int position = positionOf(year, month);
        // The page changes only when it differs; then the grids redraw for the new selection in
        // every case.
        if (monthViewPager.getCurrentItem() != position) {
            monthViewPager.setCurrentItem(position, smoothScroll);
        }
        monthViewPager.updateMonthViews();
        showRow(year, month, day);
        if (onCalendarSelectListener != null) {
            // false tells the listener the selection came from code, while a tap in MonthView
            // passes true.
            onCalendarSelectListener.onCalendarSelect(selectedCalendar, false);
        }
    }

    public void scrollToPre(boolean smoothScroll) {
        int item = monthViewPager.getCurrentItem();
        if (item > 0) {
            monthViewPager.setCurrentItem(item - 1, smoothScroll);
        }
    }

    public void scrollToNext(boolean smoothScroll) {
        int item = monthViewPager.getCurrentItem();
        // The last page is 12 * 85 - 1 = 1019.
        if (item < (MAX_YEAR - MIN_YEAR + 1) * 12 - 1) {
            monthViewPager.setCurrentItem(item + 1, smoothScroll);
        }
    }

    int getItemHeight() {
        return itemHeight;
    }

    MonthView createMonthView(int position) {
        // Inverse of positionOf: position 13 gives February 1972.
        return new MonthView(getContext(), MIN_YEAR + position / 12, position % 12 + 1);
    }

    private void onMonthShown(int position) {
        // With no page shown yet, oldYear is -1, so the first reported page always counts as a
        // year change.
        int oldYear = shownPosition < 0 ? -1 : MIN_YEAR + shownPosition / 12;
        shownPosition = position;
        int year = MIN_YEAR + position / 12;
        int month = position % 12 + 1;
        // Paging does not move the selection: the listener gets the selected day when it lies in
        // this month, otherwise day 1.
        int day = (selectedCalendar.getYear() == year && selectedCalendar.getMonth() == month) ? selectedCalendar.getDay() : 1;
        showRow(year, month, day);
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month, day);
        }
        if (year != oldYear && onYearChangeListener != null) {
            onYearChangeListener.onYearChange(year);
        }
    }

    /**
     * Where the calendar scrolls in a lower window, the day's row is brought into sight: the chosen day's, and on a
     * page change the shown month's, whose slide runs only while its grid is drawn.
     */
    private void showRow(int year, int month, int day) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // The row is (leading cells + day - 1) / 7. For example, if the 1st falls on a Wednesday
        // (4) and the week starts on Sunday (1), there are 3 leading cells, so day 15 is in row (3
        // + 14) / 7 = 2. Its top is the week bar's height plus two item heights.
        int top = weekBar.getLayoutParams().height + ((first.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7 + day - 1) / 7 * itemHeight;
        // Posted so that it runs after the calls now in progress, with the view's width set; the
        // rectangle is in this view's coordinates, and its ancestors are asked to scroll it into
        // view at once.
        post(() -> requestRectangleOnScreen(new android.graphics.Rect(0, top, getWidth(), top + itemHeight), true));
    }

    private int positionOf(int year, int month) {
        return (year - MIN_YEAR) * 12 + month - 1;
    }

    private void buildWeekBar() {
        weekBar.removeAllViews();
        // getShortWeekdays is indexed by the Calendar constants 1-7, and its slot 0 is unused.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // Turns column i into a Calendar weekday: with weekStart SATURDAY (7), i = 0 gives 7
            // (Saturday) and i = 1 gives 1 (Sunday); with SUNDAY it is simply i + 1.
            int dayOfWeek = (weekStart - 1 + i) % 7 + 1;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(names[dayOfWeek]);
            // Zero width with weight 1 splits the bar into seven equal columns.
            weekBar.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private int dp(float value) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * The grid of one month: six rows of seven days, starting on the calendar's first week day.
     */
    class MonthView extends View {
        private final int year;
        private final int month;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MonthView(Context context, int year, int month) {
            super(context);
            this.year = year;
            this.month = month;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        }

        /** The day in cell index (0-41); days before and after the month belong to its neighbours. */
        TDCalendar dayAt(int index) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            // Number of cells before the 1st, which belong to the previous month.
            int offset = (c.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
            // Calendar rolls over month and year ends, so an index below the offset lands in the
            // previous month and a high index lands in the next.
            c.add(Calendar.DAY_OF_MONTH, index - offset);
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            return new TDCalendar(y, m, d).setCurrentMonth(y == year && m == month)
                    .setCurrentDay(y == today.getYear() && m == today.getMonth() && d == today.getDay());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The seven-by-six grid fills the view; each circle's radius is 40% of the smaller
            // side of a cell.
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / 6f;
            float radius = Math.min(cellWidth, cellHeight) * 0.4f;
            for (int i = 0; i < 42; i++) {
                TDCalendar day = dayAt(i);
                if (!day.isCurrentMonth() && !allMode) {
                    continue;
                }
                float cx = (i % 7) * cellWidth + cellWidth / 2;
                float cy = (i / 7) * cellHeight + cellHeight / 2;
                // Requiring the shown month keeps a selected date from also being circled where it
                // appears as a neighbour cell on another page.
                boolean selected = day.isCurrentMonth() && day.equals(selectedCalendar);
                // The branches are ordered by priority: selected first, then neighbour days in
                // light grey, then today in the theme colour.
                if (selected) {
                    markPaint.setColor(selectedThemeColor);
                    canvas.drawCircle(cx, cy, radius, markPaint);
                    textPaint.setColor(selectedTextColor);
                } else if (!day.isCurrentMonth()) {
                    textPaint.setColor(Color.LTGRAY);
                } else if (day.isCurrentDay()) {
                    textPaint.setColor(selectedThemeColor);
                } else {
                    textPaint.setColor(Color.DKGRAY);
                }
                // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
                // down to centre the digits on cy.
                canvas.drawText(String.valueOf(day.getDay()), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
                TDCalendar scheme = schemeDate.get(day.toString());
                if (scheme != null && day.isCurrentMonth()) {
                    // On the selected circle the dot takes the lunar text colour so that it stands
                    // out from the circle.
                    markPaint.setColor(selected ? selectedLunarTextColor : selectedThemeColor);
                    canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, markPaint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP that
                // follows.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / (getHeight() / 6f));
                // A touch on the far edge (x equal to the width) yields column 7 and is dropped
                // here.
                if (column < 0 || column > 6 || row < 0 || row > 5) {
                    return true;
                }
                TDCalendar day = dayAt(row * 7 + column);
                if (!day.isCurrentMonth()) {
                    if (!allMode) {
                        return true;
                    }
                    // In allMode, tapping a neighbour day pages to its month and selects it, and
                    // the select listener receives false.
                    scrollToCalendar(day.getYear(), day.getMonth(), day.getDay(), true);
                    return true;
                }
                selectedCalendar = day;
                monthViewPager.updateMonthViews();
                if (onCalendarSelectListener != null) {
                    onCalendarSelectListener.onCalendarSelect(day, true);
                }
                // Lets any click listener and accessibility click events run as well.
                performClick();
                return true;
            }
            // Other actions, such as MOVE and CANCEL, get the default View handling.
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
