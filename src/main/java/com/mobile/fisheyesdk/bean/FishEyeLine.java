/*
 * Mutable wrapper around a list of FishEyePoint. FishEyeUtil.isInArea treats each consecutive pair
 * of points in this list as one edge segment.
 */
package com.mobile.fisheyesdk.bean;

import java.util.ArrayList;

public class FishEyeLine {
    private ArrayList<FishEyePoint> points;

    public ArrayList<FishEyePoint> getPoints() {
        return points;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getPoints.
     */
    public void setPoints(ArrayList<FishEyePoint> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "FishEyeLine{" +
                "points=" + points +
                '}';
    }
}
