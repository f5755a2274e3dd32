/*
 * XStream "CapDiscription" element whose repeated capType children become a list of strings.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("CapDiscription")
public class CGICapDiscriptionStrBean {
    /**
     * Implicit collection: each capType child adds one string in document order; null until set.
     */
    @XStreamImplicit(itemFieldName = "capType")
    private ArrayList<String> capType;

    public ArrayList<String> getCapType() {
        return capType;
    }

    public void setCapType(ArrayList<String> capType) {
        this.capType = capType;
    }
}
