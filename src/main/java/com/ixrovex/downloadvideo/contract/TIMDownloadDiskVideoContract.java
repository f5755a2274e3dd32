/*
 * Pairs a screen with its logic in a model-view-presenter split: the View receives calls that show
 * play state, toasts, the time shaft's record files and time, the download count badge and the
 * month's record days, while the Presenter receives the screen's requests to play, seek, query and
 * download. The presenter's boolean, int and Calendar methods answer the view directly, and the
 * View's getters, such as getCurTimeShaftTime and getPlayState, let the presenter read screen
 * state back. Neither side holds the other here, so each implementation must be given its
 * counterpart before calls flow.
 */
package com.ixrovex.downloadvideo.contract;

import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.pellarel.videoscreen.view.VideoSufaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * MVP contract of the disk video download screen: the device's records of a day are played on a
 * time shaft, a time span is chosen on it and downloaded to the phone.
 */
public interface TIMDownloadDiskVideoContract {

    /**
     * Implemented by the screen. Each method either shows something or returns a value the
     * presenter needs, and none reports failure.
     */
    interface View extends ImpBaseView {
        void changeRecordTypeText(String textStr);

        void setPlayState(int playState, String s);

        int getPlayState();

        void showToast(String toast);

        VideoSufaceView getUIImageView();

        /**
         * Takes the day's file list together with a Calendar, so the shaft can be redrawn for the
         * day the files belong to.
         */
        void updateTimeShaft(List<TDHardPlayFile> pFileList, Calendar calendar);

        void setHostChannelCaption(String hostName, String channelName);

        int getCurOration();

        void scrollVideoScreenToIndex(int index, boolean animated);

        void updatePlayTime(Calendar calendar);

        void updateRedDotText(String text);

        void showRedDot(boolean show);

        void openDownloadListPage();

        void setMonthDaysHaveRecordFile(RecordDaysInfo dayinfo);

        void moveTimeShaft(Calendar calendar);

        void removeCalendarView();

        String getSeconds();

        void showPlayButton(boolean show);

        void resetCropProgress();

        boolean isSmartChannel();

        void onRefreshAlarmTypes(ArrayList<Integer> tips);

        Calendar getCurTimeShaftTime();

        void onSupportPersonSearch(boolean support);
    }

    /**
     * Implemented by the logic side and called on user actions. Methods with results answer at
     * once instead of calling back into the View.
     */
    interface Presenter extends ImpBasePresenter {
        void initWithDeviceId(String deviceId, int channelNum);

        /**
         * Takes its span as two longs, unlike startPlayback and checkFileExistWithTimeInterval,
         * which take Calendars, so callers must convert between the two.
         */
        void downloadVideo(long startTime, long endTime);

        void stopDownload();

        void onClickBack();

        void startPlayback(Calendar startTime, Calendar endTime);

        void seekTime(Calendar calendar);

        void getRecordDaysWithChannelNo(int iYear, int iMonth, int iDay, int recordType);

        void onResetQueryParameters(String date, int recordType);

        int getRecordType();

        void setCenterTime(long calendar);

        void getDownloadTaskSize();

        void onTimeShaftMovedUp(Calendar calendar);

        void setStreamType(int streamType);

        /**
         * Returns an answer at once, so a caller can check a span before starting playback or a
         * download.
         */
        boolean checkFileExistWithTimeInterval(Calendar startTime, Calendar endTime);

        void stopPlayback();

        boolean videoDecrypt(String password);

        boolean isSupportPlaybackByRecordType();

        void setRecordType(int recordType);

        void rePlayBack(Calendar startTime, Calendar stopTime);

        Calendar getPlayBackTimeZone(Calendar currentTime);

        void getSupportAlarmTypes(VideoSufaceView curSurfaceView);
    }
}
