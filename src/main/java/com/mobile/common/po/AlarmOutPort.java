/*
 * Serializable holder of a count and an array of AlarmOutMsg entries.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmOutPort implements Serializable {

    /**
     * The class does not keep count equal to list.length, so readers should bound loops by the
     * array.
     */
    private int count;
    private AlarmOutMsg[] list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public AlarmOutMsg[] getList() {
        return list;
    }

    public void setList(AlarmOutMsg[] list) {
        this.list = list;
    }

}
