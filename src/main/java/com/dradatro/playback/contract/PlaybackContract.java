/*
 * Declares the playback screen's contract as three nested interfaces: a view that exposes UI
 * setters and getters, a presenter that extends ImpBasePresenter, and a model that starts and
 * seeks playback on a TDPlayer. Many presenter methods and several view methods take a
 * VideoSufaceView to name the cell a call refers to, so both sides must agree on which instance
 * stands for which channel. Time is a Calendar in the view, in the presenter and in startPlayback,
 * but a long in the model's cloud-file and seek-number calls, so callers convert between the two
 * forms. Model calls report outcomes as int codes, except isRealStartPlayBack, which returns a
 * boolean.
 */
package com.dradatro.playback.contract;

import android.app.Activity;
import android.content.Context;

import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.playback.view.PlaybackBaseView;
import com.LorsaLix.utils.P2PV3DCMWakeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * desc：回放界面协议类
 *
 */
public interface PlaybackContract {

    /**
     * View side of the contract; besides setters it exposes getters such as time-shaft time,
     * orientation, screen count, page, network speed, and sound and play-button state, which let a
     * presenter implementation read state held in the UI.
     */
    interface PlaybackView extends PlaybackBaseView {
        /**
         * 获取上下文
         */
        Context getContext();

        /**
         * 设置按钮状态
         *
         * @param isPlaying
         */
        void setPlayBtnEnable(boolean isPlaying);

        /**
         * 刷新搜索到的智能标签
         */
        void showAISearchView(boolean isWeek, boolean isHasData, boolean isLocalPlayBack, boolean showIndex);

        void destoryCalendar();

        void removeCalendarView();

        void setForwardBtnEnable(boolean isEnable);

        void setBackwardBtnEnable(boolean isEnable);

        void setMonthDaysHaveRecordFile(RecordDaysInfo recordDaysInfo);

        /**
         * setRecordState and setVideoSufaceViewRecordState take the same arguments, a target
         * VideoSufaceView and a recording flag, so a change to one should be checked against the
         * other.
         */
        void setRecordState(VideoSufaceView videoSufaceView, boolean isRecording);

        void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecording);

        void setSpliteBtnState(boolean isSelect);

        void setSyncPlaySwipeVisible(boolean isVis);

        void setSyncPlayStatus(boolean isSyncPlay);

        void setNoScroll(boolean isNoScroll);

        /**
         * Returns the time currently shown on the time shaft as a Calendar; the presenter's
         * getPlayBackTimeZone also takes and returns a Calendar, so the same form can be passed
         * straight through a time-zone conversion.
         */
        Calendar getCurTimeShaftTime();

        void setDownloadBtnVisible(boolean isVis);

        void setSoundBtnState(boolean isOpen);

        void showRecordPictureView(String path, RecodeFile recodeFile);

        void setSplitBtnBtnEnable(boolean isEnable);

        void showCloudPlayBackView(boolean isVis, int startPlayIndex);

        void closeZoom();

        void setPanelInterceptTouch(boolean isIntercept);

        /**
         * Returns a single view, while getCurSelectedImageViews and getImageViewsWithIndex return
         * lists, so code handling a selection gets one view or several depending on which getter
         * it calls.
         */
        VideoSufaceView getCurSelectedImageView();

        /**
         * 功能描述：检测录像权限后弹出提示框
         */
        void showGetRecordPermissionDialog(VideoSufaceView videoSufaceView);

        int getCurOration();

        void setChannelPlayType(int recordType);

        void showPlayPausBtn();

        void showPlayBtn();

        void showVarFishEyeView();

        void showHorFishEyeView();

        void hideFishEyeView();

        void setIsSupportFishEye(boolean isSupport);

        void hideHorMenus(boolean isHide);

        void scrollVideoScreenToIndex(int screenIndex, boolean isNotify);

        GroupInfo getGroupInfo();

        void updateChannelSelectedState(int index, boolean isOK);

        boolean getAISearchPlayBackComplete();

        void changeRecordTypeText(String title);

        List<VideoSufaceView> getCurSelectedImageViews();

        /**
         * Returns a list for one int index, so an index may map to more than one view and callers
         * must handle an empty or multi-element result.
         */
        List<VideoSufaceView> getImageViewsWithIndex(int index);

        void catchEffectOnView();

        void showCatchPictureView(String name, String hostCaption, String channelCaption, String timeStr);

        void updateChannelManager(List<Channel> mChannels, boolean isOffLine);

        /**
         * getPlayState returns an int per VideoSufaceView, and reloadUiStatus and
         * updateChannelPlayStateWithGroupIndex also take int states; the interface fixes no set of
         * values, so both sides must share the same codes.
         */
        int getPlayState(VideoSufaceView curveSurfaceView);

        String getSeconds();

        int getNetworkSpeed();

        void showToast(String msg);

        double getPage();

        boolean getSoundStatus();

        void updateChannelSelectedStateWithGroupIndex(int index, int maxIndex, boolean isSelect);

        void showLocationDialog();

        void showNoWifiDialog();

        void goBack();

        void updateChannelPlayStateWithGroupIndex(int index, int playState, boolean isOffLine);

        void setVideoPlayState(boolean isPlaying);

        int getScreenCount();

        boolean isBtnIsPlaying();

        void setFishEyeWindowStyle(boolean isFull);

        /**
         * Receives the file list, the day as a Calendar and an isPlay flag; the list type matches
         * the TDHardPlayFile lists the model's startPlayAllDayCloudFiles consumes.
         */
        void updateTimeShaft(List<TDHardPlayFile> files, Calendar _calendar, boolean isPlay);

        void onRefreshAlarmTypes(ArrayList<Integer> alarmtypes);

        void setHostChannelCaption(VideoSufaceView videoSufaceView, String hostCaption, String channelCaption);

        void rePlayBack(VideoSufaceView curveSurfaceView);

        /**
         * 描述:时间轴拖动时的回调
         */
        void onMoveTimeShaftChange(Calendar calendar);

        /**
         * Takes three booleans in a fixed order, isSet, isSupport and isRequest; because they
         * share a type, swapped arguments still compile, so callers must keep this order.
         */
        void supportTimeZone(boolean isSet, boolean isSupport, boolean isRequest);

        Activity getActivity();

        void setCodeRate(VideoSufaceView videoSufaceView, int codeRate);

        void onClickBack();

        void reloadUiStatus(int index, int state);

        void setMenuBtnState(boolean isEnable);

        void updateTimeZoneView(boolean isShow);
    }

    /**
     * Presenter side of the contract. setSyncPlayStatus and onClickBack exist on both the view and
     * the presenter with the same names, so calling one side does not by itself reach the other;
     * an implementation must forward explicitly.
     */
    interface PlaybackPresenter extends ImpBasePresenter {
        /**
         * 初始化数据
         *
         * @param hostCaption
         * @param index
         * @param isPlaying   是否正在播放
         */
        void initWithDeviceId(String hostCaption, int index, GroupChannel groupChannel, boolean isPlaying);

        void stopPlayFishEye();

        /**
         * Takes the same hostId as wakeDevice below. wakeDevice reports its outcome through a
         * P2PV3DCMWakeManager.WakeCallback rather than a return value.
         */
        boolean isNeedCheckWake(String hostId);

        void wakeDevice(String hostId, P2PV3DCMWakeManager.WakeCallback callback);

        /**
         * 暂停/恢复
         *
         * @param videoSufaceView
         */
        void playOrPause(VideoSufaceView videoSufaceView);

        void startOrStopRecord(VideoSufaceView videoSufaceView);

        /**
         * 获取录像类型
         *
         * @param videoSufaceView
         * @return
         */
        int getRecordTypeBySurfaceView(VideoSufaceView videoSufaceView);

        /**
         * 帧前进
         *
         * @param videoSufaceView
         */
        void videoFront(VideoSufaceView videoSufaceView);

        /**
         * 帧返回
         *
         * @param videoSufaceView
         */
        void videoBack(VideoSufaceView videoSufaceView);

        void startCaptureWithType(VideoSufaceView videoSufaceView);

        /**
         * 分割
         *
         * @param curSplitType
         */
        void onClickSplitBtn(int curSplitType);

        /**
         * 同步播放
         */
        void setSyncPlayStatus(boolean isSelected);

        /**
         * 设置局部码流
         */
        void setStreamType(VideoSufaceView videoSufaceView, int curStreamType);

        /**
         * 设置播放状态属性
         *
         * @param videoSufaceView
         * @param recordType
         */
        void setPlayBackType(VideoSufaceView videoSufaceView, int recordType);

        /**
         * 屏幕获得焦点
         *
         * @param index
         */
        void cellDidSelected(int index);


        /**
         * 双击当前播放的面板
         */
        void doubleClickPanel(VideoPanel panel);

        /**
         * 停止播放
         */
        void stopPlayback();

        /**
         * 开启云录像回放
         */
        void onClickDownCloud(VideoSufaceView videoSufaceView);

        /**
         * Takes an int index rather than a VideoSufaceView, so the caller must supply the index
         * itself.
         */
        void clearTimeShaftFileList(int index);

        /**
         * 视频解密密码输入完成后的回调
         *
         * @param password
         * @param videoSufaceView
         * @return
         */
        boolean videoDecrypt(String password, VideoSufaceView videoSufaceView);

        /**
         * 连接AP热点
         */
        void connectAPWIFI();

        /**
         * 智能灰色状态下检测云存储
         */
        void checkDeviceOneHoleEnable(VideoSufaceView videoSufaceView);


        /**
         * Receives a player error as a TDAliPlayerPlayErrorMessage, a type from the common
         * event-bus package.
         */
        void onVideoPlayError(TDAliPlayerPlayErrorMessage message);

        /**
         * 获取回放的录像时间
         *
         * @param videoSufaceView curveSurfaceView
         * @param channel         当前添加序号
         * @param year            当前年
         * @param month           当前月
         * @param day             当前日
         */
        void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int channel, int year, int month, int day);

        /**
         * 清除选择的搜索文件，刷新状态
         *
         * @param _calendar
         */
        void clearSearchedFilesAndRefreshTimeShaft(Calendar _calendar);

        /**
         * 选中的回放的窗口数
         */
        int getCurSelectedChannelNum(VideoSufaceView videoSufaceView);


        /**
         * 选中的窗口是否是智能码流
         */
        boolean isCurrentSelectChannelSmart();

        /**
         * Takes hardPlayID as an int, whereas the model's startPlayback takes hardPlayID as a
         * String, so an implementation passing it through must convert it.
         */
        void startPlaybackChannel(int cameraId, int hardPlayID, VideoSufaceView curveSurfaceView, int recordType);

        /**
         * 打开或关闭指定播放器的声音
         */
        void openOrCloseSound(TDPlayer player, boolean openSound);

        /**
         * 关闭其它通道的声音，重新刷新当前打开的声音状态
         */
        void openOrCloseSound(VideoSufaceView videoSufaceView, boolean isTouch);

        /**
         * 是否锁定同步播放
         */
        boolean isSyncPlayIng();

        /**
         * 滑动屏后通道播放状态处理
         */
        void screenDidSlip(int curGroupIndex, List<VideoSufaceView> curveSurfaceViews, List<VideoSufaceView> smartSurfaceViews);

        void updateUiEmptyStatus();

        /**
         * 切换显示模式
         */
        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType type, FishEyeSDKMacro.FishEyeShowType showType);

        void hideHorMenusDelay();

        void onPause(VideoSufaceView videoSufaceView);

        void onResume(VideoSufaceView videoSufaceView);

        /**
         * Receives both the previously and newly selected views, so an implementation can act on
         * the view losing selection and the one gaining it in one call.
         */
        void selectedPanelChanged(VideoSufaceView oldView, VideoSufaceView newView);

        void checkIsSupportTimeZone(String sn, boolean isTimeZone);

        /**
         * 获取当前时时间换算成目标时区时间
         *
         * @param calendar
         * @return
         */
        Calendar getPlayBackTimeZone(Calendar calendar);

        /**
         * 获取支持的报警类型
         */
        void getSupportAlarmTypes(VideoSufaceView videoSufaceView);

        void onClickBack();

        void onClickFishEyeBtn(boolean streamType);

        void setCurDeviceFishEyeModeEnable(String curHostId);

        /**
         * Takes both the old and new host ids together with a stream type, so query parameters can
         * be reset when a view switches from one host to another.
         */
        void onResetQueryParameters(VideoSufaceView videoSufaceView, String oldHostId, String hostID, int streamType);

        boolean getLimitReportEnable();

        boolean isSupportPlaybackByRecordType(VideoSufaceView videoSufaceView);

        /**
         * Receives only the shaft time before the move as oldShaftCalendar; the new time is not
         * passed, so an implementation must read it elsewhere, for example from the view's
         * getCurTimeShaftTime.
         */
        void timeShaftMoved(VideoSufaceView surfaceView, Calendar oldShaftCalendar);

        void videoStep(VideoSufaceView videoSufaceView);
    }

    /**
     * Model side of the contract; each of its methods takes a TDPlayer as the player to act on.
     */
    interface PlaybackModel {
        /**
         * Starts playback over a list of cloud TDHardPlayFile entries and returns an int result;
         * unlike startPlayback it takes a hardPlayHandle and a start time as long rather than
         * Calendar, and names the target by optHostId and optChannelSn as well as by the Host and
         * Channel objects.
         */
        int startPlayAllDayCloudFiles(Host mHost, TDPlayer hardPlayer, Channel curChannel,
                                      String optHostId, int optChannelSn,
                                      List<TDHardPlayFile> cloudFiles, boolean isSmart, long hardPlayHandle,
                                      int StreamType, long startTime);

        /**
         * 开启回放
         */
        int startPlayback(Host mHost, TDPlayer hardPlayer, Channel curChannel, String hardPlayID, int channelID,
                          Calendar startTime, Calendar endTime, String strPassword, int recordType, boolean subscribe);

        /**
         * 回放拖动
         *
         * @param seekTime
         */
        int playbackSeek(TDPlayer player, Calendar seekTime);

        /**
         * 是否执行播放
         *
         * @param hardPlayer
         * @return
         */
        boolean isRealStartPlayBack(TDPlayer hardPlayer);

        /**
         * Seek variant that works on a long handle, a stream type and a long time, matching the
         * handle and long time used by startPlayAllDayCloudFiles, while playbackSeek takes only a
         * player and a Calendar.
         */
        int playBackSeekWithSeekNum(TDPlayer player, long hardPlayHandle, int streamType, long time);
    }
}
