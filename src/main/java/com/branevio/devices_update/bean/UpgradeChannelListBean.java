package com.branevio.devices_update.bean;

import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

/**
 * One row of the firmware update list: a host (type 1) or one of its channels (type 0), whether
 * it has a newer version, whether it is ticked, and its running upgrade task if any.
 */
public class UpgradeChannelListBean {
    private int type;
    private Host host;
    private Channel channel;
    private boolean haveUpgrade;
    private boolean checked;
    private UpgradeTaskInfo taskInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isHaveUpgrade() {
        return haveUpgrade;
    }

    public void setHaveUpgrade(boolean haveUpgrade) {
        this.haveUpgrade = haveUpgrade;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public UpgradeTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(UpgradeTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
