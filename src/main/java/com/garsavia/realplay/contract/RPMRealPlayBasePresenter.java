/*
 * Declares the presenter side of the real-time play screen as an extension of ImpBasePresenter, so
 * any implementer must also satisfy that base interface. Most calls identify their target either
 * by a VideoSufaceView, standing for one play window, or by a device or host id string plus an int
 * channel number. Several methods hand back TDPlayer, Channel, TDPtzAbilityInfo,
 * TDSuperResolutionBean or PlayState objects, while the rest are void commands or boolean queries.
 * The Context arrives through setmContext, because a Java interface cannot declare a constructor
 * parameter.
 */
package com.garsavia.realplay.contract;

import android.content.Context;

import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;

import java.util.List;

/**
 * description ：新实时监控页面P 回调
 */
public interface RPMRealPlayBasePresenter extends ImpBasePresenter {

    void setmContext(Context context);

    boolean isSupportSmallScreenUpDown();

    //判断是否对设备进行验证
    void adjustShareAuth();

    boolean isMoreLocalUpDownScreen(boolean split);

    /**
     * Overload of the form above, adding an int count alongside the same split flag.
     */
    boolean isMoreLocalUpDownScreen(boolean split, int count);

    /**
     * Boolean getter that shares the clickShutDown name with setClickShutDown below.
     */
    boolean isClickShutDown();

    void setClickShutDown(boolean clickShutDown);

    /**
     * Takes the group as a String id, while the add and update calls below take a whole GroupInfo
     * object.
     */
    void getFavoriteGroupList(String hostId, int channelId, String groupId);

    void addChannelToFavorite(String hostId, int channelId, GroupInfo groupBean);

    void updateChannelToFavorite(String hostId, int channelId, GroupInfo groupBean);

    void getPTZPathResetAuthority();

    void createAPPlay();

    List<Channel> getChannelListWithDeviceId(String deviceId);

    boolean isAllSurfacePlaying();

    void getFishEyeModeEnable(String deviceId, Channel channel, boolean needCheck, boolean isGuide);

    void setStreamVolume();

    void openOrCloseSound(VideoSufaceView surfaceView);

    boolean isBinocularDevice();

    /**
     * Takes a whole Host rather than a device id string, unlike most per-device queries here.
     */
    boolean isSupportTwoSDStream(Host host);

    void endTalkToSmart(VideoSufaceView surfaceView);

    /**
     * Takes the device id and an int channel, unlike the no-argument onClickPlayback below.
     */
    void cm_cellPlayBackClicked(String deviceId, int channelId);

    void onClickPlayback();

    //停止所有播放
    void stopAllRealPlay();

    void onSmartTalkViewDismiss();

    String getChannelStrId(String deviceID, boolean isChange);

    boolean offVideoBlockIsOpenPTZ();

    TDPlayer getPlayerWithHostIdAndChannelNo(String hostId, int channelNo);

    void isRemoteVideoSurface(VideoSufaceView surfaceView, boolean to);

    /**
     * Both list parameters are typed List<VideoSufaceView>, including the one named
     * videoPanelList, so callers pass surface views in each.
     */
    void screenDidSlip(int index, List<VideoSufaceView> videoPanelList, List<VideoSufaceView> videoSufaceViewList);

    void screenDidSelected(int index, List<VideoSufaceView> videoPanelList, List<VideoSufaceView> videoSufaceViewList);

    void hideRealPlayProgress(VideoSufaceView videoSufaceView);

    void stopRealPlayProgress(VideoSufaceView videoSufaceView);

    /**
     * Named to run before startRealPlay below, but the interface itself does not enforce that
     * order.
     */
    void prepareForStartRealPlay();

    /**
     * @param uninitialized 初始化播放
     */
    void startRealPlay(boolean uninitialized);

    void getPTZPathReset();

    void getPTZPresetListWithDeviceId(String deviceId);

    boolean isChannelEmpty();

    void controlPTZ(VideoSufaceView surfaceView, int type);

    void controlZoom(VideoSufaceView videoSufaceView, int zoomMode, int status);

    /**
     * Several presets can be chosen by the int id, while the name and picture id travel as strings
     * in the same call.
     */
    void controlPreset(VideoSufaceView videoSufaceView, int goToPresetId, int repeatTimes, boolean start, String godPresetPictureId, String presetName);

    /**
     * Start and end are passed as ints, and the boolean isSmart selects between two modes of the
     * same call.
     */
    void controlCruise(VideoSufaceView surfaceView, int start, int end, boolean isSmart);

    int getCuttentStreamType();

    //获取是否能放大缩小权限
    void getFocusEnable();

    void getWiperEnable();

    void getPTZAutoOpenAbility();

    /**
     * Takes a place type and a show type from FishEyeSDKMacro together, so both are changed in one
     * call.
     */
    void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType);

    void onClickFishEyeBtn(boolean isOpenFisheye);

    void stopFishEyeRealPlay();

    boolean hasPlayVideo();

    /**
     * One entry point whose boolean chooses between start and stop, alongside the separate
     * startTalk, stopTalk and startTalkWithType methods.
     */
    void startOrStopTalk(VideoSufaceView surfaceView, boolean start);

    void connectWifi();

    void addWholeDeviceToNewFavorite(String id, String pName);

    /**
     * Differs from the new-favorite call above by taking an existing GroupInfo instead of a String
     * name.
     */
    void addWholeDeviceToExistFavorite(String id, GroupInfo groupInfo);

    boolean checkIsShareNoPTZPermission();

    void jumpShare(String id);

    /**
     * Named as the registration counterpart to unregisterDevicceReceiver and unregisterReceiver
     * below.
     */
    void registDevStatusBroadcast();

    void unregisterDevicceReceiver();

    void unregisterReceiver();

    void setDeviceSoftShutSown(boolean retValue);

    /**
     * Receives the whole DeviceIsEncryptMessage event object rather than a device id.
     */
    void onDeviceEncrypt(DeviceIsEncryptMessage deviceIsEncryptMessage);

    void videoDecrypt(String deviceID);

    boolean getCurrentPlayVideoEncrypt(VideoSufaceView surfaceView);

    boolean checkIsCanShowShare(Host host);

    /**
     * 判断是否是在播视频对应设备的管理员
     */
    boolean isAdminDevice(String deviceID);

    /**
     * 判断是否是分享设备
     */
    boolean isShareDevice(String deviceID);

    /**
     * 管理员/子账号/分享之间的切换
     */
    void setAdminAuthChangeState(Host host, boolean value);

    void showBatteryLevelPromptHint(BatteryLevelChangeEvent event);

    boolean getVideoPTZAuthority();

    void openChannelAndVideoGuide();

    void stopTimer();

    void setClosePtzPopMark(boolean isClose);

    boolean getTalkStatus(VideoSufaceView videoSufaceView);

    boolean isCurrentChannelFishEye();

    //设置画面截屏操作
    void startCaptureWithType(VideoSufaceView videoSufaceView);

    //截屏
    void catchPicture(VideoSufaceView surfaceView);

    void noNetwork();

    void initWithDeviceId(String deviceId);

    void initWithGroupId(String groupId);

    void playAlertAudio();

    void onClickScreenStyleBtn(int layoutType);

    void onClickWindowStyle(VideoSufaceView videoSufaceView);

    void onClickSplitBtn(int splitNum);

    void cellDidMovedFromIndex(int firstPosition, int lastPosition);

    void cellDidSelected(int position);

    void get3DPresetCruiseAuthority();

    void onClickSetting(String deviceID);

    void selectedPanelChanged(VideoSufaceView selectedView, VideoSufaceView currentVideoPanel);

    /**
     * Takes the window index, stream type and definition together, and needSendMsg lets the caller
     * ask for a message to be sent or not.
     */
    void setStreamType(VideoSufaceView surfaceView, int currentVideoPanelIndex, int currentStreamType, CGIDefinition.DefinitionPara curdefinitionPara, boolean needSendMsg);

    void vp_onClickSwitchSD(VideoSufaceView surfaceView);

    /**
     * Setter matching getCurrentDefinitionPara below; both are keyed by the same VideoSufaceView.
     */
    void setCurrentDefinitionPara(VideoSufaceView surfaceView, CGIDefinition.DefinitionPara curdefinitionPara);

    void onClickVideoBlock(boolean block);

    void onClickStartWiper();

    void startTalk(VideoSufaceView videoSufaceView, boolean part);

    void onClickStopWiper();

    void doubleClickPanel(VideoPanel videoPanel);

    void startOrStopRecord(VideoSufaceView surfaceView);

    void startRecordWithType(TDPlayer player);

    void onClickPTZBtn(boolean hiddenInCur);

    boolean hasGestureGuide();

    void SetDevSuperGestureZoomInfo(float status, String deviceID, Channel channelBean);

    void hideDevicePosition();

    void retryStartPlay(VideoSufaceView currentVideoPanel);

    boolean isCurrentSurfacePlaying();

    boolean getChannelNameVisible(VideoSufaceView videoSufaceView, String deviceID);

    PlayState getLastPlayState(String deviceID);

    void removeShutDownMsg();

    void resetPanelToViewFront(VideoSufaceView currentVideoPanel);

    int getDeviceSupportWaterMark(VideoSufaceView surfaceView, String hostId);

    int getWaterMarkOrChannelCaptionStatus(VideoSufaceView surfaceView, String hostId);

    void stopTalk(VideoSufaceView surfaceView);

    boolean isShowRealPlayLoading();

    /**
     * The boolean parameter b is passed along with the host id; its meaning is not visible from
     * this signature.
     */
    int getLimitSplitChannelSize(String hostId, boolean b);

    CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView surfaceView);

    Channel getCurSelectedChannel(VideoSufaceView surfaceView);

    void startTalkToSmart(VideoSufaceView surfaceView);

    /**
     * Takes a device id and a group number, while the next overload takes a channel id and a
     * channel number.
     */
    TDSuperResolutionBean getCurrentGroupSuperResolution(String deviceId, int group);

    TDSuperResolutionBean getGroupSuperResolution(String channelId, int channel);

    /**
     * The no-argument ability getters take no device or channel, unlike the two-argument forms
     * that follow.
     */
    TDPtzAbilityInfo getCurrentGroupRealPlayPtzAbility();

    TDPtzAbilityInfo getGroupRealPlayPtzAbility(String channelId, int channel);

    TDPtzAbilityInfo getTDPtzAbilityInfo(String deviceId, int channel);

    TDPtzAbilityInfo getTDPtzAbilityInfo();

    void checkIsSupportRealTimePosAbility();

    /**
     * Both this and the check method above return void, so despite the is-prefix the answer cannot
     * come back as a return value.
     */
    void isSupportRealTimePosAbility();

    /**
     * Positions arrive as a LocationPoint array, so one call can carry several points.
     */
    void onClickSet3DPoint(VideoSufaceView videoSufaceView, int type, LocationPoint[] positions);

    void send3DPointDelayMessage(VideoSufaceView videoSufaceView, int type);

    void deviceWakeupReGetAbility(String deviceID);

    void getVideoBlockAuthority(String deviceID, Channel channelBean, boolean needCheckAuth, boolean ptzClose);

    void getCloudOrderInfo();

    /**
     * Takes a List of ChannelBean, a different bean type from the Channel used elsewhere in this
     * interface.
     */
    void getCloudRecordOrderInfo(String hostId, String channelId, List<ChannelBean> channelList);

    void deletePreset(int lastChoseId);

    void reCheckIpcPTZAbility();

    void capturePresetPicture(VideoSufaceView currentVideoPanel, int choseId, int channelNo);

    void startTalkWithType(VideoSufaceView surf, boolean increaseFisheye, boolean split);

    boolean isAdminAuthChange(Host host);

    /**
     * Returns the list of definitions for one surface, while getCurrentDefinitionPara returns a
     * single entry.
     */
    List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView surfaceView);
}
