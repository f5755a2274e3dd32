package com.LorsaLix.ipcconfig.presenter;

/**
 * One battery level record of the historical power chart: when (seconds since 1970) and the level.
 */
public class LineChartData {
    private final long timestamp;
    private final int level;

    public LineChartData(long timestamp, int level) {
        this.timestamp = timestamp;
        this.level = level;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }
}
