/*
 * Keeps its own copy of the labels, the selected index and a pixel drag offset, and onDraw paints
 * up to five rows around the selection, each shifted by that offset. onTouchEvent adds each move's
 * vertical change to the offset and moves the selection one row whenever the offset passes half a
 * row and a neighbouring label exists. On release or cancel the offset is zeroed and the selected
 * label goes to the listener. setData and setEffectSelected also zero the offset and redraw, but
 * they do not notify the listener.
 */
package com.LorsaLix.activestrategy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text labels (hours or minutes of the effective time dialog). The selected
 * label is drawn in the middle, larger; dragging moves the wheel, and on release it settles on the
 * nearest label and reports it to the listener.
 */
public class P2PV3DCMPickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Rows shown above and below the selected one.
     */
    private static final int VISIBLE_SIDE_ROWS = 2;

    /**
     * Filled by addAll in setData, so later changes to the caller's list do not reach the wheel.
     */
    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the centred label, kept within 0..size-1 by setData, setEffectSelected and the drag
     * loops; it is 0 when the list is empty.
     */
    private int currentSelected;
    private float selectedTextSizePx;
    private float normalTextSizePx;
    private boolean canScroll = true;
    /**
     * Y of the previous touch event, not only of the down, so each move adds just the change since
     * the last event.
     */
    private float lastDownY;
    /**
     * Pixel shift added to every row's y while dragging; a positive value moves the rows down,
     * bringing earlier labels toward the centre.
     */
    private float moveLen;
    private onSelectListener selectListener;

    public P2PV3DCMPickerView(Context context) {
        this(context, null);
    }

    public P2PV3DCMPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Default sizes are 16sp for the selected label and 14sp for the others; this runs after
        // super, so getResources is available.
        setTextSize(16, 14);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(List<String> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        // The old index is kept when it still fits, else it is clamped to the last label; for
        // example, a selection of 45 with a new 24-label list becomes 23.
        currentSelected = dataList.isEmpty() ? 0 : Math.min(currentSelected, dataList.size() - 1);
        moveLen = 0;
        invalidate();
    }

    /**
     * Selects the label at index without telling the listener; an index outside the data is
     * ignored.
     */
    public void setEffectSelected(int index) {
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        currentSelected = index;
        moveLen = 0;
        invalidate();
    }

    /**
     * Sizes in sp of the selected label and of the others.
     */
    public void setTextSize(float selectedSp, float normalSp) {
        selectedTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, selectedSp, getResources().getDisplayMetrics());
        normalTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalSp, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public String getSelectedText() {
        return dataList.isEmpty() ? null : dataList.get(currentSelected);
    }

    private float rowHeight() {
        int h = getHeight();
        if (h <= 0) {
            // Before layout getHeight is 0, so twice the selected text size serves as a non-zero
            // row height.
            return selectedTextSizePx * 2;
        }
        // Five equal rows fill the height; for example, a 250 px view gives 50 px rows.
        return (float) h / (VISIBLE_SIDE_ROWS * 2 + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int offset = -VISIBLE_SIDE_ROWS; offset <= VISIBLE_SIDE_ROWS; offset++) {
            int index = currentSelected + offset;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + offset * row + moveLen;
            // Fades rows by their distance from the centre. With 50 px rows, offset 2 and no drag,
            // the distance is 100/150 = 0.667 and the alpha is 255*(1-0.467) = 136. The clamp at 1
            // keeps the alpha at least 76.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_SIDE_ROWS + 1)));
            paint.setTextSize(offset == 0 ? selectedTextSizePx : normalTextSizePx);
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent lowers the
            // baseline until the glyphs sit centred on y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off or no labels, the event falls through to View's default handling and
        // the wheel does not move.
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastDownY;
                lastDownY = event.getY();
                // Whole rows dragged past move the selection by one each.
                while (moveLen > row / 2 && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= row;
                }
                // With 50 px rows, an offset of -60 selects the next label and leaves -10; at the
                // last label the loop stops and the offset keeps growing.
                while (moveLen < -row / 2 && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the offset snaps the selected label to the exact centre; the listener
                // fires on cancel too, even when the selection did not change.
                moveLen = 0;
                invalidate();
                performClick();
                if (selectListener != null) {
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
