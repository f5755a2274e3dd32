/*
 * Plain mutable holder for one device upgrade record: a kernel version string, a remote package
 * path, an int named reboot, a download state and a local file path. Each getter returns the
 * stored value and each setter stores its argument as given. There is no validation, so unset
 * fields keep Java's defaults of null for strings and 0 for ints.
 */
package com.zalrevio.wificonnect.bean;

public class DevUpgradeInfo {
    private String devKernelVersion;
    private String packagePath;// 设备 下载地址
    private int reboot;
    private int downloadState;// 下载状态
    private String localPath;//下载到本地的地址

    public String getDevKernelVersion() {
        return devKernelVersion;
    }

    public void setDevKernelVersion(String devKernelVersion) {
        this.devKernelVersion = devKernelVersion;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public int getReboot() {
        return reboot;
    }

    public void setReboot(int reboot) {
        this.reboot = reboot;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
