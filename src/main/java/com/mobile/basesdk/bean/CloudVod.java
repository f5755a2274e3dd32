/*
 * Serializable description of one recorded clip: file name, playback URL, begin and end times held
 * twice, once as plain strings and once in fields named UTC, plus a server id. Times stay strings,
 * so no parsing, ordering or time-zone conversion happens here, and begin is never checked against
 * end.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * There is no toString override, so logging an instance prints only the class name and hash code.
 */
public class CloudVod implements Serializable {
    private String fileName;
    private String vodUrl;
    private String beginTime;
    private String endTime;
    private String beginTimeUTC;
    private String endTimeUTC;
    private String serverId;


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginTimeUTC() {
        return beginTimeUTC;
    }

    public void setBeginTimeUTC(String beginTimeUTC) {
        this.beginTimeUTC = beginTimeUTC;
    }

    public String getEndTimeUTC() {
        return endTimeUTC;
    }

    public void setEndTimeUTC(String endTimeUTC) {
        this.endTimeUTC = endTimeUTC;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }
}
