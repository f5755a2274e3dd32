package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.eventbus.TDAliPlayerPlayErrorMessage;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.disposables.Disposable;

import j$.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Routes SDK real-play messages to view updates. Both callbacks always return false.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected Host host;
    protected Context mContext;
    public int whatNotifyPlayerDeviceOffLine = 1;
    public int whatSurfaceViewChangeChannelNotOnline = 2;
    /**
     * Keys are realDeviceId_channelNum_messageCode (e.g. "d1_2_" plus the code), values are the
     * last time in ms; a new error of the same kind overwrites the earlier time.
     */
    protected ConcurrentHashMap<String, Long> mErrorTimeMap = new ConcurrentHashMap();
    /**
     * Keyed by channel number; entries are disposed and removed when that channel reports a long
     * stall.
     */
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap();
    protected ConcurrentHashMap<Integer, Disposable> checUpDisposableMap = new ConcurrentHashMap();
    /**
     * Player id to long-no-frame count, read when building the report tag.
     */
    public ConcurrentHashMap<String, Integer> longNoFrameTimeMap = new ConcurrentHashMap();
    protected RPMRealPlayViewContract realPlayView;

    public class UpdateViewHandlerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage start params: msg=" + msg);
            if (msg.what == whatNotifyPlayerDeviceOffLine) {
                // Messages whose obj is not a TDChannelStatus are ignored.
                if (msg.obj instanceof TDChannelStatus) {
                    TDChannelStatus tdChannelStatus = (TDChannelStatus) msg.obj;
                    notifyPlayerDeviceOffLine(tdChannelStatus);
                }
            } else if (msg.what == whatSurfaceViewChangeChannelNotOnline) {
                if (msg.obj != null && msg.obj instanceof TDPlayer) {
                    TDPlayer tdPlayer = (TDPlayer) msg.obj;
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return false;
                    }
                    // The offline status (4) is drawn only when the player is not playing.
                    if (tdPlayer != null && !tdPlayer.getPlayStatus()) {
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tdPlayer.getSurfaceView(), 4,
                                getEntry(R.string.rpm_device_videoplay_player_unline));
                    }
                }
            } else if (msg.what == 6) {
                // For code 6 msg.obj must be a String host id, or this cast throws.
                String hostId = (String) msg.obj;
                getSoftShutDownState(hostId);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "UpdateViewHandlerCallBack handleMessage end  msg=" + msg);
            return false;
        }
    }

    public class RealPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("lsijgel", "RealPlayHandelerCallBack handleMessage start params: msg=" + msg);

            // Without a view nothing is handled, not even the first frame.
            if(realPlayView==null) return false;
            TDPlayer tempPlayer;
            // msg.obj must be the player id String, or the cast throws. An unknown id gives a null
            // tempPlayer, which most branches below check for.
            String playerId = (String) msg.obj;
            int what = msg.what;
            BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "what : " + msg.what);
            tempPlayer = getPlayerWithPlayerId(playerId);
            if (tempPlayer != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tempPlayer.getDeviceId());
                // In low-power state (work state 1), every message except the first frame is
                // swallowed and the window shows the wake-up prompt (status 11); this runs before
                // any branch below. It only applies when the player is found.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 1) {//低功耗模式
                    if (what != TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                        BCLLog.e("Current low power state, no operation performed");
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getSurfaceView(), 11, getEntry(R.string.rpm_realplay_video_wakeup));
                        return false;
                    }
                }
            }

            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                // 第一帧画面
                BCLLog.i("lsijgel", "first frame");
                // The first frame is the one message that passes the low-power gate above.
                realPlayFirstFrame(playerId, true);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                // 播放停止
                realplaystop(getPlayerWithPlayerId(playerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                // 前端无码流
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    // Teardown order: stop talk, super resolution and real play before the SDK
                    // destroys the player, then drop it from playerArr. The view calls below still
                    // use the local reference.
                    playerArr.remove(tempPlayer);
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue(),
                            getEntry(R.string.rpm_device_videoplay_no_video_signal));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue()) {
                // 当前连接设备已满
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    playerArr.remove(tempPlayer);

                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getValue(),
                            getEntry(R.string.rpm_device_remoteplay_connect_full));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue()) {
                hwRealDecoderError(getPlayerWithPlayerId(playerId));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_ENCRYPT");
                TDPlayer currentFocusPlayer = getPlayerWithPlayerId(playerId);
                videoIsEncrypted(currentFocusPlayer);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                BCLLog.d("TD_VIDEO_LOST_VIDEO_FRAME", "TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED");
                if (tempPlayer != null) {
                    videoDecryptFailed(getPlayerWithPlayerId(playerId));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // arg1 carries the player error code; it is posted even when no player matches.
                int errorInfo = msg.arg1;
                EventBus.getDefault().post(new TDAliPlayerPlayErrorMessage(errorInfo));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue()) {
                // The bad-network toast is shown at most once per player; the text depends on
                // whether the stream type is 0.
                if (tempPlayer != null && !tempPlayer.isHaveShowLostVideo()) {
                    if (tempPlayer.getStreamType() == 0) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad));
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                    }
                    tempPlayer.setHaveShowLostVideo(true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE.getValue()) {
                if (tempPlayer != null) {
                    setNewStageInfo(tempPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue()) {
                if (tempPlayer != null) {
                    dealTDDevicePosition(tempPlayer, msg);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP_PLAY.getValue()) {
                if (tempPlayer != null) {
                    // Only voice talk is stopped here; the video keeps playing.
                    stopTalk((VideoSufaceView) tempPlayer.getFrameLayout());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT.getValue()) {
                // nothing to do for an unsupported video size
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue()) {
                //Cancel voice
                if (tempPlayer != null) {
                    // The talk button is reset before teardown. This branch leaves the surface
                    // background as it was.
                    realPlayView.setTalkBtnState(false);
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    TDEasySDK.getInstance().destroyPlayer(tempPlayer);
                    playerArr.remove(tempPlayer);

                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue(),
                            getEntry(R.string.rpm_play_failed_watch_maximum));
                    realPlayView.setCodeRate((VideoSufaceView) tempPlayer.getFrameLayout(), 0);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue()) {
                // Unlike the other failure branches, this player is stopped but not destroyed or
                // removed from playerArr, and status 3 is shown.
                if (tempPlayer != null) {
                    tempPlayer.stopVoiceTalk();
                    stopSuperResolution(tempPlayer);
                    tempPlayer.stopRealPlay();
                    realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getFrameLayout(), 3,
                            getEntry(R.string.rpm_device_videoplay_play_video_failed));
                    realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getFrameLayout(), null);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue()) {
                //hide superZoomScalePickView
                realPlayView.setSuperZoomScalePickViewVisibility(false);
                if (tempPlayer != null) {
                    BCLLog.e("lsijgel", "TD_VIDEO_LONG_NO_FRAME playid:" + playerId + " ,chaNo:" + tempPlayer.getChannelNum());

                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                        // Records the stall time under the same key format used for dropped frames
                        // and full buffers.
                        String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                        mErrorTimeMap.put(errorID, System.currentTimeMillis());

                        for (TDPlayer currentFocusPlayer : playerArr) {
                            if (currentFocusPlayer == null) {
                                continue;
                            }
                            // A new player on another channel is only logged, never destroyed.
                            if (currentFocusPlayer.isNewCreatePlayer() && currentFocusPlayer.getChannelNum() != tempPlayer.getChannelNum()) {
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LONG_NO_FRAME destroyPlayer::error");
                            }
                            if (currentFocusPlayer.isNewCreatePlayer() && currentFocusPlayer.getChannelNum() == tempPlayer.getChannelNum()) {
                                TDEasySDK.getInstance().destroyPlayer(currentFocusPlayer);
                                playerArr.remove(currentFocusPlayer);
                                BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LONG_NO_FRAME destroyPlayer:" + tempPlayer.getChannelNum());
                                // Stops at the first match, right after removing it from the list
                                // being walked, so at most one newly created player per channel is
                                // destroyed per message.
                                break;
                            }
                        }
                    } else if (!tempPlayer.isHaveShowLongNoFrame()) {
                        TDPlayer currentTdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                        if (currentTdPlayer == null || !TextUtils.equals(tempPlayer.getPlayerId(), currentTdPlayer.getPlayerId())) {

                        } else {
                            if (tempPlayer.getStreamType() == 0) {
                                // Main stream (type 0) offers switching to SD only in
                                // single-screen-like layouts; two screens in style 1, or more than
                                // two screens, get no prompt.
                                if ((realPlayView.getScreenCount() == 2 && realPlayView.getScreenStyle() == 1) || realPlayView.getScreenCount() > 2) {
                                    // Returning here skips everything below for this message: the
                                    // once-only flag is not set, the channel's pending checks are
                                    // not disposed, and nothing is counted or reported, so the
                                    // next long-no-frame message for this player goes through this
                                    // branch again.
                                    return false;
                                }
                                realPlayView.showSwitchSDView((VideoSufaceView) tempPlayer.getFrameLayout(), BCLStringUtils.getString(R.string.rpm_long_no_frame_worn));
                            } else if (tempPlayer.getStreamType() == 1) {
                                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_video_net_is_bad_one_screen));
                            }
                            tempPlayer.setHaveShowLongNoFrame(true);

                        }
                    }
                    // Resets this player's counter to 0 before the connection-type check, so the
                    // value read below is this reset value plus one.
                    if (longNoFrameTimeMap != null) {
                        longNoFrameTimeMap.put(tempPlayer.getPlayerId(), 0);
                    }
                    // Disposes and forgets this channel's pending sub-to-main and check-up tasks
                    // so they cannot fire against a stalled stream.
                    Disposable checkdispos = checkSubToMainStreamDisMap.get(tempPlayer.getChannelNum());

                    if (checkdispos != null) {
                        checkdispos.dispose();
                        checkSubToMainStreamDisMap.remove(tempPlayer.getChannelNum());
                    }
                    Disposable checkUpdispos = checUpDisposableMap.get(tempPlayer.getChannelNum());

                    if (checkUpdispos != null) {
                        checkUpdispos.dispose();
                        checUpDisposableMap.remove(tempPlayer.getChannelNum());
                    }
                    // Uses the presenter's host field, not the player's host; counting, waking and
                    // reporting happen only for ALI or P2PPRO connections.
                    if (host != null && (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
                        if (longNoFrameTimeMap != null) {
                            // The entry was written just above, so this unboxing does not meet
                            // null.
                            int times = longNoFrameTimeMap.get(tempPlayer.getPlayerId());
                            longNoFrameTimeMap.put(tempPlayer.getPlayerId(), times + 1);
                        }
                        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                        if (easyDevice != null) {
                            if (easyDevice.getPowerLdpEnable()) {
                                // Passes false to the soft shutdown setter when low-power is
                                // enabled. The result is only logged, with no retry.
                                easyDevice.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
                                    @Override
                                    public void onSuccess(boolean open) {
                                        BCLLog.printActionLog("REALPLAY LONG NOFRAME OVER MAX COUNT open device success");
                                    }

                                    @Override
                                    public void onError(int error) {
                                        BCLLog.printActionLog("REALPLAY LONG NOFRAME OVER MAX COUNT open device failed");
                                    }
                                });
                            }
                        }

                        String connNama = "";
                        String strLongNoFrameTimes = "";
                        String lang = "";
                        String connFrom = "";
                        Host playerHost = TDDataSDK.getInstance().getHostById(tempPlayer.getDeviceId());
                        if (playerHost != null) {
                            if (playerHost.getiConnType() == ConnType.ALI.getValue()) {
                                connFrom = "[ali]";
                            } else if (playerHost.getiConnType() == ConnType.P2PPRO.getValue()) {
                                connFrom = "[p2ppro]";
                            }
                        }
                        if (tempPlayer.getStreamType() == 0) {
                            connNama = "[HD]";
                        } else {
                            connNama = "[SD]";
                        }
                        if (longNoFrameTimeMap != null) {
                            int times = longNoFrameTimeMap.get(tempPlayer.getPlayerId());
                            // Caps the label: 3 gives "[3times]", 6 or more gives "[more than 5
                            // times]".
                            if (times <= 5) {
                                strLongNoFrameTimes = String.format("[%dtimes]", times);
                            } else {
                                strLongNoFrameTimes = "[more than 5 times]";
                            }
                        }
                        lang = String.format("[startPlayWithHostIdAndChannelNo][realplay]- longNoFrame playerId:%s %s%s%s", tempPlayer.getPlayerId(), connFrom, connNama, strLongNoFrameTimes);
                        BCLLog.d(lang);
                        BCLLog.printActionLog(lang);
                        // The event value joins the three tags, e.g. "[ali][SD][2times]". A tag
                        // stays empty when its source is missing or of another type.
                        StatisticManager.getInstance().onEvent(mContext, "realplay_longNoFrame", String.format("%s%s%s", connFrom, connNama, strLongNoFrameTimes));
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED");
                    tempPlayer.setPlayByVipModeSuccess(false);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) tempPlayer.getFrameLayout(), false);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayPresenter", "TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS");
                    tempPlayer.setPlayByVipModeSuccess(true);
                    realPlayView.setVideoVipSignVisible((VideoSufaceView) tempPlayer.getFrameLayout(), true);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME_EX.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_LOST_VIDEO_FRAME_EX:" + playerId + " ,channelNo:" + tempPlayer.getChannelNum());
                    // The diagnostic toast appears only while the inner-net test state is on.
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Dropped 3 frames within 10 seconds");
                    }
                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                    }
                    String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(errorID, System.currentTimeMillis());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue()) {
                if (tempPlayer != null) {
                    BCLLog.e("RPMRealPlayBasePresenterImpl", "TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL playerid:" + playerId + " ,channelNo:" + tempPlayer.getChannelNum());
                    if (AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
                        realPlayView.showToastMsg("Buffer full");
                    }
                    // Resolution is lowered before the buffer-full handling runs.
                    if (isNeedAutoChangeDefinition(tempPlayer)) {
                        downscaleResolution(tempPlayer);
                    }
                    realPlayDecodeBufferFull(getPlayerWithPlayerId(playerId));
                    String errorID = tempPlayer.getRealDeviceId() + "_" + tempPlayer.getChannelNum() + "_" + msg.what;
                    mErrorTimeMap.put(errorID, System.currentTimeMillis());
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {//watch video without any permission
                if (tempPlayer != null) {
                    Channel currentFocusChannel = getChannelByTDPlayer(tempPlayer);
                    // Playback is stopped before the authority queries, and the channel is marked
                    // as fetching share auth before the no-auth tip is drawn.
                    stopRealPlay(tempPlayer, true, true);
                    if (currentFocusChannel != null) {
                        setWindowStyle();
                        getVideoBlockAuthority(currentFocusChannel.getHostId(), currentFocusChannel, false, true);
                        getFishEyeModeEnable(currentFocusChannel.getHostId(), currentFocusChannel, false, true);
                        // This local host shadows the field of the same name.
                        Host host = TDDataSDK.getInstance().getHostById(currentFocusChannel.getHostId());
                        if (host != null) {
                            // The third argument is true only for NetVideoServer devices.
                            getAudioAlertAbility(currentFocusChannel.getHostId(), currentFocusChannel, host.getiDevTypeId() == DevType.NetVideoServer.getValue());
                        }
                        currentFocusChannel.setGettingShareAuth(true);
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) tempPlayer.getSurfaceView(), 0, BCLStringUtils.getString(R.string.rpm_device_share_no_auth_tip));
                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tempPlayer.getSurfaceView(), null);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue()) {//ptz control without any permission

                // Resolved through ARouter by path. If it resolves to null, no toast is shown.
                AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                if (authProvider != null) {
                    // Permission message type 6 is used for PTZ control.
                    String msgStr = authProvider.getAuthMsgByType(6);
                    realPlayView.showToastMsg(msgStr);
                }

            }


            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "RealPlayHandelerCallBack handleMessage end msg=" + msg);
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    }
}
