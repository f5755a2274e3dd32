/*
 * Wraps the ChanBasicCapList root, whose repeated capTypeList children XStream gathers into one
 * list of CGIFilllightCapabilitieBean entries.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Filllight基础能力集
 */
@XStreamAlias("ChanBasicCapList")
public class CGIFilllightCapabilitieListBean {

    /**
     * Implicit list: the entries sit directly under the root with no wrapper element. The
     * initializer gives an instance built with new an empty list, not null.
     */
    @XStreamImplicit(itemFieldName = "capTypeList")
    private List<CGIFilllightCapabilitieBean> chanBasicCapList = new ArrayList<>();

    public List<CGIFilllightCapabilitieBean> getChanBasicCapList() {
        return chanBasicCapList;
    }

    public void setChanBasicCapList(List<CGIFilllightCapabilitieBean> chanBasicCapList) {
        this.chanBasicCapList = chanBasicCapList;
    }
}
