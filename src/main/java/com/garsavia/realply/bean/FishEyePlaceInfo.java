/*
 * Holds one fisheye mounting option for a pick list: its title, SDK placement type, icon resource
 * id and selected flag, plus the display modes offered under it and the display type chosen among
 * them. Unset types start as PLACE_CEILING and TYPE_FISH. The four-argument constructor leaves the
 * display list null and the child type at TYPE_FISH.
 */
package com.garsavia.realply.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

import java.util.ArrayList;

public class FishEyePlaceInfo {
    /**
     * 鱼眼安装模式的标题
     */
    private String modelName;
    /**
     * 鱼眼安装模式的类型
     * FishEyeSDKMacro.FishEyePlaceType
     */
    private FishEyeSDKMacro.FishEyePlaceType modelType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
    /**
     * 鱼眼安装模式的图标
     */
    private int imageDrawable;
    /**
     * 鱼眼安装模式是否选中
     */
    private boolean isSelected;
    /**
     * 鱼眼显示子视图列表
     */
    private ArrayList<FishEyeShowInfo> displayList;
    /**
     * Kept apart from each FishEyeShowInfo's own selected flag, and nothing here keeps the two in
     * step.
     */
    private FishEyeSDKMacro.FishEyeShowType childShowType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;

    public FishEyePlaceInfo() {
    }

    public FishEyePlaceInfo(String modelName, FishEyeSDKMacro.FishEyePlaceType modelType, int imageDrawable, boolean isSelected) {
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

    public FishEyeSDKMacro.FishEyePlaceType getModelType() {
        return modelType;
    }

    public void setModelType(FishEyeSDKMacro.FishEyePlaceType modelType) {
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

    /**
     * Returns the stored list itself, so changes made through it alter this object; setDisplayList
     * likewise keeps the caller's list.
     */
    public ArrayList<FishEyeShowInfo> getDisplayList() {
        return displayList;
    }

    public void setDisplayList(ArrayList<FishEyeShowInfo> displayList) {
        this.displayList = displayList;
    }

    public FishEyeSDKMacro.FishEyeShowType getChildShowType() {
        return childShowType;
    }

    public void setChildShowType(FishEyeSDKMacro.FishEyeShowType childShowType) {
        this.childShowType = childShowType;
    }
}
