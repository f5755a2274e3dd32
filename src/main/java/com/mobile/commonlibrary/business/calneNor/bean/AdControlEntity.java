/*
 * Mutable holder of a single isAdChecked flag, given at construction and replaceable later through
 * setAdChecked.
 */
package com.mobile.commonlibrary.business.calneNor.bean;

public class AdControlEntity {
    private boolean isAdChecked = false;

    public AdControlEntity(boolean isAdChecked) {
        this.isAdChecked = isAdChecked;
    }

    public boolean isAdChecked() {
        return isAdChecked;
    }

    public void setAdChecked(boolean adChecked) {
        isAdChecked = adChecked;
    }
}
