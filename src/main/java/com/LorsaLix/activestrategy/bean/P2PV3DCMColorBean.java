/*
 * A plain holder for one color option, pairing its name with a flag that marks whether the option
 * is currently selected.
 */
package com.LorsaLix.activestrategy.bean;

public class P2PV3DCMColorBean {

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
