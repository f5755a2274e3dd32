/*
 * Draws a vertical index strip of the 26 letters plus "#" and turns touches on it into letter
 * selections. Drawing and touch handling share the choose index. A touch sets it to the row under
 * the finger, and onDraw then paints that row in white on a theme-colored circle. Lifting or
 * cancelling the touch resets it to -1. Each change of row is reported once to the registered
 * listener and shown in the optional TextView, which is hidden again on release.
 */
package com.mobile.commonlibrary.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class AreaSideBar extends View {

    /**
     * 选点
     */
    private int choose = -1;
    /**
     * Reused for every letter and reset after each one, so the white color and fake bold set for
     * the chosen row do not carry over to the following rows.
     */
    private Paint paint = new Paint();
    /**
     * Used only to fill the highlight circle behind the chosen letter.
     */
    private Paint paint2 = new Paint();

    /**
     * Optional view that shows the current letter while a finger is down and is made invisible on
     * release or cancel.
     */
    private TextView mTextDialog;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * 全部字母
     */
    public static String[] filterSupport = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public AreaSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AreaSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaSideBar(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - 2;// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division splits the height evenly into 27 rows. For a view 542 px tall, (542 -
        // 2) / 27 = 20 px per row, and any remainder is left unused at the bottom.
        int singleHeight = height / filterSupport.length;// 获取每一个"条目"的高

        for (int i = 0; i < filterSupport.length; i++) {
            paint.setColor(getResources().getColor(R.color.colorTextContent));//字体颜色
            paint.setTypeface(Typeface.DEFAULT_BOLD); // 粗体
            paint.setAntiAlias(true); // 抗锯齿
            paint.setTextSize(dp2px(12));
            // x坐标等于中间-字符串宽度的一半.
            float xpos = width / 2 - paint.measureText(filterSupport[i]) / 2;
            // The text baseline sits at the bottom of its row. With 20 px rows, row 0 is drawn at
            // y = 20 and row 26 at y = 540.
            float ypos = singleHeight * i + singleHeight;
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.colorWhite));
                paint.setFakeBoldText(true);
                paint2.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color)); // 设置填充色
                // The circle is centered horizontally and raised above the baseline by half the
                // letter's measured width. Its radius is a third of the view width.
                canvas.drawCircle(width / 2, ypos - paint.measureText(filterSupport[i]) / 2, width / 3, paint2);
            }
            canvas.drawText(filterSupport[i], xpos, ypos, paint);
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps the touch y to a row index by its share of the full height. For example, y = 300 in
        // a 542 px view gives (int)(300 / 542 * 27) = 14, which is "O". Touches at or past the
        // bottom edge give 27 or more, which the range check below ignores.
        final int c = (int) (y / getHeight() * filterSupport.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Setting -1 clears the highlight on the next draw, because no row index matches
                // it.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                break;
            }
            default:
                // Down and move events land here. The callback fires only when the finger enters a
                // different valid row, so dragging within one row does not repeat it.
                if (oldChoose != c && (c >= 0 && c < filterSupport.length)) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(filterSupport[c]);
                    }
                    if (null != mTextDialog) {
                        mTextDialog.setText(filterSupport[c]);
                        mTextDialog.setVisibility(VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returns true for every event, including those outside the rows, so the view keeps
        // receiving the gesture through to release.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener1) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener1;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(int dp) {
        // The result is truncated rather than rounded. For example, 12 dp at density 2.625 is
        // 31.5, which becomes 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
