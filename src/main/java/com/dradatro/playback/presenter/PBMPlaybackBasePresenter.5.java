package com.dradatro.playback.presenter;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.DesugarTimeZone;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    public PBMPlaybackModelManager playbackModelManager; //回放modelManager

    //主机对象
    public Host mHost;

    public boolean isShowAiSearchPop; //是否显示AI搜索弹窗

    public Map<String, Boolean> getTimeByPlatMap; //播放器是否通过平台获取播放时间

    //定时器
    public Disposable disposable;
    //主线程Handle对象
    public Handler sHandler;
    //视频回放同步回传时间(ai搜索同步)
    public Calendar syncCalendar;

    /**
     * This is in milliseconds, because it is compared with Calendar.getTimeInMillis.
     */
    public long searchStartTime;// ai搜索获取起始时间
    public Map<String, Calendar> startPlayCalendarMap;

    public String deviceId;

    //分别对应不同倍速的索引
    public int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};
    //正常的默认倍率索引
    public int defaultVideoRateIndex = 4;

    public boolean stepState; //是否可进行帧播放

    //可按天快进平台缓存文件
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    /**
     * This counts progress ticks for isNeedRefreshTime and wraps to 0 at the page count.
     */
    private int refreshTime;

    private Context mContext;

    private PlaybackBaseView mView;

    public void startPlayback(int channelNum, Calendar startTime, String strTag, boolean isInitSeek) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }

        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNum + " startTime:" + startTime + " isForceStartPlay:" + isInitSeek);

        //截止时间复制调窗口时间
        Calendar stopTimeCalendar = Calendar.getInstance();
        // In AI search mode the caller's Calendar is moved back 30 s in place, and the stop time
        // stays at the current moment. Otherwise the stop time is the start time plus 2 hours.
        if (isShowAiSearchPop) {
            //当前以搜索到的录像的前半分钟起始点开始
            startTime.add(Calendar.SECOND, -30);
        } else {
            stopTimeCalendar.setTime(startTime.getTime());
            stopTimeCalendar.add(Calendar.HOUR_OF_DAY, 2);
        }

        //根据窗口编号-获取这个窗口的播放器
        TDPlayer windowCurrentPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);

        if (playbackModelManager == null || windowCurrentPlayer == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        //根据播放器的播放通道-获取通道对象
        Channel channelObj = playbackModelManager.getChannelWithChannelNum(windowCurrentPlayer.getChannelNum());
        if (channelObj == null) {
            return;
        }

        //窗口播放器surfaceview
        FrameLayout surfaceView = windowCurrentPlayer.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        //与主线程handler建立牵连
        windowCurrentPlayer.setHandler(sHandler);

        //判断不能录像则不进行播放
        if (!playbackModelManager.getRecordEnable(channelObj)) {
            // State 5 marks a channel whose recording is not enabled. No playback is attempted for
            // it.
            mView.setPlayState((VideoSufaceView) surfaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(channelObj.getiNum(), false);
            return;
        }

        //提前预判是否需要开启鱼眼
        getFishEyeModeEnable(windowCurrentPlayer.getDeviceId(), channelObj, true);

        //通道是否为当前窗口播放器的通道
        if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId()) || mView.getScreenCount() > 1) {
            //设置通道窗口名称
            mView.setHostChannelCaption((VideoSufaceView) surfaceView, channelObj.getStrCaption(), channelObj.getStrId());
            windowCurrentPlayer.setShowConnectProgress(true);
            windowCurrentPlayer.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int replayTimes) {
                    if (windowCurrentPlayer == null) {
                        return;
                    }
                    // The surface is read again on each callback, and the update is skipped once
                    // it is null.
                    FrameLayout playSurfaceView = windowCurrentPlayer.getSurfaceView();
                    if (playSurfaceView == null) {
                        return;
                    }
                    if (mView != null) {
                        VideoSufaceView videoSufaceView = (VideoSufaceView) playSurfaceView;
                        int playState = mView.getPlayState(videoSufaceView);
                        // Connection progress is shown only while the window is in state 0 or 1,
                        // so it never replaces a failure or unsupported message. For example,
                        // progress 45 with no retries shows the tip followed by " 45%".
                        if (playState == 0 || playState == 1) {
                            String strReplay = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), replayTimes);
                            String strStreamTransTips = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            if (replayTimes > 0) {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                            } else {
                                mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", strStreamTransTips, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", strReplay, strStreamTransTips, progress));
                        }
                    }
                }
            });

        }

        // Each new playback resets this player's platform-time flag. The start time stored below
        // is the base that updateHardPlayByPlat receives on each tick.
        getTimeByPlatMap.put(windowCurrentPlayer.getPlayerId(), false);
        startPlayCalendarMap.put(windowCurrentPlayer.getPlayerId(), startTime);

        // Day-fast playback restarts at the default index, which is rate 1, and drops any cloud
        // files cached for this channel from an earlier run.
        if (isDayFastPlayBack(windowCurrentPlayer.getChannelNum())) {
            setVideoRateWithChannelNum(windowCurrentPlayer.getChannelNum(), defaultVideoRateIndex);
            //清空保存的云录像
            dayFastCloudFilesMap.remove(windowCurrentPlayer.getChannelNum());
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                mView.setOneDayFastSelectState(false);
            }
        }

        //开启回放
        int ret = playbackModelManager.startPlayback(windowCurrentPlayer.getChannelNum(), startTime, stopTimeCalendar, strTag, isInitSeek);
        // Zero means success, so the window state is set to 0.
        if (ret == 0) {

            //成功
            mView.setPlayState((VideoSufaceView) surfaceView, ret, "");
            stepState = true;

            //修改播放状态并启动定时器
            setPlayVideoStateWithChannelNum(channelNum, 1);
            //默认音频焦点给当前正在播放的播放器
            if (checkIsCurrentPlayer(windowCurrentPlayer.getPlayerId())) {
                //请求音频焦点
                windowCurrentPlayer.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-Start playback");

            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {

            //关闭鱼眼
            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }

            //失败
            mView.setPlayState((VideoSufaceView) surfaceView, ret, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }

    /**
     * 回放置顶 从窗口跳到制定时间点播放
     * @param topChannelNum
     * @param seekCalendar
     */
    private void playbackSeek(int topChannelNum, Calendar seekCalendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null || playbackModel.mPlayer == null");
            return;
        }

        // Menu buttons are disabled before the seek starts.
        mView.setMenuBtnState(false);

        //回放Seek
        int playbackSeek = playbackModelManager.playbackSeek(topChannelNum, seekCalendar);
        // If the seek fails, playback is stopped and restarted at the seek time instead.
        if (playbackSeek != 0) {
            //Seek失败则停止播放器并重新开启播放
            stopPlayerPlay(playbackModelManager.getPlayerWithChannelNo(topChannelNum));
            startPlayback(topChannelNum, seekCalendar);
        }
    }

    //回放进度定时器(更新当前日历时间)
    private void startUpdateProgressTimer(final int delay) {
        // A timer already running is kept as it is, so the period and delay are not recomputed
        // until the disposable is cleared.
        if (disposable != null) {
            return;
        }
        // This copies the device flag to every player before the first tick, because the rate
        // check in onUpdateProgressTimer reads it from the player.
        setSupportRealTimePosAbility();
        // The first tick comes after delay seconds. The period is 500 ms if any window is in AOV
        // alarm playback, otherwise 1000 ms, and it is fixed when the subscription is created.
        // Ticks run on a computation thread.
        disposable = Observable.interval(delay * 1000L, isAnyAovAlarmPlayback() ? 500L : 1000L, TimeUnit.MILLISECONDS).observeOn(Schedulers.computation()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
                if (playerArray == null) {
                    return;
                }
                for (TDPlayer player : playerArray) {
                    if (player != null) {
                        if (player.getPlayBackStatus()) {
                            onUpdateProgressTimer(player.getPlayerId(), checkIsCurrentPlayer(player.getPlayerId()));
                            BCLLog.d("onUpdateProgressTimer:" + System.currentTimeMillis());
                        }
                    }
                }
            }
        });
    }

    private boolean isAnyAovAlarmPlayback() {
        if (playbackModelManager == null) {
            return false;
        }
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null) {
            return false;
        }
        for (TDPlayer player : playerArray) {
            if (player != null && playbackModelManager.isAovAlarmPlayback(player.getChannelNum())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录阿里设备是否支持全屏回放进度回调，供更新进度时使用
     */
    private void setSupportRealTimePosAbility() {
        if (mHost == null) {
            return;
        }

        // Only hosts with the ALI connection type carry this flag. For other hosts the players
        // keep their current value.
        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return;
        }

        boolean supportTime = easyDevice.getSupportAliPlayback4Full();

        if (playbackModelManager == null) {
            return;
        }
        List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
        if (playerArray == null) {
            return;
        }
        for (TDPlayer player : playerArray) {
            if (player != null) {
                player.setSupportAliPlayback4Full(supportTime);
            }
        }
    }

    //判断阿里设备是否支持全屏回放
    private boolean isDeviceSupportAliPlayback4Full() {
        boolean deviceSupport = false;
        if (mHost == null) {
            return deviceSupport;
        }

        // Any host that is not ALI type reports no support.
        if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return deviceSupport;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return deviceSupport;
        }
        deviceSupport = easyDevice.getSupportAliPlayback4Full();
        return deviceSupport;
    }

    private boolean isUpdateProgressByPlat(String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            return false;
        }

        if (startPlayCalendarMap == null) {
            return false;
        }

        boolean playerGetTimeByPlat = isPlayerGetTimeByPlat(playerId);

        BCLLog.i("onUpdateProgressTimer playerGetTimeByPlat:" + playerGetTimeByPlat);

        // Platform timing is used only when the flag is set and a start time was recorded for this
        // player.
        return playerGetTimeByPlat && startPlayCalendarMap.get(playerId) != null;

    }

    private void onUpdateProgressTimer(final String playerId, boolean isCurrentPlayer) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer currentPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
        int[] outValue = new int[1];
        if (currentPlayer != null) {
            int videoRateWithChannelNum = getVideoRateWithChannelNum(currentPlayer.getChannelNum());

            boolean updateProgressByPlay = isUpdateProgressByPlat(playerId);
            //表示当前倍率为4倍
            if (currentPlayer.isSupportAliPlayback4Full() && playRateArray != null && playRateArray.length > videoRateWithChannelNum
                    && playRateArray[videoRateWithChannelNum] == 4) {
                BCLLog.i("onUpdateProgressTimer get form sei");
                outValue[0] = currentPlayer.getPlayFrameTime();
            } else {
                BCLLog.i("onUpdateProgressTimer get form sdk");
                BCLLog.i("onUpdateProgressTimer isUpdateProgressByPlat:" + updateProgressByPlay);
                int ret = -1;
                if (playbackModelManager.isAovAlarmPlayback(currentPlayer.getChannelNum())) {
                    ret = playbackModelManager.getPlayTimeUtc(currentPlayer.getChannelNum(), outValue);
                    // For AOV playback, a nonzero return or a negative time drops this tick.
                    if (ret != 0 || outValue[0] < 0) {
                        BCLLog.e("aov getPlayTimeUtc error ret=" + ret + " outValue=" + outValue[0]);
                        return;
                    }
                } else if (updateProgressByPlay) {
                    Calendar startTime = startPlayCalendarMap.get(playerId);
                    if (startTime != null) {
                        ret = currentPlayer.updateHardPlayByPlat(outValue, startTime.getTimeInMillis());
                    }
                } else {
                    ret = currentPlayer.updateHardPlay(outValue);
                }
                // A zero time is treated as no data. In the platform branch, a missing start time
                // leaves ret at -1, so the tick is dropped.
                if (ret == -1 || outValue[0] == 0) {
                    BCLLog.e("startUpdateProgressTimer error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }
            }

            //P2PPRO的云录像或平台取时，直接按返回时间更新
            if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue() && (getPlayBackType(currentPlayer.getChannelNum()) == StorageType.CLOUD_PLAY.getValue() || updateProgressByPlay)) {
                int time = outValue[0];
                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======");
                Calendar calendar = Calendar.getInstance();
                Date date = new Date();
                date.setTime(time * 1000L);
                calendar.setTime(date);
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                // No progress update happens when the SDK has no device for deviceId.
                if (easyDevice == null) {
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), currentPlayer, isCurrentPlayer);
            } else {

                //默认时区设置为当前手机所在位置的时区
                Date date = new Date();
                TimeZone timeZone;
                timeZone = TimeZone.getDefault();
                //本地时间戳转UTC，再根据时区信息转回Local
                //根据设备配置对象 获取回放时区对象
                if (mHost != null && (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue())) {
                    PlayBackTimeZoomInfo playBackTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(mContext, deviceId);
                    int offset = 0;
                    if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 2) {
                        if (!TextUtils.isEmpty(playBackTimeZoomInfo.getDeviceTimeZone())) {
                            offset = DesugarTimeZone.getTimeZone(playBackTimeZoomInfo.getDeviceTimeZone()).getRawOffset();
                        }
                    } else {
                        if (playBackTimeZoomInfo != null && playBackTimeZoomInfo.getType() == 3) {
                            if (!TextUtils.isEmpty(playBackTimeZoomInfo.getCustomTimeZone())) {
                                offset = DesugarTimeZone.getTimeZone(playBackTimeZoomInfo.getCustomTimeZone()).getRawOffset();
                            }
                        }
                    }
                    Calendar tempTime = Calendar.getInstance();
                    // This moves the raw seconds back by the device's raw offset so the
                    // daylight-saving lookup uses that moment. For example, an offset of 3600000
                    // ms subtracts 3600 s. When the type is neither 2 nor 3, or the zone string is
                    // empty, the offset stays 0.
                    tempTime.setTimeInMillis((outValue[0] - offset / 1000) * 1000L);
                    TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, tempTime, true);
                    if (timeZoneDayLightBean != null) {
                        timeZone = DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                    }
                }


                // This is the seconds east of GMT for the chosen zone, taken at the current moment
                // rather than at the played time. For example, UTC+8 gives 28800, so a raw value
                // of 1700028800 becomes 1700000000.
                int timezoneDif = (timeZone.getOffset(date.getTime()) - DesugarTimeZone.getTimeZone("GMT0").getOffset(date.getTime())) /
                        1000;
                int time = outValue[0] - timezoneDif;
                BCLLog.d("onUpdateProgressTimertime:" + time + "-----outValue[0]:" + outValue[0] + "==timezoneDiff======" + timezoneDif);
                Calendar calendar = Calendar.getInstance();
                Date date1 = new Date();
                date1.setTime(time * 1000L);
                calendar.setTime(date1);
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                // No progress update happens when the SDK has no device for deviceId.
                if (easyDevice == null) {
                    return;
                }
                updatePlayTime(calendar, TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true), currentPlayer, isCurrentPlayer);
            }
        }

    }

    /**
     * When the time zone bean is null, neither the model time nor the UI is updated.
     */
    private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean timeZoneDayLightBean, TDPlayer currentPlayer, boolean isCurrentPlayer) {
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }

        //设置播放时区
        calendar.setTimeZone(DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));

        //正在回放修改刻度---刻度是否走
        playbackModelManager.setStartTime(currentPlayer.getChannelNum(), calendar);//更新当前窗口回放时间

        BCLLog.d("onUpdateProgressTimer----" + currentPlayer.getChannelNum() + "-----" + calendar.getTimeInMillis());

        //获取当前UI选中的窗口 判断是否为当前回放窗口
        if (isCurrentPlayer) {
            // This holds the same Calendar object that was handed to the model manager.
            syncCalendar = calendar;
            if (mView != null) {
                if (isDayFastPlayBack(currentPlayer.getChannelNum())) { //按天快进就按照当前天文件逻辑刷新

                    final long timeInMillis = calendar.getTimeInMillis();
                    if (playbackModelManager.isAovAlarmPlayback(currentPlayer.getChannelNum())) {
                        // The UTC seconds are turned into a seek bar position. A negative result
                        // skips the UI update. The method returns in both cases, so the AI search
                        // step below is not reached for AOV playback.
                        final long offsetTimeStamp = playbackModelManager.aovAlarmUtcToCumulativeSec(currentPlayer.getChannelNum(), timeInMillis / 1000);
                        if (offsetTimeStamp >= 0) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isShowAiSearchPop) {
                                        mView.setCurSeekBarValue((int) offsetTimeStamp);
                                    }
                                    mView.updatePlayTime(calendar);
                                }
                            });
                        }
                        return;
                    }

                    //云录日历刻度处理
                    getHardPlayFilesKey(currentPlayer.getChannelNum(), calendar);
                    List<TDHardPlayFile> allHardPlayFilesByDayFast = playbackModelManager.getAllHardPlayFilesByDayFast(currentPlayer.getChannelNum());
                    final List<TDHardPlayFile> cloudFiles = filterHardPlayFilesByDay(allHardPlayFilesByDayFast, calendar);
                    if (cloudFiles != null && !cloudFiles.isEmpty()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //累加当前时间之前的文件时长
                                long startTimeStamp = 0L;
                                boolean hasFind = false;

                                // The seek bar value is the playing time's position in the day's
                                // files laid end to end. For example, with files 10:00–10:30 and
                                // 11:00–11:20 and a playing time of 11:05, the value is 1800 + 300
                                // = 2100 s. This sum relies on cloudFiles being in time order, and
                                // both file bounds count as inside.
                                for (TDHardPlayFile tdHardPlayFile : cloudFiles) {
                                    final long startTime = tdHardPlayFile.getCalendarStartTime().getTimeInMillis();
                                    final long endTime = tdHardPlayFile.getCalendarStopTime().getTimeInMillis();
                                    if (timeInMillis >= startTime && timeInMillis <= endTime) {
                                        //相减
                                        startTimeStamp += timeInMillis - startTime;
                                        hasFind = true;
                                        break;
                                    }
                                    startTimeStamp += endTime - startTime;
                                }

                                // When the playing time is in no file, neither the seek bar nor
                                // the time label is updated for this tick.
                                if (!hasFind) {
                                    return;
                                }

                                if (!isShowAiSearchPop) {
                                    mView.setCurSeekBarValue((int) (startTimeStamp / 1000));
                                }
                                mView.updatePlayTime(calendar);
                            }
                        });
                        return;
                    }
                }
                mView.updatePlayTime(calendar);
            }

            //AI搜索定制功能--下一步系统刻度更新
            if (isShowAiSearchPop) {
                long timeInMillis = calendar.getTimeInMillis();
                // AI search playback stops once 60 s past searchStartTime have played. The seek
                // bar shows whole seconds since the search start, and both values are truncated to
                // seconds before they are subtracted.
                if (timeInMillis - searchStartTime >= 60 * 1000) {
                    //执行停止定时器
                    cancelUpdateTimer();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.searchFilePlayOver();
                        }
                    });
                }

                int item = (int) (timeInMillis / 1000 - searchStartTime / 1000);
                mView.setCurSeekBarValue(item);
            }
        }
    }

    private boolean isNeedRefreshTime(int fastChannel) {
        if (playbackModelManager == null) {
            return true;
        }
        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(fastChannel);
        if (allHardPlayFiles == null) {
            return true;
        }
        int fileSize = allHardPlayFiles.size();
        // The refresh period grows by one tick per 100 files, capped at 20. For example, 250 files
        // gives page 3, so this returns true on every third call, and 0 files returns true on
        // every call. The counter is one field shared by all channels.
        int page = fileSize / 100 + 1;
        if (page > 20) {
            page = 20;
        }

        refreshTime++;

        if (refreshTime >= page) {
            refreshTime = 0;
        }

        return refreshTime == 0;
    }
}
