/*
 * Serializable holder of a single int enable value; any int is accepted and the default is 0.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DHCPEnable implements Serializable {

    private int enable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

}
