/*
 * Contract for a screen that charts a device's history: the presenter requests power readings and
 * usage for a device id and a start and end time, and the view receives label arrays with line
 * entries for power or bar entries for usage duration, or a failure call for either request. The
 * model interface declares no methods.
 */
package com.LorsaLix.ipcconfig.contract;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public interface P2PV3DCMHistoricalPowerContract {

    interface HistoricalPowerModel {
    }

    interface HistoricalPowerView extends ImpBaseView {
        void showToastMsg(String msg);

        void updateHistoricalLinePower(String[] curDay,String[] mCurDays, ArrayList<Entry> recvData);

        void getDeviceHistoricalPowerFailed();

        void updateHistoricalUseDuration(String[] mCurDays,ArrayList<BarEntry> recvData);

        void getDeviceHistoricalUseDurationFailed();

    }

    interface HistoricalPowerPresenter extends ImpBasePresenter {
        void getDeviceHistoricalPower(String easyDss, String startTime, String endTime);

        void getDeviceHistoricalUsage(String easyDss, String mStartTime, String mEndTime);
    }
}
