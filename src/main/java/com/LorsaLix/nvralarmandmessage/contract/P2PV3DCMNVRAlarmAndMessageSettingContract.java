/*
 * Groups the view, presenter and model interfaces for the alarm push and message settings screen.
 * The presenter takes a Host, queries the device, and reports the results back through the view's
 * callbacks. Those callbacks also drive the progress dialog and the toasts inherited from the base
 * view. The model interface declares no members.
 */
package com.LorsaLix.nvralarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class P2PV3DCMNVRAlarmAndMessageSettingContract {
    public interface Model {

    }

    /**
     * Receives the presenter's results. The channel list handed back is the Host's own list, with
     * its statuses updated in place.
     */
    public interface View extends ImpBaseView {
        /**
         * 获取通道状态
         *
         * @param channelList
         */
        void channelEnableGetConfigResult(List<Channel> channelList);
        /**
         * 设置p2p告警推送是否启用需要禁用的view
         */
        void setPushEnableState(boolean isEnable);

        /**
         * The presenter passes true only when the device reports the alarm-link ability as 1. It
         * passes false for IP cameras and on query errors.
         */
        void setAlertLinkageDisarmView(boolean haveAlarmLinkSetEnable);

        void showToast(String info);
    }

    /**
     * Every query method takes the Host explicitly, and the presenter looks up the device from it
     * on each call.
     */
    public interface Presenter extends ImpBasePresenter {

        /**
         * 获得P2P告警推送状态
         */
        void getP2PAlarmPushEnable(Host mCurrentHost);

        /**
         * 设置p2p警推送是否启用
         *
         * @param iEablePush
         */
        void setP2PAlarmPush(int iEablePush, Host host);

        /**
         * 获取通道状态
         */
        void getChannelStatus(Host mCurrentHost);

        /**
         * 判断通道是否有告警推送权限
         *
         * @param host
         * @param channelNo 通道号
         */
        boolean isHaveAlarmPermission(Host host, int channelNo);

        /**
         * 是否支持报警联动布撤防
         * @param mCurrentHost
         * @param iREMOTE_ALARM_LINK_SET
         */

        void getDeviceAlarmLinkSetEnable(Host mCurrentHost, int iREMOTE_ALARM_LINK_SET);
    }
}
