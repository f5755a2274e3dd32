/*
 * Declares the MVP contract for the armed-time screen. The view shows messages and a success
 * signal. The presenter formats second offsets as clock text and pushes a channel's alarm schedule
 * to the device through three setters; in the presenter shown, these setters need the device that
 * getEasyDevice resolves.
 */
package com.ixmedex.smartalarm.contract;

import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class AMAlarmArmedTimeContract {
    public interface AMAlarmArmedTimeView extends ImpBaseView {

        public void showMessage(String str);

        public void setAlarmSuccess();

    }

    public interface AMAlarmArmedTimePresenter extends ImpBasePresenter {

        public void onClickSetAlarm(final int mChannelNumber, final int type, final SmartAlarmEnable smartAlarmEnable);

        public void onClickSetDynamicInspectionAlarm(final int mChannelNumber, final int type, final SmartAlarmEnable smartAlarmEnable);
        public void onClickSetFenceDetectionAlarm(final int mChannelNumber, final int type, final SmartAlarmEnable smartAlarmEnable);

        public String timeChange(int i);

        public void getEasyDevice(String iDeviceLoginInfo);

    }

    public interface AMAlarmArmedTimeModel{

    }
}
