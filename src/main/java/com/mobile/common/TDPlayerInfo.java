/*
 * Wraps one device channel as a player window that runs live view, remote playback, a picture
 * stream, two-way talk, local recording and PTZ through BusinessController calls, keyed on the
 * handles it stores. startRealPlay and startPlayback get playFd from the SDK using the logonFd
 * looked up by deviceId. Most later controls check playFd together with the isPlay or
 * isPlayBackPlay flag before sending commands on that handle. SDK events arrive through
 * sendMainMessage, which updates state such as isPlay and forwards a message tagged with playerId
 * to the Handler given to setHandler. Playback file searches run as SDK tasks whose JSON results
 * come back through MessageNotify to the callback stored by findPlaybackFileList, and destroy
 * stops each active session in turn.
 */
package com.mobile.common;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.opensdk.common.TDCommon;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.audiovideo.AudioTalkStatusManager;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.TimeZone;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TDPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Message what used by ConnectHandler for each progress tick; startConnectTimer removes
     * pending copies before sending one, so only one tick chain runs at a time.
     */
    private static final int MESS_CONNECT = 1;
    /**
     * PTZ command codes that setDDNSCruise sends to start or stop a cruise route.
     */
    private static final int PTZ_CMD_CALL_CRUISE = 121;
    private static final int PTZ_CMD_STOP_CRUISE = 123;
    /**
     * Receives SDK task results for the playback file search; the constructor registers this
     * player as its listener, so results of sdkFindFile land in MessageNotify.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    // 播放标识
    private int playFd = -1;
    // 是否实时播放
    private boolean isPlay = false;
    // 用来标记是否点击实时播放
    private boolean isStartPlay = false;
    // 是否回放
    private boolean isPlayBackPlay = false;
    // 设备id
    private String deviceId;
    /**
     * Login handle of the device, -1 when not logged in; most start and query methods refresh it
     * from TDDeviceManage, while startPlayback, findPlaybackFileList and set3DLocation use the
     * value last stored.
     */
    private int logonFd = -1;
    // 播放控件
    private SurfaceView surface;
    // 解码类型
    private int decoderType = 1;
    // 播放控件的父容器
    private FrameLayout contentView;
    // 音频的talkFd
    private int talkFd = -1;
    /**
     * True while a local recording runs on playFd; stopRealPlay and stopPlayback call
     * stopLocalRecord first when it is set, and a failed stop leaves it true.
     */
    private boolean recordStatus = false;
    /**
     * Callback from the last startTalkWithType call; sendMainMessage reports talk success (event
     * 17), failure (18) and no support (75) to it, since the SDK start call alone only returns a
     * handle.
     */
    private TDSDKListener.TDOpenTalkCallback openTalkCallback;
    private String playerId;
    /**
     * While true, PTZControl and setDDNSCruise refuse to send commands; onPTZControl and
     * onPreSetting clear it after sending command 100.
     */
    private boolean isHaveHigherLevelUser = false;
    /**
     * Stream type passed to live view, playback and picture stream; in findPlaybackFileList the
     * value 1 selects the packed sub-stream channel form.
     */
    private int streamType;
    /**
     * True only after openSound got result 0; closeSound clears it only on a 0 result.
     */
    private boolean isSoundStatus = false;
    private int channelNo;
    // 暂时没用
    private boolean blTalkIntercom = false;
    /**
     * Playback state: 1 after the first playback frame or a resume, 2 after a pause, 0 after
     * stopPlayback. pausePlayback needs 1, resumePlayback needs 2, and getPlayBackStatus reports
     * true only for 1.
     */
    private int playBackStatus;

    /**
     * Starts at -1; PTZControl remaps speeds only when this is 0.
     */
    private int iConnType = -1;
    /**
     * Talk type codes kept in TDCurrentTalkType: talk through the recorder (channel index 0) or to
     * the player's own channel.
     */
    private int TDTalkToNVR = 1;
    private int TDTalkToChannel = 2;
    /**
     * Receiver of the latest file search results; MessageNotify returns without reporting when it
     * is null.
     */
    private TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback;
    /**
     * Task handle of the running file search, -1 when none; a new search and destroy stop the old
     * task before replacing it, so MessageNotify matches only the newest id.
     */
    private long getHardPlayFileListFd = -1;
    // 连接进度上限
    private int limitMaxConnectProgress = 90;
    // 初始化连接进度显示为0
    private int connectProgress = 0;
    // 每次刷新的时间
    private int connectRefreshTime = 200;
    /**
     * Receives each simulated progress value; destroy drops it.
     */
    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;

    private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;
    /**
     * Handle of the picture stream, kept apart from playFd and closed with the live stop call in
     * stopPicStream.
     */
    private int picStreamFd = -1;
    private boolean isPicStream = false;
    /**
     * Gates the progress timer: startPlayback starts it only when set, and stopPlayback and the
     * playback first-frame event stop it only when set.
     */
    private boolean isShowConnectProgress;

    /**
     * Target of every event message built in sendMainMessage; with no handler set, events are
     * dropped and their state changes are skipped too.
     */
    private Handler playerHandler;
    /**
     * Cleared when the first playback frame arrives (event 41); callers read and reset it through
     * the getter and setter.
     */
    private boolean isHaveShowLostVideo = true;
    /**
     * Passed to sdkHardplayStop to choose whether the last frame stays on screen after playback
     * stops.
     */
    private boolean isHaveLastFrame = true;

    private boolean isVideoVip = false;
    private boolean isPlayByVipModeSuccess = false;

    /**
     * Fetched lazily from the container's context in requestAudioFocus and dropped in
     * abandonAudioFocus, so focus can only be requested once a container is set.
     */
    private AudioManager audioManager;
    /**
     * Read only by initWithFatherView; setPlayerWindowsChanged pads the new container whatever
     * this says.
     */
    private boolean isShowBorder = true;
    /**
     * Created on first use by startConnectTimer and set to null by stopConnectTimer, so each timer
     * start after a stop builds a new handler.
     */
    private ConnectHandler connectHandler;
    /**
     * Task handle of the pending 3D location request; a new request stops the old task first.
     */
    private long mSet3dFd = -1;
    /**
     * When true, destroy clears every child view of the container before dropping it.
     */
    private boolean isRemoveSurface;

    /**
     * Stores the channel identity only; no SDK resource is opened until a start method runs.
     * Registering as listener on messageCallBack routes file search results to MessageNotify.
     */
    public TDPlayerInfo(String playerId, String deviceId, int channelNo, int streamType) {
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.streamType = streamType;
        messageCallBack.setOnRefreshListener(this);
    }

    @Override
    public void setFatherViewShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }

    /**
     * 将View添加到FrameLayout中去
     *
     * @param view 传入一个FrameLayout的布局
     */
    @Override
    public boolean initWithFatherView(FrameLayout view) {
        contentView = view;
        if (surface == null && contentView != null) {
            SurfaceView surfaceView = new SurfaceView(contentView.getContext());
            surfaceView.setId(contentView.getId());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surface = surfaceView;
            if (isShowBorder) {
                // One dp rounded to pixels: density 2.75 gives (int)(2.75 + 0.5) = 3 px of padding
                // on every side.
                int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 1.0f + 0.5f);
                contentView.setPadding(padding, padding, padding, padding);
            }
            // Clearing first leaves the new surface as the container's only child.
            contentView.removeAllViews();
            contentView.addView(surfaceView);
        }
        return true;
    }

    /**
     * 获取窗口id
     */
    @Override
    public String getPlayerId() {
        return playerId;
    }

    /**
     * 获取码流类型
     */
    @Override
    public int getStreamType() {
        return streamType;
    }

    @Override
    public int getDecoderType() {
        return decoderType;
    }


    @Override
    public boolean isHaveShowLostVideo() {
        return isHaveShowLostVideo;
    }

    @Override
    public void setHaveShowLostVideo(boolean haveShowLostVideo) {
        isHaveShowLostVideo = haveShowLostVideo;
    }

    @Override
    public boolean getIsVideoVip() {
        return isVideoVip;
    }

    @Override
    public void setVideoVip(boolean isVideoVip) {
        this.isVideoVip = isVideoVip;
    }

    @Override
    public boolean getIsPlayByVipModeSuccess() {
        return isPlayByVipModeSuccess;
    }

    @Override
    public void setPlayByVipModeSuccess(boolean playByVipModeSuccess) {
        isPlayByVipModeSuccess = playByVipModeSuccess;
    }

    @Override
    public SurfaceView getSurface() {
        return surface;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int getPlayFd() {
        return playFd;
    }

    @Override
    public int getPicStreamFd() {
        return picStreamFd;
    }

    /**
     * 获取talkFd
     */
    @Override
    public int getTalkFd() {
        return talkFd;
    }

    /**
     * 设置logonFd
     *
     * @param logonFd 登录后获取的logonFd
     */
    @Override
    public void setLogonFd(int logonFd) {
        this.logonFd = logonFd;
    }

    @Override
    public void setHandler(Handler handler) {
        playerHandler = handler;
    }

    /**
     * 设置显示的SurfaceView
     *
     * @param view 传入的SurfaceView
     */
    @Override
    public boolean setSurfaceView(SurfaceView view) {
        // A view the player manager reports as unusable is rejected and the current surface stays
        // in place.
        if (!TDPlayerManage.getInstance().checkSurfaceViewCanUse(view)) {
            BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
            return false;
        }
        surface = view;
        return true;
    }

    /**
     * 自定义码流类型
     *
     * @param value 需要设置的类型
     */
    @Override
    public void setVideoStream(int value) {
        streamType = value;
    }

    @Override
    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    /**
     * 开启视频播放
     */
    @Override
    public int startRealPlay() {
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        // Re-read on every start so a new login handle after reconnecting is used.
        logonFd = info.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("LogonFd== -1 The device is not logged in");
            // 设备不在线
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (isStartPlay) {
            BCLLog.e("isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }
        super.startRealPlay();
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = decoderType;
        realPlayInfo.m_iDecode_type = decoderType;
        realPlayInfo.m_iStream_type = streamType;
        // Without a surface the window handle is 0; otherwise it is the surface's view id, which
        // initWithFatherView copies from the container.
        if (surface == null) {
            realPlayInfo.m_lHwnd = 0;
        } else {
            realPlayInfo.m_lHwnd = surface.getId();
        }
        realPlayInfo.m_iChannel = channelNo;
        realPlayInfo.m_count = 0;
        realPlayInfo.show_last_frame = 1;
        int ret = BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surface);
        // The SDK returns -1 on failure; any other value becomes playFd.
        if (ret != -1) {
            playFd = ret;
            isStartPlay = true;
            return 0;
        }
        return -1;
    }

    /**
     * 停止视频播放
     */
    @Override
    public int stopRealPlay() {
        // The base class call runs before the checks, so it runs even when this method then
        // returns an error code.
        super.stopRealPlay();
        if (isPlayBackPlay) {
            // 远程回放正在播放！请先关闭回放！再进行操作
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isStartPlay) {
            // 视频未播放！
            BCLLog.e("!isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // Sound, recording and talk are stopped before the stream because each of them uses the
        // still-valid playFd or talkFd. The return codes of these helpers are not checked.
        closeSound();
        if (recordStatus) {
            stopLocalRecord();
        }
        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
        // Only a non-negative result clears the flags and playFd; after a failed stop the session
        // still counts as started and a later startRealPlay is refused.
        if (ret >= 0) {
            isPlay = false;
            isStartPlay = false;
            playFd = -1;
            return ret;
        }
        return -1;
    }

    /**
     * A refused focus request is only logged; sound stays open either way.
     */
    private void requestAudioFocus() {
        if (audioManager == null && contentView != null) {
            audioManager = (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            int ret = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                BCLLog.i("TAG", "request audio focus fail. " + ret);
            }
        }
    }

    /**
     * Only logs focus changes; abandonAudioFocus passes this same instance so the system can match
     * the earlier request.
     */
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                BCLLog.e("AudioManager-Lose focus");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                BCLLog.e("AudioManager-Get focus");
            }
        }
    };


    /**
     * 开启声音
     */
    @Override
    public int openSound() {
        // Requires a stream handle and sound not yet open.
        if (playFd < 0) {
            // 视频未播放！
            BCLLog.e("playFd < 0");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isSoundStatus) {
            // 声音已经打开
            BCLLog.e("isSoundStatus !");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }
        int ret = -1;
        // In playback the live sound call is closed first and control code 7 is sent on playFd;
        // for live view after the first frame the live sound is opened instead. With neither flag
        // set ret stays -1 and the state is unchanged.
        if (isPlayBackPlay) {
            // 关闭实时播放声音
            BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, 7, null, 0, null);
        }
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
        }
        // Only a 0 result marks sound as open and asks for audio focus.
        if (ret == 0) {
            isSoundStatus = true;
            // 获取焦点
            requestAudioFocus();
        }
        return ret;
    }

    /**
     * 关闭声音
     */
    @Override
    public int closeSound() {
        // Mirror of openSound: control code 8 in playback, the live close call otherwise.
        // stopRealPlay, stopPlayback and stopPicStream call it without checking the result, so its
        // "sound not open" code is ignored there.
        if (playFd < 0) {
            return -1;
        }
        if (!isSoundStatus) {
            // 声音未打开
            BCLLog.e("!isSoundStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_OPEN_SOUND.getValue();
        }
        int ret = -1;
        if (isPlayBackPlay) {
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, 8, null, 0, null);
        }
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
        }
        if (ret == 0) {
            isSoundStatus = false;
        }
        return ret;
    }

    /**
     * 开启语音对讲
     */
    @Override
    public void startVoiceTalk(boolean isOpenChannelTalk, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // Validation collects one errorCode and later checks overwrite earlier ones, so with
        // several failures the callback gets the last. Example: device offline while another
        // device talks reports the other-device code. Only an unknown device returns at once.
        int errorCode = 0;
        if (talkCallback == null) {
            // 对讲回调错误！
            BCLLog.e("talkCallback == null");
            errorCode = TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (baseInfo == null) {
            // 设备数据错误！
            BCLLog.e("baseInfo == null");
            errorCode = TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
            if (talkCallback != null)
                talkCallback.onError(errorCode);
            return;
        }
        logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            // 本地错误，设备logonFd=-1
            BCLLog.e("_logonFd == -1");
            errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (!isPlay) {
            // 视频未播放！
            BCLLog.e("!isPlay");
            errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("_playFd == -1");
            errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() != -1) {
            BCLLog.e("isTalk");
            errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue();
        }
        if (TDPlayerManage.getInstance().checkExistDeviceHasTalk()) {
            errorCode = TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue();
        }
        if (errorCode != 0) {
            if (talkCallback != null)
                talkCallback.onError(errorCode);
            return;
        }
        //通道音频单独设置监听
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (isOpenChannelTalk) {//指定打开通道对讲
                if (getTDChannelAuth() != null) {
                    if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue();
                    } else if (getTDChannelAuth().getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        errorCode = TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue();
                    } else {
                        //只有当通道对讲基本信息满足的情况下才开通道音频
                        startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
                    }
                } else {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                }
            } else {//未指定默认打开NVR设备对讲
                if (!baseInfo.getDeviceAuth().isTalkEnable()) {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                } else {
                    startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
                }
            }
        } else if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // 当类型为DDNS时，只有设备为IPC和smartIpc的时候才是NVR对讲
            if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || baseInfo.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
                startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
                return;
            }
        } else if (baseInfo.getiAddType() == TDEnumeration.ConnType.P2P.getValue()) {
            // 当类型为P2P时，如果设备不开启对讲，则返回不支持对讲
            if (!baseInfo.getDeviceAuth().isTalkEnable() && baseInfo.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
                errorCode = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
            }
        }
        if (errorCode != 0) {
            if (talkCallback != null)
                talkCallback.onError(errorCode);
            return;
        }
        // 按设备类型选择对讲方式
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            // 是(智能)ipc设备
            if (baseInfo.getSmartIpcType() == 1) {
                if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                    // NVR对讲
                    startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
                } else {
                    // 通道对讲
                    startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
                }
            } else {
                // 通道对讲
                startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
            }
        } else if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                // NVR对讲
                startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
            } else {
                // 通道对讲
                startTalkWithType(TDTalkToChannel, baseInfo, talkCallback);
            }
        } else if (baseInfo.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()) {
            talkCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
        }
    }

    /**
     * 开启语音对讲, 不显示实时
     */
    @Override
    public void startVoiceTalkWithoutVideo(boolean isChannelTalk, TDSDKListener.TDOpenTalkCallback talkCallback) {
        // Always throws, so callers must use startVoiceTalk with live view running.
        throw new RuntimeException("The device does not support this method");
    }

    /**
     * Last talk type chosen; it starts as recorder talk, so isSmartOpenSound returns true before
     * any talk was started.
     */
    private int TDCurrentTalkType = TDTalkToNVR;

    /**
     * @param type
     * talkType: tdTalkToNVR = 1, tdTalkToChannel = 2
     */
    private void startTalkWithType(int type, TDDeviceBaseInfo baseInfo, TDSDKListener.TDOpenTalkCallback talkCallback) {
        if (getTalkFd() != -1) {
            stopVoiceTalk();
            talkFd = -1;
        }
        TDCurrentTalkType = type;
        int iChannel = 0;
        TDChannelAuth channelAuth = null;
        if (TDCurrentTalkType == TDTalkToChannel) {
            int iChannelBackUp = channelNo;
            iChannel = iChannelBackUp;
            if (baseInfo.getChannelAuthList() != null) {
                // The loop keeps the last entry whose number matches channelNo; without a match
                // the device-level audio format is used.
                for (TDChannelAuth auth : baseInfo.getChannelAuthList()) {
                    if (auth.getiNum() == iChannelBackUp) {
                        channelAuth = auth;
                    }
                }
            }
        }
        openTalkCallback = talkCallback;
        TalkInfo info = new TalkInfo();
        info.factory_index = 1;
        info.m_blCapture = 1;
        info.m_blPlay = 1;
        info.one_hole_enable = baseInfo.getDeviceAuth().isOneHoleEnable() ? 1 : 0;
        if (TDCurrentTalkType == TDTalkToChannel) {
            if (channelAuth == null) {
                info.bit_per_sample = (baseInfo.getBit_per_sample() != 0 ? baseInfo.getBit_per_sample() : 16);
                info.channels = (baseInfo.getChannelAudioSample() == 0 ? 1 : baseInfo.getChannelAudioSample());
                info.samples_per_sec = (baseInfo.getSamples_per_sec() != 0 ? baseInfo.getSamples_per_sec() : 8000);
                iChannel = channelNo;
            } else {
                iChannel = channelAuth.getiNum();
                info.bit_per_sample = (channelAuth.getBit_per_sample() != 0 ? channelAuth.getBit_per_sample() : 16);
                info.channels = (channelAuth.getChannelAudioSample() == 0 ? 1 : channelAuth.getChannelAudioSample());
                info.samples_per_sec = (channelAuth.getSamples_per_sec() != 0 ? channelAuth.getSamples_per_sec() : 8000);
            }
        } else {
            info.bit_per_sample = (baseInfo.getBit_per_sample() != 0 ? baseInfo.getBit_per_sample() : 16);
            info.channels = (baseInfo.getChannelAudioSample() == 0 ? 1 : baseInfo.getChannelAudioSample());
            info.samples_per_sec = (baseInfo.getSamples_per_sec() != 0 ? baseInfo.getSamples_per_sec() : 8000);
        }
        // Global talk status and audio manager are set before the SDK call so audio is ready when
        // the session opens, and both are rolled back when the call fails.
        AudioTalkStatusManager.getInstance().setTalkStatus(true);
        startSetAudioManager();
        // The SDK channel is zero-based: channel talk on channelNo 3 sends 2, while recorder talk
        // leaves iChannel at 0 and sends -1.
        int talkFd = BusinessController.getInstance().sdkStartTalkByType(logonFd, iChannel - 1, info, 0, null);
        int errorCode = 0;
        // A -1 handle is reported as the HTTPS request error code.
        if (talkFd == -1) {
            errorCode = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
        }
        this.talkFd = talkFd;
        if (errorCode != 0) {
            AudioTalkStatusManager.getInstance().setTalkStatus(false);
            stopSetAudioManager();
            talkCallback.onError(errorCode);
        }
    }

    /**
     * 设置语音对讲状态
     */
    @Override
    public int setVoiceTalkStatus(boolean isSpeaker, boolean isMicrophone) {
        if (playFd == -1) {
            // 实时视频没有播放
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            // 语音对讲没有开启
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        int speak, mic;
        if (isSpeaker) {
            speak = 1;
        } else {
            speak = 0;
        }

        if (isMicrophone) {
            mic = 1;
        } else {
            mic = 0;
        }
        return BusinessController.getInstance().sdkTalkControl(talkFd, speak, mic);
    }

    /**
     * Looks the device up again and returns the first channel auth whose number equals channelNo,
     * or null when the list is missing, empty or has no match.
     */
    private TDChannelAuth getTDChannelAuth() {
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        List<TDChannelAuth> authList = baseInfo.getChannelAuthList();
        if (authList == null || authList.size() == 0) {
            return null;
        }
        //找到channelNo对应的通道认证信息
        TDChannelAuth auth = null;
        for (TDChannelAuth cAuth : authList) {
            if (cAuth.getiNum() == channelNo) {
                auth = cAuth;
                break;
            }
        }
        return auth;
    }

    /**
     * 结束语音对讲
     */
    @Override
    public int stopVoiceTalk() {
        // The global talk status is cleared before any check, so it is off even when this call
        // then returns an error code.
        AudioTalkStatusManager.getInstance().setTalkStatus(false);

        if (!isPlay) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // After the SDK stop, talkFd returns to -1 so startVoiceTalk and getTalkStatus see no
        // talk.
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        stopSetAudioManager();
        BusinessController.getInstance().sdkStopTalk(talkFd);
        talkFd = -1;
        return 0;
    }

    /**
     * 结束语音对讲
     */
    @Override
    public int stopVoiceTalkWithoutVideo() {
        // Always throws, matching startVoiceTalkWithoutVideo.
        throw new RuntimeException("The device does not support this method");
    }

    /**
     * 抓拍功能
     */
    @Override
    public int capturePicture(String savePath) {
        // Order of checks: empty path gives -1, decoder type 0 returns the hardware-decoder
        // capture code, then a stream handle is needed. Live view captures with type 0 and
        // playback with the hard-play call; with neither flag set ret stays -1.
        if ("".equals(savePath)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // 软件解码方式抓拍
        int ret = -1;
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, savePath);
        }
        if (isPlayBackPlay) {
            ret = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, savePath);
        }
        return ret;
    }

    /**
     * 截取当前播放画面作为缩略图
     */
    @Override
    public int captureThumbPicture(String savePath) {
        // Same as capturePicture except TextUtils also rejects a null path and live view passes
        // capture type 6 instead of 0; playback uses the same call as a normal capture.
        if (TextUtils.isEmpty(savePath)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int ret = -1;
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 6, savePath);
        }
        if (isPlayBackPlay) {
            ret = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, savePath);
        }
        return ret;
    }


    @Override
    public void findPlaybackFileList(Calendar date, Calendar startCalendar, Calendar stopCalendar, String timeZone, int fileType, int eventType, PlayBackTimeZoomInfo playBackTimeZoomInfo, boolean showSmartFile, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        if (startCalendar == null || stopCalendar == null || callback == null) {
            // 参数错误
            BCLLog.e("startTime == null || endTime == null || findPlaybackFileListCallback == null");
            return;
        }
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return;
        }
        int iVideoSquence = channelNo;
        if (streamType == 1) {
            // The sub stream packs a 1 into bits 16 and up: channel 3 becomes 0x00010003, which is
            // 65539.
            iVideoSquence = (channelNo & 0x0000FFFF) | (1 << 16);
        }
        // 开始结束时间
        Client_DVR_TIME startTime = new Client_DVR_TIME();
        Client_DVR_TIME stopTime = new Client_DVR_TIME();
        Calendar cal = Calendar.getInstance();

        // Time fields are read in the given zone, or the phone's default zone when none is given;
        // an instant at 23:30 UTC read in zone GMT+8 is sent as 07:30 on the next day. Calendar
        // months are zero-based, hence the plus one.
        if (!TextUtils.isEmpty(timeZone)) {
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        cal.setTimeInMillis(startCalendar.getTimeInMillis());
        startTime.day = cal.get(Calendar.DAY_OF_MONTH);
        startTime.month = cal.get(Calendar.MONTH) + 1;
        startTime.year = cal.get(Calendar.YEAR);
        startTime.hour = cal.get(Calendar.HOUR_OF_DAY);
        startTime.minute = cal.get(Calendar.MINUTE);
        startTime.second = cal.get(Calendar.SECOND);

        cal.setTimeInMillis(stopCalendar.getTimeInMillis());
        stopTime.day = cal.get(Calendar.DAY_OF_MONTH);
        stopTime.month = cal.get(Calendar.MONTH) + 1;
        stopTime.year = cal.get(Calendar.YEAR);
        stopTime.hour = cal.get(Calendar.HOUR_OF_DAY);
        stopTime.minute = cal.get(Calendar.MINUTE);
        stopTime.second = cal.get(Calendar.SECOND);

        // The old search task is stopped before the new one starts, so results of an older search
        // no longer match getHardPlayFileListFd.
        if (getHardPlayFileListFd != -1) {
            BusinessController.getInstance().stopTaskEx(getHardPlayFileListFd);
            getHardPlayFileListFd = -1;
        }
        // 根据时间查找所有的回放录像文件
        getHardPlayFileListFd = BusinessController.getInstance().sdkFindFile(logonFd, iVideoSquence, 0, null, startTime, stopTime, messageCallBack);
        if (getHardPlayFileListFd == -1) {
            return;
        }
        long ret = BusinessController.getInstance().startTask(getHardPlayFileListFd);
        if (ret != 0) {
            BCLLog.e("startTask ! 0");
            return;
        }
        // The callback is stored only after startTask returned 0.
        this.findPlaybackFileListCallback = callback;
    }

    @Override
    public void setShowConnectProgress(boolean isShowConnectProgress) {
        this.isShowConnectProgress = isShowConnectProgress;
    }

    @Override
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack) {
        this.tdConnectProgressCallBack = tdConnectProgressCallBack;
    }

    @Override
    public void set3DLocation(int connectId, LocationConfig info, final TDSDKListener.TDSet3DCallBack tdSet3DCallBack) {
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return;
        }
        if (mSet3dFd != -1) {
            BusinessController.getInstance().stopTaskEx(mSet3dFd);
            mSet3dFd = -1;
        }
        if (tdSet3DCallBack == null) {
            return;
        }

        mSet3dFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, connectId, 71, info, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int type, int status) {
                // Each notification first calls onStart, then: ret 0 succeeds, ret -2 fails with
                // -1, any other ret fails with the SDK's last error code. JSON without a ret key
                // gives only onStart, and an empty buffer fails with the last error code.
                tdSet3DCallBack.onStart();
                if (buf != null && !buf.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        if (jsonObject.has("ret")) {
                            int ret = jsonObject.getInt("ret");
                            // 0 表示执行成功
                            if (ret == 0) {
                                tdSet3DCallBack.onSuccess();
                            }
                            // -1 表示执行失败，具体错误码查看 BusinessController.getLastErrorCode();
                            else if (ret == -1) {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                tdSet3DCallBack.onError(lastErrorCode);
                            }
                            // -2 时回调错误码 -1
                            else if (ret == -2) {
                                tdSet3DCallBack.onError(-1);
                            }
                            // 其他状态码，当做执行失败返回
                            else {
                                int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                                tdSet3DCallBack.onError(lastErrorCode);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                    tdSet3DCallBack.onError(lastErrorCode);
                    BCLLog.e("buf == null || buf.equals('')");
                }
            }
        }));
        if (mSet3dFd == -1) {
            return;
        }
        long ret = BusinessController.getInstance().startTask(mSet3dFd);
        if (ret != 0) {
            BCLLog.e("startTask ! 0");
            return;
        }
    }

    /**
     * Builds files from the search array and drops entries whose result_simple is 0 or missing
     * while size is under 51200 bytes: size 40000 without result_simple is skipped, 60000 is kept.
     * Start and end strings are split at the space into date and time. An exception stops parsing
     * and keeps the files read so far.
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray array) {
        List<HardPlayFile> list = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                HardPlayFile file = new HardPlayFile();
                JSONObject object = array.optJSONObject(i);
                file.setM_iSize(object.getInt("size"));
                if (object.optInt("result_simple") == 0 && file.getM_iSize() < 50 * 1024) {
                    continue;
                }
                file.setM_strfilename(object.getString("filename"));
                file.setM_iType(object.getInt("filetype"));
                file.setM_iChannel(object.getInt("ch"));
                String starttime = object.getString("starttime");
                String[] startstr = starttime.toString().split("\\ ");
                file.setM_strStartDate(startstr[0]);
                file.setM_strStartTime(startstr[1]);
                String strendtime = object.getString("endtime");
                String[] endstr = strendtime.toString().split("\\ ");
                file.setM_strStopDate(endstr[0]);
                file.setM_strStopTime(endstr[1]);
                list.add(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sorts newest start first. Timestamp.valueOf needs the form yyyy-mm-dd hh:mm:ss and
        // throws otherwise; that exception leaves this method, and MessageNotify turns it into a
        // find-failed error.
        Collections.sort(list, new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile lhs, HardPlayFile rhs) {
                String lTimeStr = lhs.m_strStartDate + " " + lhs.m_strStartTime;
                String rTimeStr = rhs.m_strStartDate + " " + rhs.m_strStartTime;
                Timestamp lTimeStamp = Timestamp.valueOf(lTimeStr);
                Timestamp rTimeStamp = Timestamp.valueOf(rTimeStr);
                return rTimeStamp.compareTo(lTimeStamp);
            }
        });
        return list;
    }


    @Override
    public int startPlayback(String timeZone, Calendar startTime, Calendar stopTime, String fileName, int timestamp) {
        if (surface == null) {
            // 播放控件未设置！
            BCLLog.e("surface == null");
            return -1;
        }
        if (isPlayBackPlay) {
            // 视频已经开启
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (isStartPlay) {
            BCLLog.e("isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (stopTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        HardPlayInfo playInfo = new HardPlayInfo();
        playInfo.filename = "";
        playInfo.m_iChannel = channelNo;
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        // DDNS devices always use decoder value 1; others use the configured decoderType.
        if (info.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
            playInfo.factory_index = 1;
            playInfo.m_iDecodeType = 1;
        } else {
            playInfo.factory_index = decoderType;
            playInfo.m_iDecodeType = decoderType;
        }
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern);

        // Times are formatted in the requested zone before building the SDK time: an instant at
        // 00:30 UTC in zone GMT+8 becomes 08:30 in the string.
        if (!TextUtils.isEmpty(timeZone)) {
            format.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        String sTime = format.format(startTime.getTime());
        String eTime = format.format(stopTime.getTime());

        Client_DVR_TIME clientStartTime = new Client_DVR_TIME(sTime);
        Client_DVR_TIME clientStopTime = new Client_DVR_TIME(eTime);
        playInfo.m_iStarttime = clientStartTime;
        playInfo.m_iStoptime = clientStopTime;
        playInfo.m_iType = 1; //回放类型
        playInfo.m_iAlarmType = 0;
        playInfo.m_iVideoQuality = 0;
        playInfo.m_iRetransmit = 0;
        playInfo.m_iStreamType = streamType;
        if (info.getDeviceAuth().isOneHoleEnable()) {
            playInfo.one_hole_enable = 1;
        } else {
            playInfo.one_hole_enable = 0;
        }
        playInfo.no_skip_i_frame = 0;
        playInfo.deviceId = deviceId;

        int ret;
        int oneHoleAuth = 0;
        // One-hole auth is 1 only when the channel auth's playback value is exactly 1; no channel
        // auth gives 0.
        if (getTDChannelAuth() != null) {
            oneHoleAuth = (getTDChannelAuth().getPlaybackOneHoleAuth() == 1) ? 1 : 0;
        }
        ret = BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, oneHoleAuth, playInfo, surface);

        // A non-negative result becomes playFd, and the progress timer starts only when progress
        // display is on.
        if (ret >= 0) {
            isPlayBackPlay = true;
            playFd = ret;
            if (isShowConnectProgress) {
                startConnectTimer();
            }
        } else {
            isPlayBackPlay = false;
            return -1;
        }
        return 0;
    }

    /**
     * Resets progress to 0 and starts the tick chain; removing pending ticks first keeps a second
     * chain from running beside the first.
     */
    private void startConnectTimer() {
        if (connectHandler == null) {
            connectHandler = new ConnectHandler();
        }
        //连接 先归0清空所有
        connectProgress = 0;
        connectHandler.removeMessages(MESS_CONNECT);
        connectHandler.sendEmptyMessage(MESS_CONNECT);
    }

    /**
     * Removes pending ticks and drops the handler, which ends the chain because ConnectHandler
     * reschedules only from a received tick.
     */
    private void stopConnectTimer() {
        if (connectHandler != null) {
            connectHandler.removeMessages(MESS_CONNECT);
            connectHandler = null;
        }
    }

    @Override
    public void getPlayBackSesson(String categroy, int timestamp, TDSDKListener.TDGetPlayBackSessonIdCallBack callBack) {

    }

    @Override
    public Calendar getPlayBackStartTime() {
        // Returns the current time rather than a playback position.
        return Calendar.getInstance();
    }

    @Override
    public void playBackVideoDecryptByFile(Calendar startCalendar, Calendar stopCalendar, long timestamps, String pwd) {

    }

    @Override
    public int isShowPlayBackSmartLine(boolean isOpen) {
        return 0;
    }

    @Override
    public int isShowSmartLine(boolean isOpen) {
        return 0;
    }

    @Override
    public int startHlsPlayWithFileName(Calendar startCalendar, Calendar stopCalendar, String fileName, long timestamps, String destPath) {
        return 0;
    }

    @Override
    public void setPlayBackPwd(String pwd) {
    }

    @Override
    public int startPlaybackByFile(Calendar startCalendar, Calendar stopCalendar, long timestamps, String fileName) {
        return 0;
    }

    @Override
    public void downloadVideo(Calendar startTime, Calendar stopTime, String channelNo, boolean isLocal, String downLoadPath,
                              String fileName, int downLoadMode, TDSDKListener.TDDownloadVideoCallback callback) {
    }

    @Override
    public void downloadCloudVideoWithFilePath(String filePath, String URI, String downLoadPath, TDSDKListener.TDDownloadVideoCallback callback) {

    }

    /**
     * downloadVideo starts no download on this player, so there is none to stop.
     */
    @Override
    public void stopDownloadVideo() {
    }

    /**
     * Playback here holds no resources beyond what stopPlayback releases.
     */
    @Override
    public void releasePlayback() {
    }

    /**
     * Always returns -1.
     */
    @Override
    public int playBackSeek(Calendar time) {
        return -1;
    }

    @Override
    public int getStreamLevel() {
        return 0;
    }

    @Override
    public int startClientPlayback(Calendar startCalendar, Calendar stopCalendar, String channelNo, String fileName, int subProtocol) {
        return 0;
    }

    @Override
    public int startPlayback(Calendar startCalendar, Calendar stopCalendar, String channelNo, String fileName, int subProtocol) {

        return 0;
    }


    @Override
    public void setStopHaveLastFrame(boolean isHaveLastFrame) {
        this.isHaveLastFrame = isHaveLastFrame;
    }

    /**
     * 停止视频回放
     */
    @Override
    public int stopPlayback() {
        // The timer stops before the other checks, so it stops even when the method then returns
        // an error code.
        if (isShowConnectProgress) {
            stopConnectTimer();
        }
        if (playFd == -1) {
            // 视频未播放！
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // closeSound runs before the playback check, so on a live-only player it closes the live
        // sound and then returns the "is play" code without stopping the stream.
        closeSound();
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (recordStatus) {
            stopLocalRecord();
        }
        int ret = BusinessController.getInstance().sdkHardplayStop(playFd, isHaveLastFrame);
        // Only result 0 resets playBackStatus, playFd and isPlayBackPlay; a failed stop leaves
        // playback marked as running.
        if (ret == 0) {
            playBackStatus = 0;
            playFd = -1;
            isPlayBackPlay = false;
        } else {
            // 停止远程回放失败！
            BCLLog.e("sdkHardplayStop false");
        }
        return ret;
    }

    /**
     * 停止下载回放
     */
    @Override
    public int stopDownloadPlayback() {
        if (playFd == -1) {
            return -1;
        }
        // Sends control code 26 on playFd with no check of the playback flag.
        return BusinessController.getInstance().sdkHardplayControl(playFd, 26, null, 0, null);
    }

    /**
     * 恢复暂停的回放
     */
    @Override
    public int resumePlayback() {
        // Resume needs a handle, no live view, active playback and the paused state 2; control
        // code 1 on success moves the state back to 1.
        if (playFd == -1) {
            // 视频未播放！
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isPlay) {
            // 视频已经开启
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (!isPlayBackPlay) {
            // 回放未播放
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (playBackStatus != 2) {
            // PlayBackStatus != 2;
            BCLLog.e("PlayBackStatus != 2");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        int ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
        if (ret == 0) {
            playBackStatus = 1;
        }
        return ret;
    }

    /**
     * 暂停视频回放
     */
    @Override
    public int pausePlayback() {
        // The timer stops on every call, even when no playback is running.
        stopConnectTimer();
        if (playFd == -1) {
            // 视频启动失败，操作失败
            return -1;
        }
        if (isPlay) {
            // 视频已经开启
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // Pausing needs state 1; control code 2 on success moves the state to 2, which
        // resumePlayback requires.
        if (playBackStatus != 1) {
            // PlayBackStatus != 1
            BCLLog.e("PlayBackStatus != 1");
            return -1;
        }
        int ret = BusinessController.getInstance().sdkHardplayControl(playFd, 2, null, 0, null);
        if (ret == 0) {
            playBackStatus = 2;
        }
        return ret;
    }

    /**
     * 设置视频开启本地录像
     *
     * @param recordFileNameWithPath 录像文件路径
     */
    @Override
    public int startLocalRecordWithFile(String recordFileNameWithPath) {
        // Live view records with sdkStartRecord, playback with sdkPlaybackStartRecord in mode 0.
        // With neither flag set ret stays -1 and reports record failed; any result other than -1
        // counts as started.
        if ("".equals(recordFileNameWithPath)) {
            // 保存路径为空
            BCLLog.e("equals(recordFileNameWithPath) null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (playFd == -1) {
            // 视频未播放！
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int ret = -1;
        if (isPlay) {
            // 实时播放
            ret = BusinessController.getInstance().sdkStartRecord(playFd, recordFileNameWithPath);
        }
        if (isPlayBackPlay) {
            //远程回放
            ret = BusinessController.getInstance().sdkPlaybackStartRecord(playFd, recordFileNameWithPath, 0);
        }
        if (ret == -1) {
            // 录像失败！
            recordStatus = false;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        } else {
            recordStatus = true;
            return 0;
        }
    }

    @Override
    public int updateHardPlayByPlat(int[] buff, long timeStamp) {
        // Always returns 0 without sending anything.
        return 0;
    }

    @Override
    public int updateHardPlay(int[] buff) {
        // Sends the caller's array as the time argument of the by-time play-time control; it works
        // only while playback is active.
        if (playFd == -1) {
            // 视频未播放！
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, buff);
    }


    /**
     * 停止本地录像
     */
    @Override
    public int stopLocalRecord() {
        // A failed stop keeps recordStatus true so the recording still counts as running and can
        // be stopped again.
        if (playFd == -1) {
            // 视频未播放！
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!recordStatus) {
            // 录像没开启
            BCLLog.e("!recordStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }
        int ret = -1;
        if (isPlay) {
            //实时播放
            ret = BusinessController.getInstance().sdkStopRecord(playFd);
        }
        if (isPlayBackPlay) {
            //远程回放
            ret = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
        }
        if (ret == -1) {
            // 结束录像失败！
            recordStatus = true;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        } else {
            recordStatus = false;
            return 0;
        }
    }

    @Override
    public int controlPTZ(int direction, int speed) {
        // PTZ commands are sent only after the first live frame set isPlay; before that the result
        // is -1.
        return isPlay ? onPTZControl(direction, speed) : -1;
    }

    @Override
    public void controlPTZCallback(int direction, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        // The command is sent before the null check, so a null callback still moves the camera;
        // only result 0 counts as success.
        int controlResult = isPlay ? onPTZControl(direction, speed) : -1;
        if (callBack == null) {
            return;
        }
        if (controlResult == 0) {
            callBack.onSuccess(true);
        } else {
            callBack.onError(controlResult);
        }
    }

    @Override
    public int controlZoom(int direction, int speed) {
        // Zoom goes through the same direction mapping as controlPTZ.
        return isPlay ? onPTZControl(direction, speed) : -1;
    }

    @Override
    public int controlPTZ(int direction, int speed, Client_PTZ_UserData userData) {
        // Delegates to the two-argument form.
        return controlPTZ(direction, speed);
    }

    @Override
    public int controlZoom(int direction, int speed, Client_PTZ_UserData userData) {
        return controlZoom(direction, speed);
    }

    @Override
    public int controlPTZ(int direction, int speed, int param, Client_PTZ_UserData userData) {
        // Always returns 0 without sending anything.
        return 0;
    }

    /**
     * 预置点设置
     *
     * @param type      预置点命令类型
     * @param speed     速度
     * @param iPresetId 预置点索引
     */
    @Override
    public int controlPreset(int type, int speed, int iPresetId, TDSDKListener.TDPTZControlCallBack callBack) {
        // The callback always gets onSuccess, with true only for result 0; the error code is the
        // return value.
        int controlResult = isPlay ? onPreSetting(type, speed, iPresetId) : -1;
        if (callBack != null) {
            callBack.onSuccess(controlResult == 0);
        }
        return controlResult;
    }

    @Override
    public int controlPreset(int type, int speed, int iPresetId) {
        return isPlay ? onPreSetting(type, speed, iPresetId) : -1;
    }

    @Override
    public int controlWiper(int type) {
        // Always returns -1.
        return -1;
    }

    /**
     * 控制云台逻辑处理
     */
    private int onPTZControl(int direction, int speed) {
        if (playFd == -1) {
            // 视频未播放！
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int command;
        int _speed = speed;
        switch (direction) {
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
                command = direction;
                break;
            case 111:
                command = 112;
                _speed = 2;
                break;
            case 112:
                command = 111;
                _speed = 2;
                break;
            case 113:
                command = 113;
                _speed = 2;
                break;
            case 114:
                command = 114;
                _speed = 2;
                break;
            default:
                command = 100;
                _speed = 2;
                break;
        }
        int controlResult = PTZControl(command, _speed, 0);
        // Command 100 clears the higher-level-user flag after it is sent, so later commands are
        // sent again.
        if (command == 100) {
            isHaveHigherLevelUser = false;
        }
        return controlResult;
    }

    /**
     * Builds and sends one PTZ command on playFd. When iConnType is 0, speed 5 becomes 3 and speed
     * 7 becomes 4, other speeds pass unchanged. The higher-level-user check comes after the
     * command is built and before anything is sent.
     */
    private int PTZControl(int command, int speed, int param) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        Client_PTZ_Command client_ptz_command = new Client_PTZ_Command();
        client_ptz_command.cmd = command;
        int _speed;
        if (iConnType == 0) {
            switch (speed) {
                case 5:
                    _speed = 3;
                    break;
                case 7:
                    _speed = 4;
                    break;
                default:
                    _speed = speed;
                    break;
            }
        } else {
            _speed = speed;
        }

        client_ptz_command.speed = _speed;
        client_ptz_command.param = param;

        if (isHaveHigherLevelUser) {
            //是否有更高级用户操作
            BCLLog.e("isHaveHigherLevelUser");
            return TDConstants.TDMessageCode.TD_DEVICE_PTZ_LOWER.getValue();
        }
        int iResult = 0;
        int level = 0;
        // Only the third call's result stays in iResult; the earlier two are logged but not
        // checked. Level 0 is passed on every call.
        if (command == 100) {
            // 命令 100 连续发送 3 次
            for (int m = 0; m < 3; m++) {
                iResult = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_ptz_command, level);
                BCLLog.e("QQQ   command.speed=" + client_ptz_command.speed + "command.cmd=" + client_ptz_command.cmd
                        + "  command.param=" + client_ptz_command.param + "  level=" + level);
            }
        } else {
            iResult = BusinessController.getInstance().sdkPTZControlEx2(playFd, client_ptz_command, level);
            BCLLog.e("QQQ   command.speed=" + client_ptz_command.speed + "command.cmd=" + client_ptz_command.cmd
                    + "  command.param=" + client_ptz_command.param + "  level=" + level);
        }
        // Any nonzero SDK result is replaced by the default error code, so callers cannot see the
        // SDK's own code.
        if (iResult != 0) {
            BCLLog.e("sdkPTZControl return -1");
            iResult = TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        return iResult;
    }

    /**
     * 预制点设置发送命令处理
     */
    private int onPreSetting(int type, int speed, int iPresetId) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int command;
        int _speed = speed;
        switch (type) {
            case 100:
                command = 100;
                break;
            case 115:
                command = 115;
                break;
            case 116:
                command = 116;
                break;
            default:
                command = 100;
                _speed = 2;
                break;
        }
        int controlResult = PTZControl(command, _speed, iPresetId);
        if (command == 100) {
            isHaveHigherLevelUser = false;
        }
        return controlResult;
    }

    @Override
    public void MessageNotify(long ltaskid, String buf, int type, int status) {
        if (buf != null && !buf.equals("")) {
            try {
                if (getHardPlayFileListFd == ltaskid) {
                    if (findPlaybackFileListCallback == null) {
                        return;
                    }
                    try {
                        // A JSON object means an error result: ret -2 reports others-using, ret -1
                        // reports find failed, and any other ret returns without a callback.
                        Object object = new JSONTokener(buf).nextValue();
                        // 返回对象时为错误结果
                        if (object instanceof JSONObject) {
                            JSONObject tempObject = (JSONObject) object;
                            int ret = tempObject.getInt("ret");
                            if (ret == -2) {
                                findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_OTHERS_USING.getValue(), 0);
                            } else if (ret == -1) {
                                findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                            }
                            return;
                        }

                        // An empty array and an array whose entries are all filtered out both
                        // report success with an empty list.
                        JSONArray array = new JSONArray(buf);
                        if (array.length() == 0) {
                            // 没有数据返回success
                            findPlaybackFileListCallback.onSuccess(new ArrayList<>(), 0);
                            return;
                        }

                        List<HardPlayFile> list = parseJsonToHardPlayFileList(array);

                        if (list == null || list.size() == 0) {
                            findPlaybackFileListCallback.onSuccess(new ArrayList<>(), 0);
                            return;
                        }

                        List<TDHardPlayFile> newList = new ArrayList<>();
                        for (HardPlayFile file : list) {
                            TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
                            String startTime = file.getM_strStartDate() + " " + file.getM_strStartTime();
                            String stopTime = file.getM_strStopDate() + " " + file.getM_strStopTime();
                            tdHardPlayFile.setStrStartTime(startTime);
                            tdHardPlayFile.setStrStopTime(stopTime);

                            // Each date and time string is turned into a Calendar through
                            // TDCommon.dateToStamp, and the list keeps the newest-first order from
                            // parsing.
                            Calendar startCal = Calendar.getInstance();
                            Calendar stopCal = Calendar.getInstance();
                            startCal.setTimeInMillis(TDCommon.dateToStamp(startTime));
                            stopCal.setTimeInMillis(TDCommon.dateToStamp(stopTime));

                            tdHardPlayFile.setCalendarStartTime(startCal);
                            tdHardPlayFile.setCalendarStopTime(stopCal);

                            newList.add(tdHardPlayFile);
                        }
                        findPlaybackFileListCallback.onSuccess(newList, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

        } else {
            BCLLog.e("buf == null || buf.equals()");
        }
    }

    @Override
    public void sendMainMessage(int eventType, String sipCode, int messageSource) {
        if (playerHandler == null) {
            BCLLog.e("playerHandler == null)");
            return;
        }

        switch (eventType) {
            // 实时视频加密
            case 26:
                // Encrypted or undecryptable live video also stops the progress timer, since no
                // frame will follow.
                stopConnectTimer();
                Message message_video_encrypt = new Message();
                message_video_encrypt.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
                message_video_encrypt.obj = playerId;
                playerHandler.sendMessage(message_video_encrypt);
                break;
            // 实时视频解密失败 返回
            case 27:
                stopConnectTimer();
                Message message_video_decrypt = new Message();
                message_video_decrypt.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue();
                message_video_decrypt.obj = playerId;
                playerHandler.sendMessage(message_video_decrypt);
                break;
            // 回放视频加密
            case 81:
                Message hardPlay_video_encrypt = new Message();
                hardPlay_video_encrypt.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
                hardPlay_video_encrypt.obj = playerId;
                playerHandler.sendMessage(hardPlay_video_encrypt);
                break;
            // 回放视频解密失败 返回
            case 82:
                Message messageP = new Message();
                messageP.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue();
                messageP.obj = playerId;
                playerHandler.sendMessage(messageP);
                break;
            case 23:
                // 设备回放 无录像文件返回
                Message messageND = new Message();
                messageND.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                messageND.obj = playerId;
                playerHandler.sendMessage(messageND);
                break;
            case 14:
                // 实时视频停止
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            case 40:
                // 实时视频第一帧
                isPlay = true;
                Message message1 = new Message();
                message1.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue();
                message1.obj = playerId;
                playerHandler.sendMessage(message1);
                break;
            case 21:
                // 前端无视频(预览失败)
                Message message2 = new Message();
                message2.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue();
                message2.obj = playerId;
                playerHandler.sendMessage(message2);
                break;
            case 17:
                // 开启对讲成功
                openTalkCallback.onSuccess();
                Message message3 = new Message();
                message3.what = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_SUCCESS.getValue();
                message3.obj = playerId;
                playerHandler.sendMessage(message3);
                break;
            case 18:
                // 开启对讲失败
                int errorCode;
                if (sipCode != null && !"".equals(sipCode)) {
                    // SIP codes 486 and 406 are reported as the device-busy status; any other code
                    // or no code gives the generic talk-failed code.
                    if ("486".equals(sipCode) || "406".equals(sipCode)) {
                        // 设备对讲繁忙
                        errorCode = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();
                    } else {
                        errorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                    }
                } else {
                    errorCode = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                }
                openTalkCallback.onError(errorCode);
                Message message4 = new Message();
                // The message's what is the error code itself, not a fixed event code.
                message4.what = errorCode;
                message4.obj = playerId;
                playerHandler.sendMessage(message4);
                // The SDK talk is stopped when one is open, and talkFd is reset to -1 even when
                // none was open.
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            case 75:
                // 不支持语音对讲
                openTalkCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                Message message5 = new Message();
                message5.what = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                message5.obj = playerId;
                playerHandler.sendMessage(message5);
                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            // 超过最大连接条数 无法点击回放
            case 30:
                Message messageND1 = new Message();
                messageND1.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue();
                messageND1.obj = playerId;
                playerHandler.sendMessage(messageND1);
                break;
            case 63:
                // 视频回放播放完成
                Message messageND2 = new Message();
                messageND2.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue();
                messageND2.obj = playerId;
                playerHandler.sendMessage(messageND2);
                break;
            case 57:
                // 文件不存在
                Message messageNF = new Message();
                messageNF.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue();
                messageNF.obj = playerId;
                playerHandler.sendMessage(messageNF);
                break;
            case 54:
                // 回放解码错误
                Message messageFB = new Message();
                messageFB.what = TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue();
                messageFB.obj = playerId;
                playerHandler.sendMessage(messageFB);
                break;
            case 53:
                // 实时解码错误
                Message messageOFail = new Message();
                messageOFail.what = TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue();
                messageOFail.obj = playerId;
                playerHandler.sendMessage(messageOFail);
                break;
            case 41:
                // 回放第一帧出现
                isHaveShowLostVideo = false;
                if (isShowConnectProgress) {
                    stopConnectTimer();
                }
                playBackStatus = 1;
                Message messageLF = new Message();
                messageLF.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                messageLF.obj = playerId;
                playerHandler.sendMessage(messageLF);
                break;
            case 58:
                BCLLog.d("p2p CLIENT_EVENT_LOST_VIDEO_FRAME");
                Message messageNOFF = new Message();
                messageNOFF.what = TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_FRAME.getValue();
                messageNOFF.obj = playerId;
                playerHandler.sendMessage(messageNOFF);
                break;
        }
    }

    @Override
    public void refreshSufaceView() {
        if (surface != null) {
            surface.setVisibility(View.GONE);
            surface.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSurfaceView(int visibility) {
        if (surface != null) {
            surface.setVisibility(visibility);
        }
    }

    @Override
    public int startPicStream() {
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        logonFd = info.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1Device not logged in");
            // 设备不在线
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (isPicStream) {
            BCLLog.e("isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }
        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.m_iStream_type = streamType;

        realPlayInfo.m_iChannel = channelNo;
        realPlayInfo.m_count = 0;
        int ret = BusinessController.getInstance().sdkStartPicStream(logonFd, realPlayInfo);
        BCLLog.i("TDPlayerInfo--picStreamFd" + ret);
        if (ret != -1) {
            picStreamFd = ret;
            isPicStream = true;
            return 0;
        }
        return -1;
    }

    @Override
    public int stopPicStream() {
        if (isPlayBackPlay) {
            // 远程回放正在播放！请先关闭回放！再进行操作
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isPicStream) {
            // 视频未播放！
            BCLLog.e("!isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        closeSound();

        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        int ret = BusinessController.getInstance().sdkRealplayStop(picStreamFd);
        if (ret >= 0) {
            isPicStream = false;
            picStreamFd = -1;
            return ret;
        }
        return -1;
    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {
        getPicStreamCallBack = callBack;
    }

    @Override
    public void sendPicStreamData(final FacePicInfo info) {
        // Pictures are dropped while no callback is set; destroy clears the callback.
        if (getPicStreamCallBack != null) {
            getPicStreamCallBack.onPicStreamCallBack(info);
        }
    }

    @Override
    public int getStreamConnectType(Context context) {
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            return -1;
        }
        logonFd = info.getLogonFd();
        return sdkGetMedTransportIp(context, logonFd);
    }

    @Override
    public int getPlaybackStreamConnectType(Context context) {
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            return -1;
        }
        logonFd = info.getLogonFd();
        return sdkGetMedTransportIp(context, logonFd);
    }

    /**
     * Returns 2 when the media transport address of the login appears in content.serverAddressList
     * of the proxy config, -1 when content or that list is missing, and 1 otherwise, including on
     * a parse exception.
     */
    private int sdkGetMedTransportIp(Context context, int logonFd) {
        try {
            String proxyString = TDCommon.getInstance().getProxyString(context);
            JSONObject proxyObject = new JSONObject(proxyString);
            JSONObject contentObject = proxyObject.optJSONObject("content");
            if (contentObject == null) {
                return -1;
            }

            JSONArray serverAddressList = contentObject.optJSONArray("serverAddressList");
            if (serverAddressList == null) {
                return -1;
            }

            String medTransportIp = BusinessController.getInstance().getMedTransportIp(logonFd);

            for (int i = 0; i < serverAddressList.length(); i++) {
                if (serverAddressList.get(i).equals(medTransportIp)) {
                    return 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getVideoConnectIp(Context context) {
        // Returns an empty string for an unknown device, otherwise the media transport address of
        // the current login.
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            return "";
        }
        logonFd = info.getLogonFd();
        return BusinessController.getInstance().getMedTransportIp(logonFd);
    }

    @Override
    public String getPlaybackVideoConnectIp(Context context) {
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            return "";
        }
        logonFd = info.getLogonFd();
        return BusinessController.getInstance().getMedTransportIp(logonFd);
    }

    @Override
    public void setVideoDecoderType(int type) {
        // Negative types are rejected and the old value stays; type 0 makes both capture methods
        // return the hardware-decoder code.
        if (type < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        decoderType = type;
    }

    @Override
    public void setPlayerDefaultMute(boolean isMute) {

    }

    @Override
    public void audioFocus() {

    }

    @Override
    public int destroy() {
        super.destroy();
        int ret = -1;
        // 停止实时播放
        if (isStartPlay) {
            ret = stopRealPlay();
        }
        // 移除播放控件
        if (contentView != null) {
            if (isRemoveSurface) {
                contentView.removeAllViews();
            }
            contentView = null;
        }

        if (getHardPlayFileListFd != -1) {
            BusinessController.getInstance().stopTaskEx(getHardPlayFileListFd);
            getHardPlayFileListFd = -1;
        }

        // 停止回放
        if (isPlayBackPlay) {
            ret = stopPlayback();
        }
        // 停止图片流
        if (isPicStream) {
            ret = stopPicStream();
        }
        abandonAudioFocus();
        tdConnectProgressCallBack = null;
        getPicStreamCallBack = null;

        stopConnectTimer();
        return ret;
    }

    /**
     * Gives focus back with the same listener used to request it and drops the manager, so a later
     * request fetches it again.
     */
    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            audioManager = null;
        }
    }

    @Override
    public void setRemoveSurfacce(boolean isRemoveSurface) {
        this.isRemoveSurface = isRemoveSurface;
    }

    @Override
    public boolean isRealPlayEncrypt() {
        // 不支持
        return false;
    }

    @Override
    public boolean isRealStartPlayBack() {
        // 不支持
        return false;
    }

    @Override
    public boolean videoDecrypt(String userPwd, TDSDKListener.TDRealPlayDecryptCallBack callBack) {
        if (userPwd == null || "".equals(userPwd)) {
            BCLLog.e("pwd == null");
            return false;
        }
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return false;
        }
        logonFd = info.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        int result = BusinessController.getInstance().sdkVideoDecrypt(playFd, userPwd);
        if (result == 0) {
            callBack.onSuccess(true);
        } else {
            callBack.onSuccess(false);
        }
        return true;
    }

    @Override
    public void setIsPlayVision(boolean isPlayVision, String userPwd) {

    }

    @Override
    public void playBackVideoDecrypt(Calendar startCalendar, Calendar stopCalendar, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return;
        }
        logonFd = info.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        BusinessController.getInstance().sdkPlaybackDecrypt(playFd, pwd);
    }

    /**
     * 本地回放 视频解密
     *
     * @param userPwd 密码
     */
    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String userPwd) {
        if (userPwd == null || "".equals(userPwd)) {
            BCLLog.e("pwd == null");
            return false;
        }
        TDDeviceBaseInfo info = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
        if (info == null) {
            BCLLog.e("baseInfo == null");
            return false;
        }
        logonFd = info.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        long result = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, userPwd);
        if (result == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean getTalkStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        if (talkFd == -1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean getPlayStatus() {
        if (playFd == -1) {
            return false;
        }
        return isPlay ? true : false;
    }

    @Override
    public boolean getPlayBackStatus() {
        // True only in state 1, so paused or stopped playback reports false.
        return playBackStatus == 1 ? true : false;
    }

    @Override
    public boolean getOpenSoundStatus() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        return isSoundStatus;
    }

    @Override
    public boolean getRecordStatus() {
        return recordStatus;
    }

    @Override
    public long realPlayGetRxBytesPerSec() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlay) {
            BCLLog.e("!isPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkRealplayGetRxBytesPerSec(playFd);
    }

    @Override
    public long remotePlayGetRxBytesPerSec(int type) {
        // Returns -1 unless playback is active; type passes unchanged to the SDK.
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkGetRxBytesPerSec(type, playFd);
    }

    @Override
    public int setDDNSCruise(int pointIndex, boolean isStart) {
        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = PTZ_CMD_CALL_CRUISE;
        if (!isStart) {
            command.cmd = PTZ_CMD_STOP_CRUISE;
        }
        command.speed = 2;
        command.param = pointIndex - 1;

        if (isHaveHigherLevelUser) {
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        } else {
            int result = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, 0);
            if (result != 0) {
                BCLLog.e("sdkPTZControl return -1");
                return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean isSmartOpenSound() {
        if (TDCurrentTalkType == TDTalkToNVR) {
            // 返回智能设备
            return true;
        }
        // 非智能设备
        return false;
    }

    @Override
    public int playBackRewind(int speed) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, 24, String.valueOf(speed), 0, null);
    }

    @Override
    public int playBackFastForward(int speed) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, 23, String.valueOf(speed), 0, null);
    }

    @Override
    public int playBackStep() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, 25, null, 0, null);
    }

    @Override
    public int resumeVideoPlayback() {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        return BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
    }

    @Override
    public int addSyncPlaybackIntoGroup(int syncGroup) {
        // Needs a non-negative playFd; the group number passes unchanged to the SDK.
        if (playFd < 0) {
            return -1;
        }
        return BusinessController.getInstance().sdkAddSyncPlaybackWithPlayFd(playFd, syncGroup);
    }

    @Override
    public int deleteSyncPlayback(int syncGroup) {
        if (playFd < 0) {
            return -1;
        }
        return BusinessController.getInstance().sdkDeleteSyncPlaybackWithPlayFd(playFd, syncGroup);
    }

    @Override
    public void setPlayerContentMode(int iScaleType) {

    }

    @Override
    public void setUseExternalRender(boolean useExternalRender, TDExternalRenderListener externalRenderListener) {

    }

    @Override
    public boolean isHaveShowLongNoFrame() {
        return true;
    }

    @Override
    public void setHaveShowLongNoFrame(boolean haveShowLongNoFrame) {

    }

    @Override
    public void removeOrAddVideoSurface(boolean removeOrAdd) {
        if (removeOrAdd) {
            if (contentView != null) {
                contentView.removeAllViews();
            }
        } else {
            if (contentView != null) {
                if (surface != null && surface.getParent() == null) {
                    contentView.addView(surface);
                }
            }
        }
    }

    @Override
    public void setBackWindowsChanged(FrameLayout backLayout) {

    }

    @Override
    public void setPlayerWindowsChanged(FrameLayout contentView) {
        if (contentView == null) {
            surface = null;
            if (this.contentView != null) {
                this.contentView.removeAllViews();
            }
            this.contentView = null;
            BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface, decoderType);
        } else {
            this.contentView = contentView;
            SurfaceView surfaceView = new SurfaceView(this.contentView.getContext());
            surfaceView.setId(this.contentView.getId());

            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surface = surfaceView;
            int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 1.0f + 0.5f);
            this.contentView.setPadding(padding, padding, padding, padding);
            this.contentView.removeAllViews();
            this.contentView.addView(surfaceView);

            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface, decoderType);
                }
            });
        }
    }

    @Override
    public void sendDevice3DPoint(boolean isShow) {
    }

    @Override
    public void initProgressInfo(String startTime, int timestamp) {
        super.initProgressInfo(startTime, timestamp);
        progressInfo.setCurrentStageInfo(RealPlayStageInfo.STAGE_STATE_BUFFERING);
    }

    @Override
    public void ptSdkFindFileEx(Client_DVR_TIME start, Client_DVR_TIME stop, String fileType, int startIndex, int maxFile, LogonHostInfo info, TDSDKListener.TDGetPTSDKFileCallBack callBack, int fileLevelType) {
    }

    @Override
    public int getBufferedFrameCount() {
        // 默认5
        return 5;
    }

    @Override
    public void setVideoBufferedFrameCount(int bufferedFrameCount) {
    }

    /**
     * Runs on the Looper of the thread that created it, so startConnectTimer must run on a thread
     * that has one. Each tick adds a random 1 to 10 unless the sum would reach 100, reports the
     * value and schedules the next tick. Example: at 95 a step of 5 is skipped and 95 is reported
     * again; at 92 a step of 7 gives 99.
     */
    public class ConnectHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_CONNECT) {
                // 每次随机增加 1~10 的进度
                int x = (int) (Math.random() * 10.0 + 1.0);
                if (connectProgress + x < 100) {
                    connectProgress += x;
                }
                if (tdConnectProgressCallBack != null) {
                    tdConnectProgressCallBack.onProgressChange(connectProgress, 0);
                }
                connectHandler.sendEmptyMessageDelayed(MESS_CONNECT, connectRefreshTime);
            }
        }
    }
}
