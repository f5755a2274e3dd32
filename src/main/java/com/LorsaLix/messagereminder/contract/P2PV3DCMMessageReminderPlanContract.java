/*
 * Groups the MVP interfaces for the reminder plan screen. The view shows messages and progress and
 * learns whether saving an alarm schedule succeeded or failed. The presenter formats
 * seconds-of-day as HH:mm, looks up a device by id and sends an AlarmEventEntity for one channel.
 * The model interface declares nothing.
 */
package com.LorsaLix.messagereminder.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class P2PV3DCMMessageReminderPlanContract {
    public interface AMAlarmArmedTimeModel {

    }

    public interface MessageReminderPlanView extends ImpBaseView {
        //显示提示
        void showMessage(String msg);
        //设置布防时间成功
        void alarmEventSuccess();
        //失败
        void alarmEventFailed();

    }

    public interface MessageReminderPlanPresenter extends ImpBasePresenter {

        /**
         * 将时间节点转换成字符串
         * @param mTime 时间节点(例如32400等于09:00)
         * @return
         */
        String timeChange(int mTime);
        /**
         * 获取设备
         */
        void getEasyDevice(String deviceId);
        /**
         * 设置布防时间
         * @param deviceId
         * @param chn
         * @param entity
         */
        void setAlarmEventConfig(String deviceId, int chn, AlarmEventEntity entity);
    }
}
