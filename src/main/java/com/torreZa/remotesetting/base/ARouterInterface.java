/*
 * Declares a service contract, fetched through ARouter as an IProvider, through which this module
 * asks for host connection details, logon handles, storage paths and host-list refreshes.
 */
package com.torreZa.remotesetting.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

public interface ARouterInterface extends IProvider {
    int getHostConnectType(String logonSign);
    int getLogonFdByConnType(String logonSign,int wgConnectType);
    boolean isNewWgProtocol(String logonSign);
    Host getHostById(String logonSign);
    void logoffHost(String logonSign);

    String getRecordFilePath();
    String getFaceFilePath();

    void updateHostListAndVideoPlayView(int hostId);
    void changeLogonHostInfo(String strID, String strChannelName);
}
