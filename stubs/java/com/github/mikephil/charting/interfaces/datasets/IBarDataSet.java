// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// what the bar renderer reads from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    int getBarShadowColor();

    int getHighLightAlpha();
}
