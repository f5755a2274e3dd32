/*
 * Defines the view and presenter pair for a smart alarm settings screen. The presenter receives
 * user actions and queries: alarm enable state, alert sound ability, speech list, device push
 * notice and title text. It answers through the view's update, success and failure callbacks. The
 * model interface declares no members.
 */
package com.ixmedex.smartalarm.contract;

import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;

import java.util.List;

public interface SmartAlarmContract {
    interface SmartAlarmView extends ImpBaseView{

        /**
         * Receives an Android View visibility constant; the presenter passes View.VISIBLE or
         * View.GONE.
         */
        void updateRecordVisible(int visible);

        void updateAlertSoundView(boolean visible);

        void updateLinkageCaptureVisiblity(int visible);

        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);

        void showMessage(String msg);

        void gotoBack();

        void setChannelEnableSuccess(boolean enable);

        /**
         * The type is the alarm type that the failed request carried, and errorCode is the
         * device's error code.
         */
        void setChannelEnableFailure(int type, int errorCode);

        void showDefenseAreaView(boolean show);

        void setFollowVisible(boolean visible);

        void setAlertSoundList(List<Speech> speechList);

        void setDeviceNoticeSuccess(boolean enable);

        void setDeviceNoticeFailure();

        void onGuiVcaSmartAreaMultiLineEnable(boolean show);
    }

    interface SmartAlarmPresenter extends ImpBasePresenter{
        void onClickSetOpenState(int type, int enable, int channelNo);
        void onClickSetAlarm(int channelNo, int alarmType, SmartAlarmEnable smartAlarmEnable);
        void getEasyDevice(String hostId);
        void getSpeechList(int channelNo);
        void getAlertSoundAbility(int type, int channelNo);
        void getSmartAlarmEnable(int alarmType, int channelNo);
        boolean isShowDeviceNotice(String hostId, AlarmEnable alarmEnable);
        void setDeviceNoticeEnabled(String hostId, int channelNo, AlarmEnable alarmEnable);
        String getTitleString(int type, boolean isSupport);
        void getGuiVcaSmartAreaMultiLineEnable();
        void playSpeech(Speech speech, int channelNo);
    }

    interface SmartAlarmModel {
    }
}
