/*
 * Mutable holder for the fields read from a device QR code, with one getter and setter per field
 * and no checks or logic. AddDeviceProvider.parseQRCode returns it and addDeviceNormal takes it
 * back, so one instance carries the parsed values from parsing through to adding a device.
 */
package com.mobile.commonlibrary.business.zalreVio.bean;

/**
 * <pre>
 *     desc   : 二维码解析成功的字段
 * </pre>
 */
public class QRCodeParseResult {

    /**
     * The int fields start at 0, so an instance whose setters were never called reports result
     * code, device type and channel count as 0.
     */
    private int resultCode;
    private int deviceType;
    /**
     * The String fields stay null until set, and their getters return them as stored.
     */
    private String productKey;
    private String sn;
    private String random;
    private int channelCount;
    private String qrcode;
    private String caption;
    /**
     * Starts false, so a result reads as not a WiFi device unless setWifiDevice(true) is called.
     */
    private boolean wifiDevice;

    public boolean isWifiDevice() {
        return wifiDevice;
    }

    public void setWifiDevice(boolean wifiDevice) {
        this.wifiDevice = wifiDevice;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String sbQrCode) {
        this.qrcode = sbQrCode;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

}
