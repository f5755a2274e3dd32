package com.pellarel.calendarviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The month pages of {@link CalendarView}: page i shows the i-th month counted from the
 * calendar's first month (January of its first year). Each page is a month grid drawn by
 * CalendarView.MonthView.
 */
public class MonthViewPager extends ViewPager {
    private CalendarView calendarView;
    private int monthCount;

    public MonthViewPager(@NonNull Context context) {
        this(context, null);
    }

    public MonthViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(CalendarView view, int count) {
        this.calendarView = view;
        this.monthCount = count;
        setAdapter(new MonthAdapter());
    }

    /**
     * Redraws the month grids that are laid out (selection, scheme marks or first weekday changed).
     */
    void updateMonthViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ViewPager does not measure to its pages: take the height of six rows of the grid.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && calendarView != null) {
            height = calendarView.getItemHeight() * 6;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return monthCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalendarView.MonthView view = calendarView.createMonthView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
