/*
 * Contract for a low-power device's power and work-mode screen. The presenter asks which modes the
 * device supports, reads and sets the work mode, timed wakeup interval, PIR parameters and record
 * time, and reads the battery level. The view gets each result through a matching refresh or
 * update method, with battery data passed in as a BatteryLevelChangeEvent. The presenter also
 * declares calls that take a device id string for a low-power warning text, a yes-or-no wake
 * check, and a wake request that answers through a P2PV3DCMWakeManager.WakeCallback.
 */
package com.LorsaLix.ipcconfig.contract;

import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;

public class P2PV3DCMPowerAndModeManagerViewContract {
    public interface view extends ImpBaseView {
        void setSupportPowerMode(LowPowerDeviceSupportMode mode);

        void refreshDeviceWorkModeDisplay(CGIDeviceWorkModeBean workMode);

        /**
         * Receives the time value that was set, so the view can show it without reading the device
         * again.
         */
        void onSetDevTimedWakeupParamSuccess(int time);

        void updateDeviceTimedWakeupParamDisplay(CGIDeviceTimedWakeupValueBean param);

        /**
         * Four flags arrive together so the view can pick its PIR or timed-wakeup display in one
         * call instead of several partial updates.
         */
        void setDevPirOrTimedWakeupDisplay(boolean isSupportHumanSensing, boolean isSupportTimedWakeupDetection,
                                           boolean isTimedWakeupDetection, boolean isTimedWakeMinSelect);

        void updateDevicePirSilentTimeInterval(CGIDevicePirParamBean bean);

        void showMessage(String msg);

        void onClickBack();

        void refreshDevicePirParam(CGIDevicePirParamBean param);

        /**
         * Hands the view's own loading dialog to the presenter.
         */
        LoadingDialog getLoadingDialog();

        void initDevPower(BatteryLevelChangeEvent event);
    }

    public interface presenter extends ImpBasePresenter {
        void getDevSupportAbility(String easyDss, int modeVersion);

        void getCurrentWorkMode();

        void setCurrentWorkMode(CGIDeviceWorkModeBean workMode);

        void getDevTimedWakeupParam(int channelNum);

        void setDevTimedWakeupParam(int channelNum, int time);

        void getDevCurrentPower();

        /**
         * Takes the time and sensitivity as plain ints, whereas setRecordTime takes a whole
         * CGIDevicePirParamBean.
         */
        void setDevPirParam(int channelNum, int millisecond, int sensitivity);

        void getDevIsSupportPirAndTimedWakeDetectionAbility(int channelNum);

        void setRecordTime(int channelNum, int time, CGIDevicePirParamBean bean);

        String getLowPowerWorn(String deviceEasyDss);

        boolean isNeedCheckWake(String deviceEasyDss);

        void wakeDevice(String deviceEasyDss, P2PV3DCMWakeManager.WakeCallback wakeCallback);

        void setEasyDevice(String deviceEasyDss);
    }
}
