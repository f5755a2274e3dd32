package com.dradatro.playback.presenter;

import android.text.TextUtils;
import android.widget.FrameLayout;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    /**
     * This is the rate index restored on each channel when day-fast playback is left.
     */
    public int defaultVideoRateIndex = 4;

    //是否为同步回放
    public boolean isSyncPlaying;

    //天倍速云回放集合(key:通道号(每个通道只能支持一个天倍速))
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    private PlaybackBaseView mView;

    /**
     * This counts retries of the fish-eye ability query and is reset to 0 once the retries are
     * used up.
     */
    public int fishEyeEnableFailTimes;

    public PBMPlaybackModelManager playbackModelManager;

    public void     getPersonCarSearch(TDEasyDevice easyDevice) {
        if (easyDevice==null) {
            return;
        }
        // Only NetVideoServer devices are asked whether they support person and car search. Other
        // types, and query errors, report false.
        if (easyDevice.getiDevTypeId()==TDEnumeration.DevType.NetVideoServer.getValue()) {
            easyDevice.getSupportPersonCarSearch(new TDSDKListener.TDPersonCarSearchCallback() {
                @Override
                public void onSuccess(boolean isSupport) {
                    if (null != mView) {
                        mView.onSupportPersonSearch(isSupport);
                    }
                }

                @Override
                public void onError(int errorCode) {
                    if (null != mView) {
                        mView.onSupportPersonSearch(false);
                    }
                }
            });
        }else{
            if (null != mView) {
                mView.onSupportPersonSearch(false);
            }
        }
    }

    /**
     * 设置同步回放状态
     */
    public void setSyncPlayStatus(boolean currentSyncPlay) {
        if (mView == null) {
            return;
        }
        // Day-fast playback is left before sync playback is turned on, so the two are never active
        // together.
        if (currentSyncPlay && isAnyDayFastPlayBack()) {
            exitDayFastPlayBack();
        }
        openSyncPlay(currentSyncPlay);

        if (!currentSyncPlay) {
            if (mView != null) {
                if (mView != null && playbackModelManager != null) {
                    final VideoSufaceView curSelectedImageView = mView.getCurSelectedImageView();
                    final TDPlayer currentPlayer = playbackModelManager.getPlayerWithSufaceView(curSelectedImageView);
                    if (currentPlayer != null) {
                        // Forward is enabled only when the selected channel's play state is 1. A
                        // playback error sets that state to 0.
                        final boolean forwardBtnEnable = (getPlayVideoStateWithChannelNum(currentPlayer.getChannelNum()) == 1);
                        mView.setForwardBtnEnable(forwardBtnEnable);
                    }
                }
            }
        } else {
            mView.setForwardBtnEnable(false);
        }
    }

    /**
     * 退出天倍速回放
     */
    private void exitDayFastPlayBack() {
        // With no channel in day-fast mode, the day-fast selection state in the view is left
        // untouched.
        if (dayFastCloudFilesMap.isEmpty()) {
            return;
        }
        if (mView != null) {
            mView.setOneDayFastSelectState(false);
        }
        if (playbackModelManager != null) {
            if (mView != null) {
                // The channel numbers are copied into a new list first because the loop removes
                // entries from the map. Removing while iterating the live key set would throw
                // ConcurrentModificationException.
                final List<Integer> channelNums = new ArrayList<>(dayFastCloudFilesMap.keySet());
                for (final Integer channelNum : channelNums) {
                    final TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channelNum);
                    if (player != null) {
                        stopPlayerPlay(player);
                        // After day-fast is stopped, the channel's rate goes back to the default
                        // index.
                        setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);
                    }
                    // The entry is removed even when no player exists for that channel, so the map
                    // always ends empty.
                    dayFastCloudFilesMap.remove(channelNum);
                }
            }
        }
    }

    /**
     * 获取是否是同步回放
     */
    public boolean isSyncPlayIng() {
        return isSyncPlaying;
    }

    @Override
    public void cloudFilePlaybackError(int playerState, TDPlayer tdPlayer, int channelNum) {
        if (mView == null) {
            return;
        }
        if (tdPlayer == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }

        // Passing false stops fish-eye rendering but leaves the manager's fish-eye flag set.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        final FrameLayout surfaceView = tdPlayer.getSurfaceView();
        mView.setPlayState((VideoSufaceView) surfaceView, playerState,
                BCLStringUtils.getString(R.string.pbm_rpm_play_failed));
        BCLLog.a("[startPlayback]-Playback failed");
        // Marking the channel as not playing keeps the forward button disabled for it.
        setPlayVideoStateWithChannelNum(channelNum, 0);
    }

    /**
     * 获取默认的开始时间
     */
    private Calendar getDefaultStartTime() {
        // This gives one hour before now. At 14:30 it returns 13:30, and at 00:20 Calendar.add
        // rolls back to 23:20 of the previous day.
        final Calendar startTime = Calendar.getInstance();
        startTime.add(Calendar.HOUR, -1);
        return startTime;
    }

    /**
     * 是否支持设备时区
     */
    public boolean isSupportTimeZone() {
        final AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            final FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                final int supportDeviceZone = functionStatus.getSupportDeviceZone();
                // Only the value 1 means supported. A missing config or missing function status
                // also means unsupported.
                return supportDeviceZone == 1;
            }
        }
        return false;
    }

    /**
     * 获取当前选中的主机
     */
    public Host getCurSelectedHost() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return null;
        }
        final String deviceId = player.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(deviceId)");
            return null;
        }

        // This may still return null if the id is unknown. Every earlier failure is logged and
        // returns null.
        return TDDataSDK.getInstance().getHostById(deviceId);
    }

    /**
     * 获取当前选中的通道
     */
    public Channel getCurSelectedChannel() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return null;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return null;
        }
        // The selected surface is turned into a channel number, and that number is used to look up
        // the channel.
        int currentChannelIndex = getCurSelectedChannelNum(sufaceView);
        return playbackModelManager.getChannelWithChannelNum(currentChannelIndex);
    }

    /**
     * 开始鱼眼回放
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
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return -1;
        }
        final String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return -1;
        }

        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return -1;
        }

        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        // The placement and show type stored in the fish-eye manager are reused only when both are
        // set. Otherwise ceiling placement and fish display are used.
        if (FishEyePlayerManage.getInstance().getPlaceType() != null
                && FishEyePlayerManage.getInstance().getShowType() != null) {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(sufaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }

        // This returns the result of startRealPlay. Each failed precondition above returns -1
        // instead.
        return FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
    }

    /**
     * 停止鱼眼回放
     */
    public void stopFishEyeRealPlay(boolean isFishEye) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }
        final VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("hostId == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Only callers leaving fish-eye mode pass true and clear the flag. The playback error path
        // passes false.
        if (isFishEye) {
            playbackModelManager.setPlayFishEey(false);
        }

        FishEyePlayerManage.getInstance().stopRealPlay(player.getPlayerId());

        setSpliteMenuState();
        mView.setPanelInterceptTouch(false);
        mView.hideFishEyeView();

        //同步窗口的鱼眼样式
        mView.setFishEyeWindowStyle(isPlayFishEey());

        // After fish-eye rendering stops, the player's back window is bound to the surface again.
        // For ALI or P2PPRO hosts the play window is rebound as well.
        player.setBackWindowsChanged(sufaceView);

        Host currentHost = TDDataSDK.getInstance().getHostById(hostId);
        if (currentHost != null) {
            //ALI或P2PPRO连接时同步更新播放窗口
            if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
                player.setPlayerWindowsChanged(sufaceView);
            }
        }

        // This dereferences the player's surface view, so the player must still hold one at this
        // point.
        BCLLog.e("startFishEyeRealPlay " + player.getSurfaceView().getId());
    }

    /**
     * 是否开启鱼眼回放
     */
    public boolean isPlayFishEey() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return false;
        }
        return playbackModelManager.isPlayFishEey();
    }

    /**
     * 退出全景回放
     */
    public void stopPlayFishEye() {
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        stopFishEyeRealPlay(true);
    }

    /**
     * 退出全景回放并回放视图
     */
    public void stopPlayFishEyeAndResume() {
        if (playbackModelManager == null || mView == null) {
            BCLLog.e("playbackModelManager == null || mView == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        Calendar startTime = mView.getCurTimeShaftTime();
        if (channel != null && startTime != null) {
            // Fish-eye is stopped before the player, and playback restarts from the timeline time
            // on the same channel number, so the normal view is rebuilt.
            stopFishEyeRealPlay(true);
            TDPlayer player = playbackModelManager.getPlayerWithChannelNo(channel.getiNum());
            stopPlayerPlay(player);
            startPlayback(channel.getiNum(), startTime);
            return;
        }
        BCLLog.e("stopPlayFishEyeAndResume: channel or currentOsdTime is null (channel="
                + (channel == null ? "null" : channel.getiNum())
                + ", currentOsdTime="
                + (startTime == null ? "null" : startTime.getTime())
                + "), cannot rebuild playback pipeline, fallback to stopFishEyeRealPlay only");
        // Without a channel or a timeline time, only fish-eye is stopped and playback is not
        // restarted.
        stopFishEyeRealPlay(true);
    }

    /**
     * 设置设备是否支持鱼眼
     */
    public void setCurDeviceFishEyeModeEnable(String iotId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(iotId)");
            return;
        }

        Host currentHost = TDDataSDK.getInstance().getHostById(iotId);
        if (currentHost == null) {
            BCLLog.e("host == null");
            return;
        }
        Channel channel = getCurSelectedChannel();
        if (channel == null) {
            BCLLog.e("host == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {

            // The view is left unchanged only for ALI or P2PPRO channels with PLAY_BACK storage.
            // Every other case reports fish-eye unsupported.
            if (channel.getStorageType() == Enum.StorageType.PLAY_BACK.getValue()) {
                return;
            }
        }
        mView.setIsSupportFishEye(false);
    }

    /**
     * 获取是否为鱼眼设备
     */
    public void getFishEyeModeEnable(String hostId, Channel channel, boolean isStartPlay) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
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
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        Host currentHost = TDDataSDK.getInstance().getHostById(hostId);
        if (currentHost != null) {
            if (currentHost.getiConnType() == Enum.ConnType.ALI.getValue() || currentHost.getiConnType() == Enum.ConnType.P2PPRO.getValue()) {
                // For ALI or P2PPRO hosts, only channels with PLAY_BACK storage go on to ask the
                // device. Any other storage type is marked unsupported at once.
                if (channel.getStorageType() != Enum.StorageType.PLAY_BACK.getValue()) {
                    if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                        mView.setIsSupportFishEye(false);
                    }
                    playbackModelManager.setFishEyeStateToHost(channel, false);
                    return;
                }
                final TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
                if (device == null) {
                    BCLLog.e("device == null");
                    return;
                }

                // When the device work state is 1 nothing is reported, so the view and the stored
                // host state keep their previous values.
                if (device.getDeviceWorkState() == 1) {
                    return;
                }

                device.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
                    @Override
                    public void onSuccess(int isSupport) {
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

                        if (isSupport == 1) {
                            // The answer may arrive after the user has moved to another window. So
                            // the fish-eye button changes only if this host and channel are still
                            // selected, while the host state below is stored either way.
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                final VideoSufaceView curSuface = mView.getCurSelectedImageView();
                                if (curSuface == null) {
                                    BCLLog.e("curSuface == null");
                                    return;
                                }
                                final TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSuface);
                                if (curPlayer != null) {
                                    mView.setIsSupportFishEye(true);
                                } else {
                                    mView.setIsSupportFishEye(true);
                                }
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, true);
                        } else {
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                mView.setIsSupportFishEye(false);
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, false);
                        }
                    }

                    @Override
                    public void onError(int error) {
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

                        // A failed query is retried after 500 ms. The counter is raised only when
                        // the timer fires, so errors seen at counts 0, 1 and 2 retry, and the
                        // error seen at count 3 gives up. That last error resets the counter to 0
                        // and marks the channel as not fish-eye.
                        if (fishEyeEnableFailTimes < 3) {
                            Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    fishEyeEnableFailTimes++;
                                    getFishEyeModeEnable(hostId, channel, isStartPlay);
                                }
                            }).subscribe();
                        } else {
                            fishEyeEnableFailTimes = 0;
                            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                                mView.setIsSupportFishEye(false);
                            }
                            playbackModelManager.setFishEyeStateToHost(channel, false);
                        }
                    }
                });
                return;
            }
        }
        // This is reached when the host is unknown or its connection type is neither ALI nor
        // P2PPRO. Fish-eye is then always reported unsupported.
        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
            mView.setIsSupportFishEye(false);
        }
        playbackModelManager.setFishEyeStateToHost(channel, false);
    }

    /**
     * 是否为当前被选择的窗口
     */
    private boolean isCurrentSelectScreen(String hostId, String channelId) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return false;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return false;
        }
        Channel curChannel = getCurSelectedChannel();

        if (curChannel == null) {
            BCLLog.e("channel == null");
            return false;
        }

        Host currentHost = TDDataSDK.getInstance().getHostByChannelId(channelId);
        if (currentHost == null) {
            BCLLog.e("host == null");
            return false;
        }

        // The given host must own the given channel id, and that channel id must also be the
        // selected channel.
        if (hostId.equals(currentHost.getStrId()) && channelId.equals(curChannel.getStrId())) {
            return true;
        }

        return false;
    }

    /**
     * 设置设备是否支持鱼眼状态
     */
    private void changeDeviceFishEyeState(String iotId) {
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Channel currentChannel = getCurSelectedChannel();
        if (currentChannel == null) {
            BCLLog.e("curSelectedChannel == null");
            return;
        }
        String curChannelId = currentChannel.getStrId();
        if (TextUtils.isEmpty(curChannelId)) {
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(iotId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channelList = host.getChannels();
        if (channelList == null) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = null;
        // This is a linear search by string id that skips null entries and empty ids. The first
        // match wins.
        for (int i = 0; i < channelList.size(); i++) {
            Channel item = channelList.get(i);
            if (item != null && !TextUtils.isEmpty(item.getStrId())) {
                if (item.getStrId().equals(curChannelId)) {
                    channel = item;
                    break;
                }
            }
        }

        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
            setCurDeviceFishEyeIsSupport(host.getStrId());
        }
    }
}
