/*
 * Mutable message pairing a hostId string with an int iNum, both settable after construction;
 * toString quotes hostId, for example DeviceIsEncryptMessage{hostId='H1', iNum=2}.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class DeviceIsEncryptMessage {

    private String hostId;
    private int iNum;

    public DeviceIsEncryptMessage(String hostId,int iNum){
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
        return "DeviceIsEncryptMessage{" +
                "hostId='" + hostId + '\'' +
                ", iNum=" + iNum +
                '}';
    }
}
