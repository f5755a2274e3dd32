/*
 * Plain data holder for one menu entry: each field has a getter and setter, there is no logic or
 * checking, and unset fields keep Java defaults (null, 0, false).
 */
package com.dranonix.bcweditablemenu;

/**
 * One item of the editable menu: its id, its place in the configured order, its title and icons,
 * and its enabled and selected state. The live view stores the list as JSON (RPMLocalConfigUtil),
 * so it keeps plain fields.
 */
public class BCWEditableMenuBean {
    private String strId;
    /**
     * Nothing here keeps index values unique or in sequence; whoever reorders the list must set
     * them.
     */
    private int index;
    private String title;
    /**
     * Set on its own and not derived from title; it stays null unless given.
     */
    private String selectedTitle;
    /**
     * Image resources for the normal look and the selected look; 0 until set.
     */
    private int normalImgRes;
    private int selectedImgRes;
    /**
     * Both colours are int values, 0 until set.
     */
    private int selectedColor;
    private int selectedIconColor;
    /**
     * enable and selected are separate flags; nothing here stops a disabled item from being marked
     * selected.
     */
    private boolean enable;
    private boolean selected;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectedTitle() {
        return selectedTitle;
    }

    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    public int getNormalImgRes() {
        return normalImgRes;
    }

    public void setNormalImgRes(int normalImgRes) {
        this.normalImgRes = normalImgRes;
    }

    public int getSelectedImgRes() {
        return selectedImgRes;
    }

    public void setSelectedImgRes(int selectedImgRes) {
        this.selectedImgRes = selectedImgRes;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedIconColor() {
        return selectedIconColor;
    }

    public void setSelectedIconColor(int selectedIconColor) {
        this.selectedIconColor = selectedIconColor;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
