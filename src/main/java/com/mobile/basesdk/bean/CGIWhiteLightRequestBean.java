/*
 * Carries white-light and infrared lamp settings as an XStream-mapped WhiteLight element, each
 * field read or written as a child element of the same name. Power levels are ints, while the
 * control type and the sunrise and sunset times stay raw strings that nothing here parses.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("WhiteLight")
public class CGIWhiteLightRequestBean {
    private int infraredLampPower;
    /**
     * contrltype is used as spelled, and the XML element must match that spelling.
     */
    private String contrltype;
    private int infraredFarLampPower;
    private String sunRiseTime;
    private String sunSetTime;

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public int getInfraredLampPower() {
        return infraredLampPower;
    }

    public void setInfraredLampPower(int infraredLampPower) {
        this.infraredLampPower = infraredLampPower;
    }

    public String getContrltype() {
        return contrltype;
    }

    public void setContrltype(String contrltype) {
        this.contrltype = contrltype;
    }

    public int getInfraredFarLampPower() {
        return infraredFarLampPower;
    }

    public void setInfraredFarLampPower(int infraredFarLampPower) {
        this.infraredFarLampPower = infraredFarLampPower;
    }
}
