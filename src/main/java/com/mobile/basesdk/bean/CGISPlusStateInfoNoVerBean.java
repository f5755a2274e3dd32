/*
 * A mutable, serializable holder of two ints, enable and chn, each read and written through its
 * own getter and setter; both are 0 until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGISPlusStateInfoNoVerBean implements Serializable {

    private int enable;
    private int chn;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }

}
