/*
 * Holds lamp settings: two int powers, sunset and sunrise times as strings, and a nested
 * Contrltype name and value pair. All fields except contrltype have getters and setters.
 * contrltype can only be read, so it stays null unless filled from outside, and getContrltype may
 * return null.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIWhiteLightBean implements Serializable {

    private int infraredLampPower;
    private int infraredFarLampPower;
    /**
     * Both times are kept as plain strings, with no time parsing.
     */
    private String sunSetTime;
    private String sunRiseTime;
    private Contrltype contrltype;

    public int getInfraredLampPower() {
        return infraredLampPower;
    }

    public void setInfraredLampPower(int infraredLampPower) {
        this.infraredLampPower = infraredLampPower;
    }

    public int getInfraredFarLampPower() {
        return infraredFarLampPower;
    }

    public void setInfraredFarLampPower(int infraredFarLampPower) {
        this.infraredFarLampPower = infraredFarLampPower;
    }

    public String getSunSetTime() {
        return sunSetTime;
    }

    public void setSunSetTime(String sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    public String getSunRiseTime() {
        return sunRiseTime;
    }

    public void setSunRiseTime(String sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    /**
     * Returns the stored object itself, so calling setName or setValue on it changes this bean.
     */
    public Contrltype getContrltype() {
        return contrltype;
    }

    /**
     * Static and serializable, so instances exist without an enclosing bean and can be serialized
     * along with it. Both fields are plain strings and are null until set.
     */
    public static class Contrltype implements Serializable {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
