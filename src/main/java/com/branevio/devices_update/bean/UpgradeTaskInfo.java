package com.branevio.devices_update.bean;

/**
 * One firmware-upgrade task: a device and one of its channels (Integer.MAX_VALUE or -1 for the
 * host itself), with the upgrade status, progress and how many status polls have been made.
 */
public class UpgradeTaskInfo {
    private String deviceId;
    private int channelNo;
    /** channel id, or the device id for the host task */
    private String id;
    private int status;
    private int iStat;
    private int progress;
    private int cloudProgress;
    private int getStatusTime;

    public UpgradeTaskInfo(String deviceId, int channelNo, String id) {
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getiStat() {
        return iStat;
    }

    public void setiStat(int iStat) {
        this.iStat = iStat;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCloudProgress() {
        return cloudProgress;
    }

    public void setCloudProgress(int cloudProgress) {
        this.cloudProgress = cloudProgress;
    }

    public int getGetStatusTime() {
        return getStatusTime;
    }

    public void setGetStatusTime(int getStatusTime) {
        this.getStatusTime = getStatusTime;
    }
}
