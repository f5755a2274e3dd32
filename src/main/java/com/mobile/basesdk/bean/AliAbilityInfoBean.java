/*
 * Serializable pair of major and minor type numbers with getters only. Both read 0 when not
 * filled.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AliAbilityInfoBean implements Serializable {

    private int majorType;
    private int minorType;

    public int getMajorType() {
        return majorType;
    }

    public int getMinorType() {
        return minorType;
    }

}
