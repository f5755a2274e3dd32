/*
 * Holds one supported fill-light mode as a value string paired with a title string for display;
 * both stay null until set.
 */
package com.torreZa.filllight.bean;

public class FillLightSupportModeBean {
    private String supportMode;
    private String supportModeTitle;

    public String getSupportMode() {
        return supportMode;
    }

    public void setSupportMode(String supportMode) {
        this.supportMode = supportMode;
    }

    public String getSupportModeTitle() {
        return supportModeTitle;
    }

    public void setSupportModeTitle(String supportModeTitle) {
        this.supportModeTitle = supportModeTitle;
    }
}
