/*
 * Plain data holder pairing a Host with its real channel count and a channel-adjust flag; each
 * field has its own getter and setter, and toString prints all three for logging.
 */
package com.zalrevio.bind.bean;

import com.mobile.tddatasdk.bean.Host;

public class ADMAdjustChannelBean {

    private Host host;                  //主机
    private int realChannelCount;//实际通道
    /**
     * Values follow STATE_NO_ADJECT and STATE_HAVE_ADJECT in ADMBindAliConstant, so a new bean
     * starts out as not adjusted (0).
     */
    private int adjustState; //0 未调整；1 已调整

    public ADMAdjustChannelBean() {
    }

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public int getRealChannelCount() {
        return realChannelCount;
    }

    public void setRealChannelCount(int realChannelCount) {
        this.realChannelCount = realChannelCount;
    }

    public int getAdjustState() {
        return adjustState;
    }

    public void setAdjustState(int adjustState) {
        this.adjustState = adjustState;
    }

    @Override
    public String toString() {
        return "DMAdjustChannelBean{" +
                "host=" + host +
                ", realChannelCount=" + realChannelCount +
                ", adjustState=" + adjustState +
                '}';
    }
}
