/*
 * Draws a one-row, seven-day strip that ends on the current day, with weekday labels above circled
 * day numbers, and lets the user pick a day by tapping. The constructor reads styled attributes,
 * then init builds the paints and fills the seven dates and picks the starting selection.
 * onMeasure splits the width into seven equal columns, which onDraw and onTouchEvent both use to
 * place and hit-test days. selectedDayIndex is the shared selection state: taps and setCenterDate
 * write it, onDraw and the getters read it. The setters only update fields or paints and request a
 * redraw.
 */
package com.pellarel.calendarviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellarel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarWeekView extends View {

    // Calendar properties
    private List<Date> dates;
    /**
     * Initialized to the current time by init; the strip ends on this day, so it is the last entry
     * of dates, not the middle one.
     */
    private Date centerDate;
    private Date today;
    
    // Drawing properties
    private Paint textPaint;
    private Paint selectedDayPaint;
    private Paint todayCirclePaint;
    private Paint dayLabelPaint;
    
    // Size and position properties
    private int dayWidth;
    private float circleRadius;
    
    // Format objects
    private SimpleDateFormat dayFormatter;
    private SimpleDateFormat stringDateFormatter;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the string array resource must hold at least
     * seven entries, starting with Sunday.
     */
    private String[] weekDays = {};
    
    // Selection state
    private int selectedDayIndex = -1;
    
    // Configurable properties
    private int dateTextColor = Color.BLACK;
    private int todayTextColor = Color.WHITE;
    private int selectedTextColor = Color.WHITE;
    private int weekdayLabelColor = Color.GRAY;
    private float dateTextSize = 48f;
    private float weekdayLabelTextSize = 32f;
    private int selectedCircleColor = Color.GREEN;
    private int todayCircleColor = Color.BLUE;
    private float weekdayLabelToDaySpacing = 20f;
    /**
     * Copied into circleRadius by init; only setCircleRadius changes the radius afterwards.
     */
    private float defaultCircleRadius = 35f;
    
    // Click handling
    private float lastDownX = 0;
    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float lastDownY = 0;
    private OnDayClickListener onDayClickListener;
    
    public CalendarWeekView(Context context) {
        this(context, null);
    }
    
    public CalendarWeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The styled values must be read before init runs, because init copies the colors and
        // sizes into the paints.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
            attrs,
            R.styleable.CalendarWeekView,
            defStyleAttr,
            0
        );
        try {

            dateTextColor = typedArray.getColor(R.styleable.CalendarWeekView_dateTextColor, dateTextColor);
            todayTextColor = typedArray.getColor(R.styleable.CalendarWeekView_todayTextColor, todayTextColor);
            selectedTextColor = typedArray.getColor(R.styleable.CalendarWeekView_selectedTextColor, selectedTextColor);
            weekdayLabelColor = typedArray.getColor(R.styleable.CalendarWeekView_weekdayLabelColor, weekdayLabelColor);
            dateTextSize = typedArray.getDimension(R.styleable.CalendarWeekView_dateTextSize, dateTextSize);
            weekdayLabelTextSize = typedArray.getDimension(R.styleable.CalendarWeekView_weekdayLabelTextSize, weekdayLabelTextSize);
            selectedCircleColor = typedArray.getColor(R.styleable.CalendarWeekView_selectedCircleColor, selectedCircleColor);
            todayCircleColor = typedArray.getColor(R.styleable.CalendarWeekView_todayCircleColor, todayCircleColor);
            weekdayLabelToDaySpacing = typedArray.getDimension(R.styleable.CalendarWeekView_weekdayLabelToDaySpacing, weekdayLabelToDaySpacing);

            defaultCircleRadius = typedArray.getDimension(R.styleable.CalendarWeekView_circleRadius, defaultCircleRadius);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        init();
    }
    
    private void init() {
        // Initialize paints
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(dateTextSize);
        textPaint.setColor(dateTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        
        selectedDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedDayPaint.setColor(selectedCircleColor);
        selectedDayPaint.setStyle(Paint.Style.FILL);
        
        todayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        todayCirclePaint.setColor(todayCircleColor);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        
        // Initialize day label paint
        dayLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayLabelPaint.setTextSize(weekdayLabelTextSize);
        dayLabelPaint.setColor(weekdayLabelColor);
        dayLabelPaint.setTextAlign(Paint.Align.CENTER);
        
        // Initialize dimensions
        dayWidth = 100;
        circleRadius = defaultCircleRadius;
        
        // Initialize dates
        dates = new ArrayList<>();
        today = new Date();
        centerDate = today;
        
        // Initialize formatters
        dayFormatter = new SimpleDateFormat("d", Locale.getDefault());
        stringDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Depends on getContext(), which super has already set, so this cannot move above the
        // super call.
        weekDays = getContext().getResources().getStringArray(R.array.cw_custom_calendar_date);

        // Calculate the week ending with the center date
        calculateWeekDates(centerDate);
        
        // Find index of center date
        selectCenterDate();
    }
    
    /**
     * Fills dates with seven midnight dates ending on the given date; for a Wednesday the 10th the
     * list is the 4th through the 10th, oldest first.
     */
    private void calculateWeekDates(Date date) {
        dates.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Reset time to midnight to avoid time-related issues
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        
        // Add the given date as the last day
        dates.add(calendar.getTime());
        
        // Add 6 more dates,总共7个日期
        // Prepend the six days before the given date
        for (int i = 1; i < 7; i++) {
            // Each day is derived from a clone so the base calendar stays on the given date;
            // Calendar.add crosses month and year boundaries, so the 2nd of March yields the 24th
            // or 25th of February as the first entry.
            Calendar tempCal = (Calendar) calendar.clone();
            tempCal.add(Calendar.DAY_OF_MONTH, -i);
            // Inserting at index 0 keeps the list in ascending order while counting backwards.
            dates.add(0, tempCal.getTime());
        }
    }
    
    /**
     * Since centerDate is the last of the seven dates, this leaves selectedDayIndex at 6 after
     * init.
     */
    private void selectCenterDate() {
        // By default, select the center date
        selectedDayIndex = -1;
        for (int i = 0; i < dates.size(); i++) {
            if (isSameDay(dates.get(i), centerDate)) {
                selectedDayIndex = i;
                break;
            }
        }
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Set adaptive dimensions
        dayWidth = widthSize / 7;
        
        // Calculate minimum height needed
        float weekdayLabelHeight = dayLabelPaint.descent() - dayLabelPaint.ascent();
        // Example: a 40 px label line, 20 px spacing and a 35 px radius give 40 + 20 + 70 + 20 =
        // 150 px.
        float dateCircleHeight = circleRadius * 2;
        float minHeight = weekdayLabelHeight + weekdayLabelToDaySpacing + dateCircleHeight + 20;
        // The height never drops below the minimum, even when the parent asks for less; under an
        // at-most height (wrap_content) it is the minimum.
        int finalHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? (int)minHeight : Math.max(heightSize, (int)minHeight);
        
        setMeasuredDimension(widthSize, finalHeight);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Draw weekday labels at the top
        float labelX = 0;
        // Assumes dates holds seven entries, which calculateWeekDates guarantees.
        for (int i = 0; i < 7; i++) {
            Date currentDate = dates.get(i);
            String weekdayLabel = getWeekdayLabel(currentDate);
            
            float centerX = labelX + dayWidth / 2f;
            // Using the negated ascent as the baseline places the top of the label text 5 px below
            // the view's top edge.
            float labelY = -dayLabelPaint.ascent() + 5;
            
            canvas.drawText(weekdayLabel, centerX, labelY, dayLabelPaint);
            labelX += dayWidth;
        }
        
        // Draw dates below the labels
        float startX = 0;
        for (int i = 0; i < 7; i++) {
            Date currentDate = dates.get(i);
            float centerX = startX + dayWidth / 2f;
            // Adjust center Y to account for weekday labels
            float dateCenterY = -dayLabelPaint.ascent() + 5 + weekdayLabelToDaySpacing + circleRadius;
            
            // Check if this date is today or selected
            boolean isToday = isSameDay(currentDate, today);
            boolean isSelected = selectedDayIndex == i;
            
            // Draw circle background for selected date or today
            if (isSelected) {
                // For selected date (including center date)
                selectedDayPaint.setColor(selectedCircleColor);
                canvas.drawCircle(centerX, dateCenterY, circleRadius, selectedDayPaint);
            } else if (isToday) {
                // For today (if different from selected)
                todayCirclePaint.setColor(todayCircleColor);
                canvas.drawCircle(centerX, dateCenterY, circleRadius, todayCirclePaint);
            }
            
            // Set text color based on state
            if (isSelected) {
                textPaint.setColor(selectedTextColor);
            } else if (isToday) {
                textPaint.setColor(todayTextColor);
            } else {
                textPaint.setColor(dateTextColor);
            }
            
            // Draw day number
            String dayText = dayFormatter.format(currentDate);
            // Shifting the baseline down by 30% of the line height roughly centers the digits
            // vertically in the circle.
            canvas.drawText(dayText, centerX, dateCenterY + (textPaint.descent() - textPaint.ascent()) * 0.3f, textPaint);
            
            // Reset paint color for next iteration
            textPaint.setColor(dateTextColor);
            
            startX += dayWidth;
        }
    }
    
    private String getWeekdayLabel(Date date) {
        // Uses the default time zone and locale, the same calendar rules used to build dates.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Calendar.SUNDAY = 1, Calendar.MONDAY = 2, etc.
        // So we need to subtract 1 to get index 0-6
        return weekDays[dayOfWeek - 1];
    }
    
    /**
     * Compares year and day-of-year, so two instants on the same calendar day match regardless of
     * time of day; this is how the midnight entries in dates match today, which carries the time
     * of construction.
     */
    private boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
               cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDownX = event.getX();
                lastDownY = event.getY();
                // Returning true on ACTION_DOWN is required to receive the matching ACTION_UP.
                return true;
                
            case MotionEvent.ACTION_UP:
                float currentX = event.getX();
                float currentY = event.getY();
                float moveDistanceX = Math.abs(currentX - lastDownX);
                float moveDistanceY = Math.abs(currentY - lastDownY);
                
                // If movement is small, treat as click
                if (moveDistanceX <= 10 && moveDistanceY <= 10) {
                    // Find clicked day
                    int clickedDay = (int)(currentX / dayWidth);
                    if (clickedDay >= 0 && clickedDay < 7) {
                        selectedDayIndex = clickedDay;
                        invalidate();
                        
                        // Notify listener if set
                        if (onDayClickListener != null) {
                            // The listener receives the stored midnight date of the tapped column
                            // and whether it is the current day.
                            Date clickedDate = dates.get(selectedDayIndex);
                            boolean isToday = isSameDay(clickedDate, today);
                            onDayClickListener.onDayClick(clickedDate, isToday);
                        }
                        return true;
                    }
                }
                // Returning false here leaves ACTION_UP unconsumed when the gesture was a drag or
                // fell outside the seven columns.
                return false;
                
            case MotionEvent.ACTION_CANCEL:
                return false;
        }
        
        return super.onTouchEvent(event);
    }
    
    // Additional public methods

    
    public void setDateTextColor(int color) {
        // onDraw sets textPaint's color for every day from the fields, so the field is what
        // governs later frames.
        this.dateTextColor = color;
        textPaint.setColor(color);
        invalidate();
    }
    
    /**
     * Used only through the field in onDraw, so no paint needs updating.
     */
    public void setTodayTextColor(int color) {
        this.todayTextColor = color;
        invalidate();
    }
    
    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }
    
    public void setWeekdayLabelColor(int color) {
        this.weekdayLabelColor = color;
        dayLabelPaint.setColor(color);
        invalidate();
    }
    
    public void setDateTextSize(float size) {
        this.dateTextSize = size;
        textPaint.setTextSize(size);
        invalidate();
    }
    
    public void setWeekdayLabelTextSize(float size) {
        this.weekdayLabelTextSize = size;
        dayLabelPaint.setTextSize(size);
        invalidate();
    }
    
    /**
     * onDraw reapplies this color to selectedDayPaint before every circle, so storing the field
     * suffices.
     */
    public void setSelectedCircleColor(int color) {
        this.selectedCircleColor = color;
        invalidate();
    }
    
    /**
     * As with the selected color, onDraw copies this into todayCirclePaint on each draw.
     */
    public void setTodayCircleColor(int color) {
        this.todayCircleColor = color;
        invalidate();
    }
    
    public void setWeekdayLabelToDaySpacing(float spacing) {
        this.weekdayLabelToDaySpacing = spacing;
        invalidate();
    }
    
    /**
     * Used by onDraw for both the circle size and its vertical center, and by onMeasure for the
     * minimum height.
     */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
        invalidate();
    }
    /**
     * 选中当前显示日期中与给定日期相同的一天
     * @param dateStr 日期字符串，格式为 yyyy-MM-dd
     */
    public void setCenterDate(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) {
            return;
        }
        // Parsing uses the yyyy-MM-dd formatter; text that does not match is logged and ignored.
        Date date = null;
        try {
            date = stringDateFormatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        if (date == null) {
            return;
        }
        // Only the seven displayed dates are searched; if none matches, the previous selection
        // stays and centerDate and the dates list are not changed.
        for (int i = 0; i < dates.size(); i++) {
            if (isSameDay(dates.get(i), date)) {
                selectedDayIndex = i;
                invalidate();
                return;
            }
        }
    }
    

    
    public void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }
    
    /**
     * Returns null when nothing is selected, that is when selectedDayIndex is -1.
     */
    public Date getSelectedDate() {
        if (selectedDayIndex >= 0 && selectedDayIndex < dates.size()) {
            return dates.get(selectedDayIndex);
        }
        return null;
    }
    
    public int getSelectedDayIndex() {
        return selectedDayIndex;
    }
    
    public Date getCenterDate() {
        // This is the instant captured in init with its time of day, not the midnight copy stored
        // in dates.
        return centerDate;
    }
    
    // Interface for click listener
    public interface OnDayClickListener {
        /**
         * Called after selectedDayIndex has been updated and a redraw requested, so
         * getSelectedDate already returns this date inside the callback.
         */
        void onDayClick(Date date, boolean isToday);
    }
}
