/*
 * A mutable holder for one publicly shared channel, filled field by field through setters.
 * isHaveImage is its only derived value.
 */
package com.bravobex.common.bean;

/**
 * description：一个公开分享的通道：设备id、通道号、登录用户名和密码（已解密）、分享名称、
 * 截图地址（本地有截屏文件时为其路径）、分享结束时间和信令服务器id。
 */
public class Public {

    private String hostId;
    private int channelNum;
    private String userName;
    private String password;
    private String shareName;
    private String imageUrl;
    /**
     * Stored exactly as set; nothing here compares it with the current time.
     */
    private long shareEndTime;
    private String sipServerId;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getShareEndTime() {
        return shareEndTime;
    }

    public void setShareEndTime(long shareEndTime) {
        this.shareEndTime = shareEndTime;
    }

    public String getSipServerId() {
        return sipServerId;
    }

    public void setSipServerId(String sipServerId) {
        this.sipServerId = sipServerId;
    }

    /**
     * 有截图地址时为 true
     */
    public boolean isHaveImage() {
        // Null and "" both mean no image. A string of only spaces counts as an image, because the
        // check is isEmpty.
        return imageUrl != null && !imageUrl.isEmpty();
    }
}
