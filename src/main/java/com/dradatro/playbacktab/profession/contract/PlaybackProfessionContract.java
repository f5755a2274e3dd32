/*
 * Groups the professional-mode playback contract. It has a presenter for device setup, lifecycle,
 * playback, time-shaft seeking, recording, capture, fish-eye, time zones and device wake-up. It
 * has a model that starts and seeks TDPlayer instances and returns int results. It has a view that
 * extends PlaybackNewBaseView. Most presenter calls take the VideoSufaceView they act on, so one
 * presenter can serve several windows in a split layout.
 */
package com.dradatro.playbacktab.profession.contract;

import android.app.Activity;

import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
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

public interface PlaybackProfessionContract {

    interface PlaybackTabPresenter extends ImpBasePresenter {
        /**
         * Takes the device id, player type, group channel and two flags. The flags are whether
         * manual playback was pressed and whether fish-eye is selected.
         */
        void initWithDeviceId(String deviceId, int mCurrentPlayerType, GroupChannel groupChannel, boolean isPressManualPlayBack, boolean fishSelect);

        void refreshCloudStorageAfterPurchase(int channelNo);

        void onClickBack();

        void onResume(VideoSufaceView selectSurfaceView);

        void onPause(VideoSufaceView selectSurfaceView);

        int getCurSelectedChannelNum(VideoSufaceView selectSurfaceView);

        /**
         * The fourth int is a container id. The standard contract's method of the same role takes
         * a different fourth int.
         */
        void startPlaybackChannel(int curChannelNo, int mCurrentStreamType, VideoSufaceView videoSufaceView, int containerId);

        void setPlayBackType(VideoSufaceView selectSufaceView, int i);

        boolean videoDecrypt(String psw, VideoSufaceView selectSufaceView);

        // 录像回放返回按钮
        void videoBack(VideoSufaceView selectSufaceView);

        void stopPlayback();

        void videoStep(VideoSufaceView selectSufaceView);

        // 开启音频
        void openOrCloseSound(VideoSufaceView videoSufaceView, boolean isOpen);

        /**
         * This overload toggles sound on a player directly, without going through a window.
         */
        void openOrCloseSound(TDPlayer player, boolean isOpen);

        void onClickDownCloud(VideoSufaceView selectSufaceView);

        void setStreamType(VideoSufaceView selectSufaceView, int mStreamType);

        void selectedPanelChanged(VideoSufaceView oldSurfaceView, VideoSufaceView selectSurfaceView);

        void doubleClickPanel(VideoPanel videoPanel);

        void hideHorMenusDelay();

        /**
         * Unlike the standard contract, this takes a withFinish flag. It tells the presenter
         * whether the move is the final one.
         */
        void timeShaftMoved(VideoSufaceView selectSufaceView, Calendar calendar, boolean withFinish);

        void refreshPlayBackFileList(VideoSufaceView selectSufaceView, boolean isRefresh, Calendar calendar);

        int getRecordTypeBySurfaceView(VideoSufaceView selectSufaceView);

        Calendar getPlayBackTimeZone(Calendar fileDate);

        /**
         * Queries record days by year and month only. The standard contract's version also takes a
         * day.
         */
        void getRecordDaysWithChannelNo(VideoSufaceView selectSurfaceView, int channelNo, int year, int month);

        /**
         * Decides support from the window. The standard contract decides from a record type int.
         */
        boolean isSupportPlaybackByRecordType(VideoSufaceView selectSufaceView);

        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType);

        void startOrStopRecord(VideoSufaceView selectSufaceView);

        void setSyncPlayStatus(boolean isOpen);

        // 设置录像类型
        void setRecordType(VideoSufaceView selectSufaceView, int position, Calendar onMoveTimeShaftChange);

        void getSupportAlarmTypes(VideoSufaceView selectSufaceView);

        void gridFilePlayTime(VideoSufaceView videoSufaceView, Calendar startTime);

        void startCaptureWithType(VideoSufaceView selectSufaceView);

        void setCurDeviceFishEyeModeEnable(String selectDeviceId);

        boolean getLimitReportEnable();

        /**
         * 判断当前选中的通道是否是智能通道
         */
        boolean isCurrentSelectChannelSmart();

        boolean isSyncPlayIng();


        /**
         * @param playbackDate 默认未请求录像状态下的搜索录像日期常量
         */
        void clearSearchedFilesAndRefreshTimeShaft(Calendar playbackDate);

        /** 判断当前增强模式是否可操作 **/
        void checkDeviceOneHoleEnable(VideoSufaceView mChannelListView);

        void stopPlayFishEye();

        void checkIsSupportTimeZone(String selectDeviceId, boolean isRemoveDatas, boolean isDataLoadingFinish);

        /**
         * Receives the merged timeline files and the start calendar. The presenter can then tell
         * whether the view should show an empty state.
         */
        void updateUiEmptyStatus(List<TimeLineFileBean> allTimeLineFiles, Calendar startCal);

        void onVideoPlayError(TDAliPlayerPlayErrorMessage message);

        void onClickFishEyeBtn(boolean isOpen);

        void clearTimeShaftFileList(int selectChannelNo);

        void catchPicture(VideoSufaceView selectSufaceView);

        /**
         * Only answers whether a wake-up check is needed for the device id. wakeDevice then
         * reports its result through the callback rather than a return value.
         */
        boolean isNeedCheckWake(String scanReportInfoDeviceId);

        void wakeDevice(String scanReportInfoDeviceId, P2PV3DCMWakeManager.WakeCallback wakeCallback);

        void onClickSplitBtn(int splitCount);

    }

    /**
     * Works on a TDPlayer handed in by the caller, so the model does not own the player's
     * lifetime.
     */
    interface PlaybackModel {

        /**
         * Returns an int result code from the seek, not the new position.
         */
        int playbackSeek(TDPlayer player, Calendar calendar);

        /**
         * Takes both a start and an end calendar, plus stream type and record type. saveStartTime
         * lets the caller choose whether the start time is kept.
         */
        int startPlayback(Host host, TDPlayer player, Channel selectChannel, String deviceId,
                          int streamType, Calendar startTime, Calendar endTime, int recordType, boolean saveStartTime);

        /**
         * Lets the presenter tell a player that was only asked to start from one that has really
         * begun playback.
         */
        boolean isRealStartPlayBack(TDPlayer player);

    }

    /**
     * Adds the live-view stop, timeline visibility, channel selection and current-player access
     * that the professional screen needs.
     */
    interface PlaybackNewTabView extends PlaybackNewBaseView {

        int getPlayWate();

        void stopRealPlayAndAlarm();

        boolean isHorTimeLineShowing();

        void updateSelectChannel(int selectChannelNo);

        Activity getActivity();

        TDPlayer getCurrentPlayer();

        void hideChannelListView();
    }

}
