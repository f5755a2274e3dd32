/*
 * Draws a list of PickerBean names as a vertical wheel centred on the selected index, and turns
 * vertical drags into index changes. Touch input builds up a pixel offset; each half row of offset
 * moves the selection by one row and keeps the remainder. onDraw places every row relative to the
 * selection plus that offset. Lifting the finger resets the offset and reports the selected bean
 * to the listener. The hour and minute fields are only stored and returned.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.commonlibrary.common.bean.PickerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-column wheel picker: the rows' texts stacked, the selected one in the middle in a
 * larger, darker type. Dragging moves the rows; on release the nearest row becomes the selected
 * one and the listener hears its id and text. The hour/minute fields keep the time chosen with a
 * time column, for the page that owns it.
 */
public class CLOneWayPickerView extends View {

    public interface onSelectListener {
        void onSelect(int id, String text);
    }

    private final List<PickerBean> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into data; it stays in bounds, or 0 when data is empty.
     */
    private int selected;
    /**
     * Drag distance in pixels not yet turned into row steps; it is positive when the rows moved
     * down.
     */
    private float moveOffset;
    private float lastY;
    private boolean canScroll = true;
    private onSelectListener selectListener;
    private int mCurrentHourSelected;
    private int mCurrentMinSelected;

    public CLOneWayPickerView(Context context) {
        this(context, null);
    }

    public CLOneWayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(ArrayList<PickerBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps the previous selection while it is still in range, otherwise moves it to the last
        // row.
        selected = data.isEmpty() ? 0 : Math.min(selected, data.size() - 1);
        moveOffset = 0;
        invalidate();
    }

    /**
     * Selects the row at index (out-of-range indexes are ignored).
     */
    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        moveOffset = 0;
        invalidate();
    }

    /**
     * The text of the selected row; "" when there are no rows.
     */
    public String getCurrSelectValue() {
        return data.isEmpty() ? "" : data.get(selected).getName();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public int getmCurrentHourSelected() {
        return mCurrentHourSelected;
    }

    public void setmCurrentHourSelected(int hour) {
        this.mCurrentHourSelected = hour;
    }

    public int getmCurrentMinSelected() {
        return mCurrentMinSelected;
    }

    public void setmCurrentMinSelected(int minute) {
        this.mCurrentMinSelected = minute;
    }

    private float rowHeight() {
        // Five rows fill the view; before layout, when the height is 0, a 40dp row is used
        // instead.
        return getHeight() > 0 ? getHeight() / 5f : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // With 80px rows, an offset of 130 passes the 40px threshold twice: the selection
                // moves up two rows and the offset ends at -30. At the first or last row the loops
                // stop and the offset keeps growing.
                while (moveOffset > row / 2 && selected > 0) {
                    selected--;
                    moveOffset -= row;
                }
                while (moveOffset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    moveOffset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL reports the selection just as a normal lift does.
                moveOffset = 0;
                invalidate();
                if (selectListener != null) {
                    PickerBean bean = data.get(selected);
                    selectListener.onSelect(bean.getId(), bean.getName());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * row + moveOffset;
            // Rows lying more than one row height outside the view are skipped.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            // Distance is scaled over 2.5 rows and capped at 1. The centre row gets a text size of
            // 0.55 of a row at full alpha; rows 2.5 or more rows away get 0.35 and alpha 102.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * 2.5f));
            paint.setTextSize(row * (0.55f - 0.2f * distance));
            // The selected row is dark only while moveOffset is exactly 0, that is, never during a
            // drag.
            paint.setColor(i == selected && moveOffset == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Set after setColor, which would otherwise reset the alpha.
            paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(data.get(i).getName(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
