/*
 * A mutable, serializable holder of two ints, type and version, each with a getter and setter;
 * both are 0 until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGISysManagementBean implements Serializable {

    private int type;
    private int version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
