/*
 * XStream root "ChanBasicCapList" whose repeated capTypeList children become CGIAbilityBean
 * entries.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ChanBasicCapList")
public class CGIAbilityListBean {
    /**
     * Implicit collection: each capTypeList element sits directly under the root with no wrapper,
     * and each one becomes one list item in order.
     */
    @XStreamImplicit(itemFieldName = "capTypeList")
    private List<CGIAbilityBean> chanBasicCapList = new ArrayList<>();

    public List<CGIAbilityBean> getChanBasicCapList() {
        return chanBasicCapList;
    }

    public void setChanBasicCapList(List<CGIAbilityBean> chanBasicCapList) {
        this.chanBasicCapList = chanBasicCapList;
    }
}
