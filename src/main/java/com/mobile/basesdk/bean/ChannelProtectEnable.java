/*
 * Holds alertType, enable, an int array chn and a count. count is a separate field that is not
 * derived from the array, and setting one does not change the other.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelProtectEnable implements Serializable {

    private int alertType;
    private int enable;
    private int[] chn;
    private int count;

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Returns the stored array itself, not a copy, so writes to it change this bean; it is null
     * until set.
     */
    public int[] getChn() {
        return chn;
    }

    /**
     * Keeps the array that is passed in, so later changes by the caller show here.
     */
    public void setChn(int[] chn) {
        this.chn = chn;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
