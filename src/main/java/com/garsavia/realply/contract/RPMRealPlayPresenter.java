/*
 * Declares the operations a live-view screen asks its presenter for: window slide, selection and
 * move events, starting, retrying and stopping playback, PTZ, preset and cruise control, stream
 * type, recording, talk, sound, snapshots, a smart-talk session, AP play and Wi-Fi connection. It
 * also declares queries for channels, talk status, decryption and the last play state. It extends
 * the base presenter contract, and implementations are handed their context and device id through
 * setmContext and initWithDeviceId.
 */
package com.garsavia.realply.contract;

import android.content.Context;

import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.tddatasdk.bean.Channel;
import com.garsavia.realply.bean.PlayState;

import java.util.List;

public interface RPMRealPlayPresenter extends ImpBasePresenter
{
    void onClickSet3DPoint(VideoSufaceView currSurfaceView, int state, LocationPoint[] points);

    void get3DPresetCruiseAuthority();

    void setmContext(Context context);

    void initWithDeviceId(String dev);

    /**
     * Receives the slide direction together with the current surface views and the views to add,
     * both as lists.
     */
    void screenDidSlip(final int direction, final List<VideoSufaceView> surfaceViewArray, final List<VideoSufaceView> addSurfaceViewArray);
    void cellDidSelected(int index);
    void cellDidMovedFromIndex(int fromIndex, int toIndex);
    void selectedPanelChanged(final VideoSufaceView lastSurfaceView, final VideoSufaceView currentSurfaceView);
    void doubleClickPanel(VideoPanel videoPanel);
    void startRealPlay(boolean isAllWindow);
    void stopAllRealPlay();
    void retryStartPlay(VideoSufaceView surfaceView);
    void getCloudRecordOrderInfo(String sn, String hid, List<ChannelBean> channelBeans);
    List<Channel> getChannelListWithDeviceId(String deviceId);
    void unregisterReceiver();
    void controlPTZ(VideoSufaceView surfaceView, int PTZCmd);
    void onClickPTZBtn(boolean isSelected);
    void controlPreset(VideoSufaceView surfaceView, int PTZCmd, int index, boolean isIndex);
    void stopTimer();
    void controlCruise(VideoSufaceView surfaceView, int PTZCmd, int index, boolean isIndex);
    void setStreamType(VideoSufaceView surfaceView, int streamType);
    void onClickSplitBtn(int viewCount);
    void startOrStopRecord(VideoSufaceView surfaceView);
    void noNetwork();
    void startTalk(VideoSufaceView surfaceView, boolean isActive);
    void startOrStopTalk(VideoSufaceView surfaceView, boolean isActive);
    void stopTalk(VideoSufaceView surfaceView);
    void startTalkWithType(VideoSufaceView surfaceView, boolean isOneWay, boolean isActive);
    void openOrCloseSound(VideoSufaceView surfaceView);
    void catchPicture(VideoSufaceView surfaceView);
    void startTalkToSmart(VideoSufaceView surfaceView);
    void endTalkToSmart(VideoSufaceView surfaceView);
    void onSmartTalkViewDismiss();
    void createAPPlay();
    void connectWifi();
    boolean isChannelEmpty();
    boolean videoDecrypt(String number);
    /**
     * Returns the same PlayState type that the play-status utility saves per device id.
     */
    PlayState getLastPlayState(String deviceId);
    boolean getTalkStatus(VideoSufaceView surfaceView);
    int getCurSelectedChannelNum(VideoSufaceView surfaceView);
    /**
     * isOtherDevice is passed alongside the device id when a channel's string id is requested.
     */
    String getChannelStrId(String deviceId,boolean isOtherDevice);

}
