/*
 * Request bean carrying the rotation and the picture-mirror handling for a binocular-camera
 * capture, read and written through plain int accessors.
 */
package com.dranonix.pluginmodule.bean.request;

/**
 * cameraPlugin.captureByBinocularCamera
 */
public class CameraPluginCaptureByBinocularCameraRequest {
    private int rotation;
    /**
     * Rotation defaults to 0.
     */
    private int dealPicMirror = -1; // 图片镜像处理方式，默认 -1

    public int getDealPicMirror() {
        return dealPicMirror;
    }

    public void setDealPicMirror(int dealPicMirror) {
        this.dealPicMirror = dealPicMirror;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
