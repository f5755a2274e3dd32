/*
 * Serializable record of a channel, a state and a result as bare ints, with accessors and a
 * toString for logs.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * The serialization stream id is computed from this class's shape, so adding or renaming a field
 * makes earlier serialized copies unreadable.
 */
public class CloudUpdate implements Serializable {
    private int iChn;
    private int iStat;
    private int iResult;

    public int getiChn() {
        return iChn;
    }

    public void setiChn(int iChn) {
        this.iChn = iChn;
    }

    public int getiStat() {
        return iStat;
    }

    public void setiStat(int iStat) {
        this.iStat = iStat;
    }

    public int getiResult() {
        return iResult;
    }

    public void setiResult(int iResult) {
        this.iResult = iResult;
    }

    @Override
    public String toString() {
        return "CloudUpdate{" +
                "iChn=" + iChn +
                ", iStat=" + iStat +
                ", iResult=" + iResult +
                '}';
    }
}
