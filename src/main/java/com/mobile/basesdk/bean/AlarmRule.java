/*
 * Holds an alarm rule as a channel array plus int pre and delay enable flags and times, accessed
 * through plain getters and setters.
 */
package com.mobile.basesdk.bean;

public class AlarmRule {

    /**
     * Set and get pass the same array reference, so an edit made through either side shows in
     * both.
     */
    private int[] channel;
    private int pre_enable;
    private int delay_enable;
    private int pre_time;
    private int delay_time;

    /**
     * The accessor pair spells the property "Channal" while the field is "channel"; tools that map
     * by bean property use the accessor spelling.
     */
    public int[] getChannal() {
        return channel;
    }

    public void setChannal(int[] channel) {
        this.channel = channel;
    }

    public int getPre_enable() {
        return pre_enable;
    }

    public void setPre_enable(int pre_enable) {
        this.pre_enable = pre_enable;
    }

    public int getDelay_enable() {
        return delay_enable;
    }

    public void setDelay_enable(int delay_enable) {
        this.delay_enable = delay_enable;
    }

    public int getPre_time() {
        return pre_time;
    }

    public void setPre_time(int pre_time) {
        this.pre_time = pre_time;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }
}
