package com.LorsaLix.devicedetection.data;

/**
 * The device's bandwidth check: upload and download speeds in Mbps, as formatted text.
 */
public class P2PV3DCMNetworkBandwidthEntity {
    private String uploadSpeed;
    private String downloadSpeed;

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }
}
