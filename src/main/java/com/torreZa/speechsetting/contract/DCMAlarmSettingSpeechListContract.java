/*
 * Defines the three interfaces that connect the alarm sound list page: the page implements the
 * view and receives results, the presenter implementation runs device queries and pushes results
 * back through the view, and the model interface declares nothing.
 */
package com.torreZa.speechsetting.contract;

import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：语音播报列表页, 设置报警音和扬声器
 */
public class DCMAlarmSettingSpeechListContract {

    public interface SpeechSettingModel{

    }

    public interface SpeechSettingView extends ImpBaseView {

        void showToast(String msg);

        void showMessage(String msg);

        void gotoBack();

        /**
         * Receives the voice type read for the requested channel, or -1 when the device returns a
         * null entry for it.
         */
        void setVoiceType(int voiceType);

        void isSupportSpeechUpload(boolean isSupport);

        /**
         * 设置报警音列表
         */
        void setAlertSoundList(List<Speech> speechList);

        /**
         * 更新界面智能链动开关的状态
         */
        void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable);
    }

    public interface SpeechSettingPresenter extends ImpBasePresenter {

        boolean isSupportIntellectLink(int channelNum, int fType);

        /**
         * 试听语音广播
         */
        void playSpeech(Speech speech, int channelNum);

        /**
         * 获取广播列表
         */
        void getSpeechList(String hostId, int channelNum);

        /**
         * 获取easy设备
         */
        void getEasyDevice(String deviceId);

        void setSpeechList(ArrayList<Speech> speechList);

        /**
         * action selects the device channel authority to check; isBack decides whether a
         * successful save navigates back or refreshes the switch state on the page.
         */
        void onClickSetAlarm(int action, int notifyType, SmartAlarmEnable enable,boolean isBack);
    }

}
