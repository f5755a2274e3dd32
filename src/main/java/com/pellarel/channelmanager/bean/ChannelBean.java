/*
 * Holds the display and connection state of one channel as a serializable plain object. Callers
 * build it with one of two constructors and afterwards change most fields through setters.
 * Connection type and device type have no setters, so only the long constructor can give them
 * non-zero values; the short constructor also leaves the host null and the stream-connect type at
 * -1.
 */
package com.pellarel.channelmanager.bean;

import java.io.Serializable;

public class ChannelBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String strId;
    private String strCaption;
    private int iNum;
    private String strThumbnailPath;
    /**
     * Read-only after construction: with the short constructor this and deviceType stay 0.
     */
    private int connectionType;
    private int deviceType;
    private String hostId;//主机/域名
    /**
     * Package-private rather than private, so classes in this package can write it directly as
     * well as through setSubStatus.
     */
    int subStatus;
    private int index;
    private int status;
    private boolean isSelect;
    private boolean isPlay;
    private boolean isNeedUpGrade;
    /**
     * Neither constructor assigns this or catchUpdateTime, so every new instance starts with true
     * and "default" until the setters run.
     */
    private boolean catchState = true;
    private String catchUpdateTime = "default";
    /**
     * Stays -1 when the short constructor is used and setStreamConnectType is never called.
     */
    private int streamConnectType = -1;

    /**
     * Leaves connectionType and deviceType at 0, hostId null and streamConnectType at -1.
     */
    public ChannelBean(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status, int subStatus, boolean isSelect, boolean isPlay, boolean isNeedUpGrade) {
        this.strId = strId;
        this.strCaption = strCaption;
        this.iNum = iNum;
        this.strThumbnailPath = strThumbnailPath;
        this.index = index;
        this.status = status;
        this.isSelect = isSelect;
        this.isPlay = isPlay;
        this.subStatus = subStatus;
        this.isNeedUpGrade = isNeedUpGrade;
    }

    /**
     * subStatus comes after status and before isSelect in the parameter list, so callers must keep
     * that order to avoid swapping two ints silently.
     */
    public ChannelBean(String strId, String strCaption, int iNum, String strThumbnailPath, int index, int status, int subStatus, boolean isSelect, boolean isPlay, boolean isNeedUpGrade, int connectionType, int deviceType, String hostId, int streamConnectType) {
        this.strId = strId;
        this.strCaption = strCaption;
        this.iNum = iNum;
        this.strThumbnailPath = strThumbnailPath;
        this.index = index;
        this.status = status;
        this.isSelect = isSelect;
        this.isPlay = isPlay;
        this.subStatus = subStatus;
        this.isNeedUpGrade = isNeedUpGrade;
        this.connectionType = connectionType;
        this.deviceType = deviceType;
        this.hostId = hostId;
        this.streamConnectType = streamConnectType;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public String getStrThumbnailPath() {
        return strThumbnailPath;
    }

    public void setStrThumbnailPath(String strThumbnailPath) {
        this.strThumbnailPath = strThumbnailPath;
    }

    public int getConnectionType() {
        return connectionType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * The setter drops the "is" prefix of the field name, matching the isSelect() getter pair.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public boolean isNeedUpGrade() {
        return isNeedUpGrade;
    }

    public void setNeedUpGrade(boolean needUpGrade) {
        isNeedUpGrade = needUpGrade;
    }

    public boolean isCatchState() {
        return catchState;
    }

    public void setCatchState(boolean catchState) {
        this.catchState = catchState;
    }

    public String getCatchUpdateTime() {
        return catchUpdateTime;
    }

    public void setCatchUpdateTime(String catchUpdateTime) {
        this.catchUpdateTime = catchUpdateTime;
    }

    public int getStreamConnectType() {
        return streamConnectType;
    }

    public void setStreamConnectType(int streamConnectType) {
        this.streamConnectType = streamConnectType;
    }

    @Override
    public String toString() {
        // Leaves out hostId, connectionType, deviceType, subStatus, catchState and
        // catchUpdateTime, so those values do not appear in log output built from this string.
        return "ChannelBean{" +
                "strId='" + strId + '\'' +
                ", strCaption='" + strCaption + '\'' +
                ", iNum=" + iNum +
                ", strThumbnailPath='" + strThumbnailPath + '\'' +
                ", index=" + index +
                ", status=" + status +
                ", isSelect=" + isSelect +
                ", isPlay=" + isPlay +
                ", isNeedUpGrade=" + isNeedUpGrade +
                ", streamConnectType=" + streamConnectType +
                '}';
    }
}
