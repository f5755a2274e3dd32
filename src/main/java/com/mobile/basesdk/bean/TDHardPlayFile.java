/*
 * A serializable record for one recorded video segment: its start and stop times, held both as
 * strings and as Calendar values, plus file details, type codes, download state and the AOV
 * download fields. Sorting uses only the Calendar start time. Equality and hashing use only the
 * string times and a few numeric fields. The class does not keep the two time forms in sync, so
 * whichever form a caller fills in is the one that sorting or equality sees. Cloning copies the
 * fields one level deep.
 */
package com.mobile.basesdk.bean;

import java.util.Objects;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TDHardPlayFile implements Serializable, Comparable<TDHardPlayFile>, Cloneable {
    private String               strStartTime;
    private String               strStopTime;
    /**
     * compareTo reads this field on both objects, so each file must have it set before a list of
     * files is sorted, or sorting throws NullPointerException.
     */
    private Calendar             calendarStartTime;
    private Calendar             calendarStopTime;
    private String               beginTime;
    private String               endTime;
    private String               fileName;
    private int                  fileSize;
    private String               snapshotUrl;
    private int                  recordType;
    private int                  streamType;              // 码流类型
    private int                  alarmSubType;           // 报警子类型
    private int                  downloadState;
    private String               serverId;           //外部录像id
    private int                  aovDownloadMode;
    private int                  aovStartTimeUTC;        //起始时间UTC
    private int                  aovEndTimeUTC;          //结束时间UTC
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so changes made through either are shared.
     */
    private List<String>         aovPathList;
    /**
     * Milliseconds are divided by 1000 before comparing, so files starting at 1000200 ms and
     * 1000900 ms both reduce to 1000 and compare as 0. A result of 0 does not imply equals is
     * true, because equals looks at the string times instead.
     */
    @Override
    public int compareTo(TDHardPlayFile o) {
        // ascending by start time, compared in seconds
        return Long.compare(getCalendarStartTime().getTimeInMillis() / 1000,
                            o.getCalendarStartTime().getTimeInMillis() / 1000);
    }
    public int getAovDownloadMode() {
        return aovDownloadMode;
    }
    public void setAovDownloadMode(int aovDownloadMode) {
        this.aovDownloadMode = aovDownloadMode;
    }
    public int getAovStartTimeUTC() {
        return aovStartTimeUTC;
    }
    public void setAovStartTimeUTC(int aovStartTimeUTC) {
        this.aovStartTimeUTC = aovStartTimeUTC;
    }
    public int getAovEndTimeUTC() {
        return aovEndTimeUTC;
    }
    public void setAovEndTimeUTC(int aovEndTimeUTC) {
        this.aovEndTimeUTC = aovEndTimeUTC;
    }
    public List<String> getAovPathList() {
        return aovPathList;
    }
    public void setAovPathList(List<String> aovPathList) {
        this.aovPathList = aovPathList;
    }
    public String getServerId() {
        return serverId;
    }
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    public int getDownloadState() {
        return downloadState;
    }
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
    public String getStrStartTime() {
        return strStartTime;
    }

    public void setStrStartTime(String strStartTime) {
        this.strStartTime = strStartTime;
    }

    public String getStrStopTime() {
        return strStopTime;
    }

    public void setStrStopTime(String strStopTime) {
        this.strStopTime = strStopTime;
    }

    public Calendar getCalendarStartTime() {
        return calendarStartTime;
    }

    public void setCalendarStartTime(Calendar calendarStartTime) {
        this.calendarStartTime = calendarStartTime;
    }

    public Calendar getCalendarStopTime() {
        return calendarStopTime;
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

    public void setCalendarStopTime(Calendar calendarStopTime) {
        this.calendarStopTime = calendarStopTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getAlarmSubType() {
        return alarmSubType;
    }

    public void setAlarmSubType(int alarmSubType) {
        this.alarmSubType = alarmSubType;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * Object.clone copies references, so the clone shares the Calendar objects and the path list
     * with the original; changing one of those through the clone also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * The getClass check makes an instance of a subclass never equal to an instance of this class,
     * even when every field matches.
     */
    @Override
    public boolean equals(Object pObj) {
        if (this == pObj) {
            return true;
        }

        if (null == pObj || getClass() != pObj.getClass()) {
            return false;
        }

        final TDHardPlayFile tmp = (TDHardPlayFile) pObj;

        // Reads as "all five match": fileSize, both time strings (compared with Objects.equals, so
        // two nulls count as equal), recordType and alarmSubType. Calendar times, fileName,
        // streamType, downloadState and the AOV fields do not affect equality.
        return !(fileSize != tmp.fileSize || !Objects.equals(strStartTime, tmp.strStartTime)
               || !Objects.equals(strStopTime, tmp.strStopTime) || recordType != tmp.recordType
               || alarmSubType != tmp.alarmSubType);
    }

    @Override
    public int hashCode() {
        // String concatenation turns a null field into "null", so this never throws. Objects that
        // are equal have identical time strings and therefore the same hash. Different splits can
        // also collide: "a" + "bc" and "ab" + "c" both hash "abc".
        String destStr = strStartTime + strStopTime;

        return destStr.hashCode();
    }

    @Override
    public String toString() {
        return "TDHardPlayFile{" +
               "strStartTime='" + strStartTime + '\'' +
               ", strStopTime='" + strStopTime + '\'' +
               ", calendarStartTime=" + calendarStartTime +
               ", calendarStopTime=" + calendarStopTime +
               ", beginTime='" + beginTime + '\'' +
               ", endTime='" + endTime + '\'' +
               ", fileName='" + fileName + '\'' +
               ", fileSize=" + fileSize +
               ", snapshotUrl='" + snapshotUrl + '\'' +
               ", recordType=" + recordType +
               ", streamType=" + streamType +
               ", alarmSubType=" + alarmSubType +
               ", downloadState=" + downloadState +
               ", serverId=" + serverId +
               ", aovDownloadMode=" + aovDownloadMode +
               ", aovStartTimeUTC=" + aovStartTimeUTC +
               ", aovEndTimeUTC=" + aovEndTimeUTC +
               ", aovPathList=" + aovPathList +
               '}';
    }
}
