/*
 * Declares the device call screen as three nested interfaces. The model role is empty. The view
 * role is what the presenter drives: it lays out video windows, shows play and call state, and
 * switches the talk, sound, microphone and PTZ controls. The presenter role extends
 * ImpBasePresenter and starts, retries and stops live play and talk for one VideoSufaceView at a
 * time.
 */
package com.sytatix.contract;

import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.Channel;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.util.List;

/**
 * Contract of the device call screen: the view (QCMDeviceCallActivity), its presenter
 * (QCMDeviceCallPresenter) and the model role (QCMDeviceCallModel).
 */
public interface QCMDeviceCallContract {

    /**
     * Declares no methods, so any class can fill the model role.
     */
    interface DeviceCallModel {
    }

    /**
     * Several methods take or return a VideoSufaceView, so one playback window is addressed at a
     * time; the button-state setters take the new state as a boolean.
     */
    interface DeviceCallView {
        void changeScreenWindowStyle(int nCount);

        void closeZoom();

        int getCurOration();

        int getCurScreenStyle();

        List<VideoSufaceView> getCurSurfaceViews();

        VideoSufaceView getCurrentSufaceView();

        List<VideoSufaceView> getImageViewsWithIndex(int index);

        double getPage();

        int getScreenCount();

        int getScreenStyle();

        void hideAllPopView();

        void hidePTZView();

        void hideProgressBar();

        boolean isAnswerOrHangup();

        boolean isHor();

        boolean isNeedResetUpDownHeight();

        /**
         * The PTZ ability info is passed in, so the view answers from that info rather than from
         * state of its own.
         */
        boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo ptzAbilityInfo);

        void onClickBack();

        void refreshSmallWindow();

        void resetDevicePosition(VideoSufaceView sufaceView, int nLeftOffset, int nTopOffset, int len);

        void scrollVideoScreenToIndex(int index, boolean isUpDown);

        void setAnswerBtnState(boolean canTalkOrNot);

        void setChannelNumber(int nChannelNum);

        void setCodeRate(VideoSufaceView sufaceView, int nRate);

        void setHostChannelCaption(VideoSufaceView sufaceView, String updateStr);

        void setMenuBtnEnable(boolean enable);

        void setMicrophoneBtnState(boolean isOpenMicrophone);

        void setPlayStatusWithImageView(VideoSufaceView sufaceView, int iStatus, String strContent);

        void setPtzAuthority(boolean cloudPlatformAuthority);

        void setScreenNum(int nNum);

        void setScreenStyle(int screenStyle);

        void setSoundBtnState(boolean isOpen);

        /**
         * The surface plus two flags: the view gets everything it needs for the dialog in this one
         * call.
         */
        void showGetAudioPermissionDialog(VideoSufaceView sufaceView, boolean isRealPlay, boolean is2Way);

        void showProgressBar();

        void showToastMsg(String strToast);

        void startHangupTiming();

        void updateCallState(boolean isAnswerOrHangup);
    }

    /**
     * Extends ImpBasePresenter, so every implementation also carries the lifecycle methods of that
     * base.
     */
    interface DeviceCallPresenter extends ImpBasePresenter {
        /**
         * Returns nothing; its effects reach the screen through DeviceCallView.
         */
        void initWithDeviceId(String id, int number);

        void isSupportRealTimePosAbility();

        void stopAllRealPlay();

        void prepareForStartRealPlay();

        /**
         * Unlike the void actions, this returns the host's channels directly, so the view can read
         * them in place.
         */
        List<Channel> getChannelListWithDeviceId(String hostId);

        int getLimitSplitChannelSize(String hostId);

        void onClickSplitBtn(int number);

        void registDevStatusBroadcast();

        void unregisterDevicceReceiver();

        void hideRealPlayProgress(VideoSufaceView surfaceView);

        void stopRealPlayProgress(VideoSufaceView surfaceView);

        void retryStartPlay(VideoSufaceView surfaceView);

        void resetPanelToViewFront(VideoSufaceView frameLayout);

        boolean hasPTZAuth();

        boolean isMoreLocalUpDownScreen(boolean isOnePlay);

        void videoDecrypt(String password);

        Channel getCurSelectedChannel(VideoSufaceView view);

        /**
         * startTalkWithType takes the same surface and orientation arguments plus a channel-talk
         * flag.
         */
        void startOrStopTalk(VideoSufaceView sufaceView, boolean isPortrait);

        void startTalkWithType(VideoSufaceView sufaceView, boolean isChannelTalk, boolean isPortrait);

        void setVoiceTalkStatus(VideoSufaceView sufaceView, boolean isAcceptAudio);

        void setStreamVolume();

        void hideDevicePosition();
    }
}
