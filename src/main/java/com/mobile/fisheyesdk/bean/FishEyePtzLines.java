/*
 * Pairs a center point with a list of FishEyeLine polylines. FishEyePlayerController forwards it
 * by surface id to FishEyePlayerManage, and FishEyeUtil.isInArea tests points against its lines
 * only, never reading the center.
 */
package com.mobile.fisheyesdk.bean;

import java.util.ArrayList;

public class FishEyePtzLines {
    private FishEyePoint center;
    private ArrayList<FishEyeLine> lines;

    public FishEyePoint getCenter() {
        return center;
    }

    public void setCenter(FishEyePoint center) {
        this.center = center;
    }

    public ArrayList<FishEyeLine> getLines() {
        return lines;
    }

    public void setLines(ArrayList<FishEyeLine> lines) {
        this.lines = lines;
    }

    @Override
    public String toString() {
        return "FishEyePtzLines{" +
                "center=" + center +
                ", lines=" + lines +
                '}';
    }
}
