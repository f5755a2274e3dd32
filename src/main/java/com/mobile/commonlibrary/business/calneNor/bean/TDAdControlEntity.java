/*
 * Same shape as AdControlEntity as a separate type: one isAdChecked flag given at construction and
 * replaceable through setAdChecked.
 */
package com.mobile.commonlibrary.business.calneNor.bean;

public class TDAdControlEntity {
    private boolean isAdChecked = false;

    public TDAdControlEntity(boolean isAdChecked) {
        this.isAdChecked = isAdChecked;
    }

    public boolean isAdChecked() {
        return isAdChecked;
    }

    public void setAdChecked(boolean adChecked) {
        isAdChecked = adChecked;
    }
}
