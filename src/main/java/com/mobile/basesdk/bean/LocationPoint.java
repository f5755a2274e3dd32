/*
 * Holds one point's XP and YP integer coordinates and is the element type of LocationConfig.sites.
 * The uppercase field names match the keys in the sample comment.
 */
package com.mobile.basesdk.bean;

public class LocationPoint {
    /**
     * XP : 1
     * YP : 1
     */

    private int XP;
    private int YP;

    public int getXP() {
        return XP;
    }

    public void setXP(int XP) {
        this.XP = XP;
    }

    public int getYP() {
        return YP;
    }

    public void setYP(int YP) {
        this.YP = YP;
    }

    @Override
    public String toString() {
        return "LocationPoint{" +
                "XP=" + XP +
                ", YP=" + YP +
                '}';
    }
}
