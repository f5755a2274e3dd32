// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// a bar chart; with setFitBars the x range takes in the whole first and last bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Only the renderer is set here; the library's BarChart also installs a bar highlighter
        // and half a unit of x-axis space on each side.
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float[] xDataRange() {
        float[] range = super.xDataRange();
        if (mFitBars) {
            range[0] -= mData.getBarWidth() / 2f;
            range[1] += mData.getBarWidth() / 2f;
        }
        return range;
    }
}
