package com.dradatro.playback.presenter;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.opensdk.sdk.TDPlayer;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Presenter that queries a channel's recorded files, merges them into the model manager's
 * per-channel list, refreshes the time shaft, and turns query errors into play-state messages on
 * the view.
 */
public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    /**
     * Channel number to failed-query count, shared by both retry methods. With the check at most
     * 2, the first and second failures re-query and the third stops, so a channel gets up to three
     * queries.
     */
    public Map<Integer, Integer> retryCountMap;
    public PBMPlaybackModelManager playbackModelManager;
    private PlaybackBaseView mView;

    /**
     * @param channelNo
     * @Description 查询录像文件并刷新时间轴 带重试机制
     */
    public void findPlaybackFileAndPlayRetry(final int channelNo, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        // Missing arguments end the call silently, without a query or any view update.
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        playbackModelManager.findPlaybackFileList(channelNo, start_time, stop_time, current_Time, "", new TDSDKListener.TDFindPlaybackFileListCallback() {

            @Override
            public void onSuccess(final List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    // A reply whose type differs from the channel's current storage type is
                    // dropped before it can touch the cached list or the view.
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:success---" + channelNo + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // New results are merged into the channel's cached list rather than replacing it.
                List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<TDHardPlayFile>();
                }
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    // Order matters: the new files are appended, the whole list is reversed in
                    // place so this reply's files sit ahead of the cached ones, and only then does
                    // deduplicate run with the reply's storage type.
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                    Collections.reverse(allHardPlayFiles);
                    List<TDHardPlayFile> temp = deduplicate(allHardPlayFiles, type);

                    refreshTimeShaft(temp, channelNo, current_Time);
                    // Only the deduplicated list is saved back for the channel.
                    playbackModelManager.putAllHardPlayFiles(channelNo, temp);
                    //查询完录像文件后下载报警图片
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp);
                } else {
                    // An empty reply keeps the time shaft on the cached list, stops the player,
                    // shows the no-file message and sets the channel's play state to 0.
                    refreshTimeShaft(allHardPlayFiles, channelNo, current_Time);
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        return;
                    }
                    stopPlayerPlay(player);
                    mView.setPlayState((VideoSufaceView) player.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
                }

            }

            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                // setPlayState receives this frame layout cast to VideoSufaceView, so it must be
                // one or the cast throws.
                final FrameLayout fl_surfaceview = player.getFrameLayout();
                if (fl_surfaceview == null) {
                    return;
                }
                // A missing permission stops playback and shows the permission message. It is
                // neither retried nor counted, and the time shaft is left alone.
                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    player.stopPlayback();
                    if (mView != null) {
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0,
                                BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                    return;
                }

                // A no-file answer is never retried; every other error counts toward the retry
                // limit, including codes not handled below.
                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        // Re-queries with the same arguments, so the retry covers the same time
                        // range.
                        findPlaybackFileAndPlayRetry(channelNo, start_time, stop_time, current_Time);
                        return;
                    }
                }

                // Once retries are used up, the time shaft is redrawn from the cached list, so
                // files found by earlier queries stay on the timeline.
                List<TDHardPlayFile> temp = playbackModelManager.getAllHardPlayFiles(channelNo);
                if (temp == null) {
                    temp = new ArrayList<>();
                }
                refreshTimeShaft(temp, channelNo, current_Time);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                player.stopPlayback();
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:Error---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                // Error codes other than these four stop playback but leave the surface view's
                // message as it was.
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    // For no-file the time shaft is refreshed again with null after the cached
                    // refresh above, so it ends up empty.
                    refreshTimeShaft(null, channelNo, current_Time);
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }

            }
        });
    }

    /**
     * @param channelNo
     * @Description 查询录像文件并播放 带重试机制
     */
    public void findPlayBackFileListRetry(final int channelNo, final Calendar start_time, final Calendar stop_time,
                                          final Calendar current_Time, final String timeZoneStr) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        playbackModelManager.findPlaybackFileList(channelNo, start_time, stop_time, current_Time, timeZoneStr, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelNo);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles + " type:" + type);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNo);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<TDHardPlayFile>();
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---size" + hardPlayFiles.size());
                if (hardPlayFiles != null && hardPlayFiles.size() > 0) {
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);
                    Collections.reverse(allHardPlayFiles);
                    List<TDHardPlayFile> temp = deduplicate(allHardPlayFiles, type);
                    // Here the merged list is stored before the time shaft refresh and before
                    // playback starts from it.
                    playbackModelManager.putAllHardPlayFiles(channelNo, temp);
                    // Calendar is mutable, so playback starts from its own copy of current_Time,
                    // taken before the time shaft refresh.
                    Calendar start_time = (Calendar) current_Time.clone();
                    refreshTimeShaft(temp, channelNo, current_Time);
                    startPlayback(channelNo, start_time);
                    //查询完录像文件后下载报警图片
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNo, temp);
                } else {
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                    if (player == null) {
                        BCLLog.e("player == null");
                        return;
                    }
                    // Unlike the time-shaft-only query, an empty reply here clears the time shaft
                    // with null instead of redrawing the cached list.
                    refreshTimeShaft(null, channelNo, current_Time);
                    stopPlayerPlay(player);
                    final FrameLayout fl_surfaceview = player.getFrameLayout();
                    // The no-file message is shown only when the player has a frame layout; the
                    // player is stopped either way.
                    if (fl_surfaceview != null) {
                        mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                                BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    }
                }
            }

            @Override
            public void onError(int errorCode, int type) {
                if (playbackModelManager == null) {
                    return;
                } else {
                    if (playbackModelManager.getChannelWithChannelNum(channelNo).getStorageType() != type) {
                        return;
                    }
                }
                final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNo);
                if (player == null) {
                    BCLLog.e("player == null");
                    return;
                }
                final FrameLayout fl_surfaceview = player.getFrameLayout();
                if (fl_surfaceview == null) {
                    return;
                }

                if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                    player.stopPlayback();
                    if (mView != null) {
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0,
                                BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                    return;
                }

                if (errorCode != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNo)) {
                        retryCountMap.put(channelNo, retryCountMap.get(channelNo) + 1);
                    } else {
                        retryCountMap.put(channelNo, 1);
                    }
                    if (retryCountMap.containsKey(channelNo) && retryCountMap.get(channelNo) <= 2) {
                        findPlayBackFileListRetry(channelNo, start_time, stop_time, current_Time, timeZoneStr);
                        return;
                    }
                }

                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorCode);
                // Unlike the time-shaft-only query, no redraw from the cached list happens before
                // stopping.
                player.stopPlayback();
                BCLLog.e("playbackModelManager:findPlaybackFileList:Error---" + channelNo);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                BCLLog.e("saearch errorCode=" + errorCode);
                if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    refreshTimeShaft(null, channelNo, current_Time);
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(),
                            BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getName());
                } else if (errorCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue()) {
                    mView.setPlayState((VideoSufaceView) fl_surfaceview, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                            TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                    BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getName());
                }
            }
        });
    }

    /**
     * @Description 将新查询到的录像文件中不重复的非空项追加到全部录像文件列表
     */
    public void addToAllHardPlayFiles(List<TDHardPlayFile> allHardPlayFiles, List<TDHardPlayFile> hardPlayFiles) {
        if (allHardPlayFiles == null) {
            BCLLog.e("allHardPlayFiles == null");
            return;
        }
        if (hardPlayFiles == null) {
            BCLLog.e("hardPlayFiles == null");
            return;
        }
        for (int i = 0; i < hardPlayFiles.size(); i++) {
            TDHardPlayFile tempFile = hardPlayFiles.get(i);
            if (tempFile == null) {
                continue;
            }
            if (allHardPlayFiles.contains(tempFile)) {
                continue;
            }
            allHardPlayFiles.add(tempFile);
        }
    }

    /**
     * Only asks the view for the record permission dialog; without a view nothing happens.
     */
    private void startRecord(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(surfaceView);
    }
}
