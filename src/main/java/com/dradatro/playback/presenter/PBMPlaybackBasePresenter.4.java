package com.dradatro.playback.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.calendar.RecordTypeUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.bean.PlayState;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMWakeManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider
        , WeakNetworkStatisticalHandler.VideoPlayErrorProvider
        , PBMPlaybackModelManager.PlayBackModelManagerDelegate
        , PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate
        , DownloadImageManager.DownloadDelegate {

    /**
     * Static, so it is shared by all presenter instances and is not cleared by onDetach.
     */
    public static PlayState lastPlayState;

    public int defaultVideoRateIndex = 4;
    public WeakNetworkStatisticalHandler netHandler;
    public Map<Integer, Integer> videoPlayError;
    public Handler sHandler;
    public CompositeDisposable mCompositeDisposable;
    public PBMPlaybackModelManager playbackModelManager;
    public String deviceId;
    public boolean mReLoginDev;
    public Host mHost;
    private Map<Integer, HashMap<String, RecordDaysInfo>> mRecordMonthArrays = new HashMap<>();
    private Disposable mGetRecordDaysWithChannelNoDisposable; // 获取当月录像有没有
    private Context mContext;
    private boolean isReceiverRegistered;
    private HashMap<Integer, Integer> videoRateIndexMap;
    private BroadcastReceiver mBroadcastReceiver;
    private PlaybackBaseView mView;

    private void videoIsEncrypted(String playerID) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerID);
        if (player == null) {
            return;
        }

        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (null == startTime) {
            BCLLog.e("mStartTime == null");
            return;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        String channelId = channel.getStrId();
        if (null == channelId) {
            return;
        }

        String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelId);
        FrameLayout frameLayout = player.getFrameLayout();
        // An empty stored password means the user has not entered one yet. The surface shows the
        // encrypted prompt and nothing is replayed.
        if (TextUtils.isEmpty(pwd)) {
            if (frameLayout != null) {
                mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
            }

            String hostId = channel.getHostId();
            if (TextUtils.isEmpty(hostId)) {
                BCLLog.e("TextUtils.isEmpty(hostId)");
                return;
            }

            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if (host == null) {
                return;
            }

            // For cloud playback on ALI or P2PPRO hosts, only the displayed time is moved to the
            // hard-play file's start. No stream is restarted here.
            if ((host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) &&
                    channel.getStorageType() == StorageType.CLOUD_PLAY.getValue()) {

                if (playbackModelManager.isAovAlarmPlayback(channel.getiNum())) {
                    return;
                }

                TDHardPlayFile file = playbackModelManager.getHaldFile(channel.getiNum());

                if (file == null) {
                    return;
                }

                //先判断当前播放的设备是不是全局播放的设备
                VideoSufaceView surfaceView = mView.getCurSelectedImageView();

                if (surfaceView == null) {
                    BCLLog.e("surfaceView == null");
                    return;
                }

                // The time bar is updated only when this player's surface is the one currently
                // selected, so a background window cannot move the shared time display.
                boolean deviceEnable = player.getFrameLayout().getId() == surfaceView.getId();
                if (deviceEnable) {
                    Calendar playTime = Calendar.getInstance();
                    // The start time is parsed with TimeUtils' default pattern, so a file whose
                    // start string is in another format will not map to the right time.
                    playTime.setTimeInMillis(TimeUtils.string2Millis(file.getStrStartTime()));

                    mView.updatePlayTime(playTime);
                }
            }
        } else {

            //region 加密视频重新播放视频
            Calendar endTime = Calendar.getInstance();
            //结束时间设置成当前时间的1个小时以后
            endTime.add(Calendar.HOUR_OF_DAY, 1);

            if (isPlayBackByFileEnable(deviceId, pwd)) {

                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime.getTime());
                startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                startCalendar.set(Calendar.MINUTE, 0);
                startCalendar.set(Calendar.SECOND, 0);

                // In the by-file path the one-hour end set above is replaced by the next midnight,
                // so only the time-range path keeps the one-hour window.
                endTime.setTime(startTime.getTime());
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);

                // Plays the whole day of startTime and seeks by the offset from its midnight. For
                // example, a start of 14:30:00 gives 52,200,000 ms, so playback begins at 14:30
                // inside a 00:00 to next-day 00:00 window.
                player.playBackVideoDecryptByFile(startCalendar, endTime, startTime.getTimeInMillis() - startCalendar.getTimeInMillis(), pwd);
            } else {
                if (isShouldReCreatePlay(pwd)) {

                    // The decrypted replay is started only from the release success callback, so
                    // it never runs on a player that is still holding the old stream. If release
                    // fails, nothing is replayed.
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(startTime, endTime, pwd);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(startTime, endTime, pwd);
                }
            }

            if (frameLayout != null) {
                mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
            }
            //endregion
        }
    }

    private void videoDecryptFailed(String playerId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (null == player) {
            return;
        }

        mView.showToast(BCLStringUtils.getString(R.string.pbm_video_encrypt_failed));

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), BCLStringUtils.getString(R.string.pbm_device_encrpt));
        }

        // AOV 报警录像流：保留缓存密码不清空
        if (playbackModelManager.isAovAlarmPlayback(player.getChannelNum())) {
            Channel aovChannel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            String aovPwd = null != aovChannel ? TDDataSDK.getInstance().getVideoDecryptWithType(2, aovChannel.getStrId()) : "";
            BCLLog.w("[AOV][EncSeek] DECRYPT_FAILED 处理：保留缓存密码不清空 当前pwdLen="
                    + (null == aovPwd ? 0 : aovPwd.length())
                    + " channelNo=" + player.getChannelNum());
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }

        //清除本地保存的密码
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), "");
    }

    /**
     * Clears view and context first, so isViewAttach() reports false before the timers and
     * subscriptions below are cancelled.
     */
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        PBMWakeManager.getInstance().stopWakeDevice();
        PBMWakeManager.getInstance().stopKeepLive();

        if (mRecordMonthArrays != null) {
            mRecordMonthArrays.clear();
            mRecordMonthArrays = null;
        }

        // The providers are detached before pending messages are removed, so no queued statistics
        // call back into this presenter after detach.
        if (null != netHandler) {
            netHandler.setNetworkSpeedProvider(null);
            netHandler.setVideoPlayErrorProvider(null);
            netHandler.removeCallbacksAndMessages(null);
            netHandler = null;
        }

        cancelCheckFileRunnable();

        cancelUpdateTimer();

        // Disposed separately because this subscription is not part of mCompositeDisposable.
        if (mGetRecordDaysWithChannelNoDisposable != null && !mGetRecordDaysWithChannelNoDisposable.isDisposed()) {
            mGetRecordDaysWithChannelNoDisposable.dispose();
        }

        if (null != sHandler) {
            sHandler.removeCallbacksAndMessages(null);
            sHandler = null;
        }

        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        RecordTypeUtils.clearRecordTypes();


        PBMPlaybackImageDownloadManager.getInstance().onDetach();

    }

    public boolean isViewAttach() {
        return null != mView;
    }

    public void initWithDeviceId(String mDeviceId,int value,GroupChannel groupChannel,boolean mIsOnline){
        BCLLog.a("[initWithDeviceId]-Initialize device information hostId:"+mDeviceId+" channelNumber:"+value+" groupChannel:"+groupChannel);
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        clearVideoPlayErrorMap();
        netHandler = new WeakNetworkStatisticalHandler();
        netHandler.setNetworkSpeedProvider(this);
        netHandler.setVideoPlayErrorProvider(this);

        int channelNum = value;

        //设备ID
        String deviceId = mDeviceId;

        // The group channel is used only when no device id is passed. In that case the channel
        // number also comes from it and overrides value.
        if (TextUtils.isEmpty(deviceId)) {
            if (null != groupChannel) {
                deviceId = groupChannel.getHost_id();
                channelNum = groupChannel.getChannel_no();
            }
        }

        //根据id获取设备
        mHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (mHost == null) {
            return;
        }

        //设置id
        this.deviceId = mHost.getStrId();

        //初始化回放管理类
        playbackModelManager = new PBMPlaybackModelManager();
        playbackModelManager.init(mHost, this.deviceId, groupChannel);

        playbackModelManager.setDelegate(this);

        checkDeviceOneHoleEnable(mView.getCurSelectedImageView());

        // A channel number of -1 is replaced by the first channel's number. It stays -1 when the
        // list is empty or its first node is null, and then autoplay is skipped below.
        channelNum = setChannelNum(channelNum);

        registerDeviceReceiver();

        //检测设备是否支持云回放
        boolean canSupportCloudPlay = false;

        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            canSupportCloudPlay = true;
        }

        if (!canSupportCloudPlay) {
            mView.showCloudPlayBackView(false, StorageType.PLAY_BACK.getValue());
            playbackModelManager.setStorageType(channelNum, StorageType.PLAY_BACK.getValue());
        } else {
            int type = getPlayBackType(channelNum);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            //没有网络或设备不在线时使用云存储回放
            if (!mIsOnline || easyDevice != null && (easyDevice.getDeviceWorkState() == 2
                    || easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue())) {
                type = StorageType.CLOUD_PLAY.getValue();
            }
            mView.showCloudPlayBackView(true, type);
            playbackModelManager.setStorageType(channelNum, type);
        }

        refreshDownloadBtnVisible(channelNum);

        // AP sub-connection hosts get neither the channel list nor autoplay, but still get the
        // default rate below.
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            mView.updateChannelManager(playbackModelManager.channelList, true);
        }

        if (null == mHost) {
            return;
        }

        //判断是否为AP类型
        if (mHost.getiSubConnType() != SubConnType.AP.getValue()) {
            int groupIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNum);
            if (groupIndex == -1) {
                BCLLog.e("groupIndex == -1");
                return;
            }
            List<VideoSufaceView> views = mView.getImageViewsWithIndex(groupIndex);
            if (views == null || views.isEmpty()) {
                BCLLog.e("views==null || views.isEmpty()");
                return;
            }

            //开始播放
            if (channelNum != -1) {
                // Autoplay always uses the first surface of the group and starts at offset 0.
                saveCurPlayStateToUserDefault(groupIndex, 1, 0, 1);
                startPlaybackChannel(groupIndex, channelNum, views.get(0), 0);
            }
        }

        setVideoRateWithChannelNum(channelNum, defaultVideoRateIndex);
    }

    public void registerDeviceReceiver(){
        // The flag keeps the receiver registered once, although both checkDeviceOneHoleEnable and
        // initWithDeviceId call this.
        if (mContext == null || isReceiverRegistered){
            return;
        }
        IntentFilter deviceFilter = new IntentFilter();
        deviceFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // From API 33 an explicit export flag is accepted. RECEIVER_EXPORTED lets this custom
        // action arrive from outside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mBroadcastReceiver, deviceFilter, Context.RECEIVER_EXPORTED);
        }else {
            mContext.registerReceiver(mBroadcastReceiver, deviceFilter);
        }
        isReceiverRegistered = true;
    }

    private int setChannelNum(int channelNum){
        int channel = channelNum;
        if (channel == -1) {
            //获取第一个通道的通道号
            List<Channel> channelList = playbackModelManager.channelList;
            if (channelList != null && !channelList.isEmpty()) {
                Channel channelNode = channelList.get(0);
                if (channelNode != null) {
                    channel = channelNode.getiNum();
                }
            }
        }

        return channel;
    }

    //根据通道号设置当前播放速度
    public void setVideoRateWithChannelNum(int channelId,int videoRateIndex){
        // Rates are ignored until videoRateIndexMap exists, and reads then fall back to
        // defaultVideoRateIndex (4).
        if (videoRateIndexMap == null)
            return;

        videoRateIndexMap.put(channelId, videoRateIndex);

        BCLLog.a("[setVideoRateWithChannelNum]-Add fast-forward channel marker videoRateIndexMap:" + videoRateIndexMap);
    }

    //根据通道号获取当前播放速度
    public int getVideoRateWithChannelNum(int channelId){
        // An unknown channel or an absent map yields defaultVideoRateIndex (4).
        if (null == videoRateIndexMap) {
            return defaultVideoRateIndex;
        }

        Integer vaule = videoRateIndexMap.get(channelId);
        if (null == vaule) {
            return defaultVideoRateIndex;
        }

        BCLLog.a("[getVideoRateWithChannelNum]-Get the current speed value:"+vaule);
        return vaule;
    }

    //获取存储类型
    public int getPlayBackType(int channelId){
        // An unknown channel is treated as local playback storage.
        Channel channel = playbackModelManager.getChannelWithChannelNum(channelId);
        if(channel == null){
            return StorageType.PLAY_BACK.getValue();
        }
        return channel.getStorageType();
    }

    private void initPlaystate(){
        // Replaces the shared state with group 0, stream 0, and group and last counts of 1 for the
        // current deviceId.
        lastPlayState = new PlayState();
        lastPlayState.setDeviceId(deviceId);
        lastPlayState.setGroupIndex(0);
        lastPlayState.setStreamType(0);
        lastPlayState.setGroupCount(1);
        lastPlayState.setLastCount(1);
    }

    private void clearVideoPlayErrorMap() {
        if (null == videoPlayError) {
            videoPlayError = new HashMap<>();
        }

        // Resets only the counters for codes 1009 and 1005 to zero. Other entries and the map
        // itself are kept.
        videoPlayError.put(1009, 0);
        videoPlayError.put(1005, 0);
    }

    public void checkDeviceOneHoleEnable(VideoSufaceView view) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == view) {
            return;
        }

        if (null == playbackModelManager) {
            return;
        }

        // When the device cannot be reached directly, a re-login is marked, a progress dialog is
        // shown, and the device broadcast receiver is registered to learn the outcome.
        if (!playbackModelManager.checkDeviceOneHoleEnable()) {
            mReLoginDev = true;
            mView.showMyProgressDialog();
            registerDeviceReceiver();
        }
    }

    public static int getCurrentDecoderType(Context context) {
        // The context argument is not used. The value comes from the "decoderType" sandbox and
        // defaults to 1 when unset.
        return TDLocalSandboxManage.getInstance("decoderType").getInt("decoderType", 1);
    }

    public void startPlayback(int currentIndex, Calendar calendar) {
        TimeZoneDayLightBean day = TimeZomeUtil.getPlayBackTimeZone(deviceId, calendar,true);
        // An empty time zone is passed when no daylight information is found for the device and
        // date.
        startPlayback(currentIndex, calendar, null != day ? day.getTimeZone() : "",false);
    }

}
