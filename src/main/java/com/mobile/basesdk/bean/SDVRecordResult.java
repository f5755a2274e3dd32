/*
 * Public-field result for one recording: its id, start and end seconds, server id, status, stream
 * type and file paths.
 */
package com.mobile.basesdk.bean;

import java.util.List;

public class SDVRecordResult {
    public String recordId;//录像id,拿到录像id,才能得到片段
    public int startTimeSec;
    public int endTimeSec;
    public String serverId;
    public int status;
    /**
     * Here 2 is the main stream and 1 the sub stream, unlike ServerTimeRecordEnable.type, where 0
     * is main and 1 is sub.
     */
    public int streamType; // 2:主码流, 1:子码流
    public List<String> pathList;//多个路径

    /**
     * Logs only the path count, e.g. pathList=3, and 0 when the list is null.
     */
    @Override
    public String toString() {
        return "SDVRecordResult{" +
                "recordId='" + recordId + '\'' +
                ", startTimeSec=" + startTimeSec +
                ", endTimeSec=" + endTimeSec +
                ", serverId='" + serverId + '\'' +
                ", status=" + status +
                ", streamType=" + streamType +
                ", pathList=" + (pathList == null ? 0 : pathList.size()) +
                '}';
    }
}
