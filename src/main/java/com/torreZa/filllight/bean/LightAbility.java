/*
 * Holds four boolean light-support flags whose names match flags in FilllightCapabilities: white
 * light, automatic red light, red light and far red light. Each starts false and is read and
 * written only through its is/set pair.
 */
package com.torreZa.filllight.bean;

public class LightAbility {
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
