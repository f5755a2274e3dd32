package com.mobile.tdp2pprosdk;

import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.mobile.basesdk.bean.TDLdcInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.businness.TDPlayerManage;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.Disposable;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Player for one channel of a device. Live play goes either directly after STUN or through an
 * HTTP-fetched relay endpoint.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener
{
    private String TAG = "TDProPlayerInfo";
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    private String playerId;
    private String parentId;
    private String deviceId;
    private int channelNo;
    private int streamType;
    private FrameLayout contentView;
    private SurfaceView surface;
    /**
     * -1 means no open stream. Other handles follow the same rule.
     */
    private int playFd = -1;
    private boolean isPlay = false;
    private boolean isSRing;                     // 超分
    private int iCurrentTime;
    private int playBackStatus;
    private int logonFd = -1;
    private int decoderType   = 1;                // 解码方式
    private int talkFd = -1;
    private boolean recordStatus = false;
    private boolean isHaveHigherLevelUser = false;
    private boolean isSoundStatus = false;      //控制声音
    private int highWaterMark;
    private int lowWaterMark;

    private boolean blTalkIntercom = false;
    private int iConnType = -1;
    private String password;
    private int waterCtrlEnable;
    private boolean    downloadVideo;
    private String    thumbImagePath;
    private AudioManager        audioManager;
    private Timer   downloadProgressTimer;
    private String    filePath;                              //文件保存路径
    private int TDTalkToNVR = 1;
    private int TDTalkToChannel = 2;
    private int TDCurrentTalkType = TDTalkToNVR;

    private String playbackEndpointUrl;
    private Calendar playBackStartTime;     //开始时间
    private Calendar playBackEndTime;       //结束时间

    private boolean isPlayComplete = false;

    private int connectProgress = 0;
    private int connectRefreshTime = 200;
    private boolean isShowConnectProgress;
    private int limitMaxConnectProgress = 90;//最大上限
    private Handler playerHandler;
    private Timer connectTimer;
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;

    private int  bufferFrameCount;
    private boolean isPlayBackPlay = false;  //remote playback play flag  true:play
    private boolean useExternalRender = false;
    private TDExternalRenderListener externalRenderListener;
    private boolean isHaveGetSei = false;

    private int picStreamFd = -1;
    private boolean isPicStream = false;

    private TimerTask connectTimerTask;
    private TDSDKListener.TDOpenTalkCallback openTalkCallback;

    private String      endpointUrl;                   //当前连接的平台
    private static final float SEI_SCALE       = 1000 * 10;
    private float      srValue;                    // 超分系数
    private TDLdcInfo seiLdcInfo;       //镜头畸形校正信息
    private boolean    isPlayBackDecrypt        = false;

    private TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback;

    private Disposable noFrameSubscribe;

    private boolean hasSetPTZWaterMark = false;

    private int currentStreamLevel;         //当前的码流大小

    private static final int CONN_TYPE_PLAY_VIDEO_BY_HOLE = 1;
    private static final int CONN_TYPE_PLAY_VIDEO_BY_ENDPOINT = 2;
    private int connectType = -1;
    private int playbackConnectType = -1;
    private static final int ENDPOINT_TYPE_PLAYBACK = 0;
    private static final int ENDPOINT_TYPE_DOWNLOAD = 1;
    private static final int SAME_PROGRESS_COUNT = 12;
    private int currentSameProgressCount;
    private Disposable talkSubscribe;
    private Call realplayRequestCall;
    private Call talkRequestCall;
    private Call talkRealplayRequestCall;
    private Call playbackRequestCall;
    private static final int LENGHT_OF_INT = 32;

    private int frameCount = 5;

    private int     downloadFd = -1;

    private Call downloadRequestCall;

    private int lastZoomCmd;
    private boolean isZoomFinish = true;            //一次放大完成

    // PTZ command
    private static final int PTZ_CMD_CALL_CRUISE = 0x79;
    // Stop Cruising
    private static final int PTZ_CMD_STOP_CRUISE = 0x7B;

    private boolean isCloudSeeking;
    private boolean isCloudPlay;

    /**
     * Polls PTZ position every 500 ms while position display is on and a stream is open. When
     * either condition fails, it stops re-posting, so the loop ends until restarted.
     */
    public class DevicePositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isShowDevicePosition) {
                return;
            }
            if (playFd < 0) {
                BCLLog.e("playFd < 0");
                return;
            }
            getPTZInfo();
            sendMainMessage(85,"",0);
            sendEmptyMessageDelayed(0, 500);
        }
    }

    private Disposable getZoomFactorSubscribe;
    private DevicePositionHandler   devicePositionHandler;
    private TDPtzPosInfo devicePosition;
    private boolean isShowDevicePosition = false;

    private boolean     isPlayBackStop;              //手动停止回放;
    private int pbReConnectCount = 0;
    private boolean isAllDayCloudPlay = false;
    private boolean isAovAlarmPlay = false;
    private boolean isRemoveSurfacce = false;

    /**
     * Error codes compared against the relay errorCode in the endpoint response.
     */
    private final int  SERVER_RELAY_MAX_CONNECT_COUNT = 3100;
    private final int  RET_ORDER_ENABLE_USER_IOT_ERROR = 9002;

    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;

    private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;

    private boolean isHaveShowLostVideo = true; //是否显示过视频流丢失
    private boolean isHaveShowLongNoFrame = true;   //是否显示过长时间无视频流

    private boolean isHaveLastFrame = true;

    private boolean isVideoVip = false;       // 是否为VIP视频
    private boolean isPlayByVipModeSuccess = false;
    private final int  VIDEO_VIP_MODE_PLAY_FAILED = 9306;           //vip 视频播放失败
    private final int  VIDEO_VIP_MODE_PLAY_SUCCESS = 0;
    private final int  SHARE_DEVICE_NO_PERMISSION = 10015;           //分享设备无权限

    private boolean     isStartPlay = false;               // 是否正在实时播放
    private boolean isShowBorder = true;

    private boolean isAutoSwitchResolution = false;

    // 音频焦点变化只记录日志
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // -1 and 1 are AudioManager.AUDIOFOCUS_LOSS and AUDIOFOCUS_GAIN. Other changes are
            // ignored.
            if (focusChange == -1) {
                BCLLog.e("AudioManager-Lose focus");
            } else if (focusChange == 1) {
                BCLLog.e("AudioManager-Get focus");
            }
        }
    };


    @Override
    public void setFatherViewShowBorder(boolean isShowBorder) {
        this.isShowBorder = isShowBorder;
    }

    /**
     * The player registers itself as the listener of its own message controller.
     */
    public TDProPlayerInfo(String playerId, String deviceId, String parentId, int channelNo, int streamType)
    {
        this.playerId = playerId;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.streamType = streamType;
        this.parentId = parentId;
        messageCallBack.setOnRefreshListener(this);
    }

    /**
     * The surface is created only once. Later calls only update contentView. The surface takes the
     * container's id, which is later passed as m_lHwnd.
     */
    @Override
    public boolean initWithFatherView(FrameLayout view)
    {
        contentView = view;
        if (surface == null && null != contentView)
        {
            SurfaceView surfaceView = new SurfaceView(contentView.getContext());
            surfaceView.setId(contentView.getId());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surface = surfaceView;
            if(isShowBorder) {
                // 1 dp rounded to pixels. For example, density 3.0 gives 3.5, truncated to 3 px,
                // and density 1.5 gives 2 px.
                int px_1dp = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                contentView.setPadding(px_1dp, px_1dp, px_1dp, px_1dp);
            }
            // Existing children are removed so the new surface is the only child.
            contentView.removeAllViews();
            contentView.addView(surfaceView);
        }
        return true;
    }

    @Override
    public String getPlayerId()
    {
        return playerId;
    }

    @Override
    public int getStreamType() {
        return streamType;
    }

    @Override
    public int getBufferedFrameCount() {
        return frameCount;
    }

    @Override
    public int getDecoderType() {return decoderType;}

    @Override
    public boolean isHaveShowLostVideo() {return isHaveShowLostVideo;}

    @Override
    public boolean isHaveShowLongNoFrame() {return isHaveShowLongNoFrame;}

    @Override
    public void setHaveShowLostVideo(boolean haveShowLostVideo) {isHaveShowLostVideo=haveShowLostVideo;}

    @Override
    public void setHaveShowLongNoFrame(boolean haveShowLongNoFrame) {isHaveShowLongNoFrame=haveShowLongNoFrame;}

    @Override
    public boolean getIsVideoVip() {return isVideoVip;}

    @Override
    public void setVideoVip(boolean videoVip) {isVideoVip=videoVip;}

    @Override
    public boolean getIsPlayByVipModeSuccess() {return isPlayByVipModeSuccess;}

    @Override
    public void setPlayByVipModeSuccess(boolean playByVipModeSuccess) {isPlayByVipModeSuccess=playByVipModeSuccess;}


    @Override
    public SurfaceView getSurface()
    {
        return surface;
    }

    @Override
    public String getDeviceId()
    {
        return deviceId;
    }

    @Override
    public int getPlayFd() {
        return playFd;
    }

    @Override
    public int getDownloadFd() {
        return downloadFd;
    }

    @Override
    public int getPicStreamFd() {
        return picStreamFd;
    }

    @Override
    public int getTalkFd() {
        return talkFd;
    }

    @Override
    public void setLogonFd(int fd)
    {
        logonFd = fd;
    }

    @Override
    public void setHandler(Handler handler)
    {
        playerHandler = handler;
    }

    /**
     * An unusable surface is rejected, and the previous surface is kept.
     */
    @Override
    public boolean setSurfaceView(SurfaceView surface)
    {
        if (!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface))
        {
            BCLLog.e("!TDPlayerManage.getInstance().checkSurfaceViewCanUse(surface)");
            return false;
        }
        this.surface = surface;
        return true;
    }

    @Override
    public void setVideoStream(int stream)
    {
        streamType = stream;
    }

    @Override
    public void setVideoStreamLevel(int streamLevel)
    {
        currentStreamLevel = streamLevel;
    }

    /**
     * Any running live play is stopped and not restarted, so the caller must start it again.
     */
    @Override
    public void setVideoBufferedFrameCount(int count) {
        frameCount = count;
        if (isPlay) {
            stopRealPlay();
        }
    }

    @Override
    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    /**
     * Checks run in order: device known, logged in, no remote playback, not already playing. Each
     * failure returns its own code and leaves the player state unchanged.
     */
    @Override
    public int startRealPlay()
    {
        // Cleared so a direct connection does not keep the host of an earlier relay play.
        endpointUrl = "";
        // The logon handle comes from the parent device, not from deviceId.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null){
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        logonFd = baseInfo.getLogonFd();
        if(logonFd == -1){
            BCLLog.e("LogonFd== -1 The device is not logged in");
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

        // Called only after every rejection check has passed.
        super.startRealPlay();
        // SEI must be read again for each new stream.
        isHaveGetSei = false;
        boolean stunSuccess = baseInfo.isStunSuccess();
        BCLLog.d("startRealPlay-stunSuccess:" + stunSuccess);

        BCLLog.d("[startPlayWithHostIdAndChannelNo] sdkRealplayStart stunSuccess:" + stunSuccess);

        // When STUN failed, the stream goes through a relay endpoint fetched over HTTP. The caller
        // gets 0 at once, and the real outcome arrives later only through the async failure
        // messages.
        if (!stunSuccess) {
            startRealPlayWithEndPoint();
            return 0;
        }

        RealPlayInfo info = new RealPlayInfo();
        info.factory_index = decoderType;
        info.m_iDecode_type = decoderType;
        info.m_iStream_type = streamType;
        if (surface == null) {
            // 0 is passed when there is no surface to render into.
            info.m_lHwnd = 0;
        } else {
            info.m_lHwnd = surface.getId();
        }
        info.m_iChannel = channelNo;
        info.m_count = 0;
        // 1 matches CONN_TYPE_PLAY_VIDEO_BY_HOLE, the direct path taken when STUN succeeded.
        info.conn_type = 1;
        info.endpoint = "";
        info.show_last_frame = 1;

        info.water_ctrl_enable = waterCtrlEnable;
        info.low_water_mark = lowWaterMark;
        info.high_water_mark = highWaterMark;
        info.buffered_frame_count = bufferFrameCount;

        // -1 is failure and is returned to the caller as is. Any other value becomes playFd.
        int fd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
        if (fd != -1) {
            playFd = fd;
            isStartPlay = true;
        } else {
            isStartPlay = false;
            return fd;
        }

        return 0;
    }


    /**
     * Sets isStartPlay before the HTTP request so a second startRealPlay call returns ALREADY_PLAY
     * while the relay endpoint is still pending. A stop during the request clears it, and the
     * check before starting the stream then skips playing.
     */
    private void startRealPlayWithEndPoint() {
        isStartPlay = true;
        realplayRequestCall = P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(parentId, channelNo, streamType,isVideoVip, new TDProHttpCallback<RelayEndpoint>() {
            @Override
            public void onSuccess(RelayEndpoint data) {
                // A cleared or cancelled call means this request was abandoned, so a late response
                // must not start a stream.
                if (realplayRequestCall == null || realplayRequestCall.isCanceled()) {
                    return;
                }
                String endPointStr = null;
                // A missing params entry or relay object throws here and is only logged.
                // endPointStr stays null, so the failure message below is sent.
                try {
                    // Max-connect and IoT errors end the attempt before any VIP result or
                    // no-permission message is sent.
                    if (data.getParams().get(0).getRelay().getErrorCode() == SERVER_RELAY_MAX_CONNECT_COUNT) {
                        sendRealPlayMaxConnectCountMes();
                        return;
                    } else if(data.getParams().get(0).getRelay().getErrorCode() == RET_ORDER_ENABLE_USER_IOT_ERROR) {
                        sendRealPlayUserIotMes();
                        return;
                    }

                    int errorCode = data.getParams().get(0).getRelay().getErrorCode();
                    // Non-VIP requests always report a VIP result of false. A VIP request reports
                    // only on the explicit failure or success code and sends nothing for other
                    // codes.
                    if (isVideoVip) {
                        if (errorCode == VIDEO_VIP_MODE_PLAY_FAILED) {
                            sendRealPlayByVipModelResultMes(false);
                        } else if(errorCode == VIDEO_VIP_MODE_PLAY_SUCCESS){
                            sendRealPlayByVipModelResultMes(true);
                        }

                    } else {
                        sendRealPlayByVipModelResultMes(false);
                    }

                    // The no-permission check comes after the VIP result, so that message has
                    // already gone out.
                    if(errorCode == SHARE_DEVICE_NO_PERMISSION) {
                        sendShareDeviceNoAuthMes();
                        return;

                    }

                    endPointStr = data.getParams().get(0).getRelay().getEndpoint();
                } catch (Exception e) {
                    BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());

                }

                // A null or empty endpoint reports failure. Only null returns here.
                if (endPointStr == null || TextUtils.isEmpty(endPointStr)) {
                    sendRealPlayFailedMes();
                }

                if (endPointStr == null) {
                    BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                    return;
                }
                RealPlayInfo info = new RealPlayInfo();
                info.factory_index = decoderType;
                info.m_iDecode_type = decoderType;
                info.m_iStream_type = streamType;
                info.conn_type = CONN_TYPE_PLAY_VIDEO_BY_ENDPOINT;
                info.endpoint = endPointStr;
                if (!TextUtils.isEmpty(endPointStr) && endPointStr.contains("//")) {
                    String hostPart = endPointStr.substring(endPointStr.indexOf("//") + 2);
                    if (!TextUtils.isEmpty(hostPart) && hostPart.contains(":")) {
                        endpointUrl = hostPart.substring(0, hostPart.indexOf(":"));
                    }
                }

                if (surface == null) {
                    info.m_lHwnd = 0;
                } else {
                    info.m_lHwnd = surface.getId();
                }
                info.m_iChannel = channelNo;
                info.m_count = 0;
                info.show_last_frame = 1;
                info.water_ctrl_enable = waterCtrlEnable;
                info.low_water_mark = lowWaterMark;
                info.high_water_mark = highWaterMark;
                info.buffered_frame_count = bufferFrameCount;
                BCLLog.d("startRealPlayWithEndPoint：" + endPointStr);
                // Checked again because isStartPlay may have been cleared while the request was in
                // flight.
                if (isStartPlay) {
                    int ret = BusinessController.getInstance().sdkRealplayStart(logonFd, info,surface);
                    BCLLog.d("startRealPlayWithEndPoint：ret：" + ret);
                    // -1 means the native start failed. startRealPlay has already returned 0, so
                    // the failure can only be reported as a message.
                    if (ret != -1) {
                        playFd = ret;
                        isStartPlay = true;
                    } else {
                        sendAsyncRealPlayFailedMes();
                    }
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (realplayRequestCall == null || realplayRequestCall.isCanceled()) {
                    return;
                }

                if (p2PProError == null) {
                    return;
                }

                // A request cancelled on purpose is neither logged as a failure nor reported.
                if (p2PProError.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                    //主动取消的不处理
                    BCLLog.e("TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()");
                    return;
                }


                BCLLog.d("[startPlayWithHostIdAndChannelNo] startRealPlayWithEndPoint onError " + p2PProError.getCode());
                BCLLog.e("getRealPlayInfoWithDeviceSN:" + p2PProError.getMessage());
                // A device-IP failure is not reported as a play failure. It starts the
                // long-time-no-frame check instead.
                if(p2PProError.getCode() == TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue()) {
                    BCLLog.d("[startPlayWithHostIdAndChannelNo] startCheck long time no frame");
                    startLongTimeNoFrameCheck();

                }else{
                    sendAsyncRealPlayFailedMes();
                }
            }
        });
    }
}
