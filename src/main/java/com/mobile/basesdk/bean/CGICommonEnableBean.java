/*
 * Serializable general record of an int value, an int type and an enable flag, each passed through
 * its getter and setter unchanged. The ints default to 0 and the flag to false.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGICommonEnableBean implements Serializable {

    private int value;
    private int type;
    private boolean enable;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

}
