/*
 * Holds one fisheye mounting-place entry for a selection list: a display name, a place type
 * defaulting to ceiling, a drawable resource id and a selected flag. It also carries an optional
 * list of show-mode entries and the show mode currently chosen for this place, which defaults to
 * the fish mode. Every field is read and written through plain getters and setters, with no
 * validation.
 */
package com.dradatro.bean;

import com.mobile.fisheyesdk.FishEyeSDKMacro;

import java.util.ArrayList;

public class PMFishEyePlaceInfo {

    private String modelName;
    private FishEyeSDKMacro.FishEyePlaceType modelType = FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING;
    private int imageDrawable;
    private boolean isSelected;
    /**
     * Stays null unless setDisplayList is called, because neither constructor creates it, so
     * callers must check for null before iterating.
     */
    private ArrayList<PMFishEyeShowInfo> displayList;
    //子类型，表示当前的显示模式
    private FishEyeSDKMacro.FishEyeShowType childShowType = FishEyeSDKMacro.FishEyeShowType.TYPE_FISH;

    public PMFishEyePlaceInfo() {
    }


    /**
     * Leaves displayList null and childShowType at its fish default.
     */
    public PMFishEyePlaceInfo(String modelName, FishEyeSDKMacro.FishEyePlaceType modelType, int imageDrawable, boolean isSelected) {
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
     * Returns the same list object that was stored, so changes made through it are seen by this
     * entry.
     */
    public ArrayList<PMFishEyeShowInfo> getDisplayList() {
        return displayList;
    }

    public void setDisplayList(ArrayList<PMFishEyeShowInfo> displayList) {
        this.displayList = displayList;
    }

    public FishEyeSDKMacro.FishEyeShowType getChildShowType() {
        return childShowType;
    }

    public void setChildShowType(FishEyeSDKMacro.FishEyeShowType childShowType) {
        this.childShowType = childShowType;
    }
}
