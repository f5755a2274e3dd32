/*
 * Holds camera display settings as a plain mutable bean that ToolsUtils saves as JSON in a file on
 * external storage and reads back with Gson. Setters store values as given, with no range checks,
 * so any rotation or camera id the caller passes is saved unchanged. Defaults are false, 0 and
 * null, except the date-mirror int, which starts at -1.
 */
package com.dranonix.pluginmodule.util;

public class CameraCustomeConfig {
    private boolean previewMirror;

    // -1 means not set
    private int dateMirror = -1;

    private int previewRotate;

    private int rotation;

    private String previewCameraId;

    public boolean isPreviewMirror() {
        return previewMirror;
    }

    public void setPreviewMirror(boolean previewMirror) {
        this.previewMirror = previewMirror;
    }

    /**
     * Returns an int despite the boolean-style name; the value stays -1 unless a setter or the
     * parsed JSON supplied one.
     */
    public int isDateMirror() {
        return dateMirror;
    }

    public void setDateMirror(int dateMirror) {
        this.dateMirror = dateMirror;
    }

    public int getPreviewRotate() {
        return previewRotate;
    }

    public void setPreviewRotate(int previewRotate) {
        this.previewRotate = previewRotate;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getPreviewCameraId() {
        return previewCameraId;
    }

    public void setPreviewCameraId(String previewCameraId) {
        this.previewCameraId = previewCameraId;
    }

    @Override
    public String toString() {
        return "FaceCustomerConfig{" +
                "previewMirror=" + previewMirror +
                ", dateMirror=" + dateMirror +
                ", previewRotate=" + previewRotate +
                ", rotation=" + rotation +
                ", previewCameraId=" + previewCameraId +
                '}';
    }
}
