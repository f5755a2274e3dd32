/*
 * Carries a day value and a night value as plain ints. Both are zero until set, and the setters
 * apply no range check.
 */
package com.LorsaLix.filllight.bean;

public class P2PV3FillLightThreshold {
    private int dayTimeValue;
    private int nightTimeValue;

    public int getDayTimeValue() {
        return dayTimeValue;
    }

    public void setDayTimeValue(int dayTimeValue) {
        this.dayTimeValue = dayTimeValue;
    }

    public int getNightTimeValue() {
        return nightTimeValue;
    }

    public void setNightTimeValue(int nightTimeValue) {
        this.nightTimeValue = nightTimeValue;
    }
}
