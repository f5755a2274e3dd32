/*
 * Plain data holder for one alarm area: a channel number, a region count, a point count and two
 * int arrays X and Y, with nothing tying the counts to the array lengths.
 */
package com.mobile.opensdk.bean;

public class SmtAlarmArea {

    private int Chn;
    private int RegionNum;
    private int PointNum;
    private int[] X;
    private int[] Y;

    public int getChn() {
        return Chn;
    }

    public void setChn(int Chn) {
        this.Chn = Chn;
    }

    public int getRegionNum() {
        return RegionNum;
    }

    public void setRegionNum(int RegionNum) {
        this.RegionNum = RegionNum;
    }

    public int getPointNum() {
        return PointNum;
    }

    public void setPointNum(int PointNum) {
        this.PointNum = PointNum;
    }

    public int[] getX() {
        return X;
    }

    /**
     * Keeps the caller's array reference itself, so later edits to that array show through getX.
     */
    public void setX(int[] X) {
        this.X = X;
    }

    public int[] getY() {
        return Y;
    }

    public void setY(int[] Y) {
        this.Y = Y;
    }
}
