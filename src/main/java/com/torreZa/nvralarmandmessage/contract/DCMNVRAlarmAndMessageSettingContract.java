/*
 * MVP contract for an NVR alarm and message settings screen. The presenter is asked, with a Host
 * and sometimes a channel number, for push-enable state, channel statuses, alarm permission and
 * linkage availability. The View receives each result through one callback: push state, a toast,
 * the channel list, or whether the linkage and arm/disarm row shows. Model declares no members.
 */
package com.torreZa.nvralarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class DCMNVRAlarmAndMessageSettingContract {

    public interface View extends ImpBaseView {
        /**
         * 设置高级报警推送设置开关状态
         *
         * @param enable 是否开启了
         */
        void setPushEnableState(boolean enable);

        /**
         * 展示toast
         */
        void showToast(String msg);

        /**
         * 获取到通道的启用状态后的回调
         */
        void channelEnableGetConfigResult(List<Channel> channels);

        /**
         * 设置报警联动和布撤防栏是否显示
         **/
        void setAlertLinkageDisarmView(boolean isShowAlarmEvent);
    }

    public interface Model {
    }

    public interface Presenter extends ImpBasePresenter {

        /**
         * 获取P2P告警推送是否使能
         */
        void getP2PAlarmPushEnable(Host host);

        /**
         * 设置P2P告警推送是否使能
         */
        void setP2PAlarmPush(int enable, Host host);

        /**
         * 获取通道状态
         */
        void getChannelStatus(Host host);

        /**
         * 是否有报警权限
         */
        boolean isHaveAlarmPermission(Host host, int channelNo);

        /**
         * 设备获取报警联动和布撤防的启用状态
         **/
        void getDeviceAlarmLinkSetEnable(Host host,int channelNo);

    }


}
