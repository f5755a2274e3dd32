/*
 * Declares the contract of a model-view-presenter playback screen as three nested interfaces: a
 * presenter that takes user actions, a model that starts and seeks playback on a TDPlayer, and a
 * view the presenter can call back into. Most presenter methods take the VideoSufaceView of the
 * panel that an action targets, so one presenter can serve every panel of a split screen. Only
 * method shapes are fixed here. NewPlaybackModel implements the model part, and its base versions
 * return fixed values.
 */
package com.dradatro.newplayback.contract;

import android.app.Activity;

import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.newplayback.view.PlaybackNewBaseView;
import com.LorsaLix.utils.P2PV3DCMWakeManager;

import java.util.Calendar;
import java.util.List;

/**
 * Outer holder only: it declares no methods of its own, so the three roles are reached as
 * PlaybackNewContract.PlaybackPresenter, PlaybackNewContract.PlaybackModel and
 * PlaybackNewContract.PlaybackNewView.
 */
public interface PlaybackNewContract {

    /**
     * Extends ImpBasePresenter, so an implementation must meet that base presenter's contract as
     * well as these playback actions.
     */
    public interface PlaybackPresenter extends ImpBasePresenter {
        /**
         * 初始化
         *
         * @param deviceId     设备 id
         * @param channelNumer 获取配置的设备通道编号
         */
        void initWithDeviceId(String deviceId, int channelNumer, GroupChannel groupChannel, boolean isOpenChannel);

        /**
         * 播放前判断是否需要连接 ap wifi
         */
        void connectAPWIFI();

        /**
         * 切换分屏页面
         */
        void onClickSplitBtn(int type);

        /**
         * 返回按钮
         */
        void onClickBack();

        /**
         * The flag says whether fish-eye controls are shown or hidden; changePlaceType and
         * stopPlayFishEye below cover the rest of fish-eye handling.
         */
        void onClickFishEyeBtn(boolean show);

        /**
         * 获取当前分屏看的频道
         */
        int getCurSelectedChannelNum(VideoSufaceView videoSurface);

        /**
         * Takes no surface, so it reports the presenter's own selected cell rather than asking a
         * particular panel as getCurSelectedChannelNum does.
         */
        int getCurSelectedIndex();

        /**
         * 获取保存的文件
         *
         * @param day   天模式传日期
         */
        void refreshPlayBackFileList(VideoSufaceView videoSurface, boolean isDay, Calendar day);

        /**
         * 设置录像类型并回放
         *
         * @param recordType 录像类型
         * @param day        天模式传日期
         */
        void setRecordType(VideoSufaceView videoSurface, int recordType, Calendar day);

        /**
         * 唤醒设备，结果通过 callback 返回
         */
        void wakeDevice(String deviceId, P2PV3DCMWakeManager.WakeCallback callback);

        void dayFastPlayBackSeek(VideoSufaceView videoSurface, Calendar time, boolean needSave);

        void checkIsSupportTimeZone(String deviceId, boolean needSave);

        Calendar getPlayBackTimeZone(Calendar time);

        boolean isNeedCheckWake(String deviceId);

        int getRecordTypeBySurfaceView(VideoSufaceView videoSurface);

        void getSupportAlarmTypes(VideoSufaceView videoSurface);

        void cellDidSelected(int index);

        void cm_cellMoveSelected(int index);

        void gridFilePlayTime(VideoSufaceView videoSurface, Calendar time);

        void timeShaftMoved(VideoSufaceView videoSurface, Calendar time, boolean isScroll);

        void playOrPause(VideoSufaceView videoSurface);

        void setSyncPlayStatus(boolean isSyncPlay);

        boolean isSyncPlayIng();

        /**
         * Receives the panel count and both the surfaces leaving view and those entering it on a
         * swipe, so an implementation can act on the two sets in one call.
         */
        void screenDidSlip(int panelCount, List<VideoSufaceView> fromPlays, List<VideoSufaceView> toPlays);

        void videoStep(VideoSufaceView videoSurface);

        void videoBack(VideoSufaceView videoSurface);

        void videoFront(VideoSufaceView videoSurface);

        void openOrCloseSound(VideoSufaceView videoSurface, boolean isOpen);

        /**
         * Overload of the method above that targets a TDPlayer directly instead of the surface of
         * a panel.
         */
        void openOrCloseSound(TDPlayer player, boolean isOpen);

        void onResume(VideoSufaceView videoSurface);

        void onPause(VideoSufaceView videoSurface);

        void startOrStopRecord(VideoSufaceView videoSurface);

        boolean isSupportPlaybackByRecordType(VideoSufaceView videoSurface);

        void startCaptureWithType(VideoSufaceView videoSurface);

        boolean isCurrentSelectChannelSmart();

        void checkDeviceOneHoleEnable(VideoSufaceView videoSurface);

        /**
         * Returns a boolean for the given device and surface, so the caller can branch on the
         * outcome at once.
         */
        boolean videoDecrypt(String deviceId, VideoSufaceView videoSurface);

        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType);

        void hideHorMenusDelay();

        void doubleClickPanel(VideoPanel videoPanel);

        void setCurDeviceFishEyeModeEnable(String deviceId);

        /**
         * playId is a VideoSufaceView despite its name; it names the panel that the channel plays
         * on.
         */
        void startPlaybackChannel(int channelNo, int streamType, VideoSufaceView playId, int recordType);

        boolean getLimitReportEnable();

        void onVideoPlayError(TDAliPlayerPlayErrorMessage message);

        void selectedPanelChanged(VideoSufaceView oldView, VideoSufaceView view);

        void clearSearchedFilesAndRefreshTimeShaft(Calendar day);

        void stopPlayback();

        void onClickDownCloud(VideoSufaceView videoSurface);

        void catchPicture(VideoSufaceView videoSurface);

        void clearTimeShaftFileList(int currentSelectIndex);

        void stopPlayFishEye();

        void setPlayBackType(VideoSufaceView videoSurface, int type);

        void setStreamType(VideoSufaceView videoSurface, int streamNum);

        void getRecordDaysWithChannelNo(VideoSufaceView videoSurface, int recordType, int year, int month);

        void updateUiEmptyStatus(List<TimeLineFileBean> fileBeanList, Calendar calendar);
    }

    /**
     * Calls here return int codes or a boolean from player operations; NewPlaybackModel's base
     * versions return 0 for start and seek, and false for isRealStartPlayBack.
     */
    interface PlaybackModel {
        /**
         * Takes the whole file list together with host, channel and player, plus utcFirst and
         * utcLast as long times bounding that list, so one call can start the full sequence.
         */
        int startPlayAllDayCloudFiles(Host host, TDPlayer tdPlayer, Channel channel, String strId, int channelNumer, List<TDHardPlayFile> files, boolean needCheckAuth, long utcFirst, int sendOSDTime, long utcLast);

        /**
         * Takes a base time, a seek count and a second value, whereas playbackSeek below takes one
         * absolute Calendar.
         */
        int playBackSeekWithSeekNum(TDPlayer player, long utcFirst, int num, long sec);

        int playbackSeek(TDPlayer mPlayer, Calendar date);

        int startPlayback(Host host, TDPlayer tdPlayer, Channel channel, String strId, int channelNumer, Calendar startTime, Calendar endTime, int sendOSDTime, boolean needCheckAuth);

        boolean isRealStartPlayBack(TDPlayer player);
    }

    /**
     * Extends PlaybackNewBaseView, so the presenter sees both the base view calls and the dialogs,
     * panel lookup and navigation declared here.
     */
    interface PlaybackNewView extends PlaybackNewBaseView {

        /**
         * Exposes the hosting Activity so the presenter can reach an Android context without
         * holding one itself.
         */
        Activity getActivity();

        void showAISearchView(boolean showAISearch, boolean showFloating, boolean enableFloating, boolean showCheckBox);

        void showLocationDialog();

        void showNoWifiDialog();

        /**
         * Same name and argument as the presenter's setSyncPlayStatus, so the view can show the
         * same sync state.
         */
        void setSyncPlayStatus(boolean isSyncPlay);

        void setSyncPlaySwipeVisible(boolean show);

        /**
         * Looks a panel up by split count and index, so the same index can name different panels
         * under different split layouts.
         */
        VideoPanel getVideoPanel(int splitNum, int videoIndex);

        void hideChannelListView();

        void goBack();

    }

}
