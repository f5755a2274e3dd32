/*
 * Describes one fisheye display mode for a pick list: its title, SDK show type, icon resource id
 * and selected flag. Both type fields start at TYPE_FISH_3PTZ.
 */
package com.garsavia.realply.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

public class FishEyeShowInfo {
    /**
     * 鱼眼显示模式的标题
     */
    private String modelName;
    /**
     * 鱼眼显示模式的类型
     * FishEyeSDKMacro.FishEyeShowType
     */
    private FishEyeSDKMacro.FishEyeShowType modelType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ;

    /**
     * Stored as the int from getType() instead of the enum, and set apart from modelType. Neither
     * the constructor nor setModelType changes it, so after setModelType the two fields can name
     * different modes.
     */
    private int childShowType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH_3PTZ.getType();

    /**
     * 鱼眼显示模式的图标
     */
    private int imageDrawable;
    /**
     * 鱼眼显示模式是否选中
     */
    private boolean isSelected;

    public FishEyeShowInfo() {
    }

    public FishEyeShowInfo(String modelName, FishEyeSDKMacro.FishEyeShowType modelType, int imageDrawable, boolean isSelected) {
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
