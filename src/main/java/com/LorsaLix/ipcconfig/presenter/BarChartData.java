package com.LorsaLix.ipcconfig.presenter;

/**
 * One day of the historical use duration chart: the date ("yyyy-MM-dd") and the seconds used.
 */
public class BarChartData {
    private final String data;
    private final int duration;

    public BarChartData(String data, int duration) {
        this.data = data;
        this.duration = duration;
    }

    /**
     * The date of the day, "yyyy-MM-dd".
     */
    public String getData() {
        return data;
    }

    public int getDuration() {
        return duration;
    }
}
