package com.LorsaLix.alarmsetting.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * @ClassName: P2PV3DCMSmartAlarmAndMessageSettingContract
 * @Description:智能报警设置
 */
public interface P2PV3DCMSmartAlarmAndMessageSettingContract {

    /**
     * Callbacks for the smart alarm page. appLocalCheck uses these funType codes: 2 means the
     * channel enable status must be queried the old way, 1 means the smart guard schedule must be
     * used, and 0 means the default channel enable query flow applies. In setAlarmStateEditable,
     * the second flag starts the animation when true and ends it when false. updateRecordVisible
     * uses 0 to hide and 1 to show.
     */
    interface SmartAlarmView extends ImpBaseView {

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
         * 联动录像能力显示
         *
         * @param isVisible 0：不显示，1：显示
         */
        void updateRecordVisible(int isVisible);

        /**
         * 更新智能联动抓图
         *
         * @param visiblity
         */
        void updateLinkageCaptureVisiblity(int visiblity);

        /**
         * 设置报警状态的可点击性
         *
         * @param isEditable 是否可以点击
         * @param isStart    是否为开始动画，true：是，开始动画，false：结束动画
         */
        void setAlarmStateEditable(final boolean isEditable, boolean isStart);

        /**
         * 显示时间设置
         *
         * @param visible
         */
        void showTimeState(int visible);

        /**
         * 设置图片路径和是否显示定时布防时间左侧定时布防标识
         *
         * @param planHistoryState
         */
        void showPlanTimeState(int planHistoryState);

        /**
         * 是否必须采用旧接口，使用能力集判断
         *
         * @param funType CGI_FunctionType: 2：表示必须采用3.1.4.13 获取通道使能状态接口查询
         *                funType: 1：表示必须采用智能警戒排期
         *                funType: 0：表示按默认采用查询通道使能流程执行
         */
        void appLocalCheck(int funType, boolean isSupportNewReq);

        /**
         * 更新智能报警属性
         *
         * @param smartAlarmEnable
         */
        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);

        /**
         * 设置声音警报选项
         *
         * @param isShowAlertSound
         */
        void updateAlertSoundView(boolean isShowAlertSound);

        /**
         * 设置声音警报列表
         */
        void setAlertSoundList(List<Speech> speechList);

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
         * 设置视频分析类型成功
         */
        void setMotionDetectionSuccess(boolean isSupportVca, boolean isSupportSelectVca, boolean isSupportIp);

        /**
         * 重新加载通知
         */
        void reloadAlarmEventConfig(AlarmEventEntity alarmEventEntity);

        /**
         * 互斥用户通知
         */
        void showMutexUserNoticeDialog(int availableAlarmTypes, boolean isMutex);

        /**
         * 转发状态信息更新
         *
         * @param visible
         */
        void setFollowVisible(boolean visible);

        /**
         * 设置智能报警类型
         *
         * @param motionDetectionBean
         */
        void showAlarmTypeDate(CGIMotionDetectionBean motionDetectionBean);


        /**
         * 是否显示智能报警静音
         */
        void isShowSmartMuteView();

        /**
         * Turns the smart mute control on or off, once isShowSmartMuteView has decided the control
         * is shown.
         */
        void setSmartMuteEnable(boolean isEnable);

        /**
         * 获取是否支持夜视灯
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
         * 更新静音状态
         *
         * @param muteState
         */
        void updateMuteInfo(boolean muteState);

        /**
         * 显示红蓝灯
         *
         * @param isShowRedBlueLight 是否显示红蓝灯
         */
        void showLinkRedBlueLightView(boolean isShowRedBlueLight);

        /**
         * Shows or hides the white light linkage. This is the answer to getWhiteLightAbility.
         */
        void showLinkWhiteLightView(boolean isShowWhiteLight);

        /**
         * 设备通道个数
         * @param count
         * @param supportOpenNextAlarm
         */
        void openDifferentAlarms(int count, boolean supportOpenNextAlarm);

        /**
         * 显示智能报警类型
         * @param isSupportVehicleDetective
         * @param isHumanDetective
         * @param isCarDetective
         */
        void showIdentifyAlarmType(boolean isSupportVehicleDetective, boolean isHumanDetective, boolean isCarDetective);

        /**
         * Reports whether the smart area supports multiple lines. This is the answer to
         * getGuiVcaSmartAreaMultiLineEnable.
         */
        void onGuiVcaSmartAreaMultiLineEnable(boolean isSupportMultiLine);
    }

    /**
     * Empty marker interface. This contract declares no model operations.
     */
    interface SmartAlarmModel {

    }

    /**
     * Presenter for the smart alarm page. In getSmartAlarmEnable, reqState 0 uses the default
     * query flow and 1 forces the preview state flow. Unlike the other contracts,
     * checkIsSupportDirectOpen here also takes a source id and a next alarm flag, and it passes
     * speciaChannel as a boolean. getAlarmStateIsClickable still takes speciaChannel as an int, 1
     * for special.
     */
    interface SmartAlarmPresenter extends ImpBasePresenter {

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
         * 获取智能报警数据
         *
         * @param channel
         * @param reqState 0、默认采用原来 查询配置流程
         *                 1、必须采用原来预览状态（AppLib） 查询配置流程
         */
        void getSmartAlarmEnable(int channel, int reqState);

        /**
         * 设置智能报警
         *
         * @param sourceId
         * @param channel
         * @param value SmartAlarmEnable
         */
        void onClickSetAlarm(int sourceId, int channel, SmartAlarmEnable value);

        /**
         * 通过时间计划表控制时间显示
         * 这两个接口得放在一起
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
         * 获取是否支持智能联动抓图
         *
         * @param channelID
         * @param sourceId
         * @return
         */
        boolean isSupportIntellectLink(int channelID, int sourceId);

        /**
         * 获取是否支持全天候监控
         *
         * @param channelName
         * @param channelID
         */
        void channelEnableGetConfig(Host channelName, int channelID);

        /**
         * Returns the presenter's current alarm area synchronously. It may be null if nothing has
         * been loaded yet.
         */
        SmtAlarmArea getSmtAlarmArea();

        /**
         * 获取声音列表
         *
         * @param channelID
         */
        void getSpeechList(int channelID);

        /**
         *  获取是否支持设置声音警报
         *
         * @param channelID
         * @param sourceId
         */
        void getAlertSoundAbility(int channelID, int sourceId);

        /**
         * The title depends on the channel and on whether the device notice row is shown.
         */
        String getTitleString(int channelId, boolean isShowDevNotice);

        /**
         * Reads the device notice list for one channel. Results come back through the view's
         * notice and reload callbacks.
         */
        void getDeviceNoticeList(String deviceId, AlarmEnable alarmEnable, int channelId);

        /**
         * 设置设备推送提醒开关
         *
         * @param deviceId
         * @param channelId
         * @param alarmEvent
         */
        void setDeviceNoticeEnabled(String deviceId, int channelId, AlarmEnable alarmEvent);

        /**
         * 设备个人推送开关为关闭时，设备通道推送开关不显示
         *
         * @return 默认不隐藏
         */
        boolean isShowDeviceNotice(String deviceId, AlarmEnable cgiAlarmEventBean);

        /**
         * 获取所有提醒类型
         */
        void getAlarmEventConfig(int channelId, int alarmCount);

        /**
         * 获取是否全刻度
         *
         * @param channel
         */
        void getGuiVcaSmartAreaMultiLineEnable(int channel);

        /**
         * 获取是否支持开启双光
         */
        void getRedAndBlueLightAbility(int channelID, int sourceId);

        /**
         * 获取是否支持夜视灯
         */
        void getIsSupportFillLightMode(int channelID);

        /**
         * 获取静音状态
         */
        void getMuteInfo();

        /**
         * 设备侦测
         *
         * @param channelID
         * @param cgiMotionDetectionBean
         */
        void setMotionDetection(int channelID, CGIMotionDetectionBean cgiMotionDetectionBean);

        /**
         * 获取是否支持联动白光灯
         *
         * @param channelId
         * @param value
         */
        void getWhiteLightAbility(int channelId, int value);

        /**
         * 获取是否显示窗识别类型
         */
        void getInentifyAlarmAbility(int channelId, boolean isSupportVehicleDetective, int speciaChannel);

        /**
         * 检查是否可以开启开关
         *
         * @param channel         通道
         * @param sourceId       设备ID
         * @param isOpenNextAlarm 是否开启下一级联
         * @param setType         1:表示单品配置
         *                        2:表示全量配置
         * @param speciaChannel   是否为特殊通道
         */
        void checkIsSupportDirectOpen(int channel, int sourceId, int isOpenNextAlarm, int setType, boolean speciaChannel);

        /**
         * 获取简单设备信息
         */
        void getEasyDevice(String deviceId);

        /**
         * 获取开关状态是否可以被点击
         *
         * @param channel 通道
         * @param specialChannel 是否为特殊通道 1：表示是；0或其他：表示否
         */
        void getAlarmStateIsClickable(int channel, int specialChannel);
    }
}
