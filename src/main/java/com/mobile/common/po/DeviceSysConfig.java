/*
 * Holds parallel arrays of names and integer states. The setters store the given array references
 * without copying, and toString prints both through Arrays.toString, which shows a null array as
 * "null".
 */
package com.mobile.common.po;

import java.util.Arrays;

public class DeviceSysConfig {
    private String[] cname;
    private int[] iState;

    public String[] getCname() {
        return cname;
    }

    public void setCname(String[] cname) {
        this.cname = cname;
    }

    public int[] getiState() {
        return iState;
    }

    public void setiState(int[] iState) {
        this.iState = iState;
    }

    @Override
    public String toString() {
        return "DeviceSysConfig{" +
                "cname=" + Arrays.toString(cname) +
                ", iState=" + Arrays.toString(iState) +
                '}';
    }
}
