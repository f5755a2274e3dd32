/*
 * Wraps one recType string, stored as given with no check and null until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecType implements Serializable {

    private String recType;

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

}
