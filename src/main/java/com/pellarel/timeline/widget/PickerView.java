/*
 * Draws a list of strings as a vertical wheel and turns vertical drags into a change of the middle
 * index. setData resets the middle to the list's midpoint and setSelected moves it. onDraw draws
 * the rows around mCurrentSelected, shifted by mMoveLen, and shrinks and fades each row with its
 * distance from the view's centre. During a drag, onTouchEvent adds the finger's movement to
 * mMoveLen and turns each half row crossed into a step of mCurrentSelected; on release the offset
 * is dropped and the listener gets the middle text. The hour, minute and second indices are plain
 * stored values that this view neither draws nor changes.
 */
package com.pellarel.timeline.widget;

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
 * One wheel column of a time picker (hours, minutes or seconds): the texts stacked, the selected
 * one in the middle, larger and darker. Dragging moves the rows; on release the nearest row is
 * selected and the listener hears its text. mCurrentSelected is the index shown in the middle;
 * the hour/minute/second fields hold the index the owning popup settled on for that unit.
 * setHor(true) uses the smaller type of the landscape popups.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    /**
     * Index into mDataList of the middle row. The methods here keep it between 0 and size-1 while
     * data exists, and at 0 when the list is empty.
     */
    public int mCurrentSelected;
    private final List<String> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;
    private boolean isHor;
    /**
     * Vertical pixel offset of the drawn rows from their resting place, positive when dragged
     * down. Touch handling keeps it within about half a row, except at either end of the list,
     * where it keeps growing.
     */
    private float mMoveLen;
    /**
     * Y of the previous touch event, so each move adds only its own delta.
     */
    private float mLastDownY;
    private int mCurrentHourSelected;
    private int mCurrentMinSelected;
    private int mCurrentSecondSelected;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setHor(boolean hor) {
        isHor = hor;
        invalidate();
    }

    public void setData(List<String> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        // Starts at the middle entry: 60 minutes give index 30, and an empty list gives 0.
        mCurrentSelected = mDataList.isEmpty() ? 0 : mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    /** Puts the row at index in the middle; an index outside the data is ignored. */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    public int getmCurrentHourSelected() {
        return mCurrentHourSelected;
    }

    public void setmCurrentHourSelected(int mCurrentHourSelected) {
        this.mCurrentHourSelected = mCurrentHourSelected;
    }

    public int getmCurrentMinSelected() {
        return mCurrentMinSelected;
    }

    public void setmCurrentMinSelected(int mCurrentMinSelected) {
        this.mCurrentMinSelected = mCurrentMinSelected;
    }

    public int getmCurrentSecondSelected() {
        return mCurrentSecondSelected;
    }

    public void setmCurrentSecondSelected(int mCurrentSecondSelected) {
        this.mCurrentSecondSelected = mCurrentSecondSelected;
    }

    /**
     * Spacing between row centres. onDraw and onTouchEvent both use it, so the drag steps match
     * the drawn rows.
     */
    private float rowHeight() {
        return sp(isHor ? 30 : 40);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        // Centre of the selected row, moved by the live drag offset.
        float centerY = getHeight() / 2f + mMoveLen;
        float row = rowHeight();
        // Rows needed on each side to fill half the view, plus one so that a partly shown row is
        // still drawn: a 200px view with 80px rows gives 200/80/2 = 1.25 → 1, plus 1 = 2.
        int visible = (int) (getHeight() / row / 2) + 1;
        for (int i = -visible; i <= visible; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + i * row;
            // Distance from the view centre as a fraction from 0 to 1 of half the height; the +1
            // keeps the divisor above zero when the view has no height.
            float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (getHeight() / 2f + 1));
            // At distance 0 the text is full size and opaque; at distance 1 it is 65% of that
            // size, with alpha 255 × 0.4 = 102. The middle row is black only while the drag stays
            // under half a row.
            mPaint.setTextSize(sp(isHor ? 18 : 22) * (1f - 0.35f * distance));
            mPaint.setColor(i == 0 && Math.abs(mMoveLen) < row / 2 ? Color.BLACK : Color.GRAY);
            mPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifts the baseline by half the top-to-bottom span of the font so the text is
            // centred on y.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.bottom + fm.top) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the movement since the previous event, not since the press.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                float row = rowHeight();
                // Each half row dragged down steps to the previous entry and takes a full row off
                // the offset: with 40px rows, an offset of 25 becomes index-1 with offset -15. At
                // index 0 the loop stops and the offset keeps growing.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= row;
                }
                // Mirror of the loop above for upward drags, stopping at the last entry.
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps the middle row straight into place, with no animation.
                mMoveLen = 0;
                invalidate();
                // Reported on every release or cancel, even when the selection did not change.
                if (mSelectListener != null && !mDataList.isEmpty()) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                // Lets click listeners and accessibility services see the gesture as a click.
                performClick();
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
