package com.mobile.tdp2pprosdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.audiovideo.AudioTalkStatusManager;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.util.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.TimeUnit;

/**
 * Player state for one stream view. It turns SDK events into handler messages tagged with
 * playerId. playFd and talkFd hold -1 when no session is open, and connectType holds -1 until a
 * connection event sets it.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {

    private int playFd = -1;
    private boolean isPlay = false;
    private int talkFd = -1;
    private FrameLayout contentView;
    private boolean isPlayComplete = false;
    private boolean isPlayBackDecrypt;
    private int pbReConnectCount = 0;
    private Handler playerHandler;
    private int playBackStatus;
    private boolean isAllDayCloudPlay = false;
    private Disposable talkSubscribe;
    private TDPtzPosInfo devicePosition;
    private String playerId;
    private String parentId;
    private int connectType = -1;
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;
    private TDSDKListener.TDOpenTalkCallback openTalkCallback;
    private boolean isHaveShowLostVideo = true;
    private int channelNo;
    private int streamType;

    /*
     * Maps event codes reported by the SDK to TD message codes and forwards them
     * to the player handler.
     */
    @Override
    public void sendMainMessage(int what, String param, int arg){
        // Without a handler every event is dropped, including talk and download ones, so none of
        // the callbacks below run either.
        if(playerHandler == null){
            BCLLog.e("playerHandler == null)");
            return;
        }

        switch (what){
            case 14: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            // talk started: report success only when the device reports talk results
            case 17: {
                TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if(baseInfo == null){
                    BCLLog.e("baseInfo == null");
                    break;
                }

                // Cases 17 and 117 are complementary. This one reports success only when
                // getTalkResultEnable() is true, and 117 only when it is false or the device is
                // unknown, so success is reported once per start. If the device lookup fails here,
                // nothing is reported.
                if(baseInfo.getTalkResultEnable()){
                    // The success callback and message arrive 500 ms later on the main thread. The
                    // Disposable replaces any earlier one held in talkSubscribe.
                    talkSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {

                                @Override
                                public void run() throws Exception {
                                    if(openTalkCallback != null){
                                        openTalkCallback.onSuccess();
                                    }

                                    Message message = new Message();
                                    message.what = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
                                    message.obj = playerId;
                                    playerHandler.sendMessage(message);
                                }
                            }).subscribe();
                }
                break;
            }

            // talk failed to start
            case 18: {
                AudioTalkStatusManager.getInstance().setTalkStatus(false);

                int talkError;

                if(param != null && !"".equals(param)){
                    // Only the params "486" and "406" map to the busy logon status. Any other
                    // value, including an empty one, maps to the generic start-talk failure. The
                    // same value goes to both the callback and message.what.
                    if("486".equals(param) || "406".equals(param)) {
                        talkError = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();

                    } else {
                        talkError = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                    }
                } else {
                    talkError = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                }

                openTalkCallback.onError(talkError);
                Message message = new Message();
                message.what = talkError;
                message.obj = playerId;
                playerHandler.sendMessage(message);

                // The SDK talk session is stopped only if one was opened. talkFd is reset to -1
                // regardless, so later stop paths skip it.
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }

                talkFd = -1;
                break;
            }

            case 21: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 23:
            case 96: {
                BCLLog.d("CLIENT_EVENT_HARDPLAY_NOFILE");
                // Playback is stopped before the "no file" message, so the handler receives it
                // after the stop.
                stopPlayback();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 26: {
                // Only the encrypt and decrypt-failed real-play events stop the connect timer.
                // Other real-play errors leave it running.
                stopConnectTimer();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 27: {
                stopConnectTimer();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 30: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            // first frame of real play
            case 40: {
                TDDeviceBaseInfo deviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if(deviceInfo != null) {
                    deviceInfo.setWorkState(0);
                }

                // The first real-play frame ends the no-frame check and marks the view as playing.
                stopLongTimeNoFrameCheck();

                isPlay = true;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            // first frame of playback
            case 41:
            case 101: {
                // Only event 41 marks the device as working. Event 101 shares the rest of the
                // first-frame handling.
                if(what == 41){
                    TDDeviceBaseInfo deviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                    if(deviceInfo != null) {
                        deviceInfo.setWorkState(0);
                    }
                }

                // A first playback frame resets the no-stream counter used by case 94 and clears
                // the decrypt flag set by cases 81, 82, 106 and 107.
                pbReConnectCount = 0;
                isHaveShowLostVideo = false;
                isPlayBackDecrypt = false;
                stopConnectTimer();

                playBackStatus = 1;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                // All-day cloud playback sends a control command to the SDK after the first frame.
                if (isAllDayCloudPlay) {
                    BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "2", 0, null);
                }
                break;
            }

            case 53: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 54: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 57: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 58: {
                BCLLog.d("p2p CLIENT_EVENT_LOST_VIDEO_FRAME");

                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 59: {
                BCLLog.d("p2p CLIENT_EVENT_REALPLAY_DECODE_BUFFER_FULL");

                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 63: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                // isPlayComplete is set after the message is queued. Case 102 does the same for
                // cloud playback.
                isPlayComplete = true;
                break;
            }

            case 75: {
                openTalkCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);

                // Same teardown as the other talk failures: stop when open, then clear the fd.
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            }

            case 81:
            case 106: {
                // Marks the playback as encrypted until the next first playback frame clears it.
                isPlayBackDecrypt = true;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 82:
            case 107: {
                isPlayBackDecrypt = true;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 85: {
                // Without a known position nothing is sent.
                if(devicePosition == null){
                    return;
                }

                Message msg = new Message();
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION.getValue();
                msg.obj = playerId;
                Bundle data = new Bundle();
                data.putSerializable("position",devicePosition);
                msg.setData(data);
                playerHandler.sendMessage(msg);

                break;
            }

            // the param packs the channel number in the low 16 bits and the stream in the high 16 bits
            case 87: {
                // Worked example: a param of "131073" (0x20001) gives channel 1 and stream 2. The
                // mask after the shift keeps the stream within 0..65535 even when the parsed value
                // is negative. A null or non-numeric param throws NumberFormatException out of
                // this method.
                int serverChn = Integer.parseInt(param) & 0xFFFF;
                int serverStream = (Integer.parseInt(param) >> 16) & 0xFFFF;
                // 87 and 89 set connectType to 1 and 88 sets it to 2. The logged channel and
                // stream are informational only.
                connectType = 1;
                BCLLog.d("[REAL-TEST]--RELAYORHOLE-Proxy switch to drilling - channel number=" + serverChn + ", Stream=" + serverStream);
                BCLLog.printActionLog("[REAL-TEST]--RELAYORHOLE-Proxy switch to drilling - channel number=" + serverChn + ", Stream=" + serverStream);

                break;
            }

            case 88: {
                int serverChn = Integer.parseInt(param) & 0xFFFF;
                int serverStream = (Integer.parseInt(param) >> 16) & 0xFFFF;
                connectType = 2;
                BCLLog.d("[REAL-TEST]--RELAYORHOLE-Proxy Connection Video - Channel Number=" + serverChn + ", Stream=" + serverStream);
                BCLLog.printActionLog("[REAL-TEST]--RELAYORHOLE-Proxy Connection Video - Channel Number=" + serverChn + ", Stream=" + serverStream);

                break;
            }

            case 89: {
                int serverChn = Integer.parseInt(param) & 0xFFFF;
                int serverStream = (Integer.parseInt(param) >> 16) & 0xFFFF;
                connectType = 1;
                BCLLog.d("[REAL-TEST]--RELAYORHOLE-Hole connection video - channel number=" + serverChn + ", Stream=" + serverStream);
                BCLLog.printActionLog("[REAL-TEST]--RELAYORHOLE-Hole connection video - channel number=" + serverChn + ", Stream=" + serverStream);

                break;
            }

            case 90:
            case 108:
                startUpdateProgressTimer();
                break;

            case 91:
            case 109:
                BCLLog.d("Download:OVER");

                // onFinished runs before the download is stopped. Clearing the callback makes any
                // repeated "over" event a no-op.
                if(this.downloadVideoCallback != null){
                    this.downloadVideoCallback.onFinished();
                    stopDownloadVideo();
                    this.downloadVideoCallback = null;
                }

                break;

            case 92:
            case 111:
                BCLLog.d("Download:ERROR");

                // Download errors are reported only while a download callback is set.
                if(this.downloadVideoCallback != null){
                    onDownloadVideoError();
                }

                break;

            case 93: {
                BCLLog.d("Real play Long time no stream preview Channel number=" + channelNo + " ,stream:" + streamType);
                // The restart runs only with a view and a live network. Otherwise the event is
                // ignored and no message is sent.
                if(contentView != null && NetworkUtils.isConnected(contentView.getContext())){
                    // Progress and playback are stopped before the restart, and the progress speed
                    // is set afterwards.
                    stopRealPlayProgress();
                    stopRealPlay();
                    startRealPlay();
                    setProgressSpeed(0.5f);

                    Message message = new Message();
                    message.what = TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                    message.obj = playerId;

                    if(playerHandler != null){
                        playerHandler.sendMessage(message);
                    }
                }

                break;
            }

            case 94: {
                BCLLog.d("Playback for a long time without streaming Channel number=" + channelNo + " ,stream:" + streamType);

                // The counter grows with every no-stream event and is sent in arg1, so the handler
                // sees the attempt number. Example: the third event without an intervening first
                // frame sends arg1 = 3.
                pbReConnectCount++;

                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
                message.obj = playerId;
                message.arg1 = pbReConnectCount;

                if(playerHandler != null){
                    playerHandler.sendMessage(message);
                }

                break;
            }

            case 95:
                BCLLog.d("Download for a long time without streaming Channel number=" + channelNo + " ,stream:" + streamType);

                // Unlike cases 92 and 111, this calls the error handler without checking for a
                // callback first.
                onDownloadVideoError();

                break;

            case 102: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                isPlayComplete = true;
                break;
            }

            case 105: {
                stopConnectTimer();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue();
                message.obj = playerId;
                if(playerHandler != null){
                    playerHandler.sendMessage(message);
                }
                break;
            }

            case 113: {
                stopConnectTimer();
                Message msg1 = new Message();
                msg1.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg1.obj = playerId;
                // Cases 113 and 114 send the same message code. arg1 distinguishes them: 1 goes
                // with the session-full download error and 2 with the bandwidth-full one.
                msg1.arg1 = 1;
                if(playerHandler != null){
                    playerHandler.sendMessage(msg1);
                }

                if(this.downloadVideoCallback != null){
                    this.downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION.getValue());
                }

                break;
            }

            case 114: {
                stopConnectTimer();
                Message msg2 = new Message();
                msg2.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg2.obj = playerId;
                msg2.arg1 = 2;
                if(playerHandler != null){
                    playerHandler.sendMessage(msg2);
                }

                if(this.downloadVideoCallback != null){
                    this.downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH.getValue());
                }

                break;
            }

            // talk sessions full
            case 116: {
                int talkErrorCode;

                if(param != null && !"".equals(param)){
                    // Same busy mapping as case 18, with the full-session code as the fallback.
                    if("486".equals(param) || "406".equals(param)) {
                        talkErrorCode = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();

                    } else {
                        talkErrorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue();
                    }
                } else {
                    talkErrorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue();
                }

                openTalkCallback.onError(talkErrorCode);

                Message msg11 = new Message();
                msg11.what = talkErrorCode;
                msg11.obj = playerId;
                playerHandler.sendMessage(msg11);

                // As in case 18, talk is stopped only for a valid fd and talkFd is always cleared.
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }

                talkFd = -1;

                break;
            }

            // talk started: report success unless the device reports talk results itself
            case 117: {
                TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if(baseInfo != null && baseInfo.getTalkResultEnable()){
                    break;
                }

                talkSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(new Action() {

                            @Override
                            public void run() throws Exception {
                                if(openTalkCallback != null){
                                    openTalkCallback.onSuccess();
                                }

                                Message message = new Message();
                                message.what = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
                                message.obj = playerId;
                                playerHandler.sendMessage(message);
                            }
                        }).subscribe();
                break;
            }

            case 118: {
                BCLLog.d("p2p CLIENT_EVENT_LOST_VIDEO_FRAME_EX");

                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME_EX.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);

                break;
            }

            case 119: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 160009: {
                stopConnectTimer();
                // Seek ready sets the same playback status (1) as a first playback frame.
                playBackStatus = 1;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            default:
                break;

        }
    }

}
