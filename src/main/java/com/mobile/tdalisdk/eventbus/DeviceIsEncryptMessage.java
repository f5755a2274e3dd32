/*
 * Event pairing a hostId string with an int iNum. Both are set by the constructor, can be changed
 * through setters and are printed by toString.
 */
package com.mobile.tdalisdk.eventbus;

public class DeviceIsEncryptMessage {
    private String hostId;
    private int iNum;

    public DeviceIsEncryptMessage(String hostId, int iNum) {
        this.hostId = hostId;
        this.iNum = iNum;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    @Override
    public String toString() {
        // hostId is wrapped in single quotes, so a null prints as 'null'.
        return "DeviceIsEncryptMessage{" +
                "hostId='" + hostId + '\'' +
                ", iNum=" + iNum +
                '}';
    }
}
