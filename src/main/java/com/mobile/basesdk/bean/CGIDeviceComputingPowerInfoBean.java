/*
 * Maps an ItemPara XML element for XStream and exposes its single paraValue child as an unparsed
 * string.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ItemPara")
public class CGIDeviceComputingPowerInfoBean {
    private String paraValue;

    public String getParaValue() {
        return paraValue;
    }

    public void setParaValue(String paraValue) {
        this.paraValue = paraValue;
    }
}
