package com.dranonix.pluginmodule.bean.request;

/**
 * cameraPlugin.startCamera
 * <p>
 * Where the page wants the camera preview: a rectangle (x, y, width, height) or, with circleView,
 * a circle of the given radius centred on (x, y); the camera id, the rotation and whether the
 * preview is mirrored.
 */
public class CameraPluginStartCameraRequest {
    private int x;
    private int y;
    private int width;
    private int height;
    private int radius;
    private int cameraId;
    private int rotation;
    private boolean circleView;
    private boolean mirror;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isCircleView() {
        return circleView;
    }

    public boolean isMirror() {
        return mirror;
    }
}
