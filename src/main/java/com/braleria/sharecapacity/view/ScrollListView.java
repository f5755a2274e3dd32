/*
 * A ListView whose four constructors only pass through to ListView. Its onMeasure gives the list
 * an AT_MOST height limit, so the list reports the full height of its rows.
 */
package com.braleria.sharecapacity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr ,defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest possible height so all items are shown inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        // The width spec passes through unchanged. Shifting MAX_VALUE right by 2 keeps the size
        // below the two top bits that MeasureSpec uses for the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
