/*
 * MVP contract for an advanced device settings screen. The presenter starts loading from a device
 * id, a TDEasyDevice handle and a channel. It also holds the channel lists, face library list and
 * alarm config that the screen reads. The View receives booleans that decide which setting entries
 * appear, and toggles for lights, chime and voice. Model declares nothing.
 */
package com.torreZa.advancedconfig.contract;

import android.content.Context;

import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public interface DCMAdvancedConfigContract {
    /**
     * Declares no methods, so its implementation carries no data or behaviour.
     */
    interface Model{
    }

    interface View extends ImpBaseView {
        void  setNetCheckState(boolean isChecked);

        void setVideoEncryptionEnable(boolean isVideoEncryption);

        void setAlarmOutView(boolean isShow);

        void setUserManagerView(boolean isAuthority);

        void setVideoBlockView(boolean isVisibility);

        void setParamSettingView(boolean isAuthority);

        void showToast(String content);

        /**
         * Like the other two-flag methods here, one flag sets whether the control is shown and the
         * other sets its switch state, so an entry can be visible but off.
         */
        void setLightSettingSwitchStatus(boolean isChecked,boolean isShow);

        void setOSDView(boolean isVisibility);

        void setAlertSettingView(boolean isVisibility);

        void setAlertLinkageDisarmView(boolean isVisibility);

        void setAlartPlanView(boolean isVisibility);

        void setFaceControlView(boolean isVisibility);

        void setSmartIpcView(boolean isVisibility);

        void setAudioView(boolean isShow);

        void setExtDevDetailText(String detailText);

        void setSmartLightView(boolean isShow);

        void setSmartInfraredLamView(boolean isShow);

        void updateRedLightEnable(boolean isShow,boolean isOpen);

        void setWifiLightView(boolean isShow);

        void updateWifiLightState(boolean isShow,boolean isOpen);

        void updateHourlyState(boolean isShow,boolean isOpen);

        void setHourChimeView(boolean isShow);

        void updateVoiceAutoState(boolean isShow,boolean isOpen);

        void setVoiceAutoView(boolean isShow);
    }

    interface Presenter extends ImpBasePresenter {
        /**
         * The device is passed both as an id and as a TDEasyDevice handle. showLoadingAni is a
         * separate caller-chosen flag.
         */
        void loadData(String devId, TDEasyDevice tdEasyDevice, int channelId, boolean showLoadingAni);

        List<Channel> getPlanChannels();

        List<Channel> getAudioChannels();

        List<FaceLibraryInfo> getFaceInfoList();

        ExtDevAlarmConfig getAlarmConfig();

        /**
         * Needs a Context because registering a broadcast receiver requires one.
         */
        void registConfigEnableBroadcast(Context context);

        void setLightStatus();

        void setInfraredLamStatus();

        /**
         * The get methods here return void, so their results cannot come back from the call
         * itself.
         */
        void getWifiLightStatus(int channelId);

        void setWifiLight(boolean isChecked);

        void getHourlyChimeEnable(int channelId);

        void setHourlyChimeEnable(int channelId,boolean isEnable);

        void setVoiceAutoEnable(int channelId,boolean isEnable);
    }
}
