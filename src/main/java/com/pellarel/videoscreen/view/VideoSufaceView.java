/*
 * A FrameLayout that hosts a video SurfaceView and paints its own black background and border.
 * With forceFocusColor off, onDraw strokes a rectangle inset by the stroke width. The rectangle is
 * drawn in focusColor only when focus drawing is on, the view is focused and the stroke is
 * non-zero; otherwise it uses the theme's normal color. With forceFocusColor on, padding is forced
 * to 1dp and four filled strips as wide as the left padding are painted in focusColor, so the
 * children sit inside the border. setPadding and setForceFocusColor share mNormalPaddingPx to
 * restore the earlier padding afterwards.
 */
package com.pellarel.videoscreen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class VideoSufaceView extends FrameLayout {
    private boolean isDrawSelectBg = true;
    private Boolean mDrawFocus = false;


    private Paint mPaint = null;
    private boolean mIsFocus;
    private int curIndex = 0;
    private OnSurfaceChildAddedListener onSurfaceChildAddedListener;

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already set
     * here; setNotShowRect later replaces this color.
     */
    private int focusColor = ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color);

    private int paintStrokeWidth = SizeUtils.dp2px(1f);
    private static final int SMALL_WINDOW_BORDER_WIDTH_DP = 1;

    private boolean forceFocusColor = false;
    /**
     * Left padding kept for restoring once forceFocusColor is turned off; -1 means no value has
     * been recorded yet.
     */
    private int mNormalPaddingPx = -1;

    public VideoSufaceView(Context context) {
        super(context);
        initPaint();
        // FrameLayout skips onDraw by default; clearing this flag lets the black fill and the
        // border be drawn.
        this.setWillNotDraw(false);
    }

    public VideoSufaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.setWillNotDraw(false);
    }

    public VideoSufaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        this.setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only direct SurfaceView children are reported; a SurfaceView nested inside another child
        // is not.
        if (child instanceof SurfaceView) {
            if (onSurfaceChildAddedListener != null) {
                onSurfaceChildAddedListener.onSurfaceChildAdded((SurfaceView) child);
            }
        }
    }

    public void setOnSurfaceChildAddedListener(OnSurfaceChildAddedListener onSurfaceChildAddedListener){
        this.onSurfaceChildAddedListener = onSurfaceChildAddedListener;
    }

    public void setDrawFocus(Boolean drawFocus){
        mDrawFocus = drawFocus;
    }

    /**
     * 是否需要实际控制四周的padding
     * @param forceFocusColor 传入true则控制四周padding为1dp（SMALL_WINDOW_BORDER_WIDTH_DP），恢复为false则还原之前设置的padding像素值
     */
    public void setForceFocusColor(boolean forceFocusColor) {
        this.forceFocusColor = forceFocusColor;
        if (forceFocusColor) {
            // The current left padding is saved only when no value has been recorded yet. Example:
            // with left padding 8px, passing true on a density-3 screen gives 3px on every side,
            // and passing false afterwards restores 8px on every side.
            if (mNormalPaddingPx < 0) {
                mNormalPaddingPx = getPaddingLeft();
            }
            int paddingOffsetPix = SizeUtils.dp2px(SMALL_WINDOW_BORDER_WIDTH_DP);
            super.setPadding(paddingOffsetPix, paddingOffsetPix, paddingOffsetPix, paddingOffsetPix);
        } else if(mNormalPaddingPx >= 0){
            super.setPadding(mNormalPaddingPx, mNormalPaddingPx, mNormalPaddingPx, mNormalPaddingPx);
        }
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Only left is recorded, so a later restore applies that value to all four sides.
        mNormalPaddingPx = left;
        // While the border is forced, the requested padding is stored but the 1dp padding stays in
        // effect.
        if (forceFocusColor) {
            int paddingOffsetPix = SizeUtils.dp2px(SMALL_WINDOW_BORDER_WIDTH_DP);
            super.setPadding(paddingOffsetPix, paddingOffsetPix, paddingOffsetPix, paddingOffsetPix);
        } else {
            super.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 子View只在自身范围内绘制
     * @param canvas
     */
    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Saving and restoring keeps the clip from affecting drawing done on the same canvas after
        // the children.
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setIsFocus(boolean isFocus) {
        mIsFocus = isFocus;
    }

    public boolean getIsFocus() {
        return mIsFocus;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.paintStrokeWidth = paintStrokeWidth;
        mPaint.setStrokeWidth(paintStrokeWidth);
    }

    public int getPaintStrokeWidth() {
        return paintStrokeWidth;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(getResources().getColor(R.color.gray));
        mPaint.setStyle(Paint.Style.STROKE);
        // A later setPaintStrokeWidth updates both the stroke width and the rect inset in onDraw.
        mPaint.setStrokeWidth(getPaintStrokeWidth());
    }

    public void setNotShowRect() {
        focusColor = getResources().getColor(R.color.translucent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before dispatchDraw, so the black fill and the border lie under the child
        // views.
        canvas.drawColor(Color.parseColor("#000000"));
        if (forceFocusColor && getPaintStrokeWidth() != 0) {
            int getwidth;
            // The strip width follows the forced padding, so the border fills exactly the margin
            // that the children leave free; a padding of zero falls back to 1dp.
            getwidth = getPaddingLeft() > 0 ? getPaddingLeft() : SizeUtils.dp2px(1f);
            int bottom = getHeight();
            int right = getWidth();

            mPaint.setStyle(Paint.Style.FILL);

            mPaint.setColor(focusColor);
            //顶边
            canvas.drawRect(0, 0, right, getwidth, mPaint);
            //底边
            canvas.drawRect(0, bottom - getwidth, right, bottom, mPaint);
            //左边
            canvas.drawRect(0, getwidth, getwidth, bottom - getwidth, mPaint);
            //右边
            canvas.drawRect(right - getwidth, getwidth, right, bottom - getwidth, mPaint);
        }
        else {
            // STROKE is set again because the forced branch leaves the shared paint in FILL style.
            mPaint.setStyle(Paint.Style.STROKE);
            Rect rect = new Rect();
            // Insetting by the stroke width keeps the stroke, which is centered on the rectangle's
            // edge, inside the view bounds.
            rect.left = getPaintStrokeWidth();
            rect.top = getPaintStrokeWidth();
            rect.right = getWidth() - getPaintStrokeWidth();
            rect.bottom = getHeight() - getPaintStrokeWidth();
            if (mDrawFocus) {
                if (mIsFocus) {
                    if (getPaintStrokeWidth() != 0) {
                        mPaint.setColor(focusColor);
                    }
                    else {
                        mPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalDeepLightColor));
                    }
                }
                else {
                    mPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalDeepLightColor));
                }
            }
            else {
                mPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_NormalDeepLightColor));
            }
            canvas.drawRect(rect, mPaint);
        }
    }

    public interface OnSurfaceChildAddedListener{
        void onSurfaceChildAdded(SurfaceView child);
    }
}
