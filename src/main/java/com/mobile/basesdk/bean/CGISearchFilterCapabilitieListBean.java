/*
 * Maps a ChanBasicCapList root whose capTypeList children appear directly inside it into
 * CGISearchFilterCapabilitieBean entries, one per child in document order, so callers get the
 * whole capability set as one list.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias(value = "ChanBasicCapList")
public class CGISearchFilterCapabilitieListBean {
    @XStreamImplicit(itemFieldName = "capTypeList")
    private List<CGISearchFilterCapabilitieBean> chanBasicCapList = new ArrayList<>();

    public List<CGISearchFilterCapabilitieBean> getChanBasicCapList() {
        return chanBasicCapList;
    }

    public void setChanBasicCapList(List<CGISearchFilterCapabilitieBean> chanBasicCapList) {
        this.chanBasicCapList = chanBasicCapList;
    }
}
