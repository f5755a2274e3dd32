/*
 * Reads the same SPlusStateInfoList root and unwrapped SPlusStateInfo children as
 * CGISPlusStateInfoListBean, but binds each child to a CGISPlusStateInfoNoVerBean, keeping
 * document order in the list.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "SPlusStateInfoList")
public class CGISPlusStateInfoListNoVerBean {

    @XStreamImplicit(itemFieldName = "SPlusStateInfo")
    private List<CGISPlusStateInfoNoVerBean> chanBasicCapList = new ArrayList<>();

    public List<CGISPlusStateInfoNoVerBean> getChanBasicCapList() {
        return chanBasicCapList;
    }

    public void setChanBasicCapList(List<CGISPlusStateInfoNoVerBean> chanBasicCapList) {
        this.chanBasicCapList = chanBasicCapList;
    }
}
