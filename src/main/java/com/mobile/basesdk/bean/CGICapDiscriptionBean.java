package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Capability query of the device CGI (root element "CapDiscription"): one capType element, each
 * with a main and a sub type, per capability asked for.
 */
@XStreamAlias("CapDiscription")
public class CGICapDiscriptionBean implements Serializable {

    @XStreamImplicit(itemFieldName = "capType")
    private ArrayList<CapType> capType;

    public ArrayList<CapType> getCapType() {
        return capType;
    }

    public void setCapType(ArrayList<CapType> capType) {
        this.capType = capType;
    }

    public static class CapType implements Serializable {
        @XStreamAlias("mainType")
        private String mainType;
        @XStreamAlias("subType")
        private String subType;

        public String getMainType() {
            return mainType;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }
    }
}
