/*
 * Holds the zoom and super-resolution state: an on/off flag, a device zoom maximum and current
 * value, a super-resolution maximum and current value, a PTZ zoom type code and a set-zoom support
 * flag. All setters store values without range checks, so nothing here keeps a current value
 * within its maximum. setDeviceZoomValue also writes an info log line with the new value.
 */
package com.mobile.basesdk.bean;

import com.dranonix.bclloglibrary.core.BCLLog;

public class TDSuperResolutionBean {
    private boolean isSuperResolution;
    /**
     * Zoom defaults to a maximum of 3 and a current device value of 1 until setters replace them.
     */
    private int zoomMaxInfo = 3;
    private float deviceZoomValue = 1;
    /**
     * Super-resolution defaults to a maximum of 4 and a current value of 1.
     */
    private int superResolutionMax = 4;
    private float superResolutionValue = 1;
    private int zoomPTZType;
    private boolean supportSetZoom;

    public boolean isSupportSetZoom() {
        return supportSetZoom;
    }

    public void setSupportSetZoom(boolean supportSetZoom) {
        this.supportSetZoom = supportSetZoom;
    }

    public boolean isSuperResolution() {
        return isSuperResolution;
    }

    /**
     * Named for the property, this setter writes the isSuperResolution field.
     */
    public void setSuperResolution(boolean superResolution) {
        isSuperResolution = superResolution;
    }

    public int getZoomMaxInfo() {
        return zoomMaxInfo;
    }

    public void setZoomMaxInfo(int zoomMaxInfo) {
        this.zoomMaxInfo = zoomMaxInfo;
    }

    public float getSuperResolutionValue() {
        return superResolutionValue;
    }

    public void setSuperResolutionValue(float superResolutionValue) {
        this.superResolutionValue = superResolutionValue;
    }

    public float getDeviceZoomValue() {
        return deviceZoomValue;
    }

    public void setDeviceZoomValue(float deviceZoomValue) {
        // Logs through BCLLog before storing, so each zoom update produces one info line.
        BCLLog.i("[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility deviceZoomValue：" + deviceZoomValue);
        this.deviceZoomValue = deviceZoomValue;
    }

    public int getSuperResolutionMax() {
        return superResolutionMax;
    }

    public void setSuperResolutionMax(int superResolutionMax) {
        this.superResolutionMax = superResolutionMax;
    }

    public int getZoomPTZType() {
        return zoomPTZType;
    }

    public void setZoomPTZType(int zoomPTZType) {
        this.zoomPTZType = zoomPTZType;
    }

    @Override
    public String toString() {
        return "TDSuperResolutionBean{" +
                "isSuperResolution=" + isSuperResolution +
                ", zoomMaxInfo=" + zoomMaxInfo +
                ", deviceZoomValue=" + deviceZoomValue +
                ", superResolutionMax=" + superResolutionMax +
                ", superResolutionValue=" + superResolutionValue +
                ", zoomPTZType=" + zoomPTZType +
                '}';
    }
}
