/*
 * Holds an alert line setting: op, result, alert type and channel codes plus the points of the
 * line, as a plain mutable bean with a toString for logs.
 */
package com.mobile.basesdk.bean;

import java.util.Arrays;

public class VideoAlertLineConfig {
    private int op;
    private int result;
    private int alertType;
    private int channel;
    /**
     * Kept separately from linePoint; no setter checks that it equals linePoint.length, so callers
     * must keep both in step.
     */
    private int pointCount;
    private LocationPoint[] linePoint;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public LocationPoint[] getLinePoint() {
        return linePoint;
    }

    public void setLinePoint(LocationPoint[] linePoint) {
        this.linePoint = linePoint;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each point through its own toString, and prints "null" when
        // linePoint was never set.
        return "VideoAlertLineConfig{" +
                "op=" + op +
                ", result=" + result +
                ", alertType=" + alertType +
                ", channel=" + channel +
                ", pointCount=" + pointCount +
                ", linePoint=" + Arrays.toString(linePoint) +
                '}';
    }
}
