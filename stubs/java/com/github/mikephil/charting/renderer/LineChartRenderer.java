// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// draws the lines of a LineChart (straight, stepped or curved), their fill, circles and values,
// and the highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStrokeWidth(dp(1f));
    }

    @Override
    public void initBuffers() {
    }

    /**
     * Every entry is converted, and y is scaled only by the animation's Y phase. The library also
     * stops at the X phase and at the visible x range, so here an X animation has no effect and
     * off-screen entries are converted too.
     */
    private float[] points(ILineDataSet set, Transformer trans) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        trans.pointValuesToPixel(pts);
        return pts;
    }

    private Path linePath(ILineDataSet set, float[] pts) {
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i + 1 < pts.length; i += 2) {
            float px = pts[i - 2], py = pts[i - 1], x = pts[i], y = pts[i + 1];
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = px + (x - px) / 2f;
                path.cubicTo(mid, py, mid, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float dx = (x - px) * 0.2f;
                path.cubicTo(px + dx, py, x - dx, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, py);
                path.lineTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        return path;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() < 1) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float[] pts = points(set, trans);
            Path path = linePath(set, pts);
            if (set.isDrawFilledEnabled() && pts.length >= 4) {
                Path fill = new Path(path);
                float bottom = trans.yPixel(Math.max(0f, mChart.getAxisLeft().mAxisMinimum));
                fill.lineTo(pts[pts.length - 2], bottom);
                fill.lineTo(pts[0], bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    // Uses the line color and a fixed alpha of 85, where the library uses the
                    // set's fill color and fill alpha.
                    mRenderPaint.setColor(set.getColor());
                    mRenderPaint.setAlpha(85);
                    c.drawPath(fill, mRenderPaint);
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(path, mRenderPaint);
            // Circles are drawn here as plain filled dots with no hole. The library draws them in
            // drawExtras, with the circle hole.
            if (set.isDrawCirclesEnabled() && set.getCircleRadius() > 0) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                for (int i = 0; i + 1 < pts.length; i += 2) {
                    c.drawCircle(pts[i], pts[i + 1], dp(set.getCircleRadius()), mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            ValueFormatter formatter = set.getValueFormatter();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = formatter != null ? formatter.getPointLabel(e) : String.valueOf(e.getY());
                c.drawText(text, trans.xPixel(e.getX()), trans.yPixel(e.getY() * mAnimator.getPhaseY()) - dp(5), mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) {
            return;
        }
        for (Highlight high : indices) {
            ILineDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            float x = trans.xPixel(high.getX());
            float y = trans.yPixel(high.getY() * mAnimator.getPhaseY());
            high.setDraw(x, y);
            // The vertical line is drawn whether or not the vertical indicator is enabled. It uses
            // this renderer's paint alone, without the set's highlight color, width or dash that
            // the library applies.
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
