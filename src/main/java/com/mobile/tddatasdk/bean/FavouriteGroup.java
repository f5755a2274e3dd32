package com.mobile.tddatasdk.bean;

import java.util.List;

/**
 * 收藏分组：分组ID、名称及其通道。
 */
public class FavouriteGroup {
    private String groupId;
    private String groupName;
    private List<Channel> channels;
    private int channelCount;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }
}
