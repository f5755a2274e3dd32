/*
 * Describes one fisheye show-mode entry for a selection list: a name, a show type, a drawable
 * resource id and a selected flag, plus a separate int child show type.
 */
package com.dradatro.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

public class PMFishEyeShowInfo {
    private String modelName;
    private FishEyeSDKMacro.FishEyeShowType modelType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ;
    /**
     * Starts as the int code of TYPE_FISH_3PTZ through getType(), which matches modelType's
     * default. Neither the four-argument constructor nor setModelType updates it, so it can differ
     * from modelType unless it is set separately.
     */
    private int childShowType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ.getType();
    private int imageDrawable;
    private boolean isSelected;

    public PMFishEyeShowInfo() {

    }

    /**
     * Sets only the four given fields; childShowType keeps its TYPE_FISH_3PTZ code whatever
     * modelType is passed in.
     */
    public PMFishEyeShowInfo(String modelName, FishEyeSDKMacro.FishEyeShowType modelType, int imageDrawable, boolean isSelected) {
        this.modelName = modelName;
        this.modelType = modelType;
        this.imageDrawable = imageDrawable;
        this.isSelected = isSelected;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public FishEyeSDKMacro.FishEyeShowType getModelType() {
        return modelType;
    }

    public void setModelType(FishEyeSDKMacro.FishEyeShowType modelType) {
        this.modelType = modelType;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public int getChildShowType() {
        return childShowType;
    }

    public void setChildShowType(int childShowType) {
        this.childShowType = childShowType;
    }
}
