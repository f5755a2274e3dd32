/*
 * Mutable holder for app update information. It stores new and current version strings, a file
 * path, update notes and an ignored version string. It also holds int settings for download type,
 * tip type and tip validity, plus a long ignore time. The five-argument constructor sets only the
 * string fields, and toString prints every field for logging.
 */
package com.mobile.commonlibrary.common.bean;

public class AppVersionInfo {

    /**
     * 下载更新类型
     */
    private int downLoadType;

    /**
     * 提示类型,页面弹出的小红点
     */
    private int tipsType;

    /**
     * 提示的有效期
     */
    private int tipsValidity;

    /**
     * A long that stays 0 until setIgnoreUpdateTime runs.
     */
    private long ignoreUpdateTime;

    private String newVersion;     //最新的版本号

    private String currentVersion; //当前版本号

    private String filePath;       //文件更新路径

    private String updateContent;  //更新内容

    /**
     * This default applies only to the no-arg constructor. The five-argument constructor
     * overwrites it, even with null.
     */
    private String ignoreUpdateVersion = "2.0.0.0";  //忽略的版本号，默认2.0.0.0

    /**
     * Leaves downLoadType, tipsType, tipsValidity and ignoreUpdateTime at 0.
     */
    public AppVersionInfo(String newVersion, String currentVersion, String filePath,
                          String updateContent,
                          String ignoreUpdateVersion) {
        this.newVersion = newVersion;
        this.currentVersion = currentVersion;
        this.filePath = filePath;
        this.updateContent = updateContent;
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }

    public AppVersionInfo() {
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setIgnoreUpdateVersion(String ignoreUpdateVersion) {
        this.ignoreUpdateVersion = ignoreUpdateVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getIgnoreUpdateVersion() {
        return ignoreUpdateVersion;
    }

    /**
     * The accessors spell Download while the field is downLoadType, but both name the same value.
     */
    public int getDownloadType() {
        return downLoadType;
    }

    public void setDownloadType(int downloadType) {
        this.downLoadType = downloadType;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public int getTipsValidity() {
        return tipsValidity;
    }

    public void setTipsValidity(int tipsValidity) {
        this.tipsValidity = tipsValidity;
    }

    public long getIgnoreUpdateTime() {
        return ignoreUpdateTime;
    }

    public void setIgnoreUpdateTime(long ignoreUpdateTime) {
        this.ignoreUpdateTime = ignoreUpdateTime;
    }

    @Override
    public String toString() {
        // String fields print in single quotes, so an unset one appears as newVersion='null'.
        return "AppVersionInfo{" +
                "newVersion='" + newVersion + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", filePath='" + filePath + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", ignoreUpdateVersion='" + ignoreUpdateVersion + '\'' +
                ", downloadType=" + downLoadType +
                ", tipsType=" + tipsType +
                ", tipsValidity=" + tipsValidity +
                ", ignoreUpdateTime=" + ignoreUpdateTime +
                '}';
    }
}
