package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * @ClassName: P2PV3DCMOtherAlarmAndMessageSettingContract
 * @Description:其它报警
 */
public interface P2PV3DCMOtherAlarmAndMessageSettingContract {

    /**
     * Callbacks for the other alarm page. setChannelEnableFailure carries an area type as its
     * second argument rather than a source id. The result of the face recognition switch is
     * reported separately through faceDiscernSuccess.
     */
    interface OtherAlarmView extends ImpBaseView {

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
         * 显示计划时间历史信息view
         *
         * @param planHistoryState
         */
        void showPlanTimeState(int planHistoryState);

        /**
         * 视频检测状态请求成功
         *
         * @param value
         */
        void alterEnableStateResult(int value);

        /**
         * 设置通道使能失败
         *
         * @param errorId
         * @param areaType
         */
        void setChannelEnableFailure(int errorId, int areaType);

        /**
         * 设置通道使能成功
         *
         * @param enabled
         */
        void setChannelEnableSuccess(boolean enabled);

        /**
         * 人脸识别是否开启成功
         *
         * @param enabled
         */
        void faceDiscernSuccess(boolean enabled);

        /**
         * 获取通道使能成功
         *
         * @param entities
         */
        void channelEnableGetConfigResult(List<Channel> entities);

        /**
         * 通道使能接口查询错误，Java端使用默认控制逻辑
         */
        void channelEnableGetConfigError();

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface OtherAlarmModel {

    }

    /**
     * Presenter for the other alarm page. In getAlterEnableState and setVideoPrase the channelName
     * parameter is a Host, but in setAlterEnableState it is an int. Check each signature before
     * passing values. enable is 1 to open and 0 to close. type is 1 for single item and 2 for full
     * configuration.
     */
    interface OtherAlarmPresenter extends ImpBasePresenter {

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
         * 通过时间计划表控制时间显示
         *
         * @param alarmEventEntity
         */
        void alertTimePlanState(AlarmEventEntity alarmEventEntity);

        /**
         * 获取视频检测状态
         *
         * @param channelName
         * @param channelID
         */
        void getAlterEnableState(Host channelName, int channelID);

        /**
         * 设置视频检测状态
         *
         * @param value
         * @param channelName
         * @param channelID
         */
        void setAlterEnableState(int value, int channelName, int channelID);

        /**
         * 设置视频解析
         *
         * @param channelName
         * @param channelID
         * @param enable
         */
        void setVideoPrase(Host channelName, int channelID, int enable);

        /**
         * 判断设备是否支持人脸识别
         */
        void deviceFaceDiscernAbility(int channelID, int enable);

        /**
         * 使用新接口获取入侵检测通道使能
         *
         * @param channelName
         * @param channelID
         */
        void channelEnableGetConfig(Host channelName, int channelID);

        /**
         * The title depends on the channel and on whether the device notice row is shown.
         */
        String getTitleString(int channelId, boolean isShowDevNotice);

        /**
         * This page adds a face detect support flag to the usual notice list arguments.
         */
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId, boolean isSupportFaceDetect);

        /**
         * 获取简单设备信息
         */
        void getEasyDevice(String deviceId);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId, int alarmCount);
    }
}
