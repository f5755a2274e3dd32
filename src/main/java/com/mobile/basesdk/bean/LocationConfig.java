/*
 * Carries the coordinate points for a channel together with a result code and a point count. The
 * sample in the field comment shows the matching key-value shape, where each element of sites has
 * XP and YP keys read into a LocationPoint.
 */
package com.mobile.basesdk.bean;

import java.util.Arrays;

public class LocationConfig {
    /**
     * result : 1
     * chnNum : 0
     * pointCount : 3
     * sites : [{"XP":1,"YP":1},{"XP":2,"YP":2},{"XP":3,"YP":3}]
     */

    private int result;          // 结果
    private int chnNum;		    // 通道号    获取的时候有效
    /**
     * Stored apart from sites, and nothing here keeps it equal to sites.length. In the sample,
     * pointCount 3 matches three sites only because both were given that way.
     */
    private int pointCount;		// 坐标点个数
    private LocationPoint[] sites;		// 坐标数组

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getChnNum() {
        return chnNum;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public LocationPoint[] getSites() {
        return sites;
    }

    public void setSites(LocationPoint[] sites) {
        this.sites = sites;
    }

    /**
     * Arrays.toString calls each LocationPoint's toString, and prints "null" if sites was never
     * set.
     */
    @Override
    public String toString() {
        return "LocationConfig{" +
                "result=" + result +
                ", chnNum=" + chnNum +
                ", pointCount=" + pointCount +
                ", sites=" + Arrays.toString(sites) +
                '}';
    }
}
