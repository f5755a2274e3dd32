package com.dradatro.playbacktab.profession.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.timeline.bean.TimeLineFileBean;
import com.pellarel.timeline.bean.TimeLineGridSectionBean;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMNewPlaybackModelManager;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.newplayback.presenter.PBMNewPlaybackBasePresenter;
import com.dradatro.playbacktab.profession.contract.PlaybackProfessionContract;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.dradatro.utils.PMLocalConfigUtil;
import com.ixmedex.widget.bean.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides the tab presenter contract, the class is the network speed and play error provider for
 * WeakNetworkStatisticalHandler, the delegate of the playback model manager and the delegate of
 * both image download managers. Several methods near the end are therefore callbacks invoked by
 * those collaborators rather than by the view.
 */
public class PBMNewPlaybackTabPresenter extends PBMNewPlaybackBasePresenter implements PlaybackProfessionContract.PlaybackTabPresenter,
        WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMNewPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    /**
     * 各个通道的回放播放器
     */
    public List<TDPlayer> playerArr = new ArrayList<>();

    /**
     * Typed view reference set once in the constructor; most entry points and asynchronous
     * callbacks check it for null before touching the UI, and isViewAttach reports exactly that
     * check.
     */
    private PlaybackProfessionContract.PlaybackNewTabView mView;

    private Calendar beforePlayTime;

    /**
     * Context captured by setContext. defaultCloseVideoSound returns when it is null,
     * openOrCloseSound passes it to the permission check, and it is handed to the image download
     * manager in initWithDeviceId and to the album saver.
     */
    private Context mContext;

    private Disposable mGetRecordDaysWithChannelNoDisposable;

    /**
     * Set through setIsDirectPlayBack. When true, initWithDeviceId and startBinocularGroupPlayback
     * start playback at once through startPlaybackChannel; when false they only query the file
     * list through getPlayBackFileList, which never starts a player.
     */
    private boolean isDirectPlayBack;

    /**
     * Last list from a successful file query of the selected panel's channel. initWithDeviceId
     * redraws the timeline from it, and setTDPlayers clears it.
     */
    List<TDHardPlayFile> lastHardPlayFiles;

    /**
     * Kept so showNotGetChannelDialog can skip building a second dialog while this one is still
     * showing.
     */
    private AssOneBtnDialog notGetChannelDialog;

    /**
     * Hands the view to the base presenter and keeps a typed copy for the tab-specific calls made
     * in this class.
     */
    public PBMNewPlaybackTabPresenter(PlaybackProfessionContract.PlaybackNewTabView t) {
        super(t);
        mView = t;
    }

    /**
     * Starts one channel's existing player from startTime over a two-hour window. It binds the
     * player's surface, installs the shared handler, refreshes fish-eye ability and the caption,
     * leaves one-day fast mode if active, and asks the model manager to start. A return of 0 marks
     * the channel as playing (state 1), optionally redraws the timeline from the cached day list
     * and gives audio focus to the selected panel; any other value stops fish-eye, shows the
     * failure text and marks the channel stopped (state 0).
     */
    @Override
    public void startPlayback(int channelNum, Calendar startTime, boolean isForceStartPlay, boolean isRefreshTimeShaft) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (startTime == null) {
            BCLLog.e("startTime == null");
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNum
                + " startTime:" + startTime + " isForceStartPlay:" + isForceStartPlay);
        //默认查询两小时
        Calendar endTime = Calendar.getInstance();
        // The instant is copied rather than the Calendar, so adding hours leaves the caller's
        // startTime untouched; a start of 10:00 gives an end of 12:00.
        endTime.setTime(startTime.getTime());
        endTime.add(Calendar.HOUR_OF_DAY, 2);
        final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            return;
        }
        // The player's surface is cast to VideoSufaceView for the view calls below, so a player
        // without a surface is skipped before anything is bound.
        final FrameLayout frameLayout = player.getSurfaceView();
        if (frameLayout == null) {
            return;
        }
        player.setBackWindowsChanged(frameLayout);
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // Only hosts that are not ALI and have more than one channel also register the frame as
        // the player window; a single-channel host or an ALI host gets just the back-window
        // binding above.
        if (host != null && host.getiConnType() != ConnType.ALI.getValue()
                && host.getChannels() != null && host.getChannels().size() > 1) {
            player.setPlayerWindowsChanged(frameLayout);
        }
        player.setHandler(sHandler);
        // Fish-eye ability is refreshed for the host and channel before each start;
        // deviceWakeupReGetAbility makes the same call after a device wakes.
        getFishEyeModeEnable(player.getDeviceId(), channel, true);
        final VideoSufaceView surfaceView = (VideoSufaceView) frameLayout;
        mView.setHostChannelCaption(surfaceView, channel.getStrCaption(), channel.getStrId());
        // The progress listener is installed only when this player is on the selected panel or
        // several panels are visible, so in single-screen mode a player not on the selected panel
        // shows no connect progress.
        if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
            player.setShowConnectProgress(true);
            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int retryTimes) {
                    if (player == null) {
                        return;
                    }
                    if (mView != null) {
                        int playState = mView.getPlayState(surfaceView);
                        // Progress text is written only while the panel is in play state 0 or 1,
                        // so a late progress tick cannot overwrite a different state set on the
                        // panel afterwards.
                        if (playState == 0 || playState == 1) {
                            String retryTip = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retryTimes);
                            String transTip = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                            // With retries the text is the retry tip formatted with the retry
                            // count, a comma, the transfer tip and the percentage; for retryTimes
                            // 2 and progress 45 it ends in 45%. On the first attempt only the
                            // transfer tip and percentage appear.
                            if (retryTimes > 0) {
                                mView.setPlayState(surfaceView, 1, BCLStringUtils.format("%s,%s %d%%", retryTip, transTip, progress));
                            } else {
                                mView.setPlayState(surfaceView, 1, BCLStringUtils.format("%s %d%%", transTip, progress));
                            }
                            BCLLog.printActionLog("[startPlayback]-Video connection callback"
                                    + BCLStringUtils.format("%s,%s %d%%", retryTip, transTip, Integer.valueOf(progress)));
                        }
                    }
                }
            });
        }
        mView.updateChannelSelectedState(player.getChannelNum(), true);
        mView.setStreamTypeBtnState(player.getStreamType());
        // One-day fast playback is left before a normal start: the rate returns to the default
        // index and the channel's cached day-fast cloud files are dropped, and the toggle in the
        // view is cleared only when this is the selected panel.
        if (isDayFastPlayBack(player.getChannelNum())) {
            //退出按天加速播放
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            dayFastCloudFilesMap.remove(Integer.valueOf(player.getChannelNum()));
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                mView.setOneDayFastSelectState(false);
            }
        }
        // The model manager's return doubles as the panel's play state; 0 means started, and the
        // else branch passes any other code to the view unchanged.
        int ret = playbackModelManager.startPlayback(player.getChannelNum(), startTime, endTime, isForceStartPlay);
        if (ret == 0) {
            // A started channel shows state 0 with no text and is recorded as playing (state 1) in
            // the presenter's per-channel state.
            mView.setPlayState(surfaceView, ret, "");
            setPlayVideoStateWithChannelNum(channelNum, 1);
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                if (isRefreshTimeShaft) {
                    // Cached files are looked up by the channel-plus-day key of startTime, the
                    // same key the file query stores under, so this redraw shows only files
                    // already fetched for that day.
                    String key = getHardPlayFilesKey(channelNum, startTime);
                    refreshTimeShaft(playbackModelManager.getAllHardPlayFiles(channelNum, key), channelNum, startTime);
                }
                player.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-Start playback");
            // If fish-eye viewing was on, it is started again on the freshly started stream.
            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {
            //停止电子耳
            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }
            mView.setPlayState(surfaceView, ret, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }
    }

    @Override
    public void setContext(Context mContext) {
        super.setContext(mContext);
        this.mContext = mContext;
    }

    /**
     * Shows a play state on the panel of one player; the first argument is matched against player
     * ids through getPlayerWithPlayerId, and a missing view, player or frame only logs.
     */
    private void setPlayState(String deviceId, int id, String hint) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(deviceId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) frameLayout, id, hint);
    }

    /**
     * Pushes currentPlayFile's start and stop instants, in milliseconds, to the seek bar as its
     * total range and highlights the grid entry whose formatted start and stop strings match;
     * nothing happens when no file is current or the view is gone.
     */
    private void setFileSelectState() {
        if (currentPlayFile != null) {
            if (mView != null) {
                VideoSufaceView surfaceView = mView.getCurSelectedImageView();
                if (surfaceView != null) {
                    playbackModelManager.getPlayerWithSufaceView(surfaceView);
                }
                long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
                long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
                mView.setSeekBarTotalLength(startTime, stopTime);
                mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
            }
        }
    }

    /**
     * 是否当前在回放的设备
     *
     * @param playerId
     * @return
     */
    private boolean checkIsCurrentPlayer(String playerId) {
        // The player counts as current only when its frame and the selected surface view carry the
        // same view id, compared below; a missing view, player or selection counts as not current.
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }
        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        FrameLayout frameLayout = player.getFrameLayout();
        //如果是当前播放的
        if (frameLayout.getId() == curSufaceView.getId()) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public TDHardPlayFile getCurPlayFile() {
        return currentPlayFile;
    }

    /**
     * Mutes a player when the app-wide video sound setting is off. It refreshes isOpenSound from
     * that setting first, so the field follows the preference; when sound is allowed the player is
     * left as is. The sound button is turned off both when closeSound returns 0 and when it fails
     * but the player already reports its sound closed.
     */
    private void defaultCloseVideoSound(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mContext == null) {
            return;
        }
        //默认视频声音关闭
        isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
        if (isOpenSound) {
            return;
        }
        player.setPlayerDefaultMute(true);
        int result = player.closeSound();
        if (result == 0) {//关闭成功
            mView.setSoundBtnState(false);
        } else if (!player.getOpenSoundStatus()) {//已经关闭
            mView.setSoundBtnState(false);
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Entry point for showing a device. It resets error counters and the weak network handler,
     * resolves the Host, prepares the model manager and image download manager, picks the storage
     * type for the starting channel and updates the channel UI. It then starts the binocular
     * group, or redraws lastHardPlayFiles, or starts direct playback, or only queries files, in
     * that order of precedence, and ends by resetting the rate and loading cloud packages for the
     * channel.
     */
    @Override
    public void initWithDeviceId(String hostStrId, int iNum, GroupChannel groupChannel, boolean checkDeviceOnline, boolean isDefaultType) {
        BCLLog.printActionLog("[initWithDeviceId]-Initialize device information hostId:" + hostStrId + " channelNumber:" + iNum + " groupChannel:" + groupChannel);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        clearVideoPlayErrorMap();
        // A new handler is built on every call and wired to this presenter as speed and error
        // provider; onPause stops it and sets the field to null, so this is where it comes back.
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);
        // An empty host id falls back to the group channel's host and channel number, replacing
        // whatever iNum was passed in.
        if (TextUtils.isEmpty(hostStrId) && groupChannel != null) {
            hostStrId = groupChannel.getHost_id();
            iNum = groupChannel.getChannel_no();
        }

        mHost = TDDataSDK.getInstance().getHostById(hostStrId);
        // An unknown host ends initialisation here, before any model manager or UI setup.
        if (mHost == null) {
            return;
        }

        // deviceId is taken from the host record, so later lookups through TDDataSDK and TDEasySDK
        // use the stored id rather than the raw argument.
        deviceId = mHost.getStrId();

        //设置设备实体类
        initPlaybackModelManager(mHost, deviceId, groupChannel);

        // The image download manager is a singleton rebound to this host on every call, with this
        // presenter as its delegate for thumbnail callbacks.
        PBMPlaybackImageDownloadManager.getInstance().init(mHost, deviceId, mContext);
        PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);
        // May set mReLoginDev and show a progress dialog; getPlayBackFileList and
        // startPlaybackChannel read that flag later.
        checkDeviceOneHoleEnable(mView.getCurSelectedImageView());
        // An iNum of -1 is replaced by the first channel in the list; see setChannelNum.
        iNum = setChannelNum(iNum);

        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());
        DownloadImageManager.getInstance().setDownloadDelegate(this);

        //刷新通道存储类型
        chnChangeRefreshStorageType(mHost);

        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
                || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            // Starts from the stored playback type of the channel. Cloud is then forced either
            // when the caller asked not to check the device, or when the device object exists and
            // reports work state 2 or a logon status other than online; a missing device with
            // checking on keeps the stored type.
            int storageType = getPlayBackType(iNum);
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            //设备休眠或不在线时，默认为云回放
            if (!checkDeviceOnline || tdEasyDevice != null
                    && (tdEasyDevice.getDeviceWorkState() == 2 ||
                    tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, storageType);
            playbackModelManager.setStorageType(iNum, storageType);
        } else {//隐藏云回放入口
            // Without cloud support the cloud entry is hidden and the channel is pinned to device
            // storage, whatever type was saved for it before.
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(iNum, StorageType.PLAY_BACK.getValue());
        }

        refreshDownloadBtnVisible(iNum);

        //AP配网登录不需要异步获取通道
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            // The channel list the view shows is the model manager's channelList itself, passed
            // with the isDefaultType flag.
            mView.updateChannelManager(playbackModelManager.channelList, isDefaultType);
        }

        // Position of the channel in channelList; -1 means the channel is absent and ends
        // initialisation before any playback starts.
        int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(iNum);
        if (groupIndex == -1) {
            BCLLog.e("groupIndex == -1");
            return;
        }

        // An empty view list stops here too, since the single-channel branch below plays on the
        // first view.
        List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);
        if (views == null || views.isEmpty()) {
            BCLLog.e("views==null || views.isEmpty()");
            return;
        }

        //多目设备是否设置上下分割
        boolean isBinocular = PBMBinocularSplitHelper.isBinocularSplitDevice(mHost) && mView.getScreenCount() == 2;
        // Binocular split needs a binocular device, exactly two screens and a screen that supports
        // an up-down layout. Without the last, split state is reset to one, the split button is
        // refreshed 300 ms later on the main thread, and the flow continues as an ordinary single
        // channel.
        if (isBinocular) {
            if (!PBMBinocularSplitHelper.isScreenSupportUpDown(mContext)) {
                applyBinocularSplitState(1, 1, false);
                Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                if (mView == null) {
                                    return;
                                }
                                mView.refreshSplitBtnState(mView.getScreenCount(), mView.getCurScreenStyle());
                            }
                        });
                // Clearing the flag sends the rest of the method down the single-channel branch.
                isBinocular = false;
            }
        }


        // Both branches end by resetting the channel rate to the default index and loading the
        // cloud package list for iNum.
        if (isBinocular) {
            startBinocularGroupPlayback(groupIndex);
            setVideoRateWithChannelNum(iNum, defaultVideoRateIndex);
            getCloudPackageList(iNum);
        } else {
            if (iNum != -1) {
                //保存当前播放状态
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);

                // Cached results from the last successful query of the selected panel win: they
                // are drawn at the view's current calendar and no new query or start is made.
                if (lastHardPlayFiles != null && !lastHardPlayFiles.isEmpty()) {//检索文件不为空
                    mView.updateTimeShaft(lastHardPlayFiles, mView.getCurrentCalendar());
                } else if (isDirectPlayBack) {
                    // Direct playback publishes playerArr to the model manager and stops live view
                    // and alarm playback before starting the channel on the first view with stream
                    // 0.
                    playbackModelManager.setPlayerArray(playerArr);
                    //停止之前的回放
                    if (mView != null) {
                        mView.stopRealPlayAndAlarm();
                    }
                    startPlaybackChannel(groupIndex, iNum, views.get(0), 0);
                } else {
                    getPlayBackFileList(iNum, views.get(0), 0);
                }
            }
            setVideoRateWithChannelNum(iNum, defaultVideoRateIndex);
            getCloudPackageList(iNum);
        }

    }

    /**
     * Plays every channel of the binocular group containing the given channel index. The index is
     * divided by the screen count first, so index 5 with two screens selects group 2, that is list
     * entries 4 and 5. Each channel is paired with the view at the same position; direct mode
     * starts it, otherwise only its files are queried.
     */
    private void startBinocularGroupPlayback(int groupIndex) {
        int screenCount = mView.getScreenCount();
        groupIndex = groupIndex / screenCount;
        List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(groupIndex);
        List<Channel> groupChannels = getChannelNosWithGroupIndex(groupIndex, screenCount);
        if (groupViews == null || groupChannels == null) {
            BCLLog.e("startBinocularGroupPlayback groupViews or groupChannels == null");
            return;
        }

        playbackModelManager.setPlayerArray(playerArr);
        //停止之前的回放
        if (mView != null) {
            mView.stopRealPlayAndAlarm();
        }
        //保存当前播放状态
        saveCurPlayStateToUserDefault(groupIndex, screenCount, 0, screenCount);

        // Views and channels are paired up to the shorter list, so a last group with one channel
        // and two views plays only one panel.
        int size = Math.min(groupViews.size(), groupChannels.size());
        for (int i = 0; i < size; i++) {
            Channel channel = groupChannels.get(i);
            VideoSufaceView view = groupViews.get(i);
            if (channel == null || view == null) {
                continue;
            }
            int channelNum = channel.getiNum();
            if (isDirectPlayBack) {
                startPlaybackChannel(groupIndex, channelNum, view, 0);
            } else {
                getPlayBackFileList(channelNum, view, 0);
            }
        }
    }

    /**
     * Re-evaluates cloud support after a purchase with the rules used by initWithDeviceId, except
     * that the device is always consulted: cloud is forced only when a known device reports work
     * state 2 or is not online. When cloud is still unsupported nothing changes, whereas
     * initialisation pins the channel to device storage in that case.
     */
    @Override
    public void refreshCloudStorageAfterPurchase(int channelNum) {
        if (mView == null || mHost == null) {
            return;
        }
        //判断是否支云回放（二不包、云回放）
        chnChangeRefreshStorageType(mHost);
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false)
                || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            if (playbackModelManager == null) {
                return;
            }
            int storageType = getPlayBackType(channelNum);
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            //设备休眠或不在线时，默认为云回放
            if (tdEasyDevice != null && (tdEasyDevice.getDeviceWorkState() == 2
                    || tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, storageType);
            playbackModelManager.setStorageType(channelNum, storageType);
        }
    }

    /**
     * 根据通道号查询回放文件
     */
    private void getPlayBackFileList(int channelNum, VideoSufaceView view, int videoStream) {
        // Prepares a channel for playback without starting it. After the same online, relogin and
        // permission checks as startPlaybackChannel it reuses or creates the channel's player on
        // the given view, applies stream, mute and decoder settings, fixes the start time and
        // hands off to searchPlaybackFileListNoStart, which only queries and draws files.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (view == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }
        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel  channelNum:" + channelNum + " streamType:" + videoStream + " videoSufaceView:" + view);
        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        int playWate = mView.getPlayWate();
        // Play mode 1 is the value stopTabPlayback requires for playback; only in that mode is the
        // channel marked selected before the checks run.
        if (playWate == 1) {
            mView.updateChannelSelectedState(channelNum, true);
        }
        if (playbackModelManager.tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }
        if (channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }
        TDEasyDevice tdEasyDevice = playbackModelManager.getTdEasyDevice();
        if (tdEasyDevice == null) {
            return;
        }
        // When mReLoginDev is set and the model manager's device id equals deviceId followed by
        // pm, the call is dropped silently, with no toast, while that device is not logged on
        // online.
        if (mReLoginDev
                && tdEasyDevice.getDeviceId().equals(deviceId + "pm")
                && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            return;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }
        //检测有无回放权限
        boolean hasPowerGet = playbackModelManager.checkAuth(channelNum, mReLoginDev);
        if (!hasPowerGet) {/* 无回放权限 */
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            return;
        }
        // The model manager's player array is emptied and refilled from playerArr before the
        // lookup, so the player search below runs over the players this tab was given.
        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        players.clear();
        players.addAll(playerArr);
        // An existing player for the channel is kept on whatever view it already has; only a newly
        // created player is attached to this view and given the shared handler.
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            player = playbackModelManager.createPlayer(channelNum, videoStream);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            }
            player.initWithFatherView(view);
            player.setHandler(sHandler);
        }
        player.setVideoStream(videoStream);
        if (mContext != null) {
            // Default mute follows the app-wide video sound setting and is applied only after
            // setContext has supplied a context.
            if (!CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }
        // Reference comparison with the selected view; only the selected panel refreshes the
        // stream buttons, so background panels leave the toolbar alone.
        boolean isSelected = view == mView.getCurSelectedImageView();
        if (isSelected) {
            //刷新清晰度选中状态
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(videoStream);
        }
        //设置软解硬解
        int decoderType = getCurrentDecoderType(Utils.getApp());
        // The decoder type is applied to reused and new players alike before any query or start.
        player.setVideoDecoderType(decoderType);
        //保存startTime
        Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        // A channel with no saved start time begins one hour before now; the chosen time is saved
        // back so later starts for the channel reuse it.
        if (startTime == null) {
            startTime = getDefaultStartTime();
        }
        BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
        playbackModelManager.setStartTime(player.getChannelNum(), startTime);
        searchPlaybackFileListNoStart(mHost, channel, startTime, videoStream);
    }


    /**
     * Resolves the -1 placeholder to the first channel's number; for a channelList holding
     * channels 3 and 7 it returns 3. An empty or missing list, or a null first entry, leaves -1,
     * and a later refreshDownloadBtnVisible(-1) then keeps the download button hidden.
     */
    private int setChannelNum(int channelNum) {
        if (channelNum == -1) {
            List<Channel> channelList = playbackModelManager.channelList;
            if (channelList == null || channelList.isEmpty()) {
                return channelNum;
            }
            Channel channel = channelList.get(0);
            if (channel != null) {
                return channel.getiNum();
            }
        }
        return channelNum;
    }

    /**
     * Seeds the two error codes that are counted; onVideoPlayError only increments keys already
     * present, so any other code is never counted. Calling it again resets both counts to 0 while
     * leaving other entries untouched.
     */
    private void clearVideoPlayErrorMap() {
        if (videoPlayError == null) {
            videoPlayError = new HashMap<>();
        }
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    /**
     * When the model manager reports the check as disabled, mReLoginDev is set and a progress
     * dialog is shown. The flag is then read by getPlayBackFileList and startPlaybackChannel,
     * passed to checkAuth, and cleared by onClickBack after destoryDevice.
     */
    @Override
    public void checkDeviceOneHoleEnable(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (surfaceView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        boolean enable = playbackModelManager.checkDeviceOneHoleEnable();
        if (!enable) {
            mReLoginDev = true;
            //显示mView 进度条
            mView.showMyProgressDialog();
        }
    }

    /**
     * Builds the local path of a playback thumbnail from the image root, the yyyyMMdd day of
     * startTime (now when null), the device id, the channel number and eventId with a .jpg suffix,
     * joined by slashes. With no selected channel the result is an empty string.
     */
    @Override
    public String getImageNamePath(String eventId, Calendar startTime) {
        if (startTime == null) {
            startTime = Calendar.getInstance();
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            return "";
        }
        int channelNum = channel.getiNum();
        String date = TimeUtils.date2String(startTime.getTime(), "yyyyMMdd");
        return AppMacro.PLAYBACK_IMAGE_PATH + date + "/" + deviceId + "/" + channelNum + "/" + eventId + ".jpg";
    }

    /**
     * Reads the decoder type stored under decoderType in the local sandbox, 1 when nothing is
     * stored; players receive it through setVideoDecoderType before they start.
     */
    public static int getCurrentDecoderType(Context context) {
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    /**
     * Converts a progress timestamp to the device time zone and records it as the channel's start
     * time, so a later restart resumes there. Only for the current calendar does it also set
     * syncCalendar, update the view and check on the UI thread whether the seek bar must move to
     * another file. The passed Calendar is changed in place.
     */
    private void updatePlayTime(Calendar calendar, TimeZoneDayLightBean timeZoneDayLightBean, TDPlayer curPlayer, boolean isCurrentCalendar) {
        //格式化日期
        if (timeZoneDayLightBean == null) {
            BCLLog.e("timeZoneDayLightBean == null");
            return;
        }
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        playbackModelManager.setStartTime(curPlayer.getChannelNum(), calendar);
        BCLLog.d("tyd---test-onUpdateProgressTimer----" + curPlayer.getChannelNum() + "-----" + TimeUtils.millis2String(calendar.getTimeInMillis()));
        if (isCurrentCalendar) {
            syncCalendar = calendar;
            if (mView != null) {
                mView.updatePlayTime(calendar);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //是否可以跳转到下一个时间段
                        isSeekBarPlayComPlete(curPlayer.getChannelNum(), calendar);
                    }
                });
            }
        }
    }

    /**
     * Keeps the seek bar in step with playback. With no current file it looks one up by time and
     * selects it. Inside the current file the offset in whole seconds is shown: a file from
     * 10:00:00 to 10:30:00 at 10:05:30 gives 330. Outside it findNextPlayFile moves to the
     * covering segment or ends playback.
     */
    private void isSeekBarPlayComPlete(int channelNum, Calendar calendar) {
        if (currentPlayFile == null) {
            if (playbackModelManager == null) {
                return;
            }
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, calendar);
            setFileSelectState();
        } else {
            long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
            long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
            long time = calendar.getTime().getTime();
            if (time >= startTime && time <= stopTime) {//当前播放的视频段
                //设置当前值
                int curValue = (int) (time / 1000 - startTime / 1000);
                BCLLog.d("isSeekBarPlayComPlete:" + TimeUtils.millis2String(calendar.getTimeInMillis()) + ",curValue:" + curValue);
                if (curValue >= 0) {//根据当前时间更新进度条
                    mView.updateHorCurPlayTime(calendar);
                    mView.setCurSeekBarValue(curValue);
                }
            } else {//查找当前时间所在的视频段
                findNextPlayFile(channelNum, calendar);
            }
        }
    }

    /**
     * 停止某个通道的回放仅清理当前数据
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        // Tears down one player in a fixed order. The timeline cache is cleared first, while the
        // model manager still knows the player, since clearTimeShaftFileList looks it up by
        // channel and returns when it is missing; then playback stops, the SDK player is destroyed
        // and the model manager forgets it last.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        clearTimeShaftFileList(player.getChannelNum());
        onPlayerStopPlayback(player);
        onPlayerDestroy(player);
        // currentPlayFile described the stopped channel, so it is dropped; isSeekBarPlayComPlete
        // looks it up again on the next progress update.
        currentPlayFile = null;
        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    /**
     * 停止当前正在回放播放，清理时间轴相关数据
     */
    public void stopTabPlayback(VideoSufaceView needKeepPlayer) {
        // Stops every player of the tab, but only in play mode 1. The kept panel's stream type is
        // saved in selectStreamType for the next startPlayBack and its sound is closed 300 ms
        // later. Day-fast state and fish-eye are stopped, then each player is stopped, reset to
        // the default rate, loses its cached files and is detached from listener and handler.
        // Finally the player array is emptied, zoom closed and the timer and receivers removed.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mView.getPlayWate() != 1) {
            BCLLog.e("isPlayWate != RealPlayProvider.PLAYING_WHAT_PLAYBACK");
            return;
        }
        // Day-fast cloud file lists of every channel are dropped, and the one-day fast toggle is
        // cleared in the view.
        dayFastCloudFilesMap.clear();
        //停止按天加速播放状态改变
        mView.setOneDayFastSelectState(false);
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (needKeepPlayer == null) {
            return;
        }
        final TDPlayer needKeepTDPlayer = playbackModelManager.getPlayerWithSufaceView(needKeepPlayer);
        if (needKeepTDPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        //当前选中的清晰度
        selectStreamType = needKeepTDPlayer.getStreamType();
        // The delayed close is added to mCompositeDisposable when that exists, so disposing the
        // composite also drops a close that has not fired yet.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (needKeepTDPlayer != null) {//真正的关闭音频
                            needKeepTDPlayer.closeSound();
                        }
                    }
                });
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }

        //停止电子耳
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        BCLLog.i("stopPlayback");
        //停止播放
        List<TDPlayer> players = playbackModelManager.getPlayerArray();

        if (players == null) {
            return;
        }

        //遍历停止所有播放
        for (TDPlayer player : players) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            //切换直播的时候是否关闭声音
            defaultCloseVideoSound(player);

            onPlayerStopPlayback(player);

            // Each channel goes back to the default rate, loses its cached playback files and is
            // marked stopped (state 0) in both the presenter and the channel list.
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            playbackModelManager.clearPlaybackFiles(player.getChannelNum());
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
            mView.updateChannelPlayState(player.getChannelNum(), false);
            mView.updateChannelSelectedState(player.getChannelNum(), false);
            // Listener and handler are detached so later callbacks from this player no longer
            // reach the tab.
            player.setConnectProgressListener(null);
            player.setHandler(null);
        }
        mView.updateSelectChannel(-1);
        // The model manager's player array is emptied only after the loop, since the loop iterates
        // over that same array.
        players.clear();
        //关闭放大镜功能
        mView.closeZoom();
        //设置当前为未回放状态
        mView.setMenuBtnState(false);
        cancelUpdateTimer();
        unregisterDeviceReceiver();
    }


    /**
     * 停止播放器播放，刷新通道状态
     */
    private void onPlayerStopPlayback(TDPlayer player) {
        // Stops one player through the base presenter and marks its channel as neither playing nor
        // selected in the channel list; the player stays registered and is not destroyed.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        stopPlayerPlay(player);

        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);
    }


    /* 通道列表选中 */
    public void cellDidSelected(int index) {
        // Channel list tap: the tapped entry is handled like a drag selection and the list is then
        // hidden.
        if (mView == null) {
            return;
        }
        cm_cellMoveSelected(index);
        mView.hideChannelListView();
    }

    /**
     * Turns a flat channel-list index into a group and a panel: with four screens, index 5 is
     * group 1, panel 1. When that group is the saved group and players exist, the panel is tapped
     * and, in play mode 1, nothing else happens. Otherwise live view, sync play and fish-eye are
     * stopped, the timeline reset, every player released and the group started again before the
     * panel tap.
     */
    public void cm_cellMoveSelected(int index) {

        if (mView == null) {
            return;
        }

        if (lastPlayState == null) {
            BCLLog.e("lastPlayState == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        int splitCount = mView.getScreenCount();
        if (splitCount == 0) {
            return;
        }
        int currIndex = index % splitCount;
        int currentOration = index / splitCount;
        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (currentOration == lastPlayState.getGroupIndex() && players.size() > 0) {
            videoPanelClick(currentOration, currIndex);
            if (mView.getPlayWate() == 1) {
                return;
            }
        }

        mView.stopRealPlayAndAlarm();

        //关闭同步播放窗口
        if (isSyncPlaying) {
            openSyncPlay(false);
        }

        //停止电子耳
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }

        //显示默认时间轴
        mView.showTimeLineDefault();
        mView.updateChannelSelectedStateWithGroupIndex(currentOration, splitCount, true);
        // true makes startPlayBack release every running player before the group starts.
        startPlayBack(currentOration, splitCount, true);
        videoPanelClick(currentOration, currIndex);

    }

    /**
     * Pauses the tab. Playback is stopped through stopTabPlayback only when isPause is set;
     * receivers, the timeline view, pending handler messages, the weak network handler and the
     * update timer are cleared in every case. The network handler is set to null here, and
     * initWithDeviceId builds a new one.
     */
    public void onPause(VideoSufaceView needKeepPlayerSurfaceView, boolean isPause) {
        BCLLog.i("onPause");

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mView == null) {
            return;
        }

        if (isPause) {
            stopTabPlayback(needKeepPlayerSurfaceView);
        }

        unregisterDeviceReceiver();

        mView.clearTimeLineView();
        if (sHandler != null) {
            // Passing null removes every pending callback and message of the shared handler,
            // including a queued file search posted by rePlayBack or a menu hide posted by
            // hideHorMenusDelay.
            sHandler.removeCallbacksAndMessages(null);
        }

        if (netHandler != null) {
            netHandler.stop();
            netHandler = null;
        }

        cancelUpdateTimer();
    }

    /**
     * Destroys a player in the SDK, except for NetVideoServer hosts connected over DDNS and when
     * deviceId names no known host; rePlayBack handles that DDNS case itself by destroying the old
     * player after a 5 s delay.
     */
    public void onPlayerDestroy(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        // The decision uses the tab's deviceId, not the player's own device id.
        Host host = TDDataSDK.getInstance().getHostById(deviceId);

        if (host != null) {
            //RTSP流数据不是阿里的
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                return;
            }
        } else {
            return;
        }
        TDEasySDK.getInstance().destroyPlayer(player);
    }


    /**
     * 抓拍
     */
    @Override
    public void catchPicture(VideoSufaceView surfaceView) {
        BCLLog.printActionLog("[catchPicture]-Click the capture button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetPicturePermissionDialog(surfaceView);
    }


    /**
     * Pads to two digits: 7 becomes 07 and 12 stays 12.
     */
    private String intFormat(int arg) {
        String result = "";
        if (arg > 9) {
            result = result + arg;
        } else {
            result = result + "0" + arg;
        }
        return result;
    }

    /**
     * Snapshot of the current clock as a Client_DVR_TIME, adding one to TimeShow's month;
     * getRecordFileName subtracts that one again when it builds a Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow curTime = new TimeShow();
        Client_DVR_TIME ct = new Client_DVR_TIME();
        ct.day = curTime.getDay();
        ct.month = curTime.getMonth() + 1;
        ct.year = curTime.getYear();
        ct.hour = curTime.getHour();
        ct.minute = curTime.getMinute();
        ct.second = curTime.getSecond();
        ct.millisecond = curTime.getMilliSecond();
        return ct;
    }

    /**
     * Resolves the panel's player and forwards to the player overload; here reLoginDev carries the
     * requested sound state, true to open and false to close.
     */
    @Override
    public void openOrCloseSound(VideoSufaceView needKeepPlayerSurfaceView, boolean reLoginDev) {
        final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(needKeepPlayerSurfaceView);
        if (curPlayer == null) {
            return;
        }
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(curPlayer, reLoginDev);
    }

    /**
     * Opens or closes one player's sound. Closing needs no permission. Opening first asks the auth
     * module, found through ARouter, for auth type 8 on the player's channel and host; a denial
     * turns the button off and toasts the message, while a missing provider or null result lets it
     * proceed. isOpenSound and the button change only when the SDK call returns 0.
     */
    @Override
    public void openOrCloseSound(TDPlayer player, boolean reLoginDev) {
        if (player == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (!reLoginDev) {//关闭声音
            int result = player.closeSound();
            if (result == 0) {//关闭成功
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + result);
        } else {//开启声音
            //判断是否有权限
            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(8);
            authParam.setiChannelNo(player.getChannelNum());
            authParam.setStrHostId(player.getDeviceId());
            // The auth service is looked up through ARouter on every call; when it cannot be
            // resolved, checkResult stays null and the permission check is skipped.
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (auMAuthProvider != null) {
                checkResult = auMAuthProvider.checkAuthWithParam(authParam, mContext);
            }
            if (checkResult != null && !checkResult.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(checkResult.getMessage());
                return;
            }

            int result = player.openSound();
            if (result == 0) {//打开成功
                //显示音频打开标志
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + result);
        }
    }


    /**
     * Reapplies a player's sound state. A failed auth type 8 check closes sound and turns the
     * button off whichever panel the player is on. With reLoginDev the sound is closed and then
     * reopened; without it the sound is closed. In both cases the button changes only for the
     * player on the selected panel.
     */
    @Override
    public void resetSound(TDPlayer player, boolean reLoginDev) {
        if (player == null) {
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam listenAuth = new AuMCheckAuthParam();
        listenAuth.setAuMAuthType(8);//校验操作权限
        listenAuth.setiChannelNo(player.getChannelNum());
        listenAuth.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider)
                ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result1 = null;
        if (auMAuthProvider != null) {
            result1 = auMAuthProvider.checkAuthWithParam(listenAuth, mView.getContext());
        }
        if (result1 != null && !result1.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }

        boolean isPlay = checkIsCurrentPlayer(player.getPlayerId());
        if (reLoginDev) {//重连设备
            //先关闭 再打开
            player.closeSound();
            if (player.openSound() == 0 && isPlay) {
                mView.setSoundBtnState(true);
            }
        } else {//关闭声音
            int result = player.closeSound();
            if (result == 0 && isPlay) {//关闭成功
                mView.setSoundBtnState(false);
            } else if (!player.getOpenSoundStatus() && isPlay) {//已经关闭
                mView.setSoundBtnState(false);
            }

        }
    }

    /**
     * 检查设备是否可切换清晰度
     *
     * @param channelNum 通道号
     * @param streamType 目标清晰度
     * @return true 可以 false不可以
     */
    private boolean canSetStreamType(int channelNum, int streamType) {
        // Stream type 1 is refused in two cases: a cloud-capable host whose channel plays from
        // cloud storage, and a host connected over DDNS. Any other stream type, or type 1 on a
        // device-storage channel of a non-DDNS host, is allowed; an unset mHost refuses
        // everything.
        if (mHost == null) {
            return false;
        }
        //二不包\云回放不支持设置高清
        if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) && (getPlayBackType(channelNum) == StorageType.CLOUD_PLAY.getValue() && streamType == 1)) {
            return false;
        }
        //RTSP设备不支持设置高清
        if (streamType == 1 && mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * Switches stream type on the given panel, or on every selected panel while sync play is on.
     * Panels already on the target type are skipped. The loop returns at the first panel that
     * cannot switch, toasting only when that panel is the kept one, so later panels of a sync
     * group are not switched either. Each switch stops fish-eye, updates the button for the kept
     * panel, tears the player down and starts a new one on the same view.
     */
    @Override
    public void setStreamType(VideoSufaceView needKeepPlayerSurfaceView, int streamType) {

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (needKeepPlayerSurfaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> views = new ArrayList<>();
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views.add(needKeepPlayerSurfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int i = 0; i < views.size(); i++) {

            if (views.get(i) == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(views.get(i));
            if (player == null) {
                continue;
            }
            if (playbackModelManager.getChannelWithChannelNum(player.getChannelNum()) == null) {
                continue;
            }
            if (!canSetStreamType(player.getChannelNum(), streamType)) {
                // Panels are compared by view id, so the toast appears only for the panel the user
                // acted on.
                if (views.get(i).getId() == needKeepPlayerSurfaceView.getId()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                }
                return;
            }
            if (player.getStreamType() == streamType) {//已经是当前清晰度继续播放即可
                continue;
            }
            if (playbackModelManager.isPlayFishEey()) {
                // This player's fish-eye stream is stopped before the player is torn down.
                FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
            }
            if (views.get(i).getId() == needKeepPlayerSurfaceView.getId()) {
                mView.setStreamTypeBtnState(streamType);
            }
            //停止之前的回放
            stopPlaybackWithPlayer(player);
            //清晰度切换
            startPlaybackWithSufaceView(player.getChannelNum(), views.get(i), streamType);

        }

    }

    /**
     * Plays a channel on a given view with a chosen stream by deriving its group from the
     * channel's list index: index 6 with four screens gives group 1. A screen count of 0 is
     * refused before the division.
     */
    private void startPlaybackWithSufaceView(int channelNum, VideoSufaceView surfaceView, int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int index = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
        int screenCount = mView.getScreenCount();
        if (screenCount == 0) {
            BCLLog.e("screenCount == 0");
            return;
        }
        int groupIndex = index / screenCount;
        startPlaybackChannel(groupIndex, channelNum, surfaceView, streamType);
    }

    /**
     * Toggles local recording of a panel's playback. After auth type 5 passes, recording needs the
     * channel at rate index 4 and its play state other than 2; otherwise the record button is
     * reset and the same toast shown. A running recording is stopped through stopRecord; otherwise
     * startRecord shows the record permission dialog first.
     */
    @Override
    public void startOrStopRecord(VideoSufaceView surfaceView) {
        BCLLog.printActionLog("[startOrStopRecord]-Click the video button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (curPlayer == null) {
            return;
        }
        //判断是否有权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(5);
        authParam.setiChannelNo(curPlayer.getChannelNum());
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mView.getContext());
        }
        if (checkResult != null && !checkResult.isCan()) {
            mView.showToast(checkResult.getMessage());
            BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        }

        if (getVideoRateWithChannelNum(curPlayer.getChannelNum()) != 4) {
            mView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }
        //判断是否暂停
        if (getPlayVideoStateWithChannelNum(curPlayer.getChannelNum()) == 2) {
            mView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //判断是否在录像中
        if (curPlayer.getRecordStatus()) {//已经在录像中
            stopRecord((VideoSufaceView) curPlayer.getSurfaceView(), true);
        } else {//是否开始录像
            startRecord((VideoSufaceView) curPlayer.getSurfaceView());
        }
    }

    /**
     * Seek from the timeline: stops live view and alarm, keeps the calendar as syncCalendar, looks
     * up the cached file covering that time for the panel's player, rebinds the shared handler and
     * replays without delay. With no player on the panel rePlayBack returns at once.
     */
    @Override
    public void timeShaftMoved(VideoSufaceView surfaceView, Calendar calendar, boolean reQueryFileList) {
        if (calendar == null) {
            BCLLog.e("time == null");
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        if (mView != null) {
            mView.stopRealPlayAndAlarm();
        }


        syncCalendar = calendar;
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (curPlayer != null) {
            // currentPlayFile becomes null when no cached file covers the time, which makes the
            // next progress update look it up again.
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(curPlayer.getChannelNum(), calendar);
            curPlayer.setHandler(sHandler);
        }
        rePlayBack(curPlayer, calendar, reQueryFileList, false);
    }

    /**
     * Restarts a player at a given time. It cancels the timer, resets a non-day-fast player to
     * normal rate, stops any recording and checks auth type 2. A future time without a requery
     * stops the player and shows an unsupported-storage or no-file state. Otherwise the pending
     * file check is cancelled and a message with what 6 is posted to the shared handler, after 500
     * ms when delay is set.
     */
    @Override
    public void rePlayBack(TDPlayer curPlayer, Calendar calendar, boolean reQueryFileList, boolean delay) {
        if (curPlayer == null) {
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

        // Normal rate is restored on a jump only for a player that is playing back and not in
        // one-day fast mode; the SDK speed is set to 1 and synced views follow.
        if (curPlayer.getPlayBackStatus() && !isDayFastPlayBack(curPlayer.getChannelNum())) {
            //跳转时恢复默认播放速率
            setVideoRateWithChannelNum(curPlayer.getChannelNum(), defaultVideoRateIndex);
            curPlayer.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }

        // Holds the player's channel number, which the permission check, the channel state calls
        // and the handler message below all use.
        final int playerId = curPlayer.getChannelNum();
        //停止录像
        if (curPlayer.getRecordStatus()) {//录像中切换重播
            stopRecord((VideoSufaceView) curPlayer.getSurfaceView(), false);
        }
        //判断是否有权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(2);
        authParam.setiChannelNo(playerId);
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mView.getContext());	//判断是否有回放权限
        }

        if (checkResult != null && !checkResult.isCan()) {
            FrameLayout frameLayout = curPlayer.getFrameLayout();
            if (frameLayout != null) {
                // A denied replay shows the permission message with state 0 on the panel and keeps
                // the channel selected in the list.
                mView.setPlayState((VideoSufaceView) frameLayout, 0, checkResult.getMessage());
            }
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            mView.updateChannelSelectedState(playerId, true);
            return;
        }
        // Only a time later than now, without a request to requery, takes this branch: the player
        // is stopped and a no-file or unsupported state is shown instead of posting a search.
        if (!reQueryFileList && calendar.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {//如果时间大于当前时间
            Host host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                    && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                //RTSP网关设备：暂停后延时释放旧播放器，并重建播放器
                curPlayer.pausePlayback();
                curPlayer.stopDownloadPlayback();
                mView.setPlayState((VideoSufaceView) curPlayer.getSurfaceView(), 1, "");
                // The old player leaves the model manager at once but is stopped, detached and
                // destroyed in the SDK only 5 s later on the main thread; a new player for the
                // same channel and stream is created meanwhile and bound to the old surface with
                // the shared handler.
                playbackModelManager.destroyPlayer(curPlayer);
                final TDPlayer finalCurPlayer = curPlayer;
                Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {
                            @Override
                            public void run() throws Exception {
                                finalCurPlayer.stopPlayback();
                                finalCurPlayer.initWithFatherView(null);
                                TDEasySDK.getInstance().destroyPlayer(finalCurPlayer);
                            }
                        }).subscribe();
                FrameLayout frameLayout = curPlayer.getSurfaceView();
                TDPlayer newPlayer = playbackModelManager.createPlayer(curPlayer.getChannelNum(), curPlayer.getStreamType());
                if (newPlayer != null) {
                    newPlayer.initWithFatherView(frameLayout);
                    newPlayer.setHandler(sHandler);
                }
            } else {
                // Other hosts just stop the current player and keep it registered.
                curPlayer.stopPlayback();
            }
            FrameLayout frameLayout = curPlayer.getFrameLayout();
            if (frameLayout != null) {
                //停止电子耳
                if (playbackModelManager.isPlayFishEey()) {
                    stopFishEyeRealPlay(false);
                }
                Channel channel = getCurSelectedChannel();
                // The selected panel's channel is checked here; without record support the panel
                // gets state 5 with the unsupported text instead of the no-file state.
                if (!playbackModelManager.getRecordEnable(channel)) {//是否支持sd卡
                    mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                    //设置当前监控点播放状态
                    mView.updateChannelPlayState(playerId, false);
                    mView.reloadUiStorageUnSupported();
                    return;
                }
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                setPlayVideoStateWithChannelNum(playerId, 0);
            }
            return;
        }

        //继续查找是否存在
        cancelCheckFileRunnable();
        //开始查找
        Message message = new Message();
        // The message passes the target calendar, the channel number and the requery flag to
        // sHandler in a map, with what set to 6.
        Map<String, Object> maps = new HashMap<>();
        maps.put(keyMessCalendar, calendar);
        maps.put(keyMessPlayerId, playerId);
        maps.put("isNeedRefreshData", reQueryFileList);
        message.obj = maps;
        message.what = 6;
        // A delayed replay waits 500 ms; otherwise the message still goes through the handler
        // queue with no delay rather than being handled inline.
        if (delay) {//延迟获取录像
            sHandler.sendMessageDelayed(message, 500);
        } else {//重新获取文件列表
            sHandler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * Clears the list the model manager returns for the selected panel's channel and the day of
     * calendar, then shows the default timeline; nothing happens without a view, a selected panel
     * or a player on it.
     */
    @Override
    public void clearSearchedFilesAndRefreshTimeShaft(Calendar calendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView curSurfaceView = mView.getCurSelectedImageView();
        if (curSurfaceView == null) {
            return;
        }
        //清理通道回放文件
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSurfaceView);
        if (curPlayer == null) {
            return;
        }
        String key = getHardPlayFilesKey(curPlayer.getChannelNum(), calendar);
        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(curPlayer.getChannelNum(), key);
        if (allHardPlayFiles != null) {
            allHardPlayFiles.clear();
        }
        mView.showTimeLineDefault();
    }

    /**
     * Cache key for a channel's files on one day: the channel number, a dash and the day as
     * yyyyMMdd, so channel 3 at any instant of a day maps to 3- followed by that day. Every query,
     * lookup and clear in this class uses it, so the same channel on the same day shares one list.
     */
    private String getHardPlayFilesKey(int channelNum, Calendar weekcalendar) {
        String dateString = DateTimeUtil.timeToString(weekcalendar.getTimeInMillis(), "yyyyMMdd");
        String key = channelNum + "-" + dateString;
        return key;
    }

    /**
     * Clears the channel's cached files for the day currently shown in the view, not the day of
     * the player's start time, then blanks the timeline by drawing a null list at the saved start
     * time; a channel without a player is left alone.
     */
    @Override
    public void clearTimeShaftFileList(int channelNum) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer curPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (curPlayer == null) {
            BCLLog.e("player == null");
            return;
        }

        //清理通道回放文件
        String key = getHardPlayFilesKey(channelNum, mView.getCurrentCalendar());
        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum, key);
        if (allHardPlayFiles != null && allHardPlayFiles.size() != 0) {
            allHardPlayFiles.clear();
        }
        Calendar startTime = playbackModelManager.getStartTime(channelNum);
        refreshTimeShaft(null, channelNum, startTime);
    }

    /**
     * Reschedules handler message 5 ten seconds ahead, cancelling any earlier one; while the
     * horizontal timeline is showing the message is only cancelled, not rescheduled. removeMessage
     * cancels it without rescheduling.
     */
    @Override
    public void hideHorMenusDelay() {
        sHandler.removeMessages(5);
        if (mView != null && mView.isHorTimeLineShowing()) {
            return;
        }
        sHandler.sendEmptyMessageDelayed(5, 10 * 1000);
    }

    /**
     * Simulates a single tap on the panel at the given group and position, only for NetVideoServer
     * hosts with limit reporting enabled; other hosts get no tap.
     */
    private void videoPanelClick(int currentOration, int currIndex) {
        if (mView == null) {
            return;
        }
        if (mHost != null) {
            if (mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                boolean enable = getLimitReportEnable();
                if (enable) {
                    VideoPanel panel = mView.getVideoPanel(currentOration, currIndex);
                    if (panel != null) {
                        panel.performSingleTap();
                    }
                }
            }
        }

    }

    /**
     * Leaving the tab: pending file checks are cancelled first, even when the view is gone, then
     * sync play is turned off, playback stopped, receivers removed and the device released with
     * the current mReLoginDev, which is then reset.
     */
    @Override
    public void onClickBack() {

        cancelCheckFileRunnable();

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isSyncPlaying = false;
        mView.setSyncPlayStatus(false);
        stopPlayback();
        unregisterDeviceReceiver();
        if (playbackModelManager != null) {
            playbackModelManager.destoryDevice(mReLoginDev);
        }
        mReLoginDev = false;
    }

    /**
     * Restarts the selected panel's player with a decryption password along one of three paths,
     * then stores the password for the channel under type 2, where startPlaybackChannel reads it
     * back, and sets the panel to state 1. Returns false without a view, selected panel, player,
     * channel or saved start time.
     */
    @Override
    public boolean videoDecrypt(String password, final VideoSufaceView surfaceView) {

        if (mView == null) {
            return false;
        }
        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            return false;
        }
        final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);

        if (curPlayer == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(curPlayer.getChannelNum());

        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        Calendar startTime = playbackModelManager.getStartTime(curPlayer.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }

        // The default end is one hour from now, not from the start time; only the by-file path
        // replaces it.
        final Calendar finishTime = Calendar.getInstance();
        finishTime.add(Calendar.HOUR_OF_DAY, 1);

        //网关通道走文件权限
        if (isPlayBackByFileEnable(deviceId, password)) {
            // By-file playback covers the whole day of the start time: for a start at 14:30 the
            // range runs from that day's 00:00:00 to the next day's 00:00:00, and the offset from
            // midnight to the start is 14.5 hours, 52,200,000 ms.
            Calendar zeroStartTime = Calendar.getInstance();
            zeroStartTime.setTime(startTime.getTime());
            zeroStartTime.set(Calendar.HOUR_OF_DAY, 0);
            zeroStartTime.set(Calendar.MINUTE, 0);
            zeroStartTime.set(Calendar.SECOND, 0);
            finishTime.setTime(startTime.getTime());
            finishTime.add(Calendar.DATE, 1);
            finishTime.set(Calendar.HOUR_OF_DAY, 0);
            finishTime.set(Calendar.MINUTE, 0);
            finishTime.set(Calendar.SECOND, 0);
            long timeZoneOffSet = startTime.getTimeInMillis() - zeroStartTime.getTimeInMillis();
            curPlayer.playBackVideoDecryptByFile(zeroStartTime, finishTime, timeZoneOffSet, password);
        } else {
            // ALI hosts with a password longer than eight characters release the player and, once
            // release succeeds, start again with the password; other hosts decrypt in place from
            // the start time to the default end.
            if (isShouldReCreatePlay(password)) {
                curPlayer.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        curPlayer.startPlayback("", startTime, finishTime, password);
                    }
                });
            } else {
                curPlayer.playBackVideoDecrypt(startTime, finishTime, password);
            }
        }
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), password);
        FrameLayout frameLayout = curPlayer.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
        return true;
    }

    /**
     * By-file decryption is ruled out for ALI hosts when the password has more than eight
     * characters; otherwise the device's own flag decides, and an empty deviceId or unknown device
     * gives false. A ten-character password on an ALI host therefore goes to isShouldReCreatePlay,
     * which accepts exactly that case.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String password) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        //阿里设备密码长度大于8时不走文件回放
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(password) && password.length() > 8) {
                return false;
            }
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice != null) {
            return easyDevice.isPlayBackByFileEnable();
        }
        return false;
    }

    /**
     * True only for an ALI mHost with a password longer than eight characters, the case
     * isPlayBackByFileEnable excludes.
     */
    private boolean isShouldReCreatePlay(String password) {
        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(password) && password.length() > 8) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否断电
     *
     * @param surfaceView
     * @return
     */
    @Override
    public boolean deviceIsShutDown(VideoSufaceView surfaceView) {
        // Answers from the work state of the panel player's device, true only for value 2; any
        // missing view, manager, player or device gives false.
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (curPlayer == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(curPlayer.getDeviceId());
        if (easyDevice == null) {
            return false;
        }
        return easyDevice.getDeviceWorkState() == 2;
    }

    /**
     * Counts an error only when its code is already a key, which clearVideoPlayErrorMap ensures
     * for its two seeded codes; the counts reach the network handler through getVideoPlayError.
     */
    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage tdAliPlayerPlayErrorMessage) {
        Integer timerCount = videoPlayError.get(tdAliPlayerPlayErrorMessage.errorCode);
        if (timerCount == null) {
            return;
        }
        int times = timerCount.intValue() + 1;
        videoPlayError.put(tdAliPlayerPlayErrorMessage.errorCode, Integer.valueOf(times));
    }

    /**
     * Changes the split count. Hosts that are not binocular split devices must be ALI or P2PPRO,
     * NetVideoServer and allow limit reporting, or the call is ignored; an unchanged count and
     * style are ignored too. One screen keeps the selected panel's player, stops and destroys all
     * others and leaves it alone in the array. Other counts warn when the device is offline
     * (unless AP), open sound on the selected player and start its group without releasing
     * players.
     */
    @Override
    public void onClickSplitBtn(int splitCount) {
        if (mView == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        int id = host.getiDevTypeId();
        int connType = host.getiConnType();
        boolean binocularSplitDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(host);
        if (!binocularSplitDevice) {
            if (connType != ConnType.ALI.getValue() && connType != ConnType.P2PPRO.getValue()
                    || id != DevType.NetVideoServer.getValue() || !getLimitReportEnable()) {
                BCLLog.e("connType != Enum.ConnType.ALI.getValue() || id == Enum.DevType.NetVideoServer.getValue()|| !getLimitReportEnable()");
                return;
            }
        }
        /* 与当前分屏一致，不处理 */
        if (splitCount == mView.getScreenCount() && mView.getScreenStyle() == mView.getCurScreenStyle()) {
            return;
        }
        VideoSufaceView curSelectedImageView = mView.getCurSelectedImageView();
        if (curSelectedImageView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        if (splitCount == 1) {  /* 单通道播放 */
            TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
            if (curPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            int index = playbackModelManager.getChannelIndexWithChannelNo(curPlayer.getChannelNum());
            List<TDPlayer> players = playbackModelManager.getPlayerArray();
            if (players == null) {
                BCLLog.e("playerArray == null");
                return;
            }
            mView.setScreenNum(splitCount);
            mView.scrollVideoScreenToIndex(index, false);
            mView.updateChannelSelectedStateWithGroupIndex(index, splitCount, true);
            for (TDPlayer player : players) {
                if (player == curPlayer) {
                    continue;
                }
                onPlayerStopPlayback(player);
                onPlayerDestroy(player);
            }
            players.clear();
            players.add(curPlayer);
        } else {    /* 多通道同时播放 */
            if (!TextUtils.isEmpty(deviceId)) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if (easyDevice != null) {
                    // An offline device only triggers a warning toast; the group below still
                    // starts.
                    if (easyDevice.getDeviceLogonStatus() != 1 && host.getiSubConnType() != SubConnType.AP.getValue()) {
                        if (mView != null) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_player_unline));
                        }
                    }
                }
            }
            TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
            if (curPlayer == null) {
                BCLLog.e("player == null");
                return;
            }
            //开启声音
            openOrCloseSound(curPlayer, true);
            // The group is the selected channel's list index divided by the new count, so index 9
            // with four screens starts group 2.
            startPlayBack(playbackModelManager.getChannelIndexWithChannelNo(curPlayer.getChannelNum()) / splitCount, splitCount, false);
        }
    }

    /**
     * Refreshes download button visibility for the selected panel's channel; nothing happens
     * without a view, a selection or a player on it.
     */
    @Override
    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    /**
     * Only ALI and P2PPRO hosts can show the button. For them the model manager's download flag is
     * the default, a channel whose storage type is not device playback forces it on, and an
     * unknown channel hides it. Channel -1, other connection types or no mHost hide it as well.
     */
    private void refreshDownloadBtnVisible(int channelNum) {
        boolean isVisible = false;
        if (channelNum != -1) {
            if (mHost != null) {
                if (mHost.getiConnType() == ConnType.ALI.getValue() || mHost.getiConnType() == ConnType.P2PPRO.getValue()) {
                    isVisible = playbackModelManager.getPlaybackDownloadEnable();
                    Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
                    if (channel != null) {
                        if (channel.getStorageType() != StorageType.PLAY_BACK.getValue()) {
                            isVisible = true;
                        }
                    } else {
                        isVisible = false;
                    }
                }
            }
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    @Override
    public boolean getLimitReportEnable() {
        return playbackModelManager.getLimitReportEnable();
    }

    /**
     * For a low-power device, and only when isCheck is set, keep-alive starts for the host id
     * passed as mainStreamUrl; the view then receives the app-wide time zone support flag for both
     * the time zone view and the button state.
     */
    @Override
    public void checkIsSupportTimeZone(String mainStreamUrl, boolean isCheck, boolean isOpenTimeShaft) {
        if (mView == null) {
            return;
        }
        if (isLowPowerDevice(mainStreamUrl) && isCheck) {
            startKeepLive(mainStreamUrl);
        }
        mView.updateTimeZoneView(isSupportTimeZone());
        //是否需要改变时区按钮状态
        mView.supportTimeZone(isSupportTimeZone(), isCheck, isOpenTimeShaft);
    }

    /**
     * Plays a group of num channels; num must be 1 to 16 and groupIndex non-negative. The split is
     * reapplied when count, page or screen style differ, and a group beyond the last one falls
     * back to 0: 10 channels with num 4 give groups 0 to 2, so group 3 becomes 0. The view scrolls
     * to the group if needed and the channels start with selectStreamType.
     */
    private void startPlayBack(int groupIndex, int num, boolean isReleaseAll) {

        if (mView == null) {
            return;
        }

        if (groupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        if (num <= 0 || num > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        if (isReleaseAll) {//是否停止所有播放器
            stopPlayback();
        }
        //设置分屏个数
        double page = mView.getPage();
        // Last page number for the current screen count: 10 channels at four screens give
        // ceil(2.5) = 3, compared with the view's page as a double.
        double lastPage = Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        int diffPages = mView.getScreenStyle() != mView.getCurScreenStyle() ? 1 : 0;
        if (num != mView.getScreenCount() || page != lastPage || diffPages != 0) {
            mView.setScreenNum(num);
        }
        //设置更新到哪一组
        if (groupIndex > Math.ceil((double) playbackModelManager.channelList.size() / num) - 1) {
            groupIndex = 0;
        }
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }
        //播放通道
        startPlayChannelsWithGroupIndex(groupIndex, num, selectStreamType);
    }

    /**
     * Starts each channel of a group on the panel at the same position. Without channels, ALI
     * hosts get the no-channel dialog. A channel whose player already sits on one of this group's
     * panels is skipped; a player bound elsewhere is stopped and destroyed first, so a fresh
     * player is made on the right panel. The record type text is refreshed at the end.
     */
    private void startPlayChannelsWithGroupIndex(int groupIndex, int screenNum, int streamType) {

        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        List<Channel> channels = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, screenNum);		//得到所有通道号
        if (channels == null || channels.size() == 0) {
            Host host = playbackModelManager.getHost();
            if (host != null) {
                if (host.getiConnType() == ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }
        int curSplitCount = mView.getScreenCount();
        // The play state is saved with the view's current split count, which can differ from
        // screenNum.
        saveCurPlayStateToUserDefault(groupIndex, screenNum, streamType, curSplitCount);

        mView.updateChannelSelectedStateWithGroupIndex(groupIndex, curSplitCount, true);
        List<VideoSufaceView> currentSufaceViews = mView.getImageViewsWithIndex(groupIndex);
        if (currentSufaceViews == null || currentSufaceViews.size() == 0) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null) {
                continue;
            }
            TDPlayer tdPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            if (tdPlayer != null) {
                //检查当前播放器是否已在当前组的窗口上
                FrameLayout frameLayout = tdPlayer.getSurfaceView();
                boolean isHas = false;
                for (VideoSufaceView currentSufaceView : currentSufaceViews) {
                    if (currentSufaceView != null) {
                        if (currentSufaceView == frameLayout) {
                            isHas = true;
                            break;
                        }
                    }
                }
                if (isHas) {
                    continue;
                }
                //移除不在当前组的播放器
                onPlayerStopPlayback(tdPlayer);
                playbackModelManager.destroyPlayer(tdPlayer);
                onPlayerDestroy(tdPlayer);
            }
            // Channels and panels are matched by position, so the i-th channel of the group plays
            // on the i-th panel of the group.
            VideoSufaceView view = currentSufaceViews.get(i);
            if (view != null) {
                startPlaybackChannel(groupIndex, channel.getiNum(), view, streamType);
            }
        }
        //刷新录制视图显示
        mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
    }

    /**
     * Shows a one-button tip, at most one at a time. Its OK button sends a device change broadcast
     * with isFrom set to hostChange and an empty hostStrId.
     */
    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Context context = mView.getContext();
        if (context == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if (notGetChannelDialog != null && notGetChannelDialog.isShowing()) {
            return;
        }
        notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "hostChange");
                intent.putExtra("hostStrId", "");
                context.sendBroadcast(intent);
            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.pbm_not_get_channel));
        notGetChannelDialog.show();
    }

    /**
     * Split button rules: a single channel, an IpCamera or a SmartCamera host disables it; ALI and
     * P2PPRO hosts follow the limit report flag, which also sets the button enabled unless
     * fish-eye is active; any other connection disables it.
     */
    @Override
    public void setSpliteMenuState() {
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int id = host.getiDevTypeId();
        if (playbackModelManager.channelList.size() == 1 || id == DevType.IpCamera.getValue()
                || id == DevType.SmartCamera.getValue()) {
            mView.setSpliteBtnState(false);
        } else {
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                boolean limitReportEnable = getLimitReportEnable();
                mView.setSpliteBtnState(limitReportEnable);
                if (!playbackModelManager.isPlayFishEey()) {
                    mView.setSplitBtnBtnEnable(limitReportEnable);
                }
            } else {
                mView.setSpliteBtnState(false);
            }
        }
    }

    /**
     * Maps a panel to its channel by position: group times screen count plus the panel's index, so
     * group 2 with four screens and panel 1 gives list index 9. Positions past the end of
     * channelList, or a missing panel or view, give -1.
     */
    @Override
    public int getCurSelectedChannelNum(VideoSufaceView surfaceView) {
        if (surfaceView == null || mView == null) {
            return -1;
        }

        int surfaceViewIndex = mView.getCurOration() * mView.getScreenCount() + surfaceView.getCurIndex();
        if (surfaceViewIndex > playbackModelManager.channelList.size() - 1) {
            return -1;
        } else {
            return playbackModelManager.channelList.get(surfaceViewIndex).getiNum();
        }
    }

    /**
     * Reports true when the view is gone and otherwise whether the play mode is 1.
     */
    @Override
    protected boolean isBinocularPlaybackMode() {
        if (mView == null) {
            return true;
        }
        return mView.getPlayWate() == 1;
    }

    /**
     * Slices channelList for one group: with 10 channels and four screens, group 2 yields entries
     * 8 and 9. A group starting past the end gives an empty list, because end then lies below
     * start; an empty or missing channelList gives an immutable empty list.
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int screenCount) {
        List<Channel> subChannelList = new ArrayList<>();

        int start = groupIndex * screenCount;
        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            return Collections.emptyList();
        }

        int end = playbackModelManager.channelList.size() <= (screenCount + start) ? playbackModelManager.channelList.size() : (screenCount + start);
        for (int i = start; i < end; i++) {
            subChannelList.add(playbackModelManager.channelList.get(i));
        }
        return subChannelList;
    }


    /**
     * Queries files for a channel around startTime without starting playback. It requires a
     * selected panel and a player for the channel, stops with a channel-state update when the
     * channel lacks record support, and for a device-storage channel whose device is not online
     * blanks the timeline and stops the player. Otherwise it searches two hours either side and,
     * for the selected panel's channel, refreshes thumbnails for the whole day.
     */
    public void searchPlaybackFileListNoStart(Host host, Channel channel, Calendar startTime, int videoStream) {
        if (mHost == null) {
            return;
        }

        BCLLog.e("tyd--searchPlaybackFileList:" + TimeUtils.millis2String(startTime.getTimeInMillis()));
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        VideoSufaceView currentSufaceView = mView.getCurSelectedImageView();
        // The selected panel's player must exist even when a different channel is being queried.
        TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(currentSufaceView);

        if (currentSufaceView == null) {
            BCLLog.e("currentSufaceView == null");
            return;
        }

        if (currentPlayer == null) {
            BCLLog.e("currentPlayer == null");
            return;
        }


        // Whether the queried channel is the one on the selected panel; only then are the caption
        // and thumbnail list updated.
        boolean isSelectScreen = (currentPlayer.getChannelNum() == channel.getiNum());
        BCLLog.printActionLog("[searchPlaybackFileList]-Query video files host:" + host + " channel:" + channel + " time:" + startTime);

        //查询前后两小时
        Calendar start_time = Calendar.getInstance();
        Calendar stop_time = Calendar.getInstance();
        // 7,200,000 ms is two hours, so a start at 10:00 searches 08:00 to 12:00.
        start_time.setTimeInMillis(startTime.getTimeInMillis() - 7200000L);
        stop_time.setTimeInMillis(startTime.getTimeInMillis() + 7200000L);
        TDPlayer curPlayer = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (curPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout frameLayout = curPlayer.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }

        if (!playbackModelManager.getRecordEnable(channel)) {//是否支持sd卡
            //设置当前监控点播放状态
            mView.updateChannelPlayState(channel.getiNum(), false);
            mView.reloadUiStorageUnSupported();
            return;
        }

        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (isSelectScreen) {
            mView.setHostChannelCaption((VideoSufaceView) frameLayout, channel.getStrCaption(), channel.getStrId());
        }

        int storageType = channel.getStorageType();
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice != null && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue() && storageType == StorageType.PLAY_BACK.getValue()) {
            refreshTimeShaft(null, channel.getiNum(), startTime);
            stopPlayerPlay(curPlayer);
            BCLLog.printActionLog("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
            return;
        }

        findPlayPlayBackFileListNoStart(channel.getiNum(), start_time, stop_time, startTime);
        if (isSelectScreen) {
            List<Channel> channels = new ArrayList<>();
            channels.add(channel);
            // Thumbnails cover the whole calendar day of startTime, 00:00:00 to 23:59:59, after
            // the old thumbnail cache is cleared.
            String start = DateUtils.format(startTime.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String stop = DateUtils.format(startTime.getTime(), "yyyy-MM-dd") + " 23:59:59";

            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, channels, -1, start, stop, true);
        }
    }

    /**
     * 查找某一个通道在时间段内的录像文件
     *
     * @param channelNum
     * @param start_time
     * @param stop_time
     */
    private void findPlayPlayBackFileListNoStart(final int channelNum, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        // The channel's retry count goes back to 0 so each new search gets its own retries.
        retryCountMap.put(channelNum, 0);
        findPlayPlayBackFileListNoStartRetry(channelNum, start_time, stop_time, current_Time);
    }

    /**
     * One attempt of the file search. Results for a storage type the channel no longer uses are
     * dropped. A non-empty result is merged into the day cache, deduplicated, drawn, stored back
     * and used to reselect the current file; an empty one draws the empty timeline and ends the
     * play state. Errors other than no file retry while the count stays at most 2: failures one
     * and two retry, failure three draws the cached list, so at most three attempts run.
     */
    private void findPlayPlayBackFileListNoStartRetry(final int channelNum, final Calendar start_time, final Calendar stop_time, final Calendar current_Time) {
        if (playbackModelManager == null || start_time == null || stop_time == null || current_Time == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }

        // Read once before the query, so the merge mode matches the setting at request time.
        boolean searchFileByDay = playbackModelManager.isSearchFileByDay(channelNum);
        final String key = getHardPlayFilesKey(channelNum, current_Time);
        playbackModelManager.findPlaybackFileList(channelNum, start_time, stop_time, current_Time, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                // Results for a storage type the channel no longer uses are dropped. This keeps a
                // reply from before a local/cloud switch from overwriting the timeline.
                // lastHardPlayFiles is updated only after this check, for the selected panel.
                Channel queriedChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
                if (queriedChannel == null || queriedChannel.getStorageType() != type) {
                    return;
                }
                TDPlayer queriedPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);
                if (mView != null && queriedPlayer != null && queriedPlayer.getSurfaceView() == mView.getCurSelectedImageView()) {
                    lastHardPlayFiles = hardPlayFiles;
                }
                BCLLog.e("playbackModelManager:findPlaybackFileAndPlay:success---" + channelNum + "hardPlayFiles:" + hardPlayFiles.size());
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback hardPlayFiles:" + hardPlayFiles
                        + " type:" + type);

                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                //查找相应天数的文件
                List<TDHardPlayFile> playFiles = playbackModelManager.getAllHardPlayFiles(channelNum, key);
                if (playFiles == null) {
                    playFiles = new ArrayList<>();
                }

                if (hardPlayFiles != null && !hardPlayFiles.isEmpty()) {
                    if (searchFileByDay) {//按天查询的话需要清理缓存再添加
                        playFiles.clear();
                    }
                    playFiles.addAll(hardPlayFiles);
                    // The ±2 hour windows of successive searches can overlap, so the merged list
                    // is deduplicated against the day of current_Time and the storage type before
                    // it is drawn and stored.
                    List<TDHardPlayFile> deduplicateFileList = deduplicate(current_Time, playFiles, type);
                    refreshTimeShaft(deduplicateFileList, channelNum, current_Time);
                    playbackModelManager.putAllHardPlayFiles(channelNum, key, deduplicateFileList);
                    TDPlayer curPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);
                    if (curPlayer != null) {
                        if (curPlayer.getSurfaceView() == mView.getCurSelectedImageView()) {
                            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, current_Time);
                            // The seek bar is set only in play mode 1 and when a cached file
                            // covers current_Time.
                            if (currentPlayFile != null && mView.getPlayWate() == 1) {
                                long startTime = currentPlayFile.getCalendarStartTime().getTime().getTime();
                                long stopTime = currentPlayFile.getCalendarStopTime().getTime().getTime();
                                mView.setSeekBarTotalLength(startTime, stopTime);
                                mView.setSelectdGridFile(currentPlayFile.getStrStartTime(), currentPlayFile.getStrStopTime());
                            }
                        }
                    }
                    //回放查询录像文件成功，获取播放图片信息
                    PBMPlaybackImageDownloadManager.getInstance().checkAlarmDownloadImage(channelNum, deduplicateFileList);

                } else {
                    // With no files the timeline is drawn from the result itself and the channel's
                    // play state goes to 0; only the selected panel is marked complete and loses
                    // its seek bar.
                    refreshTimeShaft(hardPlayFiles, channelNum, current_Time);
                    TDPlayer curPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);
                    if (curPlayer != null) {
                        BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file\n " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));
                        setPlayVideoStateWithChannelNum(curPlayer.getChannelNum(), 0);
                        if (curPlayer.getSurfaceView() == mView.getCurSelectedImageView()) {
                            mView.setPlayBackComplete(true);
                            mView.dismissPlaySeekBar();
                        }
                    }
                }
            }

            @Override
            public void onError(int errorID, int storageType) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel queriedChannel = playbackModelManager.getChannelWithChannelNum(channelNum);
                if (queriedChannel == null || queriedChannel.getStorageType() != storageType) {
                    return;
                }
                //未找到文件时不重试
                if (errorID != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNum)) {
                        retryCountMap.put(channelNum, retryCountMap.get(channelNum) + 1);
                    } else {
                        retryCountMap.put(channelNum, 1);
                    }
                    if (retryCountMap.containsKey(channelNum) && retryCountMap.get(channelNum) <= 2) {
                        findPlayPlayBackFileListNoStartRetry(channelNum, start_time, stop_time, current_Time);
                        return;
                    }
                }
                // When retries are spent or no file was found, the timeline shows whatever the day
                // cache already holds, or an empty list.
                List<TDHardPlayFile> playFiles = playbackModelManager.getAllHardPlayFiles(channelNum, key);
                if (playFiles == null) {
                    playFiles = new ArrayList<>();
                }
                refreshTimeShaft(playFiles, channelNum, current_Time);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + errorID);
            }
        });
    }

    /**
     * Draws files on the timeline only when the channel's player is on the selected panel; other
     * panels update nothing, and a channel with no player is ignored.
     */
    public void refreshTimeShaft(List<TDHardPlayFile> allHardPlayFiles, int channelNum, Calendar current_Time) {
        BCLLog.printActionLog("[refreshTimeShaft]-Refresh Timeline allHardPlayFiles.size:" + allHardPlayFiles + " channelNo:" + channelNum + " current_Time:" + current_Time);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer curPlayer = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (curPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        if (curPlayer.getSurfaceView() == mView.getCurSelectedImageView()) {
            mView.updateTimeShaft(allHardPlayFiles, current_Time);
        }
    }

    /**
     * Shows the record permission dialog; the start itself is done by startRecordWithType.
     */
    private void startRecord(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(surfaceView);
    }

    /* 启动录像 */
    @Override
    public void startRecordWithType(VideoSufaceView surfaceView) {
        // Starts recording on the given panel, or on every selected panel while sync play is on.
        // The record state is set true when at least one panel started and false, with a failure
        // toast, when none did.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.getCurSelectedImageViews();
        List<VideoSufaceView> views;
        if (isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(surfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        BCLLog.d("sysplay screenSize=" + views.size());
        int sucessCnt = 0;
        for (int i = 0; i < views.size(); i++) {
            int ret = recordBySurfaceView(views.get(i));
            if (ret == 0) {
                sucessCnt++;
            }
        }
        if (sucessCnt == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.printActionLog("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.printActionLog("[startRecord]- sysplay Recording succeeded");
        }

    }

    /**
     * Starts local recording for one panel and returns startLocalRecord's code, or -1 when the
     * panel, player, host or channel is missing. The file is named from the current time and the
     * device and channel ids. A snapshot is captured afterwards, and the record path, snapshot
     * path and start time are saved on the channel.
     */
    private int recordBySurfaceView(VideoSufaceView surfaceView) {

        if (surfaceView == null) {
            return -1;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null || mHost == null) {
            return -1;
        }
        String playDeviceId = player.getDeviceId();
        BCLLog.d("sysplay record playDeviceId=" + playDeviceId + " mHost=" + mHost.getStrId() + " surfaceView=" + surfaceView);

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }
        //设置录像时间
        Client_DVR_TIME recordStartTime = getCurrentTime();
        //设置录像路径
        String path = getRecordFileName(getCurrentTime(), player.getDeviceId(), channel.getStrId());

        if (mHost != null) {
            if (mHost.getiConnType() == ConnType.ALI.getValue()) {
                // String.replace changes every sdv in the path, so the .sdv extension becomes .mp4
                // for ALI hosts.
                path = path.replace("sdv", "mp4");//阿里原生录制使用mp4后缀
            }
        }

        int ret = player.startLocalRecord(path);
        if (ret != 0) {
            BCLLog.printActionLog("[startRecord]-Recording failed ret:" + ret);
            if (mView != null) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else {
            if (mView != null) {
                BCLLog.printActionLog("[startRecord]-Recording succeeded");
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
            }
        }

        //抓拍一张图片
        String imagePath = getRecordFileImageName(player.getDeviceId(), channel.getStrId());
        // The snapshot is taken whatever the record start returned; on failure the stored path
        // becomes HW for decoder type 0 and empty otherwise.
        int result = player.capturePicture(imagePath);
        if (result != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            if (player.getDecoderType() == 0) {
                imagePath = "HW";
            } else {
                imagePath = "";
            }

        }
        channel.setImagePath(imagePath);
        channel.setRecordFileName(path);
        channel.setRecordStartTime(recordStartTime);

        // Returns startLocalRecord's result. startRecordWithType counts a view as succeeded on
        // this value.
        return ret;

    }

    /**
     * 获取录像图片的名字
     *
     * @return
     */
    private String getRecordFileImageName(String deviceId, String channelNum) {
        // Snapshot name: the image root, then deviceId, the channel id and a millisecond timestamp
        // joined by dashes, ending in -r.jpg.
        String tempPath = AppMacro.IMAGE_PATH;
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String strDate = sdf.format(date);
        return tempPath + deviceId + "-" + channelNum + "-" + strDate + "-r" + ".jpg";
    }

    /**
     * 获取录像文件的名字
     *
     * @return
     */
    private String getRecordFileName(Client_DVR_TIME client_ct, String deviceId, String channelId) {
        // Undoes the field offsets for the Date constructor, which counts years from 1900 and
        // months from 0; getCurrentTime added one to the month, so it is removed here. The name is
        // the record root plus device id, channel id and a yyyyMMddHHmmss timestamp, with .sdv.
        int year = client_ct.year - 1900;
        int month = client_ct.month - 1;
        int day = client_ct.day;
        int hour = client_ct.hour;
        int minute = client_ct.minute;
        int second = client_ct.second;
        Date date = new Date(year, month, day, hour, minute, second);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strDate = sdf.format(date);
        return AppMacro.RECORDFILE_PATH + deviceId + "-" + channelId + "-" + strDate + ".sdv";
    }

    /**
     * Cancels the pending message 5 posted by hideHorMenusDelay.
     */
    @Override
    public void removeMessage() {
        sHandler.removeMessages(5);
    }

    /**
     * Returns Integer.MAX_VALUE when no view exists, so the weak network handler sees an unlimited
     * speed instead of zero.
     */
    @Override
    public int getNetworkSpeed() {
        if (mView != null) {
            return mView.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;

    }

    /**
     * Hands the shared error counter map to the network handler; it is the map onVideoPlayError
     * updates.
     */
    @Override
    public Map<Integer, Integer> getVideoPlayError() {

        return videoPlayError;

    }

    /**
     * Moves a channel in the list and renumbers every channel, saving each new index. Play
     * restarts only when the current group lies between the source and target groups inclusive.
     * With four screens, moving index 1 to 6 spans groups 0 and 1: from group 0 the target group 1
     * restarts, from group 1 group 0 restarts, and a group between them restarts itself.
     */
    @Override
    public void cellDidMovedFromIndex(int fromIndex, int toIndex) {

        if (mView == null) {
            return;
        }
        List<Channel> channelList = playbackModelManager.channelList;
        if (channelList == null) {
            return;
        }
        // The order changes in place on the model manager's channelList, which every group lookup
        // reads.
        Channel fromChannel = channelList.remove(fromIndex);    /* 移动通道 */
        channelList.add(toIndex, fromChannel);
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            channel.setIndex(i);
            TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, channel.getiNum(), i);   /* 保存新通道顺序 */
        }

        int currentOration = mView.getCurOration();
        int splitCount = mView.getScreenCount();
        int fromIndexGroupIndex = fromIndex / splitCount;
        int toIndexGroupIndex = toIndex / splitCount;
        // Proceeds only when the current group is at or beyond the smaller of the two groups and
        // at or before the larger, whichever direction the move went.
        if (!((fromIndexGroupIndex >= currentOration || toIndexGroupIndex >= currentOration) && (fromIndexGroupIndex <= currentOration || toIndexGroupIndex <= currentOration))) {
            return; /* 不在当前播放组，不做处理 */
        }
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            // Every channel is cleared from playing and selected state before the group restarts.
            mView.updateChannelPlayState(channel.getiNum(), false);
            mView.updateChannelSelectedState(channel.getiNum(), false);
        }
        int groupIndex;   /* 停止播放，并重新开始刚播放的那组 */
        if (currentOration == fromIndexGroupIndex) {
            groupIndex = toIndexGroupIndex;
        } else {
            if (currentOration == toIndexGroupIndex) {
                groupIndex = fromIndexGroupIndex;
            } else {
                groupIndex = currentOration;
            }
        }
        stopPlayback();
        startPlayChannelsWithGroupIndex(groupIndex, mView.getScreenCount(), 0);
    }

    /**
     * Main single-channel start. After auth type 2 passes it selects and scrolls to the group,
     * checks the device and relogin state as getPlayBackFileList does, verifies playback
     * permission and record support, then reuses or creates the channel's player. It chooses a
     * start time; when the cached files already cover it the player starts at once, in one-day
     * fast mode when active, and otherwise searchPlaybackFileList is called for the channel.
     */
    @Override
    public void startPlaybackChannel(int groupIndex, int channelNum, VideoSufaceView videoSufaceView, int videoStream) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }

        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel groupIndex:" + groupIndex + " channelNum:" + channelNum + " streamType:" + videoStream + " videoSufaceView:" + videoSufaceView);

        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);

        //检测有无回放权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(2);
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mView.getContext());
        }
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            // A denied channel also clears the timeline by passing null files and time.
            mView.updateTimeShaft(null, null);
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        mView.updateChannelSelectedState(channelNum, true);
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }
        // The device-offline toast is shown both for a missing device and for a missing channel.
        if (playbackModelManager.tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }
        if (channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice tdEasyDevice = playbackModelManager.getTdEasyDevice();
        if (tdEasyDevice == null) {
            return;
        }
        if (mReLoginDev
                && tdEasyDevice.getDeviceId().equals(deviceId + "pm")
                && tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            return;
        }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }
        //检测有无回放权限
        boolean hasPowerGet = playbackModelManager.checkAuth(channelNum, mReLoginDev);

        // Without permission the channel is only marked not playing and no player is created.
        if (!hasPowerGet) {/* 无回放权限 */
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            //设置当前监控点播放状态
            mView.updateChannelPlayState(channelNum, false);
        } else {
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
            if (player == null) {
                player = playbackModelManager.createPlayer(channelNum, videoStream);
                BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
                if (player == null) {
                    return;
                }
                player.initWithFatherView(videoSufaceView);
                player.setHandler(sHandler);
            }
            player.setVideoStream(videoStream);
            // A channel without record support shows state 5 with the unsupported text and stops
            // before any start time is chosen.
            if (!playbackModelManager.getRecordEnable(channel)) {//是否支持sd卡
                //设置当前监控点播放状态
                mView.setPlayState(videoSufaceView, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
                mView.updateChannelPlayState(channelNum, false);
                mView.reloadUiStorageUnSupported();
                return;
            }

            if (mContext != null) {
                if (!CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext())) {
                    player.setPlayerDefaultMute(true);
                    BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
                }
            }
            boolean isSelected = videoSufaceView == mView.getCurSelectedImageView();
            if (isSelected) {
                //刷新清晰度选中状态
                refreshChannelPlayTypeBtn(player);
                mView.setStreamTypeBtnState(videoStream);
            }
            //设置回调
            player.setHandler(sHandler);
            //设置软解硬解
            player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));
            // In sync play the shared syncCalendar is used so every panel starts at the same
            // moment; otherwise the channel's saved start time, then a default.
            Calendar startTime = isSyncPlaying ? syncCalendar : null;
            if (startTime == null) {
                startTime = playbackModelManager.getStartTime(player.getChannelNum());
            }
            if (startTime == null) {
                // The default is one hour before now; at 00:30 that lands on the previous day, so
                // the start moves to today's 00:00:00 instead.
                startTime = getDefaultStartTime();
                if (!TimeUtils.isToday(startTime.getTime())) {
                    startTime = Calendar.getInstance();
                    startTime.set(Calendar.HOUR_OF_DAY, 0);
                    startTime.set(Calendar.MINUTE, 0);
                    startTime.set(Calendar.SECOND, 0);
                }
            }
            BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);
            String key = getHardPlayFilesKey(channelNum, startTime);
            // Password saved by videoDecrypt for this channel under type 2; it decides whether the
            // existence check runs by file.
            String password = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
            boolean isPlayBackByFileEnable = isPlayBackByFileEnable(deviceId, password);
            Calendar playBackStartTime = player.getPlayBackStartTime();
            // Cache check for the day key; the by-file flag and the player's own playback start
            // time are passed along.
            boolean fileExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, key, startTime, isPlayBackByFileEnable, playBackStartTime);
            if (fileExist) {
                if (isDayFastPlayBack(channelNum)) {
                    // One-day fast mode plays the channel's cached day-fast cloud files starting
                    // at startTime.
                    startAllDayCloudPlay(getDayFastCloudFiles(channelNum), channelNum, startTime, true);
                } else {
                    startPlayback(channelNum, startTime, true);
                    // On this path currentPlayFile is set from the cached file covering startTime.
                    currentPlayFile = playbackModelManager.getHaldFileByPlayTime(player.getChannelNum(), startTime);
                }
            } else {
                searchPlaybackFileList(mHost, channel, startTime);
            }
        }
    }

    /**
     * Record type filter of the panel's channel, RecordAll when the panel, manager or player is
     * missing.
     */
    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        int retType = TDEnumeration.RecordType.RecordAll.getValue();
        TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (currentPlayer == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }
        retType = playbackModelManager.getQueryRecordType(currentPlayer.getChannelNum());
        return retType;
    }

    /**
     * Whether the panel's channel can filter playback by record type; false without a panel,
     * manager or player.
     */
    @Override
    public boolean isSupportPlaybackByRecordType(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            BCLLog.e("sufaceView == null");
            return false;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }

        TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (currentPlayer == null) {
            BCLLog.e("player == null");
            return false;
        }

        if (playbackModelManager != null) {
            return playbackModelManager.isSupportPlaybackByRecordType(currentPlayer.getChannelNum());
        }
        return false;
    }

    /**
     * 判断当前选中通道是否为智能通道
     */
    @Override
    public boolean isCurrentSelectChannelSmart() {
        // Any exception thrown while resolving the view, device or channel auth is logged and read
        // as not smart.
        try {
            int iNum = getCurSelectedChannelNum(mView.getCurSelectedImageView());
            TDEasyDevice easyDevice = playbackModelManager.getTdEasyDevice();
            return easyDevice.getChannelAuth(iNum).isEnableIntelAlarm();
        } catch (Exception e) {
            BCLLog.e("isSmartChannel:" + e.getMessage());
            return false;
        }
    }

    /**
     * Opens fish-eye view for the selected panel. It needs a player that is playing back on an ALI
     * or P2PPRO host that is not a SmartCamera; missing pieces and SmartCamera toast not
     * supported, a stopped player toasts not started, and other connections return silently.
     * Fish-eye starts if not yet active, then the horizontal or vertical view is shown according
     * to isHerPlayer.
     */
    @Override
    public void onClickFishEyeBtn(boolean isHerPlayer) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView currentSufaceView = mView.getCurSelectedImageView();
        if (currentSufaceView == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }
        if (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue()) {
            return;
        }

        if (!playbackModelManager.isPlayFishEey()) {
            doFishEyeRealPlay();
        }

        if (isHerPlayer) {
            mView.showHorFishEyeView();
        } else {
            mView.showVarFishEyeView();
        }
    }

    /**
     * On a successful start fish-eye is flagged, panel swipes are intercepted, the layout drops to
     * one screen through onClickSplitBtn(1), which may itself refuse for some hosts, the split
     * button is disabled and the fish-eye window style applied.
     */
    public void doFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        //开启电子耳
        int ret = startFishEyeRealPlay();
        if (ret == 0) {
            playbackModelManager.setPlayFishEey(true);
            //禁用播放器滑动手势
            mView.setPanelInterceptTouch(true);
            //设置为单通道播放
            onClickSplitBtn(1);
            //禁用切分屏按钮
            mView.setSplitBtnBtnEnable(false);
            //设置电子耳ui显示状态
            mView.setFishEyeWindowStyle(true);
        }
    }

    /**
     * A request equal to the current place and show types is ignored; otherwise the fish-eye
     * manager switches.
     */
    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {

        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }

        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }

    /**
     * Sets the device's playback time zone on the given Calendar and returns the same object; a
     * null calendar or missing zone data returns it unchanged.
     */
    @Override
    public Calendar getPlayBackTimeZone(Calendar currentCalendar) {
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(deviceId, currentCalendar, true);
        if (currentCalendar != null && timeZoneDayLightBean != null) {
            currentCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()));
        }
        return currentCalendar;
    }

    /**
     * Treats mainStreamUrl as a host id. A device counts as low power only when it supports both
     * battery level and battery.
     */
    @Override
    public boolean isLowPowerDevice(String mainStreamUrl) {
        if (TextUtils.isEmpty(mainStreamUrl)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(mainStreamUrl);
        if (host == null) {
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return false;
        }
        return tdEasyDevice.isSupportBatteryLevel() && tdEasyDevice.isSupportBattery();
    }

    /**
     * Needs a known host and device with connect status 1; then true when the device reports work
     * state 2, or work state 1 on a low-power device.
     */
    @Override
    public boolean isNeedCheckWake(String mainStreamUrl) {
        if (TextUtils.isEmpty(mainStreamUrl)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(mainStreamUrl);
        if (host == null) {
            return false;
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            return false;
        }
        //设备未连接 直接return
        if (host.getConnectStatus() != 1) {
            return false;
        }
        //支持电量，当前为休眠状态
        return (isLowPowerDevice(mainStreamUrl) && tdEasyDevice.getDeviceWorkState() == 1) || tdEasyDevice.getDeviceWorkState() == 2;
    }

    /**
     * Wakes a device behind a loading dialog. An empty id, unknown host or device, work state 2 or
     * no view reports onError at once. The dialog's back key dismisses it and leaves the tab
     * through the view. The wake callback removes that key handler on both outcomes, hides the
     * dialog and forwards to the caller, with a failure toast on error.
     */
    @Override
    public void wakeDevice(String mainStreamUrl, P2PV3DCMWakeManager.WakeCallback callback) {
        if (callback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(mainStreamUrl)) {
            callback.onError();
            return;
        }

        final Host host = TDDataSDK.getInstance().getHostById(mainStreamUrl);
        if (host == null) {
            callback.onError();
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdEasyDevice == null) {
            callback.onError();
            return;
        }

        if (tdEasyDevice.getDeviceWorkState() == 2) {
            callback.onError();
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            callback.onError();
            return;
        }

        mView.showMyProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.pbm_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-up of back is consumed; the key-down and other keys return
                    // false.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        loadingDialog.setOnKeyListener(null);
                        mView.onClickBack();
                        return true;
                    }
                    return false;
                }
            });
        }

        // The callback is installed on the wake manager before the wake request is sent below.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    callback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                callback.onSuccess();
            }

            @Override
            public void onError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView == null) {
                    BCLLog.e("mView == null");
                    callback.onError();
                    return;
                }
                mView.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                callback.onError();
            }
        });
        P2PV3DCMWakeManager.getInstance().wakeDevice(tdEasyDevice);

    }

    /**
     * Shows the failure text with the given code on the player's panel and marks the channel
     * passed as playerId as stopped (state 0); fish-eye is stopped first.
     */
    @Override
    public void cloudFilePlaybackError(int messageCode, TDPlayer player, int playerId) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        //停止电子耳
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }
        FrameLayout frameLayout = player.getSurfaceView();
        mView.setPlayState(((VideoSufaceView) frameLayout), messageCode, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.printActionLog("[startPlayback]-Playback failed");
        setPlayVideoStateWithChannelNum(playerId, 0);
    }

    /**
     * Day cache lookup for a channel and time, null without a model manager.
     */
    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNo, Calendar playBackTime) {
        if (playbackModelManager == null) {
            return null;
        }
        String key = getHardPlayFilesKey(channelNo, playBackTime);
        return playbackModelManager.getAllHardPlayFiles(channelNo, key);
    }

    /**
     * The image update is posted to the UI thread, where the view is touched.
     */
    @Override
    public void updatePlayBackImage(String imgPath) {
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
    public void onResourceReady(DownloadPic resource) {
        //设置当前图片
        if (mView != null) {
            mView.updatePlayFileImage(resource.getPath());
        }
    }

    /**
     * Asks the image download manager for names at this time for the player's channel, passing the
     * stream type as text.
     */
    @Override
    public void getImageName(Calendar currentCalendar, TDPlayer curPlayer) {
        if (curPlayer == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        PBMPlaybackImageDownloadManager.getInstance().getImageNames(currentCalendar, curPlayer.getChannelNum(), "" + curPlayer.getStreamType());
    }

    @Override
    public void setCurrentSelectCardBean(TimeLineFileBean curSelectFileBean) {
        this.curSelectFileBean = curSelectFileBean;
    }

    /**
     * Showing cards highlights the timeline file whose formatted start and stop strings both equal
     * currentPlayFile's and remembers it; hiding clears the selection with empty strings. Nothing
     * is selected without files or a current file.
     */
    @Override
    public void onClickShowPorCard(boolean isShow, List<TimeLineFileBean> playFileListInTimeLine) {
        if (mView == null) {
            return;
        }
        if (isShow) {
            if (playFileListInTimeLine != null && playFileListInTimeLine.size() > 0 && currentPlayFile != null) {
                mView.showPlaySeekBar();
                for (TimeLineFileBean playFileBean : playFileListInTimeLine) {
                    if (currentPlayFile.getStrStartTime().equals(playFileBean.startFormat) && currentPlayFile.getStrStopTime().equals(playFileBean.endFormat)) {
                        curSelectFileBean = playFileBean;
                        mView.setSelectdGridFile(playFileBean.startFormat, playFileBean.endFormat);
                        break;
                    }
                }
            }
        } else {
            curSelectFileBean = null;
            mView.setSelectdGridFile("", "");
        }
    }

    @Override
    public boolean getPlayBackState(VideoSufaceView surfaceView) {
        if (playbackModelManager == null) {
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return false;
        }
        return player.getPlayBackStatus();
    }

    /**
     * One hour before now; startPlaybackChannel moves it to today's midnight when it falls on the
     * previous day.
     */
    private Calendar getDefaultStartTime() {
        Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.HOUR, -1);
        return startTime;
    }

    /**
     * True only when the app config's function status sets supportDeviceZone to 1; missing config
     * or status gives false.
     */
    public boolean isSupportTimeZone() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                int supportDeviceZone = functionStatus.getSupportDeviceZone();
                if (supportDeviceZone == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Host of the selected panel's player, found by the player's device id; null at any missing
     * step.
     */
    @Override
    public Host getCurSelectedHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return null;
        }
        String hostId = player.getDeviceId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }
        return TDDataSDK.getInstance().getHostById(hostId);
    }

    /**
     * Resolves the selected channel by panel position through getCurSelectedChannelNum, not
     * through the panel's player, so it works before a player exists.
     */
    @Override
    public Channel getCurSelectedChannel() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        //获取当前编号
        int iNum = getCurSelectedChannelNum(sufaceView);
        return playbackModelManager.getChannelWithChannelNum(iNum);
    }

    /**
     * Creates the fish-eye view on the selected panel with the manager's last place and show
     * types, or ceiling and fish when either is unset, and starts it on the panel player's id.
     * Returns that start code, or -1 when the view, manager, channel, host id, panel or player is
     * missing.
     */
    private int startFishEyeRealPlay() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return -1;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return -1;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }
        if (TextUtils.isEmpty(channel.getHostId())) {
            BCLLog.e("hostId == null");
            return -1;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }
        if (FishEyePlayerManage.getInstance().getPlaceType() != null && FishEyePlayerManage.getInstance().getShowType() != null) {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }
        return FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());

    }

    /**
     * True only when the selected channel has channelStrId and the host owning that channel id has
     * hostStrId; empty ids or missing records give false.
     */
    private boolean isCurrentSelectScreen(String hostStrId, String channelStrId) {
        if (TextUtils.isEmpty(hostStrId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty(channelStrId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channelStrId);
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (!hostStrId.equals(host.getStrId())) {
            return false;
        }

        if (!channelStrId.equals(channel.getStrId())) {
            return false;
        }
        return true;
    }

    /**
     * 设置当前设备是否支持电子耳
     *
     * @param deviceId
     */
    private void setCurDeviceFishEyeIsSupport(String deviceId) {
        // Fish-eye support is reported false for connections other than ALI or P2PPRO, device
        // types other than IpCamera or NetVideoServer, or no selected panel; otherwise it follows
        // the channel's fish-eye state from the model manager. Missing ids, view, channel or host
        // leave the view unchanged.
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("iotId == null");
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue()) {
            mView.setIsSupportFishEye(false);
            return;
        }

        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            mView.setIsSupportFishEye(false);
            return;
        }

        final boolean fishEye = playbackModelManager.getFishEyeStateFromHost(channel);
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            mView.setIsSupportFishEye(false);
            return;
        }
        if (playbackModelManager.getPlayerWithSufaceView(surfaceView) != null) {
            mView.setIsSupportFishEye(fishEye);
        } else {
            mView.setIsSupportFishEye(fishEye);
        }
    }

    /**
     * Queues the recording for album saving on the single-thread executor, setting first whether a
     * save hint is shown.
     */
    private void saveRecorderAlbum(String picPath, String thumbPath, boolean showHint, String fileName) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(showHint);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(picPath, thumbPath, fileName);
    }

    private void savePictureAlbum(String thumbPath, String fileName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, thumbPath, fileName);
    }

    /**
     * Refreshes fish-eye ability for the woken device and the selected channel.
     */
    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        getFishEyeModeEnable(deviceId, getCurSelectedChannel(), true);
    }

    @Override
    public void setSyncPlayStatus(boolean isSyncPlaying) {
        super.setSyncPlayStatus(isSyncPlaying);
    }

    @Override
    public boolean isSyncPlayIng() {
        return isSyncPlaying;
    }

    /**
     * Checks SD card state and reports it through reloadUiStatus with device storage. Only a disk
     * count of 1 with the disk enabled goes on to getSDDiskInfo; a missing host or device, any
     * other count or enable value, or an error reports code 0.
     */
    private void getSDDiskEnable(final Host host, final List<TimeLineFileBean> hardPlayFiles, final Calendar current_Time) {

        if (host == null) {
            BCLLog.e("host == null");
            if (mView != null) {
                mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            if (mView != null) {
                mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
            @Override
            public void onSuccess(int iSDDiskCount, int iSDDiskEnable, int iSDDiskUsing, int iSDDiskReadEnable) {
                if (iSDDiskCount == 1 && iSDDiskEnable == 1) {//SD卡生效，并检查卡状态
                    getSDDiskInfo(easyDevice, hardPlayFiles, current_Time);
                } else if (mView != null) {
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int i) {
                if (mView != null) {
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });

    }

    /**
     * Needs a device and either login; then reports code 1 when no disk is present, 2 when the
     * disk id is positive and format state is 0, and 0 otherwise or on error. A null disk info
     * also gives 0; without a view the success result is dropped.
     */
    private void getSDDiskInfo(TDEasyDevice easyDevice, final List<TimeLineFileBean> hardPlayFiles, final Calendar current_Time) {

        if (easyDevice == null) {
            if (mView != null) {
                mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            if (mView != null) {
                mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
            }
            return;
        }

        easyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
            @Override
            public void onSuccess(DiskInfo diskInfo) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                if (diskInfo == null) {
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
                    return;
                }
                if (diskInfo.getDiskcnt() == 0) {//无卡
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 1);
                } else if (diskInfo.getDisk_id() > 0 && diskInfo.getFormatstate() == 0) {//格式化检测
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 2);
                } else {
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
                }
            }

            @Override
            public void onError(int i) {
                if (mView != null) {
                    mView.reloadUiStatus(hardPlayFiles, current_Time, StorageType.PLAY_BACK.getValue(), 0);
                }
            }
        });
    }

    /**
     * 自动判断是否需要查找文件，如果有文件存在则自动跳入到下一时间段视频
     */
    private void findNextPlayFile(int channelNum, Calendar time) {
        // Finds the file covering time, in the card grid when it is shown with a selection and in
        // the line timeline otherwise, using a range from start up to but not including end. A
        // found file becomes the seek bar range and the current file. With none found, playback
        // ends unless the first listed file still ends after time.
        if (mView == null) {
            return;
        }
        if (time == null) {
            return;
        }
        TimeLineFileBean curFileBean = null;
        boolean isFind = false;
        long currentTime = time.getTimeInMillis();
        boolean isCard = mView.isShowGridTimeLine();
        List<TimeLineGridSectionBean> gridSectionDataList = mView.getPlayFileListInTimeGrid();
        List<TimeLineFileBean> timeLineFileBeans = mView.getTimeLineFileList();
        if (isCard && curSelectFileBean != null) {
            //播放卡片试图文件
            if (gridSectionDataList != null && gridSectionDataList.size() > 0) {
                for (TimeLineGridSectionBean itemSection : gridSectionDataList) {
                    if (!itemSection.isHeader) {
                        TimeLineFileBean timeLineFileBean = itemSection.t;
                        long startTime = timeLineFileBean.getStartTime();
                        long endTime = timeLineFileBean.getEndTime();
                        if (currentTime >= startTime && currentTime < endTime) {
                            curFileBean = timeLineFileBean;
                            isFind = true;
                            break;
                        }
                    }
                }
            }
        } else {
            //查找文件
            if (timeLineFileBeans != null && timeLineFileBeans.size() > 0) {
                for (TimeLineFileBean timeLineFileBean : timeLineFileBeans) {
                    long startTime = timeLineFileBean.getStartTime();
                    long endTime = timeLineFileBean.getEndTime();
                    if (currentTime >= startTime && currentTime < endTime) {
                        curFileBean = timeLineFileBean;
                        isFind = true;
                        break;
                    }
                }
            }

        }
        if (isFind) {
            // No switch happens when the found file ends exactly where currentPlayFile starts and
            // ten seconds or less remain: ending at 10:30:00 with the clock at 10:29:52 leaves 8
            // s, so the seek bar stays as it is.
            long startTime = curFileBean.getStartTime();
            long endTime = curFileBean.getEndTime();
            // 判断剩余播放时间，太短不切换下个视频
            if (endTime == currentPlayFile.getCalendarStartTime().getTimeInMillis()
                    && endTime - currentTime <= 10 * 1000) {
                BCLLog.e("find file < 10s");
                return;
            }

            mView.setSeekBarTotalLength(startTime, endTime);
            // Seek value in whole seconds from the found file's start, applied only when it is not
            // negative.
            int curValue = (int) (currentTime / 1000 - startTime / 1000);
            curSelectFileBean = curFileBean;
            currentPlayFile = playbackModelManager.getHaldFileByPlayTime(channelNum, time);
            if (curValue >= 0) {
                mView.updateHorCurPlayTime(time);
                mView.setCurSeekBarValue(curValue);
            }
            mView.setSelectdGridFile(curFileBean.getStartFormat(), curFileBean.getEndFormat());
        } else {
            TimeLineFileBean nextfileBean = null;
            if (isCard) {
                // In the grid the first entry is a header, so the first file is at index 1; the
                // line timeline uses index 0.
                if (gridSectionDataList != null && gridSectionDataList.size() > 1 && gridSectionDataList.get(0).isHeader) {
                    nextfileBean = gridSectionDataList.get(1).t;
                }
            } else {
                if (timeLineFileBeans != null && timeLineFileBeans.size() > 0) {
                    nextfileBean = timeLineFileBeans.get(0);
                }
            }
            // If that first file still ends after time, playback is left running; otherwise the
            // selected player is stopped, the current file and card cleared, the timer cancelled
            // and the panel shown complete.
            if (nextfileBean != null && nextfileBean.getEndTime() > currentTime) {
                return;
            }
            //停止当前播放
            VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
            if (curSufaceView == null) {
                return;
            }
            final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
            if (curPlayer == null) {
                return;
            }
            stopPlayerPlay(curPlayer);
            currentPlayFile = null;
            curSelectFileBean = null;
            cancelUpdateTimer();
            mView.updateChannelPlayState(curPlayer.getChannelNum(), false);
            mView.updatePlayComplete((VideoSufaceView) curPlayer.getSurfaceView());
        }
    }

    /**
     * Switches a panel's channel between storage types. An unchanged type is ignored; otherwise
     * the default timeline is shown and the type saved for the device. In play mode 1 the player
     * is torn down and restarted with stream 0 unless the host is AP, for every channel of the
     * group when a binocular device shows two screens. Outside play mode 1 only the type is set
     * and files queried. Rate, record text and rate UI are updated at the end.
     */
    @Override
    public void setPlayBackType(VideoSufaceView surfaceView, int type) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (mHost == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return;
        }

        int channelNum = player.getChannelNum();
        if (getPlayBackType(channelNum) == type) {
            //当前回放类型无变化
            return;
        }

        //设置当前切播放方式的时候
        mView.showTimeLineDefault();
        //保存数据
        CommonUtil.savePlayBackType(mView.getContext(), deviceId, type);

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        int playWate = mView.getPlayWate();

        boolean enableBinocularSplit = PBMBinocularSplitHelper.isBinocularSplitDevice(mHost) && mView.getScreenCount() == 2;
        if (playWate == 1) {
            if (enableBinocularSplit) {
                int index = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
                if (index != -1) {
                    int groupIndex = index / mView.getScreenCount();
                    List<Channel> groupChannels = getChannelNosWithGroupIndex(groupIndex, mView.getScreenCount());
                    if (groupChannels == null || groupChannels.isEmpty()) {
                        enableBinocularSplit = false;
                    } else {
                        List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(groupIndex);
                        for (int i = 0; i < groupChannels.size(); i++) {
                            Channel groupChannel = groupChannels.get(i);
                            if (groupChannel == null) {
                                continue;
                            }
                            int groupChannelNum = groupChannel.getiNum();
                            // A channel without a panel at the same position is skipped, so it
                            // keeps its old storage type.
                            VideoSufaceView groupView = (groupViews != null && i < groupViews.size()) ? groupViews.get(i) : null;
                            if (groupView == null) {
                                continue;
                            }
                            TDPlayer groupPlayer = playbackModelManager.getPlayerWithChannelNo(groupChannelNum);
                            if (groupPlayer != null) {
                                //停止播放
                                stopPlaybackWithPlayer(groupPlayer);
                            }
                            // In the binocular branch the rate reset runs for each channel of the
                            // group; the single-channel path runs it once at the end.
                            playbackModelManager.setStorageType(groupChannelNum, type);
                            resetPlayRateOnSwitchToDeviceStorage(groupChannelNum, type);
                            refreshDownloadBtnVisible(groupChannelNum);
                            if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
                                //改变播放模式后需要重新开启播放
                                startPlaybackWithSufaceView(groupChannelNum, groupView, 0);
                            }
                        }
                        mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
                        if (type == StorageType.PLAY_BACK.getValue()) {
                            syncPlayRateUIIfNeeded();
                        }
                        // The binocular branch returns after its own record text and rate UI
                        // refresh, skipping the shared tail.
                        return;
                    }
                }
            }

            //停止播放
            stopPlaybackWithPlayer(player);
            playbackModelManager.setStorageType(channelNum, type);
            refreshDownloadBtnVisible(channelNum);
            if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
                //改变播放模式后需要重新开启播放
                startPlaybackWithSufaceView(channelNum, surfaceView, 0);
            }
        } else {
            playbackModelManager.setStorageType(channelNum, type);
            refreshDownloadBtnVisible(channelNum);
            // Outside play mode 1 the player is not stopped; only the files are queried for the
            // new type.
            getPlayBackFileList(channelNum, surfaceView, 0);
        }

        resetPlayRateOnSwitchToDeviceStorage(channelNum, type);
        mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
        if (type == StorageType.PLAY_BACK.getValue()) {
            syncPlayRateUIIfNeeded();
        }
    }

    /**
     * Takes a new player set: each player gets the stream type, playerArr is replaced, and the
     * model manager receives it when present.
     */
    public void setTDPlayers(List<TDPlayer> playerList, int videoStream) {
        playerArr.clear();
        //设置播放器码率
        for (TDPlayer player : playerList) {
            player.setVideoStream(videoStream);
            playerArr.add(player);
        }
        if (playbackModelManager != null) {
            playbackModelManager.setPlayerArray(playerArr);
        }
        lastHardPlayFiles = null;
    }

    /**
     * Empties both playerArr and the model manager's array; with no manager only playerArr is
     * cleared.
     */
    public void clearPlayers() {

        if (playerArr != null) {
            playerArr.clear();
        }

        if (getTdPlayers() != null) {
            getTdPlayers().clear();
        }
    }

    /**
     * The model manager's player array, or a fresh empty list without a manager, so clearing the
     * result then changes nothing.
     */
    public List<TDPlayer> getTdPlayers() {
        if (playbackModelManager != null) {
            return playbackModelManager.getPlayerArray();
        }
        return new ArrayList<>();
    }

    public void setIsDirectPlayBack(boolean isDirectPlayBack) {
        this.isDirectPlayBack = isDirectPlayBack;
    }

    public void setLastPlayTime(Calendar time) {
        this.beforePlayTime = time;
    }


    /**
     * Delegates to the one-argument rePlayBack overload for the panel.
     */
    public void retryStartPlay(VideoSufaceView videoSufaceView) {
        rePlayBack(videoSufaceView);
    }

    /**
     * Saves the group of a channel for the given split: list index 9 with split 4 gives group 2.
     */
    public void setPlayStateToUserDefault(int channelNum, int splitCount) {
        if (lastPlayState == null || playbackModelManager == null) {
            return;
        }
        //获取通道编号在列表中的索引
        int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
        int groupIndex = channelIndex / splitCount;
        lastPlayState.setGroupIndex(groupIndex);
    }


}
