/*
 * Contract for the PIR settings screen: the presenter reads and writes a channel's
 * CGIDevicePirParamBean, and setEasyDevice takes the device id string; the view redraws from the
 * bean and shows messages.
 */
package com.LorsaLix.ipcconfig.contract;

import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class P2PV3DCMPIRSettingViewContract {
    public interface view extends ImpBaseView {

        void refreshDevicePirSettingDisplay(CGIDevicePirParamBean bean);

        void showMessage(String msg);
    }

    public interface presenter extends ImpBasePresenter {
        void getPirParam(int channelNum);

        void setPirParam(int channelNum, CGIDevicePirParamBean bean);

        void setEasyDevice(String deviceEasyDss);
    }
}
