/*
 * MVP contract for an advanced-configuration screen, with an empty Model, a View, and a Presenter
 * that loads device data and reads or writes per-channel settings. Most View setters take a single
 * boolean. The update methods pair a requested enable value with a success flag, so the View
 * learns both what was asked and whether it worked. loadData takes the channel id as a String,
 * while the per-channel Presenter methods take an int.
 */
package com.LorsaLix.advancedconfig.contract;

import android.content.Context;

import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;

import java.util.List;

public interface P2PV3DCMAdvancedConfigContract {

    /**
     * Declares no methods, so nothing reaches a model through this contract.
     */
    interface Model {

    }

    interface View extends ImpBaseView {

        void setDeviceVendorWaterMarkView(boolean isVisible);

        void setNetCheckState(boolean netCheckState);

        void setExtDevDetailText(String value);

        void setVideoEncryptionEnable(boolean visible);

        void setFaceControlView(boolean visible);

        void setOSDView(boolean visible);

        void setWifiLightView(boolean visible);

        void setAdvancedParamConfigView(boolean visible);

        void setAudioView(boolean visible);

        void setHourChimeView(boolean visible);

        void setDeviceCallView(boolean visible);

        void setVoiceAutoView(boolean visible);

        void setUserManagerView(boolean visible);

        void setAlertSettingView(boolean visible);

        void setAlartPlanView(boolean visible);

        void setAlertLinkageDisarmView(boolean visible);

        void setVideoBlockView(boolean visible);


        void setAlarmOutView(boolean visible);

        void setParamSettingView(boolean visible);

        /**
         * Takes finished display text, so the caller builds the message.
         */
        void showToast(String s);

        void updateHourlyState(boolean enable, boolean success);

        void updateVoiceAutoState(boolean enable, boolean success);

        void updateDeviceCallStatus(boolean enable, boolean success);

        void updateDeviceVendorWaterMarkStatus(boolean enable);

        void updateWifiLightState(boolean state, boolean isUseAlarmLight);
    }


    interface Presenter extends ImpBasePresenter {

        void registConfigEnableBroadcast(Context context);

        List<Channel> getAudioChannels();
        List<Channel> getPlanChannels();

        List<FaceLibraryInfo> getFaceInfoList();

        void setDeviceVendorWaterMarkStatus(int channelID, boolean isEnable);

        /**
         * Takes one flag for a whole channel list instead of a single channel id like
         * setDeviceVendorWaterMarkStatus.
         */
        void setGunballProductDeviceVendorWaterMarkStatus(boolean isWaterMarkEnable, List<Channel> channelList);

        void getWifiLightStatus(int channelID);

        /**
         * Returns its value directly. getWifiLightStatus and getHourlyChimeEnable return void, so
         * their results can only reach the screen through the View callbacks.
         */
        ExtDevAlarmConfig getAlarmConfig();

        void setWifiLight(boolean state);

        void getHourlyChimeEnable(final int channelID);

        void setHourlyChimeEnable(final int channelID, final boolean striketrigger);

        void setDeviceCallStatus(int channelID, boolean b);

        void setVoiceAutoEnable(int channelID, boolean voicePrompt);

        void loadData(String channelID, TDEasyDevice tdEasyDevice, int supportLampsSwitch, boolean isSupportVolumeAuto);
    }
}
