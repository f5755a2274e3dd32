package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

/**
 * @ClassName: P2PV3DCMCryDetectionAlarmAndMessageSettingContract
 * @Description:哭声检测
 */
public interface P2PV3DCMCryDetectionAlarmAndMessageSettingContract {

    /**
     * Callbacks the cry detection presenter uses to drive the screen. The failure callback reports
     * the error id together with the source id, so the view can tell which request failed. A
     * failed read of the channel enable config goes to channelEnableGetConfigError, and the view
     * then uses its default control logic.
     */
    interface CryDetectionAlarmView extends ImpBaseView {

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
         * 互斥用户通知提示
         */
        void showMutexUserNoticeDialog();

        /**
         * 设置通道使能失败
         *
         * @param errorId
         * @param sourceId
         */
        void setChannelEnableFailure(int errorId, int sourceId);

        /**
         * 设置通道使能成功
         *
         * @param enabled
         */
        void setChannelEnableSuccess(boolean enabled);

        /**
         * 应用本地检查
         */
        void appLocalCheck();

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 获取哭声检测数据成功
         *
         * @param data
         */
        void onCryDetectionAlarmStateSuccess(CGICarDetectionCapBean data);

        /**
         * 通道使能接口查询错误，Java端使用默认控制逻辑
         */
        void channelEnableGetConfigError();

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface CryDetectionAlarmModel {

    }

    /**
     * Presenter for the cry detection page. The integer flags follow the codes in the method
     * comments: enable 1 opens the alarm switch and 0 closes it; type 1 is single item
     * configuration and 2 is full configuration; speciaChannel is 1 for a special channel and any
     * other value for an ordinary one.
     */
    interface CryDetectionAlarmPresenter extends ImpBasePresenter {

        /**
         * 设置通道使能
         *
         * @param channel 通道
         * @param enable  1、打开报警开关；0、关闭报警开关
         * @param type    配置类型  1表示单品配置  2表示全量配置
         */
        void onClickSetOpenState(int channel, int enable, int type);

        /**
         * 设置是否接收推送消息
         *
         * @param deviceId        设备ID
         * @param channelId       通道ID
         * @param isReceiveMsgPusg 是否开启接收推送消息
         */
        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean isReceiveMsgPusg);

        /**
         * 获取哭声检测数据
         *
         * @param channel
         */
        void getCryDetectionAlarmState(int channel);

        /**
         * 获取设备是否支持直接开启报警状态
         *
         * @param channel       通道
         * @param setType       配置类型  1表示单品配置  2表示全量配置
         * @param speciaChannel 是否为特殊通道 1：表示是；0或其他：表示否
         */
        void checkIsSupportDirectOpen(int channel, int setType, int speciaChannel);

        /**
         * 获取简单设备信息
         *
         * @param sourceId
         */
        void getEasyDevice(String sourceId);

        /**
         * 获取设备提醒设置列表
         * @param deviceId
         */
        void getDeviceNoticeList(String deviceId,AlarmEnable alarmEnable, int channelId);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId, int alarmCount);
    }
}
