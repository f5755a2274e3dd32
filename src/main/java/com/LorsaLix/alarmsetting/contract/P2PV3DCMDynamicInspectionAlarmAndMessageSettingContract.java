package com.LorsaLix.alarmsetting.contract;

import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

/**
 * @ClassName: P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract
 * @Description:动检报警设置
 */
public interface P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract {

    /**
     * Callbacks the dynamic inspection presenter uses to update the page. Whole page data arrives
     * as a DynamicInspectionAlarmBean, either on a successful read or on a refresh. A failed read
     * reports only the two support flags, so the view must still cope with a bean it never
     * received.
     */
    interface DynamicInspectionAlarmView extends ImpBaseView {

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 获取视频分析类型成功
         *
         * @param dynamicInspectionAlarmBean 动检报警信息
         */
        void setMotionDetectionSuccess(DynamicInspectionAlarmBean dynamicInspectionAlarmBean);

        /**
         * 获取视频分析类型失败
         */
        void setMotionDetectionFailure(boolean isSupportVca, boolean isSupportIp);

        /**
         * 更新智能联动类型的显示状态
         *
         * @param isSupportTrack
         */
        void updateLinkageTrackVisibility(boolean isSupportTrack);

        /**
         * Shows or hides the capture linkage option from the picture support flag the presenter
         * reports. This is the answer to getLinkCaptureAbility.
         */
        void updateLinkageCaptureVisibility(boolean isSupportPic);

        /**
         * Shows or hides the dual light linkage option. This is the answer to
         * getActivateDualLightAbility.
         */
        void updateLinkageActivateDualLightVisibility(boolean isSupportActivateDualLight);

        /**
         * 设置报警状态的可点击性
         *
         * @param isEditable
         * @param needAnimator
         */
        void setAlarmStateEditable(boolean isEditable, boolean needAnimator);

        /**
         * 显示toast
         *
         * @param msg
         */
        void showMessage(String msg);

        /**
         * 刷新动检报警信息
         *
         * @param data
         */
        void refreshDynamicInspectionAlarmInfo(DynamicInspectionAlarmBean data);

        /**
         * 刷新全天候监控模式
         *
         * @param smartAlarmEnable
         */
        void setEventTriggerState(SmartAlarmEnable smartAlarmEnable);

        /**
         * 显示时间设置
         *
         * @param visible
         */
        void showTimeState(int visible);


        /**
         * 设置灯光的状态
         *
         * @param isSupportFillLightMode     是否支持夜视灯
         * @param isShowFillLightMode        是否显示夜视灯模式
         * @param isSelectedInfraredMode     是否选中红外模式
         * @param onAutoModeVisibleState     是否显示自动模式
         */
        void setIsSupportFillLightMode(

                boolean isSupportFillLightMode,
                boolean isShowFillLightMode,
                boolean isSelectedInfraredMode,
                boolean onAutoModeVisibleState);

        /**
         * 设置是否全彩显示
         *
         * @param isSelectedFullColor
         */
        void setSelectedFullColorMode(boolean isSelectedFullColor);

        /**
         * 显示联动白光灯
         *
         * @param isShow 显示或隐藏白光灯
         */
        void showLinkWhiteLightView(boolean isShow);

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface DynamicInspectionAlarmModel {

    }

    /**
     * Presenter for the dynamic inspection page. setDynamicInspectionInfo has two overloads: one
     * takes the rain and animal display flags, and the other takes only a bean, such as a backup
     * copy of the earlier settings. Capability queries take the channel id, and each answers
     * through the matching update or set call on the view. In getAlarmStateIsClickable,
     * specialChannel is 1 for a special channel and 0 otherwise.
     */
    interface DynamicInspectionAlarmPresenter extends ImpBasePresenter {

        /**
         * 获取视频分析类型
         *
         * @param channel 通道号
         */
        void getDynamicInspectionAlarmInfo(int channel);

        /**
         * 设置视频分析类型
         *
         * @param channel              通道号
         * @param enable               动检、人型、车型
         * @param isShowCheckRain      是否显示不检测雨天
         * @param isShowCheckAnimation 是否显示不检测动物
         */
        void setDynamicInspectionInfo(int channel, DynamicInspectionAlarmBean enable, boolean isShowCheckRain, boolean isShowCheckAnimation);

        /**
         * 设置视频分析类型
         *
         * @param channel             通道号
         * @param dynamicAlarmInfoBak
         */
        void setDynamicInspectionInfo(int channel, DynamicInspectionAlarmBean dynamicAlarmInfoBak);

        /**
         * 动检联动事件触发
         *
         * @param channel
         * @param data
         */
        void setMotionDynamicEventTriggerAlarm(int channel, DynamicInspectionAlarmBean data);

        /**
         * 检测是否支持保存图片
         */
        void getLinkCaptureAbility(int channelID);

        /**
         * 检测是否支持跟踪
         */
        void getLinkTrackAbility(int channelID);

        /**
         * 获取是否支持开启双光
         */
        void getActivateDualLightAbility(int channelID);

        /**
         * 设置是否接收推送消息
         *
         * @param deviceId        设备ID
         * @param channelId       通道ID
         * @param isReceiveMsgPusg 是否开启接收推送消息
         */
        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean isReceiveMsgPusg);

        /**
         * 通过时间计划表控制时间显示
         *
         * @param dynamicInspectionAlarmBean
         */
        void alertTimeState(SmartAlarmEnable dynamicInspectionAlarmBean);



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
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId, int alarmCount);

        /**
         * 获取报警状态是否可点击
         *
         * @param channel        通道
         * @param specialChannel 是否为特殊通道 1：表示是；0：表示否
         */
        void getAlarmStateIsClickable(int channel, int specialChannel);
        /**
         * 获取是否支持夜视灯
         */
        void getIsSupportFillLightMode(int channelID);
    }
}
