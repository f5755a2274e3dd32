package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * @ClassName: P2PV3DCMMotionAlarmAndMessageSettingContract
 * @Description:视频分析或动检报警
 */
public interface P2PV3DCMMotionAlarmAndMessageSettingContract {

    /**
     * Callbacks for the motion or video analysis alarm page. Unlike the other alarm views,
     * setChannelEnableFailure here takes only the error id, with no source id. Time and plan state
     * arrive as int visibility values rather than booleans.
     */
    interface MotionAlarmView extends ImpBaseView {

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
         * 设置通道使能失败
         *
         * @param errorId
         */
        void setChannelEnableFailure(int errorId);

        /**
         * 设置通道使能成功
         *
         * @param enabled
         */
        void setChannelEnableSuccess(boolean enabled);

        /**
         * 更新联动抓图
         *
         * @param visiblity
         */
        void updateLinkageCaptureVisiblity(int visiblity);

        /**
         * 设置报警状态的可点击性
         *
         * @param playState 全天候监控    --false
         *                  定时布防      --false
         *                  不定时布防    --true
         */
        void showTimeState(int playState);

        /**
         * 是否显示计划时间历史信息view
         *
         * @param planHistoryState 定时布防    ---true
         *                         不定时布防  ---false
         *                         全天候监控  ---false
         */
        void showPlanTimeState(int planHistoryState);

        /**
         * 更新智能报警属性
         *
         * @param smartAlarmEnable
         */
        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);

        /**
         * 更新声音警报列表
         *
         * @param speechList
         */
        void setAlertSoundList(List<Speech> speechList);

        /**
         * 设置声音警报选项
         *
         * @param isShowAlertSound
         */
        void updateAlertSoundView(boolean isShowAlertSound);

        /**
         * 设置是否显示防区view
         *
         * @param visible
         */
        void showDefenseAreaView(boolean visible);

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
         * 转发状态信息更新
         *
         * @param visible
         */
        void setFollowVisible(boolean visible);

        /**
         * app内是否显示联动录像
         *
         * @param isVisible
         */
        void updateRecordVisible(int isVisible);

        /**
         * 设置推送是否开启
         *
         * @param isOpen
         */
        void setPushEnableState(boolean isOpen);

        /**
         * 是否成功设置了设备提醒
         *
         * @param success
         */
        void setDeviceNoticeSuccess(boolean success);

        /**
         * 设备提醒设置失败
         */
        void setDeviceNoticeFailure();

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);

        /**
         * 获取静音状态
         *
         * @param isMute
         */
        void updateMuteInfo(boolean isMute);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface MotionAlarmModel {

    }

    /**
     * Presenter for the motion alarm page. onClickSetOpenState here takes no configuration type,
     * and getAlarmEventConfig takes only the channel id, with no alarm count. Callers cannot share
     * code paths with the other contracts without adapting to this.
     */
    interface MotionAlarmPresenter extends ImpBasePresenter {

        /**
         * 设置通道使能
         *
         * @param channel 通道
         * @param enable  1、打开报警开关；0、关闭报警开关
         */
        void onClickSetOpenState(int channel, int enable);

        /**
         * 设置是否接收推送消息
         *
         * @param deviceId        设备ID
         * @param channelId       通道ID
         * @param isReceiveMsgPusg 是否开启接收推送消息
         */
        void onClickSetAlarmReceivePush(String deviceId, int channelId, boolean isReceiveMsgPusg);

        /**
         * 获取视频分析数据
         *
         * @param channel
         */
        void getSmartAlarmEnable(int channel);

        /**
         * 设置移动侦测警报
         *
         * @param channel
         * @param value   SmartAlarmEnable
         */
        void onClickSetAlarm(int channel, SmartAlarmEnable value);

        /**
         * 通过时间计划表控制时间显示
         *
         * @param smartAlarmEnable
         */
        void alertTimeState(SmartAlarmEnable smartAlarmEnable);

        /**
         * 通过计划时间信息控制是否显示及显示文本
         *
         * @param alarmEventEntity
         */
        void alertTimePlanState(AlarmEventEntity alarmEventEntity);

        /**
         * 是否显示智能联动抓图
         *
         * @param channelID
         * @return
         */
        boolean isSupportIntellectLink(int channelID);

        /**
         * 使用新接口获取移动侦测通道使能
         *
         * @param channelName
         * @param channelID
         */
        void channelEnableGetConfig(Host channelName, int channelID);

        /**
         * Returns the page title directly, with no channel or notice arguments.
         */
        String getTitleString();

        /**
         * Reads the device notice list for one channel. Results come back through the view's
         * notice and reload callbacks.
         */
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        /**
         * Writes the notice switch. The outcome is reported through setDeviceNoticeSuccess or
         * setDeviceNoticeFailure.
         */
        void setDeviceNoticeEnabled(String deviceId, int channelId, AlarmEnable alarmEvent);

        /**
         * Returns synchronously whether the device notice row should be shown for this device.
         */
        boolean isShowDeviceNotice(String deviceId, AlarmEnable cgiAlarmEventBean);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId);

        /**
         * The speech list result arrives through setAlertSoundList on the view.
         */
        void getSpeechList(int channel);

        /**
         * Whether alert sound is available is reported through updateAlertSoundView.
         */
        void getAlertSoundAbility(int channel);

        /**
         * Takes a device id string, not a numeric channel.
         */
        void getEasyDevice(String deviceId);

        /**
         * No arguments. The mute state comes back through updateMuteInfo.
         */
        void getMuteInfo();
    }
}
