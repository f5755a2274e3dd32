/*
 * Carries the update details for one device in two parallel sets, one for the P2P path and one for
 * the Cloud path. Each set holds a title, a descriptive text, an integer status and an integer
 * channel-force value, and all of them are read and written only through plain getters and
 * setters.
 */
package com.branevio.deviceupdate;

/*Device Updating Module*/

public class DUMDeviceForceUpdateInfo {
    /**
     * Strings start as null and ints as 0 until a setter runs. No setter checks or converts its
     * argument, so null text or any int value is stored exactly as given.
     */
    private String p2pUpdateTitle;
    private String p2pUpdateInfo;//P2P升级内容
    private int p2pUpdateStatus;//P2P状态
    private int p2pUpdateChannelForce;
    /**
     * The Cloud fields mirror the P2P fields above one for one, with matching getter and setter
     * names.
     */
    private String cloudUpdateTitle;
    private String cloudUpdateInfo;//Cloud升级内容
    private int cloudUpdateStatus;//Cloud状态
    private int cloudUpdateChannelForce;

    public String getP2pUpdateTitle() {
        return p2pUpdateTitle;
    }

    public void setP2pUpdateTitle(String p2pUpdateTitle) {
        this.p2pUpdateTitle = p2pUpdateTitle;
    }

    public String getP2pUpdateInfo() {
        return p2pUpdateInfo;
    }

    public void setP2pUpdateInfo(String p2pUpdateInfo) {
        this.p2pUpdateInfo = p2pUpdateInfo;
    }

    public int getP2pUpdateStatus() {
        return p2pUpdateStatus;
    }

    public void setP2pUpdateStatus(int p2pUpdateStatus) {
        this.p2pUpdateStatus = p2pUpdateStatus;
    }

    public int getP2pUpdateChannelForce() {
        return p2pUpdateChannelForce;
    }

    public void setP2pUpdateChannelForce(int p2pUpdateChannelForce) {
        this.p2pUpdateChannelForce = p2pUpdateChannelForce;
    }

    public String getCloudUpdateTitle() {
        return cloudUpdateTitle;
    }

    public void setCloudUpdateTitle(String cloudUpdateTitle) {
        this.cloudUpdateTitle = cloudUpdateTitle;
    }

    public String getCloudUpdateInfo() {
        return cloudUpdateInfo;
    }

    public void setCloudUpdateInfo(String cloudUpdateInfo) {
        this.cloudUpdateInfo = cloudUpdateInfo;
    }

    public int getCloudUpdateStatus() {
        return cloudUpdateStatus;
    }

    public void setCloudUpdateStatus(int cloudUpdateStatus) {
        this.cloudUpdateStatus = cloudUpdateStatus;
    }

    public int getCloudUpdateChannelForce() {
        return cloudUpdateChannelForce;
    }

    public void setCloudUpdateChannelForce(int cloudUpdateChannelForce) {
        this.cloudUpdateChannelForce = cloudUpdateChannelForce;
    }
}
