/*
 * Holds the inputs for one playback request: a playback type code, a start and end Calendar, a
 * device id, a file name, a file location, a password and a file type. Each constructor fills a
 * different subset and leaves the rest at the field defaults, so unset strings are empty rather
 * than null and unset times are null. Every field has a plain getter and setter with no checks,
 * and toString prints all of them.
 */
package com.mobile.basesdk.bean;

import com.mobile.basesdk.config.TDConstants;

import java.util.Calendar;

public class TDPlaybackParam {
    /**
     * Defaults to the integer value of TDPlaybackTypeTime from TDConstants, which is kept when the
     * no-arg constructor is used.
     */
    private int playbackType = TDConstants.TDPlayBackType.TDPlaybackTypeTime.getValue();
    /**
     * Both times stay null unless a constructor or setter supplies them; nothing here checks that
     * start comes before end.
     */
    private Calendar startTime = null;
    private Calendar endTime = null;
    private String devId = "";
    private String fileName = "";
    // 0 客户端
    // 1 设备
    private int fileLocation = 0;
    private String password = "";
    // 1:普通录像
    // 2:报警录像
    private int fileType = 1;


    public TDPlaybackParam() {
    }

    /**
     * Sets only the type and range; devId, fileName and password stay empty, fileLocation stays 0
     * and fileType stays 1.
     */
    public TDPlaybackParam(int playbackType, Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.playbackType = playbackType;
    }

    public TDPlaybackParam(int playbackType, Calendar startTime, Calendar endTime, String password) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.password = password;
        this.playbackType = playbackType;
    }

    /**
     * Leaves fileName and password empty and fileType at 1.
     */
    public TDPlaybackParam(int playbackType, Calendar startTime, Calendar endTime, String devId, int fileLocation) {
        this.playbackType = playbackType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.devId = devId;
        this.fileLocation = fileLocation;
    }

    /**
     * The widest constructor still takes no password, which stays empty unless setPassword is
     * called.
     */
    public TDPlaybackParam(int playbackType, Calendar startTime, Calendar endTime, String devId, String fileName, int fileLocation, int fileType) {
        this.playbackType = playbackType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.devId = devId;
        this.fileName = fileName;
        this.fileLocation = fileLocation;
        this.fileType = fileType;

    }

    /**
     * Returns the stored Calendar itself, so changing the returned object also changes this
     * request's start time.
     */
    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(int fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    @Override
    public String toString() {
        return "TDPlaybackParam{" +
                "playbackType=" + playbackType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", devId='" + devId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileLocation=" + fileLocation +
                ", password='" + password + '\'' +
                ", fileType=" + fileType +
                '}';
    }
}
