/*
 * Contract for the silent time page: the presenter writes a silent interval for the device named
 * by easyDss together with a CGIDevicePirParamBean, and the view redraws from a bean and shows
 * messages.
 */
package com.LorsaLix.ipcconfig.contract;

import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

/**
 * @Description : 静默时间设置页契约类
 */
public class P2PV3DCMSilentTimeSettingContract {
    public interface view extends ImpBaseView {

        void refreshDeviceSilentTimeDisplay(CGIDevicePirParamBean data);

        void showMessage(String msg);
    }


    public interface presenter extends ImpBasePresenter{
        void setSilentTimeInterval(String easyDss, int time,CGIDevicePirParamBean cgiDevicePirParamBean);
    }
}
