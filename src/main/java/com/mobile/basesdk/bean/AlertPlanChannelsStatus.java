/*
 * Holds a result, an alert type, a count and two int arrays for states and channels. toString
 * prints both arrays element by element for logging.
 */
package com.mobile.basesdk.bean;

import java.util.Arrays;

public class AlertPlanChannelsStatus {

    /**
     * Set on its own; nothing here keeps it equal to either array's length.
     */
    private int count;
    private int result;
    private int alertType;
    private int[]  state_list;
    private int[] chn_list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int[] getState_list() {
        return state_list;
    }

    public void setState_list(int[] state_list) {
        this.state_list = state_list;
    }

    public int[] getChn_list() {
        return chn_list;
    }

    public void setChn_list(int[] chn_list) {
        this.chn_list = chn_list;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null arrays as "null" and empty ones as "[]"; count is not in the
        // output.
        return "AlertPlanChannelsStatus [result=" + result + ", alertType=" + alertType
                + ", state_list=" + Arrays.toString(state_list) + ", chn_list="
                + Arrays.toString(chn_list) + "]";
    }
}
