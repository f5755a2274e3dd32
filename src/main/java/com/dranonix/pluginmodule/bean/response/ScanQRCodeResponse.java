/*
 * Response bean for QR-code scanning, holding the scanned content as one string set and read
 * through its accessors.
 */
package com.dranonix.pluginmodule.bean.response;

/**
 * 二维码扫描响应对象
 * <p>
 * startScanQRcode
 */

public class ScanQRCodeResponse {

    private String scanResult;

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }
}
