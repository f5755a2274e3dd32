/*
 * Holds a Channel with two independent flags, isSelect and enabled. The setters do no validation,
 * so the flags default to false and the channel to null.
 */
package com.torreZa.alarmdisarm.data;

import com.mobile.tddatasdk.bean.Channel;

public class DCMAlarmLinkageEntity {


    private Channel channel;
    private boolean isSelect;
    private boolean enabled;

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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
