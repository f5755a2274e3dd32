/*
 * Maps an SPlusStateInfoList root whose SPlusStateInfo children sit directly inside it, with no
 * wrapper element, into a list of CGISPlusStateInfobean, one entry per child in document order.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "SPlusStateInfoList")
public class CGISPlusStateInfoListBean {

    @XStreamImplicit(itemFieldName = "SPlusStateInfo")
    private List<CGISPlusStateInfobean> chanBasicCapList = new ArrayList<>();

    public List<CGISPlusStateInfobean> getChanBasicCapList() {
        return chanBasicCapList;
    }

    public void setChanBasicCapList(List<CGISPlusStateInfobean> chanBasicCapList) {
        this.chanBasicCapList = chanBasicCapList;
    }
}
