/*
 * Maps one capType list entry to and from XML through XStream, as a capTypeList element holding a
 * capType name, a support flag and an optional subCap block. CGIFilllightCapabilitieListBean
 * collects these entries.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * <p/>
 * Filllight 分能力级 基础能力级
 */
@XStreamAlias("capTypeList")
public class CGIFilllightCapabilitieBean {


    @XStreamAlias("capType")
    private String capType;
    /**
     * Primitive boolean, so support reads as false when it has not been set.
     */
    @XStreamAlias("support")
    private boolean support;
    @XStreamAlias("subCap")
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
}
