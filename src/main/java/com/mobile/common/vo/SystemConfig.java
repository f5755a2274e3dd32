/*
 * Holds app settings as public int fields, each reachable directly or through a getter and setter,
 * so callers may mix both styles. The no-argument constructor leaves every field at 0, and the
 * twelve-argument constructor fills every field except onlyWifiDownloadVideo. Only the disk
 * reserved space getter changes data on read; every other getter returns its field as stored.
 */
package com.mobile.common.vo;

public class SystemConfig {

    public int conStreeamType;	//码流类型
    public int linkMixChannel;	//是否联动通道
    public int mobile_net_notify;//通知栏提示：0 不提示非wifi 网络  1 提示非wifi 网络
    public int mobile_net_flow;//通知栏提示：0 不提示使用流量  1提示使用流量
    public int alarm_push;//报警推送:0 不开启   1 开启
    public int alarm_receive_back;//报警接收设置背景:0 不开启   1 开启
    public int auto_check_update;//自动检测最新版本:0 不开启   1 开启
    public int show_model;//收投屏显示模式设置:0 铺满屏幕   1 按比例显示
    public int screenshots_number;//连拍截图张数:0 一 1 三  2 五  3 九
    public int disk_reserved_space;// 硬盘预留设置：100  50
    public int split_snap;// 预览多宫格显示设置：0 小默认           1 大默认
    public int download_picture;
    public int onlyWifiDownloadVideo;//是否只允许wifi下载视频：0  不允许      1 允许

    public int getSplit_snap() {
        return split_snap;
    }
    public void setSplit_snap(int split_snap) {
        this.split_snap = split_snap;
    }
    public int getConStreeamType() {
        return conStreeamType;
    }
    public int getLinkMixChannel() {
        return linkMixChannel;
    }
    public void setLinkMixChannel(int linkMixChannel) {
        this.linkMixChannel = linkMixChannel;
    }
    public void setConStreeamType(int conStreeamType) {
        this.conStreeamType = conStreeamType;
    }
    public int getMobile_net_notify() {
        return mobile_net_notify;
    }
    public void setMobile_net_notify(int mobile_net_notify) {
        this.mobile_net_notify = mobile_net_notify;
    }
    public int getMobile_net_flow() {
        return mobile_net_flow;
    }
    public void setMobile_net_flow(int mobile_net_flow) {
        this.mobile_net_flow = mobile_net_flow;
    }
    public int getAlarm_push() {
        return alarm_push;
    }
    public void setAlarm_push(int alarm_push) {
        this.alarm_push = alarm_push;
    }
    public int getAlarm_receive_back() {
        return alarm_receive_back;
    }
    public void setAlarm_receive_back(int alarm_receive_back) {
        this.alarm_receive_back = alarm_receive_back;
    }
    public int getAuto_check_update() {
        return auto_check_update;
    }
    public void setAuto_check_update(int auto_check_update) {
        this.auto_check_update = auto_check_update;
    }
    public int getShow_model() {
        return show_model;
    }
    public void setShow_model(int show_model) {
        this.show_model = show_model;
    }
    public int getScreenshots_number() {
        return screenshots_number;
    }
    public void setScreenshots_number(int screenshots_number) {
        this.screenshots_number = screenshots_number;
    }
    /**
     * Normalizes on read: a stored 50 is overwritten with 100 before returning, so after one call
     * the field itself holds 100 and later direct reads or toString see 100 too; any other value,
     * including 0 from an unset config, comes back unchanged.
     */
    public int getDisk_reserved_space() {
        if(disk_reserved_space == 50){
            disk_reserved_space = 100;
        }
        return disk_reserved_space;
    }
    public void setDisk_reserved_space(int disk_reserved_space) {
        this.disk_reserved_space = disk_reserved_space;
    }
    public int getDownload_picture() {
        return download_picture;
    }
    public void setDownload_picture(int download_picture) {
        this.download_picture = download_picture;
    }
    public int getOnlyWifiDownloadVideo() {
        return onlyWifiDownloadVideo;
    }
    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so disk_reserved_space appears as
        // stored, for example 50, unless getDisk_reserved_space has already rewritten it.
        return "SystemConfig [conStreeamType=" + conStreeamType
                + ", linkMixChannel=" + linkMixChannel
                + ", mobile_net_notify=" + mobile_net_notify
                + ", mobile_net_flow=" + mobile_net_flow + ", alarm_push="
                + alarm_push + ", alarm_receive_back=" + alarm_receive_back
                + ", auto_check_update=" + auto_check_update + ", show_model="
                + show_model + ", screenshots_number=" + screenshots_number
                + ", disk_reserved_space=" + disk_reserved_space
                + ", split_snap=" + split_snap + ", download_picture="
                + download_picture + "]";
    }
    public void setOnlyWifiDownloadVideo(int onlyWifiDownloadVideo) {
        this.onlyWifiDownloadVideo = onlyWifiDownloadVideo;
    }
    /**
     * Leaves every setting at 0; callers fill values afterwards through setters or direct field
     * assignment.
     */
    public SystemConfig() {
    }
    /**
     * onlyWifiDownloadVideo is not a parameter and stays 0 here, so it has to be set separately
     * with setOnlyWifiDownloadVideo.
     */
    public SystemConfig(int conStreeamType, int linkMixChannel,
                        int mobile_net_notify, int mobile_net_flow, int alarm_push,
                        int alarm_receive_back, int auto_check_update, int show_model,
                        int screenshots_number, int disk_reserved_space, int split_snap,
                        int download_picture) {
        super();
        this.conStreeamType = conStreeamType;
        this.linkMixChannel = linkMixChannel;
        this.mobile_net_notify = mobile_net_notify;
        this.mobile_net_flow = mobile_net_flow;
        this.alarm_push = alarm_push;
        this.alarm_receive_back = alarm_receive_back;
        this.auto_check_update = auto_check_update;
        this.show_model = show_model;
        this.screenshots_number = screenshots_number;
        this.disk_reserved_space = disk_reserved_space;
        this.split_snap = split_snap;
        this.download_picture = download_picture;
    }
}
