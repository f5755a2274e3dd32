package com.LorsaLix.channelname.bean;

import com.mobile.tddatasdk.bean.Channel;

/**
 * One row of the channel name list: the channel and the name shown for it.
 */
public class ChannelNameBean {
    private Channel channel;
    private String channelName;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
