/*
 * Holds one record's start and end UTC times, server id and file name, with a toString that prints
 * all four for logging.
 */
package com.mobile.basesdk.bean;

public class AlarmCloudRecord {

    public int startTimeUtc;
    public int endTimeUtc;

    public String serverId;
    public String fileName;

    @Override
    public String toString() {
        return "AlarmCloudRecord{" +
                "startTimeUtc=" + startTimeUtc +
                ", endTimeUtc=" + endTimeUtc +
                ", serverId='" + serverId + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
