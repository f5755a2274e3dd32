/*
 * Serializable switch record with a channel number, a command code, a count and an int status
 * array.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSwitch implements Serializable {

    private int chnNum;
    private int cmd;
    /**
     * Nothing here keeps count equal to status.length, so readers should bound loops by the array.
     */
    private int count;
    private int[] status;

    public int getChnNum() {
        return chnNum;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int[] getStatus() {
        return status;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }

}
