package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    private PlaybackBaseView mView; //回放界面
    public PBMPlaybackModelManager playbackModelManager; //模型管理器
    final public int playVideo = 1; //正在播放视频
    final public int stopVideo = 2; //可以播放视频
    final public int noVideo = 0; //不能播放视频
    public Host mHost;
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Maps a channel number to noVideo, playVideo or stopVideo.
     */
    private HashMap<Integer, Integer> playVideoStateMap = new HashMap<>();//录像播放状态的map
    private HashMap<Integer, Integer> videoRateIndexMap = new HashMap<>();
    private Context mContext;
    //停止后延迟播放
    public final int DELAY_TIME_PLAYBACK_SLIP = 500;
    //回放失败错误次数
    public final int PLAY_RE_CONNECT_TIMES = 5;
    //抓拍失败没有播放的代码
    public final int CATCH_PIC_ERROR_NOT_PLAY = 1;
    //抓拍失败硬解失败的代码
    public final int CATCH_PIC_ERROR_HARD_DECODE = 2;
    //抓拍失败没有权限的代码
    public final int CATCH_PIC_ERROR_NO_AUTH = 3;
    //抓拍成功的代码
    public final int CATCH_PIC_SUCCESS = 0;
    // 选择的是高清还是标清
    public int selectStreamType = 0;
    /**
     * Counts consecutive session-full retries. It never goes above 5 and is reset to 0 when
     * retrying is given up.
     */
    public int fullBandWidthCount = 0;
    public boolean mReLoginDev;
    private Disposable fullBandSubscribe;
    public Map<Integer, Integer> retryCountMap = new HashMap<>();
    public final int RETRY_COUNT = 2;
    public boolean isSyncPlaying = false;
    public int mCurrentDecoderType = 1;
    public Map<String, Boolean> getTimeByPlatMap = new HashMap<>();

    public Disposable disposable;
    public String deviceId;
    public Calendar moveCalendar;

    //云存回放用来记录下一次播放开始时间
    public Map<String, Calendar> startPlayCalendarMap = new HashMap<>();

    /**
     * 一天快进回放时各通道的云存文件
     */
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap = new HashMap<>();

    /**
     * Handler() binds to the looper of the constructing thread, so messages are handled there.
     * Every message is dropped while the view or playbackModelManager is null. For most codes
     * msg.obj is the player id; when it is not a String, playerId stays "".
     */
    public Handler sHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (playbackModelManager == null) {
                BCLLog.e("playbackModelManager == null");
                return;
            }
            String playerId = "";
            if (msg.obj instanceof String) {
                playerId = (String) msg.obj;
            }
            BCLLog.e("handleMessage::" + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {//有第一帧回调
                BCLLog.e("playbackFirstFrame:" + playerId);
                playbackFirstFrame(playerId);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {//指定时间回放
                playbackSeekReady(playerId);
            } else if (msg.what == 0) { //处于数据播放状态
                // For what == 0, msg.obj must be a Calendar; any other type throws here.
                Calendar calendar = (Calendar) msg.obj;
                mView.updatePlayTime(calendar);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()) { //播放结束
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    //阿里云: 拖动时间轴后2秒内收到的结束回调忽略
                    if (mHost != null) {
                        if (mHost.getiConnType() == ConnType.ALI.getValue()) {
                            Calendar curCalendar = mView.getCurTimeShaftTime();
                            if (curCalendar != null && moveCalendar != null) {
                                // For Ali connections, a play-over that arrives within 2000 ms of
                                // moveCalendar, measured against the current time shaft time, is
                                // dropped before any state changes. For example, a shaft at
                                // 10:00:01.500 and a move at 10:00:00 differ by 1500 ms, so the
                                // play state stays as it is.
                                if (Math.abs(curCalendar.getTimeInMillis() - moveCalendar.getTimeInMillis()) < 2000) {
                                    return;
                                }
                            }
                        }
                    }

                    mView.setVideoPlayState(false);
                    mView.setMenuBtnState(false);

                    //停止当前播放器, 支持电量的设备继续播放下一个文件
                    TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                    if (playerView != null) {
                        stopPlayerPlay(playerView);
                        mView.updateChannelPlayState(playerView.getChannelNum(), false);
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
                        // Only devices that report both battery support flags move on to the next
                        // file after play-over. The next file is found from the time shaft's
                        // current time. When no next file is found, playback stays stopped.
                        if (easyDevice != null && easyDevice.isSupportBatteryLevel()
                                && easyDevice.isSupportBattery()) {
                            Calendar camCalendar = mView.getCurTimeShaftTime();
                            Calendar cloudCalendar = playbackModelManager.getNextFileStartTime(playerId, camCalendar);
                            if (cloudCalendar != null) {
                                startPlayback(playerView.getChannelNum(), cloudCalendar);
                            }
                        }
                    }
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) { //硬解码失败，自动切换软解码
                BCLLog.i("TD_VIDEO_HW_HARD_DECODER_ERROR playId=" + playerId + " switching to soft decoder");
                TDPlayer currPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (currPlayer != null) {
                    stopPlayerPlay(currPlayer);
                    // The decoder type is set back to 1 before the replay so the restarted player
                    // uses the soft-decoder setting.
                    mCurrentDecoderType = 1;
                    rePlayBack(playerId);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {//视频达到最大播放路数
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getValue()) {//视频缓存满
                mView.showToast(TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL.getName());
            } else if (msg.what == 5) {//隐藏横屏菜单
                mView.hideHorMenus(true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {  //点播目标时间无录像文件
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    mView.setVideoPlayState(false);
                    mView.dismissPlaySeekBar();
                }
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    if (playerView.getFrameLayout() != null) {
                        mView.setRecordState((VideoSufaceView) playerView.getFrameLayout(), playerView.getRecordStatus());
                    }
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                    // The channel is marked noVideo so its state shows that nothing can be played
                    // at the chosen time.
                    setPlayState(playerId, 3, BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_on_time));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_VIDEO_HARDPLAY_PLAY_FAILED:" + playerId);
                int cnt = msg.arg1;
                // msg.arg1 carries the failure count. Counts 1 to 5 stop the player and replay it;
                // only from 6 on is the player stopped for good and its reconnect count reset to
                // 0.
                if (cnt > PLAY_RE_CONNECT_TIMES) {
                    //手动停止播放
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                    if (player != null) {
                        //停止播放
                        stopPlayerPlay(player);
                        player.setPlayBackReCount(0);
                    }
                    final String finalPlayId = playerId;
                    // The busy state is shown 500 ms later on the main thread. The timer is held
                    // in mCompositeDisposable so it is disposed with the other subscriptions.
                    Disposable d = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    setPlayState(finalPlayId, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(),
                                            BCLStringUtils.getString(R.string.pbm_device_videoplay_no_video_retry_maxtimes));
                                }
                            });
                    mCompositeDisposable.add(d);
                } else {
                    if (null != playbackModelManager) {
                        TDPlayer currPlayer = playbackModelManager.getPlayerWithPlayerId(playerId);
                        stopPlayerPlay(currPlayer);
                        rePlayBack(playerId);
                    }
                }
                //打点统计
                if (null != playbackModelManager) {
                    TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                    Host host = null;
                    if (player != null) {
                        host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    }
                    if (host != null) {
                        // The statistic is sent only for P2PPRO or Ali hosts. The host is looked
                        // up from the player's device id, not from mHost.
                        if (host.getiConnType() == ConnType.P2PPRO.getValue()
                                || host.getiConnType() == ConnType.ALI.getValue()) {
                            String proType = "";
                            if (host.getiConnType() == ConnType.ALI.getValue()) {
                                proType = "[ali]";
                            } else if (host.getiConnType() == ConnType.P2PPRO.getValue()) {
                                proType = "[p2ppro]";
                            }
                            String streamType = "";
                            if (player != null) {
                                if (player.getStreamType() == 0) {
                                    streamType = "[HD]";
                                } else if (player.getStreamType() == 1) {
                                    streamType = "[SD]";
                                }
                            }

                            String times = "";
                            if (cnt <= PLAY_RE_CONNECT_TIMES) {
                                times = String.format("[%dtimes]", cnt);
                            } else {
                                // This label is a literal, so it does not change if
                                // PLAY_RE_CONNECT_TIMES changes.
                                times = "[more than 5 times]";
                            }
                            String key = "playback_longNoFrame";
                            // Produces a value like "[ali][HD][3times]". An empty tag is left out,
                            // so a stream type other than 0 or 1 gives "[ali][3times]".
                            String value = String.format("%s%s%s", proType, streamType, times);
                            StatisticManager.getInstance().onEvent(mContext, key, value);
                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) { //播放的url不合法
                //在当前播放的通道机上
                if (checkIsCurrentPlayer(playerId)) {
                    mView.setVideoPlayState(false);
                }
                setPlayState(playerId, 3, TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getName());
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) { //云回放播放完毕
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView == null) {
                    return;
                }

                // When a day fast-forward ends, the timer is cancelled and that channel's cached
                // cloud file list is dropped. A later fast-forward on the channel then starts with
                // no cached files.
                if (isDayFastPlayBack(playerView.getChannelNum())) {
                    cancelUpdateTimer();
                    mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                    //一天快进状态设置为false
                    if (checkIsCurrentPlayer(playerId)) {
                        mView.setOneDayFastSelectState(false);
                    }
                    dayFastCloudFilesMap.remove(playerView.getChannelNum());
                } else if (playbackModelManager.isAovAlarmPlayback(playerView.getChannelNum())) {
                    int channelNum = playerView.getChannelNum();
                    long endUtcSec = playbackModelManager.getAovAlarmTimelineEndUtcSec(channelNum);
                    int[] tmpOut = new int[1];
                    if (0 == playbackModelManager.getPlayTimeUtc(channelNum, tmpOut)) {
                        int playedPts = tmpOut[0];
                    }

                    stopPlayerPlay(playerView);

                    if (endUtcSec > 0L) {
                        Calendar calendar = Calendar.getInstance();
                        // endUtcSec is in seconds, so it is multiplied by 1000 to get
                        // milliseconds. The start time moves to the end of the timeline only when
                        // that end is positive; otherwise the previous start time stays.
                        calendar.setTimeInMillis(endUtcSec * 1000L);
                        playbackModelManager.setStartTime(channelNum, calendar);
                    }

                    cancelUpdateTimer();
                    if (mView != null) {
                        mView.updateChannelPlayState(channelNum, false);
                        mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                    }
                } else {
                    TDHardPlayFile file = playbackModelManager.getHaldFile(playerView.getChannelNum());
                    if (file == null) return;
                    Calendar tmp = file.getCalendarStopTime();
                    BCLLog.d("[cloudplay]--PBMDevicePlaybackModel.startPlayback:startTimeTD_VIDEO_CLOUD_PLAYBACK_COMPLET----"
                            + playerView.getChannelNum() + "-----" + TimeUtils.millis2String(tmp.getTimeInMillis()));
                    // The stop time of the finished file becomes the channel's next start time. It
                    // is set before the player stops so that the file check below uses it.
                    playbackModelManager.setStartTime(playerView.getChannelNum(), tmp);

                    stopPlayerPlay(playerView);

                    if (mView != null) {
                        mView.updateChannelPlayState(playerView.getChannelNum(), false);
                    }

                    Channel channel = playbackModelManager.getChannelWithChannelNum(playerView.getChannelNum());
                    boolean isEncrypt = false;
                    if (channel != null) {
                        // The channel's stream key decides whether the file check treats the
                        // recording as encrypted. A missing channel leaves it false.
                        String streamKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
                        isEncrypt = isPlayBackByFileEnable(deviceId, streamKey);
                    }

                    Calendar setTmp = playerView.getPlayBackStartTime();
                    // Playback continues from the finished file's stop time only if a file exists
                    // there. Otherwise the timer is cancelled and the view shows completion.
                    boolean isContain = playbackModelManager.checkFileExistWithPlayerId(playerId, tmp, isEncrypt, setTmp);
                    if (isContain) {
                        startPlayback(playerView.getChannelNum(), tmp);
                    } else {
                        cancelUpdateTimer();
                        if (mView != null) {
                            mView.updatePlayComplete((VideoSufaceView) playerView.getSurfaceView());
                        }
                    }
                }
            } else if (msg.what == 6) {
                checkTimeFileList(msg.obj);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {//视频加密
                videoIsEncrypted(playerId);
                BCLLog.e("Video encryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {//视频解密失败
                videoDecryptFailed(playerId);
                BCLLog.e("Decryption failed");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) { //回放路数超过限制
                BCLLog.e("The number of playback paths exceeds the limit");

                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                // The player is stopped before the null check, so a missing player still goes
                // through stopPlayerPlay.
                stopPlayerPlay(player);
                if (player != null) {
                    FrameLayout layout = player.getSurfaceView();
                    if (layout != null) {
                        // 如果是达到了最大路数限制
                        if (msg.arg1 == 1) {
                            Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            // Automatic retry applies only to non-binocular P2PPRO IP cameras.
                            // Every other device shows the busy reason at once.
                            if (host != null
                                    && host.getiConnType() == ConnType.P2PPRO.getValue()
                                    && host.getiDevTypeId() == DevType.IpCamera.getValue()
                                    && !TDDataSDK.getInstance().isBinocularDevice(host)
                                    && fullBandWidthCount < 5) {
                                fullBandWidthCount++;
                                // Back-off for a full session: the delay grows with the count,
                                // 500, 1000, 1500, 2000, then 2500 ms. After the fifth retry, the
                                // next full message resets the count to 0 and shows the
                                // session-full reason instead.
                                fullBandSubscribe = Observable.timer(fullBandWidthCount * 500, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                startPlayback();
                                            }
                                        }).subscribe();
                            } else {
                                fullBandWidthCount = 0;
                                String reason = BCLStringUtils.getString(R.string.pbm_device_remoteplay_session_full);
                                mView.setPlayState((VideoSufaceView) layout
                                        , TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), reason);
                            }
                        } else if (msg.arg1 == 2) {
                            String reason = BCLStringUtils.getString(R.string.pbm_device_remoteplay_bandwidth_full);
                            mView.setPlayState((VideoSufaceView) layout
                                    , TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_DEVICE_BUSY.getValue(), reason);
                        }
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT.getValue()) {
                // 分辨率不支持: 不做处理
            } else if (msg.what == 1) {  // 横竖屏切换播放
                if (null != msg.obj) {
                    if (!(msg.obj instanceof Integer)) {
                        return;
                    }
                    // Only an Integer orientation restarts playback. A null or differently typed
                    // obj is ignored.
                    startPlaybackWithOritation((int) msg.obj);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                BCLLog.e("TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED:" + playerId);
                if (mView == null) return;
                // The fisheye view is stopped before the failure state is shown on the player.
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }

                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    // 播放失败
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), 3
                            , BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
                    BCLLog.printActionLog("[startPlayback]-Playback failed");
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue()) {
                // 播放达到最大数
                BCLLog.e("TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT:" + playerId);
                if (mView == null) return;
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }

                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    // 播放失败
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()
                            , BCLStringUtils.getString(R.string.pbm_play_failed_watch_maximum));
                    BCLLog.printActionLog("[startPlayback]-Playback max count");
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                // 云回放播放失败
                if (mView == null) return;
                TDPlayer playerView = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (playerView != null) {
                    mView.setPlayState((VideoSufaceView) playerView.getSurfaceView(), 3
                            , BCLStringUtils.getString(R.string.pbm_device_videoplay_content_video_failed));
                    setPlayVideoStateWithChannelNum(playerView.getChannelNum(), noVideo);
                    VideoSufaceView selectedSurfaceView = mView.getCurSelectedImageView();
                    if (selectedSurfaceView == null) {
                        BCLLog.e("surfaceView == null");
                        return;
                    }
                    // The menu buttons are disabled only when the failed player's layout id
                    // matches the selected surface view's id.
                    boolean isRealPlayOver = playerView.getFrameLayout().getId() == selectedSurfaceView.getId();
                    if (isRealPlayOver) {
                        mView.setMenuBtnState(false);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                // 没有回放权限, 停止播放
                if (mView == null) return;
                if (playbackModelManager == null) return;
                TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
                if (player != null) {
                    // The connect progress listener is cleared before playback stops.
                    player.setConnectProgressListener(null);
                    stopPlayback();

                    Channel chn = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
                    if (chn != null) {
                        // 标记分享权限已在获取
                        chn.setGettingShareAuth(true);
                        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 0
                                , BCLStringUtils.getString(R.string.pbm_no_playback_permision));
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                // The entry for this player id is set to true here and is never removed in this
                // handler.
                getTimeByPlatMap.put(playerId, true);
            }
        }
    };

    public final int FISH_EYE_FAIL_LIMIT_TIMES = 3;

    // 设备上下线及绑定消息
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                int event = intent.getIntExtra("event", -1);
                String devId = intent.getStringExtra("deviceId");
                // A message for deviceId + "pm" starts or stops playback whatever the value of
                // mReLoginDev; mReLoginDev only decides whether the progress dialog is hidden
                // first.
                if (TextUtils.equals(deviceId + "pm", devId)) {
                    if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        startPlayback();
                    } else {
                        if (mReLoginDev) {
                            mView.hiddenProgressDialog();
                        }
                        stopPlayback();
                    }
                } else if (TextUtils.equals(deviceId, devId)) {
                    // While mReLoginDev is set, messages for the plain deviceId are ignored.
                    if (mReLoginDev) {
                        return;
                    }
                    // For an AP sub-connection, going online reloads the device and channels
                    // before restarting. Going offline rebinds Wi-Fi only when the current network
                    // is unavailable. Other connection types react only to going online, by
                    // replaying every player.
                    if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                            playbackModelManager.getEasyDevice(devId);
                            playbackModelManager.getChannelsFromTDDataSDK();
                            mView.updateChannelManager(playbackModelManager.channelList, true);
                            startPlayback();
                        } else if (!WifiSupportUtil.isCurrentNetworkAvailable(mContext)) {
                            WifiSupportUtil.bindWIFIToNetwork(mContext);
                        }
                    } else if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                        rePlayBackAll();
                    }
                }
            } else if ("dranonix.intent.action.BIND_DEVICE_MESSAGE".equals(intent.getAction())) {
                String devId = intent.getStringExtra("deviceId");
                BCLLog.d("ACTION_BIND_DEVICE_MESSAGE--" + devId + "--" + deviceId);
                if (TextUtils.equals(deviceId, devId)) {
                    setSpliteMenuState();
                }
            }
        }
    };

    private int refreshTime = 0;
    protected boolean isTimeShaftDaySwitched = false;
    private int mLastBinocularDoubleTapStyle = -1;
    private boolean isBinocularDefaultSplitApplied = false;
    private boolean isPlaybackTabMode = false;
    protected boolean mIsCurrentTabShow = true;

    /**
     * Only the view is assigned here. The handler drops every message until playbackModelManager
     * is set.
     */
    public PBMPlaybackBasePresenter(PlaybackBaseView mView) {
        this.mView = mView;
    }
}
