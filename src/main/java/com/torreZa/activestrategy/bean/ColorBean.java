/*
 * Plain mutable bean pairing a colour name with a selected flag; neither setter checks its value.
 */
package com.torreZa.activestrategy.bean;

public class ColorBean {
    private String colorName;
    private boolean isSelect;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
