package com.pellarel.calendarviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container of a calendar and the content below it. While the content scrolls, the
 * calendar part is moved with it; the owner of the page hears the offset through
 * CalendarScrollTranslationDelegate.
 */
public class CalendarLayout extends LinearLayout {

    public interface CalendarScrollTranslationDelegate {
        void setCalendarTranslationY(float offset);
    }

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
