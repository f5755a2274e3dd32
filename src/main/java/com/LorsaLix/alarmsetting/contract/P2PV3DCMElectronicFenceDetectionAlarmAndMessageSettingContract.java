package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract
 * @Description:电子围栏报警设置
 */
public interface P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract {

    /**
     * Callbacks for the electronic fence page. The link type map passed to
     * updateLinkTypeActionEnable is keyed by integer link type, and its Boolean value says whether
     * that action is enabled. updateLinkTypeShow takes four flags in a fixed order: message push,
     * capture, buzzer, then fill light.
     */
    interface ElectronicFenceDetectionAlarmView extends ImpBaseView {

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
         * 通道使能接口查询错误，Java端使用默认控制逻辑
         */
        void channelEnableGetConfigError();

        /**
         * 更新布防时间段
         *
         * @param smartAlarmEnable
         */
        void updateFenceDetectionScheduleAlarmPlan(SmartAlarmEnable smartAlarmEnable);

        /**
         * 更新联动类型的actionEnable
         *
         * @param munActionMap
         */
        void updateLinkTypeActionEnable(HashMap<Integer, Boolean> munActionMap);

        /**
         * 更新声音警报选项
         *
         * @param speechList
         */
        void setAlertSoundList(List<Speech> speechList);

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 获取电子围栏报警数据成功
         *
         * @param data
         */
        void onFenceDetectionAlarmStateSuccess(CGIFenceDetectionCapBean data);

        /**
         * 更新联动类型的状态
         *
         * @param isSupportMsgPush
         * @param isSupportLinkCapture
         * @param isSupportLinkBuzzer
         * @param isShowFillLight
         */
        void updateLinkTypeShow(boolean isSupportMsgPush, boolean isSupportLinkCapture, boolean isSupportLinkBuzzer, boolean isShowFillLight);

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);

    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface ElectronicFenceDetectionAlarmModel {

    }

    /**
     * Presenter for the electronic fence page. setFenceDetectionLinkTypeActionEnable sends the
     * same integer to Boolean map shape that the view receives, so keys must match between the
     * read and the write. enable is 1 to open and 0 to close. type is 1 for single item and 2 for
     * full configuration. speciaChannel is 1 for special and any other value for ordinary.
     */
    interface ElectronicFenceDetectionAlarmPresenter extends ImpBasePresenter {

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
         * 获取电子围栏报警数据
         *
         * @param channel
         */
        void getFenceDetectionAlarmState(int channel);

        /**
         * 设置联动类型
         *
         * @param channel
         * @param munActionMap
         */
        void setFenceDetectionLinkTypeActionEnable(int channel, HashMap<Integer, Boolean> munActionMap);

        /**
         * 更新布防时间
         *
         * @param channel
         */
        void getFenceDetectionScheduleAlarmPlan(int channel);

        /**
         * 获取设备使能
         *
         * @param channel
         */
        void getFenceDetectionLinkType(int channel);

        /**
         * 获取声音标识列表
         *
         * @param channel
         */
        void getSpeechList(int channel);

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
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId, int alarmCount);
    }
}
