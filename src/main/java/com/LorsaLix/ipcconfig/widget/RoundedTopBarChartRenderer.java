/*
 * Bar chart renderer that replaces the library's rectangular bars with bars narrowed by the data's
 * bar width and given rounded top corners, each drawn as one path. drawDataSet feeds the data set
 * into its bar buffer, converts the values to pixels, then walks the buffer four floats per bar
 * (left, top, right, bottom). It skips bars off the left edge and stops at the first bar past the
 * right edge. One Path and one RectF are reset and reused for every bar.
 */
package com.LorsaLix.ipcconfig.widget;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * @Description 自定义柱状图渲染器
 */
public class RoundedTopBarChartRenderer extends BarChartRenderer {

    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    /**
     * Upper bound in pixels; each bar's radius is also capped by its drawn width.
     */
    private float mRadius; // 圆角半径

    public RoundedTopBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                                      ViewPortHandler viewPortHandler, float radius) {
        super(chart, animator, viewPortHandler);
        this.mRadius = radius;
    }

    @Override
    public void initBuffers() {
        if (mChart != null) {
            mChart.getBarData().getBarWidth();
        }
        super.initBuffers();
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        if (mChart == null) {
            BCLLog.i("drawDataSet", "mChart is null");
            return;
        }

        if (mAnimator == null) {
            BCLLog.i("drawDataSet", "mAnimator is null");
            return;
        }

        if (mViewPortHandler == null) {
            BCLLog.i("drawDataSet", "mViewPortHandler is null");
            return;
        }

        if (dataSet == null) {
            BCLLog.i("drawDataSet", "dataSet is null");
            return;
        }

        if (c == null) {
            BCLLog.i("drawDataSet", "canvas is null");
            return;
        }
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        if (trans == null) {
            BCLLog.i("drawDataSet", "trans is null");
            return;
        }

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        BarData barData = mChart.getBarData();
        if (barData == null) {
            BCLLog.i("drawDataSet", "barData is null");
            return;
        }

        float barWidth = barData.getBarWidth();

        if (mShadowPaint != null) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
        }

        if (mRenderPaint != null) {
            mRenderPaint.setColor(dataSet.getColor(index));
        }

        // 获取数据缓冲区
        BarBuffer buffer = mBarBuffers[index];
        if (buffer == null) {
            BCLLog.i("drawDataSet", "buffer is null");
            return;
        }

        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        for (int j = 0; j < buffer.size(); j += 4) {

            // Guards against a buffer shorter than its reported size, so an incomplete bar is
            // skipped.
            if (buffer.buffer == null || buffer.buffer.length <= j + 3) {
                continue;
            }

            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }

            // Break rather than continue: the loop treats bars as ordered by x, so none after this
            // one can be visible.
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }

            // 绘制自定义圆角矩形
            float left = buffer.buffer[j];
            float right = buffer.buffer[j + 2];
            float top = buffer.buffer[j + 1];
            float bottom = buffer.buffer[j + 3];

            // 重设置柱子
            float radius = Math.min(mRadius, (right - left) * barWidth * 0.4f); // 限制圆角大小
            float diffuse = 0.8f;
            /*
             * 减小圆角半径以使曲线不那么明显
             * */
            float smallRadius = radius * diffuse;

            // 按柱宽比例重新计算宽度
            float spaceW = (right - left) * barWidth / 2;
            float centerX = (left + right) / 2;
            left = centerX - spaceW;
            right = centerX + spaceW;

            mRectF.set(left, top, right, bottom);

            if (mRenderPaint != null) {
                // Per-bar color by bar index, overriding the data-set color set above.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            mPath.reset();

            // 圆角矩形路径(上方)
            mPath.moveTo(mRectF.left, mRectF.bottom); // 左下角
            mPath.lineTo(mRectF.left, mRectF.top + smallRadius); // 左边压线
            mPath.quadTo(mRectF.left, mRectF.top, mRectF.left + radius, mRectF.top); // 左上角
            mPath.lineTo(mRectF.right - radius, mRectF.top); // 右边压线
            mPath.quadTo(mRectF.right, mRectF.top, mRectF.right, mRectF.top + smallRadius); // 右上角
            mPath.lineTo(mRectF.right, mRectF.bottom); // 右下角
            mPath.close();
            c.drawPath(mPath, mRenderPaint);
        }
    }
}
