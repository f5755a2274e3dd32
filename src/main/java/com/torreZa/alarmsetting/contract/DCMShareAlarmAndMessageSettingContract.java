package com.torreZa.alarmsetting.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

/**
 * Settings page of a channel that its sharing rights keep out of the full alarm settings: only
 * the push switch is offered. DCMShareAlarmAndMessageSettingActivity is the view,
 * DCMShareAlarmAndMessageSettingPresenter the presenter.
 */
public interface DCMShareAlarmAndMessageSettingContract {

    interface ShareAlarmView extends ImpBaseView {

        /**
         * Leaves the page.
         */
        void gotoBack();

        void showMessage(String msg);

        /**
         * Shows whether push messages of this alarm are received.
         */
        void setPushEnableState(boolean isOpen);
    }

    /**
     * Holds nothing; the presenter keeps what it needs.
     */
    interface ShareAlarmModel {
    }

    interface ShareAlarmPresenter extends ImpBasePresenter {

        /**
         * Turns receiving push messages of the alarm on or off.
         */
        void onClickSetAlarmReceivePush(String hostId, int channelId, boolean checked, AlarmEnable alarmEnable);

        /**
         * The page title for the alarm type.
         */
        String getTitleString(int type, boolean isAli);

        /**
         * Looks the device up; the other actions need it.
         */
        void getEasyDevice(String hostId);

        /**
         * Reads the push switch of the alarm and answers with setPushEnableState.
         */
        void getDeviceNoticeList(String hostId, AlarmEnable alarmEnable, int chl);
    }
}
