/*
 * Stand-in for the Aliyun LinkVisual network detection class com.aliyun.aiot.lv.netdetect.ui.model.AllDetectInfo
 * (not served by any registry). The state of one phone network detection task as AllDetectActivity shows it:
 * the task id, whether it still runs, the server checks (live, HLS and VOD API and HTTPS, MTU) and the delays
 * to the gateway and to the IoT platform. A null value means "not known yet".
 */
package com.aliyun.aiot.lv.netdetect.ui.model;

public class AllDetectInfo {

    private String taskId;
    private boolean running;
    private Boolean serverFailed;
    private Boolean liveApiEnable;
    private Boolean liveHttpsEnable;
    private Boolean hlsApiEnable;
    private Boolean hlsHttpsEnable;
    private Boolean vodApiEnable;
    private Boolean vodHttpsEnable;
    private Long mtu;
    private Boolean pingFailed;
    private String pingErrorMsg;
    private Long gatewayDelay;
    private String gatewayErrorMsg;
    private Long thingsDelay;
    private String thingsErrorMsg;

    public AllDetectInfo(String taskId) {
        this.taskId = taskId;
    }

    /** A copy, so each value posted to the screen stays as it was posted. */
    public AllDetectInfo copy() {
        AllDetectInfo info = new AllDetectInfo(taskId);
        info.running = running;
        info.serverFailed = serverFailed;
        info.liveApiEnable = liveApiEnable;
        info.liveHttpsEnable = liveHttpsEnable;
        info.hlsApiEnable = hlsApiEnable;
        info.hlsHttpsEnable = hlsHttpsEnable;
        info.vodApiEnable = vodApiEnable;
        info.vodHttpsEnable = vodHttpsEnable;
        info.mtu = mtu;
        info.pingFailed = pingFailed;
        info.pingErrorMsg = pingErrorMsg;
        info.gatewayDelay = gatewayDelay;
        info.gatewayErrorMsg = gatewayErrorMsg;
        info.thingsDelay = thingsDelay;
        info.thingsErrorMsg = thingsErrorMsg;
        return info;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public Boolean getServerFailed() {
        return serverFailed;
    }

    public void setServerFailed(Boolean serverFailed) {
        this.serverFailed = serverFailed;
    }

    public Boolean getLiveApiEnable() {
        return liveApiEnable;
    }

    public void setLiveApiEnable(Boolean liveApiEnable) {
        this.liveApiEnable = liveApiEnable;
    }

    public Boolean getLiveHttpsEnable() {
        return liveHttpsEnable;
    }

    public void setLiveHttpsEnable(Boolean liveHttpsEnable) {
        this.liveHttpsEnable = liveHttpsEnable;
    }

    public Boolean getHlsApiEnable() {
        return hlsApiEnable;
    }

    public void setHlsApiEnable(Boolean hlsApiEnable) {
        this.hlsApiEnable = hlsApiEnable;
    }

    public Boolean getHlsHttpsEnable() {
        return hlsHttpsEnable;
    }

    public void setHlsHttpsEnable(Boolean hlsHttpsEnable) {
        this.hlsHttpsEnable = hlsHttpsEnable;
    }

    public Boolean getVodApiEnable() {
        return vodApiEnable;
    }

    public void setVodApiEnable(Boolean vodApiEnable) {
        this.vodApiEnable = vodApiEnable;
    }

    public Boolean getVodHttpsEnable() {
        return vodHttpsEnable;
    }

    public void setVodHttpsEnable(Boolean vodHttpsEnable) {
        this.vodHttpsEnable = vodHttpsEnable;
    }

    public Long getMtu() {
        return mtu;
    }

    public void setMtu(Long mtu) {
        this.mtu = mtu;
    }

    public Boolean getPingFailed() {
        return pingFailed;
    }

    public void setPingFailed(Boolean pingFailed) {
        this.pingFailed = pingFailed;
    }

    public String getPingErrorMsg() {
        return pingErrorMsg;
    }

    public void setPingErrorMsg(String pingErrorMsg) {
        this.pingErrorMsg = pingErrorMsg;
    }

    /** Milliseconds; -1 when the gateway did not answer. */
    public Long getGatewayDelay() {
        return gatewayDelay;
    }

    public void setGatewayDelay(Long gatewayDelay) {
        this.gatewayDelay = gatewayDelay;
    }

    public String getGatewayErrorMsg() {
        return gatewayErrorMsg;
    }

    public void setGatewayErrorMsg(String gatewayErrorMsg) {
        this.gatewayErrorMsg = gatewayErrorMsg;
    }

    /** Milliseconds; -1 when the IoT platform did not answer. */
    public Long getThingsDelay() {
        return thingsDelay;
    }

    public void setThingsDelay(Long thingsDelay) {
        this.thingsDelay = thingsDelay;
    }

    public String getThingsErrorMsg() {
        return thingsErrorMsg;
    }

    public void setThingsErrorMsg(String thingsErrorMsg) {
        this.thingsErrorMsg = thingsErrorMsg;
    }

    @Override
    public String toString() {
        return "AllDetectInfo{taskId=" + taskId + ", running=" + running + ", serverFailed=" + serverFailed
                + ", live=" + liveApiEnable + "/" + liveHttpsEnable + ", hls=" + hlsApiEnable + "/" + hlsHttpsEnable
                + ", vod=" + vodApiEnable + "/" + vodHttpsEnable + ", mtu=" + mtu + ", pingFailed=" + pingFailed
                + ", pingErrorMsg=" + pingErrorMsg + ", gatewayDelay=" + gatewayDelay + ", gatewayErrorMsg=" + gatewayErrorMsg
                + ", thingsDelay=" + thingsDelay + ", thingsErrorMsg=" + thingsErrorMsg + "}";
    }
}
