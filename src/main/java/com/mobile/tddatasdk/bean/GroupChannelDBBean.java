/*
 * Describes one channel entry inside a group: the group's id and name, the host id and channel
 * number that identify the channel, plus a use count and an index. Every field is a bare value set
 * through accessors.
 */
package com.mobile.tddatasdk.bean;

public class GroupChannelDBBean {

    private String groupId;
    private String groupName;

    /**
     * As a primitive int, useCount starts at 0 when never set, as do channelNo and index, while
     * the String fields start as null.
     */
    private int useCount;

    private String hostId;

    private int channelNo;

    private int index;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
