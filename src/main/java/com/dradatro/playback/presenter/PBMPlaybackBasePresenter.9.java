package com.dradatro.playback.presenter;
import android.content.Context;
import android.os.Handler;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    public CompositeDisposable mCompositeDisposable;
    public Handler sHandler;
    public PBMPlaybackModelManager playbackModelManager;
    private PlaybackBaseView mView;
    public Host mHost;
    private Context mContext;
    /**
     * Index 4 holds 1. The seek code uses it as the fallback and the normal-speed index.
     */
    public int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    public static PlayState lastPlayState;
    /**
     * Holds the latest record-days query so that starting a new one can cancel the old one first.
     */
    private Disposable mGetRecordDaysWithChannelNoDisposable;
    // 内存缓存
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();


    public boolean isOnResume = false;
    public WeakNetworkStatisticalHandler netHandler;
    public boolean isSyncPlaying;
    public int selectStreamType;


    public void playBackSeekWithDayFast(final int iChannelNo, Calendar startTime) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (this.playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }
        Channel curSelectChannel = this.getCurSelectedChannel();
        if (null != curSelectChannel && iChannelNo == curSelectChannel.getiNum()) {
            mView.setMenuBtnState(false);
        }
        // AOV alarm playback seeks by UTC seconds. On failure it restarts whole-day cloud playback
        // and never reaches the file-offset logic below.
        if (this.playbackModelManager.isAovAlarmPlayback(iChannelNo)) {
            int cloudPlaySeekUtc = (int) (startTime.getTimeInMillis() / 1000);
            BCLLog.e("aov dayFast playBackSeekWithDayFast cloudPlaySeekUtc utc=" + cloudPlaySeekUtc);
            int ret = this.playbackModelManager.cloudPlaySeekUtc(iChannelNo, cloudPlaySeekUtc);
            if (ret == 0) {
                TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);
                if (player != null) {
                    int cloudRate = getVideoRateWithChannelNum(player.getChannelNum());
                    // An out-of-range rate index falls back to 4, the slot holding 1 in
                    // playRateArray.
                    if (cloudRate >= this.playRateArray.length) {
                        cloudRate = 4;
                    }
                    int cloudPlayRate = this.playRateArray[cloudRate];
                    // Fast-forward takes a magnitude, so a negative table entry such as -8 is sent
                    // as 8.
                    if (cloudPlayRate < 0) cloudPlayRate = -cloudPlayRate;
                    if (player.playBackFastForward(cloudPlayRate) == 0) {
                        // Index 4 counts as normal speed and shows the pause button. Any other
                        // speed shows the play button.
                        if (cloudRate != 4) {
                            mView.showPlayBtn();
                        } else {
                            mView.showPlayPausBtn();
                        }

                    }
                }
            } else {
                stopPlayerPlay(this.playbackModelManager.getPlayerWithChannelNo(iChannelNo));
                List<TDHardPlayFile> aFiles = getDayFastCloudFiles(iChannelNo);
                startAllDayCloudPlay(aFiles, iChannelNo, startTime, false);// 重新开启指定天的全天告警回放;
            }
            return;
        }

        int ret = -1;
        long allTSeek = 0;
        long seekTime = 0;
        boolean isCurDayHaveHardFile = false;

        mView.getCurTimeShaftTime();
        long dayStartTime = startTime.getTimeInMillis();
        List<TDHardPlayFile> curHardFiles = this.playbackModelManager.getAllHardPlayFiles(iChannelNo);

        // Keeps only files that start or end on the selected day, so the running total counts that
        // day alone.
        curHardFiles = filterHardPlayFilesByDay(curHardFiles, startTime);


        if (null != curHardFiles && !curHardFiles.isEmpty()) {

            int curFileIndex = -1;

            // Treats the day's files as one continuous timeline in list order. Files ending before
            // the target add their whole length. The loop stops at the first file whose range
            // contains the target.
            for (int l = 0; l < curHardFiles.size(); l++) {
                TDHardPlayFile hardFile = curHardFiles.get(l);
                if (null == hardFile) {
                    continue;
                }
                long sTime = hardFile.getCalendarStartTime().getTimeInMillis();
                long dTime = hardFile.getCalendarStopTime().getTimeInMillis();

                if (dayStartTime >= sTime && dayStartTime <= dTime) {
                    isCurDayHaveHardFile = true;
                    curFileIndex = l;
                    // Offset into the file that contains the target time, added to the lengths of
                    // the files before it. With files 10:00-10:30 and 11:00-12:00 and a target of
                    // 11:15, allTSeek is 45 min (2700 s), seekTime is 900 s, and the file number
                    // passed is 2.
                    seekTime = dayStartTime - sTime;
                    allTSeek += seekTime;
                    break;
                } else {
                    long iPlayBackTSeek = dTime - sTime;
                    allTSeek += iPlayBackTSeek;
                }
            }

            TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);

            // If no file contains the target, the seek uses the total length of all the day's
            // files, file number 1 and a zero in-file offset. Values are converted from ms to
            // seconds.
            if (!isCurDayHaveHardFile) {
                ret = playbackModelManager.playBackSeekWithSeekNum(iChannelNo, allTSeek / 1000, 1, seekTime / 1000);
            } else {
                ret = playbackModelManager.playBackSeekWithSeekNum(iChannelNo, allTSeek / 1000, (curFileIndex + 1), seekTime / 1000);
            }

            if (null != player) {
                int cloudRate = getVideoRateWithChannelNum(player.getChannelNum());

                if (cloudRate >= this.playRateArray.length) {
                    cloudRate = 4;
                }

                int cloudPlayRate = this.playRateArray[cloudRate];

                if (cloudPlayRate < 0) cloudPlayRate = -cloudPlayRate;

                if (player.playBackFastForward(cloudPlayRate) == 0) {
                    if (cloudRate != 4) {
                        mView.showPlayBtn();
                    } else {
                        mView.showPlayPausBtn();
                    }
                }
            }

        } else {
            // With no files for the day, seeks by calendar time instead of by file offset.
            ret = playbackModelManager.playbackSeek(iChannelNo, startTime);
        }

        // Any non-zero result from either seek path stops the player and restarts whole-day cloud
        // playback from startTime.
        if (ret != 0) {
            stopPlayerPlay(this.playbackModelManager.getPlayerWithChannelNo(iChannelNo));
            // 获取短云文件列表
            List<TDHardPlayFile> files = getDayFastCloudFiles(iChannelNo);
            // 重新开启指定天的短视频文件回放
            startAllDayCloudPlay(files, iChannelNo, startTime, false);
        }
    }

    public void clearSearchedFilesAndRefreshTimeShaft(Calendar curTime) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView curSelectImageView = this.mView.getCurSelectedImageView();
        if (null == curSelectImageView) {
            return;
        }

        TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(curSelectImageView);

        if (null == player) {
            return;
        }

        // Clears the manager's own list in place, so the time shaft below is drawn from that same,
        // now empty, list.
        if (this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()) != null) {
            this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()).clear();
        }

        mView.updateTimeShaft(this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()), curTime, false);
    }

    /**
     * 判断头文件vod录像类型和查询录像类型不一致
     */
    public boolean isQueryRecordTypeChanged(int channelNum, int headVodRecordType) {
        // With no model manager the types count as changed.
        if (null == playbackModelManager) {
            return true;
        }
        int queryRecordType = -1;
        // AOV-capable channels compare against the AOV query type, all others against the normal
        // query type.
        boolean aovRecordType = playbackModelManager.isAovCloudRecordTypeSupport(channelNum);
        queryRecordType = aovRecordType ? playbackModelManager.getQueryAovRecordType(channelNum)
                : playbackModelManager.getQueryRecordType(channelNum);
        return queryRecordType != headVodRecordType;
    }

    /**
     * 无需查询远程直接从缓存刷新时间轴;
     */
    public void refreshTimeShaftFromCache(Calendar curTime) {
        if (null == mView) {
            BCLLog.e("mView == null");

            return;
        }

        VideoSufaceView curSelectImageView = this.mView.getCurSelectedImageView();
        if (null == curSelectImageView) {

            return;
        }

        TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(curSelectImageView);

        if (null == player) {
            return;
        }

        // Redraws from the files already held by the manager, with no new device query.
        mView.updateTimeShaft(this.playbackModelManager.getAllHardPlayFiles(player.getChannelNum()), curTime, false);
    }

    /**
     * 筛选开始或结束时间在指定日期（天）的录像文件
     */
    public List<TDHardPlayFile> filterHardPlayFilesByDay(List<TDHardPlayFile> curHardFiles, Calendar empty) {

        // A null list or date is returned unchanged, not as an empty list.
        if (null == curHardFiles || empty == null) {
            return curHardFiles;
        }

        // Days are compared as yyyyMMdd strings. A file crossing midnight is kept for both days. A
        // file that neither starts nor ends on the target day is left out even if it covers it.
        // Null entries are dropped.
        String targetDate =
                DateTimeUtil.timeToString(empty.getTimeInMillis(), "yyyyMMdd");
        List<TDHardPlayFile> hardPlayFiles = new ArrayList<>();
        for (TDHardPlayFile hardPlayFile : curHardFiles) {
            if (null == hardPlayFile) {
                continue;
            }
            if (null != hardPlayFile.getCalendarStartTime()
                    && targetDate.equals(DateTimeUtil.timeToString(hardPlayFile.getCalendarStartTime().getTimeInMillis(), "yyyyMMdd"))) {
                hardPlayFiles.add(hardPlayFile);
            } else if (null != hardPlayFile.getCalendarStopTime()
                    && targetDate.equals(DateTimeUtil.timeToString(hardPlayFile.getCalendarStopTime().getTimeInMillis(), "yyyyMMdd"))) {
                hardPlayFiles.add(hardPlayFile);
            }
        }
        return hardPlayFiles;
    }

    /**
     * 获取所有录像文件中的最晚录像时间
     */
    private long getLastRecordEndMillis(List<TDHardPlayFile> allHardPlayFiles) {
        // Returns -1 when the list is null, empty, or has no stop times.
        if (null == allHardPlayFiles) {
            return -1;
        }

        long lastRecordEndMillis = -1;
        for (TDHardPlayFile hardPlayFile1 : allHardPlayFiles) {
            if (null == hardPlayFile1) {
                continue;
            }

            if (null == hardPlayFile1.getCalendarStopTime()) {
                continue;
            }

            long curTime = hardPlayFile1.getCalendarStopTime().getTimeInMillis();
            if (curTime > lastRecordEndMillis) {
                lastRecordEndMillis = curTime;
            }
        }
        return lastRecordEndMillis;
    }


    public void getRecordDaysWithChannelNo(VideoSufaceView videoSufaceView, int year, int month, int day, int recordType) {
        if (null == this.playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(videoSufaceView);

        if (null == player) {
            return;
        }

        final Channel mChannel = this.playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        boolean iranTimeSwitch = AppUtils.getIranTimeSwitch(mContext);
        int[] cDate = new int[3];
        final int[] sDate;
        final int[] eDate;
        String keyMonthRecord;
        if (iranTimeSwitch) {
            String currentDate = IranDateConvertUtil.dateToIRANDate(year, month, day);

            cDate = IranDateConvertUtil.getDateByStringValue(currentDate);
            sDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], 1));

            int i = IranDateConvertUtil.getDayNumInIRANMonth(cDate[0], cDate[1]);
            eDate = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.iRANDateToDate(cDate[0], cDate[1], i));
            // Cache key is year, month and record type joined by underscores. In Iranian mode the
            // year and month are Iranian, so the two calendar modes never share entries.
            keyMonthRecord = cDate[0] + "_" + cDate[1] + "_" + recordType;
        } else {
            sDate = new int[2];
            sDate[0] = year;
            sDate[1] = month;
            eDate = null;
            keyMonthRecord = sDate[0] + "_" + sDate[1] + "_" + recordType;
        }

        final String key = keyMonthRecord;
        final int channelNum = player.getChannelNum();

        // Cancels any earlier query before any early return below. Only the newest month's result
        // can then reach the view or the cache.
        if (null != mGetRecordDaysWithChannelNoDisposable && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (this.playbackModelManager.tdEasyDevice == null) {
            return;
        }
        // Only NetVideoServer and IpCamera hosts, or a null host, go on to query record days.
        if (mHost != null && (mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                && mHost.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())) {
            return;
        }

        final int[] finalCDate = cDate;
        // The SDK callback drives the emitter. An error from either month's query re-subscribes,
        // so retry(3) reruns the whole query up to three more times.
        mGetRecordDaysWithChannelNoDisposable = io.reactivex.Observable.create(new ObservableOnSubscribe<List<RecordDaysInfo>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<List<RecordDaysInfo>> emitter) throws Exception {
                        playbackModelManager.getRecordDaysWithChannelNo(mHost, mChannel.getiNum(), player.getStreamType(), sDate[0], sDate[1], recordType, new TDSDKListener.TDGetRecordDaysCallBack() {
                            @Override
                            public void onError(int errCode) {
                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                            }

                            @Override
                            public void onSuccess(final List<RecordDaysInfo> recordDaysInfos) {
                                // A second query is made only when the Iranian month spans two
                                // Gregorian months. In Gregorian mode eDate is null, so one query
                                // is enough.
                                if (null != eDate && (sDate[0] != eDate[0] || sDate[1] != eDate[1])) {
                                    if (recordDaysInfos != null) {
                                        playbackModelManager.getRecordDaysWithChannelNo(mHost, mChannel.getiNum(), player.getStreamType(), eDate[0], eDate[1], recordType, new TDSDKListener.TDGetRecordDaysCallBack() {
                                            @Override
                                            public void onError(int errCode) {
                                                emitter.onError(new Throwable(BCLStringUtils.getString(R.string.pbm_find_record_fail)));
                                            }

                                            @Override
                                            public void onSuccess(List<RecordDaysInfo> recordDaysInfos2) {
                                                // Merging needs both results non-empty with day
                                                // lists and both dates in three-part form. Otherwise
                                                // only the first month's result is emitted.
                                                if (sDate.length == 3 && eDate.length == 3 && recordDaysInfos2 != null && recordDaysInfos != null && recordDaysInfos.size() != 0 && recordDaysInfos2.size() != 0
                                                        && recordDaysInfos.get(0).dayList != null && recordDaysInfos2.get(0).dayList != null) {
                                                    Calendar instance = Calendar.getInstance();
                                                    instance.set(Calendar.YEAR, sDate[0]);
                                                    // Calendar months are zero-based, so the 1-based
                                                    // month from sDate is shifted down before asking for
                                                    // that Gregorian month's length.
                                                    instance.set(Calendar.MONTH, sDate[1] - 1);
                                                    int actualMaximum = instance.getActualMaximum(Calendar.DATE);
                                                    int[] dayList = recordDaysInfos.get(0).dayList;
                                                    int[] dayList1 = recordDaysInfos2.get(0).dayList;
                                                    // The merged list covers the Iranian month from its
                                                    // first Gregorian day to its last. If it starts on
                                                    // day 21 of a 31-day month and ends on day 20 of the
                                                    // next, this gives 31 - 21 + 1 + 20 = 31 entries.
                                                    int length = actualMaximum - sDate[2] + 1 + eDate[2];
                                                    int[] dayList2 = new int[length];
                                                    int j = 0;
                                                    //上个月的录像天数列表复制
                                                    for (int i = sDate[2] - 1; i < actualMaximum && j <= length - 1; i++, j++) {
                                                        dayList2[j] = dayList[i];
                                                    }
                                                    int i = 0;

                                                    //下个月的录像天数列表复制
                                                    for (; i < eDate[2] && j <= length - 1; i++, j++) {
                                                        dayList2[j] = dayList1[i];
                                                    }
                                                    RecordDaysInfo recordDaysInfo = new RecordDaysInfo();
                                                    if (finalCDate != null) {
                                                        recordDaysInfo.year = finalCDate[0];
                                                        recordDaysInfo.month = finalCDate[1];
                                                        recordDaysInfo.dayList = dayList2;
                                                        recordDaysInfo.recordDayCount = length;
                                                    }
                                                    List<RecordDaysInfo> recordDaysInfoList = new ArrayList<>();
                                                    recordDaysInfoList.add(recordDaysInfo);
                                                    emitter.onNext(recordDaysInfoList);
                                                    emitter.onComplete();
                                                } else {
                                                    emitter.onNext(recordDaysInfos);
                                                    emitter.onComplete();
                                                }

                                            }
                                        });

                                    } else {
                                        BCLLog.d(String.valueOf(recordDaysInfos));
                                        emitter.onNext(recordDaysInfos);
                                        emitter.onComplete();
                                    }
                                } else {
                                    BCLLog.d(String.valueOf(recordDaysInfos));
                                    emitter.onNext(recordDaysInfos);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                }
        ).retry(3).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("doOnDispose");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .doOnNext(new Consumer<List<RecordDaysInfo>>() {
                    @Override
                    public void accept(List<RecordDaysInfo> recordDaysInfos) throws Exception {
                        // Results arriving after the view is gone are dropped without caching.
                        if (null == mView)
                            return;
                        // A null list means the SDK returned nothing and is shown as a lookup
                        // failure.
                        if (recordDaysInfos == null) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_find_record_fail));
                            return;
                        }
                        for (RecordDaysInfo day : recordDaysInfos) {
                            // Every entry is stored under the same month key, so with several
                            // entries the last one stays in the cache.
                            getRecordMonthArrayWithChannelNo(channelNum).put(key, day);
                            mView.setMonthDaysHaveRecordFile(day);
                        }
                    }
                }).subscribe();
    }


    /**
     * Creates the per-channel cache on first use, so callers never get null.
     */
    private HashMap<String, RecordDaysInfo> getRecordMonthArrayWithChannelNo(int mChannelNo) {
        HashMap<String, RecordDaysInfo> monthArrays = mRecordMonthArrays.get(mChannelNo);
        if (monthArrays == null) {
            monthArrays = new HashMap<>();
            mRecordMonthArrays.put(mChannelNo, monthArrays);
        }
        return monthArrays;
    }


    public void clearTimeShaftFileList(int iChannelNo) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = this.playbackModelManager.getPlayerWithChannelNo(iChannelNo);

        if (null == player) {
            BCLLog.e("player == null");
            return;
        }
        List<TDHardPlayFile> curFiles = this.playbackModelManager.getAllHardPlayFiles(iChannelNo);

        // Files are cleared before the refresh so the time shaft redraws empty.
        if (curFiles != null && curFiles.size() != 0) {
            curFiles.clear();
        }
        refreshTimeShaft(null, iChannelNo, this.playbackModelManager.getStartTime(iChannelNo));

        HashMap<String, RecordDaysInfo> monthArrays = getRecordMonthArrayWithChannelNo(iChannelNo);
        if (null != monthArrays) {
            monthArrays.clear();
            // The calendar is torn down only for the current player and only outside sync play. In
            // sync play other channels still use it.
            if (checkIsCurrentPlayer(player.getPlayerId()) && !isSyncPlaying) {
                mView.destoryCalendar();
            }
        }
    }


    public void onResume(final VideoSufaceView imageView) {

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.i("onResume isOnResume=" + isOnResume);

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // isOnResume is set only by onPause, so playback and the receiver restart only on a resume
        // after a pause, not on the first one.
        if (isOnResume) {
            startPlayback();
            registerDeviceReceiver();
        }
        // onPause nulls netHandler, so this restarts it only if it was set again since then.
        if (netHandler != null) {
            netHandler.start();
        }
    }

    private void startPlayback() {
        // lastPlayState is static and shared by all instances. It is created here only when no
        // earlier state exists.
        if (lastPlayState == null) {
            initPlaystate();
        }
        if (null != mView) {
            startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
        }
    }


    public void onPause(final VideoSufaceView imageView) {
        BCLLog.i("onPause");

        if (null == this.playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // Marks that a pause happened so the next onResume restarts playback.
        isOnResume = true;

        // Sync play is turned off before the player lookup, so it ends even when no player matches
        // the view.
        if (isSyncPlaying) {
            openSyncPlay(false);
        }

        final TDPlayer player = this.playbackModelManager.getPlayerWithSufaceView(imageView);

        if (null == player) {
            BCLLog.e("player == null");
            return;
        }

        // Saves the stream type before playback stops so it can be reused later.
        selectStreamType = player.getStreamType();
        // Sound is closed 300 ms later on the main thread. Adding the timer to
        // mCompositeDisposable lets a dispose cancel it. If mCompositeDisposable is null, the
        // timer runs untracked.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (player != null) {
                            player.closeSound();
                        }
                    }
                });
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }

        // Drops every pending handler message, including the delayed menu hide, so none fires
        // while paused.
        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
        }


        // Fisheye playback is stopped before general playback is stopped.
        if (null != playbackModelManager && playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        stopPlayback();


        // The handler is nulled after stopping, so onResume will not restart it.
        if (null != netHandler) {
            netHandler.stop();
            netHandler = null;
        }

        cancelUpdateTimer();

        unregisterDeviceReceiver();
    }


    public void hideHorMenusDelay() {
        // Removing the pending message first means repeated calls restart the 10 s countdown
        // instead of queuing several hides.
        sHandler.removeMessages(5);
        sHandler.sendEmptyMessageDelayed(5, 10 * 1000L);
    }

}
