/*
 * Defines the view and presenter contract for the settings page shown when a shared channel cannot
 * open the full alarm settings. Compared with the other alarm contracts in this package, it covers
 * only navigation, toasts, the push-receive toggle, the page title, basic device info and the
 * device notice list. The model interface declares nothing.
 */
package com.LorsaLix.alarmsetting.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

/**
 * @ClassName: P2PV3DCMShareAlarmAndMessageSettingContract
 * @Description:通道因为分享信息不能进入的页面(setting)
 */
public interface P2PV3DCMShareAlarmAndMessageSettingContract {

    /**
     * Unlike the other alarm views, this one has no channel-enable, schedule or linkage callbacks,
     * so push state is the only setting it shows.
     */
    interface ShareAlarmView extends ImpBaseView {

        /**
         * 跳转至首页
         */
        void gotoBack();

        /**
         * 显示toast
         *
         * @param msg
         */
        void showMessage(String msg);

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

    }

    /**
     * Declares no methods; the presenter works without a model.
     */
    interface ShareAlarmModel {

    }

    interface ShareAlarmPresenter extends ImpBasePresenter {

        /**
         * 设置是否接收推送消息
         *
         * @param deviceId        设备ID
         * @param channelId       通道ID
         * @param isReceiveMsgPusg 是否开启接收推送消息
         */
        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean isReceiveMsgPusg);

        /**
         * Uses the same signature as getTitleString in the other-alarm and smart-alarm presenters,
         * taking the channel and whether the device notice is shown.
         */
        String getTitleString(int channelId, boolean isShowDevNotice);

        /**
         * 获取简单设备信息
         */
        void getEasyDevice(String deviceId);

        /**
         * 获取设备提醒设置列表
         * @param deviceId
         */
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);
    }
}
