/*
 * Serializable snapshot of one update's progress: type, channel, state, progress, result and an
 * update id, each a bare int with an accessor pair and listed by toString. No range is enforced,
 * so for example iProgress can hold any int, negative or above 100.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class CloudUpdateStat implements Serializable {
    /**
     * These fields have package access, so other classes in this package can read and write them
     * directly without passing through the setters.
     */
    int iType;
    int iChn;
    int iStat;
    int iProgress;
    int iResult;
    int iUpdateId;

    public int getiUpdateId() {
        return iUpdateId;
    }

    public void setiUpdateId(int iUpdateId) {
        this.iUpdateId = iUpdateId;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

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

    public int getiProgress() {
        return iProgress;
    }

    public void setiProgress(int iProgress) {
        this.iProgress = iProgress;
    }

    public int getiResult() {
        return iResult;
    }

    public void setiResult(int iResult) {
        this.iResult = iResult;
    }

    @Override
    public String toString() {
        return "CloudUpdateStat{" +
                "iType=" + iType +
                ", iChn=" + iChn +
                ", iStat=" + iStat +
                ", iProgress=" + iProgress +
                ", iResult=" + iResult +
                ", iUpdateId=" + iUpdateId +
                '}';
    }
}
