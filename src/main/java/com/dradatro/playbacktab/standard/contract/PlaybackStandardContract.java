/*
 * Groups the standard-mode playback contract. It has a presenter for setup, lifecycle, step and
 * play controls, the time shaft, record-day queries, capture, recording, fish-eye, time zones and
 * device wake-up. It has a model that starts and seeks TDPlayer instances with int results. It has
 * a view built on PlaybackBaseView. Presenter calls mostly take the VideoSufaceView to act on. The
 * view restates many inherited methods and adds a few of its own for live view, the current player
 * and replay.
 */
package com.dradatro.playbacktab.standard.contract;

import android.content.Context;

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

import java.util.Calendar;
import java.util.List;

public interface PlaybackStandardContract {

    interface PlaybackTabPresenter extends ImpBasePresenter {
        /**
         * The fourth and fifth flags are selection states for the group channel and for fish-eye.
         */
        void initWithDeviceId(String deviceId, int mCurrentPlayerType, GroupChannel groupChannel, boolean select, boolean fishSelect);

        void stopPlayback();

        void onClickBack();

        void onResume(VideoSufaceView videoSurfaceView);

        void onPause(VideoSufaceView videoSurfaceView);

        void videoFront(VideoSufaceView videoSurfaceView);

        void videoBack(VideoSufaceView videoSurfaceView);

        void videoStep(VideoSufaceView videoSurfaceView);

        void openOrCloseSound(VideoSufaceView videoSurfaceView, boolean isOpen);

        void openOrCloseSound(TDPlayer player, boolean isOpen);

        /**
         * A single toggle: the presenter decides whether to play or pause from the window's
         * current state.
         */
        void playOrPause(VideoSufaceView videoSurfaceView);

        /**
         * Takes only the window and the new time, with no finish flag, so each call is treated as
         * a complete move.
         */
        void timeShaftMoved(VideoSufaceView videoSurfaceView, Calendar calendar);

        /**
         * Queries record days down to the day as well as year and month.
         */
        void getRecordDaysWithChannelNo(VideoSufaceView videoSurfaceView, int channelNo, int year, int month, int day);

        /**
         * Decides support from a record type int alone, with no window involved.
         */
        boolean isSupportPlaybackByRecordType(int recordType);


        void onClickDownCloud(VideoSufaceView videoSurfaceView);

        void startCaptureWithType(VideoSufaceView videoSurfaceView);

        void startOrStopRecord(VideoSufaceView videoSurfaceView);

        void wakeDevice(String scanReportInfoDeviceId, P2PV3DCMWakeManager.WakeCallback wakeCallback);

        boolean videoDecrypt(String psw, VideoSufaceView videoSurfaceView);

        void setSyncPlayStatus(boolean isOpen);

        /**
         * Takes no arguments, so the presenter works out the empty state from data it already
         * holds.
         */
        void updateUiEmptyStatus();

        boolean isNeedCheckWake(String scanReportInfoDeviceId);

        void refreshCloudStorageAfterPurchase(int channelNo);

        /**
         * @param playbackDate 默认未请求录像状态下的搜索录像日期常量
         */
        void clearSearchedFilesAndRefreshTimeShaft(Calendar playbackDate);

        void onVideoPlayError(TDAliPlayerPlayErrorMessage message);

        int getCurSelectedChannelNum(VideoSufaceView selectSurfaceView);

        /**
         * The fourth int is mercuryStatus. The professional contract passes a container id in that
         * position.
         */
        void startPlaybackChannel(int channelNo, int channelStreamType, VideoSufaceView selectSurfaceView, int mercuryStatus);

        void setPlayBackType(VideoSufaceView selectSurfaceView, int i);

        void setStreamType(VideoSufaceView selectSurfaceView, int channelStreamType);

        /**
         * The date range arrives as strings, and checkedId identifies the chosen option. The
         * presenter must parse both before querying again.
         */
        void onResetQueryParameters(VideoSufaceView selectSurfaceView, String startDate, String endDate, int checkedId);

        int getRecordTypeBySurfaceView(VideoSufaceView selectSurfaceView);

        void changePlaceType(FishEyeSDKMacro.FishEyePlaceType fishEyePlaceType, FishEyeSDKMacro.FishEyeShowType fishEyeShowType);

        void setCurDeviceFishEyeModeEnable(String selectDeviceId);

        void checkDeviceOneHoleEnable(VideoSufaceView selectChannelView);

        Calendar getPlayBackTimeZone(Calendar currentQueryDate);

        void stopPlayFishEye();

        void getSupportAlarmTypes(VideoSufaceView selectSurfaceView);

        void clearTimeShaftFileList(int selectChannelNo);

        void catchPicture(VideoSufaceView selectSurfaceView);

        void checkIsSupportTimeZone(String selectDeviceId, boolean isRemoveDatas, boolean isDataLoadingFinish);

        boolean getLimitReportEnable();

        void hideHorMenusDelay();

        boolean isCurrentSelectChannelSmart();

        void onClickFishEyeBtn(boolean isOpen);
    }

    interface PlaybackModel {

        boolean isRealStartPlayBack(TDPlayer player);

        int playbackSeek(TDPlayer player, Calendar calendar);

        /**
         * Takes a channel number next to the Channel object, plus a record group id string and an
         * int support flag. Unlike the professional model, it passes no stream type and no record
         * type.
         */
        int startPlayback(Host host, TDPlayer mTuTKPlayer, Channel selectChannel,
                          String deviceId, int channelNo,
                          Calendar startCal, Calendar endCal, String recordGroupId,
                          int isSuport, boolean saveStartTime);

    }

    /**
     * Extends PlaybackBaseView and adds stopRealPlayAndAlarm, getCurrentPlayer,
     * showTimeLineDefault, rePlayBack, getPlayWate and getContext.
     */
    interface PlaybackTabView extends PlaybackBaseView {

        /** 停止实时预览 **/
        void stopRealPlayAndAlarm();

        TDPlayer getCurrentPlayer();

        void showTimeLineDefault();

        /**
         * Takes the window to replay, so a restart can target one pane of a split layout.
         */
        void rePlayBack(VideoSufaceView videoSurfaceView);

        int getPlayWate();

        /**
         * Offered alongside the inherited getActivity, so presenters can get a Context without
         * needing an Activity.
         */
        Context getContext();

        @Override
        void catchEffectOnView();

        @Override
        void changeRecordTypeText(String typeStr);

        @Override
        void closeZoom();

        @Override
        void destoryCalendar();

        @Override
        int getCurOration();

        @Override
        VideoSufaceView getCurSelectedImageView();

        @Override
        List<VideoSufaceView> getCurSelectedImageViews();

        @Override
        GroupInfo getGroupInfo();

        @Override
        List<VideoSufaceView> getImageViewsWithIndex(int index);

        @Override
        int getNetworkSpeed();

        @Override
        double getPage();

        @Override
        int getPlayState(VideoSufaceView videoSufaceView);

        @Override
        int getScreenCount();

        @Override
        String getSeconds();

        @Override
        void hideHorMenus(boolean existAlarm);

        @Override
        void onMoveTimeShaftChange(Calendar time);

        @Override
        void reloadUiStatus(int dragIndex, int screenType);

        @Override
        void setBackwardBtnEnable(boolean enable);

        @Override
        void setChannelPlayType(int playType);

        @Override
        void setCodeRate(VideoSufaceView cameraMaxLayout, int codeRate);

        @Override
        void setDownloadBtnVisible(boolean isVisible);

        @Override
        void setForwardBtnEnable(boolean enable);

        @Override
        void setMonthDaysHaveRecordFile(RecordDaysInfo info);

        @Override
        void setNoScroll(boolean noScroll);

        @Override
        void setRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

        @Override
        void setSoundBtnState(boolean open);

        @Override
        void setSyncPlayStatus(boolean isOpen);

        @Override
        void setSyncPlaySwipeVisible(boolean isVisible);

        @Override
        void setVideoPlayState(boolean isPlay);

        @Override
        void setVideoSufaceViewRecordState(VideoSufaceView videoSufaceView, boolean isRecord);

        @Override
        void showCatchPictureView(String deviceId, String catureChannelName,
                                  String catureTime, String catchPicturePath);

        @Override
        void showCloudPlayBackView(boolean isShow, int errorCode);

        @Override
        void showHorFishEyeView();

        @Override
        void showPlayBtn();

        @Override
        void showPlayPausBtn();

        /**
         * The parent declares these parameters final. On an interface method that modifier has no
         * effect, so the two signatures still match.
         */
        @Override
        void showRecordPictureView(String recordPictureFile, RecodeFile recordFile);

        @Override
        void showToast(String toast);

        @Override
        void showVarFishEyeView();

        @Override
        void updateTimeShaft(List<TDHardPlayFile> fileList, Calendar curCal, boolean needRefresh);

        @Override
        void updateTimeZoneView(boolean isVisible);
    }

}
