package com.dradatro.playback.presenter;

import android.content.Context;
import android.text.TextUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.APChannelChangeMessage;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.List;

/**
 * Playback presenter that resolves watermark and channel caption settings for a play view and
 * keeps the channel list in step with AP channel changes.
 */
public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {
    private Context mContext;
    private PlaybackBaseView mView;
    public String deviceId;
    public Host mHost;

    public PBMPlaybackModelManager playbackModelManager;

    /**
     * Always true here. It is protected so subclasses can override it.
     */
    protected boolean isBinocularPlaybackMode() {
        return true;
    }

    /**
     * @param playViewId 播放视窗
     * @param channelId 通道id，为空时按设备类型取播放视窗对应的通道或第一通道
     * @return 水印或通道名称状态，无法获取时为 -1
     */
    public int getWaterMarkOrChannelCaptionStatus(VideoSufaceView playViewId, String channelId) {
        // The stored status is keyed by user id, host id and channel id, so no logged-in user
        // means -1.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return -1;
        }

        // The host is looked up from deviceId once and cached in mHost, so later calls skip the
        // SDK lookup. With no cached host and an empty deviceId, the method returns -1.
        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return -1;
        }

        if (playbackModelManager == null) {
            return -1;
        }

        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channel = mHost.getChannels();
            if (channel == null || channel.isEmpty()) {
                BCLLog.e("getWaterMarkOrChannelCaptionStatus", "channels == null");
                return -1;
            } else {
                // The player tied to the surface view supplies the channel number used to pick the
                // channel below.
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(playViewId);
                if (player == null) {
                    BCLLog.e("getWaterMarkOrChannelCaptionStatus", "player == null");
                    return -1;
                }
                // For NetVideoServer hosts and binocular devices, the channel is the one whose
                // number matches the player bound to this view. Other hosts always use the first
                // channel.
                if (mHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(mHost)) {
                    for (int i = 0; i < channel.size(); i++) {
                        if (player.getChannelNum() == channel.get(i).getiNum()) {
                            channelId = channel.get(i).getStrId();
                            break;
                        }
                    }
                } else {
                    channelId = channel.get(0).getStrId();
                }
            }
        }

        return CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(mContext, user.getStrId(), mHost.getStrId(), channelId);
    }


    /**
     * @param playViewId 播放视窗
     * @param channelId 通道id
     * @return 设备的水印设置，无法获取时为 -1
     */
    public int getDeviceSupportWaterMark(VideoSufaceView playViewId, String channelId) {
        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return -1;
        }

        // The watermark setting is read per device, keyed by the host's string id, not per
        // channel.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(mHost.getStrId());
        if (easyDevice == null) {
            return -1;
        }

        return easyDevice.getWaterMark();
    }

    /**
     * @param playViewId 播放视窗
     * @param channelId  通道id
     * @return 获取通道名称是否可见
     */
    public boolean getChannelNameVisible(VideoSufaceView playViewId, String channelId) {
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return false;
        }

        if (mHost == null && !TextUtils.isEmpty(deviceId)) {
            mHost = TDDataSDK.getInstance().getHostById(deviceId);
        }

        if (mHost == null) {
            return false;
        }

        if (playbackModelManager == null) {
            return false;
        }

        // Same channel resolution as getWaterMarkOrChannelCaptionStatus, with false in place of -1
        // on every failure.
        if (TextUtils.isEmpty(channelId)) {
            List<Channel> channel = mHost.getChannels();
            if (channel == null || channel.isEmpty()) {
                BCLLog.e("getChannelNameVisible", "channels == null");
                return false;
            } else {
                TDPlayer player = playbackModelManager.getPlayerWithSufaceView(playViewId);
                if (player == null) {
                    return false;
                }
                if (mHost.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || TDDataSDK.getInstance().isBinocularDevice(mHost)) {
                    for (int i = 0; i < channel.size(); i++) {
                        if (player.getChannelNum() == channel.get(i).getiNum()) {
                            channelId = channel.get(i).getStrId();
                            break;
                        }
                    }
                } else {
                    channelId = channel.get(0).getStrId();
                }
            }
        }

        return CommonUtil.getChannelCaptionIsShowFromChannel(mContext, user.getStrId(), mHost.getStrId(), channelId);
    }


    public void onApChannelChange(APChannelChangeMessage channelChangeMessage) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (channelChangeMessage == null) {
            BCLLog.e("channelChangeMessage == null");
            return;
        }

        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        // Reloads only when there is no list yet or its size differs from the count in the
        // message. A change that keeps the same count does not reload.
        if (playbackModelManager.channelList == null ||
                playbackModelManager.channelList.size() != channelChangeMessage.getChannelCount()) {
            playbackModelManager.getChannelsFromTDDataSDK();
            // The true flag goes with the freshly reloaded list so the view refreshes its channel
            // manager.
            mView.updateChannelManager(playbackModelManager.channelList, true);
        }
    }

    public void resetPanelToViewFront(VideoSufaceView selectPlayViewOld) {

    }
}
