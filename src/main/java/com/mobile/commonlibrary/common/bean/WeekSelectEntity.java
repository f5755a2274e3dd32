/*
 * Holds one weekday entry for a selection list: its text, its numeric value and whether it is
 * selected. Until set, they are null, 0 and false.
 */
package com.mobile.commonlibrary.common.bean;

public class WeekSelectEntity {
    private String week;    // 周几
    private int weekNumeral;    // 周几的数值表示
    private boolean isSelected; // 该周是否被选中

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getWeekNumeral() {
        return weekNumeral;
    }

    public void setWeekNumeral(int weekNumeral) {
        this.weekNumeral = weekNumeral;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
