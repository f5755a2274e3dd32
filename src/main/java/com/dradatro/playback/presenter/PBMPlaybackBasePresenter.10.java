package com.dradatro.playback.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.bean.AovDownloadPayload;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.WeakDataHolder;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.model.PlaybackModel;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    private Context mContext;
    private PlaybackBaseView mView;
    public boolean mReLoginDev;
    public String deviceId;
    public Host mHost;
    public PBMPlaybackModelManager playbackModelManager;
    public Handler sHandler;
    public boolean isSyncPlaying;
    public Map<Integer, Integer> videoPlayError;
    public int defaultVideoRateIndex = 4;

    public void onClickBack() {
        // Cancelled before the view check so the check runnable stops even when there is no view.
        cancelCheckFileRunnable();
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // Sync mode is cleared before stopping so the stop is not handled as a sync stop.
        isSyncPlaying = false;
        mView.setSyncPlayStatus(false);
        stopPlayback();
        unregisterDeviceReceiver();
        if (playbackModelManager != null) {
            // The relogin flag is passed on, then reset so the next entry starts without it.
            playbackModelManager.destoryDevice(mReLoginDev);
        }
        mReLoginDev = false;
    }

    public void screenDidSlip(int screenNum, List<VideoSufaceView> showSufaceViewList, List<VideoSufaceView> allSufaceViewList) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (sHandler == null) {
            return;
        }
        // Drops any pending delayed start, so during fast swiping only the screen reached last
        // gets started, 500 ms after the final slide.
        sHandler.removeMessages(1);
        // While sync playing, the sync session is closed instead of only stopping playback.
        if (isSyncPlaying) {
            openSyncPlay(false);
        } else {
            stopPlayback();
        }
        Message message = sHandler.obtainMessage();
        message.what = 1;
        message.obj = screenNum;
        sHandler.sendMessageDelayed(message, 500);
    }

    private void startPlaybackWithOritation(int screenNum) {
        List<Channel> channelList = getChannelNosWithGroupIndex(screenNum, mView.getScreenCount());
        if (channelList == null || channelList.size() == 0) {
            // An empty channel list shows a dialog only for ALI hosts; other hosts get no
            // feedback.
            if (mHost != null && mHost.getiConnType() == Enum.ConnType.ALI.getValue()) {
                showNotGetChannelDialog();
            }
        } else {
            startPlayChannelsWithGroupIndex(screenNum, mView.getScreenCount(), 0);
        }

    }

    public boolean videoDecrypt(String pwd, VideoSufaceView curSufaceView) {
        if (null == mView) {
            return false;
        }
        // Works on the currently selected view.
        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (null == sufaceView) {
            return false;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        final Calendar startTime = playbackModelManager.getStartTime(player.getChannelNum());
        if (startTime == null) {
            BCLLog.e("mStartTime == null");
            return false;
        }
        // The non-file paths end one hour after the current time, not one hour after startTime.
        final Calendar endTime = Calendar.getInstance();
        endTime.add(Calendar.HOUR_OF_DAY, 1);
        if (isPlayBackByFileEnable(deviceId, pwd)) {
            // By-file decrypt replays the whole calendar day holding startTime, from that midnight
            // up to the next one.
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime.getTime());
            startCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startCalendar.set(Calendar.MINUTE, 0);
            startCalendar.set(Calendar.SECOND, 0);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(startTime.getTime());
            endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);

            // Offset of the playback start from midnight of its own day, in ms; a 10:30:00 start
            // gives about 37,800,000 ms.
            long playStartTime = startTime.getTimeInMillis() - startCalendar.getTimeInMillis();

            player.playBackVideoDecryptByFile(startCalendar, endCalendar, playStartTime, pwd);
        } else {
            if (isShouldReCreatePlay(pwd)) {
                // The player is restarted only from the release success callback, so startPlayback
                // never runs on a player that has not been released yet.
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.startPlayback("", startTime, endTime, pwd);
                    }
                });
            } else {
                player.playBackVideoDecrypt(startTime, endTime, pwd);
            }
        }
        // The password is recorded under type 2 for this channel after decrypt playback has been
        // requested.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, channel.getStrId(), pwd);
        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout != null) {
            mView.setPlayState((VideoSufaceView) frameLayout, 1, "");
        }
        return true;
    }

    private boolean isPlayBackByFileEnable(String hostId, String pwd) {
        //兼容阿里硬加密逻辑
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        // An ALI host with a password longer than 8 characters never takes the by-file path,
        // whatever the device reports. isShouldReCreatePlay tests the same password rule against
        // mHost.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(pwd) && pwd.length() > 8) {
            return false;
        }
        boolean isPlayBackByFile = false;
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (easyDevice != null) {
            isPlayBackByFile = easyDevice.isPlayBackByFileEnable();
        }
        return isPlayBackByFile;
    }

    private boolean isShouldReCreatePlay(String pwd) {
        return (mHost != null && mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) && !TextUtils.isEmpty(pwd) && pwd.length() > 8;
    }

    public void setPlayBackType(VideoSufaceView sufaceView, int playBackType) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == mHost) {
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (null == player) {
            return;
        }
        int channelNo = player.getChannelNum();
        int defPlayBackType = getPlayBackType(channelNo);
        // Choosing the type already in use does nothing and saves nothing.
        if (defPlayBackType == playBackType) {
            return;
        }
        // The type is saved per device, before the channel check, so it persists even if the
        // channel lookup fails below.
        CommonUtil.savePlayBackType(mContext, deviceId, playBackType);

        Channel mChannel = playbackModelManager.getChannelWithChannelNum(channelNo);
        if (mChannel == null) {
            BCLLog.e("mChannel == null");
            return;
        }
        if (isSyncPlaying) {//同步播放
            syncPlayWithCurrentPlayer(player, playbackModelManager.getQueryRecordType(player.getChannelNum()), playBackType);
        } else if (PBMBinocularSplitHelper.isBinocularSplitDevice(mHost) && mView.getScreenCount() == 2) {//快眼同步播放，双鱼眼分屏支持同步
            int channelIdx = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
            if (channelIdx == -1) {
                stopPlaybackWithPlayer(player);
                playbackModelManager.setStorageType(channelNo, playBackType);
                resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
                refreshDownloadBtnVisible(channelNo);
                // For AP sub-connections the storage type is updated, but playback is not
                // restarted.
                if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                    startPlaybackWithSufaceView(channelNo, sufaceView, 0);
            } else {
                // e.g. channel index 3 with 2 screens is group 1.
                int grupIdx = channelIdx / mView.getScreenCount();
                List<Channel> channelList = getChannelNosWithGroupIndex(grupIdx, mView.getScreenCount());
                if (channelList == null || channelList.isEmpty()) {
                    stopPlaybackWithPlayer(player);
                    playbackModelManager.setStorageType(channelNo, playBackType);
                    resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
                    refreshDownloadBtnVisible(channelNo);
                    if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                        startPlaybackWithSufaceView(channelNo, sufaceView, 0);
                } else {
                    List<VideoSufaceView> sufaceViewList = mView.getImageViewsWithIndex(grupIdx);
                    // Channels and surface views are paired by position. A null channel or a
                    // missing view skips that slot.
                    for (int i = 0; i < channelList.size(); i++) {
                        Channel chl = channelList.get(i);
                        if (chl == null) {
                            continue;
                        }
                        int chlNo = chl.getiNum();
                        VideoSufaceView psfv = null;
                        if (sufaceViewList != null && i < sufaceViewList.size()) {
                            psfv = sufaceViewList.get(i);
                        }
                        if (psfv == null) {
                            continue;
                        }
                        TDPlayer p = playbackModelManager.getPlayerWithChannelNo(chlNo);
                        if (p != null) {
                            stopPlaybackWithPlayer(p);
                        }
                        playbackModelManager.setStorageType(chlNo, playBackType);
                        resetPlayRateOnSwitchToDeviceStorage(chlNo, playBackType);
                        refreshDownloadBtnVisible(chlNo);
                        if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                            startPlaybackWithSufaceView(chlNo, psfv, 0);
                    }
                    mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
                    if (playBackType == Enum.StorageType.PLAY_BACK.getValue()) {
                        syncPlayRateUIIfNeeded();
                    }
                    // Returns here because the record text and rate UI below have already been
                    // updated for the group.
                    return;
                }
            }
        } else {
            if (playbackModelManager != null) {
                stopPlaybackWithPlayer(player);
                playbackModelManager.setStorageType(channelNo, playBackType);
            }
            resetPlayRateOnSwitchToDeviceStorage(channelNo, playBackType);
            refreshDownloadBtnVisible(channelNo);
            if (mHost.getiSubConnType() != Enum.SubConnType.AP.getValue())
                startPlaybackWithSufaceView(channelNo, sufaceView, 0);
        }

        mView.changeRecordTypeText(getRecordTypeText((VideoSufaceView) player.getSurfaceView()));
        if (playBackType == Enum.StorageType.PLAY_BACK.getValue()) {
            syncPlayRateUIIfNeeded();
        }
    }

    /**
     * Applies defaultVideoRateIndex for every switch regardless of playBackType. It is protected,
     * so a subclass can change this.
     */
    protected void resetPlayRateOnSwitchToDeviceStorage(int channelNum, int playBackType) {
        setVideoRateWithChannelNum(channelNum, defaultVideoRateIndex);
    }

    public void onClickDownCloud(VideoSufaceView sufaceView) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        final TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }

        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        if (mView == null || mHost == null || channel == null || playbackModelManager == null) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        List<TDHardPlayFile> hardPlayFiles = playbackModelManager.getAllHardPlayFiles(channel.getiNum());
        if (null == hardPlayFiles || hardPlayFiles.size() < 1) {
            if (mView != null) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
            }
            return;
        }
        // The file list and AOV payload are handed over through WeakDataHolder under fixed keys,
        // not as route extras. The list is copied so the manager's own list is not the one stored.
        if (channel.getStorageType() == Enum.StorageType.CLOUD_PLAY.getValue()) {
            List<TDHardPlayFile> files = new ArrayList<>();
            files.addAll(hardPlayFiles);

            PlaybackModel pm = playbackModelManager.getPlaybackModel(channel.getiNum());
            AovDownloadPayload aovPayload = null;
            // A payload is built only when AOV records exist; otherwise null is stored for it.
            if (pm != null && pm.getAovRecords(channel.getiNum()) != null) {
                aovPayload = new AovDownloadPayload();
                aovPayload.aovRecords = pm.getAovRecords(channel.getiNum());
                aovPayload.alarmRecords = pm.getAlarmRecords(channel.getiNum());
                Calendar aovStart = pm.getAovDayStart(channel.getiNum());
                Calendar aovEnd = pm.getAovDayEnd(channel.getiNum());
                if (aovStart != null) {
                    // Milliseconds to seconds, e.g. 86,400,000 ms becomes 86,400.
                    aovPayload.dayStartUtc = aovStart.getTimeInMillis() / 1000;
                }
                if (aovEnd != null) {
                    aovPayload.dayEndUtc = aovEnd.getTimeInMillis() / 1000;
                }
            }
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
            boolean hasAov = device != null && device.isSupportAovAlarmPlayback();
            // A device that supports AOV alarm playback but has no AOV records cannot download.
            // The stored file list is cleared so a stale one is not picked up.
            if (aovPayload == null && hasAov) {
                WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", null);
                mView.showToast(BCLStringUtils.getString(R.string.pbm_playback_cloud_no_download));
                return;
            }

            WeakDataHolder.getInstance().saveData("playBackHardPlayFiles", files);
            WeakDataHolder.getInstance().saveData("playBackAovPayload", aovPayload);
            // The cloud path pauses before navigating, while the disk path pauses after
            // navigating.
            mView.manualPause();
            ARouter.getInstance().build("/ixrovex/downselect/view/TIMDownloadSelectActivity")
                    .withString("downType", "")
                    .withSerializable("mHost", mHost)
                    .withSerializable("mChannel", channel)
                    .navigation(mContext);

        } else {
            // Without a start time the disk download is skipped silently, with no toast.
            Calendar startTime = playbackModelManager.getStartTime(channel.getiNum());
            if (startTime == null) {
                return;
            }
            ARouter.getInstance()
                    .build("/ixrovex/downloadvideo/view/TIMDownloadDiskVideoActivity")
                    .withString("downType", "")
                    .withInt("streamType", player.getStreamType())
                    .withLong("time", startTime.getTimeInMillis())
                    .withString("hostId", mHost.getStrId())
                    .withInt("channelNumber", channel.getiNum())
                    .withInt("recordType", getRecordTypeBySurfaceView(sufaceView))
                    .withBoolean("isSmartChannel", isCurrentSelectChannelSmart())
                    .navigation(mContext);
            mView.manualPause();
        }
    }

    public void onVideoPlayError(TDAliPlayerPlayErrorMessage message) {
        if (null == videoPlayError) {
            return;
        }
        // Only error codes already present as keys are counted; any other code is ignored.
        Integer count = videoPlayError.get(message.errorCode);
        if (count == null) {
            return;
        }
        videoPlayError.put(message.errorCode, count + 1);
    }

    public void onClickSplitBtn(int screenNum) {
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

        // Splitting is allowed only for binocular split devices, or ALI/P2PPRO NetVideoServer
        // hosts with limit reporting enabled.
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(host) ||
                (connType == Enum.ConnType.ALI.getValue() || connType == Enum.ConnType.P2PPRO.getValue()) && id == Enum.DevType.NetVideoServer.getValue() && getLimitReportEnable()) {
        } else {
            BCLLog.e("connType != Enum.ConnType.ALI.getValue() || id == Enum.DevType.NetVideoServer.getValue()|| !getLimitReportEnable()");
            return;
        }
        // Nothing to do when both the screen count and the style are already current.
        if (screenNum == mView.getScreenCount() && mView.getScreenStyle() == mView.getCurScreenStyle()) {
            return;
        }

        VideoSufaceView sufaceView = mView.getCurSelectedImageView();
        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }
        // Going to one screen keeps the selected player running. All other players are stopped and
        // destroyed, and the array is trimmed to that single player without restarting it.
        if (screenNum == 1) {
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }
            int index = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum());
            List<TDPlayer> playerArray = playbackModelManager.getPlayerArray();
            if (playerArray == null) {
                BCLLog.e("playerArray == null");
                return;
            }
            mView.setScreenNum(screenNum);
            mView.scrollVideoScreenToIndex(index, false);
            mView.updateChannelSelectedStateWithGroupIndex(index, screenNum, true);
            for (TDPlayer p : playerArray) {
                if (p == player) {
                    continue;
                }
                onPlayerStopPlayback(p);
                onPlayerDestroy(p);
            }
            playerArray.clear();
            playerArray.add(player);
            return;
        } else {
            if (!TextUtils.isEmpty(deviceId)) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
                if (easyDevice != null) {
                    int deviceStatus = easyDevice.getDeviceLogonStatus();
                    // A logon status other than 1 only shows a toast; playback is still started
                    // below.
                    if (deviceStatus != 1 && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
                        if (mView != null) {
                            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_player_unline));
                        }
                    }
                }
            }
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(sufaceView);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Sound is opened on the selected player before the group playback starts.
        openOrCloseSound(player, true);
        // Group index is the channel index divided by the screen count, e.g. index 5 with 4
        // screens gives group 1. An index of -1 becomes 0 through integer division.
        int index = playbackModelManager.getChannelIndexWithChannelNo(player.getChannelNum()) / screenNum;
        startPlayBack(index, screenNum, false);
    }

}
