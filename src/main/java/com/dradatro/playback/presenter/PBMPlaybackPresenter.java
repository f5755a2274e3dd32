/*
 * Drives a multi-screen video playback screen. It takes view events, checks permissions through an
 * auth provider looked up with ARouter, and turns them into calls on TDPlayer objects that the
 * inherited playbackModelManager creates and finds by channel number, player id or surface view.
 * initWithDeviceId runs first: it loads the host, sets up the model manager, picks a storage type
 * and starts the first channel group. Later restarts go through startPlayBack, which can stop
 * every player before startPlayChannelsWithGroupIndex creates players for the visible channels.
 * Devices reached over their own Wi-Fi access point are first joined by a broadcast receiver and a
 * 2-second timer, then logged in over DDNS. mHost, deviceId, lastPlayState, sHandler,
 * isSyncPlaying and the per-channel rate and play-state values come from the base presenter and
 * are shared by all these paths.
 */
package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.DownloadPic;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.contract.PlaybackContract;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dradatro.utils.PMLocalConfigUtil;
import com.ixmedex.widget.bean.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.TimeZone;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Besides the playback contract, the class supplies network speed and counted play errors to
 * WeakNetworkStatisticalHandler, and receives model manager and image download callbacks.
 * initWithDeviceId registers it for all three.
 */
public class PBMPlaybackPresenter extends PBMPlaybackBasePresenter implements
        PlaybackContract.PlaybackPresenter, WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, DownloadImageManager.DownloadDelegate {




    /**
     * Counts ticks of the auto-connect timer. The timer fires at once and then every 2000 ms, so
     * the 11th tick, about 20 seconds in, pushes the count past 10 and gives up.
     */
    private int autoNum = 0;
    private Timer autoTimer;
    private TimerTask autoTask;
    /**
     * Makes sure one auto-connect run asks WifiSupportUtil to join the access point only once,
     * even though the timer keeps ticking. startAutoTimer resets it.
     */
    private boolean isConnectWifi = false;

    /**
     * Becomes true once the phone is on the device's SSID and the DDNS login has started. The
     * receiver then ignores further connect events and treats Wi-Fi being switched off as a reason
     * to leave the screen. initWithDeviceId and onClickBack reset it.
     */
    private boolean isDealWifiChange = false;
    private PlaybackContract.PlaybackView mView;
    private Context mContext;
    /**
     * For access-point devices, the SSID is read from the host's QR code string in
     * initWithDeviceId, and the password is derived from that SSID by MD5Utils.getWifiPwd.
     */
    private String strSSID, strAPPwd;
    /**
     * Counts failed join callbacks in which the phone is not on the target SSID. At 20 such
     * failures the screen reports the failure and goes back.
     */
    private int wifiCount = 0;
    /**
     * Receives the result of connectWifiApByNameAndPwd. Success is only logged, because the actual
     * login is started by the receiver once the network state reports the matching SSID.
     */
    private WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean isSuccess) {
            if (mView == null) {
                BCLLog.e("mView == null");
                return;
            }
            if (isSuccess) {
                BCLLog.e("tag", "connnectResult:Connection wifi time" + System.currentTimeMillis());
            } else {
                // A failure only counts when the current SSID is missing, differs from the target,
                // or is the placeholder Android returns when it cannot read the SSID.
                String strSSID = WifiSupportUtil.getWIFIName(mView.getContext());
                if (strSSID == null
                        || !strSSID.equals(PBMPlaybackPresenter.this.strSSID) || strSSID.equals("<unknown ssid>")) {
                    wifiCount++;
                    if (wifiCount >= 20) {
                        connectAPFailed();
                    }
                }
            }
        }

    };

    /**
     * Keeps its own reference to the view as well as passing it to the base presenter, so every
     * later call first checks mView for null.
     */
    public PBMPlaybackPresenter(PlaybackContract.PlaybackView view) {
        super(view);
        mView = view;
    }

    /**
     * Stores the context here too, because several branches only run when mContext is set, such as
     * the default-mute handling.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.mContext = context;
    }




    /**
     * Finds the player by id and casts its frame layout to VideoSufaceView before showing the
     * state, so the call assumes players are always created on VideoSufaceView containers. It
     * quietly does nothing if the view, player or layout is missing.
     */
    private void setPlayState(String playerId, int state, String stateDis) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        FrameLayout layout = player.getFrameLayout();
        if (layout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) layout, state, stateDis);
    }


    /**
     * A player counts as current when its frame layout has the same view id as the surface the
     * view reports as selected. Any missing piece returns false.
     */
    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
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
     * Reads the app-wide video sound setting and, only when sound is off, marks the player muted
     * by default and closes its sound. It turns the sound button off when closeSound returns 0, or
     * when it fails but the player reports sound is not open. It also refreshes the inherited
     * isOpenSound flag.
     */
    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (mContext != null) {
            isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                int ret = player.closeSound();
                if (ret == 0) {
                    mView.setSoundBtnState(false);
                } else {
                    if (!player.getOpenSoundStatus()) {
                        mView.setSoundBtnState(false);
                    }
                }
            }
        }
    }

    /**
     * Restarts the current group by stopping all players and then replaying from lastPlayState.
     */
    private void rePlayBackAll() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayback();
        startPlayback();
    }

    /**
     * Resets the connect guard and tick count before scheduling. Callers stop the timer first,
     * which nulls both fields, so a new TimerTask and Timer are built each time. A
     * java.util.TimerTask cannot be scheduled a second time.
     */
    private void startAutoTimer() {
        isConnectWifi = false;
        autoNum = 0;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the main thread.
                    autoConnectWifi();
                }
            };
        }
        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        autoTimer.schedule(autoTask, 0, 2000);
    }

    /**
     * On each tick it checks whether the target SSID is already configured or seen. If so, and no
     * join has been asked for in this run, it requests one join with the derived password. Every
     * tick counts toward the 10-tick limit, whatever the join does.
     */
    private void autoConnectWifi() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        boolean isEffective = WifiSupportUtil.isEffective(strSSID, mView.getContext());
        // Short-circuit evaluation means the scan lookup only runs when the network is not already
        // effective.
        boolean isExsits = !isEffective && null != WifiSupportUtil.isExsits(strSSID, mView.getContext());
        if (isEffective || isExsits) {
            if (!isConnectWifi) {
                isConnectWifi = true;
                WifiSupportUtil.connectWifiApByNameAndPwd(mView.getContext(), strSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        // Example: ticks set autoNum to 1, 2, … 11. Only at 11 does the check pass, so the timer
        // stops and the failure toast and goBack follow.
        if (autoNum > 10) {
            stopAutoTimer();
            connectAPFailed();
        }
    }

    /**
     * Binds the process to Wi-Fi first and then creates the SDK easy device with DDNS connection
     * info built from the host's address, port and credentials.
     */
    private void loginDDNSHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        WifiSupportUtil.bindWIFIToNetwork(mView.getContext());

        int iSubConnType = mHost.getiSubConnType();
        // The access-point sub type is replaced by IPDOMAIN only in the connection info passed
        // here. The stored host keeps its own value, so other AP checks in this class still see
        // AP.
        if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            iSubConnType = SubConnType.IPDOMAIN.getValue();
        }

        TDEasySDK.getInstance().createEasyDevice(mHost.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(mHost.getStrAddress(), mHost.getiPort(), mHost.getUsername(), mHost.getPassword(), iSubConnType));
    }

    /**
     * Cancels and nulls both the task and the timer, so the next startAutoTimer builds fresh
     * objects and calling this twice is harmless.
     */
    private void stopAutoTimer() {
        if (null != autoTask) {
            autoTask.cancel();
            autoTask = null;
        }
        if (null != autoTimer) {
            autoTimer.cancel();
            autoTimer = null;
        }
    }

    /**
     * Shared end point for both give-up paths: 20 failed join callbacks or 11 timer ticks. It
     * tells the user and asks the view to leave.
     */
    private void connectAPFailed() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_connect_wifi_ap_failed));
        mView.goBack();
    }

    @Override
    public boolean isViewAttach() {
        return !(mView == null);
    }

    /**
     * Created by registWifiBroad, which replaces any earlier instance, and unregistered and nulled
     * in onClickBack.
     */
    private WifiBroadcastReceiver wifiBroadcastReceiver;

    /**
     * Entry point for the screen. Order matters: the error map and network handler are set up, the
     * host is resolved, the model manager and download managers are initialised, and the decoder
     * and channel are chosen. Then storage type is decided, receivers are registered, and finally
     * the first channel or binocular group is started on the UI thread.
     */
    @Override
    public void initWithDeviceId(String deviceId, int currentChannel, GroupChannel groupChannel, boolean isPlayEnter) {
        BCLLog.printActionLog("[initWithDeviceId]-Initialize device information hostId:" + deviceId + " channelNumber:" + currentChannel + " groupChannel:" + groupChannel);
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Resets the counted error codes before the new WeakNetworkStatisticalHandler starts
        // reading them through getVideoPlayError.
        clearVideoPlayErrorMap();
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);

        // When no device id is given, both the device and the channel come from the group channel,
        // so a caller can open the screen from a channel group alone.
        if (TextUtils.isEmpty(deviceId) && (groupChannel != null)) {
            deviceId = groupChannel.getHost_id();
            currentChannel = groupChannel.getChannel_no();
        }

        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        // An unknown id stops setup here. The network handler exists, but no manager, receiver or
        // playback is set up.
        if (mHost == null) {
            return;
        }
        // Uses the id stored on the host record rather than the argument, so later lookups use the
        // same id as the data SDK.
        this.deviceId = mHost.getStrId();

        // The model manager must exist before anything below, because checkDeviceOneHoleEnable,
        // setChannelNum and getPlayBackType all read from it.
        initPlaybackModelManager(mHost, this.deviceId, groupChannel);

        PBMPlaybackImageDownloadManager.getInstance().init(mHost, this.deviceId, mContext);

        PBMPlaybackImageDownloadManager.getInstance().setDelegate(this);

        DownloadImageManager.getInstance().setDownloadDelegate(this);

        VideoSufaceView curImageView = mView.getCurSelectedImageView();
        // May switch to the re-login path: it sets mReLoginDev and shows a progress dialog before
        // playback is attempted.
        checkDeviceOneHoleEnable(curImageView);

        mCurrentDecoderType = PMLocalConfigUtil.getCurrentDecoderType(mView.getContext());

        // A channel of -1 becomes the first channel in the list. Example: -1 with channels
        // numbered 3 and 5 gives 3. With an empty list it stays -1, and the group start below is
        // skipped.
        currentChannel = setChannelNum(currentChannel);

        // Access-point hosts derive their Wi-Fi credentials here and show the
        // connecting-to-hotspot text on the selected surface. The actual join waits for onResume
        // or connectAPWIFI.
        if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            strSSID = mHost.getStrQrcode();
            strAPPwd = MD5Utils.getWifiPwd(strSSID);
            VideoSufaceView curView = mView.getCurSelectedImageView();
            if (null != curView) {
                VideoSufaceView surfaceView = curView;
                mView.setPlayState(surfaceView, 5, BCLStringUtils.getString(R.string.pbm_wifi_state_connect_hot_spot));
            }
            isDealWifiChange = false;
        }

        registerDeviceReceiver();
        chnChangeRefreshStorageType(mHost);

        // Cloud playback is offered only for non-AP hosts that support cloud purchase or have
        // cloud in use. All other hosts are pinned to device playback.
        if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) &&
                (mHost.getiSubConnType() != SubConnType.AP.getValue())) {
            int currentStorageType = getPlayBackType(currentChannel);


            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());


            int iStorageType = currentStorageType;

            // a sleeping or offline device can only be played back from the cloud
            if (!isPlayEnter || tdEasyDevice != null && (tdEasyDevice.getDeviceWorkState() == 2
                    || tdEasyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                iStorageType = StorageType.CLOUD_PLAY.getValue();
            }

            // The view and the model manager get the same storage type, so the cloud panel and the
            // first file search agree.
            mView.showCloudPlayBackView(true, iStorageType);
            playbackModelManager.setStorageType(currentChannel, iStorageType);
        } else {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(currentChannel, StorageType.PLAY_BACK.getValue());
        }

        refreshDownloadBtnVisible(currentChannel);

        // AP hosts get no channel list and are not auto-started here. Their playback starts after
        // the Wi-Fi login.
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            mView.updateChannelManager(playbackModelManager.channelList, true);
        }

        if (mHost == null) {
            return;
        }
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(currentChannel);
            // Both a known channel index and a real channel number are needed. A -1 from either
            // side skips auto-start.
            if (groupIndex != -1 && currentChannel != -1) {
                int finalGroupIndex = groupIndex;
                int finalCurrentChannel1 = currentChannel;
                // Posted to the UI thread, so it runs after this method returns. The guard below
                // rechecks the view, host and manager because the screen may have gone by then.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mView == null || mHost == null || playbackModelManager == null) {
                            return;
                        }
                        // A binocular split device shown on two screens plays a whole group.
                        // Example: channel index 3 with 2 screens gives group 3 / 2 = 1, covering
                        // channel indexes 2 and 3.
                        boolean isBinocularDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(mHost);
                        boolean isBinocularType = (isBinocularDevice && mView.getScreenCount() == 2);
                        if (isBinocularType) {
                            int screenCount = mView.getScreenCount();
                            int binocularGrpIndex = finalGroupIndex / screenCount;
                            saveCurPlayStateToUserDefault(binocularGrpIndex, screenCount, 0, screenCount);
                            startPlayBack(binocularGrpIndex, screenCount, false);
                        } else {
                            List<VideoSufaceView> views = mView.getImageViewsWithIndex(finalGroupIndex);
                            if (views == null || views.isEmpty()) {
                                BCLLog.e("views==null || views.isEmpty()");
                                return;
                            }
                            // The single-screen path saves group index, one screen, stream 0 and
                            // one view count, then plays the channel on the first surface of that
                            // group.
                            saveCurPlayStateToUserDefault(finalGroupIndex, 1, 0, 1);
                            startPlaybackChannel(finalGroupIndex, finalCurrentChannel1, views.get(0), 0);
                        }
                    }
                });

            }
        }

        // Resets the channel to the default rate index. It then fetches cloud packages and the
        // device's AI search capabilities, both of which answer asynchronously.
        setVideoRateWithChannelNum(currentChannel, defaultVideoRateIndex);
        getCloudPackageList(currentChannel);
        getNVRAISearchAndSearchTypeEnable();
    }

    /**
     * Asks the device which AI search filters it supports and shows them. An error hides all four
     * options, and a missing device leaves the view unchanged.
     */
    private void getNVRAISearchAndSearchTypeEnable() {
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            return;
        }
        tdEasyDevice.getNVRAISearchAndSearchTypeEnable(0X7fffffff, new TDSDKListener.AISearchCapabilitiesCallback() {
            @Override
            public void onSuccess(boolean mHumanDetectEnable, boolean mCarDetectEnable, boolean mHumanFaceDetectEnable, boolean mAiFaceDetectEnable) {
                if (mView == null) {
                    return;
                }
                mView.showAISearchView(mHumanDetectEnable, mCarDetectEnable, mHumanFaceDetectEnable, mAiFaceDetectEnable);
            }

            @Override
            public void onError(int error) {
                if (mView == null) {
                    return;
                }
                mView.showAISearchView(false, false, false, false);
            }
        });
    }

    /**
     * Returns the given channel unchanged unless it is -1, in which case it uses the number of the
     * first non-null channel in the manager's list.
     */
    private int setChannelNum(int currentChannel) {
        if (currentChannel == -1) {
            List<Channel> list = playbackModelManager.channelList;
            if (list != null && !list.isEmpty()) {
                Channel channel = list.get(0);
                if (channel != null) {
                    currentChannel = channel.getiNum();
                }
            }
        }
        return currentChannel;
    }

    /**
     * Unknown channel numbers fall back to device playback instead of failing, so callers always
     * get a valid storage type.
     */
    @Override
    public int getPlayBackType(int currentChannel) {
        Channel channel = playbackModelManager.getChannelWithChannelNum(currentChannel);
        if (channel == null) {
            return StorageType.PLAY_BACK.getValue();
        }
        return channel.getStorageType();
    }

    /**
     * Builds the default restore state used when nothing was saved: first group, stream type 0,
     * one screen per group and one last count.
     */
    private void initPlaystate() {
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }


    /**
     * Only the codes put here are counted. onVideoPlayError ignores any code whose lookup returns
     * null. Calling this again sets both counters back to 0.
     */
    private void clearVideoPlayErrorMap() {
        if (videoPlayError == null) {
            videoPlayError = new HashMap<>();
        }
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    /**
     * When the manager reports the feature as not enabled, the presenter enters re-login mode.
     * mReLoginDev then makes startPlaybackChannel wait for the device copy whose id ends in "pm"
     * to come online, and it is passed to destoryDevice on back.
     */
    @Override
    public void checkDeviceOneHoleEnable(VideoSufaceView videoSufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (videoSufaceView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        boolean isOneEnable = playbackModelManager.checkDeviceOneHoleEnable();
        if (!isOneEnable) {
            mReLoginDev = true;
            mView.showMyProgressDialog();
            registerDeviceReceiver();
        }
    }


    /**
     * Reads the decoder type from the local sandbox under the key "decoderType", defaulting to 1
     * when nothing is stored. Elsewhere in this class 0 is treated as hardware decoding.
     */
    public static int getCurrentDecoderType(Context context) {
        String USER_DEFAULT_KEY = "decoderType";
        return TDLocalSandboxManage.getInstance(USER_DEFAULT_KEY).getInt(USER_DEFAULT_KEY, 1);
    }

    /**
     * Fully tears down one player: its cached time-shaft files, its stream, its player object, and
     * finally its entry in the model manager. setStreamType uses this so the restarted channel
     * gets a new player.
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
     * Stops every player. It first cancels the pending subscription and clears play and selected
     * marks for every channel, so the channel list shows nothing playing even for channels without
     * a player.
     */
    @Override
    public void stopPlayback() {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        BCLLog.i("stopPlayback");

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (players == null) {
            return;
        }

        List<Channel> cameras = playbackModelManager.channelList;
        if (cameras != null) {
            for (int i = 0; i < cameras.size(); i++) {
                Channel channel = cameras.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
        }

        for (TDPlayer player : players) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            // Each player is muted according to the sound setting before it stops. It then gets
            // the default rate and play state 0, which later controls read as stopped.
            defaultCloseVideoSound(player);

            onPlayerStopPlayback(player);

            onPlayerDestroy(player);

            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);

            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }

        // Clears the list returned by getPlayerArray only after every player in it has been
        // stopped and destroyed.
        players.clear();

        mView.closeZoom();

        mView.setMenuBtnState(false);

        // Passing null files and day empties the time shaft, and the seek bar is hidden too, so no
        // stale timeline stays on screen.
        mView.updateTimeShaft(null, null, false);

        mView.dismissPlaySeekBar();

    }



    /**
     * Same teardown as stopPlayback, but it leaves the time shaft and seek bar alone, so the AI
     * search result view keeps its timeline while a new clip starts.
     */
    public void aiSearchStopAllPlayback() {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        BCLLog.i("stopPlayback");

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (players == null) {
            return;
        }

        List<Channel> cameras = playbackModelManager.channelList;
        if (cameras != null) {
            for (int i = 0; i < cameras.size(); i++) {
                Channel channel = cameras.get(i);
                if (channel != null) {
                    mView.updateChannelPlayState(channel.getiNum(), false);
                    mView.updateChannelSelectedState(channel.getiNum(), false);
                }
            }
        }

        for (TDPlayer player : players) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            defaultCloseVideoSound(player);

            onPlayerStopPlayback(player);

            onPlayerDestroy(player);

            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);

            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }

        players.clear();

        mView.closeZoom();

        mView.setMenuBtnState(false);
    }

    /**
     * Stops the stream through the base class and then clears the channel's play and selected
     * marks in the list.
     */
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
        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);

    }


    /**
     * Captures pictures from one surface or, when split snapshots are on or sync play is active,
     * from every selected surface. It then plays a shutter sound and vibrates if any capture
     * worked, and otherwise shows one toast for the kind of failure shared by all surfaces.
     */
    @Override
    public void startCaptureWithType(VideoSufaceView currentSurfaceView) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }


        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        // Decoder type 0 can only capture on ALI connections. Other connection types are refused
        // before any surface is tried.
        if (mCurrentDecoderType == 0) {
            if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                BCLLog.printActionLog("[catchPicture]" + BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
                ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture));
                return;
            }
        }
        // A count of 0, from a missing view, a missing config or a configured value of 0, cancels
        // the capture without a message.
        int screenNum = getScreenShotsNumber();
        if (screenNum == 0) {
            return;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if (systemConfig == null) {
            return;
        }
        List<VideoSufaceView> views;
        if (systemConfig.split_snap == 1 || isSyncPlaying) {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(currentSurfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        int result;
        boolean isCatchSuccess = false;
        boolean isNoCaptureAuth = false;
        int playerNoPlayerOrConnectCount = 0;
        int catchPictureNoSupportCount = 0;
        for (int i = 0; i < views.size(); i++) {
            VideoSufaceView surfaceView = views.get(i);
            // With split snapshots on, each surface is captured once. Otherwise each surface is
            // captured screenshots_number times. Example: 2 surfaces with split off and 3 shots
            // gives 6 captures.
            int count = systemConfig.split_snap == 1 ? 1 : screenNum;
            result = 0;
            for (int k = 0; k < count; k++) {
                // isSingle is true only for one surface with one shot, and isFirst marks the first
                // shot of each surface. Only the result of the last shot decides how the surface
                // is counted below.
                boolean isSingle = views.size() == 1 && count == 1;
                boolean isFirst = k == 0;
                result = catchRealPictureBySurfaceView(surfaceView, isSingle, isFirst);
            }
            // Result codes come from catchRealPictureBySurfaceView: 0 capture issued, 1 no player
            // or not playing, 2 hardware decoding refused, 3 no capture permission.
            if (result == 2) {
                catchPictureNoSupportCount++;
            } else if (result == 3) {
                isNoCaptureAuth = true;
            } else if (result == 1) {
                playerNoPlayerOrConnectCount++;
            } else if (result == 0) {
                isCatchSuccess = true;
            }
        }
        if (isCatchSuccess) {
            playCatchPictureSound();
            FileUtils.setVibrator(mView.getContext());
        }
        // A missing permission on any surface takes priority. Otherwise a toast appears only when
        // every surface failed in the same way, so mixed results stay silent.
        if (isNoCaptureAuth) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (isSyncPlaying) {
            if (playerNoPlayerOrConnectCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if (catchPictureNoSupportCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        } else {
            if (playerNoPlayerOrConnectCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            } else if (catchPictureNoSupportCount == views.size()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            }
        }

    }

    /**
     * With split snapshots on, the number of shots equals the number of screens. Otherwise it
     * comes from the system config. 0 means no capture.
     */
    private int getScreenShotsNumber() {
        if (mView == null) {
            return 0;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if (systemConfig == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }

        if (systemConfig.split_snap == 1) {
            return mView.getScreenCount();
        } else {
            return systemConfig.getScreenshots_number();
        }
    }

    /**
     * Maps the state of the player behind one surface to a result code. It returns 0 after handing
     * off to catchRealPicture, so 0 means the capture was started, not that a file was written.
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView, boolean isOneScreen, boolean isFirst) {
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return 1;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return 1;
        }

        if (!player.getPlayBackStatus()) {
            BCLLog.e("catchRealPictureBySurfaceView:getPlayBackStatus:false");
            return 1;
        }

        if (player.getDecoderType() == 0) {
            if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                BCLLog.printActionLog("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
                return 2;
            }
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // The channel is looked up before the permission check but is only used when the capture
        // actually goes ahead.
        if (!checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum())) {
            return 3;
        }

        catchRealPicture(player, channel, isOneScreen, isFirst);

        return 0;
    }

    /**
     * Capture permission uses auth type 4. Unlike the sound, record and play checks in this class,
     * a missing provider or a null result counts as denied here.
     */
    private boolean checkVideoCaptureAuth(String deviceId, int currentChannel) {
        if (mView == null) {
            return false;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(4);
        param.setiChannelNo(currentChannel);
        param.setStrHostId(deviceId);

        AuMAuthProvider aUIAddContract = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (aUIAddContract != null) {
            result = aUIAddContract.checkAuthWithParam(param, mView.getContext());
        }
        if (result == null) {
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }


        if (!result.isCan()) {
            BCLLog.printActionLog("[catchPicture]-No permission to capture:" + result.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Plays the shutter sound only when the system stream volume is above 0. A player created
     * while muted is released at once, and a played one releases itself on completion, so each
     * call owns a single MediaPlayer.
     */
    private void playCatchPictureSound() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        Context ctx = mView.getContext();
        AudioManager audioMgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioMgr.getStreamVolume(AudioManager.STREAM_SYSTEM);

        MediaPlayer player = MediaPlayer.create(mView.getContext(), R.raw.pm_zhuatu);
        if (player != null && currentVolume > 0) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            if (player.isPlaying()) {
                player.seekTo(0);
            } else {
                player.start();
            }
        } else if (player != null) {
            player.release();
        }
    }

    /**
     * Builds a capture path of the form <picture dir><device>-<camera>-<time>-h.jpg. The time
     * fields are joined with zero padding from intFormat. Example: month 3, day 15 and millisecond
     * 5 give "0315…05". A millisecond of 123 adds three digits, so names are not all the same
     * length.
     */
    private String getPictureName(Client_DVR_TIME time, String deviceId, String cameraId) {
        String strTime = time.year
                + intFormat(time.month)
                + intFormat(time.day)
                + intFormat(time.hour)
                + intFormat(time.minute)
                + intFormat(time.second)
                + intFormat(time.millisecond);
        String name = AppMacro.PICTURE_PATH + deviceId + "-" + cameraId + "-" + strTime + "-h.jpg";
        return name;
    }

    /**
     * Pads single digits with a leading zero. Example: 7 becomes "07" and 12 becomes "12".
     * Negative values also get the "0" prefix, so -1 becomes "0-1".
     */
    private String intFormat(int time) {
        return (time > 9 ? new StringBuilder("") : new StringBuilder("0")).append(time).toString();
    }

    /**
     * Copies the TimeShow clock into the SDK time struct, adding one to the month.
     * getRecordFileName subtracts that one again when it builds a Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    /**
     * Resolves the player behind the given surface and passes it to the player overload. Surfaces
     * without a player are ignored.
     */
    @Override
    public void openOrCloseSound(VideoSufaceView currentSurfaceView, boolean isOn) {


        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, isOn);
    }

    /**
     * Closing sound needs no permission. Opening first checks auth type 8, and only an explicit
     * refusal blocks it; a missing provider or result lets the open go ahead. isOpenSound and the
     * button change only when the SDK call returns 0.
     */
    @Override
    public void openOrCloseSound(TDPlayer mPlayer, boolean isOn) {
        if (mPlayer == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (!isOn) {
            int ret = mPlayer.closeSound();
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
        } else {
            AuMCheckAuthParam param = new AuMCheckAuthParam();
            param.setAuMAuthType(8);
            param.setiChannelNo(mPlayer.getChannelNum());
            param.setStrHostId(mPlayer.getDeviceId());
            AuMAuthProvider aumAuthContract = (AuMAuthProvider) ARouter.getInstance().
                    build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            if (aumAuthContract != null) {
                result = aumAuthContract.checkAuthWithParam(param, mContext);
            }
            if(result != null){
                if (!result.isCan()) {
                    mView.setSoundBtnState(false);
                    ToastUtils.showShort(result.getMessage());
                    return;
                }
            }

            int iRet = mPlayer.openSound();
            if (iRet == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + iRet);

        }
    }

    /**
     * Re-applies a wanted sound state to a player. A refused permission forces sound off. Turning
     * on closes and then reopens the sound, so the SDK state is reset. The sound button only
     * follows players that are on the selected surface.
     */
    @Override
    public void resetSound(TDPlayer player, boolean isOn) {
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
        // The permission is checked against the presenter's host id, not the player's device id,
        // so mHost must be set.
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider aumAuthContract = (AuMAuthProvider) ARouter.getInstance().
                build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (aumAuthContract != null) {
            result = aumAuthContract.checkAuthWithParam(param, mView.getContext());
        }
        if(result != null){
            if (!result.isCan()) {
                player.closeSound();
                mView.setSoundBtnState(false);
                return;
            }
        }

        boolean isCurrentPlayer = checkIsCurrentPlayer(player.getPlayerId());
        if (isOn) {
            player.closeSound();
            if (player.openSound() == 0) {
                if (isCurrentPlayer) {
                    mView.setSoundBtnState(true);
                }
            }
        } else {
            if (player.closeSound() == 0) {
                if (isCurrentPlayer) {
                    mView.setSoundBtnState(false);
                }
            } else {
                if (!player.getOpenSoundStatus()) {
                    if (isCurrentPlayer) {
                        mView.setSoundBtnState(false);
                    }
                }
            }
        }
    }

    /**
     * Stream type 1 is refused in two cases: for cloud-capable hosts when the channel is on cloud
     * storage, and for any DDNS host. Example: a DDNS host asking for 1 gets false, and asking for
     * 0 gets true.
     */
    private boolean canSetStreamType(int currentChannel, int streamType) {
        if (mHost == null) {
            return false;
        }
        if ((PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) &&
                getPlayBackType(currentChannel) == StorageType.CLOUD_PLAY.getValue() && streamType == 1) {
            return false;
        }
        return !(streamType == 1 && mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue());
    }

    /**
     * Changes stream type for the selected surface, or for every selected surface during sync
     * play. Each player whose type differs is destroyed and started again with the new type. A
     * refusal from canSetStreamType ends the loop, so later surfaces keep their current type.
     */
    @Override
    public void setStreamType(VideoSufaceView currentSurfaceView, int streamType) {


        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (currentSurfaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> array;
        if (isSyncPlaying) {
            array = mView.getCurSelectedImageViews();
        } else {
            array = new ArrayList<>();
            array.add(currentSurfaceView);
        }
        if (array == null || array.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }
        for (int i = 0; i < array.size(); i++) {


            if (array.get(i) == null) {
                continue;
            }

            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(array.get(i));
            if (player == null) {
                continue;
            }

            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel == null) {
                continue;
            }

            if (!canSetStreamType(player.getChannelNum(), streamType)) {
                // Only the surface the user acted on shows the not-supported toast, so sync play
                // does not raise one toast per screen.
                if (array.get(i).getId() == currentSurfaceView.getId()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                }
                return;
            }

            if (player.getStreamType() != streamType) {
                // Fisheye rendering is tied to the player id, so it is stopped before the player
                // is destroyed.
                if (playbackModelManager.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
                }

                if (array.get(i).getId() == currentSurfaceView.getId()) {
                    mView.setStreamTypeBtnState(streamType);
                }

                stopPlaybackWithPlayer(player);

                startPlaybackWithSufaceView(player.getChannelNum(), array.get(i), streamType);
            }
        }

    }

    /**
     * Turns a channel number into its group by integer division of the channel's list index.
     * Example: index 5 with 4 screens gives group 1. A screen count of 0 is rejected before the
     * division.
     */
    private void startPlaybackWithSufaceView(int channelNum, VideoSufaceView videoSufaceView, int streamType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
        int screenCount = mView.getScreenCount();
        if (screenCount == 0) {
            BCLLog.e("screenCount == 0");
            return;
        }
        startPlaybackChannel(channelIndex / screenCount, channelNum, videoSufaceView, streamType);
    }

    /**
     * Toggles local recording on the selected player. It needs record permission (auth type 5,
     * refused only on an explicit denial), normal speed (rate index 4) and a play state other than
     * 2, which pause and step set. Starting only opens the permission dialog through startRecord.
     */
    @Override
    public void startOrStopRecord(VideoSufaceView currentSurfaceView) {
        BCLLog.printActionLog("[startOrStopRecord]-Click the video button");

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }


        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }

        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(5);
        param.setiChannelNo(player.getChannelNum());
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().
                build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, mView.getContext());
        }

        if(result != null){
            if (!result.isCan()) {
                mView.showToast(result.getMessage());
                BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + result.getMessage());
                return;
            }
        }

        if (getVideoRateWithChannelNum(player.getChannelNum()) != 4) {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        if (getPlayVideoStateWithChannelNum(player.getChannelNum()) == 2) {
            mView.setRecordState((VideoSufaceView) player.getFrameLayout(), false);
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView) player.getSurfaceView());
        }
    }

    /**
     * Steps reverse playback speed for one player. Hardware decoding, DDNS hosts and smart cameras
     * are refused. Any recording is stopped, then the rate index moves down one step or wraps back
     * to normal, and the player is told to play backward or resume normally.
     */
    @Override
    public void videoBack(VideoSufaceView currentSurfaceView) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }


        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }

        if (isHardDecoder(player) || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() ||
                mHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            // Decoder type 0 on non-ALI links gets its own message. Every other refused case gets
            // the generic not-supported toast.
            if (mCurrentDecoderType == 0) {
                if (mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
                    return;
                }
            }

            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        if (player.getRecordStatus()) {
            stopRecord(currentSurfaceView, false);
        }

        int i = getVideoRateWithChannelNum(player.getChannelNum());
        // Index 4 is normal speed. Example: 4 goes to 3, 3 goes to 2, and 2 or any other value
        // wraps to 4. Repeated presses therefore cycle 4, 3, 2, 4.
        if (i > 2 && i <= 4) {
            i--;
        } else {
            i = 4;
        }
        int rate = playRateArray[i];
        // The rate table holds negative values for backward speeds, and the SDK calls take the
        // magnitude.
        if (rate < 0) {
            rate = -rate;
        }

        setVideoRateWithChannelNum(player.getChannelNum(), i);

        int ret;
        // Returning to index 4 resumes forward playback. P2P connections first get an explicit
        // fast-forward at that rate. Backward playback sets stepState, so the next step or pause
        // restores 1x forward speed first.
        if (i == 4) {
            if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                player.playBackFastForward(rate);
            }
            ret = player.resumeVideoPlayback();
        } else {
            ret = player.playBackWard(rate);
            stepState = true;
        }

        if (ret == 0) {
            if (i == 4) {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            } else {
                mView.showPlayBtn();
                mView.showToast(Math.abs(playRateArray[i]) + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    /**
     * Decoder type 0 is treated as hardware decoding here, as in capture and reverse playback.
     */
    private boolean isHardDecoder(TDPlayer player) {
        if (player == null) {
            return false;
        }
        return player.getDecoderType() == 0;
    }


    /**
     * Advances one frame. Recording is stopped and a running player is paused, and play state 2 is
     * recorded so record and forward controls treat the channel as paused.
     */
    @Override
    public void videoStep(VideoSufaceView currentSurfaceView) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }


        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }

        if (player.getRecordStatus()) {
            stopRecord(currentSurfaceView, false);
        }

        if (player.getPlayStatus()) {
            player.pausePlayback();
            mView.setVideoPlayState(false);
        }

        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);


        // After backward playback, stepState makes the player go back to 1x forward and resume
        // before the first step. The flag then flips, so later steps skip this reset.
        if (stepState) {
            player.playBackFastForward(1);
            player.resumeVideoPlayback();
            stepState = !stepState;
        }

        int ret = player.playBackStep();

        // A successful step disables the speed buttons until play resumes.
        if (ret != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * Toggles play for the selected surface, or for every selected surface during sync play. There
     * are three cases: a non-normal rate returns to 1x and resumes; normal speed while playing
     * pauses; normal speed while paused resumes.
     */
    @Override
    public void playOrPause(VideoSufaceView currentSurfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[playOrPause]-Click the pause play button");
        if (currentSurfaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        List<VideoSufaceView> array;
        if (isSyncPlaying) {
            array = mView.getCurSelectedImageViews();
        } else {
            array = new ArrayList<>();
            array.add(currentSurfaceView);
        }
        if (array == null || array.isEmpty()) {
            BCLLog.e("playOrPause view == null || view.isEmpty");
            return;
        }
        for (int i = 0; i < array.size(); i++) {

            if (array.get(i) == null) {
                continue;
            }

            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(array.get(i));
            if (player == null) {
                continue;
            }

            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel == null) {
                continue;
            }

            if (player.getRecordStatus()) {
                stopRecord(array.get(i), false);
            }

            // Rate index 4 means normal speed. Any other index is first brought back to 1x
            // forward, and the outcome is checked and shown only for the surface the user touched.
            if (getVideoRateWithChannelNum(player.getChannelNum()) != 4) {
                int ret = player.playBackFastForward(1);
                player.resumeVideoPlayback();
                if (array.get(i).getId() == currentSurfaceView.getId()) {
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
            } else {
                if (player.getPlayBackStatus()) {
                    int ret = player.pausePlayback();
                    if (ret != 0) {
                        if (array.get(i).getId() == currentSurfaceView.getId()) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_pause_error));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);

                        if (array.get(i).getId() == currentSurfaceView.getId()) {
                            mView.setVideoPlayState(false);
                            mView.setBackwardBtnEnable(false);
                            mView.setForwardBtnEnable(false);
                        }
                        // Pausing sets stepState, so a following step or backward action starts
                        // from a clean 1x forward state. Play state 2 marks the channel as paused.
                        stepState = true;
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 2);
                    }
                } else {
                    player.playBackFastForward(1);
                    int ret = player.resumePlayback();
                    if (ret != 0) {
                        if (array.get(i).getId() == currentSurfaceView.getId()) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_start_playback_failed));
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                    } else {
                        setVideoRateWithChannelNum(player.getChannelNum(), 4);

                        if (array.get(i).getId() == currentSurfaceView.getId()) {
                            mView.setVideoPlayState(true);
                            mView.setBackwardBtnEnable(true);
                            mView.setForwardBtnEnable(true);
                        }
                        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
                    }
                }
            }
        }
    }

    /**
     * Drops any pending message 6 on the shared handler. onClickBack calls it first so no queued
     * message runs after the screen starts closing.
     */
    private void cancelCheckFileRunnable() {
        if (sHandler != null) {
            sHandler.removeMessages(6);
        }
    }


    /**
     * Empties the cached file list of the selected channel and redraws the time shaft for the
     * given day with that empty list. onResetQueryParameters uses it when the record type filter
     * changes.
     */
    @Override
    public void clearSearchedFilesAndRefreshTimeShaft(Calendar day) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView currentSurfaceView = mView.getCurSelectedImageView();
        if (currentSurfaceView == null) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }
        if (playbackModelManager.getAllHardPlayFiles(player.getChannelNum()) != null) {
            playbackModelManager.getAllHardPlayFiles(player.getChannelNum()).clear();
        }

        mView.updateTimeShaft(playbackModelManager.getAllHardPlayFiles(player.getChannelNum()), day, false);
    }


    /**
     * On resume, access-point hosts either run the Wi-Fi flow or log in over DDNS directly. The
     * Wi-Fi flow needs location permission and Wi-Fi on; it is used when auto-connect is supported
     * or below Android Q. Playback and the device receiver restart only when the inherited
     * isOnResume flag is set, and the network handler always restarts.
     */
    @Override
    public void onResume(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.i("onResume isOnResume=" + isOnResume);
        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }
        if (mHost.getiSubConnType() == SubConnType.AP.getValue()) {
            if (AppConfigUtil.getInstance().isSupportAutoConnectWifi() ||
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (WifiSupportUtil.applicationAuthority(mView.getContext())) {
                    registWifiBroad();
                    if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
                        mView.showNoWifiDialog();
                    }
                } else {
                    mView.showLocationDialog();
                }
            } else {
                loginDDNSHost();
            }
        }
        if (isOnResume) {
            startPlayback();

            registerDeviceReceiver();
        }
        if (netHandler != null) {
            netHandler.start();
        }

    }

    /**
     * Replays from the saved group, creating the default state first when none exists. It always
     * stops current players, because startPlayBack is called with isStopPlay true.
     */
    private void startPlayback() {
        if (lastPlayState == null) {
            initPlaystate();
        }

        if (mView != null)
            startPlayBack(lastPlayState.getGroupIndex(), mView.getScreenCount(), true);
    }

    /**
     * Removing message 5 before reposting it keeps a single pending hide. Each call pushes the
     * hide back to 10 seconds from now.
     */
    @Override
    public void hideHorMenusDelay() {
        sHandler.removeMessages(5);

        sHandler.sendEmptyMessageDelayed(5, 10 * 1000);
    }

    /**
     * Maps the tapped cell to its group. Example: position 6 with 4 screens gives group 1. Tapping
     * within the group already playing does nothing. A different group first leaves sync play and
     * fisheye mode, then restarts playback for that group.
     */
    @Override
    public void cellDidSelected(int postion) {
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
        int index = postion / screenCount;
        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (index == lastPlayState.getGroupIndex() && players.size() > 0) {
            return;
        }
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }

        mView.updateChannelSelectedStateWithGroupIndex(index, screenCount, true);
        startPlayBack(index, screenCount, true);
    }

    /**
     * Tears down in a fixed order: pending file checks, Wi-Fi and sync flags, all players, the
     * auto-connect timer, then both receivers. Unregistering errors are swallowed, since
     * Context.unregisterReceiver throws for a receiver that is not registered. Last, the device is
     * destroyed using the re-login flag, which is then cleared.
     */
    @Override
    public void onClickBack() {

        cancelCheckFileRunnable();

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        isDealWifiChange = false;

        isSyncPlaying = false;

        mView.setSyncPlayStatus(isSyncPlaying);
        stopPlayback();

        stopAutoTimer();

        try {
            unregisterDeviceReceiver();
            if (null != wifiBroadcastReceiver) {
                mView.getContext().unregisterReceiver(wifiBroadcastReceiver);
                wifiBroadcastReceiver = null;
            }
        } catch (Exception e) {
        }
        if (playbackModelManager != null) {
            playbackModelManager.destoryDevice(mReLoginDev);
        }
        mReLoginDev = false;
    }

    /**
     * Stops playback at once and posts message 1 carrying the new index after 500 ms. Earlier
     * copies of message 1 are removed first, so quick swipes leave only the last index pending.
     */
    @Override
    public void screenDidSlip(int index, List<VideoSufaceView> beforeScroll, List<VideoSufaceView> afterScroll) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (sHandler == null) {
            return;
        }

        sHandler.removeMessages(1);

        if (isSyncPlaying) {
            openSyncPlay(false);
        } else {
            stopPlayback();
        }

        Message msg = sHandler.obtainMessage();
        msg.what = 1;
        msg.obj = index;
        sHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Starts the group at the given index on stream type 0. An empty group shows the no-channel
     * dialog, but only for ALI connections.
     */
    private void startPlaybackWithOritation(int index) {
        List<Channel> channels = getChannelNosWithGroupIndex(index, mView.getScreenCount());
        if (channels == null || channels.size() == 0) {
            if (mHost != null) {
                if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }
        startPlayChannelsWithGroupIndex(index, mView.getScreenCount(), 0);
    }

    /**
     * Applies a video password to the selected player, not to the passed view. It keeps the
     * channel's start time, plays from there with the password, stores the password for the
     * channel, and marks the surface as loading (state 1).
     */
    @Override
    public boolean videoDecrypt(String videoPwd, VideoSufaceView view) {
        if (mView == null) {
            return false;
        }
        if (mView.getCurSelectedImageView() == null) {
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(mView.getCurSelectedImageView());
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        Calendar mStartTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (mStartTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }


        final Calendar startTime = mStartTime;
        final Calendar endTime = Calendar.getInstance();
        // The default end is one hour from now. File-based playback below replaces it with the
        // next midnight.
        endTime.add(Calendar.HOUR_OF_DAY, 1);

        // File-based playback covers the whole day of the start time, with the offset into that
        // day. Example: a start at 14:30:00 gives a window from 00:00 to the next 00:00 and an
        // offset of 52,200,000 ms. Both calendars copy startTime first, so their milliseconds
        // match and the offset is exact.
        if (isPlayBackByFileEnable(deviceId, videoPwd)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime.getTime());
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            endTime.setTime(startTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            player.playBackVideoDecryptByFile(cal, endTime, startTime.getTimeInMillis() - cal.getTimeInMillis(), videoPwd);
        } else {
            // ALI hosts with passwords longer than 8 characters need a new playback session. The
            // old one is released and the new one starts in the release callback. Otherwise the
            // running session is decrypted in place.
            if (isShouldReCreatePlay(videoPwd)) {
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.startPlayback("", startTime, endTime, videoPwd);
                    }
                });
            } else {
                player.playBackVideoDecrypt(startTime, endTime, videoPwd);
            }
        }

        // Stored under type 2 and the channel id, which is the same key startPlaybackChannel and
        // startPlaybackOneMinute read to decide file-based playback.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), videoPwd);

        FrameLayout layout = player.getFrameLayout();
        if (layout != null) {
            mView.setPlayState((VideoSufaceView) layout, 1, "");
        }
        return true;
    }

    /**
     * File-based playback follows the device's flag, and a missing device means false. ALI hosts
     * with a password longer than 8 characters are always excluded, which is the opposite of
     * isShouldReCreatePlay.
     */
    private boolean isPlayBackByFileEnable(String deviceId, String videoPwd) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        Host mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(videoPwd) && videoPwd.length() > 8) {
                return false;
            }
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        boolean isPlayBackByFileEnable = easyDevice != null ? easyDevice.isPlayBackByFileEnable() : false;

        return isPlayBackByFileEnable;
    }

    /**
     * True only for ALI hosts given a password longer than 8 characters. Example: a 9-character
     * password on ALI gives true, and 8 characters gives false.
     */
    private boolean isShouldReCreatePlay(String videoPwd) {
        if (mHost != null &&
                mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            if (!TextUtils.isEmpty(videoPwd) && videoPwd.length() > 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts listening for Wi-Fi changes and asks the user to turn Wi-Fi on if it is off. Turning
     * it on later fires WIFI_STATE_ENABLED, which starts the auto-connect timer.
     */
    @Override
    public void connectAPWIFI() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        registWifiBroad();
        if (!WifiSupportUtil.isOpenWifi(mView.getContext())) {
            mView.showNoWifiDialog();
        }
    }

    /**
     * Counts only error codes seeded by clearVideoPlayErrorMap. A code missing from the map
     * returns null and is dropped.
     */
    @Override
    public void onVideoPlayError(TDAliPlayerPlayErrorMessage playerError) {
        Integer errCount = videoPlayError.get(playerError.errorCode);
        if (errCount == null) {
            return;
        }
        videoPlayError.put(playerError.errorCode, errCount + 1);
    }

    @Override
    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView currentSurfaceView = mView.getCurSelectedImageView();
        if (currentSurfaceView == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return;
        }
        refreshDownloadBtnVisible(player.getChannelNum());
    }

    /**
     * The download button appears only for ALI or P2PPRO hosts with a known channel. A channel on
     * any storage other than device playback always shows it, while device playback follows the
     * manager's download flag. Example: a cloud channel shows the button even when the device flag
     * is off.
     */
    private void refreshDownloadBtnVisible(int currentChannel) {
        boolean isVisible = false;
        if (currentChannel != -1 && mHost != null && (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            isVisible = playbackModelManager.getPlaybackDownloadEnable();
            Channel channel = playbackModelManager.getChannelWithChannelNum(currentChannel);
            if (channel != null) {
                if (channel.getStorageType() != StorageType.PLAY_BACK.getValue()) {
                    isVisible = true;
                }
            } else {
                isVisible = false;
            }
        }
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    /**
     * Binocular split devices keep the base behaviour. Other devices toggle between one and four
     * screens, then show the sync-play control if supported and either keep sync play as it was or
     * turn it off.
     */
    @Override
    public void doubleClickPanel(VideoPanel panel) {
        if (mView == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host != null) {
            boolean isBinocularDevice = PBMBinocularSplitHelper.isBinocularSplitDevice(host);

            if (isBinocularDevice) {
                super.doubleClickPanel(panel);
                return;
            }
        }

        if (mView.getScreenCount() > 1) {
            onClickSplitBtn(1);
        } else {
            onClickSplitBtn(4);
        }

        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        if (isSyncPlaySupport()) {
            openSyncPlay(isSyncPlaying);
        } else {
            openSyncPlay(false);
        }
    }

    /**
     * Straight from the model manager, which setSpliteMenuState uses to decide whether ALI and
     * P2PPRO hosts may split the screen.
     */
    @Override
    public boolean getLimitReportEnable() {
        return playbackModelManager.getLimitReportEnable();
    }

    /**
     * Tells the caller whether the channel's cloud recording plan has expired. Every failure
     * reports -1: no id, unknown host, no cloud support, network failure, an unsuccessful reply,
     * or no entry for this channel.
     */
    @Override
    public void getCloudRecordInfo(String deviceId, int channelNum, TDSDKListener.TDGetCloudRecordInfoCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (TextUtils.isEmpty(deviceId)) {
            callBack.onError(-1);
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            callBack.onError(-1);
            return;
        }

        if (!PayCloudUtils.isDeviceSupportCloud(host, false) &&
                !PayParamUtils.isEnableCloudNetWorkErrorOrUsing(host)) {
            callBack.onError(-1);
            return;
        }

        // The request carries a JSON array holding the id of the first channel whose number
        // matches. If none matches the array stays empty.
        JSONArray jsonArray = new JSONArray();
        List<Channel> channels = host.getChannels();
        if (channels != null && channels.size() > 0) {
            for (Channel channel : channels) {
                if (channel.getiNum() == channelNum) {
                    jsonArray.put(channel.getStrId());
                    break;
                }
            }
        }

        IVSMProvider iVSMProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (iVSMProvider != null) {
            iVSMProvider.getCloudOrderActiveSimple("CLOUD_DISK", jsonArray.toString(), new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.onError(-1);
                }

                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onSuccess(Response response, String data) throws JSONException {
                    BaseBean bean = GsonUtils.fromJson(data, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                    }.getType());
                    if (!bean.isSuccess()) {
                        callBack.onError(-1);
                        return;
                    }
                    boolean isExpired = false;
                    List<CloudRecordInfo> elist =  (List<CloudRecordInfo>) bean.getContent();
                    CloudRecordInfo cloudRecordInfo = null;
                    if (elist != null && !elist.isEmpty()) {
                        for (int i = 0; i < elist.size(); i++) {
                            CloudRecordInfo mcloudRecordInfo = elist.get(i);
                            if (mcloudRecordInfo == null) {
                                continue;
                            }
                            // Entries are matched against the channel id sent in the request. If
                            // several match, the last one wins.
                            if (TextUtils.equals(mcloudRecordInfo.getDeviceId(), jsonArray.get(0).toString())){
                                cloudRecordInfo = mcloudRecordInfo;
                            }
                        }
                    }

                    if (cloudRecordInfo != null) {
                        // The plan counts as expired once the current time passes its end time,
                        // after the end time string is converted to milliseconds.
                        long endTime = TimeUtils.string2Millis(cloudRecordInfo.getEndTime());
                        long curTime = System.currentTimeMillis();
                        if (curTime > endTime) {
                            isExpired = true;
                        } else {
                            isExpired = false;
                        }
                        if (callBack != null) {
                            callBack.onSuccess(isExpired);
                        }
                    } else {
                        callBack.onError(-1);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    callBack.onError(-1);
                }
            }, this);
        }
    }

    /**
     * Shows and plays one group. It checks the index and a screen count of 1 to 16, optionally
     * stops everything, rebuilds the screen layout when the count, page total or style changed,
     * resets an out-of-range group to 0, scrolls to it and starts its channels.
     */
    private void startPlayBack(int groupIndex, int screenCount, boolean isStopPlay) {
        if (mView == null) {
            return;
        }
        if (groupIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        if (screenCount <= 0 || screenCount > 16) {
            BCLLog.e("num < =0 || num > 16");
            return;
        }
        if (isStopPlay) {
            stopPlayback();
        }
        // The page total uses the view's current screen count, not the requested one. Example: 10
        // channels on 4 screens gives ceil(2.5) = 3 pages.
        double Page = mView.getPage();
        double sum = playbackModelManager.channelList.size();
        double max = mView.getScreenCount();
        double count = sum / max;
        double PageCount = Math.ceil(count);
        boolean isRefresh = mView.getScreenStyle() != mView.getCurScreenStyle();
        if ((screenCount != mView.getScreenCount()) || (Page != PageCount) || isRefresh) {
            mView.setScreenNum(screenCount);
        }
        // Indexes past the last group fall back to the first. Example: 10 channels on 4 screens
        // have groups 0 to 2, so a request for group 5 plays group 0.
        if (groupIndex > Math.ceil((double) playbackModelManager.channelList.size() / screenCount) - 1) {
            groupIndex = 0;
        }

        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }

        startPlayChannelsWithGroupIndex(groupIndex, screenCount, selectStreamType);
    }

    /**
     * Plays every channel of a group that has no player yet. Each channel uses the surface at the
     * same position in the group's view list. The group is saved as the restore state first.
     */
    private void startPlayChannelsWithGroupIndex(int groupIndex, int screenCount, int selectStreamType) {

        if (mView == null) {
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // An empty group shows the no-channel dialog on ALI connections and otherwise just returns
        // without saving state.
        List<Channel> cameras = playbackModelManager.getChannelNosWithGroupIndex(groupIndex, screenCount);
        if (cameras == null || cameras.size() == 0) {

            Host host = playbackModelManager.getHost();

            if (host != null) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                    showNotGetChannelDialog();
                }
            }
            return;
        }

        int screenCount1 = mView.getScreenCount();

        saveCurPlayStateToUserDefault(groupIndex, screenCount, selectStreamType, screenCount1);

        mView.updateChannelSelectedStateWithGroupIndex(groupIndex, screenCount1, true);

        List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);
        if (views == null || views.size() == 0) {
            return;
        }

        for (int i = 0; i < cameras.size(); i++) {
            Channel channel = cameras.get(i);
            if (channel == null) {
                continue;
            }

            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            // Channels that already have a player are left playing, so calling this after a
            // partial stop only fills the gaps.
            if (player != null) {
                continue;
            }

            VideoSufaceView view = views.get(i);
            if (view == null) {
                continue;
            }

            // While the AI search popup is shown and its playback is complete, the AI search
            // channel's start time is reset to searchStartTime, the start of the 60-second clip
            // window.
            if (isShowAiSearchPop && mView.getAISearchPlayBackComplete()) {
                Calendar startTime = Calendar.getInstance();
                startTime.setTimeInMillis(searchStartTime);
                playbackModelManager.setStartTime(aiSearchPlayChannelNo, startTime);
            }
            startPlaybackChannel(groupIndex, channel.getiNum(), view, selectStreamType);
        }

        mView.changeRecordTypeText(getRecordTypeText(mView.getCurSelectedImageView()));
    }

    /**
     * Shows at most one no-channel dialog at a time. Confirming it broadcasts a device-change
     * message marked as a host change with an empty host id.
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
        if (notGetChannelDialog != null) {
            if (notGetChannelDialog.isShowing()) {
                return;
            }
        }
        this.notGetChannelDialog = new AssOneBtnDialog(context, new AssOneBtnDialog.DialogListener() {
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

    private AssOneBtnDialog notGetChannelDialog;

    /**
     * Sets the split button after the base class. Binocular split devices with more than one
     * channel follow their default screen count of 2. Single-channel hosts and IP or smart cameras
     * get no split. Other ALI or P2PPRO hosts follow the limit report flag. The enable state is
     * left alone while fisheye is active.
     */
    @Override
    public void setSpliteMenuState() {
        super.setSpliteMenuState();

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

        int devType = host.getiDevTypeId();

        if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) && playbackModelManager.channelList.size() > 1) {
            int screenNum = PBMBinocularSplitHelper.getDefaultScreenNum(host, InitApplication.getInstance().getContext());
            boolean flag = screenNum == 2;

            mView.setSpliteBtnState(flag);

            if (!playbackModelManager.isPlayFishEey()) {
                mView.setSplitBtnBtnEnable(flag);
            }

        } else if ((playbackModelManager.channelList.size() == 1) ||
                devType == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || devType == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.setSpliteBtnState(false);
        } else {
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                boolean flag = this.getLimitReportEnable();

                mView.setSpliteBtnState(flag);

                if (!playbackModelManager.isPlayFishEey()) {
                    mView.setSplitBtnBtnEnable(flag);
                }

            } else {
                mView.setSpliteBtnState(false);
            }
        }
    }

    /**
     * Returns the channels of one group as a slice of the channel list. Example: 10 channels with
     * group 2 of size 4 gives positions 8 and 9. Group 3 starts at 12, past the end, so the list
     * is empty.
     */
    private List<Channel> getChannelNosWithGroupIndex(int groupIndex, int groupCount) {
        List<Channel> ret = new ArrayList<>();
        int start = groupIndex * groupCount;

        if (playbackModelManager.channelList == null || playbackModelManager.channelList.size() == 0) {
            return Collections.emptyList();
        } else {
            int end;
            if (playbackModelManager.channelList.size() <= start + groupCount) {
                end = playbackModelManager.channelList.size();
            } else {
                end = start + groupCount;
            }
            for (int i = start; i < end; i++) {
                ret.add(playbackModelManager.channelList.get(i));

            }

            return ret;
        }
    }

    /**
     * Sets both the selected and the playing mark for every channel in the group at once.
     */
    private void setChanleSelect(int index, boolean selected) {

        if (mView == null) {
            return;
        }

        mView.updateChannelSelectedStateWithGroupIndex(index, mView.getScreenCount(), selected);
        mView.updateChannelPlayStateWithGroupIndex(index, mView.getScreenCount(), selected);
    }

    /**
     * Does not record anything itself. It only asks the view to show the record permission dialog
     * for this surface.
     */
    private void startRecord(VideoSufaceView surfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        mView.showGetRecordPermissionDialog(surfaceView);
    }

    /**
     * Starts recording on the given surface, or on all selected surfaces during sync play. If no
     * surface returns 0 from recordBySurfaceView, it shows a failure toast and clears the record
     * state.
     */
    @Override
    public void startRecordWithType(VideoSufaceView currentSurfaceView) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        List<VideoSufaceView> array;
        if (isSyncPlaying) {
            array = mView.getCurSelectedImageViews();
        } else {
            array = new ArrayList<>();
            array.add(currentSurfaceView);
        }
        if (array == null || array.isEmpty()) {
            BCLLog.e("startRecordWithType:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        BCLLog.d("sysplay screenSize=" + array.size());
        int total = 0;
        for (int i = 0; i < array.size(); i++) {
            if (recordBySurfaceView(array.get(i)) == 0)
                total++;
        }
        if (total == 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_record_failed));
            mView.setRecordState(null, false);
            BCLLog.printActionLog("[startRecord]- sysplay Recording failed ");
        } else {
            mView.setRecordState(null, true);
            BCLLog.printActionLog("[startRecord]- sysplay Recording succeeded");
        }
    }

    /**
     * Starts a local recording on one surface and then captures a thumbnail for it. It stores the
     * thumbnail path, file name and start time on the channel. It returns -1 when nothing could
     * start, otherwise the thumbnail capture result.
     */
    private int recordBySurfaceView(VideoSufaceView videoSufaceView) {
        if (videoSufaceView == null) {
            return -1;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null || mHost == null) {
            return -1;
        }
        BCLLog.d("sysplay record playDeviceId=" + player.getDeviceId() + " mHost=" + mHost.getStrId() + " surfaceView=" + videoSufaceView);
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }

        int ret;

        Client_DVR_TIME time = getCurrentTime();

        // File names take the form <record dir><device>-<channel>-yyyyMMddHHmmss.sdv. For ALI
        // connections "sdv" is replaced with "mp4".
        String fileName = getRecordFileName(getCurrentTime(), player.getDeviceId(), channel.getStrId());

        if (mHost != null) {
            if (mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                fileName = fileName.replace("sdv", "mp4");
            }
        }

        ret = player.startLocalRecord(fileName);
        if (ret != 0) {
            BCLLog.printActionLog("[startRecord]-Recording failed ret:" + ret);
            if (null != mView) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), false);
            }
        } else {
            BCLLog.printActionLog("[startRecord]-Recording succeeded");
            if (null != mView) {
                mView.setVideoSufaceViewRecordState((VideoSufaceView) player.getFrameLayout(), true);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_record_worn));
            }
        }

        // Thumbnail names add milliseconds and a "-r.jpg" suffix, so two recordings started in the
        // same second still get different images.
        String imageName = getRecordFileImageName(player.getDeviceId(), channel.getStrId());
        ret = player.capturePicture(imageName);

        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            // hardware decoding cannot capture, mark the thumbnail accordingly
            if (player.getDecoderType() == 0) {
                imageName = "HW";
            } else {
                imageName = "";
            }
        }

        // The channel keeps the file name, thumbnail and start time, so later code can find the
        // recording that belongs to it.
        channel.setImagePath(imageName);
        channel.setRecordFileName(fileName);
        channel.setRecordStartTime(time);
        return ret;
    }

    /**
     * Builds <image dir><device>-<channel>-yyyyMMddHHmmssSSS-r.jpg from the current clock using
     * the device's default time zone.
     */
    private String getRecordFileImageName(String deviceIdName, String channelIdName) {
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String strTime = sdf.format(date);

        String name = AppMacro.IMAGE_PATH + deviceIdName + "-" + channelIdName + "-" + strTime + "-r.jpg";

        return name;
    }

    /**
     * The deprecated Date constructor counts years from 1900 and months from 0. Hence the two
     * subtractions, which also undo the month + 1 added by getCurrentTime.
     */
    private String getRecordFileName(Client_DVR_TIME time, String szDeviceID, String szChannelID) {

        Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = sdf.format(date);
        String name = AppMacro.RECORDFILE_PATH + szDeviceID + "-" + szChannelID + "-" + strTime + ".sdv";

        return name;
    }

    /**
     * Cancels only the pending menu-hide message posted by hideHorMenusDelay.
     */
    @Override
    public void removeMessage() {
        sHandler.removeMessages(5);
    }

    /**
     * Replaces any earlier receiver so only one listens at a time, and listens for Wi-Fi state,
     * network state and scan results. From API 33 it uses the overload that takes an export flag
     * and registers the receiver as not exported.
     */
    private void registWifiBroad() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (wifiBroadcastReceiver != null) {
            mView.getActivity().unregisterReceiver(wifiBroadcastReceiver);
        }
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter intent = new IntentFilter();
        intent.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intent.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mView.getActivity().registerReceiver(wifiBroadcastReceiver, intent);
        }
    }

    /**
     * Reports the view's measured speed. With no view attached it returns Integer.MAX_VALUE.
     */
    @Override
    public int getNetworkSpeed() {
        if (mView != null) {
            return mView.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Hands out the live map, so counts added by onVideoPlayError are visible to the network
     * handler without copying.
     */
    @Override
    public Map<Integer, Integer> getVideoPlayError() {
        return videoPlayError;
    }

    /**
     * Drives the access-point flow from Wi-Fi broadcasts. Wi-Fi turning on starts the auto-connect
     * timer, a connection to the target SSID triggers the DDNS login once, and Wi-Fi turning off
     * after login leaves the screen.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        public WifiBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == mView) {
                BCLLog.e("mView == null");
                return;
            }
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    // Wi-Fi being switched off only leaves the screen after the login has started.
                    // Before that, the timer and join logic keep handling it.
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (isDealWifiChange) {
                            stopAutoTimer();
                            mView.goBack();
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // The timer is stopped before it is started, so a repeated enabled
                        // broadcast restarts one fresh timer instead of scheduling a second one.
                        if (!isDealWifiChange) {
                            stopAutoTimer();
                            startAutoTimer();
                        }
                        break;
                    default:
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String ssid = connectionInfo.getSSID();
                    // WifiInfo.getSSID returns UTF-8 names wrapped in double quotes, so the target
                    // is quoted before comparing. The isDealWifiChange check makes the login run
                    // once per connection.
                    if (isConnected && ssid.equals("\"" + strSSID + "\"") && !isDealWifiChange) {
                        isDealWifiChange = true;
                        stopAutoTimer();
                        loginDDNSHost();
                    }
                }
            }
        }
    }

    /**
     * Moves a channel in the list, renumbers every channel and saves the new order to the data
     * SDK. Playback restarts only when the move touches the group on screen.
     */
    @Override
    public void cellDidMovedFromIndex(int from, int to) {
        if (mView == null) {
            return;
        }
        List<Channel> list = playbackModelManager.channelList;
        if (list == null) {
            return;
        }

        Channel channel = list.remove(from);
        list.add(to, channel);
        for (int i = 0; i < list.size(); i++) {
            Channel camera = list.get(i);
            if (camera == null) {
                continue;
            }
            camera.setIndex(i);
            TDDataSDK.getInstance().updateChannelWithDeviceId(deviceId, camera.getiNum(), i);
        }

        int grpIndex = mView.getCurOration();
        int perCnt = mView.getScreenCount();
        int fromGrpIndex = from / perCnt;
        int toGrpIndex = to / perCnt;

        // nothing to replay when the move stays entirely before or after the current group
        if ((fromGrpIndex < grpIndex && toGrpIndex < grpIndex) || (fromGrpIndex > grpIndex && toGrpIndex > grpIndex)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Channel camera = list.get(i);
            if (camera != null) {
                mView.updateChannelPlayState(camera.getiNum(), false);
                mView.updateChannelSelectedState(camera.getiNum(), false);
            }
        }
        int groupIndex = 0;
        // The group chosen is where the moved channels now are. Example: with 4 screens and group
        // 1 on screen, moving from 5 to 9 replays group 2, and moving from 2 to 6 replays group 0.
        if (grpIndex == fromGrpIndex) {
            groupIndex = toGrpIndex;
        } else if (grpIndex == toGrpIndex) {
            groupIndex = fromGrpIndex;
        } else {
            groupIndex = grpIndex;
        }
        stopPlayback();
        startPlayChannelsWithGroupIndex(groupIndex, mView.getScreenCount(), 0);
    }

    /**
     * Starts playback of one channel on a surface. It checks permission, device and channel,
     * creates and attaches a player if needed, sets sound, handler and decoder, then picks a start
     * time. If a cached file covers that time it plays at once, otherwise it searches the file
     * list first.
     */
    @Override
    public void startPlaybackChannel(int groupIndex, int channelNum, VideoSufaceView videoSufaceView, int streamType) {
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
        BCLLog.printActionLog("[startPlaybackChannel]-Playback: play single channel groupIndex:" + groupIndex + " channelNum:" + channelNum + " streamType:" + streamType + " videoSufaceView:" + videoSufaceView);
        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channelNum);
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, mView.getContext());
        }

        // Auth type 2 refuses only on an explicit denial. A refused channel is still marked
        // selected, and the refusal message is shown on its surface.
        if (result != null && !result.isCan()) {
            mView.setPlayState(videoSufaceView, 0, result.getMessage());
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + result.getMessage());
            mView.updateChannelSelectedState(channelNum, true);
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

        mView.updateChannelSelectedState(channelNum, true);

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

        TDEasyDevice easyDevice = playbackModelManager.getTdEasyDevice();
        if (easyDevice == null) {
            return;
        }

        // the re-login device copy is not usable until it is online
        if (mReLoginDev && easyDevice.getDeviceId().equals(deviceId + "pm")) {
            if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                return;
            }
        }

        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }
        // A second, per-channel permission held by the model manager, which also takes the
        // re-login mode into account.
        if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(channelNum, false);
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            player = playbackModelManager.createPlayer(channelNum, streamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            }

            // Only a new player is attached to the surface. An existing player keeps the surface
            // it already has.
            player.initWithFatherView(videoSufaceView);
        }

        if (mContext != null) {
            boolean isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        // The stream and play-type buttons follow only the selected surface, so filling other
        // screens does not change the toolbar.
        if (videoSufaceView == mView.getCurSelectedImageView()) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(streamType);
        }


        player.setHandler(sHandler);

        player.setVideoDecoderType(mCurrentDecoderType);

        Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        // The start time is chosen in order of priority: the sync calendar during sync play, then
        // the channel's stored time, then one hour before now. The result is stored back on the
        // channel.
        if (isSyncPlaying) {
            startTime = syncCalendar;
        }
        if (startTime == null) {
            startTime = getDefaultStartTime();
        }
        BCLLog.d("getStartTime:" + channelNum + "-----" + startTime.getTimeInMillis());
        playbackModelManager.setStartTime(player.getChannelNum(), startTime);

        boolean isEnable = false;

        // A stored decryption password can turn off file-based playback (see
        // isPlayBackByFileEnable), which changes how the cache check below matches files.
        String videoDecryptionWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

        isEnable = isPlayBackByFileEnable(deviceId, videoDecryptionWithType);

        Calendar mPlayBackStartTime = player.getPlayBackStartTime();

        if (!playbackModelManager.checkFileExistWithChannelNo(channelNum, startTime, isEnable, mPlayBackStartTime)) {
            searchPlaybackFileList(mHost, channel, startTime);
        } else {
            startPlayback(channelNum, startTime);
        }

    }

    /**
     * True when the player's device reports work state 2, the same value initWithDeviceId uses to
     * force cloud playback. A missing view, manager, player or device gives false.
     */
    @Override
    public boolean deviceIsShutDown(VideoSufaceView currentSurfaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            return false;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (easyDevice == null) {
            return false;
        }
        if (easyDevice.getDeviceWorkState() == 2) {
            return true;
        }

        return false;

    }

    /**
     * Every missing piece falls back to RecordAll, so callers always get a usable filter.
     */
    @Override
    public int getRecordTypeBySurfaceView(VideoSufaceView videoSufaceView) {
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
     * Applies a new time and record type from the time shaft. The time is parsed, playback is
     * restarted for sync play, or the single channel's filter and start time are updated and the
     * time shaft is redrawn.
     */
    @Override
    public void onResetQueryParameters(VideoSufaceView videoSufaceView, String oldTime, String newTime, int recordType) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }


        Date mNewDate = new Date();
        SimpleDateFormat simpleDateFormat3 = null;
        // Parses "yyyy-MM-dd-HH:mm:ss" twice. The first parse, in the phone's zone, is only used
        // to look up the device's playback zone for that moment; the second reads the same text in
        // that zone. If parsing fails, the time stays at now.
        try {
            simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
            mNewDate = simpleDateFormat3.parse(newTime + "-" + mView.getSeconds());
            Calendar cal = Calendar.getInstance();
            cal.setTime(mNewDate);
            TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(deviceId, cal, true);
            if (playBackTimeZone != null) {
                simpleDateFormat3.setTimeZone(TimeZone.getTimeZone(playBackTimeZone.getTimeZone()));
            }
            mNewDate = simpleDateFormat3.parse(newTime + "-" + mView.getSeconds());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        Calendar startTime = Calendar.getInstance();
        startTime.setTime(mNewDate);

        if (videoSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("mChannel == null");
            return;
        }

        mView.updateChannelPlayState(channel.getiNum(), false);
        // In sync play the time becomes the shared sync calendar and every synced screen follows
        // it. The single-channel path below updates only this player.
        if (isSyncPlaying) {
            syncCalendar = startTime;
            syncPlayWithCurrentPlayer(player, recordType, channel.getStorageType());
        } else {
            // The change check runs before the new type is stored, so it compares against the old
            // filter.
            boolean changed = isQueryRecordTypeChanged(player.getChannelNum(), recordType);
            isTimeShaftDaySwitched = !TextUtils.equals(oldTime, newTime);
            // AOV cloud channels keep their record type in a separate slot from regular record
            // types.
            if (playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum())) {
                playbackModelManager.setQueryAovRecordType(player.getChannelNum(), recordType);
            } else {
                playbackModelManager.setQueryRecordType(player.getChannelNum(), recordType);
            }
            playbackModelManager.setStartTime(player.getChannelNum(), startTime);
            // A changed filter empties the cached files so the time shaft redraws from a new
            // search. An unchanged filter redraws from the cache.
            if (changed) {
                clearSearchedFilesAndRefreshTimeShaft(startTime);
            } else {
                refreshTimeShaftFromCache(startTime);
            }
            mView.onMoveTimeShaftChange(startTime);

            timeShaftMoved(videoSufaceView, startTime);
        }
    }

    /**
     * Asks the model manager whether the selected surface's channel can be played back by record
     * type. A missing surface, manager or player gives false.
     */
    @Override
    public boolean isSupportPlaybackByRecordType(VideoSufaceView videoSufaceView) {
        if (videoSufaceView == null) {
            BCLLog.e("sufaceView == null");
            return false;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return false;
        }
        if (playbackModelManager != null) {
            return playbackModelManager.isSupportPlaybackByRecordType(player.getChannelNum());
        }
        return false;
    }

    /**
     * False unless the surface has a player whose channel the model manager marks as supporting
     * AOV cloud record types.
     */
    public boolean isAovCloudRecordTypeSupport(VideoSufaceView videoSufaceView) {
        if (videoSufaceView == null) {
            return false;
        }
        if (playbackModelManager == null) {
            return false;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
        if (player == null) {
            return false;
        }
        return playbackModelManager.isAovCloudRecordTypeSupport(player.getChannelNum());
    }

    /**
     * Any exception, such as a missing device or channel auth, results in false.
     */
    @Override
    public boolean isCurrentSelectChannelSmart() {
        try {
            int channelNo = getCurSelectedChannelNum(mView.getCurSelectedImageView());
            return playbackModelManager.getTdEasyDevice().getChannelAuth(channelNo).isEnableIntelAlarm();
        } catch (Exception e) {
            BCLLog.e("isSmartChannel:" + e.getMessage());
        }
        return false;
    }

    /**
     * Enters fisheye view for the playing selected channel. Every failed check shows a toast and
     * returns. Only ALI and P2PPRO hosts continue; fisheye playback starts if it is not already
     * on, and the horizontal or vertical fisheye view is shown.
     */
    @Override
    public void onClickFishEyeBtn(boolean isHorizontal) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        VideoSufaceView curSurfaceView = mView.getCurSelectedImageView();
        if (curSurfaceView == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSurfaceView);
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

        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            return;
        }

        if (!player.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }


        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            if (!playbackModelManager.isPlayFishEey()) {
                doFishEyeRealPlay();
            }

            if (isHorizontal) {
                mView.showHorFishEyeView();
            } else {
                mView.showVarFishEyeView();
            }
        }
    }

    /**
     * Skips the call when both place type and show type already match, so the fisheye renderer is
     * not reset needlessly.
     */
    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType newShowType) {
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType &&
                FishEyePlayerManage.getInstance().getShowType() == newShowType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }
        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, newShowType);
    }

    /**
     * Changes the passed calendar in place to the device's playback zone and returns the same
     * object. The moment in time stays the same and only the field values shift.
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
     * A device counts as low power only when it supports both battery level and battery. A missing
     * host or device gives false.
     */
    @Override
    public boolean isLowPowerDevice(String indetify) {
        if (TextUtils.isEmpty(indetify)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(indetify);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }

        if (easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery()) {
            return true;
        }

        return false;
    }

    /**
     * After sync play is turned off, the forward button is enabled only when the selected
     * channel's play state is 1, the state set after a successful start or resume. While sync is
     * on it stays disabled.
     */
    @Override
    public void setSyncPlayStatus(boolean isSyncPlay) {
        if (mView == null) {
            return;
        }
        openSyncPlay(isSyncPlay);
        if (!isSyncPlay) {
            if (mView != null && playbackModelManager != null) {
                VideoSufaceView surfaceView = mView.getCurSelectedImageView();
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
                if (player != null) {
                    int videoRateIndex = getPlayVideoStateWithChannelNum(player.getChannelNum());
                    boolean enable = videoRateIndex == 1;
                    mView.setForwardBtnEnable(enable);
                }
            }
        } else {
            mView.setForwardBtnEnable(false);
        }
    }

    @Override
    public boolean isSyncPlayIng() {
        return isSyncPlaying;
    }


    /**
     * Shows the failure on the player's surface using the message code as the state, and marks the
     * channel as stopped (0). Fisheye rendering stops first but stays selected.
     */
    @Override
    public void cloudFilePlaybackError(int message_what, TDPlayer player, int channelNum) {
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
        mView.setPlayState((VideoSufaceView) frameLayout, message_what, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.printActionLog("[startPlayback]-Playback failed");
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    /**
     * Plays an AI search hit. It stops all players without clearing the timeline and finds the
     * channel's group. If that group is already playing it plays the clip directly. Otherwise it
     * leaves sync and fisheye mode, scrolls to the group, saves it and plays the clip.
     */
    public void startPlayAISearchFile(int channelNum, String startTime) {

        aiSearchStopAllPlayback();
        if (playbackModelManager == null) {
            return;
        }
        int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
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
        if (screenCount == 0) {
            return;
        }
        // Example: channel index 5 with 4 screens gives group 1.
        int channelIndex = groupIndex % screenCount;
        int grpIndex = groupIndex / screenCount;
        List<TDPlayer> players = playbackModelManager.getPlayerArray();
        if (grpIndex == lastPlayState.getGroupIndex() && players.size() > 0) {
            startPlaybackOneMinute(grpIndex, channelNum, startTime, 0, false);
            return;
        }
        if (isSyncPlaying) {
            openSyncPlay(false);
        }
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(true);
        }

        if (grpIndex < 0) {
            BCLLog.e("selectGroupIndex < 0");
            return;
        }
        Math.ceil((double) playbackModelManager.channelList.size() / mView.getScreenCount());
        // Resets grpIndex to 0 only when it is past the last channel index. Example: with 6
        // channels, any group above 5 becomes 0.
        if (grpIndex > Math.ceil((double) playbackModelManager.channelList.size() / 1) - 1) {
            grpIndex = 0;
        }
        int screenCount1 = mView.getScreenCount();


        if (grpIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(grpIndex, false);
        }


        saveCurPlayStateToUserDefault(grpIndex, screenCount, 0, screenCount1);
        startPlaybackOneMinute(grpIndex, channelNum, startTime, 0, false);
    }

    /**
     * Plays a 60-second clip centred on the given time. The clip always goes to the selected
     * surface, which also gets the connection progress text. It follows the same checks and player
     * setup as startPlaybackChannel.
     */
    public void startPlaybackOneMinute(int groupIndex, int channelNum, String startTime, int streamType, boolean isForceStartPlay) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (startTime == null || TextUtils.isEmpty(startTime)) {
            BCLLog.e("startTime == null");
            return;
        }

        if (playbackModelManager.tdEasyDevice == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        BCLLog.i("startPlaybackChannel channelNum=" + channelNum);
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        param.setAuMAuthType(2);
        param.setiChannelNo(channelNum);
        param.setStrHostId(mHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(param, mView.getContext());
        }

        VideoSufaceView videoSufaceView = mView.getCurSelectedImageView();
        if (result != null && !result.isCan()) {
            mView.setPlayState(videoSufaceView, 0, result.getMessage());
            mView.updateTimeShaft(null, null, true);
            BCLLog.printActionLog("[startPlaybackChannel]-The current channel has no playback permission:" + result.getMessage());
            mView.updateChannelSelectedState(channelNum, true);
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);

        mView.updateChannelSelectedState(channelNum, true);

        if (groupIndex != mView.getCurOration()) {
            mView.scrollVideoScreenToIndex(groupIndex, false);
        }

        if (channel == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_not_online));
            return;
        }

        TDEasyDevice easyDevice = playbackModelManager.getTdEasyDevice();
        if (easyDevice == null) {
            return;
        }


        if (!TextUtils.isEmpty(deviceId)) {
            setCurDeviceFishEyeModeEnable(deviceId);
        }
        if (!playbackModelManager.checkAuth(channelNum, mReLoginDev)) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            BCLLog.printActionLog("[startPlaybackChannel]-" + BCLStringUtils.getString(R.string.pbm_channel_remoteplay_authority_no));
            mView.updateChannelPlayState(channelNum, false);
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
        if (player == null) {
            player = playbackModelManager.createPlayer(channelNum, streamType);
            BCLLog.printActionLog("[startPlaybackChannel]-Start creating initialization TDPlayer:" + player);
            if (player == null) {
                return;
            }

            player.initWithFatherView(videoSufaceView);
        }

        if (mContext != null) {
            boolean isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext());
            if (!isOpenSound) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlaybackChannel]-Set default on/off audio");
            }
        }

        if (videoSufaceView == mView.getCurSelectedImageView()) {
            refreshChannelPlayTypeBtn(player);
            mView.setStreamTypeBtnState(streamType);
        }

        aiSearchPlayChannelNo = channelNum;

        player.setHandler(sHandler);

        player.setVideoDecoderType(mCurrentDecoderType);

        BCLLog.printActionLog("[startPlayback]-Playback starts after the player is created and associated channelNumber: " + channelNum + " startTime:" + startTime + " isForceStartPlay:");
        Calendar startTimeCal = Calendar.getInstance();
        // The time string is converted to milliseconds with TimeUtils.string2Millis before the
        // clip window is built.
        startTimeCal.setTimeInMillis(TimeUtils.string2Millis(startTime));

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(startTimeCal.getTime());
        endCalendar.setTime(startTimeCal.getTime());


        // Example: a hit at 10:00:00 gives a window from 09:59:30 to 10:00:30. The window is also
        // stored in searchStartTime and searchEndTime for startPlayChannelsWithGroupIndex.
        startCalendar.add(Calendar.SECOND, -30);
        endCalendar.add(Calendar.SECOND, 30);

        searchStartTime = startCalendar.getTimeInMillis();
        searchEndTime = endCalendar.getTimeInMillis();

        getFishEyeModeEnable(player.getDeviceId(), channel, true);

        mView.setHostChannelCaption(videoSufaceView, channel.getStrCaption(), channel.getStrId());

        // Connection progress is shown when the player is on the selected surface or more than one
        // screen is shown.
        if (checkIsCurrentPlayer(player.getPlayerId()) || mView.getScreenCount() > 1) {
            player.setShowConnectProgress(true);

            player.setConnectProgressListener(new TDSDKListener.TDConnectProgressCallBack() {
                @Override
                public void onProgressChange(int progress, int reconnectTimes) {
                    if (mView != null) {
                        int state = mView.getPlayState(videoSufaceView);
                        // Progress text only replaces states 0 and 1. Any other state text on the
                        // surface stays.
                        if (state != 0 && state != 1) {
                            return;
                        }
                        String reconnect = BCLStringUtils.format(BCLStringUtils.getString(R.string.pbm_re_play_times), reconnectTimes);
                        String tips = BCLStringUtils.getString(R.string.pbm_stream_trans_tips);
                        if (reconnectTimes > 0) {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s,%s %d%%", reconnect, tips, progress));
                        } else {
                            mView.setPlayState(videoSufaceView, 1, BCLStringUtils.format("%s %d%%", tips, progress));
                        }
                        BCLLog.printActionLog("[startPlayback]-Video connection callback" + BCLStringUtils.format("%s,%s %d%%", reconnect, tips, progress));
                    }
                }
            });
        }

        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(deviceId, startTimeCal, true);
        String timeZone = "";
        if (playBackTimeZone != null) {
            timeZone = playBackTimeZone.getTimeZone();
        }

        boolean isEnable = false;

        String videoDecryptionWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

        isEnable = isPlayBackByFileEnable(deviceId, videoDecryptionWithType);

        Calendar mPlayBackStartTime = player.getPlayBackStartTime();

        // The cache check uses the hit time itself. On a hit, playback uses the ±30 s window and
        // the device's playback zone name, which is empty when no zone is known.
        if (!playbackModelManager.checkFileExistWithChannelNo(channelNum, startTimeCal, isEnable, mPlayBackStartTime)) {
            searchPlaybackFileList(mHost, channel, startTimeCal);
        } else {
            int iRet = playbackModelManager.startPlayback(player.getChannelNum(), startCalendar, endCalendar, timeZone, false);

            // A 0 result clears the surface text, sets stepState, marks the channel playing (1)
            // and gives audio focus only to the selected player. Fisheye playback is restarted if
            // it is on.
            if (iRet == 0) {
                mView.setPlayState(videoSufaceView, iRet, "");
                stepState = true;
                setPlayVideoStateWithChannelNum(channelNum, 1);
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
                mView.setPlayState(videoSufaceView, iRet, BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
                BCLLog.printActionLog("[startPlayback]-Playback failed");
                setPlayVideoStateWithChannelNum(channelNum, 0);
            }
        }
    }

    /**
     * Stops the stream of the channel last started by startPlaybackOneMinute but keeps its player.
     */
    public void stopAISearchPlayBack() {
        if (playbackModelManager == null) {
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithChannelNo(aiSearchPlayChannelNo);
        if (player != null) {
            stopPlayerPlay(player);
        }
    }

    /**
     * startPlayChannelsWithGroupIndex checks this flag before moving the AI search channel's start
     * time.
     */
    public void setAISearchPlayBackState(boolean state) {
        isShowAiSearchPop = state;
    }

    /**
     * Fallback start time of one hour before now, used when a channel has no stored start time.
     */
    private Calendar getDefaultStartTime() {
        Calendar defaultTime = Calendar.getInstance();
        defaultTime.add(Calendar.HOUR, -1);
        return defaultTime;
    }

    /**
     * Looks up the host by the selected player's own device id, which may differ from the
     * presenter's deviceId. Any missing link gives null.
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
        VideoSufaceView currentSurfaceView = mView.getCurSelectedImageView();
        if (currentSurfaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return null;
        }

        String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }
        return TDDataSDK.getInstance().getHostById(deviceId);
    }

    /**
     * Resolves the channel number shown on the selected surface through the base class and looks
     * it up in the model manager. It returns null when nothing is selected.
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
        VideoSufaceView currentSurfaceView = mView.getCurSelectedImageView();
        if (currentSurfaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        int currentChannelNum = getCurSelectedChannelNum(currentSurfaceView);
        return playbackModelManager.getChannelWithChannelNum(currentChannelNum);
    }


    /**
     * Leaves fisheye rendering for the selected player and puts back the normal split menu, touch
     * handling and view. Only when isBack is true is the manager's fisheye flag cleared, so other
     * callers can restart fisheye later. The player's windows are then bound to the surface again.
     */
    @Override
    public void stopFishEyeRealPlay(boolean isBack) {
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
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        VideoSufaceView currentSurfaceView = mView.getCurSelectedImageView();
        if (currentSurfaceView == null) {
            BCLLog.e("hostId == null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(currentSurfaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if (isBack) {
            playbackModelManager.setPlayFishEey(false);
        }
        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());
        setSpliteMenuState();
        mView.setPanelInterceptTouch(false);
        mView.hideFishEyeView();
        mView.setFishEyeWindowStyle(isPlayFishEey());

        player.setBackWindowsChanged(currentSurfaceView);
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            // ALI and P2PPRO hosts also rebind the player's own window to the surface, in addition
            // to the back window.
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                player.setPlayerWindowsChanged(currentSurfaceView);
            }
        }
        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());
    }

    /**
     * A missing manager reads as fisheye off, so view code can call this at any time.
     */
    @Override
    public boolean isPlayFishEey() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }
        return playbackModelManager.isPlayFishEey();
    }

    /**
     * Always clears the fisheye flag through isBack = true.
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
     * Fetches the fisheye capability for the given device using the selected channel after a
     * wake-up.
     */
    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        getFishEyeModeEnable(deviceId, getCurSelectedChannel(), true);
    }

    /**
     * Returns only the cached files of the channel that fall on the given day. It returns null
     * when there is no model manager.
     */
    @Override
    public List<TDHardPlayFile> getPlayBackVideoFiles(int channelNum, Calendar day) {
        if (playbackModelManager == null) {
            return null;
        }
        List<TDHardPlayFile> videos = playbackModelManager.getAllHardPlayFiles(channelNum);
        return filterHardPlayFilesByDay(videos, day);
    }

    /**
     * Posts to the main thread before touching the view and rechecks the view when the post runs.
     */
    @Override
    public void updatePlayBackImage(String ImagePath) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.updatePlayFileImage(ImagePath);
                }
            }
        });
    }

    /**
     * Unlike updatePlayBackImage, this updates the view directly on the thread that delivers the
     * callback.
     */
    @Override
    public void onResourceReady(DownloadPic resource) {
        if(mView != null) {
            mView.updatePlayFileImage(resource.getPath());
        }
    }

    /**
     * Builds <playback image dir>/yyyyMMdd/<device>/<channel>/<name>.jpg from the given day, or
     * from today when time is null. With no selected channel it returns an empty string.
     */
    public String getImageNamePath(String fileName, Calendar time) {
        if(time == null) {
            time = Calendar.getInstance();
        }
        Channel channel = getCurSelectedChannel();
        if(channel == null) {
            return "";
        }
        int iChannelNum = channel.getiNum();
        String dateStr = TimeUtils.date2String(time.getTime(), "yyyyMMdd");
        return AppMacro.PLAYBACK_IMAGE_PATH + dateStr + "/" + deviceId + "/" + iChannelNum + "/" + fileName + ".jpg";
    }
}
