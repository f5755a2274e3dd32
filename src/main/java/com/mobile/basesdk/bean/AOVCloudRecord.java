/*
 * Holds a record's start and end UTC times, a server id and an array of AOVCloudFile entries.
 */
package com.mobile.basesdk.bean;

public class AOVCloudRecord {
    public int           startTimeUtc;
    public int           endTimeUtc;
    public String        serverId;

    public AOVCloudFile[] files;

    @Override
    public String toString() {
        // Prints the file count, not the files themselves; a null array prints 0, the same as an
        // empty one.
        return "AOVCloudRecord{" +
                "startTimeUtc=" + startTimeUtc +
                ", endTimeUtc=" + endTimeUtc +
                ", serverId='" + serverId + '\'' +
                ", files=" + (files == null ? 0 : files.length) +
                '}';
    }
}
