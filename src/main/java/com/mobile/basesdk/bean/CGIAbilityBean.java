/*
 * XStream maps the "capTypeList" element onto this object: a capType text, a support flag and a
 * nested subCap element.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * DESC：基本能力类
 */
@XStreamAlias("capTypeList")
public class CGIAbilityBean {

    /**
     * Element names given here match the field names, so renaming a field leaves the XML mapping
     * unchanged.
     */
    @XStreamAlias("capType")
    private String capType;
    /**
     * XStream's boolean converter reads this element's text as true or false.
     */
    @XStreamAlias("support")
    private boolean support;

    /**
     * Stays null when the element has no subCap child.
     */
    @XStreamAlias("subCap")
    private CGIAbilitySubCupBean subCap;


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

    public CGIAbilitySubCupBean getSubCap() {
        return subCap;
    }

    public void setSubCap(CGIAbilitySubCupBean subCap) {
        this.subCap = subCap;
    }
}
