/*
 * Pairs a daytime and a night-time integer fill-light threshold; both read 0 until set, and no
 * range is enforced.
 */
package com.torreZa.filllight.bean;

public class FillLightThreshold {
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
