// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// draws the slices of a PieChart (grown in by the animation), the hole and the translucent
// circle, entry labels and values, and moves a highlighted slice outwards.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mEntryLabelsPaint;
    private final RectF mOval = new RectF();

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(dp(13f));
    }

    public Paint getPaintHole() {
        return mHolePaint;
    }

    public Paint getPaintTransparentCircle() {
        return mTransparentCirclePaint;
    }

    public Paint getPaintEntryLabels() {
        return mEntryLabelsPaint;
    }

    @Override
    public void initBuffers() {
    }

    private boolean isHighlighted(int index, Highlight[] indices) {
        if (indices == null) {
            return false;
        }
        for (Highlight h : indices) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        float[] angles = mChart.getDrawAngles();
        float radius = mChart.getRadius();
        float cx = mChart.getCenterX();
        float cy = mChart.getCenterY();
        float angle = mChart.getRotationAngle();
        float phase = mAnimator.getPhaseY();
        float space = set.getSliceSpace();
        Highlight[] highlighted = mChart.getHighlighted();
        // The animator's X phase is not used, so an X animation does not grow the slices as it
        // does in the library.
        for (int i = 0; i < set.getEntryCount() && i < angles.length; i++) {
            float sweep = angles[i];
            if (Math.abs(set.getEntryForIndex(i).getY()) > 0f) {
                float shift = isHighlighted(i, highlighted) ? dp(set.getSelectionShift()) : 0f;
                double mid = Math.toRadians(angle + sweep / 2f) * phase;
                float dx = (float) Math.cos(mid) * shift;
                float dy = (float) Math.sin(mid) * shift;
                mOval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                float spaceAngle = space > 0 && sweep > space ? (float) Math.toDegrees(dp(space) / radius) : 0f;
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getColor(i));
                c.drawArc(mOval, (angle + spaceAngle / 2f) * phase, Math.max(0f, sweep - spaceAngle) * phase, true, mRenderPaint);
            }
            angle += sweep;
        }
        // The hole is drawn at the end of drawData, after the slices. The library draws the hole
        // and the center text in drawExtras, and this class draws no center text.
        drawHole(c, cx, cy, radius);
    }

    private void drawHole(Canvas c, float cx, float cy, float radius) {
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        float transparent = radius * mChart.getTransparentCircleRadius() / 100f;
        float hole = radius * mChart.getHoleRadius() / 100f;
        if (transparent > hole && mTransparentCirclePaint.getAlpha() > 0) {
            int alpha = mTransparentCirclePaint.getAlpha();
            mTransparentCirclePaint.setAlpha((int) (alpha * mAnimator.getPhaseY()));
            c.drawCircle(cx, cy, transparent, mTransparentCirclePaint);
            mTransparentCirclePaint.setAlpha(alpha);
        }
        c.drawCircle(cx, cy, hole, mHolePaint);
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        PieDataSet set = data == null ? null : data.getDataSet();
        if (set == null) {
            return;
        }
        boolean drawValues = set.isDrawValuesEnabled();
        boolean drawLabels = mChart.isDrawEntryLabelsEnabled();
        if (!drawValues && !drawLabels) {
            return;
        }
        float[] angles = mChart.getDrawAngles();
        float radius = mChart.getRadius();
        float labelRadius = mChart.isDrawHoleEnabled() ? (radius + radius * mChart.getHoleRadius() / 100f) / 2f : radius * 0.7f;
        float angle = mChart.getRotationAngle();
        float total = data.getYValueSum();
        ValueFormatter formatter = set.getValueFormatter();
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        for (int i = 0; i < set.getEntryCount() && i < angles.length; i++) {
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(angle + angles[i] / 2f);
            float x = mChart.getCenterX() + (float) Math.cos(mid) * labelRadius;
            float y = mChart.getCenterY() + (float) Math.sin(mid) * labelRadius;
            if (drawValues) {
                float value = mChart.isUsePercentValuesEnabled() && total != 0 ? e.getY() / total * 100f : e.getY();
                String text = formatter != null ? formatter.getPieLabel(value, e) : String.valueOf(value);
                c.drawText(text, x, y, mValuePaint);
            }
            if (drawLabels && e.getLabel() != null) {
                c.drawText(e.getLabel(), x, y + mValuePaint.getTextSize(), mEntryLabelsPaint);
            }
            angle += angles[i];
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        float radius = mChart.getRadius();
        if (indices == null) {
            return;
        }
        for (Highlight h : indices) {
            // No shape is drawn here. The highlighted slice is already pushed out in drawData, and
            // each highlight only gets a draw point at the top of the circle, whereas the library
            // redraws the shifted slice in its highlight color.
            h.setDraw(mChart.getCenterX(), mChart.getCenterY() - radius);
        }
    }
}
