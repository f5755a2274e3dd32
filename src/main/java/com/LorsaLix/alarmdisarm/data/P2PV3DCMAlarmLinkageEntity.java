/*
 * Plain bean that pairs one Channel with two independent flags, selected and enabled. It does no
 * validation, and both flags start false until their setters are called.
 */
package com.LorsaLix.alarmdisarm.data;

import com.mobile.tddatasdk.bean.Channel;

public class P2PV3DCMAlarmLinkageEntity {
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
