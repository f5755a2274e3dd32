/*
 * Event pairing a hostId with an int index, both set by the constructor and each replaceable
 * through its setter. Declaring the fields below the constructor changes nothing, because Java
 * sets them up before the constructor body runs.
 */
package com.mobile.commonlibrary.common.eventbus;

public class RefreshSmallWindowFullIndexMessage {

    public RefreshSmallWindowFullIndexMessage(String hostId, int smallWindowFullIndex) {
        this.hostId = hostId;
        this.smallWindowFullIndex = smallWindowFullIndex;
    }

    private String hostId;
    private int smallWindowFullIndex;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getSmallWindowFullIndex() {
        return smallWindowFullIndex;
    }

    public void setSmallWindowFullIndex(int smallWindowFullIndex) {
        this.smallWindowFullIndex = smallWindowFullIndex;
    }
}
