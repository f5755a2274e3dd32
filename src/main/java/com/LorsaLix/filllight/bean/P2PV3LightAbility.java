/*
 * Holds four independent on/off flags, each false until set, with plain getters and setters and no
 * checks.
 */
package com.LorsaLix.filllight.bean;

/**
 * These four fields share names and types with four flags in P2PV3FilllightCapabilities. Neither
 * class extends the other, so moving values between them means calling each getter and setter by
 * hand.
 */
public class P2PV3LightAbility {
    private boolean whiteLightEnable;
    private boolean redLightAutomaticEnable;
    private boolean redLightEnable;
    private boolean farRedLightEnable;

    public boolean isWhiteLightEnable() {
        return whiteLightEnable;
    }

    public void setWhiteLightEnable(boolean whiteLightEnable) {
        this.whiteLightEnable = whiteLightEnable;
    }

    public boolean isRedLightAutomaticEnable() {
        return redLightAutomaticEnable;
    }

    public void setRedLightAutomaticEnable(boolean redLightAutomaticEnable) {
        this.redLightAutomaticEnable = redLightAutomaticEnable;
    }

    public boolean isRedLightEnable() {
        return redLightEnable;
    }

    public void setRedLightEnable(boolean redLightEnable) {
        this.redLightEnable = redLightEnable;
    }

    public boolean isFarRedLightEnable() {
        return farRedLightEnable;
    }

    public void setFarRedLightEnable(boolean farRedLightEnable) {
        this.farRedLightEnable = farRedLightEnable;
    }
}
