/*
 * Declares an ARouter provider service giving host lookup and logoff, connection type and logon
 * handle queries, protocol checks, file paths for faces and recordings, and a host list refresh.
 */
package com.LorsaLix.remotesetting.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.tddatasdk.bean.Host;

public interface P2PV3DCMARouterInterface extends IProvider {
    public Host getHostById(String strProdId);

    public void logoffHost(String strProdId);

    public int getHostConnectType(String strProdId);

    /**
     * Takes the product id and connection type and returns an int logon handle.
     */
    public int getLogonFdByConnType(String u16ProdId, int er7);

    void changeLogonHostInfo(String strProdId, String loginType);

    public boolean isNewWgProtocol(String strHostName);

    public String getFaceFilePath();

    public String getRecordFilePath();

    void updateHostListAndVideoPlayView(int strProdId);
}
