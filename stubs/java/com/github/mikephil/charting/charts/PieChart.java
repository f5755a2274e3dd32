// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// a pie (or ring, with the hole) chart: each slice takes its share of the circle, at least the
// minimum angle; a tap on a slice highlights it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.PieChartRenderer;

public class PieChart extends Chart<PieData> {
    private boolean mDrawEntryLabels = true;
    private boolean mUsePercentValues = false;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotateEnabled = true;
    private float mHoleRadiusPercent = 50f;
    protected float mTransparentCircleRadiusPercent = 55f;
    private float mRotationAngle = 270f;
    private float mMinAngleForSlices = 0f;
    private float[] mDrawAngles = new float[0];
    private float mRadius;
    private float mCenterX;
    private float mCenterY;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
    }

    private PieChartRenderer pieRenderer() {
        return (PieChartRenderer) mRenderer;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        pieRenderer().getPaintHole().setColor(color);
    }

    public void setTransparentCircleColor(int color) {
        int alpha = pieRenderer().getPaintTransparentCircle().getAlpha();
        pieRenderer().getPaintTransparentCircle().setColor(color);
        pieRenderer().getPaintTransparentCircle().setAlpha(alpha);
    }

    public void setTransparentCircleAlpha(int alpha) {
        pieRenderer().getPaintTransparentCircle().setAlpha(alpha);
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Radius of the translucent circle around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) at which the first slice starts. */
    public void setRotationAngle(float angle) {
        // A negative angle stays negative in this stub (-90 gives -90), unlike the library, which
        // normalizes it into 0 to 360 (-90 gives 270); the tap hit test still wraps the difference
        // from this angle into that range.
        mRotationAngle = angle % 360f;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Turning the pie by touch is not rebuilt; the flag is kept. */
    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        pieRenderer().getPaintEntryLabels().setColor(color);
    }

    /** Entry label text size, in dp. */
    public void setEntryLabelTextSize(float size) {
        pieRenderer().getPaintEntryLabels().setTextSize(dp(size));
    }

    public void setMinAngleForSlices(float minAngle) {
        mMinAngleForSlices = Math.max(0f, Math.min(minAngle, 360f / 2f));
    }

    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    /** Each slice's share of 360 degrees; slices under the minimum angle grow to it, the rest shrink. */
    private void calcAngles() {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) {
            mDrawAngles = new float[0];
            return;
        }
        int count = set.getEntryCount();
        float total = mData.getYValueSum();
        mDrawAngles = new float[count];
        if (total == 0f) {
            return;
        }
        float minAngle = mMinAngleForSlices;
        boolean hasMin = minAngle != 0f && count * minAngle <= 360f;
        float offset = 0f;
        float diff = 0f;
        float[] minAngles = new float[count];
        for (int i = 0; i < count; i++) {
            float drawAngle = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            mDrawAngles[i] = drawAngle;
            if (hasMin) {
                float temp = drawAngle - minAngle;
                if (temp <= 0) {
                    minAngles[i] = minAngle;
                    offset += -temp;
                } else {
                    minAngles[i] = drawAngle;
                    diff += temp;
                }
            }
        }
        if (hasMin) {
            for (int i = 0; i < count; i++) {
                if (minAngles[i] > minAngle) {
                    minAngles[i] -= (minAngles[i] - minAngle) / diff * offset;
                }
            }
            mDrawAngles = minAngles;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        float left = mExtraLeftOffset + dp(5), top = mExtraTopOffset + dp(5);
        float right = getWidth() - mExtraRightOffset - dp(5), bottom = getHeight() - mExtraBottomOffset - dp(5);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(left, top, getWidth() - right, getHeight() - bottom);
        PieDataSet set = mData.getDataSet();
        float shift = set != null ? dp(set.getSelectionShift()) : 0f;
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);
        calcAngles();
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    public Entry getEntryForHighlight(Highlight high) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        int index = (int) high.getX();
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }

    /** The slice under the tap, between the hole and the rim. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || mDrawAngles.length == 0) {
            return null;
        }
        double distance = Math.hypot(x - mCenterX, y - mCenterY);
        if (distance > mRadius || (mDrawHole && distance < mRadius * mHoleRadiusPercent / 100f)) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < mDrawAngles.length; i++) {
            start += mDrawAngles[i];
            if (angle < start) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
        }
        return null;
    }
}
