/*
 * A preset entry serialized with Gson, holding its index, name and image path, plus two flags kept
 * out of the serialized form; identity is the preset index alone, so equals and hashCode ignore
 * every other field.
 */
package com.garsavia.menu.ptzpreset;

import com.google.gson.annotations.Expose;

import java.util.Objects;

public class RPMPresetInfo {
    @Expose(deserialize = true, serialize = true)
    private int presetIndex;

    @Expose(deserialize = true, serialize = true)
    private String presetName;

    @Expose(deserialize = true, serialize = true)
    private String imgPath;

    @Expose(deserialize = true, serialize = true)
    private boolean isHaveImg;

    @Expose(deserialize = false, serialize = false)
    private boolean isDevicePresetUpdated;

    @Expose(deserialize = false, serialize = false)
    private boolean isSelected;

    public int getPresetIndex() {
        return presetIndex;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isHaveImg() {
        return isHaveImg;
    }

    public void setHaveImg(boolean haveImg) {
        isHaveImg = haveImg;
    }

    public boolean isDevicePresetUpdated() {
        return isDevicePresetUpdated;
    }

    public void setDevicePresetUpdated(boolean devicePresetUpdated) {
        isDevicePresetUpdated = devicePresetUpdated;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "RPMPresetInfo{" +
                "presetIndex=" + presetIndex +
                ", presetName='" + presetName + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", isHaveImg=" + isHaveImg +
                ", isDevicePresetUpdated=" + isDevicePresetUpdated +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RPMPresetInfo that = (RPMPresetInfo) o;
        // Two entries with the same index are equal even if names or images differ, so a list or
        // set lookup treats a renamed preset as the same one.
        return presetIndex == that.presetIndex;
    }

    @Override
    public int hashCode() {
        // Hashes only the boxed index, matching equals: equal indexes always give equal hashes.
        return Objects.hashCode(presetIndex);
    }
}
