/*
 * Turns a ChanBasicCapList XML document into a capability type string and a list of per-channel
 * entries. Each entry pairs an int channel number with a support flag. The list is implicit, so
 * ChanBasicCap elements sit directly under the root with no wrapper element.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("ChanBasicCapList")
public class CGIResponseOneKeyDefendBean {

    @XStreamAlias("capType")
    private String  capType;
    /**
     * Each repeated ChanBasicCap child is added to this list in document order.
     */
    @XStreamImplicit(itemFieldName = "ChanBasicCap")
    private List<ChanBasicCap> chanBasicCaps;

    public String getCapType() {
        return capType;
    }

    public void setCapType(String capType) {
        this.capType = capType;
    }

    public List<ChanBasicCap> getChanBasicCaps() {
        return chanBasicCaps;
    }

    public void setChanBasicCaps(List<ChanBasicCap> chanBasicCaps) {
        this.chanBasicCaps = chanBasicCaps;
    }

    @Override
    public String toString() {
        return "CGIResponseOneKeyDefendBean{" +
                "capType='" + capType + '\'' +
                ", chanBasicCaps=" + chanBasicCaps +
                '}';
    }

    @XStreamAlias("ChanBasicCap")
    public static class ChanBasicCap {

        @XStreamAlias("channel")
        private int channel;
        @XStreamAlias("support")
        private boolean support;

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public boolean isSupport() {
            return support;
        }

        public void setSupport(boolean support) {
            this.support = support;
        }
    }
}
