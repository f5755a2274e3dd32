/*
 * Wraps a single TDLdcInfo value, which is null until set.
 */
package com.mobile.basesdk.bean;

public class TDSEIInfo {
    private TDLdcInfo tdLdcInfo;

    public TDLdcInfo getTdLdcInfo() {
        return tdLdcInfo;
    }

    public void setTdLdcInfo(TDLdcInfo tdLdcInfo) {
        this.tdLdcInfo = tdLdcInfo;
    }
}
