package com.mobile.commonlibrary.business.deviceModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.tddatasdk.bean.Host;

/**
 * 获取主机支持的功能
 */
public interface CloudBuyStateProvider extends IProvider {

    /**
     * 是否购买了AI
     *
     * @param host
     * @return
     */
    boolean isHostBuyAIEventAndUsingByChannel(Host host, int channelNo);

    /**
     * 是否购买了AI并且再使用中
     *
     * @param host
     * @return
     */
    boolean isHostBuyAIEventAndUsing(Host host);

    /**
     * 是否购买了并且在使用云存储
     *
     * @param host
     * @return
     */
    boolean isHostBuyCloudAndUsing(Host host);

    /**
     * 是否购买了并且在使用云存储
     *
     * @param host
     * @return
     */
    boolean isHostBuyCloudAndUsingByChannel(Host host, int channelNo);

    /**
     * 是否购买了并且在使用云存储
     *
     * @param host
     * @return
     */
    HostPayState getHostBuyCloudStateAndUsingByChannel(Host host, int channelNo);

    /**
     * 是否购买了AI和AI使用是否在云端，如果为主机默认认为未购买
     *
     * @param host
     * @return
     */
    int getHostAIState(Host host);

    /**
     * 是否购买了云存储和云存储使用是否在云端，如果为主机默认认为未购买
     *
     * @param host
     * @return
     */
    int getHostCloudState(Host host);


}
