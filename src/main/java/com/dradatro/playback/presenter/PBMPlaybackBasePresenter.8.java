package com.dradatro.playback.presenter;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter for device playback. It drives the players through playbackModelManager and the screen
 * through mView, and it queues "check file at time" work on sHandler as message 6.
 */
public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,DownloadImageManager.DownloadDelegate {


    private PlaybackBaseView mView;
    public PBMPlaybackModelManager playbackModelManager;



    protected boolean isTimeShaftDaySwitched;

    public boolean isSyncChangeDay;

    public int defaultVideoRateIndex = 4;

    public String keyMessCalendar = "calendar";
    public String keyMessPlayerId = "playerId";
    public String deviceId;

    public Host mHost;


    public Calendar syncCalendar;


    public boolean isSyncPlaying;

    public Handler sHandler;


    public boolean stepState;


    public Calendar moveCalendar;

    /**
     * Day-fast cloud files, keyed by channel number. A channel's entry is removed whenever that
     * channel drops back to normal playback, as in checkTimeFileList.
     */
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    /**
     * In sync playing this toggles every selected view; otherwise it toggles only the given one.
     * Toasts and button states follow only the clicked view, so sync mode shows one result.
     */
    public void playOrPause(VideoSufaceView view) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.a("[playOrPause]-Click the pause play button");
        if (view == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<VideoSufaceView> videoSufaceViewList;
        if (isSyncPlaying) {
            videoSufaceViewList = mView.getCurSelectedImageViews();
        } else {
            videoSufaceViewList = new ArrayList<>();
            videoSufaceViewList.add(view);
        }

        if (videoSufaceViewList == null || videoSufaceViewList.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }

        for (int index = 0; index < videoSufaceViewList.size(); index++) {
            if (videoSufaceViewList.get(index) != null) {
                TDPlayer mCurrentPlayer = playbackModelManager.getPlayerWithSufaceView(videoSufaceViewList.get(index));
                if (mCurrentPlayer == null) {
                    continue;
                }

                Channel channel = playbackModelManager.getChannelWithChannelNum(mCurrentPlayer.getChannelNum());
                if (channel == null) {
                    continue;
                }

                // Recording is stopped before the playback state changes.
                if (mCurrentPlayer.getRecordStatus()) {
                    stopRecord(videoSufaceViewList.get(index), false);
                }

                // 4 is the normal-rate index checked here. Any other index means the player runs
                // at a changed speed, so the press resets it to 1x and resumes instead of pausing.
                if (getVideoRateWithChannelNum(mCurrentPlayer.getChannelNum()) != 4) {
                    int ret_FF = mCurrentPlayer.playBackFastForward(1);
                    mCurrentPlayer.resumeVideoPlayback();
                    if (videoSufaceViewList.get(index).getId() == view.getId()) {
                        if (ret_FF != 0) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            BCLLog.a("[playOrPause]-Failed to start playback ret:" + ret_FF);
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            mView.setVideoPlayState(true);
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 1);
                            syncPlayRateUIIfNeeded();
                        }
                    }
                } else {
                    //暂停
                    if (mCurrentPlayer.getPlayBackStatus()) {
                        int ret_pause = mCurrentPlayer.pausePlayback();
                        if (ret_pause != 0) {
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.setVideoPlayState(false);
                                mView.setBackwardBtnEnable(false);
                                mView.setForwardBtnEnable(false);
                            }
                            // Set only when the pause succeeds.
                            stepState = true;
                            // Channel play state codes used here: 1 playing, 2 paused.
                            // checkTimeFileList sets 0 when no file is found.
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 2);
                        }
                    } else {
                        //播放
                        mCurrentPlayer.playBackFastForward(1);
                        int ret_play = mCurrentPlayer.resumePlayback();
                        if (ret_play != 0) {
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                        } else {
                            setVideoRateWithChannelNum(mCurrentPlayer.getChannelNum(), 4);
                            if (videoSufaceViewList.get(index).getId() == view.getId()) {
                                mView.setVideoPlayState(true);
                                mView.setBackwardBtnEnable(true);
                                mView.setForwardBtnEnable(true);
                            }
                            setPlayVideoStateWithChannelNum(mCurrentPlayer.getChannelNum(), 1);
                        }
                    }
                }
            }

        }
    }

    /**
     * syncCalendar is updated even when the view has no player, because rePlayBack returns early
     * on a null player.
     */
    public void timeShaftMoved(VideoSufaceView view, Calendar time) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        syncCalendar = time;
        rePlayBack(playbackModelManager.getPlayerWithSufaceView(view), time);
    }

    /**
     * Debounced seek. Any pending message 6 is removed before a new one is posted 1000 ms later,
     * so repeated time shaft moves check only the last position.
     */
    private void rePlayBack(TDPlayer player, Calendar time) {
        if (player == null) {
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

        cancelUpdateTimer();

        // A player running at a changed rate is reset to the default rate before the seek.
        // Day-fast channels keep their rate.
        if (player.getPlayBackStatus() && !isDayFastPlayBack(player.getChannelNum())) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }
        int channelNum = player.getChannelNum();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }
        cancelCheckFileRunnable();
        Message message = new Message();
        HashMap<String, Object> map = new HashMap<>();
        // checkTimeFileList ignores the message unless both keys are present. The values must be a
        // Calendar and an Integer channel number.
        map.put(keyMessCalendar, time);
        map.put(keyMessPlayerId, channelNum);
        message.obj = map;
        // 6: check whether a playback file exists at the given time
        message.what = 6;
        if (sHandler != null) {
            sHandler.sendMessageDelayed(message, 1000);
        }
    }

    /**
     * Same queueing as rePlayBack, but the message is always marked isPlayDayFast. It is posted
     * after 500 ms or at once, depending on isPlayDayFast. sHandler must be non-null here.
     */
    private void reDayFastPlayBackPlayBack(TDPlayer player, Calendar time,boolean isNeedRefreshData,boolean isPlayDayFast) {
        if (player == null) {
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

        cancelUpdateTimer();

        if (player.getPlayBackStatus() && !isDayFastPlayBack(player.getChannelNum())) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }
        int channelNum = player.getChannelNum();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }
        cancelCheckFileRunnable();
        Message message = new Message();
        HashMap<String, Object> map = new HashMap<>();
        map.put(keyMessCalendar, time);
        map.put(keyMessPlayerId, channelNum);
        map.put("isNeedRefreshData",isNeedRefreshData);
        map.put("isPlayDayFast",true);
        message.obj = map;
        message.what = 6;
        if (isPlayDayFast){
            sHandler.sendMessageDelayed(message, 500);
        }
        else{
            sHandler.sendMessageDelayed(message,0 );
        }
    }

    public void dayFastPlayBackSeek(VideoSufaceView view, Calendar time,boolean isPlayDayFast) {
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        syncCalendar = time;
        reDayFastPlayBackPlayBack(playbackModelManager.getPlayerWithSufaceView(view), time,isPlayDayFast,false);
    }

    /**
     * Removes every pending message 6, including peer messages queued by
     * dispatchBinocularPairCheckFileIfNeeded.
     */
    private void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(6);
        }
    }

    /**
     * On a binocular split device shown on two screens, the same check is forwarded to the peer
     * channel of the pair. Messages marked isBinocularPairMsg are never forwarded again, so two
     * channels cannot bounce messages back and forth. Sync playing is skipped here because
     * syncPlayWithCurrentPlayer handles every player.
     */
    private void dispatchBinocularPairCheckFileIfNeeded(HashMap hashMap) {
        if (isSyncPlaying) {
            return;
        }
        if (hashMap.containsKey("isBinocularPairMsg")) {
            return;
        }
        if (sHandler == null || mView == null || playbackModelManager == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (!PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            return;
        }
        if (mView.getScreenCount() != 2) {
            return;
        }
        int currentChannelNo = (Integer) hashMap.get(keyMessPlayerId);
        int binocularBaseChannelIndex = playbackModelManager.getChannelIndexWithChannelNo(currentChannelNo);
        if (binocularBaseChannelIndex == -1) {
            return;
        }
        // Group index is the channel index divided by the screen count. For example, index 5 with
        // 2 screens gives group 2.
        List<Channel> binocularChannels = getChannelNosWithGroupIndex(
                binocularBaseChannelIndex / mView.getScreenCount(), mView.getScreenCount());
        if (binocularChannels == null || binocularChannels.size() < 2) {
            return;
        }

        int peerChannelNo = -1;
        for (Channel peerChannel : binocularChannels) {
            if (peerChannel != null && peerChannel.getiNum() != currentChannelNo) {
                peerChannelNo = peerChannel.getiNum();
                break;
            }
        }
        if (peerChannelNo == -1) {
            return;
        }

        TDPlayer peerPlayer = playbackModelManager.getPlayerWithChannelNo(peerChannelNo);
        // A peer that is already playing back is left alone. A peer with no player is still sent
        // the check.
        if (peerPlayer != null && peerPlayer.getPlayBackStatus()) {
            return;
        }

        Calendar dispatchTime = (Calendar) hashMap.get(keyMessCalendar);
        if (dispatchTime == null) {
            return;
        }

        HashMap<String, Object> pairMap = new HashMap<>();
        pairMap.put(keyMessCalendar, dispatchTime);
        pairMap.put(keyMessPlayerId, peerChannelNo);
        pairMap.put("isBinocularPairMsg", true);
        if (hashMap.containsKey("isPlayDayFast")) {
            pairMap.put("isPlayDayFast", hashMap.get("isPlayDayFast"));
        }
        if (hashMap.containsKey("isNeedRefreshData")) {
            pairMap.put("isNeedRefreshData", hashMap.get("isNeedRefreshData"));
        }

        Message message = new Message();
        message.obj = pairMap;
        message.what = 6;
        // Sent with no delay, because the originating message has already waited its delay.
        sHandler.sendMessage(message);
    }

    /**
     * Handler body for message 6. It decides whether a recording exists at the requested time,
     * then seeks, restarts, or searches again.
     */
    private void checkTimeFileList(Object obj) {
        if (obj == null || !(obj instanceof HashMap)) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        HashMap hashMap = (HashMap) obj;
        if (!hashMap.containsKey(keyMessCalendar) || !hashMap.containsKey(keyMessPlayerId)) {
            return;
        }
        int channelNum = (Integer) hashMap.get(keyMessPlayerId);
        Calendar startTime = (Calendar) hashMap.get(keyMessCalendar);
        // Messages from rePlayBack carry no isPlayDayFast key, so they count as normal playback.
        boolean isPlayDayFast = hashMap.containsKey("isPlayDayFast") ? (boolean) hashMap.get("isPlayDayFast") : false;
        if (startTime == null) {
            BCLLog.e("checkTimeFileList   time == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModel == null");
            return;
        }

        moveCalendar = mView.getCurTimeShaftTime();

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // The peer dispatch is skipped only when binocular mode is on and this player is already
        // playing back.
        if (!isBinocularPlaybackMode() || !player.getPlayBackStatus()) {
            dispatchBinocularPairCheckFileIfNeeded(hashMap);
        }

        List<TDHardPlayFile> allHGlobalFiles = playbackModelManager.getAllHardPlayFiles(channelNum);
        // The day-switch flag is cleared on every check, so only the first check after a day
        // switch can clamp a future time.
        boolean forceRefresh = isTimeShaftDaySwitched;
        isTimeShaftDaySwitched = false;
        if (forceRefresh && startTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()
                && allHGlobalFiles != null && !allHGlobalFiles.isEmpty()) {
            long endTime = getLastRecordEndMillis(allHGlobalFiles);
            if (endTime > 0) {
                // Seek target is the earlier of the last record end and now, minus 1 s, so it
                // falls inside recorded time. Example: last end 10:00:00 and now 10:05:00 gives
                // 09:59:59.
                long safeMillis = Math.min(endTime, Calendar.getInstance().getTimeInMillis()) - 1000L;
                Calendar seekTime = Calendar.getInstance();
                seekTime.setTimeInMillis(safeMillis);
                // Keeps the requested time's zone so day fields read the same.
                if (startTime.getTimeZone() != null) {
                    seekTime.setTimeZone(startTime.getTimeZone());
                }
                playbackModelManager.setStartTime(channelNum, seekTime);
                mView.onMoveTimeShaftChange(seekTime);
                refreshTimeShaftFromCache(seekTime);
                startTime = seekTime;
            }
        }
        // The time is still in the future, whether or not it was clamped, so there is nothing to
        // play there.
        if (startTime.getTimeInMillis() > Calendar.getInstance().getTimeInMillis() && allHGlobalFiles != null && !allHGlobalFiles.isEmpty()) {
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            // For a NetVideoServer over DDNS, the player is replaced on the same surface. Stopping
            // and destroying the old player waits 5 s on the main thread. The subscription is not
            // kept, so that delayed teardown cannot be cancelled.
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                player.pausePlayback();
                player.stopDownloadPlayback();
                mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
                playbackModelManager.destroyPlayer(player);
                Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                player.stopPlayback();
                                player.initWithFatherView(null);
                                TDEasySDK.getInstance().destroyPlayer(player);
                            }
                        }).subscribe();
                FrameLayout view = player.getSurfaceView();
                TDPlayer playerNew = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());
                if (playerNew != null) {
                    playerNew.initWithFatherView(view);
                    playerNew.setHandler(sHandler);
                }
            } else {
                player.stopPlayback();
            }

            // The frame layout is read from the original player, even on the path where it was
            // replaced.
            FrameLayout frameLayout = player.getFrameLayout();
            if (frameLayout != null) {
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }
                Channel channel = getCurSelectedChannel();
                boolean isSupportSdCard = playbackModelManager.getRecordEnable(channel);
                // A channel without SD card recording gets its own hint and stops here, before the
                // no-file state is set.
                if (!isSupportSdCard) {
                    mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                    mView.updateChannelPlayState(channelNum, false);
                    return;
                }
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                updateUiEmptyStatus();
                setPlayVideoStateWithChannelNum(channelNum, 0);
            }
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        syncCalendar = startTime;

        if (isSyncPlaying) {
            // 判断是否是切换天数。
            Calendar moveCalendar = playbackModelManager.getStartTime(channel.getiNum());
            if (moveCalendar != null) {
                int mp = moveCalendar.get(Calendar.YEAR);
                int mm = moveCalendar.get(Calendar.MONTH);
                int md = moveCalendar.get(Calendar.DAY_OF_MONTH);

                int pp = startTime.get(Calendar.YEAR);
                int pm = startTime.get(Calendar.MONTH);
                int pd = startTime.get(Calendar.DAY_OF_MONTH);

                // Day fields are compared in each calendar's own time zone.
                isSyncChangeDay = !(mp == pp && mm == pm && md == pd);
            }

            playbackModelManager.setStartTime(player.getChannelNum(), startTime);
            syncPlayWithCurrentPlayer();
            // isSyncChangeDay holds its value only during syncPlayWithCurrentPlayer and is reset
            // right after.
            isSyncChangeDay = false;
        } else {
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);

            // Type 2 decrypt result for the channel, used to decide whether playback by file is
            // allowed.
            String decodePassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean isPlayBackFileEnable = isPlayBackByFileEnable(deviceId, decodePassword);
            Calendar ioTimeCloudStartTime = player.getPlayBackStartTime();
            boolean isFileExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, startTime, isPlayBackFileEnable, ioTimeCloudStartTime);
            // For AOV cloud recording, an existing file is not enough; the stored payload must
            // also cover the requested time.
            if (isFileExist && playbackModelManager.isAovCloudRecordTypeSupport(channelNum)) {
                isFileExist = playbackModelManager.isAovPayloadCoverTime(channelNum, startTime);
            }
            BCLLog.e("dbg---checkTimeFileList startTime=" + TimeUtils.date2String((startTime.getTime())) + " ,exist:" + isFileExist);
            if (isFileExist) {
                mView.hideNoRecordHint();
                // A day-fast request, or a channel not in day-fast, seeks in place when file
                // playback is on and playback has really started. Otherwise it restarts playback.
                if (isPlayDayFast || !isDayFastPlayBack(channelNum)) {
                    if (isPlayBackFileEnable && playbackModelManager.isRealStartPlayBack(channel.getiNum())) {
                        if (isPlayDayFast) {
                            playBackSeekWithDayFast(channelNum, startTime);
                        }
                        else {
                            playbackSeek(channelNum, startTime);
                        }
                    } else {
                        stopPlayerPlay(player);
                        if (isPlayDayFast) {
                            startAllDayCloudPlay(getDayFastCloudFiles(channelNum),channelNum,startTime,false);
                        }
                        else {
                            startPlayback(channelNum, startTime);
                        }
                    }
                }
                else {
                    // A normal seek on a channel in day-fast leaves day-fast: the selection is
                    // cleared, the rate is reset, cached cloud files are dropped, and normal
                    // playback restarts.
                    stopPlayerPlay(player);
                    if (checkIsCurrentPlayer(player.getPlayerId())) {
                        mView.setOneDayFastSelectState(false);
                    }
                    setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                    dayFastCloudFilesMap.remove(channelNum);
                    startPlayback(channelNum, startTime,"",false);
                }
            } else {
                // No recording at this time: the channel leaves day-fast the same way, then
                // searches the file list for the requested time.
                if (checkIsCurrentPlayer(player.getPlayerId())) {
                    mView.setOneDayFastSelectState(false);
                }
                setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                dayFastCloudFilesMap.remove(channelNum);
                stopPlayerPlay(player);
                searchPlaybackFileList(mHost, channel, startTime);
            }

        }
    }
}
