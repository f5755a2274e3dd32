/*
 * Groups the View, Presenter and Model interfaces for host alarm and message settings. The
 * presenter queries and sets alarm switches for a given Host and reports results back through View
 * callbacks such as setOffLineState and showToast.
 */
package com.torreZa.hostalarmandmessage.contract;

import com.torreZa.hostalarmandmessage.bean.AMAPInfoBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public class DCMHostAlarmAndMessageSettingContract {
    public interface View extends ImpBaseView {

        void showToast(String desc);


        void setOffLineState(boolean offLineState);

        void setFaceView(boolean show);

        void setPortView(boolean show);
    }

    public interface Presenter extends ImpBasePresenter {
        void getAlarmSetEnable(Host host);

        void getP2POffLineAlarmEnable(Host host);
        /**
         * 启动/关闭离线设备状态推送报警
         *
         * @param host
         * @param enable
         */
        void setP2POffLineAlarmEnable(Host host, boolean enable);

        /**
         * Gives callers the presenter's AMAPInfoBean holders, so they can read the cached request
         * and load flags directly.
         */
        AMAPInfoBean getFaceInfoBean();

        AMAPInfoBean getPortInfoBean();

    }

    public interface Model {

    }
}
