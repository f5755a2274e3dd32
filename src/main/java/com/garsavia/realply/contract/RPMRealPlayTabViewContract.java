/*
 * Declares the operations a real-play tab screen must offer, with no implementation or state of
 * its own. A caller fetches channel pay states through the nested IRPMModel, whose callback
 * delivers the same list type that updateCloudInfoList takes. It drives the rest of the view
 * through the outer methods: starting and stopping playback, refreshing channel-manager entries by
 * index, group index or channel id, setting button states and opening dialogs. Many methods act on
 * a VideoSufaceView passed in, while others act on the current selection. The interface fixes no
 * call order, so any ordering belongs to implementers.
 */
package com.garsavia.realply.contract;

import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDevicePTZPresetListBean;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementers of this outer interface must supply every method below; IRPMModel is nested but
 * separate, so a view does not implement it by implementing this interface.
 */
public interface RPMRealPlayTabViewContract {
    /**
     * Results come back asynchronously through MyHttpCallback rather than as a return value, so
     * code using the pay-state list must run inside the callback.
     */
    interface IRPMModel{
        /**
         * Scoped by both device id and channel id; the callback's list type matches
         * updateCloudInfoList, so a caller can hand the result straight to the view.
         */
        void getCloudOrderInfo(String deviceId, String channelId, MyHttpCallback<List<HostPayState.ChannelPayState>> callback);
    }

    void startRealPlay(boolean isFirstLoad);
    void stopRealPlay();
    void getChannelNum(int count);
    void updateCloudInfoList(List<HostPayState.ChannelPayState> cloudInfoList);
    void initWithDeviceId(String deviceId);

    void reLoadEditableBean(String deviceId);
    /**
     * The final modifier on index does not bind implementations, which may declare the parameter
     * non-final.
     */
    void setCurrentChannelIndexChangeWindow(final int index,boolean isReload);


    void showSmartTalkView(boolean show);
    void initWindowStyle(String fourView,String nineView, boolean nineViewEnable);
    void changeWindowStyle(String Id, String channelId);

    void removeVideoBlock();

    void setPanelInterceptTouch(boolean isInterceptTouch);

    /**
     * Addresses a channel by position plus group index, whereas updateChannelSelectedState
     * addresses it by position plus channel id.
     */
    void updateChannelSelectedStateWithGroupIndex(int index,int groupIndex, boolean isSelected);

    void hidChannelManager();

    /**
     * Besides the play flag this carries a stream type and a channel id, neither of which
     * updateChannelPlayStateWithGroupIndex receives.
     */
    void updateChannelPlayState(int index, boolean isPlayState,int streamType,String channelId);

    void updateChannelSelectedState(int index, boolean isSelected,String channelId);

    void updateChannelName(int index,String channelName,String channelId);

    void updateChannelImage(int index, String url, boolean isVideoPass,String channelId);

    void showSwitchSDView(VideoSufaceView surfaceView, String deviceName);
    void showBatteryLevelPromptDialog(String deviceName, int electric);

    void updateChannelPlayStateWithGroupIndex(int index,int groupIndex, boolean isPlayState);

    /**
     * Declared as List<?>, so any element type is accepted; an implementation can read elements
     * only as Object and can add nothing but null.
     */
    void showAddFavoriteDialog(String title, int type, String key, final List<?> list);

    /**
     * First of three updateChannelManager overloads; the compiler picks one by argument types: a
     * Host here, a List<ChannelBean>, or a List<Channel> with type and group index.
     */
    void updateChannelManager(Host host);
    void jumpToDevSetting(int from, String deviceId, String hostId);

    void refreshSmallWindow();
    void updateChannelOnLineStatus(List<TDChannelStatus> tdChannelStatusList);
    void notifyDeviceState(String deviceId);

    void shutDownSuccessToList(String apDeviceId);
    void refreshMenuBean();

    void setDevicePTZPresets(CGIDevicePTZPresetListBean presetList);

    void onDeletePresetSuccess(boolean isSuccess, int positionIndex);

    void onDeviceEncrypt(DeviceIsEncryptMessage messageEvent);

    void unregisterDevicceReceiver();

    void setAudioAlertBtnShow(boolean isShowAudioAlert, boolean isAudioAlertOpen);

    void hideVerPTZBtn();

    void hideFishEyeView();

    void showLocationDialog();

    void getShareAuthComplete();

    void setTalkBtnState(boolean open);

    void setRecordBtnState(boolean open);

    void setSpliteBtnState(boolean open);

    void setSoundBtnState(boolean open);

    void setTalkBtnEnable(boolean enabled);

    void removeWindowStyle();

    void showNoWifiDialog();

    /**
     * Both arguments are ints, so the channel is given as a position, not as a channel id string.
     */
    void setStreamTypeBtnState(int i, int currentChannelIndex);

    void clearPlaceInfo();

    boolean isVerIpcPTZShowing();

    void closeVerIpcPTZView();

    void setHostChannelCaption(VideoSufaceView imageView, String channelName);

    boolean closeShowingHorPtz();

    void resetChannelPtzAbility(boolean isAnime);

    boolean isHor();

    void showRecordPictureView(String filePath,RecodeFile recodeFile);

    void dismissRecordPictureView();
    void showCatchPictureView(String filePath,String title,final String CreateTime,final String userName);
    void dismissAddFavoriteDialog();

    void addFavoriteComplete();

    void jumpShareSuccess(String userId, String shareFrom, boolean isShow);

    void showGetAudioPermissionDialog(final VideoSufaceView imageView, boolean isMuteOpen, final boolean isTalkLister);

    void refreshRPMPresetView(String deviceId,String channelId,int nState,int count);

    void setWiperEnable(boolean isSupportUpDownPanTilt);

    void setFocusEnable(boolean isSupportFocus);

    void setPlayFishEey(boolean b);

    boolean isPlayFishEey();

    void setPZTPathResetEnable(boolean enable);

    void setPanelGestureType(int panelGestureType);

    int getCurScreenStyle();

    void setFishEyeState(boolean isPlayFishEye);

    void hideProgressBar();

    boolean isNeedResetUpDownHeight();

    void setLastShowPtz(boolean isShowPtz);

    void showHorPTZView();

    void showVerPTZView();

    void setLastScreenSplit();

    void setLastScreenCount();

    int getLastOration();

    int getCurOration();
    void resetDevicePosition(final VideoSufaceView imageView,final int position,final int oritation,int needRotateAngle);

    boolean isOnClickMore();

    void onClickHorBack();

    void setNoScroll(boolean b);

    void setMenuBtnEnable(boolean enable, boolean isResetUI);

    void setPresetBtnEnable(boolean enable, boolean isResetUI, boolean SupportMultiTouch);

    void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean visible);

    void setPlayStatusWithImageView(VideoSufaceView videoSufaceView, int playStats, String s);

    void showGetPicturePermissionDialog(VideoSufaceView imageView);

    boolean isFullScreen();

    void closeVideoPresettingView();

    void closeMoreView();

    /**
     * Requires a concrete ArrayList, so callers holding another List type must copy into one
     * first.
     */
    void setVideoPlaySurfaceBg(VideoSufaceView videoSufaceView, ArrayList<String> playBtnStr);
    void setCodeRate(VideoSufaceView videoSufaceView,int nCode);
    void setHardCode(VideoSufaceView videoSufaceView,int nHardCode);

    void channelGuide();

    /**
     * Returns a String channel identifier computed from a host device id and a boolean isAP flag.
     */
    String getChannelStrId(String hostDeviceId,boolean isAP);

    void showGetRecordPermissionDialog(TDPlayer player);

    void setProgressContent(String string);

    void showProgressBar();

    void closeAllPopView();

    int getSmallWindowFullIndex();

    void setVideoBlockState(boolean b, boolean canUseLight);

    void showVerTalkView(boolean show, boolean showTalkLister);

    void setPTZVisibility(boolean displayVerticalPtz, TDPtzAbilityInfo CurrentAbilityInfo, boolean isChangeLandPtz);

    void showVideoBlockView(VideoSufaceView videoFrameLt, String s);

    void dismissVideoBlockView(VideoSufaceView videoFrameLt);

    void setDeviceisShare(boolean sharedFlag);

    /**
     * Single-surface counterpart of getCurSelectedImageViews, which returns a List of
     * VideoSufaceView.
     */
    VideoSufaceView getCurSelectedImageView();

    int getScreenCount();

    /**
     * Despite the parameter name channelId, the argument is a TDPtzAbilityInfo object, not an id.
     */
    void setTDPtzAbilityInfo(TDPtzAbilityInfo channelId);

    void setAdminDevice(boolean b);

    void setrVideoStream(String webRTCDeviceId);

    List<ChannelBean> getChannelBeanList();

    /**
     * Returns a double rather than an int, so comparisons with integer indexes go through widening
     * conversion.
     */
    double getPage();

    void setHorPTZBtnVisibility(boolean b);

    void setIsSupportFishEye(boolean isSupport, boolean isSave);

    /**
     * Shares its three-argument shape with setIsSupportSoftShutdown: a register id string, a
     * support flag and the isC1Or2 flag.
     */
    void setIsSupportVideoBlock(String registerId, boolean b, boolean isC1Or2);
    void setIsSupportSoftShutdown(String registerId, boolean b, boolean isC1Or2);

    void setAlarmState(boolean b);

    GroupInfo getGroupInfo();

    List<VideoSufaceView> getCurSelectedImageViews();

    void setScreenStyle(int curScreenStyle);

    void updateChannelManager(List<ChannelBean> channelBeans);

    void dismissSelectFavoriteDialog();

    /**
     * Takes Channel objects plus a type and a group index, unlike the single-argument overload
     * that takes ChannelBean entries.
     */
    void updateChannelManager(List<Channel> androidChannels, int type, int groupIndex);

    int getScreenStyle();

    void setWindowStyleState(int i);

    void showHorFishEyeView();

    void showVerFishEyeView();

    /**
     * Two catchEffectOnView overloads exist; this one takes a count, and the form below takes
     * none.
     */
    void catchEffectOnView(int num);
    void catchEffectOnView();
    void showToastMsg(String msg);

    void dismissSwitchSDView(VideoSufaceView surfaceView);

    boolean isAppSupportFishEyeMode();

    boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo abilityInfo);

    void removePTZView();

    /**
     * Targets one VideoSufaceView, so recording state is set per surface.
     */
    void setRecordState(VideoSufaceView videoSufaceView, boolean isRecording);

    void showVerPtzBtn(boolean show);
}
