/*
 * Binds one capTypeList element: a capability name, a support flag and an optional subCap that
 * holds the repeated supportType strings under it, and CGISearchFilterCapabilitieListBean collects
 * these elements into its list.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias(value = "capTypeList")
public class CGISearchFilterCapabilitieBean {


    @XStreamAlias(value = "capType")
    private String capType;

    @XStreamAlias(value = "support")
    private boolean support;

    /**
     * Typed as the nested CGISubCapBean declared below, not the top-level CGISubCapBean class,
     * though both carry the subCap alias.
     */
    @XStreamAlias(value = "subCap")
    private CGISubCapBean subCap;


    public String getCapType() {
        return capType;
    }

    public void setCapType(String capType) {
        this.capType = capType;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public CGISubCapBean getSubCap() {
        return subCap;
    }

    public void setSubCap(CGISubCapBean subCap) {
        this.subCap = subCap;
    }

    @XStreamAlias(value = "subCap")
    public class CGISubCapBean {
        /**
         * Each supportType element directly under subCap becomes one string, and the list stays
         * null when none appear.
         */
        @XStreamImplicit(itemFieldName = "supportType")
        private ArrayList<String> supportType;

        public ArrayList<String> getSupportType() {
            return supportType;
        }

        public void setSupportType(ArrayList<String> supportType) {
            this.supportType = supportType;
        }
    }

}
