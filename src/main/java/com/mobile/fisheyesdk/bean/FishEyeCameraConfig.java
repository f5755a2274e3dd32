/*
 * Mutable holder for four float values, one per side (left, top, right, bottom), with one getter
 * and one setter for each side. No values are checked, and any field that is never set stays 0.0f.
 */
package com.mobile.fisheyesdk.bean;

public class FishEyeCameraConfig {
    private float radiusLeft;
    private float radiusTop;
    private float radiusRight;
    private float radiusBottom;

    public float getRadiusLeft() {
        return radiusLeft;
    }

    public void setRadiusLeft(float radiusLeft) {
        this.radiusLeft = radiusLeft;
    }

    public float getRadiusTop() {
        return radiusTop;
    }

    public void setRadiusTop(float radiusTop) {
        this.radiusTop = radiusTop;
    }

    public float getRadiusRight() {
        return radiusRight;
    }

    public void setRadiusRight(float radiusRight) {
        this.radiusRight = radiusRight;
    }

    public float getRadiusBottom() {
        return radiusBottom;
    }

    public void setRadiusBottom(float radiusBottom) {
        this.radiusBottom = radiusBottom;
    }
}
