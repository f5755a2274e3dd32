/*
 * Defines the MVP contract for the host alarm and message settings screen. The view shows toasts
 * and the offline, face and port alarm states. The presenter reads and writes the offline alarm
 * switch and loads which alarm rows should be shown.
 */
package com.LorsaLix.hostalarmandmessage.contract;

import com.LorsaLix.hostalarmandmessage.bean.P2PV3AMAPInfoBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public class P2PV3DCMHostAlarmAndMessageSettingContract {
    public interface Model {

    }

    public interface View extends ImpBaseView {
        void showToast(String msg);

        void setOffLineState(boolean enable);

        void setFaceView(boolean isFaceAlarmEnableShow);

        void setPortView(boolean isPortAlarmEnableShow);

    }

    public interface Presenter extends ImpBasePresenter {

        P2PV3AMAPInfoBean getPortInfoBean();

        P2PV3AMAPInfoBean getFaceInfoBean();

        void getP2POffLineAlarmEnable(Host host);

        void setP2POffLineAlarmEnable(Host host, boolean status);

        void getAlarmSetEnable(Host host);

    }

}
