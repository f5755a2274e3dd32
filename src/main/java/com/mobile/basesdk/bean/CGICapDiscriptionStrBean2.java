/*
 * Maps a CapDiscription XML element for XStream, collecting every repeated capType child, in
 * document order, into one untyped list that has no wrapper element.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("CapDiscription")
public class CGICapDiscriptionStrBean2 {
    @XStreamImplicit(itemFieldName = "capType")
    private ArrayList capType;

    public ArrayList getCapType() {
        return capType;
    }

    public void setCapType(ArrayList capType) {
        this.capType = capType;
    }
}
