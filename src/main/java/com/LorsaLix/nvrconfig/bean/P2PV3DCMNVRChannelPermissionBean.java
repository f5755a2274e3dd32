/*
 * Pairs a device Channel with a mutable selection flag, the unit the grid adapter binds and
 * toggles. The activity creates every instance unselected and reads the flag back by list position
 * in getSelectedChannels.
 */
package com.LorsaLix.nvrconfig.bean;

import com.mobile.tddatasdk.bean.Channel;

public class P2PV3DCMNVRChannelPermissionBean {

    /**
     * @param channel 通道
     * @param isSelect true：选中，false：不选中
     */
    public P2PV3DCMNVRChannelPermissionBean(Channel channel,boolean isSelect){
        this.channel = channel;
        this.isSelect = isSelect;
    }

    /**
     * channel
     */
    private Channel channel;
    /**
     * true：选中，false：不选中
     */
    private boolean isSelect;//选中(默认false)

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        // Prints the channel through its own toString, followed by the flag.
        return "P2PV3DCMNVRChannelPermissionBean{" +
                "channel=" + channel +
                ", isSelect=" + isSelect +
                '}';
    }
}
