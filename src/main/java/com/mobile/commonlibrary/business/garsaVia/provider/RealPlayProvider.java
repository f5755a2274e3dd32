/*
 * ARouter IProvider contract for a real-play module, so it also inherits ARouter's init(Context).
 * newRealPlayView(Context) returns a View. Every other method except deviceDeletePresentInfoData
 * and setCloudOrderActive takes a View as its first argument, so each call names the view it acts
 * on. The methods cover setup, start, stop and teardown, real-play, playback and alarm modes,
 * channel lists, full screen and orientation, snapshots, menus, seek bars and play-rate controls.
 * They also cover queries such as the current TDPlayer, zoom state or network speed. An
 * RPMRealPlayViewDelegate can be attached to each view, and the interface fixes no order of calls.
 */
package com.mobile.commonlibrary.business.garsaVia.provider;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.garsaVia.callback.RPMRealPlayViewDelegate;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.HashMap;
import java.util.List;

public interface RealPlayProvider extends IProvider {

    String EXTRA_NEED_STOP_REALPLAY_ON_EXIT = "isNeedStopRealPlayOnExit";//退出时通知实时预览模块本地停止预览

    /**
     * As interface fields these are implicitly public static final; the three values 0, 1 and 2
     * are distinct and named to match the int playingWhat parameters below.
     */
    int PLAYING_WHAT_ALARM = 2;
    int PLAYING_WHAT_PLAYBACK = 1;
    int PLAYING_WHAT_REALPLAY = 0;
    int REQUEST_CODE_NEW_REALPLAY = 5789;

    void shutDownSuccess(View rpmRealPly, String hostId);

    void setStreamVolume(View rpmRealPly);

    /**
     * 设备加密消息
     *
     * @param rpmRealPly
     */
    void onDeviceEncrypt(View rpmRealPly, DeviceIsEncryptMessage message);

    void isAlarmSeekBarShow(View rpmRealPly, boolean isShow);

    void hideRealPlayVideo(View rpmRealPly);

    /**
     * 停止所有的实时预览与解码函数
     *
     * @param rpmRealPly
     */
    void stopRealPlay(View rpmRealPly);

    /**
     * 没有网络
     *
     * @param rpmRealPly
     */
    void noNetWork(View rpmRealPly);

    /**
     * 释放相关资源，播放以及post发送出的异步
     *
     * @param rpmRealPly
     */
    void clearResouse(View rpmRealPly);

    /**
     * 取消报警后停止已弹出视频
     *
     * @param rpmRealPly
     */
    void stopAlarmPlay(View rpmRealPly);

    void getShareAuthComplete(View rpmRealPly);

    /**
     * 刷新当前通道云存储效力状态
     *
     * @param rpmRealPly
     */
    void refreshCloudState(View rpmRealPly);

    /**
     * 删除设备
     *
     * @param eseeId
     * @param mAccount
     * @param lastId
     */
    void deviceDeletePresentInfoData(String eseeId, String mAccount, String lastId);

    void createPlayerByAP(View rpmRealPly);

    /**
     * 图片截完全屏效果
     *
     * @param rpmRealPly
     */
    void catchEffectOnView(View rpmRealPly);

    /**
     * 播放截图
     *
     * @param rpmRealPly
     */
    void showCatchPictureView(View rpmRealPly,String mPath, String filePath,String fileName,String fileTime);

    void showMyProgressDialog(View rpmRealPly);

    void hideAllPopView(View rpmRealPly);

    void changePlaybackScreenWindowStyle(View rpmRealPly,int screenStyle,int channelNum);

    /**
     * 横屏切换策略
     *
     * @param rpmRealPly
     */
    void switchToLeftRightScreen(View rpmRealPly);

    /**
     * Cordova显示回调
     *
     * @param rpmRealPly
     */
    void showCordovaView(View rpmRealPly, String hostId);

    /**
     * Cordova退回回调
     *
     * @param rpmRealPly
     */
    void hideCordovaView(View rpmRealPly);

    void gotoRealPlayView(View rpmRealPly);

    void initWithDeviceId(View rpmRealPly,String hostId);

    void onDestroy(View rpmRealPly);

    /**
     * 返回
     *
     * @param rpmRealPly
     */
    void onClickBack(View rpmRealPly);

    void onDismissAlarmHorListMenu(View rpmRealPly);

    /**
     * The View argument ties the delegate to one view in the signature; the interface itself holds
     * no state.
     */
    void setRPMRealPlayViewDelegate(View rpmRealPly, RPMRealPlayViewDelegate rpm);

    void unregisterReceiver(View rpmRealPly);

    void setIsPlayingWhat(View rpmRealPly,int index);

    boolean curSurfaceIsPlay(View rpmRealPly,String eseeId);

    void deviceWakeupReGetAbility(View rpmRealPly,String presentInfoId);

    /**
     * One of the two methods that take neither a View nor a Context, so this map of String to
     * HostPayState is not tied to any view.
     */
    void setCloudOrderActive(HashMap<String, HostPayState> cloudAppState);

    void removeShutDownMsg(View rpmRealPly);

    void saveTempPlayers(View rpmRealPly, Host host);

    void scrollMenuView(View rpmRealPly,boolean b);

    /**
     * One overload takes a whole Host; the other takes an explicit channel list, a selected
     * channel and a fromFlag whose values this interface does not define.
     */
    void updateChannelManager(View rpmRealPly,Host host);

    void updateChannelManager(View rpmRealPly,List<Channel> channels,int selectChl,int fromFlag);

    void initMiddleSeekBar(View rpmRealPly, View switchWindowBottomArea);

    void setSeekPlayTimeIsShow(View rpmRealPly,boolean isShow);

    void setSeekPlayTimeTxt(View rpmRealPly,String s);

    boolean getZoomState(View rpmRealPly);

    void hidChannelManager(View rpmRealPly);

    View getRpmRealplyScreen(View rpmRealPly);

    void setSoundBtnState(View rpmRealPly,boolean state);

    void setStreamTypeBtnState(View rpmRealPly,int channelFlag);

    void setStreamTypeBtnEnable(View rpmRealPly,boolean b);

    void setSoundEnable(View rpmRealPly,boolean b);

    void exitFullScreen(View rpmRealPly);

    void stopFishEyeRealPlay(View rpmRealPly);

    void stopNewRealPlay(View rpmRealPly, boolean isInit);

    void realPlayHorBack(View rpmRealPly);

    void fullScreenWithDrrection(View rpmRealPly,int state,int value);

    void onStartPlayAlarmVideo(View rpmRealPly);

    void gotoAlarmListView(View rpmRealPly);

    void vm_onClickFullScreenBtn(View rpmRealPly,boolean isFishExt);

    void portraitScreenWithDrrection(View rpmRealPly, boolean is2x1);

    void showRealPlayBottomView(View rpmRealPly);

    void activatePlaybackBinocularSplit(View rpmRealPly, int binocularSplitBtnId, int screenStyle);

    void gotoPlaybackHorTimeView(View rpmRealPly);

    void setNeedReset(View rpmRealPly,boolean isNeedReset);

    /**
     * Like getZoomState and curSurfaceIsPlay, this query takes the view, so each view is asked on
     * its own.
     */
    boolean isFullScreen(View rpmRealPly);

    void onClickMoreUpdateChannelAbility(View rpmRealPly);

    void setSupportStreamChild(View rpmRealPly,boolean isSupporChild);

    void setAlarmSeekBarVisibility(View rpmRealPly,int visible);

    boolean isOpenVideoStateGuide(View rpmRealPly);

    boolean isOpenVideoBlock(View rpmRealPly);

    boolean isPlayFishEey(View rpmRealPly);

    String getDeviceId(View rpmRealPly);

    String getChannelStrId(View rpmRealPly,String deviceId,boolean isMj);

    String getCurSelectedChannelCaption(View rpmRealPly);

    int getPlayingWhat(View rpmRealPly);

    /**
     * The player depends on the view, the channel id string and playingWhat; the PLAYING_WHAT
     * constants above share this parameter's name.
     */
    TDPlayer getCurrentPlayer(View rpmRealPly,String curChannelId,int playingWhat);

    int getCurSelectedChannelNum(View rpmRealPly);

    int getVideoBlockIndex(View rpmRealPly);

    /**
     * 获取实时预览网速
     *
     * @param rpmRealPly
     * @return
     */
    int getNetworkSpeed(View rpmRealPly);

    LoadingDialog getLoadingDialog(View rpmRealPly);

    /**
     * The only method that takes a Context instead of a View; it returns a new View.
     */
    View newRealPlayView(Context context);

    void checkAndFormSmallWindowToUpDown(View realPlyView);

    void checkAndFormUpDownToSmallWindow(View realPlyView);

    void hiddenProgress(View realPlyView);

    void dismissRecordPictureView(View realPlyView);

    void showRecordPictureView(View realPlyView, String url, RecodeFile path);

    int getBottomTabHeight(View realPlyView);

    View getPlayRateBtnAnchor(View realPlyView);

    void setPlayRateBtnTitle(View realPlyView, String title);

    void setPlayRateBtnHighlighted(View realPlyView, boolean selected);
    void setPlayRateBtnVisible(View realPlyView, boolean visible);
    void setPlayRateBtnEnable(View realPlyView, boolean enable);

    boolean isPlayRateViewShowing(View realPlyView);

    void setProgressDialogContent(View realPlyView, String string);
    View getRpmRealplyHromenu(View realPlyView);

    void syncHideMenuTimerWithOverlayPopup(View realPlyView);

    void startRealPlay(View realPlyView,boolean isReInit);

    void showHorTimeline(View realPlyView);

    void showVerMenuForPlaybackPlaying(View realPlyView);
    void showPlayBackHorMenus(View realPlyView);

    void checkSuperZoomScalePickViewVisibility(View realPlyView, boolean instantGone);
}
