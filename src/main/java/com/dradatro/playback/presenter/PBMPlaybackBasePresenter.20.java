package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    private Context mContext;

    private PlaybackBaseView mView;

    public Handler sHandler;

    public PBMPlaybackModelManager playbackModelManager;

    public Disposable disposable;

    private boolean isReceiverRegistered;

    private BroadcastReceiver mBroadcastReceiver;

    public Map<String, Boolean> getTimeByPlatMap;

    public Map<String, Calendar> startPlayCalendarMap;

    //是否正在同步播放
    public boolean isSyncPlaying;

    //播放状态
    public boolean stepState;

    //日快放回放文件map
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    /**
     * Both the receiver and the flag are cleared, so a second call does nothing. Without a
     * context, nothing is unregistered.
     */
    public void unregisterDeviceReceiver() {
        if (mBroadcastReceiver != null) {
            if (null != mContext && isReceiverRegistered) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver = null;
                isReceiverRegistered = false;
            }
        }
    }

    /**
     * 免费时间弹框是否已经在设备列表展示过
     */
    private boolean isFreeDialogShownInDeviceList(String deviceId) {
        // The key is prefixed with the device-list marker. An entry in either the cloud map or the
        // AI map counts as shown, and missing or null entries count as not shown.
        String key = "[deviceList]_" + deviceId;
        return Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(key))
                || Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(key));
    }

    /**
     * 注销定时器
     */
    public void cancelUpdateTimer() {
        // The field is nulled after disposal, so repeated calls do nothing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Returns false when there is no manager or no player for this surface.
     */
    public boolean getPlayBackState(VideoSufaceView sufaceView) {
        if (playbackModelManager == null) {
            return false;
        }
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) {
            return false;
        } else {
            return tdPlayer.getPlayBackStatus();
        }
    }

    public void startDayFastPlayBack(VideoSufaceView sufaceView) {
        StatisticManager.getInstance().onEvent(mContext, "playback_day_fast_play");
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        TDPlayer mPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (mPlayer == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        int channelNum = mPlayer.getChannelNum();
        // If the channel is already in day-fast playback, nothing is restarted.
        boolean isDayFastPlayBack = isDayFastPlayBack(channelNum);
        if (isDayFastPlayBack) {
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        Calendar calendar = mView.getCurTimeShaftTime();
        List<TDHardPlayFile> notEmpty = filterHardPlayFilesByDay(playbackModelManager.getAllHardPlayFilesByDayFast(channelNum), calendar);
        if (notEmpty != null && !notEmpty.isEmpty()) {
            // The filtered list is stored before playback so that progress callbacks can map
            // positions against it.
            dayFastCloudFilesMap.put(channelNum, notEmpty);
            cancelUpdateTimer();
            TDHardPlayFile localDeviceFile = notEmpty.get(0);
            if (localDeviceFile == null) return;

            //aov 日快放以时间轴的 UTC 起点为基准
            Calendar dayFastStartCalendar;
            if (playbackModelManager.isAovAlarmPlayback(channelNum)) {
                // 时间轴起点无效时，取第一个文件的开始时间
                long startTimeUtc = playbackModelManager.getAovAlarmTimelineStartUtcSec(channelNum);
                // The timeline start is in UTC seconds. If it is not positive, the first file's
                // start is used instead, truncated to seconds. If that is also missing, the value
                // becomes 0.
                if (startTimeUtc <= 0) {
                    startTimeUtc = localDeviceFile.getCalendarStartTime() == null
                            ? 0
                            : localDeviceFile.getCalendarStartTime().getTimeInMillis() / 1000;
                }
                dayFastStartCalendar = Calendar.getInstance();
                dayFastStartCalendar.setTimeInMillis(startTimeUtc * 1000);
                BCLLog.e("aov dayFast startCalendar(utc)=" + startTimeUtc);
            } else {
                dayFastStartCalendar = localDeviceFile.getCalendarStartTime();
            }
            if (dayFastStartCalendar == null) return;

            boolean recordStatus = mPlayer.getRecordStatus();
            // Any recording running on this player is stopped before the start time changes and
            // playback is restarted.
            if (recordStatus) {
                stopRecord((VideoSufaceView) mPlayer.getSurfaceView(), false);
            }
            playbackModelManager.setStartTime(channelNum, dayFastStartCalendar);

            //停播->重新播放
            stopPlayerPlay(mPlayer);

            //刷新进度条长度
            refreshDayFastSeekBarLength(channelNum, notEmpty, dayFastStartCalendar);

            startAllDayCloudPlay(notEmpty, channelNum, dayFastStartCalendar, false);
        }
    }

    /**
     * 启动全天录像回放
     * @param allHardPlayFiles 当前播放的数据集
     * @param channelNum 通道号
     * @param startTime 开始时间
     * @param isRefreshDayList 是否刷新天列表
     */
    public void startAllDayCloudPlay(List<TDHardPlayFile> allHardPlayFiles, int channelNum, Calendar startTime, boolean isRefreshDayList) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (allHardPlayFiles == null || allHardPlayFiles.isEmpty()) {
            return;
        }
        TDPlayer player = playbackModelManager == null ? null : playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }
        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            return;
        }
        FrameLayout sufaceView = player.getSurfaceView();
        if (sufaceView == null) return;
        // The player is reattached to its surface and handler before every start.
        player.initWithFatherView(sufaceView);
        player.setHandler(sHandler);
        if (isSyncPlaying) {
            setSyncPlayStatus(false);
        }
        dayFastCloudFilesMap.put(channelNum, allHardPlayFiles);
        mView.setHostChannelCaption((VideoSufaceView) sufaceView, mChannel.getStrCaption(), mChannel.getStrId());
        // Connection progress is shown only for the current player or when more than one screen is
        // visible.
        if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
            player.setShowConnectProgress(true);
            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int retryTimes) {
                    if (player == null) return;
                    if (mView != null) {
                        int playState = mView.getPlayState((VideoSufaceView) sufaceView);
                        // Only states 0 and 1 are overwritten, so a failure or playing state set
                        // meanwhile is not replaced by connection text.
                        if (playState == 0 || playState == 1) {
                            String text = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retryTimes);
                            String netText = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // The retry count is shown only once a retry has happened.
                            if (retryTimes > 0) {
                                mView.setPlayState((VideoSufaceView) sufaceView, 1, BCLStringUtils.format("%s,%s %d%%", text, netText, progress));
                            } else {
                                mView.setPlayState((VideoSufaceView) sufaceView, 1, BCLStringUtils.format("%s %d%%", netText, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-" + "Video connection callback" + BCLStringUtils.format("%s,%s %d%%", text, netText, progress));
                        }
                    }
                }
            });
        }
        // Per-player flags are reset and the requested start time is recorded before playback
        // begins.
        getTimeByPlatMap.put(player.getPlayerId(), false);
        startPlayCalendarMap.put(player.getPlayerId(), startTime);
        BCLLog.e("tyd---startTime---:" + TimeUtils.millis2String(startTime.getTimeInMillis()));

        long[] times = calculateDayFastSeekTime(allHardPlayFiles, startTime.getTimeInMillis());
        long timeInterval = times[0];
        int index = (int) times[1];
        long offset = times[2];
        BCLLog.e("tyd---startTime---timeInterval:" + timeInterval + " ,index:" + index + " ,offset:" + offset);

        int result;
        if (playbackModelManager.isAovAlarmPlayback(channelNum)) {
            // AOV playback is addressed by UTC seconds, so the millisecond part is dropped.
            int aovUtc = (int) (startTime.getTimeInMillis() / 1000);
            BCLLog.e("aov dayFast startAllDayCloudPlay -> startAovAlarmPlayback utc=" + aovUtc);
            result = playbackModelManager.startAovAlarmPlayback(player.getChannelNum(), aovUtc, false);
        } else {
            // The interval is passed in milliseconds, but the offset is divided down to seconds.
            result = playbackModelManager.startPlayAllDayCloudFiles(player.getChannelNum(), allHardPlayFiles, false, timeInterval, index, offset / 1000);
        }
        // A result of 0 means success, and any other value is shown as a failure.
        if (result == 0) {
            mView.setPlayState((VideoSufaceView) sufaceView, result, "");
            stepState = true;
            setPlayVideoStateWithChannelNum(channelNum, 1);
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                player.audioFocus();
            }
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                if (isRefreshDayList) {
                    getHardPlayFilesKey(channelNum, startTime);
                    refreshTimeShaft(allHardPlayFiles, channelNum, startTime);
                }
                player.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-" + "Start playback");
        } else {
            mView.setPlayState((VideoSufaceView) sufaceView, result, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-" + "Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }


    // 进度条移动监听回调
    public void onProgressChange(int progress, VideoSufaceView sufaceView) {
        TDPlayer player = playbackModelManager == null ? null : playbackModelManager.getPlayerWithSufaceView(sufaceView);
        List<TDHardPlayFile> fileList = player == null ? null : getDayFastCloudFiles(player.getChannelNum());
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        int channelNum = player == null ? -1 : player.getChannelNum();
        if (channelNum >= 0 && playbackModelManager.isAovAlarmPlayback(channelNum)) {
            // For AOV the manager maps cumulative progress to UTC seconds. A non-positive result
            // leaves the view unchanged.
            long utcSec = playbackModelManager.aovAlarmCumulativeToUtcSec(channelNum, progress);
            long utcEnd = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
            if (utcSec <= 0) return;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(utcSec * 1000);
            String curText = TimeUtils.millis2String(utcSec * 1000, "HH:mm:ss");
            // When the timeline end is unknown, the end label repeats the current time.
            String endText = utcEnd > 0 ? TimeUtils.millis2String(utcEnd * 1000, "HH:mm:ss") : curText;
            BCLLog.d("aov dayFast onProgressChange progress=" + progress + " -> utc=" + utcSec);
            mView.setCurrentCalendar(calendar);
            mView.setSeekBarPlayTime(curText + "/" + endText);
            return;
        }

        long accumulatedTime = 0;
        long curTime = 0;
        TDHardPlayFile startFile = fileList.get(0);
        TDHardPlayFile endFile = fileList.get(fileList.size() - 1);

        // 格式化结束时间显示
        String endTime = TimeUtils.date2String(endFile.getCalendarStopTime().getTime(), "HH:mm:ss");

        // 定位当前进度对应的文件和时间点（单位：毫秒）
        TDHardPlayFile targetFile = null;
        long offsetInTargetFile = 0;

        // 计算累计时长并查找目标文件
        for (TDHardPlayFile file : fileList) {
            long startTime = file.getCalendarStartTime().getTimeInMillis();
            long endTimeFile = file.getCalendarStopTime().getTimeInMillis();
            // Integer division drops sub-second parts of each file's duration.
            long fileDuration = (endTimeFile - startTime) / 1000; // 转换为秒

            // Progress is cumulative seconds of recorded content, and gaps between files are not
            // counted. For example, with files of 600 s and 300 s, progress 700 lands in the
            // second file 100 s (100,000 ms) after its start.
            if (progress < accumulatedTime + fileDuration) {
                targetFile = file;
                // 计算在当前文件内的偏移时间（毫秒）
                offsetInTargetFile = (progress - accumulatedTime) * 1000;
                break;
            }

            accumulatedTime += fileDuration;
        }

        // 计算当前时间（毫秒级精度）
        Calendar curTimeCalendar = Calendar.getInstance();
        String curTimeStr;
        if (targetFile != null) {
            curTime = targetFile.getCalendarStartTime().getTimeInMillis() + offsetInTargetFile;
            curTimeCalendar.setTimeInMillis(curTime);
            curTimeStr = TimeUtils.millis2String(curTime, "HH:mm:ss");
        } else {
            // 超过所有文件总时长，展示结束时间
            curTimeCalendar = endFile.getCalendarStopTime();
            curTimeStr = TimeUtils.millis2String(endFile.getCalendarStopTime().getTimeInMillis(), "HH:mm:ss");
        }

        // 更新UI
        mView.setCurrentCalendar(curTimeCalendar);
        mView.setSeekBarPlayTime(curTimeStr + "/" + endTime);

        BCLLog.d("onProgressChanged: progress=" + progress +
                ", curTime=" + curTimeStr +
                ", endTime=" + endTime +
                ", totalTime=" + formatTime(accumulatedTime + (endFile.getCalendarStopTime().getTimeInMillis() - endFile.getCalendarStartTime().getTimeInMillis()) / 1000));
        BCLLog.d("onProgressChanged-startTime:" + startFile.getStrStartTime() + " ,endTime,:" + endFile.getStrStopTime() + ". curTime:" + curTimeStr);
    }

    // 辅助方法：将秒数格式化为 HH:mm:ss
    private String formatTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }

    // 辅助方法：查找包含当前时间点的文件
    private TDHardPlayFile findFileContainingTime(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null) return null;
        for (TDHardPlayFile f : fileList) {
            long start = f.getCalendarStartTime().getTimeInMillis();
            long stop = f.getCalendarStopTime().getTimeInMillis();
            if (time >= start && time <= stop) {
                return f;
            }
        }
        return null;
    }

    // 辅助方法：查找时间点之后的第一个文件
    private TDHardPlayFile findNextFileAfterTime(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null) return null;
        for (TDHardPlayFile f : fileList) {
            long start = f.getCalendarStartTime().getTimeInMillis();
            if (start > time) {
                return f;
            }
        }
        return null;
    }

    // 辅助方法：查找距离时间点最近的文件
    private TDHardPlayFile findClosestFile(List<TDHardPlayFile> fileList, long time) {
        if (fileList == null || fileList.isEmpty()) return null;
        TDHardPlayFile closest = fileList.get(0);
        long minDiff = Math.abs(fileList.get(0).getCalendarStartTime().getTimeInMillis() - time);
        for (TDHardPlayFile f : fileList) {
            long diff = Math.abs(f.getCalendarStartTime().getTimeInMillis() - time);
            if (diff < minDiff) {
                minDiff = diff;
                closest = f;
            }
        }
        return closest;
    }

    /**
     * 刷新快放进度条长度
     * @param allFiles 当天所有回放文件列表
     * @param startTime 开始时间
     */
    public void refreshDayFastSeekBarLength(int channelNum, List<TDHardPlayFile> allFiles, Calendar startTime) {
        if (allFiles == null || allFiles.isEmpty()) return;
        List<TDHardPlayFile> localDeviceFiles = filterHardPlayFilesByDay(allFiles, startTime);
        if (playbackModelManager != null && channelNum >= 0 && playbackModelManager.isAovAlarmPlayback(channelNum)) {
            long total = playbackModelManager.getAovAlarmTimelineTotalSec(channelNum);
            long startUtc = playbackModelManager.getAovAlarmTimelineStartUtcSec(channelNum);
            long endUtc = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
            // The timeline values are in seconds and the view takes milliseconds. If the total or
            // start is invalid, the seek bar is left untouched, but the non-AOV path is still
            // skipped.
            if (total > 0 && startUtc >= 0) {
                BCLLog.e("aov dayFast refreshDayFastSeekBarLength totalSec=" + total + " startUtc=" + startUtc + " endUtc=" + endUtc);
                mView.setFastDaySeekBarTotalLength(startUtc * 1000, endUtc * 1000, total * 1000);
                mView.setCurSeekBarValue(0);
            }
            return;
        }
        long totalTime = 0;
        // The total length is the sum of file durations in milliseconds, so gaps between files add
        // nothing.
        for (TDHardPlayFile localFile : localDeviceFiles) {
            totalTime += localFile.getCalendarStopTime().getTimeInMillis() - localFile.getCalendarStartTime().getTimeInMillis();
        }
        TDHardPlayFile endTimeFile = localDeviceFiles.get(localDeviceFiles.size() - 1);

        //进度条结束时间需要是最后一个文件的结束时间
        mView.setFastDaySeekBarTotalLength(startTime.getTimeInMillis(), endTimeFile.getCalendarStopTime().getTimeInMillis(), totalTime);
        mView.setCurSeekBarValue(0);
    }

    /**
     * 计算快放的起始间隔、文件index以及文件内偏移量
     * @param allFiles 所有文件列表
     * @param startTime 开始时间
     * @return 结果数组 [timeInterval, index, offset]
     */
    public long[] calculateDayFastSeekTime(List<TDHardPlayFile> allFiles, long startTime) {
        // Returns {timeInterval, index, offset}, with all times in milliseconds and a 1-based
        // index. An empty or null list gives {0, 1, 0}. For example, take files 10:00–10:30 and
        // 11:00–11:30 with a start of 11:10. The result is interval 4,200,000 (70 min from the
        // first file's start), index 2, and offset 600,000. A start of 10:45 falls in the gap, so
        // it gives index 2 and offset 0.
        if (allFiles == null || allFiles.isEmpty()) {
            return new long[]{0, 1, 0};
        }
        long timeInterval = 0;
        long offset = 0;
        int index = 1;
        boolean indexFound = false;

        for (int i = 0; i < allFiles.size(); i++) {
            TDHardPlayFile file = allFiles.get(i);
            if (file == null) continue;
            long fileStartTime = file.getCalendarStartTime().getTimeInMillis();
            long fileStopTime = file.getCalendarStopTime().getTimeInMillis();
            // 计算时间间隔（开始时间到第一个文件）
            if (i == 0 && startTime > fileStartTime) {
                timeInterval = startTime - fileStartTime;
            }
            // 计算偏移量和索引：直接找到包含startTime的文件并停止循环
            if (startTime >= fileStartTime && startTime <= fileStopTime) {
                offset = startTime - fileStartTime;
                index = i + 1; // 从1开始
                indexFound = true;
                break;
            } else if (startTime < fileStartTime) {
                // 使用下一个文件
                index = i + 1;
                indexFound = true;
                break;
            }
        }

        // 如果没有找到包含startTime的文件，使用第一个文件
        if (!indexFound) {
            index = 1;
            offset = 0;
        }
        return new long[]{timeInterval, index, offset};
    }

    /**
     * 获取文件key
     * @param channelNum 通道号
     * @param startTime  开始时间
     * @return 文件key
     */
    private String getHardPlayFilesKey(int channelNum, Calendar startTime) {
        // The key is the channel number, a dash, then the day as yyyyMMdd in the default time
        // zone.
        return channelNum + "-" + DateTimeUtil.timeToString(startTime.getTimeInMillis(), "yyyyMMdd");
    }

    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar startTime) {
        // Returns null when no manager is set, rather than an empty list.
        if (playbackModelManager == null) {
            return null;
        }
        List<TDHardPlayFile> allFiles = playbackModelManager.getAllHardPlayFiles(channelNum);
        return filterHardPlayFilesByDay(allFiles, startTime);
    }

    @Override
    public void updatePlayBackImage(final String imgPath) {
        // The delegate may call from any thread, so the view update is posted to the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updatePlayFileImage(imgPath);
                }
            }
        });
    }

    @Override
    public void onResourceReady(DownloadPic file) {
        // Unlike updatePlayBackImage, this updates the view on the calling thread.
        if (mView != null) {
            mView.updatePlayFileImage(file.getPath());
        }
    }
}
