package com.LorsaLix.transfer.account.bean;

import com.mobile.tddatasdk.bean.Channel;

/**
 * A channel of the device being transferred, with its index in the device's channel list.
 */
public class P2PV3DCMChannelBean {
    private Channel channel;
    private int index;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
