/*
 * Groups the interfaces of the message-interval screen. The view gets exactly one success or
 * failure callback per save that reaches the device. The presenter saves a config for a product id
 * and channel. The model interface declares nothing.
 */
package com.LorsaLix.messagelnterval.contract;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class P2PV3DCMMessageIntervalSettingContract {

    public interface MessageIntervalView extends ImpBaseView {
        void alarmEventFailed();
        void alarmEventSuccess();
    }

    public interface MessageIntervalPresenter extends ImpBasePresenter {
        void setAlarmEventConfig( String StrProductId, int channelNo,AlarmEventEntity alarmEventConfig);
    }

    public interface AMAlarmArmedTimeModel {

    }
}
