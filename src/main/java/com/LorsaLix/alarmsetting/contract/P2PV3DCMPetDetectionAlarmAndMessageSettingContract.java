package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

import java.util.HashMap;

/**
 * @ClassName: P2PV3DCMPetDetectionAlarmAndMessageSettingContract
 * @Description:宠物检测
 */
public interface P2PV3DCMPetDetectionAlarmAndMessageSettingContract {

    /**
     * Callbacks for the pet detection page. Sensitivity results carry the value involved.
     * updateLinkTypeShow takes its flags in the order capture, record, then talk. The action map
     * is keyed by integer link type.
     */
    interface PetDetectionAlarmView extends ImpBaseView {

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
         * Receives the sensitivity value that the device accepted.
         */
        void setSensitivitySuccess(int sensitivityValue);

        /**
         * Receives the sensitivity value that failed to apply.
         */
        void setSensitivityFailure(int sensitivityValue);

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 获取宠物检测数据成功
         *
         * @param data
         */
        void onPetDetectionAlarmStateSuccess(CGIPetDetectionCapBean data);

        /**
         * 获取设备是否显示联动
         * @param isSupportCapture
         * @param isSupportRecord
         * @param isSupportTalk
         */
        void updateLinkTypeShow(boolean isSupportCapture, boolean isSupportRecord, boolean isSupportTalk);

        /**
         * 获取设备使能
         */
        void updateLinkTypeActionEnable(HashMap<Integer, Boolean> munActionMap);

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface PetDetectionAlarmModel {

    }

    /**
     * Presenter for the pet detection page. setPetDetectionLinkTypeActionEnable sends the same
     * integer to Boolean map shape that the view receives. enable is 1 to open and 0 to close.
     * type is 1 for single item and 2 for full configuration.
     */
    interface PetDetectionAlarmPresenter extends ImpBasePresenter {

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
         * The argument order is sensitivity first and channel second. Swapping the two still
         * compiles.
         */
        void onClickSetSensitivity(int sensitivityValue, int channel);

        /**
         * 获取宠物检测数据
         *
         * @param channel
         */
        void getPetDetectionAlarmState(int channel);

        /**
         * 设置联动类型
         *
         * @param channel
         * @param munActionMap
         */
        void setPetDetectionLinkTypeActionEnable(int channel, HashMap<Integer, Boolean> munActionMap);

        /**
         * 获取设备使能
         *
         * @param channel
         */
        void getPetDetectionLinkType(int channel);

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
