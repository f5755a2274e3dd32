package com.mobile.fisheyesdk.bean;

import java.io.Serializable;

/**
 * A point on a fisheye picture, in fractions of the picture's width and height.
 */
public class FishEyePoint implements Serializable {

    private float x;
    private float y;

    public FishEyePoint() {
    }

    public FishEyePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "FishEyePoint{x=" + x + ", y=" + y + "}";
    }
}
