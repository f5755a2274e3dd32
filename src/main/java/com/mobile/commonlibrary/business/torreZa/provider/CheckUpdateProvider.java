/*
 * ARouter service contract for device update checks, keyed by device ID string. startUp takes a
 * Context, devices are added with addCheckUpdateHost and the next one's info is requested with
 * checkNextUpdateInfo. Callers then query suggested or forced update state, suppress suggestions
 * and show update views for a device or a channel.
 */
package com.mobile.commonlibrary.business.torreZa.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.common.bean.CloudUpdateInfo;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

/**
 * @Describe:设备升级检测
 */
public interface CheckUpdateProvider extends IProvider  {

    /**
     * 开始线程
     * @param context
     */
    void startUp(Context context);
    /**
     * 添加要检测设备
     *
     * @param deviceId
     */
    void addCheckUpdateHost(String deviceId);

    /**
     * 判断该设备是否需要检测升级
     * @param deviceId
     * @return
     */
    boolean deviceIsSuggestUpdate(String deviceId);

    /**
     * 判断该设备是否需要强制升级
     * @param deviceId
     * @return
     */
    public boolean deviceIsFocusUpdate(String deviceId);


    /**
     * 排除该设备升级提示
     *
     * @param deviceId
     */
    void suppressSuggestUpdate(String deviceId, boolean isToast);


    /**
     * 查询下一个设备升级信息
     */
    void checkNextUpdateInfo();



    /**
     * 云台设备某个通道则引起强制升级对话框
     *
     * @param deviceId
     */
    void urgentUpdateDevice(String deviceId);


    boolean isSuggestUpdateSuppressed(String deviceId);

    /**
     * 摧毁强制升级对话框
     */
    void destroyFocusDialog();

    /**
     * 是否为强制升级
     *
     * @return
     */
    boolean isUrgentUpgrade(String deviceId);





    /**
     * Gives the CloudUpdateInfo for one device ID; the interface does not say what a device
     * without info yields.
     */
    CloudUpdateInfo getCloudUpdateInfoByDeviceId(String deviceId);

    /**
     * 获取在线的通道
     * @param deviceId
     * @return
     */
    List<Channel> getOnlineChannelList(String deviceId);

    void showNewDeviceUpdateView(String deviceId,boolean canUpdate);

    /**
     * Channel-level counterpart of showNewDeviceUpdateView that names its target by device ID,
     * channel number and product ID.
     */
    void showNewChannelUpdateView(String deviceId, int chnNo, String productId);

    void setChnHaveNewVersion(String deviceId, int chnNo);

    boolean channelIsFocusUpdate(String eDeviceId,int chn);
}
