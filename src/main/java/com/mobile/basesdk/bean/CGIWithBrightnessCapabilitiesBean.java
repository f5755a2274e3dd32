/*
 * Maps a ChanBasicCapList response onto a list of capability-type and support pairs, both kept as
 * strings.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 *  Description : 获取带亮度能力
 */
@XStreamAlias("ChanBasicCapList")
public class CGIWithBrightnessCapabilitiesBean {

    /**
     * The list is written as a wrapping capTypeList element whose children each become one
     * CapTypeList entry. The getter and setter use the capTypeList name rather than the field name
     * capTypes.
     */
    @XStreamAlias("capTypeList")
    private List<CapTypeList> capTypes;

    public List<CapTypeList> getCapTypeList() {
        return capTypes;
    }

    public void setCapTypeList(List<CapTypeList> capTypes) {
        this.capTypes = capTypes;
    }

    public class CapTypeList{
        private String capType;
        private String support;

        public String getCapType() {
            return capType;
        }

        public void setCapType(String capType) {
            this.capType = capType;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }
    }
}
