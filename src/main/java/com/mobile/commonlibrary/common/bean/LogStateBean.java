/*
 * Holds five integer switches for logging: whether action logging starts, whether action logs
 * upload, whether they upload to the user, and whether logging starts and uploads to the user.
 * They are ints rather than booleans, so what particular numbers mean is decided by callers. All
 * five default to 0 on a new instance, and the setters accept any value.
 */
package com.mobile.commonlibrary.common.bean;

public class LogStateBean {
    private int isStartActionLog;
    private int isUploadActionLog;
    private int isUploadActionLogToUser;
    private int isStartLogToUser;
    private int isUploadLogToUser;

    public int getIsStartActionLog() {
        return isStartActionLog;
    }

    public void setIsStartActionLog(int isStartActionLog) {
        this.isStartActionLog = isStartActionLog;
    }

    public int getIsUploadActionLog() {
        return isUploadActionLog;
    }

    public void setIsUploadActionLog(int isUploadActionLog) {
        this.isUploadActionLog = isUploadActionLog;
    }

    public int getIsUploadActionLogToUser() {
        return isUploadActionLogToUser;
    }

    public void setIsUploadActionLogToUser(int isUploadActionLogToUser) {
        this.isUploadActionLogToUser = isUploadActionLogToUser;
    }

    public int getIsStartLogToUser() {
        return isStartLogToUser;
    }

    public void setIsStartLogToUser(int isStartLogToUser) {
        this.isStartLogToUser = isStartLogToUser;
    }

    public int getIsUploadLogToUser() {
        return isUploadLogToUser;
    }

    public void setIsUploadLogToUser(int isUploadLogToUser) {
        this.isUploadLogToUser = isUploadLogToUser;
    }

    @Override
    public String toString() {
        // Prints all five switches with their raw integer values.
        return "LogStateBean{" +
                "isStartActionLog=" + isStartActionLog +
                ", isUploadActionLog=" + isUploadActionLog +
                ", isUploadActionLogToUser=" + isUploadActionLogToUser +
                ", isStartLogToUser=" + isStartLogToUser +
                ", isUploadLogToUser=" + isUploadLogToUser +
                '}';
    }
}
