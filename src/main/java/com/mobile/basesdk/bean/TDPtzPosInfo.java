/*
 * Holds pan, tilt and zoom stop positions as ints and is Serializable. The pan and tilt setters
 * clamp negative values, but the constructor and the zoom setter do not.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDPtzPosInfo implements Serializable {
    //  水平停止坐标
    private int usPanPosition;
    //  垂直停止坐标
    private int usTiltPosition;
    // zoom停止坐标
    private int usZoomPosition;

    public TDPtzPosInfo() {

    }

    /**
     * Stores pan and tilt exactly as given, negatives included, and leaves zoom at 0.
     */
    public TDPtzPosInfo(int usPanPosition, int usTiltPosition) {
        this.usPanPosition = usPanPosition;
        this.usTiltPosition = usTiltPosition;
    }

    public int getUsPanPosition() {
        return usPanPosition;
    }

    public void setUsPanPosition(int usPanPosition) {
        // Clamps negative input, so -5 becomes 0 while 120 stays 120.
        this.usPanPosition = Math.max(0, usPanPosition);
    }

    public int getUsTiltPosition() {
        return usTiltPosition;
    }

    public void setUsTiltPosition(int usTiltPosition) {
        this.usTiltPosition = Math.max(0, usTiltPosition);
    }

    public int getUsZoomPosition() {
        return usZoomPosition;
    }

    public void setUsZoomPosition(int usZoomPosition) {
        // Unlike pan and tilt, zoom is stored without clamping.
        this.usZoomPosition = usZoomPosition;
    }
}
