/*
 * Describes one recording for a user and device: remote URLs, local directory and file names for
 * the video and its thumbnail, task status and progress, storage and cloud type, and AOV download
 * settings. Records sort by creation time through compareTo, copy through clone, and are
 * Serializable, so every field type added here must stay serializable. Apart from the getters and
 * setters, only compareTo and toString read the fields.
 */
package com.mobile.common.po;

import com.blankj.utilcode.util.TimeUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Ordering depends on createTime being a string that TimeUtils can parse, since compareTo reads no
 * other field.
 */
public class DownloadRecordInfo implements Serializable, Cloneable, Comparable<DownloadRecordInfo> {

    /**
     * 已保存在本地
     */
    public static final int STORAGE_TYPE_LOCAL = 0;
    /**
     * 已保存在云端
     */
    public static final int STORAGE_TYPE_CLOUD = 1;

    /**
     * Identifiers for the owning user and the file; neither takes part in compareTo, so two
     * records that compare as equal need not be the same file.
     */
    private String userId;

    private String fileId;

    private String transIotId;

    private String transFileName;

    private String fileUrl;

    /**
     * The local video location is split into a directory and a file name in separate fields, the
     * same way the thumbnail uses thumbFileDir and thumbFileName.
     */
    private String videoFileDir;

    private String videoFileName;

    /**
     * createTime is the only time compareTo reads; beginTime and endTime take no part in ordering.
     */
    private String createTime;

    private String beginTime;

    private String endTime;

    private int fileSize;

    private int taskStatus;

    private int progress;

    private int successStatus;

    /**
     * The thumbnail is held both as a remote URL and as a local path, and separately as a
     * directory plus file name.
     */
    private String thumbUrl;

    private String thumbLocalPath;

    private String thumbFileDir;

    private String thumbFileName;

    private String deviceId;

    /**
     * Selection flag exposed as isSelect and setSelect rather than a get-style accessor; toString
     * does not print it.
     */
    private boolean isSelect;

    private int recordType;//录像类型

    /**
     * Expected to hold STORAGE_TYPE_LOCAL or STORAGE_TYPE_CLOUD; setStorageType stores any int
     * without checking.
     */
    private int storageType;//存储类型

    private int channelNo;

    private int streamType;

    private int cloudType;//for vas 云存储类型 0:alarm&video 1:video-only&event

    private String serverId;

    /**
     * for privacy area
     * 0 - Download Image Only, no AOV
     * 1 - Download AOV Only, no Image
     * 2 - Download Image & GMT_TIME corresponding AOV, hit break
     * 3 - Download Image & AOV covered in [start_time, end_time], default
     * 4 - Download AOV Only, no Image, covered in [start_time, end_time]
     * 5 - REFERENCE_AOV: downloads all AOV overlapping with [start_time, end_time], used as a cache if start from node 2/3
     * default: 3
     */
    private int aovDownloadMode;

    /**
     * <p>AOV Only Download: start time in UTC,ref to aovDownloadMode</p>
     * <p>Image Only Download: START_V2_UTC</p>
     * <p>default: 0</p>
     */
    private int aovStartTimeUTC;

    /**
     * <p>AOV Only Download: end time in UTC, ref to aovDownloadMode</p>
     * <p>Image Only Download: END_V2_UTC</p>
     * <p>default: 0</p>
     */
    private int aovEndTimeUTC;

    /**
     * Held by reference: setAovPathList stores the caller's list, and clone copies only the
     * reference, so a clone and its original share one list.
     */
    private List<String> aovPathList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTransIotId() {
        return transIotId;
    }

    public void setTransIotId(String transIotId) {
        this.transIotId = transIotId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTransFileName() {
        return transFileName;
    }

    public void setTransFileName(String transFileName) {
        this.transFileName = transFileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVideoFileDir() {
        return videoFileDir;
    }

    public void setVideoFileDir(String videoFileDir) {
        this.videoFileDir = videoFileDir;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSuccessStatus() {
        return successStatus;
    }

    public void setSuccessStatus(int successStatus) {
        this.successStatus = successStatus;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbLocalPath() {
        return thumbLocalPath;
    }

    public void setThumbLocalPath(String thumbLocalPath) {
        this.thumbLocalPath = thumbLocalPath;
    }

    public String getThumbFileDir() {
        return thumbFileDir;
    }

    public void setThumbFileDir(String thumbFileDir) {
        this.thumbFileDir = thumbFileDir;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getStreamType() {
        return streamType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * The getter and setter pass aovDownloadMode through unchanged; no check keeps it within the
     * modes listed at the field.
     */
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

    /**
     * Converts each createTime to epoch milliseconds with TimeUtils.string2Millis, truncates to
     * whole seconds as int, then subtracts, giving ascending order by creation time. For example,
     * this record at 1000 s and the other at 940 s gives 60, which places this one after. Two
     * records created within the same second compare as 0.
     */
    @Override
    public int compareTo(DownloadRecordInfo o) {
        return (int) (TimeUtils.string2Millis(getCreateTime()) / 1000) - (int) (TimeUtils.string2Millis(o.getCreateTime()) / 1000);
    }

    @Override
    public DownloadRecordInfo clone() throws CloneNotSupportedException {
        return (DownloadRecordInfo) super.clone();
    }

    @Override
    public String toString() {
        // Prints the fields from userId through deviceId in declaration order; isSelect and every
        // field declared after deviceId are left out, so logs do not show channel, stream, cloud,
        // server or AOV settings.
        return "DownloadRecordInfo{" +
                "userId='" + userId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", transIotId='" + transIotId + '\'' +
                ", transFileName='" + transFileName + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", videoFileDir='" + videoFileDir + '\'' +
                ", videoFileName='" + videoFileName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", fileSize=" + fileSize +
                ", taskStatus=" + taskStatus +
                ", progress=" + progress +
                ", successStatus=" + successStatus +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", thumbLocalPath='" + thumbLocalPath + '\'' +
                ", thumbFileDir='" + thumbFileDir + '\'' +
                ", thumbFileName='" + thumbFileName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
