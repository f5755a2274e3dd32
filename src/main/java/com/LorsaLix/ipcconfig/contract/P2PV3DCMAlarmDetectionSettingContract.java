/*
 * Pairs a view and presenter for alarm detection settings: the presenter reads or writes a
 * channel's PIR silent interval and record time, with the setters also taking a
 * CGIDevicePirParamBean, and the view receives the whole bean or a single updated value, along
 * with progress and message calls.
 */
package com.LorsaLix.ipcconfig.contract;

import com.mobile.basesdk.bean.CGIDevicePirParamBean;

public interface P2PV3DCMAlarmDetectionSettingContract {

    interface View {
        void showMessage(String msg);

        void showProgressDialog();

        void hideProgressDialog();

        void updateDevicePirParam(CGIDevicePirParamBean bean);

        void updatePirSilentTimeIntervalDisplay(int pirSilentTimeInterval);

        void updateRecordTimeDisplay(int recordTimeDisplay);
    }


    interface Presenter {
        void getPirSilentTimeInterval(int channelNum);

        void setPirSilentTimeInterval(int channelNum, int time, CGIDevicePirParamBean paramBean);

        void setRecordTime(int channelNum, int time, CGIDevicePirParamBean paramBean);

        void setEasyDevice(String deviceEasyDss);
    }
}
