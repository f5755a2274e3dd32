/*
 * Stand-in for com.mobile.tdp2psdk.TDDeviceInfo, the device class of the maker's P2P SDK, which
 * TDDeviceManage loads by name for P2P devices and which cannot be had. It is the DDNS device of
 * this project reached by product id instead of address: logon goes through the same native
 * business layer (BusinessController.sdkLogonHostByType) with connection type P2P, and every other
 * device call is the DDNS device's.
 */
package com.mobile.tdp2psdk;

import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tdddnssdk.TDDDNSDeviceInfo;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;

public class TDDeviceInfo extends TDDDNSDeviceInfo {

    public TDDeviceInfo() {
        super();
    }

    /**
     * Logs on by product id. Like the DDNS device it does nothing while a failure reason is
     * recorded or a session is held.
     */
    @Override
    public void logonDevice() {
        if (getLogonFailedReason() != -1 || getLogonFd() != -1) {
            return;
        }
        if (getProductId() == null || getProductId().isEmpty()) {
            BCLLog.e("productId == null");
            return;
        }
        // Type 1 is the ID device: it is reached by its id through the P2P server.
        LogonHostInfo logonHostInfo = new LogonHostInfo();
        logonHostInfo.type = 1;
        logonHostInfo.dev_id = getProductId();
        logonHostInfo.username = getUsername();
        logonHostInfo.password = getPassword();
        int logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, getProductId(),
                TDEnumeration.ConnType.P2P.getValue(), 0, logonHostInfo);
        if (logonFd != -1) {
            setLogonFd(logonFd);
            setLogonFailedReason(-1);
        }
    }
}
