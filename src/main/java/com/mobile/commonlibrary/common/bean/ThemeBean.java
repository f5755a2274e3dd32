/*
 * Holds a theme id together with its value. Both are set by the constructor, can be changed
 * through setters, and are printed by toString.
 */
package com.mobile.commonlibrary.common.bean;

public class ThemeBean {

    //主题id
    private int themeId;
    //主题值
    private int themeValue;

    /**
     * There is no no-argument constructor, so both values must be given when the object is
     * created.
     */
    public ThemeBean(int themeId, int themeValue) {
        this.themeId = themeId;
        this.themeValue = themeValue;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public int getThemeValue() {
        return themeValue;
    }

    public void setThemeValue(int themeValue) {
        this.themeValue = themeValue;
    }

    @Override
    public String toString() {
        return "ThemeBean{" +
                "themeId=" + themeId +
                ", themeValue=" + themeValue +
                '}';
    }
}
