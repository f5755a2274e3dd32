/*
 * Defines the port alarm setting screen's roles: a view told the result of reading or writing a
 * port's push enable flag, a presenter that reads a port's state for a device id and writes it,
 * and an empty model.
 */
package com.ixmedex.portalarmset.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface AMAPPortAlarmSetContract {

    interface AMAPPortAlarmSetView extends ImpBaseView {
        void getPortAlarmStateSuccess(boolean isenable);
        void getPortAlarmStateFailure();
        void setPortAlarmStateSuccess(boolean isenable);
        void setPortAlarmStateFailure(String msg);
    }

    interface AMAPPortAlarmSetPresenter extends ImpBasePresenter {
        void getPortAlarmState(int position, String strId);
        void setPortAlarmState(int position, boolean isenable);
    }

    interface AMAPPortAlarmSetModel {
    }
}
