/*
 * Carries the read-only ints countFirst and ret; with no setters, both stay 0 unless filled from
 * outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushMessageCountRet implements Serializable {

    private int countFirst;
    private int ret;

    public int getCountFirst() {
        return countFirst;
    }

    public int getRet() {
        return ret;
    }

}
