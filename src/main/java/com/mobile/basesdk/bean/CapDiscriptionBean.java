/*
 * Maps a CapDiscription element carrying a capability type, offered in two shapes: a structured
 * CapType with mainType and subType children, and a plain string.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("CapDiscription")
public class CapDiscriptionBean {
    /**
     * This field and strCapType both carry the alias capType. This one expects nested mainType and
     * subType children, while strCapType expects the element's text.
     */
    @XStreamAlias("capType")
    private CapType capType;
    @XStreamAlias("capType")
    private String strCapType;


    public String getStrCapType() {
        return strCapType;
    }

    public void setStrCapType(String strCapType) {
        this.strCapType = strCapType;
    }



    public CapType getCapType() {
        return capType;
    }

    public void setCapType(CapType capType) {
        this.capType = capType;
    }

    public static class CapType {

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
