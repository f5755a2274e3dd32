// Replacement for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
// a value (y) with optional data.
package com.github.mikephil.charting.data;

public abstract class BaseEntry {
    private float y = 0f;
    private Object mData = null;

    public BaseEntry() {
    }

    public BaseEntry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        this.mData = data;
    }
}
