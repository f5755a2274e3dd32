// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// one bar (x, y).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
