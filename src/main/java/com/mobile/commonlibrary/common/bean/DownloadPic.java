/*
 * Mutable record describing one picture to download. It holds the Host it comes from, two
 * identifiers, several path and URL strings, a type and count, and alarm details: time, channel
 * number, alarm type id and a face-alarm large-file name. It only stores values through getters
 * and setters and renders all of them in toString. Any checks on paths or identifiers are done by
 * the code that fills it.
 */
package com.mobile.commonlibrary.common.bean;

import com.mobile.tddatasdk.bean.Host;

public class DownloadPic {
    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    /**
     * Declared after its accessors, as faceAlarmBigFileName is further down; field declaration
     * order does not change how Java resolves these fields.
     */
    private Host host;
    private String strId;
    private String iotId;
    private String path;
    private String alarmPath;
    private String picturePath;
    private String picUrl;
    private int type;
    private int count;
    private String alarmTime;
    private int iChannelNum;
    private int iAlarmTypeId;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAlarmPath() {
        return alarmPath;
    }

    public void setAlarmPath(String alarmPath) {
        this.alarmPath = alarmPath;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount() {
    }

    /**
     * Stores count as given, with no range check, so zero or negative values pass through.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getiChannelNum() {
        return iChannelNum;
    }

    public void setiChannelNum(int iChannelNum) {
        this.iChannelNum = iChannelNum;
    }

    public int getiAlarmTypeId() {
        return iAlarmTypeId;
    }

    public void setiAlarmTypeId(int iAlarmTypeId) {
        this.iAlarmTypeId = iAlarmTypeId;
    }

    /**
     * Getter and setter for a field declared just below them.
     */
    public String getFaceAlarmBigFileName() {
        return faceAlarmBigFileName;
    }

    public void setFaceAlarmBigFileName(String faceAlarmBigFileName) {
        this.faceAlarmBigFileName = faceAlarmBigFileName;
    }

    private String faceAlarmBigFileName;

    @Override
    public String toString() {
        // Includes every field, printing host through its own toString. A null string prints as
        // null inside the quotes, and a null host prints as null.
        return "DownloadPic{" +
                "host=" + host +
                ", strId='" + strId + '\'' +
                ", iotId='" + iotId + '\'' +
                ", path='" + path + '\'' +
                ", alarmPath='" + alarmPath + '\'' +
                ", picturePath='" + picturePath + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", type=" + type +
                ", count=" + count +
                ", alarmTime='" + alarmTime + '\'' +
                ", iChannelNum=" + iChannelNum +
                ", iAlarmTypeId=" + iAlarmTypeId +
                ", faceAlarmBigFileName='" + faceAlarmBigFileName + '\'' +
                '}';
    }
}
