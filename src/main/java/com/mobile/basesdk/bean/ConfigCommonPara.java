/*
 * A mutable, serializable holder of two ints, para_type and enable, each with a getter and setter;
 * both are 0 until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigCommonPara implements Serializable {

    private int para_type;
    private int enable;

    public int getPara_type() {
        return para_type;
    }

    public void setPara_type(int para_type) {
        this.para_type = para_type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

}
