package com.ixmedex.common.bean;

/**
 * One alarm input port of a device: its zero-based index and whether the device supports it.
 */
public class PortAlarmEnableInfo {
    private int index;
    private boolean enable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
