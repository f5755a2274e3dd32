/*
 * One row of video parameters with four public int fields named buff, high, low and stream. They
 * can be set directly or all at once through the four-argument constructor, and the empty
 * constructor leaves all four at 0.
 */
package com.mobile.commonlibrary.common.bean;

public class P2PProVideoParamInfoItem {
    public int buff;
    public int high;
    public int low;
    public int stream;

    public P2PProVideoParamInfoItem() {
    }

    public P2PProVideoParamInfoItem(int buff, int high, int low, int stream) {
        this.buff = buff;
        this.high = high;
        this.low = low;
        this.stream = stream;
    }

    @Override
    public String toString() {
        return "P2PProVideoParamInfoItem{" +
                "buff=" + buff +
                ", high=" + high +
                ", low=" + low +
                ", stream=" + stream +
                '}';
    }
}
