/*
 * Holds a support mode and its title as two plain strings. Both stay null until their setters run,
 * and neither setter checks its value.
 */
package com.LorsaLix.filllight.bean;

public class P2PV3FillLightSupportModeBean {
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
