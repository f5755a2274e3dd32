/*
 * Holds LED state as a count, an array size and an int array of on/off values. Nothing here links
 * the three, so ledcnt, ledvaluesize and ledvalue.length can disagree, and ledvalue stays null
 * until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class LightStatus implements Serializable {
    private  int ledcnt;//灯的个数
    private  int ledvaluesize;//灯值的数组大小
    private int[] ledvalue;//灯的值，0为关，1为开。

    public int getLedcnt() {
        return ledcnt;
    }

    public void setLedcnt(int ledcnt) {
        this.ledcnt = ledcnt;
    }

    public int getLedvaluesize() {
        return ledvaluesize;
    }

    public void setLedvaluesize(int ledvaluesize) {
        this.ledvaluesize = ledvaluesize;
    }

    public int[] getLedvalue() {
        return ledvalue;
    }

    public void setLedvalue(int[] ledvalue) {
        this.ledvalue = ledvalue;
    }
}
