/*
 * Holds the video-membership configuration: a window count, plus pairs of server-reported and
 * locally stored version numbers for pay channel, pay app and supported countries. The fields are
 * public and can be read directly. The version setters return this for chaining.
 * setVideoVipWindowCount and setLocSupportVipCountryVersion return void, so each can only end a
 * chain. The class stores each server value next to its loc* counterpart but never compares them
 * itself.
 */
package com.mobile.commonlibrary.common.bean;

/**
 * Description：设备云视频会员配置对象类
 */
public class VideoVipConfigBean {
    /**
     * 视频会员窗口个数
     */
    public int videoVipWindowCount;
    /**
     * 支持视频会员渠道
     */
    public int payChannelVersionNum;
    /**
     * 支持视频会员App
     */
    public int payAppVersion;
    /**
     * 从SharedPreferences中取出来的支付渠道版本号
     */
    public int locPayChannelVersionNum;
    /**
     * 从SharedPreferences中取出来的支持视频会员App版本号
     */
    public int locPayAppVersion;
    /**
     * 支持视频会员的国家配置
     */
    public int supportVipCountryVersion;
    /**
     * 本地存储的支持视频会员的国家配置
     */
    public int locSupportVipCountryVersion;

    /**
     * The only getter; the other values are read straight from the public fields.
     */
    public int getVideoVipWindowCount() {
        return videoVipWindowCount;
    }

    public void setVideoVipWindowCount(int videoVipWindowCount) {
        this.videoVipWindowCount = videoVipWindowCount;
    }

    public VideoVipConfigBean setPayChannelVersionNum(int payChannelVersionNum) {
        this.payChannelVersionNum = payChannelVersionNum;
        return this;
    }

    public VideoVipConfigBean setPayAppVersion(int payAppVersion) {
        this.payAppVersion = payAppVersion;
        return this;
    }

    public VideoVipConfigBean setLocPayChannelVersionNum(int locPayChannelVersionNum) {
        this.locPayChannelVersionNum = locPayChannelVersionNum;
        return this;
    }

    public VideoVipConfigBean setLocPayAppVersion(int locPayAppVersion) {
        this.locPayAppVersion = locPayAppVersion;
        return this;
    }

    public VideoVipConfigBean setSupportVipCountryVersion(int supportVipCountryVersion) {
        this.supportVipCountryVersion = supportVipCountryVersion;
        return this;
    }

    /**
     * Returns void, so it has to be the last call in a chain of the setters above.
     */
    public void setLocSupportVipCountryVersion(int locSupportVipCountryVersion) {
        this.locSupportVipCountryVersion = locSupportVipCountryVersion;
    }
}
