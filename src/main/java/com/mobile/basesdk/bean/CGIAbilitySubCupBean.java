/*
 * XStream "subCap" element whose repeated supportType children are collected as plain strings.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("subCap")
public class CGIAbilitySubCupBean {
    /**
     * Implicit collection of supportType text values in document order; null until set.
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
