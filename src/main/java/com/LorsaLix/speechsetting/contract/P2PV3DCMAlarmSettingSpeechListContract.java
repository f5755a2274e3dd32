/*
 * Declares the view and presenter callbacks for an alert-sound list screen. The presenter loads
 * device speech lists, plays sounds and submits alarm settings. The view receives results through
 * callbacks such as setAlertSoundList and updateSmartAlarmEnable. The model interface declares no
 * methods.
 */
package com.LorsaLix.speechsetting.contract;

import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMAlarmSettingSpeechListContract {

    public interface SpeechSettingView extends ImpBaseView {

        void showToast(String msg);

        /**
         * Receives whether the device accepts speech upload; the activity passes the flag to its
         * list adapter.
         */
        void isSupportSpeechUpload(boolean speech_upload);

        void setVoiceType(int voice_type);

        void setAlertSoundList(List<Speech> slList);

        void showMessage(String message);

        /**
         * 返回上级页面
         */
        void gotoBack();

        /**
         * 更新智能报警设置
         */
        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);

    }

    public interface SpeechSettingPresenter extends ImpBasePresenter {

        void getEasyDevice(String strProductId);

        void getSpeechList(String strProductId, int channelNum);

        void setSpeechList(ArrayList<Speech> speechList);

        boolean isSupportIntellectLink(int type, int channelNum);

        void playSpeech(Speech alertSoundBean, int channelNum);

        /**
         * The isCustomSoundClick flag separates a sound pick (true) from a tone on/off toggle
         * (false).
         */
        void onClickSetAlarm(int channelNum, int type, SmartAlarmEnable smartAlarmEnable, boolean isCustomSoundClick);

        /**
         * Overload that also carries an event trigger bean; the activity calls it only for alarm
         * type 18.
         */
        void onClickSetAlarm(int channelNum, int type, SmartAlarmEnable smartAlarmEnable, boolean isCustomSoundClick, CGIEventTriggerBean cgiEventTriggerBean);
    }

    public interface SpeechSettingModel {
    }

}
