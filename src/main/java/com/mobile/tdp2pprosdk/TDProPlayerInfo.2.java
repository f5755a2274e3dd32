package com.mobile.tdp2pprosdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TalkEncoderInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.mobile.wiget.util.NetworkUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player for one channel of a device reached through P2PProHttpClient. It covers real play, sound
 * and voice talk, and reports results to playerHandler as messages tagged with playerId.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {

    private String playerId;
    private int channelNo;
    private int streamType;
    private FrameLayout contentView;
    private Handler playerHandler;
    private Call realplayRequestCall;

    private String parentId;

    /**
     * -1 means no play handle is open.
     */
    private int playFd = -1;

    private boolean isPlay = false;
    private boolean isStartPlay = false;
    private boolean isPlayBackPlay = false;
    private int logonFd = -1;
    private boolean isSoundStatus = false;
    private boolean isCloudPlay;

    /**
     * Talk types passed to startTalkWithType: 1 for the non-preference path and 2 for the channel
     * path.
     */
    private int TDTalkToNVR = 1;
    private int TDTalkToChannel = 2;

    private AudioManager audioManager;
    private Disposable noFrameSubscribe;

    private boolean isSRing;

    private void startLongTimeNoFrameCheck() {
        // Cancels any pending timer first, so only one no-frame check is ever armed.
        stopLongTimeNoFrameCheck();
        // If this timer is not cancelled within 8 seconds, real play is restarted and
        // TD_VIDEO_LONG_NO_FRAME is posted. Nothing happens when the network is down or
        // contentView is null.
        noFrameSubscribe = Observable.timer(8L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[startPlayWithHostIdAndChannelNo] 8s long time no frame");
                        if (null != contentView && NetworkUtils.isConnected(contentView.getContext())) {
                            BCLLog.d("[startPlayWithHostIdAndChannelNo] send long time no frame");
                            // Stops and then starts real play again. stopRealPlay also disposes
                            // this subscription.
                            stopRealPlayProgress();
                            stopRealPlay();
                            startRealPlay();
                            setProgressSpeed(0.5f);

                            Message message = new Message();
                            message.what = TDConstants.TDMessageCode.TD_VIDEO_LONG_NO_FRAME.getValue();
                            message.obj = playerId;
                            if (null != playerHandler) {
                                playerHandler.sendMessage(message);
                            }
                        }
                    }
                })
                .subscribe();
    }

    private void stopLongTimeNoFrameCheck() {
        if (null != noFrameSubscribe) {
            noFrameSubscribe.dispose();
            noFrameSubscribe = null;
        }
    }

    private void sendRealPlayByVipModelResultMes(boolean isSuccess) {
        // Like the other send methods, this does nothing when no handler is set.
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            if (isSuccess) {
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS.getValue();
            } else {
                msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED.getValue();
            }
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("real play by vip model result");
        }
    }

    private void sendShareDeviceNoAuthMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("ShareDeviceNoAuthMes result");
        }
    }

    private void sendShareDeviceNoPTZAuthMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("real play by vip model result");
        }
    }

    private void sendRealPlayMaxConnectCountMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("max connect count");
        }
    }

    private void sendRealPlayUserIotMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_ORDER_ENABLE_USER_IOT_ERROR.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("max connect count");
        }
    }

    private void sendRealPlayFailedMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("play connect failed");
        }
    }

    private void sendPlaybackMaxConnectCountMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("max connect count");
        }
    }

    private void sendAsyncRealPlayFailedMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_PRO_VIDEO_PLAYER_PLAY_ERROR.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("on async real play failed");
        }
    }

    private void sendAsyncPlaybackFailedMes() {
        if (null != playerHandler) {
            Message msg = playerHandler.obtainMessage();
            msg.what = TDConstants.TDMessageCode.TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED.getValue();
            msg.obj = playerId;
            playerHandler.sendMessage(msg);
            BCLLog.e("on async real playback failed");
        }
    }

    @Override
    public int stopRealPlay() {
        super.stopRealPlay();

        // The pending request is cancelled before any state check, so it is dropped even when the
        // method returns early below.
        if (realplayRequestCall != null && !realplayRequestCall.isCanceled()) {
            realplayRequestCall.cancel();
            realplayRequestCall = null;
        }
        // Stopping real play is refused while in playback mode, and that state is left untouched.
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }

        if (!isStartPlay) {
            BCLLog.e("!isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        // Sound is closed first because closeSound needs playFd to still be valid.
        closeSound();

        if (isSupportRealTimePosAbility) {
            int ret = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0, isPlayBackPlay);
            // A failure here is only logged; stopping continues.
            if (ret != 0) {
                BCLLog.e("[REAL-TEST]---[[BusinessController getInstance] sdkParseSeiDataInfo:self.playFd state:0] != 0 playFd=%d" + playFd);
            }
        }

        stopGetZoomFactor();

        stopLongTimeNoFrameCheck();

        // Cleared before the native stop, so after a failed stop isStartPlay is false while isPlay
        // stays true.
        isStartPlay = false;
        //实况挂断
        int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
        if (ret < 0) {
            return -1;
        } else {
            isPlay = false;
            // Playback mode already returned above, so a successful stop always resets playFd to
            // -1.
            if (!isPlayBackPlay) {
                playFd = -1;
            }
            isSRing = false;
            return ret;
        }
    }

    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private void requestAudioFocus() {
        // The AudioManager is fetched lazily from contentView. With no contentView, no focus is
        // requested.
        if (audioManager == null) {
            if (null != contentView) {
                audioManager = (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if (audioManager != null) {
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // A refused focus request is only logged and does not change the result of openSound.
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result) {
                BCLLog.i("TAG", "request audio focus fail. " + result);
            }
        }
    }

    /**
     * 打开声音
     */
    @Override
    public int openSound() {
        // Sound needs an open play handle; -1 means none.
        if (playFd < 0) {
            BCLLog.e("playFd < 0");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }


        if (isSoundStatus) {
            BCLLog.e("isSoundStatus !");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }

        int ret = -1;

        // In playback, real-play sound is closed before sound is opened through the cloud or hard
        // play control.
        if (isPlayBackPlay) {
            BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (isCloudPlay) {
                ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 7, null, 0, null);
            } else {
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, 7, null, 0, null);
            }
        }
        // If real play is also active, its result replaces the playback result. When neither mode
        // is active, ret stays -1.
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
        }

        // Sound state and audio focus change only on a zero result.
        if (ret == 0) {
            isSoundStatus = true;

            requestAudioFocus();

            return 0;
        }
        return ret;
    }

    /**
     * 关闭声音
     */
    @Override
    public int closeSound() {

        // Returns a bare -1 here, not a TDMessageCode value like the other checks.
        if (playFd < 0) {
            return -1;
        }

        if (!isSoundStatus) {
            BCLLog.e("!isSoundStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_OPEN_SOUND.getValue();
        }

        int ret = -1;
        if (isPlayBackPlay) {
            if (isCloudPlay) {
                ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 8, null, 0, null);
            } else {
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, 8, null, 0, null);
            }
        }

        // As in openSound, the real-play result takes precedence over the playback result.
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
        }

        if (ret == 0) {
            isSoundStatus = false;
            return 0;
        } else {
            return ret;
        }
    }


    /**
     * 打开对讲
     */
    @Override
    public void startVoiceTalk(boolean isPreference, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // With no callback, the request is dropped silently because there is nowhere to report the
        // error.
        if (talkCallback == null) {
            BCLLog.e("talkCallback == null");
            return;
        }

        //设备信息
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            talkCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The device's logon handle is kept in this object; -1 means the device is offline.
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("_logonFd == -1");
            talkCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isPlay) {
            BCLLog.e("!isPlay");
            talkCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return;
        }

        /* 是否有其他设备在对讲 */
        if (TDPlayerManage.getInstance().checkExistDeviceHasTalk()) {
            talkCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue());
            return;
        }

        /* 设备对讲权限 */
        if ((baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) && (!baseInfo.getDeviceAuth().isTalkEnable())) {
            talkCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
            return;
        }

        /* 通道对讲权限 */
        int talkAuthValue = 0;
        // Channel-level permission applies only to NetVideoServer devices. With isPreference,
        // missing channel auth (null) lets the request through.
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (isPreference) {
                TDChannelAuth auth = getTDChannelAuth();
                if (auth != null) {
                    if (auth.getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                        // TD_DEVICE_NOT_SET_AUTH is passed on as it is, while
                        // TD_DEVICE_NOT_HAVE_AUTH is reported as TD_VIDEO_NOT_SUPPORT_TALK.
                        talkAuthValue = TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
                    } else if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        talkAuthValue = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                    }
                }
            } else {
                if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                    talkAuthValue = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            }
        }
        if (talkAuthValue != 0) {
            talkCallback.onError(talkAuthValue);
            return;
        }



        // Defaults used by the device path, by a failed encoder lookup and by an empty encoder
        // list.
        baseInfo.setAudioCoder(1);
        baseInfo.setSamples_per_sec(8000);
        if (isPreference) {// 按照通道来验证的
            getTalkEncoderInfo(new TDSDKListener.TDGetTalkEncoderCallBack() {
                @Override
                public void onSuccess(List<TalkEncoderInfo> coderInfos) {
                    boolean isFindSameConfig = false;
                    int audioCoder = 1;
                    int audioSample = 8000;

                    // A null or empty list keeps the defaults set above.
                    if (coderInfos != null && coderInfos.size() > 0) {

                        // Chooses the encoder in order of preference: coder 1 with a supported
                        // sample rate, then coder 2, then any coder with a supported rate, and
                        // finally 1 at 8000.
                        for (int i = 0; i < coderInfos.size(); i++) {
                            TalkEncoderInfo encoderInfo = coderInfos.get(i);
                            audioCoder = encoderInfo.getAudioCoder();
                            audioSample = encoderInfo.getAudioSample();
                            if ((audioCoder == 1) && isSupportAudioSample(audioSample)) {
                                isFindSameConfig = true;
                                break;
                            }
                        }

                        if (!isFindSameConfig) {
                            for (int i = 0; i < coderInfos.size(); i++) {
                                TalkEncoderInfo encoderInfo = coderInfos.get(i);
                                audioCoder = encoderInfo.getAudioCoder();
                                audioSample = encoderInfo.getAudioSample();
                                if ((audioCoder == 2) && isSupportAudioSample(audioSample)) {
                                    isFindSameConfig = true;
                                    break;
                                }
                            }
                        }

                        // 两种编码都不匹配时，取第一个支持的采样率，否则用默认配置
                        if (!isFindSameConfig) {
                            for (int i = 0; i < coderInfos.size(); i++) {
                                TalkEncoderInfo encoderInfo = coderInfos.get(i);
                                audioCoder = encoderInfo.getAudioCoder();
                                audioSample = encoderInfo.getAudioSample();
                                if (isSupportAudioSample(audioSample)) {
                                    isFindSameConfig = true;
                                    break;
                                }
                            }
                            // The loops leave the last entry's values behind, so they are reset to
                            // the defaults here.
                            if (!isFindSameConfig) {
                                audioCoder = 1;
                                audioSample = 8000;
                            }

                        }
                        baseInfo.setSamples_per_sec(audioSample);
                        baseInfo.setAudioCoder(audioCoder);
                    }
                    startIPCTalkWithTypeAndSetParam(TDTalkToChannel, baseInfo, talkCallback);
                }

                @Override
                public void onError(int i) {
                    // A failed encoder lookup still starts the talk, using the default parameters.
                    startIPCTalkWithTypeAndSetParam(TDTalkToChannel, baseInfo, talkCallback);
                }
            });
        } else {// 按照设备来验证的
            startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
        }
    }

    private void startIPCTalkWithTypeAndSetParam(int talkType, final TDDeviceBaseInfo baseInfo, final TDSDKListener.TDOpenTalkCallback talkCallback) {
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return;
        }

        // The talk starts whether or not setting the parameters succeeds.
        baseInfo.setTalkParam(channelNo, baseInfo.getAudioCoder(), baseInfo.getSamples_per_sec(), new TDSDKListener.TDSetTalkParamCallBack() {
            @Override
            public void onSuccess(int i) {
                startTalkWithType(talkType, baseInfo, talkCallback);
            }

            @Override
            public void onError(int i) {
                startTalkWithType(talkType, baseInfo, talkCallback);
            }
        });
    }

    /**
     * Linear search of SDKMacro.ALI_AUDIO_SAMPLE_ARR; true only for an exact match.
     */
    private boolean isSupportAudioSample(int audioSample){
        for (int i = 0; i < SDKMacro.ALI_AUDIO_SAMPLE_ARR.length; i++) {
            if(SDKMacro.ALI_AUDIO_SAMPLE_ARR[i] == audioSample){
                return true;
            }
        }
        return false;
    }

    private void getTalkEncoderInfo(final TDSDKListener.TDGetTalkEncoderCallBack tdGetTalkEncoderCallBack) {
        // Packs the stream type into the upper 16 bits and the channel number into the lower bits.
        // For example, streamType 1 and channelNo 3 give 0x10003 (65539). A channelNo of 65536 or
        // more would overlap the stream type bits.
        int channel = (streamType << 16 | channelNo);

        // 1、拼装参数对象
        Map args = new HashMap();
        args.put("Chn", channel);

        // Queries the device's talk parameter list for this channel and stream.
        String paramm = buildInvokeServiceParam("talk_GetChnParaList", args, channelNo);

        P2PProHttpClient.getInstance().invokeService(paramm, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject contentJson = object.getJSONObject("content");
                    // Expects content.TalkParaList in the reply. A missing key or malformed JSON
                    // is reported as onError(-1).
                    JSONArray talkArray = contentJson.getJSONArray("TalkParaList");
                    List<TalkEncoderInfo> encoderList = GsonUtils.fromJson(talkArray.toString(), new TypeToken<List<TalkEncoderInfo>>() {
                    }.getType());

                    if (null != tdGetTalkEncoderCallBack) {
                        tdGetTalkEncoderCallBack.onSuccess(encoderList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (null != tdGetTalkEncoderCallBack) {
                        tdGetTalkEncoderCallBack.onError(-1);
                    }
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null != tdGetTalkEncoderCallBack) {
                    tdGetTalkEncoderCallBack.onError(-1);
                }
            }
        });
    }

    @Override
    public void startVoiceTalkWithoutVideo(boolean isPreference, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // This player always throws here; callers must use startVoiceTalk.
        throw new RuntimeException("The device does not support this method");
    }
}
