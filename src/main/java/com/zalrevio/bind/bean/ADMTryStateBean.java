/*
 * Mutable record of one device's bind-attempt status: an id string that tells devices apart, a
 * display name, a state text and a numeric try state, with no logic beyond getters, setters and
 * toString.
 */
package com.zalrevio.bind.bean;

public class ADMTryStateBean {

    private String strId; // 用来区分其他设备
    private String deviceName; // 设备名称
    private String tryStateContent;
    private int tryState; // 当前设备尝试状态值

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getTryStateContent() {
        return tryStateContent;
    }

    public void setTryStateContent(String tryStateContent) {
        this.tryStateContent = tryStateContent;
    }

    public int getTryState() {
        return tryState;
    }

    public void setTryState(int trySate) {
        this.tryState = trySate;
    }

    /**
     * The printed labels read trySateContent and trySate, so log searches must use those spellings
     * rather than the field names.
     */
    @Override
    public String toString() {
        return "DMTryStateBean{" +
                "strId='" + strId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", trySateContent='" + tryStateContent + '\'' +
                ", trySate=" + tryState +
                '}';
    }
}
