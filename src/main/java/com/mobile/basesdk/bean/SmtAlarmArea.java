/*
 * Stores one channel's alarm area as separate X and Y coordinate arrays plus region and point
 * counts. Nothing here ties PointNum or RegionNum to the array lengths, and the getters hand back
 * the arrays themselves, so writes through them change this object.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class SmtAlarmArea implements Serializable {
    private int Chn;
    private int RegionNum;
    private int PointNum;
    private int[] X;
    private int[] Y;

    public int getChn() {
        return Chn;
    }

    public void setChn(int chn) {
        Chn = chn;
    }

    public int getRegionNum() {
        return RegionNum;
    }

    public void setRegionNum(int regionNum) {
        RegionNum = regionNum;
    }

    public int getPointNum() {
        return PointNum;
    }

    public void setPointNum(int pointNum) {
        PointNum = pointNum;
    }

    public int[] getX() {
        return X;
    }

    public void setX(int[] x) {
        X = x;
    }

    public int[] getY() {
        return Y;
    }

    public void setY(int[] y) {
        Y = y;
    }
}
