/*
 * Filters the SDK's current host list into a new list of transferable devices and keeps the source
 * order. The presenter calls getBindDeviceList from loadBindDeviceList.
 */
package com.bravobex.devicetransfer.list.model;

import com.bravobex.devicetransfer.list.contract.MMDeviceTransferListContract;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备列表界面 Model 层
 *
 * 负责获取和过滤绑定设备列表
 * 数据来源：TDDataSDK.getInstance().getHosts()
 * 排除：共享设备（isShare()==true）、DDNS/DNK 传输的设备
 */
public class MMDeviceTransferListModel extends BaseModelContract implements MMDeviceTransferListContract.MMDeviceTransferListModel {
    /**
     * 获取绑定设备列表
     *
     * @return 过滤后的绑定设备列表
     */
    @Override
    public List<Host> getBindDeviceList() {
        // 计算过滤后的列表
        List<Host> validHosts = new ArrayList<>();
        // A null host list gives an empty result rather than null, so callers can pass it straight
        // to the adapter.
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts != null) {
            for (Host host : hosts) {
                if (null == host) {
                    continue;
                }

                // 过滤共享设备（无管理权限）
                if (host.isShare()) {
                    continue;
                }

                // 过滤 DDNS/DNK 传输的设备
                int connType = host.getiConnType();
                // Compares against the enum's integer values because the Host stores its
                // connection type as an int. Any type other than these two is kept.
                if (connType == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue()
                        || connType == com.mobile.basesdk.config.Enum.ConnType.DNK.getValue()) {
                    continue;
                }

                validHosts.add(host);
            }
        }

        return validHosts;
    }
}
