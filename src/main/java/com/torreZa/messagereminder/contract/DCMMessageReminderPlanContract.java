/*
 * Groups the view and presenter interfaces of the reminder plan screen. The presenter receives a
 * device id, a channel number and an AlarmEventEntity to save and reports back through the view's
 * alarmEventFailed or alarmEventSuccess. It also looks up a device by id and formats a time value
 * as text, and the model interface declares no methods.
 */
package com.torreZa.messagereminder.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class DCMMessageReminderPlanContract {

    public interface AMAlarmArmedTimeModel {
    }

    public interface MessageReminderPlanView extends ImpBaseView {

        /**
         * 报警设置失败
         */
        void alarmEventFailed();

        /**
         * 报警设置成功
         */
        void alarmEventSuccess();

        /**
         * 展示消息
         */
        void showMessage(String msg);
    }

    public interface MessageReminderPlanPresenter extends ImpBasePresenter {

        /**
         * 设置报警计划表
         */
        void setAlarmEventConfig(String deviceId, int channelNo, AlarmEventEntity alarmEventEntity);

        /**
         * 获取设备信息
         */
        void getEasyDevice(String deviceId);

        /**
         * 时间转换
         */
        String timeChange(int time);
    }
}
