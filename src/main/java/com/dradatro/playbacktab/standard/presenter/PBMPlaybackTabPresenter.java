/*
 * Drives a multi-channel video playback screen: it resolves a host and channel, chooses device or
 * cloud storage per channel, binds TDPlayer instances to the view's surface views, and either
 * starts playback or only queries recorded files to draw the time shaft. Starting a channel goes
 * through startPlaybackChannel, which checks permission, device state and file existence before
 * calling startPlayback or a file search. Moving on the time shaft goes through rePlayBack, which
 * posts handler message 6 with the target time after one second. Players, storage types, start
 * times and merged file lists live in playbackModelManager and in fields of
 * PBMPlaybackBasePresenter, which the methods here read and write as shared state.
 * initWithDeviceId sets mHost, deviceId and the model manager, so most other calls depend on it
 * having run, and many methods return early when the view, host or manager is absent.
 */
package com.dradatro.playbacktab.standard.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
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
import com.mobile.commonlibrary.business.torreZa.callback.GetAlarmEnableCallback;
import com.mobile.commonlibrary.business.torreZa.callback.GetCryDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetDynamicInspectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPetDetectionCallBack;
import com.mobile.commonlibrary.business.torreZa.callback.GetPortCountCallback;
import com.mobile.commonlibrary.business.torreZa.provider.GetAlarmEnableProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DateUtils;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.presenter.PBMPlaybackBasePresenter;
import com.dradatro.playbacktab.standard.contract.PlaybackStandardContract;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.utils.PMLocalConfigUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;
import io.reactivex.schedulers.Schedulers;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the playback presenter for the view contract, as the network speed source for
 * WeakNetworkStatisticalHandler, and as delegate for both image download managers;
 * initWithDeviceId registers this instance in those three roles.
 */
public class PBMPlaybackTabPresenter extends PBMPlaybackBasePresenter implements PlaybackStandardContract.PlaybackTabPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    /**
     * Hours subtracted from the current time by getDefaultStartTime when a channel has no stored
     * start time.
     */
    private static final int DEFAULT_START_HOURS_AGO = 1;
    /**
     * When true and no cached file list exists, initialization stops real-time play and starts
     * playback at once with the players handed over through setTDPlayers; when false it only
     * queries files for the time shaft.
     */
    private boolean isDirectPlayBack;
    private Calendar beforePlayTime;
    /**
     * Last file list returned by a file query; when non-empty, initialization redraws the time
     * shaft from it instead of querying or starting playback, and setTDPlayers resets it to null.
     */
    List<TDHardPlayFile> lastHardPlayFiles;
    private Context mContext;
    private AssOneBtnDialog notGetChannelDialog;
    /**
     * Players supplied from outside through setTDPlayers; getPlayBackFileList copies them into the
     * model manager's player list before looking for a channel's player, and direct playback hands
     * this list to the manager.
     */
    private List<TDPlayer> playerArr = new ArrayList<>();
    private final int FISH_EYE_FAIL_LIMIT_TIMES = 3;

    /**
     * Typed view reference kept next to the base class copy for contract-specific calls; null
     * means the view has detached, which is why many methods check it first.
     */
    private PlaybackStandardContract.PlaybackTabView mView;

    public PBMPlaybackTabPresenter(PlaybackStandardContract.PlaybackTabView view) {
        super(view);
        mView = view;
    }

    /**
     * Keeps the context locally as well; defaultCloseVideoSound skips its work while it is null,
     * the start methods skip their mute setup, and the auth checks and snapshot manager init
     * receive it.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        mContext = context;
    }

    /**
     * 判断是不是当前选中的player
     */
    private boolean checkIsCurrentPlayer(String playID) {
        // Compares view ids rather than objects: a player counts as current when the id of the
        // frame layout it is attached to equals the id of the view the screen marks as selected.
        // Returns false when the view, the player for playID or the selected view is missing.
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playID);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }
        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }
        return player.getFrameLayout().getId() == surfaceView.getId();
    }

    /**
     * 默认关闭声音
     */
    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mContext == null) {
            return;
        }
        // Reads the stored sound preference into the inherited isOpenSound flag; only when sound
        // is off does it mute the player by default and try to close sound.
        isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
        if (!isOpenSound) {
            player.setPlayerDefaultMute(true);
            // A return value of 0 means closeSound succeeded, so the button turns off; otherwise
            // the button turns off only if the player already reports sound closed, and stays as
            // it is while sound is still open.
            int ret = player.closeSound();
            if (ret == 0) {
                mView.setSoundBtnState(false);
            } else {
                boolean iOpen = player.getOpenSoundStatus();
                if (!iOpen) {
                    mView.setSoundBtnState(false);
                }
            }
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Entry point that prepares the presenter for one host. Order matters: error counters and
     * network handler first, then the host and model manager, snapshot managers, decoder type,
     * single-aperture check, channel choice and storage type, and finally binocular group
     * playback, a cached time shaft, direct playback or a file query without playing. It returns
     * early, leaving later steps undone, if the host is unknown, the channel is not in the list,
     * or the group has no views.
     */
    @Override
    public void initWithDeviceId(String hostId, int channelNumber,
                                 GroupChannel groupChannel, boolean getHostID, boolean refresh) {
        BCLLog.printActionLog("[initWithDeviceId]-Initialize device information hostId:" + hostId + " channelNumber:" + channelNumber
                + " groupChannel:" + groupChannel);

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Resets the counters that onVideoPlayError increments, so counts from a previous host do
        // not carry over.
        clearVideoPlayErrorMap();
        // A new handler is made per initialization and pulls speeds back through getNetworkSpeed;
        // onPause stops it and sets it to null.
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);

        mHost = TDDataSDK.getInstance().getHostById(hostId);
        if (mHost == null) {
            return;
        }
        // deviceId comes from the host object, not from the hostId argument, and is used by later
        // lookups such as getSupportAlarmTypes, the re-login check and the snapshot path.
        this.deviceId = mHost.getStrId();
        initPlaybackModelManager(mHost, deviceId, groupChannel);

        // 初始化回放截屏
        PBMPlaybackImageDownloadManager.getInstance().init(mHost, deviceId, mContext);
        PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);
        DownloadImageManager.getInstance().setDownloadDelegate(this);
        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mContext);

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        // Runs before any playback start because it may set mReLoginDev, which later makes the
        // start methods wait for the re-login device to be online.
        checkDeviceOneHoleEnable(surfaceView);

        // 初始化通道号
        int setChannelNum = setChannelNum(channelNumber);

        // 判断设备是否也云回放
        chnChangeRefreshStorageType(mHost);

        // Cloud-capable hosts get a storage type chosen here; other hosts are set to device
        // storage for the selected channel.
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            int storageType = getPlayBackType(setChannelNum);
            // 设备关机或不在线时使用云回放
            TDEasyDevice EasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            // Reads as !getHostID || (device present && (work state 2 || not online)): a false
            // getHostID alone forces cloud storage, while a missing device object keeps the
            // channel's stored type. Example: getHostID true with an online device in work state 1
            // keeps the value from getPlayBackType.
            if (!getHostID || EasyDevice != null
                    && (EasyDevice.getDeviceWorkState() == 2 || EasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, storageType);
            playbackModelManager.setStorageType(setChannelNum, storageType);
        } else {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(setChannelNum, StorageType.PLAY_BACK.getValue());
        }

        // 刷新部分
        refreshDownloadBtnVisible(setChannelNum);

        // The view's channel list is refreshed before any playback starts, so channel cells exist
        // when selection and play state are updated later.
        mView.updateChannelManager(playbackModelManager.channelList, refresh);

        if (mHost == null) {
            return;
        }

        // 获取当前通道位置
        int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(setChannelNum);
        // getChannelIndexWithChannelNo gives -1 for a channel not in the list; nothing plays then,
        // and the rate reset and cloud package fetch at the end are skipped too.
        if (groupIndex == -1) {
            BCLLog.e("groupIndex == -1");
            return;
        }

        // 通道位置对应的View(组)
        List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(groupIndex);
        if (groupViews == null || groupViews.isEmpty()) {
            BCLLog.e("views==null || views.isEmpty()");
            return;
        }

        // The paired layout applies only to hosts PBMBinocularSplitHelper treats as binocular
        // split devices while the view shows exactly two screens.
        boolean shouldUseBinocularGroup =
                PBMBinocularSplitHelper.isBinocularSplitDevice(mHost)
                        && mView.getScreenCount() == 2;
        // When the screen cannot show the pair stacked, the split state is reset to one by one,
        // the split button is refreshed after a delay, and the code falls through to the
        // single-channel path.
        if (shouldUseBinocularGroup && !PBMBinocularSplitHelper.isScreenSupportUpDown(mContext)) {
            applyBinocularSplitState(1, 1, false);
            postRefreshBinocularUiOnce();
            shouldUseBinocularGroup = false;
        }
        // The binocular path does its own play-state save and per-channel start, then repeats the
        // rate reset and cloud package fetch of the single path before returning.
        if (shouldUseBinocularGroup) {
            startBinocularGroupPlayback(groupIndex);
            setVideoRateWithChannelNum(setChannelNum, defaultVideoRateIndex);
            getCloudPackageList(setChannelNum);
            return;
        }

        if (setChannelNum != -1) {
            saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);
            // Three outcomes checked in order: a cached file list only redraws the time shaft from
            // the channel's stored start time or one hour ago; direct playback stops live play and
            // starts the channel; otherwise files are queried without starting playback.
            if (lastHardPlayFiles != null && !lastHardPlayFiles.isEmpty()) {
                Calendar startTime = playbackModelManager.getStartTime(setChannelNum);
                if (startTime == null) {
                    startTime = getDefaultStartTime();
                }
                mView.updateTimeShaft(lastHardPlayFiles, startTime, true);
            } else if (isDirectPlayBack) {
                // 直接回放
                playbackModelManager.setPlayerArray(playerArr);
                if (mView != null) {
                    mView.stopRealPlayAndAlarm();
                }
                this.startPlaybackChannel(groupIndex, setChannelNum, groupViews.get(0), 0);
            } else {
                getPlayBackFileList(setChannelNum, groupViews.get(0), 0);
            }
        }

        // Resets the channel to defaultVideoRateIndex so a new session does not inherit the rate
        // of an earlier one.
        setVideoRateWithChannelNum(setChannelNum, defaultVideoRateIndex);
        getCloudPackageList(setChannelNum);
    }

    /**
     * Restarts both channels of the visible binocular group at one moment. Instead of calling the
     * start methods directly, it queues handler message 6 per channel carrying the time, the
     * channel number and an isBinocularPairMsg flag, so the base handler performs the start.
     * Returns false without side effects when the view, manager, time or handler is missing, the
     * host is not a binocular split device, the screen count is not 2, or the group has no
     * channels or views.
     */
    public boolean startBinocularGroupPlaybackAt(Calendar calendar) {
        if (mView == null || playbackModelManager == null || calendar == null
                || sHandler == null
                || !PBMBinocularSplitHelper.isBinocularSplitDevice(
                TDDataSDK.getInstance().getHostById(deviceId))
                || mView.getScreenCount() != 2) {
            return false;
        }
        // The current scroll position is used directly as the group index with a group size of 2,
        // matching the two-screen condition above.
        List<Channel> groupChannels = getChannelNosWithGroupIndex(
                mView.getCurOration(), 2);
        List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(
                mView.getCurOration());
        if (groupChannels == null || groupChannels.isEmpty()
                || groupViews == null || groupViews.isEmpty()) {
            return false;
        }
        // Copies the caller's time into a fresh Calendar, keeping its time zone, so later changes
        // by the caller do not move the queued start. The same copy is stored as start time for
        // both channels and placed in both messages.
        Calendar dispatchCalendar = Calendar.getInstance();
        dispatchCalendar.setTimeInMillis(calendar.getTimeInMillis());
        if (calendar.getTimeZone() != null) {
            dispatchCalendar.setTimeZone(calendar.getTimeZone());
        }
        // Pairs views and channels by position and stops at the shorter list; a position whose
        // channel or view is null gets no message.
        int playersValide = Math.min(groupViews.size(), groupChannels.size());
        for (int index = 0; index < playersValide; index++) {
            Channel channel = groupChannels.get(index);
            VideoSufaceView surfaceView = groupViews.get(index);
            if (channel == null || surfaceView == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(
                    channel.getiNum());
            // A channel without a player gets one on stream 0, attached to the matching view with
            // the shared handler, so the queued message has a player to start.
            if (player == null) {
                player = playbackModelManager.createPlayer(channel.getiNum(), 0);
                if (player == null) {
                    continue;
                }
                player.initWithFatherView(surfaceView);
                player.setHandler(sHandler);
            }
            playbackModelManager.setStartTime(channel.getiNum(), dispatchCalendar);
            HashMap<String, Object> map = new HashMap<>();
            map.put(keyMessCalendar, dispatchCalendar);
            map.put(keyMessPlayerId, channel.getiNum());
            map.put("isBinocularPairMsg", true);
            Message msg = new Message();
            msg.obj = map;
            msg.what = 6;
            sHandler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Refreshes the split button state once, 300 ms later on the main thread, reading screen count
     * and style at that moment rather than now.
     */
    private void postRefreshBinocularUiOnce() {
        Observable
                .timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (mView == null) {
                            return;
                        }
                        mView.refreshSplitBtnState(
                                mView.getScreenCount(), mView.getCurScreenStyle());
                    }
                });
    }

    /**
     * The caller passes a channel index; dividing by the screen count turns it into a group index.
     * Example: channel index 5 with 2 screens gives group 2, whose channels sit at indexes 4 and
     * 5.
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
        // Records the group with the full screen count, unlike the single path, which records one
        // screen.
        saveCurPlayStateToUserDefault(groupIndex, screenCount, 0, screenCount);

        int playersValide = Math.min(groupViews.size(), groupChannels.size());
        boolean hasCachedFiles = lastHardPlayFiles != null && !lastHardPlayFiles.isEmpty();
        // Direct-playback preparation runs once before the loop, so real-time play is stopped a
        // single time for both channels.
        if (!hasCachedFiles && isDirectPlayBack) {
            playbackModelManager.setPlayerArray(playerArr);
            if (mView != null) {
                mView.stopRealPlayAndAlarm();
            }
        }
        for (int index = 0; index < playersValide; index++) {
            Channel channel = groupChannels.get(index);
            VideoSufaceView surfaceView = groupViews.get(index);
            if (channel == null || surfaceView == null) {
                continue;
            }
            // With a cached list, the time shaft is redrawn once per channel from the same list,
            // using each channel's own start time.
            if (lastHardPlayFiles != null && !lastHardPlayFiles.isEmpty()) {
                Calendar startTime = playbackModelManager.getStartTime(channel.getiNum());
                if (startTime == null) {
                    startTime = getDefaultStartTime();
                }
                mView.updateTimeShaft(lastHardPlayFiles, startTime, true);
            } else if (isDirectPlayBack) {
                startPlaybackChannel(groupIndex, channel.getiNum(), surfaceView, 0);
            } else {
                getPlayBackFileList(channel.getiNum(), surfaceView, 0);
            }
        }
    }

    /**
     * Re-reads cloud storage state after a purchase and switches the channel to the resulting
     * type. Unlike initialization there is no getHostID clause, so an offline or work-state-2
     * device forces cloud only when the device object exists, and hosts that are not cloud-capable
     * keep their current type.
     */
    @Override
    public void refreshCloudStorageAfterPurchase(int channelNum) {
        if (mView == null || mHost == null) {
            return;
        }

        chnChangeRefreshStorageType(mHost);
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            if (playbackModelManager == null) {
                return;
            }
            int storageType = getPlayBackType(channelNum);
            TDEasyDevice EasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            if (EasyDevice != null
                    && (EasyDevice.getDeviceWorkState() == 2 || EasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                storageType = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, storageType);
            playbackModelManager.setStorageType(channelNum, storageType);
        }
    }

    /**
     * 获取回放列表  不自动播放
     */
    private void getPlayBackFileList(int channelNum, VideoSufaceView videoSufaceView, int streamType) {
        // Follows the same device, re-login, fish-eye, auth and player setup as
        // startPlaybackChannel but ends with searchPlaybackFileListNoStart, so files are listed on
        // the time shaft and nothing starts playing.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }
        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel "
                + " channelNum:" + channelNum
                + " streamType:" + streamType
                + " videoSufaceView:" + videoSufaceView);
        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (mView.getPlayWate() == 1) {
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

        TDEasyDevice EasyDevice = playbackModelManager.getTdEasyDevice();
        if (EasyDevice == null) {
            return;
        }

        // While a re-login is pending and the model's device is the one whose id is deviceId
        // followed by "pm", nothing proceeds until that device reports online.
        if (mReLoginDev && EasyDevice.getDeviceId().equals(deviceId + "pm")) {
            if (EasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                return;
            }
        }

        //获取设备是否支持鱼眼模式
        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }

        boolean isAuth = playbackModelManager.checkAuth(channelNum, mReLoginDev);
        if (!isAuth) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            return;
        }
        // The manager's player list is replaced by the externally supplied players before the
        // channel's player is looked up, so a player passed through setTDPlayers is reused instead
        // of a new one being created.
        List<TDPlayer> playerList = playbackModelManager.getPlayerArray();
        playerList.clear();
        playerList.addAll(this.playerArr);
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            player = playbackModelManager.createPlayer(channelNum, streamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            } else {
                player.initWithFatherView(videoSufaceView);
                player.setHandler(sHandler);
            }
        }

        player.setVideoStream(streamType);

        if (mContext != null) {
            boolean isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext()); //获取本地声音开关
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        boolean isCurrentSelectView = videoSufaceView == mView.getCurSelectedImageView();
        if (isCurrentSelectView) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(streamType);
        }

        //设置解码类型
        player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

        // A player already in playback gets the handler again and its channel is marked play state
        // 1, keeping the view's indicator in line with the running stream.
        if (player.getPlayBackStatus()) {
            player.setHandler(sHandler);
            setPlayVideoStateWithChannelNum(channelNum, 1);
            if (mView.getPlayWate() == 1) {
                mView.updateChannelPlayState(channelNum, true);
            }
        }

        // A missing start time defaults to one hour before now and is stored back, so later
        // time-shaft moves and rePlayBack(view) have a time to work from.
        Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            startTime = getDefaultStartTime();
        }

        BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
        playbackModelManager.setStartTime(player.getChannelNum(), startTime);
        searchPlaybackFileListNoStart(mHost, channel, startTime);
    }

    /**
     * Queries files in a four-hour window centred on the play time and, for the player's channel,
     * refreshes that day's snapshot list. Returns without a query when the host, view, channel,
     * player or frame layout is missing, when the channel has no record support (marking it not
     * playing), or when device storage is selected but the device is offline, in which case the
     * time shaft is cleared.
     */
    public void searchPlaybackFileListNoStart(Host host, Channel channel, Calendar currentPlayDate) {
        if (host == null) {
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.printActionLog("[searchPlaybackFileList]-Query video files"
                + " host:" + host
                + " channel:" + channel
                + " time:" + currentPlayDate);
        // 通道对象
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        // 查询当前时间前后两小时
        Calendar startTime = Calendar.getInstance();
        Calendar stopTime = Calendar.getInstance();
        // 7200000 ms is two hours. Example: a play time of 10:00 gives a query from 08:00 to
        // 12:00.
        startTime.setTimeInMillis(currentPlayDate.getTimeInMillis() - 7200000L);
        stopTime.setTimeInMillis(currentPlayDate.getTimeInMillis() + 7200000L);

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }

        boolean recordEnable = playbackModelManager.getRecordEnable(channel);
        if (!recordEnable) {
            mView.updateChannelPlayState(channel.getiNum(), false);
            return;
        }

        // Cloud storage is still queried for an offline device; only device storage requires the
        // device to be online.
        int storageType = channel.getStorageType();
        TDEasyDevice EasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (EasyDevice != null
                && EasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()
                && storageType == StorageType.PLAY_BACK.getValue()
        ) {
            refreshTimeShaft(null, channel.getiNum(), currentPlayDate);
            BCLLog.printActionLog("[findPlaybackFileAndPlay]device is not online " + BCLStringUtils.getString(R.string.pbm_device_remoteplay_query_null));

            return;
        }

        // The device's playback time zone is passed as its id string, or an empty string when none
        // is known.
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), currentPlayDate, true);
        findPlayPlayBackFileListNoStart(channel.getiNum(), startTime, stopTime, currentPlayDate, playBackTimeZone != null ? playBackTimeZone.getTimeZone() : "");

        if (player.getChannelNum() == channel.getiNum()) {
            //  搜索下载文件
            List<Channel> channels = new ArrayList<>();
            channels.add(channel);

            // The snapshot query covers the whole calendar day of the play time, from 00:00:00 to
            // 23:59:59, and the picture cache is cleared first so images from another day are not
            // shown.
            String startDay = DateUtils.format(currentPlayDate.getTime(), "yyyy-MM-dd") + " 00:00:00";
            String endDay = DateUtils.format(currentPlayDate.getTime(), "yyyy-MM-dd") + " 23:59:59";
            DownloadImageManager.getInstance().clearDownloadPicCache();
            PBMPlaybackImageDownloadManager.getInstance().refreshListData(mHost, channels, -1, startDay, endDay, true);
        }
    }

    /**
     * Resets the channel's retry counter to 0 before the first attempt, so the limit in the error
     * callback counts from a fresh start for each new query.
     */
    private void findPlayPlayBackFileListNoStart(int channelNum, Calendar startTime, Calendar stopTime, Calendar currentPlayDate, String timeZone) {
        retryCountMap.put(channelNum, 0);
        findPlayPlayBackFileListNoStartRetry(channelNum, startTime, stopTime, currentPlayDate, timeZone);
    }

    /**
     * One file query attempt. On success the new files are merged into the channel's cumulative
     * list, reversed, deduplicated, stored and drawn; on an error other than the no-file code it
     * queries again while the counter allows, then draws whatever list is already stored. Replies
     * whose type differs from the channel's current storage type are dropped, so a reply that
     * arrives after the user switched storage does not redraw the time shaft.
     */
    private void findPlayPlayBackFileListNoStartRetry(final int channelNum, Calendar startTime, Calendar stopTime, Calendar currentPlayDate, String timeZone) {

        if (playbackModelManager == null || startTime == null || stopTime == null || currentPlayDate == null) {
            BCLLog.e("playbackModel == null || start_time == null || stop_time == null || current_Time == null");
            return;
        }
        playbackModelManager.findPlaybackFileList(channelNum, startTime, stopTime, currentPlayDate, timeZone, new TDSDKListener.TDFindPlaybackFileListCallback() {

            @Override
            public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                // lastHardPlayFiles is updated even when the reply is dropped by the type check
                // below.
                lastHardPlayFiles = hardPlayFiles;
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
                int storageType = channel.getStorageType();
                if (storageType != type) {
                    return;
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + channelNum);
                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onSuccess callback "
                        + " hardPlayFiles:" + hardPlayFiles
                        + " type:" + type);
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<>();
                }
                BCLLog.e("playbackModelManager:findPlaybackFileList:Success---" + "size" + (hardPlayFiles == null ? 0 : hardPlayFiles.size()));
                // New files are added to the list kept from earlier queries, so moving along the
                // time shaft accumulates files; the combined list is reversed, passed through
                // deduplicate and then replaces the stored list.
                if (hardPlayFiles != null && !hardPlayFiles.isEmpty()) {
                    addToAllHardPlayFiles(allHardPlayFiles, hardPlayFiles);

                    Collections.reverse(allHardPlayFiles);

                    allHardPlayFiles = deduplicate(allHardPlayFiles, type);
                    playbackModelManager.putAllHardPlayFiles(channelNum, allHardPlayFiles);
                    refreshTimeShaft(allHardPlayFiles, channelNum, currentPlayDate);
                } else {
                    // An empty result clears the time shaft for this date, provided a player for
                    // the channel still exists.
                    TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                    if (player == null) {
                        BCLLog.e("player == null");
                        return;
                    }
                    refreshTimeShaft(null, channelNum, currentPlayDate);
                }
            }

            @Override
            public void onError(final int error, int type) {
                if (playbackModelManager == null) {
                    return;
                }
                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
                int storageType = channel.getStorageType();
                if (storageType != type) {
                    return;
                }

                // The no-file code is taken as a final answer and not retried. Other errors raise
                // the counter; counts 1 and 2 query again with the same window and count 3 falls
                // through. Example: three failures in a row give three queries, then the stored
                // list is drawn.
                if (error != TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                    if (retryCountMap.containsKey(channelNum)) {
                        retryCountMap.put(channelNum, retryCountMap.get(channelNum) + 1);
                    } else {
                        retryCountMap.put(channelNum, 1);
                    }

                    if (retryCountMap.containsKey(channelNum) && retryCountMap.get(channelNum) <= 2) {
                        findPlayPlayBackFileListNoStartRetry(channelNum, startTime, stopTime, currentPlayDate, timeZone);
                        return;
                    }
                }
                // After the last retry or a no-file answer, the time shaft shows the files
                // gathered by earlier queries, or nothing if there are none.
                List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum);
                if (allHardPlayFiles == null) {
                    allHardPlayFiles = new ArrayList<>();
                }

                refreshTimeShaft(allHardPlayFiles, channelNum, currentPlayDate);

                BCLLog.printActionLog("[findPlaybackFileAndPlay]Query file onError callback errorCode:" + error);
            }
        });
    }

    /**
     * Maps a view to its player's channel and asks the model whether filtering by record type is
     * possible; false when the view, manager or player is missing.
     */
    public boolean isSupportPlaybackByRecordType(VideoSufaceView sufaceView) {
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return false;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return false;
        }

        if (playbackModelManager != null) {
            return playbackModelManager.isSupportPlaybackByRecordType(player.getChannelNum());
        }

        return false;
    }

    @Override
    public boolean isSupportPlaybackByRecordType(int channelNum) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }

        return playbackModelManager.isSupportPlaybackByRecordType(channelNum);
    }

    /**
     * Same lookup for AOV cloud record types by channel number; false without a manager.
     */
    public boolean isAovCloudRecordTypeSupport(int channelNum) {
        if (playbackModelManager == null) {
            return false;
        }
        return playbackModelManager.isAovCloudRecordTypeSupport(channelNum);
    }

    public boolean isAovCloudRecordTypeSupport(VideoSufaceView sufaceView) {
        if (sufaceView == null) {
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return false;
        }
        return playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum());
    }

    /**
     * 获取支持的报警类型
     */
    public void getSupportAlarmTypes(final int channelNo) {
        // Builds the record-type list for the alarm filter from five sources joined with
        // Observable.zip: the channel's alarm configuration, alarm input ports, intelligent
        // analysis, cry detection and pet detection. zip emits only after each source has emitted
        // an item, so one slow request delays the whole list. The result reaches
        // onRefreshAlarmTypes on the main thread. Returns without querying if the manager, host,
        // provider or device is missing.
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("host == null");
            return;
        }

        // The alarm provider is looked up through ARouter by path at runtime; a null result means
        // no implementation is registered, and the method stops.
        final GetAlarmEnableProvider getAlarmEnableProvider = (GetAlarmEnableProvider) ARouter.getInstance().build("/torreza/alarmsetting/service/AlarmEnableProviderImpl").navigation();
        if (getAlarmEnableProvider == null) {
            BCLLog.e("getAlarmEnableProvider == null");
            return;
        }

        final TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            return;
        }

        Observable.zip(
                Observable.create(new ObservableOnSubscribe<ArrayList<Integer>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ArrayList<Integer>> emitter) throws Exception {
                        final ArrayList<Integer> alarmTypes = new ArrayList<>();
                        // For a device in work state 1 the device is not asked, and the four basic
                        // types are reported as supported.
                        if (tdEasyDevice.getDeviceWorkState() == 1) {
                            BCLLog.i("devicie work_state_low_power  user local CommonAbilityCash");

                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                            alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());

                            emitter.onNext(alarmTypes);
                            emitter.onComplete();
                            return;
                        }
                        // Requests the channel's alarm configuration; both the success and the
                        // failure callback emit one list and complete, so the zip can go on.
                        getAlarmEnableProvider.getAlarmEnableConfig(tdEasyDevice, mHost, channelNo, new GetAlarmEnableCallback() {
                            @Override
                            public void OnGetAlarmEnableSuccess(List<Channel> list) {
                                if (emitter == null) {
                                    return;
                                }

                                if (alarmTypes == null) {
                                    emitter.onNext(new ArrayList<Integer>());
                                    emitter.onComplete();
                                    return;
                                }

                                if (list == null) {
                                    emitter.onNext(alarmTypes);
                                    emitter.onComplete();
                                    return;
                                }

                                List<AlarmEnable> listAlarms = null;
                                // Takes the alarm list of the first entry whose channel number
                                // matches channelNo; if none matches, the still empty list is
                                // emitted as it is.
                                for (Channel channel : list) {
                                    if (channel == null ||
                                            channel.getiNum() != channelNo) {
                                        continue;
                                    }
                                    listAlarms = channel.getLists();
                                    break;
                                }

                                if (listAlarms == null) {
                                    emitter.onNext(alarmTypes);
                                    emitter.onComplete();
                                    return;
                                }

                                // With per-channel alarm types enabled on the host, entries with
                                // enable -1 are removed, and on IP cameras entries of type 1 are
                                // removed too, before mapping.
                                if (mHost.isChannelAlarmTypeEnable()) {
                                    Iterator<AlarmEnable> iter = listAlarms.iterator();
                                    while (iter.hasNext()) {
                                        AlarmEnable ce = iter.next();
                                        if (ce.getEnable() == -1L) {
                                            iter.remove();
                                        } else if (mHost.getiDevTypeId() == DevType.IpCamera.getValue() && ce.getType() == 1L) {
                                            iter.remove();
                                        }
                                    }
                                }

                                // Config types 0 to 3 map to RecordVideoMove, RecordVideoLost,
                                // RecordVideoShade and RecordIntelligentOrAlarm; other types add
                                // nothing. Each entry's enable value is also cached in
                                // TDCommonAbilityManager under the channel's string id.
                                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                                for (int i = 0; i < listAlarms.size(); i++) {
                                    AlarmEnable ae = listAlarms.get(i);
                                    if (ae != null) {
                                        if (ae.getType() == 0L) {
                                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                        } else if (ae.getType() == 1L) {
                                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                        } else if (ae.getType() == 2L) {
                                            alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                        } else if (ae.getType() == 3L) {
                                            alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                        }

                                        if (channel != null) {
                                            TDCommonAbilityManager.getInstance().setAlarmEnable(ae, (int) ae.getEnable(), channel.getStrId());
                                        }
                                    }
                                }

                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                            }

                            @Override
                            public void OnGetAlarmEnableFail(int code) {
                                if (emitter == null) {
                                    return;
                                }

                                if (alarmTypes == null) {
                                    emitter.onNext(new ArrayList<Integer>());
                                    emitter.onComplete();
                                    return;
                                }

                                if (playbackModelManager == null) {
                                    emitter.onNext(alarmTypes);
                                    emitter.onComplete();
                                    return;
                                }

                                // On failure the types come from the locally cached configuration:
                                // a record type is added when an entry named alarmMotion,
                                // alarmLost, alarmCover or alarmIntel has state 1.
                                Channel channel = playbackModelManager.getChannelWithChannelNum(channelNo);
                                if (channel != null) {
                                    boolean isMotionOpen = false;
                                    boolean isLostEnable = false;
                                    boolean isCoverOpen = false;
                                    boolean isIntelOpen = false;
                                    List<RemoteConfigInfo> CommonAbilityList = TDCommonAbilityManager.getInstance().getLocalConfigList(channel.getStrId());
                                    for (RemoteConfigInfo CommonAbility : CommonAbilityList) {
                                        if (CommonAbility == null || TextUtils.isEmpty(CommonAbility.getConfigName())) {
                                            continue;
                                        }

                                        // 移动侦测
                                        if (CommonAbility.getConfigName().equals("alarmMotion") && CommonAbility.getState() == 1) {
                                            isMotionOpen = true;
                                        }

                                        // 视频丢失
                                        if (CommonAbility.getConfigName().equals("alarmLost") && CommonAbility.getState() == 1) {
                                            isLostEnable = true;
                                        }

                                        // 视频遮档
                                        if (CommonAbility.getConfigName().equals("alarmCover") && CommonAbility.getState() == 1) {
                                            isCoverOpen = true;
                                        }

                                        // 智能
                                        if (CommonAbility.getConfigName().equals("alarmIntel") && CommonAbility.getState() == 1) {
                                            isIntelOpen = true;
                                        }
                                    }

                                    if (isMotionOpen) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                    }

                                    if (isLostEnable) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                    }

                                    if (isCoverOpen) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                    }

                                    if (isIntelOpen) {
                                        alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                    }

                                }

                                // If neither the device nor the cache enabled anything, all four
                                // basic types are offered rather than an empty filter.
                                if (alarmTypes == null || alarmTypes.isEmpty()) {
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoMove.getValue());
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoLost.getValue());
                                    alarmTypes.add(TDEnumeration.RecordType.RecordVideoShade.getValue());
                                    alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue());
                                }
                                emitter.onNext(alarmTypes);
                                emitter.onComplete();
                            }
                        });
                    }

                })
                        .subscribeOn(Schedulers.computation()),

                Observable.create(new ObservableOnSubscribe<Boolean>() {

                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // NetVideoServer hosts are treated as having alarm inputs without asking;
                        // other devices report true when the port count is above zero, and false
                        // on failure.
                        if (mHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                            return;
                        }
                        getAlarmEnableProvider.getAlarmInCount(tdEasyDevice, new GetPortCountCallback() {
                            @Override
                            public void OnGetPortCountSuccess(int i) {
                                boolean isHasAlarmIn = false;

                                if (i > 0) {
                                    isHasAlarmIn = true;
                                }

                                emitter.onNext(isHasAlarmIn);
                                emitter.onComplete();
                            }

                            @Override
                            public void OnGetPortCountFail(int i) {
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.computation()),

                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        if (emitter == null) {
                            BCLLog.e("emitter == null");
                            return;
                        }

                        if (mHost == null || getAlarmEnableProvider == null) {
                            BCLLog.e("mHost == null || getAlarmEnableProvider == null");

                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }

                        // IP cameras report no intelligent analysis without a request.
                        if (mHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
                            emitter.onNext(false);
                            emitter.onComplete();
                            return;
                        }

                        getAlarmEnableProvider.getDynamicInspectionEnable(tdEasyDevice, new GetDynamicInspectionCallBack() {
                            @Override
                            public void onSuccess(boolean enable) {
                                if (emitter != null) {
                                    emitter.onNext(enable);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                if (emitter != null) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.computation()),

                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        if (emitter == null) {
                            BCLLog.e("emitter == null");
                            return;
                        }

                        // Cry and pet detection both fall back to false on error or when the host
                        // or provider is missing, so a missing feature still lets the zip
                        // complete.
                        if (mHost != null && getAlarmEnableProvider != null) {
                            getAlarmEnableProvider.getCryDetectionEnable(tdEasyDevice, new GetCryDetectionCallBack() {
                                @Override
                                public void onSuccess(boolean enable) {
                                    if (emitter != null) {
                                        emitter.onNext(enable);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    if (emitter != null) {
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                    }
                                }
                            });
                        } else {
                            BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                })
                        .subscribeOn(Schedulers.computation()),

                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        if (emitter == null) {
                            BCLLog.e("emitter == null");
                            return;
                        }

                        if (mHost != null && getAlarmEnableProvider != null) {
                            getAlarmEnableProvider.getPetDetectionEnable(tdEasyDevice, new GetPetDetectionCallBack() {
                                @Override
                                public void onSuccess(boolean enable) {
                                    if (emitter != null) {
                                        emitter.onNext(enable);
                                        emitter.onComplete();
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    if (emitter != null) {
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                    }
                                }
                            });
                        } else {
                            BCLLog.e("mHost == null || getAlarmEnableProvider == null");
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                })
                        .subscribeOn(Schedulers.computation()),
                new Function5<ArrayList<Integer>, Boolean, Boolean, Boolean, Boolean, ArrayList<Integer>>() {
                    // Adds optional types after the basic ones in this order: RecordPort for alarm
                    // inputs, RecordIntelligentMotionAlarm for intelligent analysis, then the cry
                    // and pet types.
                    @Override
                    public ArrayList<Integer> apply(ArrayList<Integer> alarmTypes, Boolean isAlarmIn, Boolean isIntelligentAnalysisEnable, Boolean isCryDetectionEnable, Boolean petEnable) throws Exception {

                        if (alarmTypes == null) {
                            alarmTypes = new ArrayList<>();
                        }

                        //是否有报警输入
                        if (isAlarmIn) {
                            alarmTypes.add(TDEnumeration.RecordType.RecordPort.getValue());
                        }

                        //是否有智能分析
                        if (isIntelligentAnalysisEnable) {
                            // When intelligent analysis is on and the selected channel reports
                            // intelligent alarms enabled, RecordVideoMove is removed, leaving the
                            // intelligent motion type in its place.
                            alarmTypes.add(TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue());
                            Iterator<Integer> iterator = alarmTypes.iterator();
                            while (iterator.hasNext()) {
                                Integer recordType = iterator.next();
                                if (recordType != null &&
                                        recordType.equals(TDEnumeration.RecordType.RecordVideoMove.getValue()) &&
                                        isCurrentSelectChannelSmart()) {
                                    iterator.remove();
                                }
                            }
                        }

                        //哭声监测
                        if (isCryDetectionEnable){
                            alarmTypes.add(TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue());
                        }

                        //宠物监测
                        if (petEnable){
                            alarmTypes.add(TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue());
                        }

                        return alarmTypes;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ArrayList<Integer>>() {
                    @Override
                    public void accept(ArrayList<Integer> alarmTypes) throws Exception {
                        if (mView != null) {
                            mView.onRefreshAlarmTypes(alarmTypes);
                        }
                    }
                })
                .subscribe();

        // Runs right after subscribing and does not wait for the alarm types.
        getPersonCarSearch(tdEasyDevice);
    }

    /**
     * 设置当前选中的通道号
     */
    private int setChannelNum(int channelNum) {
        // 当通道号不存在时,选择第一个通道
        if (channelNum == -1) {
            // -1 means no channel was chosen, so the first channel in the list is used; -1 stays
            // when the list is empty or its first entry is null.
            List<Channel> channelList = playbackModelManager.channelList;
            if (channelList == null || channelList.isEmpty()) {
                return channelNum;
            }

            Channel channel = channelList.get(0);
            if (channel != null) {
                channelNum = channel.getiNum();
            }
        }
        return channelNum;
    }

    @Override
    public int getPlayBackType(int channelNum) {
        // A channel the model does not know counts as device storage.
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            return StorageType.PLAY_BACK.getValue();
        }
        return channel.getStorageType();
    }

    // 重置容错码计数
    private void clearVideoPlayErrorMap() {
        // Only the two codes seeded here are counted; onVideoPlayError ignores any other code
        // because it finds no entry for it.
        if (videoPlayError == null) {
            videoPlayError = new HashMap<>();
        }
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    /**
     * 检测设备单孔径是否支持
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

        // 检查设备单孔径
        boolean deviceOneHoleEnable = playbackModelManager.checkDeviceOneHoleEnable();
        // A failed single-aperture check sets mReLoginDev and shows progress; the start methods
        // then hold playback until the re-login device is online, and onClickBack passes the flag
        // to destoryDevice and clears it.
        if (!deviceOneHoleEnable) {
            //单孔径不支持需要重新登录
            mReLoginDev = true;
            mView.showMyProgressDialog();
        }
    }

    /**
     * Reads the decoder type from the "decoderType" sandbox store, defaulting to 1; isHardDecoder
     * compares a player's own type with 0.
     */
    public static int getCurrentDecoderType(Context mContext) {
        TDLocalSandboxManage sp = TDLocalSandboxManage.getInstance("decoderType");
        return sp.getInt("decoderType", 1);
    }


    /**
     * Full teardown of one player in this order: clear its time-shaft files, stop playback, run
     * the base destroy hook, then let the manager destroy it. Used before restarting with a new
     * stream or storage type.
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        clearTimeShaftFileList(player.getChannelNum());
        onPlayerStopPlayback(player);
        onPlayerDestroy(player);
        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    /**
     * 退出的时候停止回放
     */
    public void stopTabPlayback(VideoSufaceView sufaceView) {

        // Stops the players in the manager's list when leaving the tab and resets their channel
        // state: rate back to default, files cleared, play state 0, channel cells unselected. Runs
        // only while getPlayWate() is 1; afterwards the list is emptied, zoom and the update timer
        // are cancelled and the device receiver is unregistered.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mView.getPlayWate() != 1) {
            BCLLog.e("isPlayWate != RealPlayProvider.PLAYING_WHAT_PLAYBACK");
            return;
        }
        //清空CallDayFastCloudFiles
        dayFastCloudFilesMap.clear();

        mView.setOneDayFastSelectState(false);

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (curPlayer == null) {
            BCLLog.e("player == null");
            return;
        }
        // Remembers the selected player's stream so startPlayBack can restart groups on the same
        // stream later.
        selectStreamType = curPlayer.getStreamType();

        // Closes sound on the selected player 300 ms later on the main thread; the subscription
        // joins mCompositeDisposable when one exists, so it is cancelled together with it.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (curPlayer != null)
                            curPlayer.closeSound();
                    }
                });
        if (mCompositeDisposable != null)
            mCompositeDisposable.add(disposable);


        BCLLog.i("stopPlayback");

        // Fish-eye rendering is stopped without clearing the model's fish-eye flag, so the flag
        // survives leaving the tab.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        List<TDPlayer> playerList = playbackModelManager.getPlayerArray();
        if (playerList == null) {
            return;
        }

        // Per player: sound is reset to the stored preference, playback stops, and the handler and
        // progress listener are removed.
        for (TDPlayer player : playerList) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            //默认关闭声音
            defaultCloseVideoSound(player);
            onPlayerStopPlayback(player);
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            playbackModelManager.clearPlaybackFiles(player.getChannelNum());
            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
            mView.updateChannelPlayState(player.getChannelNum(), false);
            mView.updateChannelSelectedState(player.getChannelNum(), false);
            // Removing the progress listener and handler keeps late callbacks of a stopped player
            // away from the view and the shared handler.
            player.setConnectProgressListener(null);
            player.setHandler(null);
        }

        playerList.clear();
        mView.closeZoom();
        cancelUpdateTimer();
        mView.setMenuBtnState(false);
        unregisterDeviceReceiver();
    }

    private void onPlayerStopPlayback(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        stopPlayerPlay(player);
    }


    @Override
    public void openOrCloseSound(VideoSufaceView sufaceView, boolean isOpen) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, isOpen);
    }

    /**
     * Closing needs no permission and updates the button and isOpenSound only when closeSound
     * returns 0. Opening first checks permission type 8 through the auth service; a denial turns
     * the button off and shows the service's message, while a missing service or result lets the
     * open go ahead.
     */
    @Override
    public void openOrCloseSound(TDPlayer player, boolean isOpen) {
        if (player == null) {
            return;
        }

        if (mView == null) {
            return;
        }

        if (!isOpen) {
            int ret = player.closeSound();
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
        } else {
            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(8);
            param.setiChannelNo(player.getChannelNum());
            param.setStrHostId(player.getDeviceId());
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult checkResult = null;
            if (auMAuthProvider != null) {
                checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
            }
            if (checkResult != null && !checkResult.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(checkResult.getMessage());
            } else {
                int ret = player.openSound();
                if (ret == 0) {
                    mView.setSoundBtnState(true);
                    isOpenSound = true;
                }
                BCLLog.printActionLog("[openSound]-Turn on sound ret:" + ret);
            }
        }
    }

    /**
     * 重置声音状态
     */
    @Override
    public void resetSound(final TDPlayer player, boolean isPlaying) {
        // Re-applies sound after a play-state change. A denied type 8 permission closes sound and
        // turns the button off; otherwise a playing player has sound closed and reopened, and a
        // stopped one has it closed. The button is only touched for the player bound to the
        // selected view.
        if (player == null) {
            return;
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(8);
        param.setiChannelNo(player.getChannelNum());
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mView.getContext());
        }
        if (checkResult != null && !checkResult.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }
        boolean isCurrentPlayer = checkIsCurrentPlayer(player.getPlayerId());
        if (isPlaying) {
            player.closeSound();
            int ret = player.openSound();
            if (ret == 0 && isCurrentPlayer)
                mView.setSoundBtnState(true);
        } else {
            int closeRet = player.closeSound();
            if (closeRet == 0 && isCurrentPlayer)
                mView.setSoundBtnState(false);
            else {
                if (!player.getOpenSoundStatus() && isCurrentPlayer)
                    mView.setSoundBtnState(false);
            }
        }
    }

    /**
     * Stream 1 is refused for cloud playback on cloud-capable hosts and for DDNS connections;
     * other combinations are allowed, and a missing host refuses all. Example: a DDNS host asking
     * for stream 1 gets false, stream 0 gets true.
     */
    private boolean canSetStreamType(int channelNum, int streamType) {
        if (mHost == null) {
            return false;
        }
        // 云回放不支持码流1
        if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost))
                && getPlayBackType(channelNum) == StorageType.CLOUD_PLAY.getValue() && streamType == 1) {
            return false;
        }
        if (streamType == 1 && mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * Switches the stream of the acted-on view, or of all selected views during synchronized play,
     * by destroying each player and starting a new one on the requested stream.
     */
    @Override
    public void setStreamType(VideoSufaceView sufaceView, int streamType) {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> sufaceViews;
        // During synchronized play the change covers all selected views; otherwise the list holds
        // just the acted-on view.
        if (isSyncPlaying) {
            sufaceViews = mView.getCurSelectedImageViews();
        } else {
            sufaceViews = new ArrayList<>();
            sufaceViews.add(sufaceView);
        }

        if (sufaceViews == null || sufaceViews.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int i = 0; i < sufaceViews.size(); i++) {
            if (sufaceViews.get(i) == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceViews.get(i));
            if (player == null) {
                continue;
            }
            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel == null) {
                continue;
            }
            // One unsupported player ends the whole call, so views after it are not switched; the
            // toast appears only if that player belongs to the view the user acted on.
            if (!canSetStreamType(player.getChannelNum(), streamType)) {
                if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                }
                return;
            }

            // Players already on the requested stream are skipped without a restart.
            if (player.getStreamType() == streamType) {
                continue;
            }
            if (playbackModelManager.isPlayFishEey()) {
                FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
            }

            if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                mView.setStreamTypeBtnState(streamType);
            }

            // The player is destroyed and startPlaybackWithSufaceView starts the channel again on
            // the same view with the requested stream.
            stopPlaybackWithPlayer(player);
            // 重新启动播放
            startPlaybackWithSufaceView(player.getChannelNum(), sufaceViews.get(i), streamType);
        }
    }

    /**
     * 开始回放传入的通道对象
     */
    private void startPlaybackWithSufaceView(int channelNum, VideoSufaceView sufaceView, int streamType) {

        // Converts the channel's list index into a group index for startPlaybackChannel. Example:
        // index 5 with 4 screens gives group 1. A screen count of 0 returns before the division.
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
        startPlaybackChannel(index / screenCount, channelNum, sufaceView, streamType);
    }


    /**
     * Recording needs type 5 permission, rate index 4 and a channel play state other than 2;
     * otherwise the record button is reset and a toast is shown. A running recording is stopped,
     * else startRecord hands over to the view's permission dialog.
     */
    @Override
    public void startOrStopRecord(VideoSufaceView sufaceView) {
        BCLLog.printActionLog("[startOrStopRecord]-Click the video button");
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }

        //判断权限
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(5);
        param.setiChannelNo(player.getChannelNum());
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mView.getContext());
        }
        if (checkResult != null && !checkResult.isCan()) {
            mView.showToast(checkResult.getMessage());
            BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        }

        int rate = getVideoRateWithChannelNum(player.getChannelNum());
        if (rate != 4) {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        // Play state 2 is the value this class sets on pause and on frame stepping, so recording
        // is refused in those states.
        int state = getPlayVideoStateWithChannelNum(player.getChannelNum());
        if (state == 2) {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        //开始录屏
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView) player.getSurfaceView());
        }
    }

    /**
     * Steps reverse playback through playRateArray. Hardware decoding, DDNS links and SmartCamera
     * devices are refused with a toast, and any running recording stops first.
     */
    @Override
    public void videoBack(VideoSufaceView sufaceView) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }

        // 硬解、DDNS连接或SmartCamera不支持倒放
        if (isHardDecoder(player) || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || mHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            // The decoder-specific message appears only for a stored decoder type 0 on a non-ALI
            // link; other refusals show the generic not-supported message.
            if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                // 硬解
                mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            }
            return;
        }

        if (player.getRecordStatus()) {
            stopRecord(sufaceView, false);
        }

        // Index 4 steps to 3, 3 to 2, and any other index, including 2, wraps back to 4. Example:
        // repeated presses starting at 4 give 3, 2, then 4.
        int rate = getVideoRateWithChannelNum(player.getChannelNum());
        if (rate > 2 && rate <= 4) {
            rate--;
        } else {
            rate = 4;
        }

        // The table value may be negative; only its magnitude is passed to playBackWard or
        // playBackFastForward.
        int sRate = playRateArray[rate];
        if (sRate < 0) {
            sRate = -sRate;
        }

        setVideoRateWithChannelNum(player.getChannelNum(), rate);

        int ret;
        // Index 4 resumes forward play, setting the forward speed first on P2P links; other
        // indexes play backward and set stepState so a later step restores forward speed first.
        if (rate == 4) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                player.playBackFastForward(sRate);
            }
            ret = player.resumeVideoPlayback();
        } else {
            ret = player.playBackWard(sRate);
            stepState = true;
        }

        if (ret == 0) {
            if (rate != 4) {
                mView.showPlayBtn();
                mView.showToast(Math.abs(playRateArray[rate]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    /**
     * Reads the player's own decoder type, which can differ from the stored preference
     * mCurrentDecoderType.
     */
    private boolean isHardDecoder(TDPlayer player) {
        if (player == null) {
            return false;
        }
        return player.getDecoderType() == 0;
    }

    /**
     * 逐帧播放
     */
    @Override
    public void videoStep(VideoSufaceView sufaceView) {
        // Pauses a playing player, marks the channel state 2 and advances one frame. stepState is
        // set by startPlayback, pause and reverse play; when true, speed 1 and resume are applied
        // once and stepState turns false before stepping. Direction buttons are disabled after a
        // successful step.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            return;
        }

        if (player.getRecordStatus()) {
            stopRecord(sufaceView, false);
        }

        if (player.getPlayStatus()) {
            player.pausePlayback();
            mView.setVideoPlayState(false);
        }

        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);

        if (stepState) {
            player.playBackFastForward(1);
            player.resumeVideoPlayback();
            stepState = !stepState;
        }

        int ret = player.playBackStep();
        if (ret != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void playOrPause(VideoSufaceView sufaceView) {
        // Toggles play for the acted-on view, or for all selected views during synchronized play.
        // Per player there are three cases: a rate index other than 4 returns to forward speed 1
        // at index 4; a playing player at index 4 pauses and gets state 2; a paused one resumes at
        // speed 1 with state 1. Toasts and button changes apply only to the acted-on view.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.printActionLog("[playOrPause]-Click the pause play button");
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        List<VideoSufaceView> sufaceViews;
        if (isSyncPlaying) {
            sufaceViews = mView.getCurSelectedImageViews();
        } else {
            sufaceViews = new ArrayList<>();
            sufaceViews.add(sufaceView);
        }

        if (sufaceViews == null || sufaceViews.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }

        for (int i = 0; i < sufaceViews.size(); i++) {
            if (sufaceViews.get(i) == null) {
                continue;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceViews.get(i));
            if (player == null) {
                continue;
            }

            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel == null) {
                continue;
            }

            if (player.getRecordStatus()) {
                stopRecord(sufaceViews.get(i), false);
            }

            // Leaving any other rate resumes rather than pauses, so one press from such a rate
            // gives forward play at index 4, not a pause.
            int rate = getVideoRateWithChannelNum(player.getChannelNum());
            if (rate != 4) {
                int ret = player.playBackFastForward(1);
                player.resumeVideoPlayback();

                if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                    if (ret != 0) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                        BCLLog.printActionLog("[playOrPause]-Failed to start playback ret:" + ret);
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);
                        mView.setVideoPlayState(true);
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                    }
                }
                continue;
            }
            // Only at index 4 does the press toggle between pause and resume.
            if (player.getPlayBackStatus()) {
                int ret = player.pausePlayback();
                if (ret != 0) {
                    if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                    }
                } else {
                    setVideoRateWithChannelNum(player.getChannelNum(), 4);
                    if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                        mView.setVideoPlayState(false);
                        mView.setBackwardBtnEnable(false);
                        mView.setForwardBtnEnable(false);
                    }

                    stepState = true;
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
                }
            } else {
                // Resuming from pause sets forward speed 1 first.
                player.playBackFastForward(1);
                int ret = player.resumePlayback();
                if (ret != 0) {
                    if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                    }
                } else {
                    setVideoRateWithChannelNum(player.getChannelNum(), 4);
                    if (sufaceViews.get(i).getId() == sufaceView.getId()) {
                        mView.setVideoPlayState(true);
                        mView.setBackwardBtnEnable(true);
                        mView.setForwardBtnEnable(true);
                    }
                    setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                }
            }

        }
    }

    /**
     * 回放过程中时间轴移动
     */
    @Override
    public void timeShaftMoved(VideoSufaceView sufaceView, Calendar time) {
        // Called when the user drops the time shaft at a new time; stops real-time play and alarm
        // in the view and moves the view's player there through rePlayBack, which does nothing for
        // a view with no player.
        if (time == null) {
            BCLLog.e("time == null");
            return;
        }

        if (playbackModelManager == null) {
            return;
        }
        if (mView != null) {
            mView.stopRealPlayAndAlarm();
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player != null)
            player.setHandler(sHandler);
        rePlayBack(player, time);
    }

    /**
     * 刷新播放参数
     */
    private void rePlayBack(TDPlayer player, final Calendar time) {
        // Prepares a jump to time for one player: cancels the inherited disposable, resets a
        // playing player to default rate and speed 1, stops recording and checks playback
        // permission type 2. A denial shows the message on the player's view and stops. Otherwise
        // queued message 6 is removed and a new one carrying the time and channel number is sent
        // after one second, so quick successive moves collapse into the last one.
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

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // A running player returns to the default rate and speed 1 before the jump, and the rate
        // display is synced.
        if (player.getPlayBackStatus()) {
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            player.playBackFastForward(1);
            syncPlayRateUIIfNeeded();
        }

        final int curChannelNum = player.getChannelNum();
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(curChannelNum);
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mView.getContext());
        }
        if (checkResult != null && !checkResult.isCan()) {
            FrameLayout frameLayout = player.getFrameLayout();
            if (frameLayout != null) {
                mView.setPlayState((VideoSufaceView) frameLayout, 0, checkResult.getMessage());
            }
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            mView.updateChannelSelectedState(curChannelNum, true);
            return;
        }
        cancelCheckFileRunnable();
        Message msg = new Message();
        HashMap<String, Object> map = new HashMap<>();
        map.put(keyMessCalendar, time);
        map.put(keyMessPlayerId, Integer.valueOf(curChannelNum));
        msg.obj = map;
        msg.what = 6;
        // 延迟1s发送
        sHandler.sendMessageDelayed(msg, 1 * 1000);
    }

    /**
     * Removes all queued message 6 entries, including ones queued by
     * startBinocularGroupPlaybackAt, not just this channel's.
     */
    private void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(6);
        }
    }

    /**
     * Empties the selected channel's cumulative file list in place and resets the time line, so
     * the next query starts from an empty list instead of merging into old files.
     */
    @Override
    public void clearSearchedFilesAndRefreshTimeShaft(Calendar curTime) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) return;
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) return;
        if (playbackModelManager.getAllHardPlayFiles(tdPlayer.getChannelNum()) != null) {
            playbackModelManager.getAllHardPlayFiles(tdPlayer.getChannelNum()).clear();
        }

        mView.showTimeLineDefault();
    }

    /**
     * Stops tab playback only when isPlayWhat is true, but in any case drops all pending handler
     * messages and callbacks, stops the network handler and the disposable, and unregisters the
     * receiver. A later initWithDeviceId creates a new network handler.
     */
    public void onPause(VideoSufaceView sufaceView, boolean isPlayWhat) {
        BCLLog.i("onPause");
        if (isPlayWhat) {
            stopTabPlayback(sufaceView);
        }
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
        if (netHandler != null) {
            netHandler.stop();
            netHandler = null;
        }
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        unregisterDeviceReceiver();
    }

    /**
     * Removing message 5 first restarts the 10000 ms countdown on each call instead of stacking
     * messages.
     */
    @Override
    public void hideHorMenusDelay() {
        sHandler.removeMessages(5);
        sHandler.sendEmptyMessageDelayed(5, 10000);
    }

    /**
     * Removes queued message 6 first so no start runs after leaving, then ends synchronized play,
     * stops playback, unregisters the receiver and lets the model release the device with the
     * re-login flag before clearing it.
     */
    @Override
    public void onClickBack() {
        cancelCheckFileRunnable();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isSyncPlaying = false;
        mView.setSyncPlayStatus(isSyncPlaying);
        stopPlayback();

        unregisterDeviceReceiver();
        if (playbackModelManager != null) {
            playbackModelManager.destoryDevice(mReLoginDev);
        }
        mReLoginDev = false;
    }

    /***
     * 判断是否支持按文件回放
     * @param deviceID 设备ID
     * @return true:支持  false:不支持
     */
    private boolean isPlayBackByFileEnable(String deviceID, String decrypt) {
        // Looks up the host for the given id rather than using mHost. On ALI links a decrypt key
        // longer than 8 characters turns file-based playback off; otherwise the answer comes from
        // the device object, false if it is missing. Example: a 9-character key on an ALI host
        // gives false.
        if (TextUtils.isEmpty(deviceID))
            return false;
        Host mHost = TDDataSDK.getInstance().getHostById(deviceID);
        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(decrypt) && decrypt.length() > 8)
                return false;
        }
        boolean playBackByFileEnable = false;
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceID);
        if (tdEasyDevice != null) {
            playBackByFileEnable = tdEasyDevice.isPlayBackByFileEnable();
        }
        return playBackByFileEnable;
    }

    /***
     * 阿里云连接且解密串长度大于8时需要重新创建播放
     */
    private boolean isShouldReCreatePlay(String decrypt) {
        // Same key-length rule as isPlayBackByFileEnable, applied to mHost.
        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(decrypt) && decrypt.length() > 8)
                return true;
        }
        return false;
    }


    /**
     * Switches a channel between storage types and saves the choice per device; nothing happens
     * when the type is unchanged. When getPlayWate() is 1 on a binocular two-screen host, both
     * channels of the group are stopped, switched and restarted; otherwise only the view's player
     * is switched. AP sub-connections are switched without a restart.
     */
    @Override
    public void setPlayBackType(VideoSufaceView surfaceView, int storageType) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return;
        }
        int curStorageType = getPlayBackType(player.getChannelNum());

        if (curStorageType == storageType) {
            return;
        }

        CommonUtil.savePlayBackType(mView.getContext(), deviceId, storageType);

        int channelNum = player.getChannelNum();

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        // The group comes from the channel's index; an index of -1 or an empty group falls back to
        // the single-channel path below.
        boolean shouldApplyToAllScreens =
                mView.getPlayWate() == 1
                        && PBMBinocularSplitHelper.isBinocularSplitDevice(mHost)
                        && mView.getScreenCount() == 2;
        if (shouldApplyToAllScreens) {
            int channelGroupIndex =
                    playbackModelManager.getChannelIndexWithChannelNo(channelNum);
            if (channelGroupIndex != -1) {
                int groupIndex = channelGroupIndex / mView.getScreenCount();
                List<Channel> groupChannels = getChannelNosWithGroupIndex(groupIndex, mView.getScreenCount());
                if (groupChannels != null && !groupChannels.isEmpty()) {
                    List<VideoSufaceView> groupViews = mView.getImageViewsWithIndex(groupIndex);
                    for (int i = 0; i < groupChannels.size(); i++) {
                        Channel currentChannel = groupChannels.get(i);
                        if (currentChannel == null) {
                            continue;
                        }
                        int currentChannelNum = currentChannel.getiNum();
                        VideoSufaceView currentSurfaceView =
                                groupViews != null && i < groupViews.size()
                                        ? groupViews.get(i) : null;
                        if (currentSurfaceView == null) {
                            continue;
                        }
                        TDPlayer currentPlayer =
                                playbackModelManager.getPlayerWithChannelNo(currentChannelNum);
                        if (currentPlayer != null) {
                            stopPlaybackWithPlayer(currentPlayer);
                        }
                        playbackModelManager.setStorageType(currentChannelNum, storageType);
                        resetPlayRateOnSwitchToDeviceStorage(currentChannelNum, storageType);
                        refreshDownloadBtnVisible(currentChannelNum);
                        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
                            startPlaybackWithSufaceView(currentChannelNum, currentSurfaceView, 0);
                        }
                    }
                    mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
                    if (storageType == StorageType.PLAY_BACK.getValue()) {
                        syncPlayRateUIIfNeeded();
                    }
                    return;
                }
            }
        }

        // With getPlayWate() equal to 1 the player is destroyed and restarted on stream 0 under
        // the new type; other modes keep the player and reload the file list at its current
        // stream.
        if (mView.getPlayWate() == 1) {
            if (playbackModelManager != null) {
                stopPlaybackWithPlayer(player);
                playbackModelManager.setStorageType(channelNum, storageType);
            }
            refreshDownloadBtnVisible(channelNum);

            if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
                startPlaybackWithSufaceView(channelNum, surfaceView, 0);
            }
        } else {
            if (playbackModelManager != null) {
                playbackModelManager.setStorageType(channelNum, storageType);
            }
            refreshDownloadBtnVisible(channelNum);
            getPlayBackFileList(channelNum, surfaceView, player.getStreamType());
        }
        // Runs after either branch: the rate reset helper runs for the new type, and the storage
        // type and download button are applied again.
        resetPlayRateOnSwitchToDeviceStorage(channelNum, storageType);
        playbackModelManager.setStorageType(channelNum, storageType);
        refreshDownloadBtnVisible(channelNum);
        mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
        if (storageType == StorageType.PLAY_BACK.getValue()) {
            syncPlayRateUIIfNeeded();
        }
    }

    /**
     * 播放出错回调
     */
    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage event) {
        //累计通知每个容错码收到次数
        Integer errCount = videoPlayError.get(event.errorCode);
        // Counts only codes present in videoPlayError; any other code returns here. Example: code
        // 1009 arriving twice after initialization leaves its count at 2.
        if (errCount == null) {
            return;
        }

        videoPlayError.put(event.errorCode, ++errCount);
    }

    /**
     * 刷新当前选中通道的下载按钮是否可见
     */
    @Override
    public void refreshDownloadBtnVisible() {
        // Resolves the selected view to its channel and refreshes the button for that channel; a
        // missing view or player leaves the button as it is.
        if (mView == null) return;
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) return;
        TDPlayer tdPlayer = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (tdPlayer == null) return;
        refreshDownloadBtnVisible(tdPlayer.getChannelNum());
    }

    /**
     * 刷新下载按钮是否可见
     *
     * @param channelNum channelNum
     */
    private void refreshDownloadBtnVisible(int channelNum) {
        // Visible only for ALI and P2PPRO links: it starts from the model's download flag, becomes
        // true for a channel on a storage type other than device storage, and false if the channel
        // is unknown. Other link types, channel -1 or no host give false. Example: a P2PPRO host
        // whose channel uses cloud storage shows the button even when the download flag is false.
        boolean isVisible = false;

        if (channelNum != -1 && mHost != null) {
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


        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible"
                + " isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    @Override
    public boolean getLimitReportEnable() {
        return playbackModelManager.getLimitReportEnable();
    }

    /*
     * 检查设备是否支持时区
     */
    @Override
    public void checkIsSupportTimeZone(String deviceID, boolean isLowPower, boolean refresh) {
        // A low-power device requested as low power gets a keep-live started before the view is
        // told whether time zones are supported.
        if (mView == null) {
            return;
        }

        if (isLowPowerDevice(deviceID) && isLowPower) {
            startKeepLive(deviceID);
        }
        mView.updateTimeZoneView(isSupportTimeZone());
        mView.supportTimeZone(isSupportTimeZone(), isLowPower, refresh);
    }

    /**
     * Starts a whole group of num screens. A negative group or a num outside 1 to 16 does nothing,
     * and clearExistPlayer stops current playback first. The screen layout is rebuilt when count,
     * page count or style changed, and a group past the last one wraps to 0.
     */
    private void startPlayBack(int groupIndex, int num, boolean clearExistPlayer) {
        if (mView == null) {
            return;
        }

        if (groupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }

        // Example: num 0 or 17 is rejected; 1 to 16 pass.
        if (num <= 0 || num > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }

        //清空player
        if (clearExistPlayer) {
            stopPlayback();
        }

        // Page count is channels divided by the current screens, rounded up. Example: 6 channels
        // on 4 screens give 2 pages.
        double page = mView.getPage();
        double newPage = Math.ceil(playbackModelManager.channelList.size() / (double) mView.getScreenCount());
        boolean screenStyle = mView.getScreenStyle() != mView.getCurScreenStyle();
        if (num != mView.getScreenCount() || page != newPage || screenStyle) {
            mView.setScreenNum(num);
        }

        // Example: 6 channels with num 4 give a last group index of 1, so a request for group 2
        // wraps to 0.
        double maxGroupIndex = Math.ceil(playbackModelManager.channelList.size() / (double) num) - 1;
        if (groupIndex > maxGroupIndex) {
            groupIndex = 0;
        }
        int selectGroupIndex = groupIndex;
        if (selectGroupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(selectGroupIndex, false);
        }
        startPlayChannelsWithGroupIndex(selectGroupIndex, num, selectStreamType);
    }

    /**
     * Starts each channel of a group on the group's views. A channel whose player already sits on
     * a view of this group is skipped; a player on another view is stopped and destroyed, then the
     * channel starts on the view at the same position. With no channels, ALI hosts get a dialog
     * about missing channels.
     */
    private void startPlayChannelsWithGroupIndex(int groupIndex, int screenCount, int streamType) {
        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<Channel> channelNos = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, screenCount);
        if (channelNos == null || channelNos.size() == 0) {
            Host host = playbackModelManager.getHost();
            if (host != null && host.getiConnType() == ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
            return;
        }

        // 保存播放状体到本地
        saveCurPlayStateToUserDefault(groupIndex, screenCount, streamType, mView.getScreenCount());

        List<VideoSufaceView> sufaceViews = mView.getImageViewsWithIndex(groupIndex);
        if (sufaceViews == null || sufaceViews.size() == 0) {
            return;
        }

        for (int i = 0; i < channelNos.size(); i++) {
            Channel channel = channelNos.get(i);
            if (channel == null) {
                continue;
            }

            // Matching is by object identity between the player's surface view and the group's
            // views.
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            if (player != null) {
                FrameLayout frameLayout = player.getSurfaceView();
                boolean isUse = false;
                for (VideoSufaceView sufaceView : sufaceViews) {
                    if (sufaceView == null) {
                        continue;
                    }

                    if (sufaceView == frameLayout) {
                        isUse = true;
                        break;
                    }
                }

                if (isUse) {
                    continue;
                }
                onPlayerStopPlayback(player);
                playbackModelManager.destroyPlayer(player);
                onPlayerDestroy(player);
            }
            // 开启回放
            VideoSufaceView sufaceView = sufaceViews.get(i);
            if (sufaceView == null) {
                continue;
            }
            startPlaybackChannel(groupIndex, channel.getiNum(), sufaceView, streamType);
        }
        mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
    }

    /**
     * Shows at most one dialog at a time; pressing OK sends the device-change broadcast with an
     * empty host id.
     */
    private void showNotGetChannelDialog() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        final Context context = mView.getContext();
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
     * 根据组索引 获取通道对象
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int screenCount) {
        // Cuts one group out of the channel list by position. Example: group 1 with 4 screens on 6
        // channels starts at 4 and stops at 6, returning channels 4 and 5. A null or empty list
        // gives an immutable empty list, so callers must not add to it.
        List<Channel> channels = new ArrayList<>();
        int startIndex = groupIndex * screenCount;
        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            return Collections.emptyList();
        }

        // 通道数不足一组时,只取已有通道
        int stopIndex = playbackModelManager.channelList.size() <= screenCount + startIndex ? playbackModelManager.channelList.size() : screenCount + startIndex;
        while (startIndex < stopIndex) {
            channels.add(playbackModelManager.channelList.get(startIndex));
            startIndex++;
        }
        return channels;
    }

    /**
     * Delegates to the view's permission dialog for the given view instead of starting a recording
     * here.
     */
    private void startRecord(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.showGetRecordPermissionDialog(sufaceView);
    }

    @Override
    public void removeMessage() {
        sHandler.removeMessages(5);
    }

    /**
     * Without a view it reports Integer.MAX_VALUE, the largest speed the network handler can
     * receive.
     */
    @Override
    public int getNetworkSpeed() {
        if (mView != null) {
            return mView.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Restarts a view's player at its stored start time; nothing happens when the player or time
     * is missing. retryStartPlay calls it.
     */
    @Override
    public void rePlayBack(VideoSufaceView sufaceView) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        Calendar time = playbackModelManager.getStartTime(player.getChannelNum());
        if (time == null) {
            return;
        }
        rePlayBack(player, time);
    }

    /**
     * Starts one channel on a view, in this order: playback permission type 2 (a denial shows the
     * message on the view), selection and scroll to the group, device presence and re-login check,
     * fish-eye capability, model auth, then player reuse or creation. After stream, mute, buttons,
     * handler and decoder are set, it plays directly if a matching file is already known, else
     * hands over to the base file search.
     */
    @Override
    public void startPlaybackChannel(int groupIndex, int channelNum,
                                     VideoSufaceView videoSufaceView,
                                     int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (videoSufaceView == null) {
            BCLLog.e("videoSufaceView==null");
            return;
        }
        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel"
                + " groupIndex:" + groupIndex
                + " channelNum:" + channelNum
                + " streamType:" + streamType
                + " videoSufaceView:" + videoSufaceView);

        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        //判断权限
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // The auth service is found through ARouter; a missing service or result is treated as
        // allowed.
        param.setAuMAuthType(2);
        param.setiChannelNo(channelNum);
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(param, mContext);
        }
        if (checkResult != null && !checkResult.isCan()) {
            mView.setPlayState(videoSufaceView, 0, checkResult.getMessage());
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + checkResult.getMessage());
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
        mView.updateChannelSelectedState(channelNum, true);
        // Scrolls only when the group differs from the one shown.
        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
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
        // Same re-login gate as getPlayBackFileList.
        if (mReLoginDev && tdEasyDevice.getDeviceId().equals(deviceId + "pm")) {
            if (tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                return;
            }
        }

        //获取设备是否支持鱼眼模式
        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }

        boolean isAuth = playbackModelManager.checkAuth(channelNum, mReLoginDev);
        if (!isAuth) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            return;
        }

        // A player already registered for the channel is reused on whatever view it is attached
        // to; only a new player is attached to videoSufaceView.
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            player = playbackModelManager.createPlayer(channelNum, streamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            } else {
                player.initWithFatherView(videoSufaceView);
                // 设置handler
                player.setHandler(sHandler);
            }
        }

        player.setVideoStream(streamType);

        if (mContext != null) {
            boolean isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext()); //获取本地声音开关
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        boolean isCurrentSelectView = videoSufaceView == mView.getCurSelectedImageView();
        if (isCurrentSelectView) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(streamType);
        }

        // The handler is set for reused players too, so a player taken from setTDPlayers posts to
        // this presenter's handler.
        player.setHandler(sHandler);
        //获取解码类型
        player.setVideoDecoderType(getCurrentDecoderType(Utils.getApp()));

        Calendar st = playbackModelManager.getStartTime(player.getChannelNum());
        if (st == null) {
            st = getDefaultStartTime();
        }
        BCLLog.d("getStartTime:" + channelNum + "-----" + st.getTimeInMillis());
        playbackModelManager.setStartTime(player.getChannelNum(), st);
        // Fetches decrypt key type 2 for the channel; on ALI hosts its length decides whether
        // file-based playback applies in the existence check.
        String decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        boolean isPlayBackByFileEnable = isPlayBackByFileEnable(deviceId, decryptKey);
        Calendar currentPlayDate = player.getPlayBackStartTime();
        // checkFileExistWithChannelNo decides from files already found whether the start time can
        // be played at once; otherwise the base searchPlaybackFileList handles the query.
        boolean isExist = playbackModelManager.checkFileExistWithChannelNo(channelNum, st, isPlayBackByFileEnable, currentPlayDate);
        if (isExist) {
            startPlayback(channelNum, st);
        } else {
            searchPlaybackFileList(mHost, channel, st);
        }
    }

    /**
     * Starts playback of one channel from time to two hours later. It re-attaches the player
     * window, refuses channels without record support, sets up connection progress text when the
     * player is current or several screens show, and ends one-day fast mode for the channel. A
     * result of 0 marks the channel state 1, sets stepState and gives audio focus to the current
     * player; any other result shows a failure and state 0.
     */
    @Override
    public void startPlayback(int channelNum, Calendar time, String decrypt, boolean isForce) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (time == null) {
            BCLLog.e("startTime == null");
            return;
        }
        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated"
                + " channelNumber: " + channelNum
                + " startTime:" + time
                + " isForceStartPlay:" + isForce);

        // Example: a start at 10:15 gives an end at 12:15.
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(time.getTime());
        endTime.add(Calendar.HOUR_OF_DAY, 2);

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (playbackModelManager == null || player == null) {
            BCLLog.e("playbackModelManager == null || playbackModelManager.getCurrentPlayer() == null");
            return;
        }

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            return;
        }

        FrameLayout frameLayout = player.getSurfaceView();
        if (frameLayout == null) {
            return;
        }
        player.setBackWindowsChanged(frameLayout);

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // The extra window change applies to non-ALI hosts with more than one channel.
        if (host != null && host.getiConnType() != ConnType.ALI.getValue() && host.getChannels() != null && host.getChannels().size() > 1)
            player.setPlayerWindowsChanged(frameLayout);

        player.setHandler(sHandler);

        // 通道不支持录像则返回
        boolean isEn = playbackModelManager.getRecordEnable(mChannel);
        // Channels without record support show play state 5 and are marked not playing; no start
        // request is made.
        if (!isEn) {
            mView.setPlayState((VideoSufaceView) frameLayout, 5, BCLStringUtils.getString(R.string.pbm_not_support_sd_card));
            mView.updateChannelPlayState(mChannel.getiNum(), false);
            return;
        }

        getFishEyeModeEnable(player.getDeviceId(), mChannel, true);

        // Progress text is shown for the selected player, and for all players while several
        // screens show.
        if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
            mView.setHostChannelCaption((VideoSufaceView) frameLayout, mChannel.getStrCaption(), mChannel.getStrId());
            player.setShowConnectProgress(true);
            // 设置视频连接通知
            final TDPlayer finalPlayer = player;
            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int i, int retryTimes) {
                    if (finalPlayer == null) {
                        return;
                    }

                    FrameLayout surfaceView = finalPlayer.getSurfaceView();
                    if (surfaceView == null) {
                        return;
                    }

                    if (mView != null) {
                        VideoSufaceView sufaceView = (VideoSufaceView) surfaceView;
                        int playState = mView.getPlayState(sufaceView);
                        // Progress text is written only while the view's play state is 0 or 1, so
                        // a progress callback does not overwrite a later state. A retry count
                        // above zero adds the retry line before the transfer tip. Example: retry 2
                        // at progress 40 shows the retry text, the tip and "40%".
                        if (playState == 0 || playState == 1) {
                            String level1 = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), retryTimes);
                            String level2 = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);

                            if (retryTimes > 0) {
                                mView.setPlayState(sufaceView, 1, BCLStringUtils.format("%s,%s %d%%", level1, level2, i));
                            } else {
                                mView.setPlayState(sufaceView, 1, BCLStringUtils.format("%s %d%%", level2, i));
                            }

                            BCLLog.printActionLog("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", level1, level2, i));
                        }
                    }
                }
            });
        }

        mView.updateChannelSelectedState(player.getChannelNum(), true);
        mView.setStreamTypeBtnState(player.getStreamType());
        // 一天快放时，重置播放速度
        if (isDayFastPlayBack(player.getChannelNum())) {
            // A channel in one-day fast mode returns to the default rate and leaves that mode
            // before the new start; the button is cleared only for the current player.
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
            dayFastCloudFilesMap.remove(player.getChannelNum());

            if (checkIsCurrentPlayer(player.getPlayerId())) {
                mView.setOneDayFastSelectState(false);
            }
        }
        // 点播的开始播放
        int ret = playbackModelManager.startPlayback(player.getChannelNum(), time, endTime, decrypt, isForce);
        if (ret == 0) {
            mView.setPlayState((VideoSufaceView) frameLayout, ret, "");
            stepState = true;
            setPlayVideoStateWithChannelNum(channelNum, 1);
            // 播放后设置声音焦点
            if (checkIsCurrentPlayer(player.getPlayerId())) {
                player.audioFocus();
            }
            BCLLog.printActionLog("[startPlayback]-Start playback");

            if (playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }
        } else {
            if (playbackModelManager.isPlayFishEey()) {
                stopFishEyeRealPlay(false);
            }
            mView.setPlayState((VideoSufaceView) frameLayout, ret, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
            BCLLog.printActionLog("[startPlayback]-Playback failed");
            setPlayVideoStateWithChannelNum(channelNum, 0);
        }

    }

    /**
     * True exactly when the device of the view's player reports work state 2; a missing view,
     * manager, player or device gives false.
     */
    @Override
    public boolean deviceIsShutDown(VideoSufaceView videoSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return false;
        }
        TDEasyDevice EasyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (EasyDevice == null) {
            return false;
        }
        return EasyDevice.getDeviceWorkState() == 2;
    }

    /**
     * 根据SurfaceView获取录像类型
     */
    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView videoSufaceView) {
        // Falls back to RecordAll when the view, manager or player is missing.
        if (videoSufaceView == null) {
            BCLLog.e("surfaceView == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return TDEnumeration.RecordType.RecordAll.getValue();
        }

        return playbackModelManager.getQueryRecordType(player.getChannelNum());
    }

    /**
     * Applies a day, time and record type chosen in the view and jumps playback there. The time
     * string is joined with the view's seconds and parsed twice: first to find the device's
     * playback time zone for that moment, then again in that zone. Synchronized play hands over to
     * syncPlayWithCurrentPlayer; otherwise record type and start time are stored, the time shaft
     * is cleared or rebuilt from cache, and the player moves through timeShaftMoved.
     */
    @Override
    public void onResetQueryParameters(VideoSufaceView videoSufaceView, String earlyTime, String curTimeStr, int recordType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        // curTime starts as now, so a string that fails to parse plays from the current time.
        Date curTime = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
            curTime = sdf.parse(curTimeStr + '-' + mView.getSeconds());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(curTime);
            TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
            if (playBackTimeZone != null) {
                sdf.setTimeZone(TimeZone.getTimeZone(playBackTimeZone.getTimeZone()));
            }
            curTime = sdf.parse(curTimeStr + '-' + mView.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(curTime);

        if (videoSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        // 如果是同步查询
        if (isSyncPlaying) {
            // In synchronized play the parsed time goes to syncCalendar, and the record and
            // storage types go to syncPlayWithCurrentPlayer; the single-player steps below are
            // skipped.
            syncCalendar = startTime;
            syncPlayWithCurrentPlayer(player, recordType, mChannel.getStorageType());
            return;
        }

        // 记录录像类型是否有变化
        boolean isRecordTypeChange = isQueryRecordTypeChanged(player.getChannelNum(), recordType);

        // 记录是否切换了天
        isTimeShaftDaySwitched = !TextUtils.equals(earlyTime, curTimeStr);

        // AOV-capable channels keep their record type in a separate field of the model.
        if (playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum())) {
            playbackModelManager.setQueryAovRecordType(player.getChannelNum(), recordType);
        } else {
            playbackModelManager.setQueryRecordType(player.getChannelNum(), recordType);
        }
        playbackModelManager.setStartTime(player.getChannelNum(), startTime);

        // A changed record type empties the cached file list; an unchanged one redraws the cached
        // files for the new time.
        if (isRecordTypeChange) {
            clearSearchedFilesAndRefreshTimeShaft(startTime);
        } else {
            refreshTimeShaftFromCache(startTime);
        }

        // The view is told first, so the time shaft shows the new time before playback restarts
        // one second later through rePlayBack.
        mView.onMoveTimeShaftChange(startTime);
        timeShaftMoved(videoSufaceView, startTime);
    }

    /**
     * Any exception, including a null device, is logged and counted as false.
     */
    @Override
    public boolean isCurrentSelectChannelSmart() {
        try {
            int channelNum = getCurSelectedChannelNum(mView.getCurSelectedImageView());
            TDEasyDevice EasyDevice = playbackModelManager.getTdEasyDevice();
            return EasyDevice.getChannelAuth(channelNum).isEnableIntelAlarm();
        } catch (Exception e) {
            BCLLog.e("isSmartChannel:" + e.getMessage());
            return false;
        }
    }

    /**
     * 开启鱼眼模式
     */
    @Override
    public void onClickFishEyeBtn(boolean isShowHor) {
        // Turns fish-eye view on for the selected player. Refused with a toast when there is no
        // view, player, device or host, for SmartCamera hosts, or when the player is not in
        // playback. Only ALI and P2PPRO links start fish-eye play and show the horizontal or
        // vertical view; other links do nothing further.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        Host mHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (mHost == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        if (mHost.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }
        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        if (mHost.getiConnType() == ConnType.ALI.getValue() || mHost.getiConnType() == ConnType.P2PPRO.getValue()) {
            if (!playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }

            if (isShowHor) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }
        }
    }

    /**
     * Skips the change when both place and show type are already active.
     */
    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType placeType, FishEyeSDKMacro.FishEyeShowType showType) {
        if (FishEyePlayerManage.getInstance().getPlaceType() == placeType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }

        FishEyePlayerManage.getInstance().changePlaceType(placeType, showType);
    }

    /**
     * Changes the passed calendar's zone in place and returns the same object; without a known
     * zone it comes back unchanged, and a null calendar returns null.
     */
    @Override
    public Calendar getPlayBackTimeZone(Calendar calendar) {
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar, true);
        if (calendar != null && playBackTimeZone != null) {
            calendar.setTimeZone(TimeZone.getTimeZone(playBackTimeZone.getTimeZone()));
        }
        return calendar;
    }

    /**
     * Handles a cloud file failure for one player: fish-eye play stops, the player's view shows
     * the code with the failure text, and the channel's play state becomes 0.
     */
    @Override
    public void cloudFilePlaybackError(int disCode, TDPlayer player, int channelNum) {
        if (mView == null) {
            return;
        }

        if (player == null) {
            return;
        }

        if (playbackModelManager == null) {
            return;
        }

        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        FrameLayout frameLayout = player.getSurfaceView();
        mView.setPlayState((VideoSufaceView) frameLayout, disCode, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.printActionLog("[startPlayback]-Playback failed");
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    /**
     * Example: at 14:30 it returns 13:30, and at 00:30 it returns 23:30 of the previous day.
     */
    private Calendar getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -DEFAULT_START_HOURS_AGO);
        return calendar;
    }

    /**
     * True when getPlayWate() is 1 or when there is no view.
     */
    @Override
    protected boolean isBinocularPlaybackMode() {
        return mView == null || mView.getPlayWate() == 1;
    }

    /**
     * 获取当前处于播放状态的设备
     */
    @Override
    public Host getCurSelectedHost() {
        // Follows selected view to player to device id to host; any missing link returns null.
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

        String strDeviceId = player.getDeviceId();
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }
        return TDDataSDK.getInstance().getHostById(strDeviceId);
    }

    /**
     * 获取当前处于播放状态的通道
     */
    @Override
    public Channel getCurSelectedChannel() {
        // The channel comes from getCurSelectedChannelNum and the model, not from the player
        // directly.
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

        int curSelectedChannelNum = getCurSelectedChannelNum(sufaceView);

        return playbackModelManager.getChannelWithChannelNum(curSelectedChannelNum);
    }

    /**
     * Sets up the fish-eye renderer on the selected view and starts it with the player's id.
     * Returns -1 when any lookup fails, otherwise the result of startRealPlay.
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

        String strDeviceId = channel.getHostId();
        if (TextUtils.isEmpty(strDeviceId)) {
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

        // Either type missing falls back to ceiling placement with fish display; otherwise both
        // stored types are reused.
        if (FishEyePlayerManage.getInstance().getPlaceType() == null || FishEyePlayerManage.getInstance().getShowType() == null) {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        }

        return FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
    }

    /**
     * 关闭鱼眼播放
     */
    @Override
    public void stopFishEyeRealPlay(boolean changePlayStatus) {
        // Stops fish-eye rendering for the selected player and returns the view to normal: split
        // menu, touch handling, fish-eye view and window style are reset and the player window is
        // re-attached. changePlayStatus true also clears the model's fish-eye flag; false keeps
        // it, so startPlayback resumes fish-eye play on the next successful start.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }

        String strDeviceId = channel.getHostId();
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("hostId == null");
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (changePlayStatus) {
            playbackModelManager.setPlayFishEey(false);
        }
        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
        setSpliteMenuState();
        mView.setPanelInterceptTouch(false);
        mView.hideFishEyeView();
        mView.setFishEyeWindowStyle(isPlayFishEey());
        player.setBackWindowsChanged(sufaceView);

        // ALI and P2PPRO hosts also get the player window change, matching the links
        // onClickFishEyeBtn starts fish-eye play for.
        Host host = TDDataSDK.getInstance().getHostById(strDeviceId);
        if (host != null &&
                (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {

            player.setPlayerWindowsChanged(sufaceView);
        }

        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());
    }

    /**
     * Public stop that also clears the model's fish-eye flag.
     */
    @Override
    public void stopPlayFishEye() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        stopFishEyeRealPlay(true);
    }

    /**
     * 设备唤醒 重新 获取该通道是否启用鱼眼模式配置
     */
    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        // Re-reads fish-eye capability for the selected channel after the device wakes.
        Channel channel = getCurSelectedChannel();
        getFishEyeModeEnable(deviceId, channel, true);
    }

    /**
     * Replaces the supplied players with arr, setting each to streamType, and hands them to the
     * model. Clearing lastHardPlayFiles makes the next initialization query files instead of
     * redrawing an old list.
     */
    public void setTDPlayers(List<TDPlayer> arr, int streamType) {
        playerArr.clear();
        for (TDPlayer player : arr) {
            player.setVideoStream(streamType);
            playerArr.add(player);
        }
        if (playbackModelManager != null) {
            playbackModelManager.setPlayerArray(playerArr);
        }
        lastHardPlayFiles = null;
    }

    /**
     * Empties both the supplied-player list and the model's list; the players are not stopped or
     * destroyed here.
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
     * Returns the model's list itself, or an immutable empty list when there is no model.
     */
    public List<TDPlayer> getTdPlayers() {
        if (playbackModelManager == null) {
            return Collections.emptyList();
        }

        return playbackModelManager.getPlayerArray();
    }

    /**
     * Read by initWithDeviceId and startBinocularGroupPlayback, so it has to be set before those
     * run.
     */
    public void setIsDirectPlayBack(boolean isDirectPlayBack) {
        this.isDirectPlayBack = isDirectPlayBack;
    }

    public void setLastPlayTime(Calendar time) {
        this.beforePlayTime = time;
    }

    public void retryStartPlay(VideoSufaceView sufaceView) {
        rePlayBack(sufaceView);
    }

    /**
     * Handles a tap on screen cell tag. Example: tag 5 with 4 screens gives group 1. Otherwise
     * real-time play stops, sync play and fish-eye end, the group's cells are selected and the
     * group restarts with existing players cleared.
     */
    public void cellDidSelected(int tag) {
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

        int screenCount = mView.getScreenCount();
        int groupIndex = tag / screenCount;

        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (mView.getPlayWate() == 1) {
            // When getPlayWate() is 1, a tap inside the group already playing, with players
            // present, changes nothing.
            if (groupIndex == lastPlayState.getGroupIndex() && players.size() > 0) {
                return;
            }
        } else {
            mView.stopRealPlayAndAlarm();
        }

        if (isSyncPlaying) {
            openSyncPlay(false);
        }

        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }

        mView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenCount, true);

        startPlayBack(groupIndex, screenCount, true);
    }

    /**
     * Stores only the group index, computed from the channel's position. Example: a channel at
     * index 6 with 4 screens gives group 1.
     */
    public void setPlayStateToUserDefault(int channelNum, int screenCount) {
        if (lastPlayState == null || playbackModelManager == null) {
            return;
        }

        int index = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
        int groupIndex = index / screenCount;
        lastPlayState.setGroupIndex(groupIndex);
    }

    /**
     * 从已获取的所有录像文件中按天过滤，得到时间轴的数据源集合
     */
    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar CalendarDay) {
        // Returns the channel's cumulative files limited to CalendarDay by
        // filterHardPlayFilesByDay; null without a manager.
        if (playbackModelManager == null) {
            return null;
        }

        List<TDHardPlayFile> allHardPlayFiles = playbackModelManager.getAllHardPlayFiles(channelNum);

        return filterHardPlayFilesByDay(allHardPlayFiles, CalendarDay);
    }

    /**
     * 截屏成功回调
     *
     * @param imgPath 图片路径
     */
    @Override
    public void updatePlayBackImage(final String imgPath) {
        // The view update is posted to the UI thread, so the download manager may call this from
        // any thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null)
                    mView.updatePlayFileImage(imgPath);
            }
        });
    }

    /**
     * 截屏结果回调
     *
     * @param downLoadPic 图片
     */
    @Override
    public void onResourceReady(DownloadPic downLoadPic) {
        // Unlike updatePlayBackImage, this updates the view on the caller's thread.
        if (mView != null)
            mView.updatePlayFileImage(downLoadPic.getPath());
    }

    /**
     * 获取存储的图片路径
     *
     * @param imgName  图片名称
     * @param calendar 日期
     * @return String
     */
    public String getImageNamePath(String imgName, Calendar calendar) {
        // Builds the snapshot path from the day, device id and selected channel. Example: channel
        // 3 with name "snap" gives PLAYBACK_IMAGE_PATH, then the day as yyyyMMdd, "/", deviceId,
        // "/3/snap.jpg". A null calendar means today; no selected channel gives an empty string.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            return "";
        }
        int channelNum = channel.getiNum();
        String dateStr = TimeUtils.date2String(calendar.getTime(), "yyyyMMdd");
        return AppMacro.PLAYBACK_IMAGE_PATH + dateStr + "/" + deviceId + "/" + channelNum + "/" + imgName + ".jpg";
    }
}
