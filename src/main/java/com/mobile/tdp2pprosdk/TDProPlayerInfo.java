/*
 * Drives one channel of a device through BusinessController handles: live view, playback from
 * device storage or the cloud, downloads, voice talk, PTZ, a picture stream and external
 * rendering. Live view, file playback, front-end download and talk first read the device's STUN
 * result from TDDeviceManage; on success they call the SDK at once with conn_type 1, otherwise
 * they fetch a relay endpoint from P2PProHttpClient and start the SDK inside the HTTP callback
 * with conn_type 2. Live view and playback share playFd, so isStartPlay, isPlay and isPlayBackPlay
 * decide which stop path may set it back to -1, and talkFd, downloadFd and picStreamFd follow the
 * same -1 rule. SDK events come in through sendMainMessage, which updates these flags and posts
 * TDConstants codes tagged with playerId to the Handler given to setHandler. PTZ, playback search,
 * talk parameters and 3D location go as JSON service calls built by buildInvokeServiceParam.
 */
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
import android.content.Context;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TalkEncoderInfo;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.util.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.common.po.TalkInfo;
import java.util.ArrayList;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.common.po.HardPlayInfo;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.tdp2pprosdk.bean.RequestVodEndpointBean;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import android.os.Bundle;
import com.mobile.wiget.audiovideo.AudioTalkStatusManager;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.common.po.DownloadInfo;
import com.mobile.basesdk.bean.Client_PTZ_Command;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.opensdk.common.TDCommon;
import java.math.BigDecimal;
import android.annotation.SuppressLint;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import io.reactivex.functions.Consumer;

/**
 * Player for one channel of a device. Live play goes either directly after STUN or through an
 * HTTP-fetched relay endpoint.
 *
 * Player for one channel of a device reached through P2PProHttpClient. It covers real play, sound
 * and voice talk, and reports results to playerHandler as messages tagged with playerId.
 *
 * Player for P2P Pro devices. It covers live view state, two-way talk over direct or relayed
 * connections, picture capture and playback file search.
 *
 * Player for one channel of a device. Device lookups go through parentId, while deviceId and
 * channelNo identify the channel in service calls and logs.
 *
 * Holds one channel's playback state. playFd is -1 whenever no player handle is held.
 *
 * 功能：播放信息
 *
 * Player state for one stream view. It turns SDK events into handler messages tagged with
 * playerId. playFd and talkFd hold -1 when no session is open, and connectType holds -1 until a
 * connection event sets it.
 *
 * Player state for one channel of the device named by parentId. It covers cloud playback by file
 * name, front-end and cloud video download, and a picture stream. File descriptors use -1 for
 * "none".
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener
{
    private String TAG = "TDProPlayerInfo";
    /**
     * Registered in the constructor with this object as its listener, so SDK message notifications
     * reach the MessageNotify override of this class.
     */
    private MessageCallBackController messageCallBack = new MessageCallBackController();
    /**
     * Attached as Message.obj to every handler message, so one Handler shared by several players
     * can tell which player an event belongs to.
     */
    private String playerId;
    // 所属设备ID
    private String parentId;
    /**
     * Sent as HardPlayInfo.deviceId in time playback, passed to TimeZomeUtil during file search
     * and written to logs; the device record itself is always fetched by parentId.
     */
    private String deviceId;
    //下载视频通道
    private int channelNo;                         // 通道号

    //下载视频码流类型
    private int streamType;
    /**
     * Parent layout that holds the SurfaceView; its Context is also used for the AudioManager
     * lookup and for the network checks before an automatic live restart.
     */
    private FrameLayout contentView;
    // surface
    // 显示控件
    private SurfaceView surface;
    //播放视频id
    // 正在连接或者正在播放
    /**
     * -1 means no open stream. Other handles follow the same rule.
     *
     * -1 means no play handle is open.
     *
     * Holds the handle returned by sdkHardplayStartEx2. A value of -1 means no handle is held.
     *
     * 播放句柄
     */
    private int playFd = -1;
    /**
     * Set only by the first-frame event (case 40 in sendMainMessage) and cleared by a successful
     * stopRealPlay, so it lags isStartPlay, which is set as soon as a start is attempted. Talk,
     * PTZ, presets, live sound and live capture all require this flag, so they fail while a stream
     * is still connecting.
     */
    private boolean isPlay = false;               // 直播视频
    //是否正在播放超分视频
    private boolean isSRing;                     // 超分
    /**
     * Last playback position in seconds, derived by updateHardPlay for cloud playback and by
     * updateHardPlayByPlat; stopPlayback resets it to 0.
     */
    private int iCurrentTime;
    /**
     * Playback state as the methods below use it: pausePlayback needs 1 and sets 2, resumePlayback
     * needs 2 and sets 1, first-frame and seek-ready events set 1, and stopPlayback sets 0.
     * getPlayBackStatus reports true only for 1.
     */
    private int playBackStatus;                               //回放播放状态
    /**
     * Login handle of the parent device, refreshed from the device record by each start method; -1
     * means the device is not logged in and the start is refused.
     */
    private int logonFd = -1;
    /**
     * Copied into factory_index and the decode type of live and time playback requests; 0 makes
     * both capture methods return TD_VIDEO_HW_DECODER_CAPTURE_PICTURE, and setVideoDecoderType
     * ignores negative values.
     */
    private int decoderType   = 1;                // 解码方式
    /**
     * -1 while no talk is open; set from sdkStartTalkByType and put back to -1 by stopVoiceTalk
     * and by the talk failure events 18, 75 and 116.
     */
    private int talkFd = -1;
    /**
     * Becomes true when a record start returns anything but -1 and stays true when a stop returns
     * -1, so a failed stop can be retried; stopPlayback stops a running record before releasing
     * the handle.
     */
    private boolean recordStatus = false;         // 录屏状态
    // 是否有更高权限的用户
    private boolean isHaveHigherLevelUser = false;
    /**
     * Guards openSound and closeSound against repeated calls; it flips only when the SDK call
     * returns 0.
     */
    private boolean isSoundStatus = false;      //控制声音
    //高水位线
    //high water level
    private int highWaterMark;
    //低水位线
    //low water-level
    private int lowWaterMark;

    private boolean blTalkIntercom = false;
    private int iConnType = -1;
    // 回放密码
    private String password;
    //控制是否使能P2P设备的水印信息
    //是否启用水位控制
    //Whether the player water-level control is enabled
    private int waterCtrlEnable;
    //视频下载标志
    private boolean downloadVideo;

    /**
     * Set only when a download start returns something other than -1. stopDownloadVideo resets it
     * to -1 only if the SDK reports the stop succeeded.
     */
    // 缩略图存放路径
    private String thumbImagePath;
    /**
     * Fetched lazily from contentView's Context on the first successful openSound and released
     * together with audio focus by destroy.
     */
    private AudioManager        audioManager;
    /**
     * Polls sdkGetDownloadProgress every 200 ms once the SDK reports a download has begun (events
     * 90 and 108) or a paused cloud download resumes.
     */
    private Timer   downloadProgressTimer;
    // 下载视频路径
    private String    filePath;                              //文件保存路径
    /**
     * Talk targets used by startTalkWithType: the NVR type talks on channel 0, the channel type on
     * channelNo. TDCurrentTalkType starts at the NVR type, and isSmartOpenSound reports true only
     * for it.
     */
    private int TDTalkToNVR = 1;
    private int TDTalkToChannel = 2;
    private int TDCurrentTalkType = TDTalkToNVR;

    /**
     * Host part of the relay URL of the last relayed playback, reset to empty at each file or time
     * playback start and returned by getPlaybackVideoConnectIp.
     */
    private String playbackEndpointUrl;
    // 播放开始时间
    //回放开始时间
    private Calendar playBackStartTime;     //开始时间
    // 播放结束时间
    //回放结束时间
    private Calendar playBackEndTime;       //结束时间

    //播放是否播放完毕
    private boolean isPlayComplete = false;                     // 回放是否播放完成

    /**
     * Simulated connection percentage raised by startConnectTimer in random steps and reset to 0
     * at each timer start; the timer never lets it reach 100 by itself.
     */
    private int connectProgress = 0;

    /**
     * Used as both the first delay and the period of the progress timer, in milliseconds.
     */
    private int connectRefreshTime = 200; //进度刷新时间，0.2s
    //是否显示首次连接时长
    private boolean isShowConnectProgress;
    private int limitMaxConnectProgress = 90;//最大上限
    /**
     * Receives every status message. When it is null, sendMainMessage returns before any case
     * runs, so state changes tied to events, such as setting isPlay on the first frame, are
     * skipped as well.
     */
    private Handler playerHandler;
    /**
     * Owned together with connectTimerTask by startConnectTimer and stopConnectTimer; each start
     * cancels the previous timer first, so at most one runs.
     */
    private Timer connectTimer;
    // 下载视频回调
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;

    /**
     * Sent as buffered_frame_count only for live view; playback and the picture stream send
     * frameCount instead.
     */
    private int bufferFrameCount;                    //缓冲帧数
    // 录像回放视频
    // 正在回放或者正在下载
    //是否回放播放
    private boolean isPlayBackPlay = false;  //remote playback play flag  true:play
    /**
     * Changes only while a play handle exists; setUseExternalRender puts the old value back when
     * playFd is -1.
     */
    private boolean useExternalRender = false;
    /**
     * Kept only while external rendering is requested; onYuvFrameReceived forwards frames to it
     * once lens correction data has arrived.
     */
    private TDExternalRenderListener externalRenderListener;
    /**
     * Latches after the first lens correction data of a session; startRealPlay clears it so a new
     * session takes fresh values.
     */
    private boolean isHaveGetSei = false;

    //图片流标识
    private int picStreamFd = -1;
    //是否是图片流
    private boolean isPicStream = false;

    private TimerTask connectTimerTask;
    /**
     * Stored by startTalkWithType so the asynchronous talk events in sendMainMessage (17, 18, 75,
     * 116, 117) can answer the caller that opened the talk.
     */
    private TDSDKListener.TDOpenTalkCallback openTalkCallback;

    /**
     * Host part of the live relay endpoint, the text between "//" and the next ':'; startRealPlay
     * clears it, so a direct stream reports an empty string from getVideoConnectIp.
     */
    private String      endpointUrl;                   //当前连接的平台
    private static final float SEI_SCALE       = 1000 * 10;
    /**
     * Returned by getSrValue only while super resolution runs; otherwise 1.0 is reported.
     */
    private float      srValue;                    // 超分系数
    /**
     * Lens correction parameters saved once per session by onLdcInfoReceived; onYuvFrameReceived
     * divides each by 10000 before handing them to the listener.
     */
    private TDLdcInfo seiLdcInfo;       //镜头畸形校正信息
    //是否是加密回放
    //是否回放解密设备
    private boolean    isPlayBackDecrypt        = false;

    private TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback;

    /**
     * Eight-second watchdog started when the live relay request fails with TD_GETDEVICE_IP_FAILED;
     * the first-frame event and stopRealPlay dispose it.
     */
    private Disposable noFrameSubscribe;

    //记录之前是否已经更新过一次水印，true--已经更新过一次了，false--水印初始值
    private boolean hasSetPTZWaterMark = false;

    private int currentStreamLevel;         //当前的码流大小

    /**
     * Connection kinds 1 and 2 match the conn_type values sent to the SDK for direct and relayed
     * streams. connectType and playbackConnectType use the same values, with -1 meaning not known
     * yet.
     */
    private static final int CONN_TYPE_PLAY_VIDEO_BY_HOLE = 1;
    private static final int CONN_TYPE_PLAY_VIDEO_BY_ENDPOINT = 2;
    private int connectType = -1;
    private int playbackConnectType = -1;
    /**
     * Same values as the last argument of createRequestBeanByTimeInfo: playback requests pass 0
     * and downloadVideo passes 1.
     */
    private static final int ENDPOINT_TYPE_PLAYBACK = 0;
    private static final int ENDPOINT_TYPE_DOWNLOAD = 1;
    private static final int SAME_PROGRESS_COUNT = 12;
    private int currentSameProgressCount;
    /**
     * The 500 ms delayed talk-success report created by events 17 and 117; stopVoiceTalk disposes
     * it so a success is not delivered after the talk was stopped.
     */
    private Disposable talkSubscribe;
    /**
     * Pending relay requests. Each HTTP callback first checks that its call is still set and not
     * cancelled, so cancelling and nulling a call turns a late response into a no-op.
     */
    private Call realplayRequestCall;
    private Call talkRequestCall;
    private Call talkRealplayRequestCall;
    private Call playbackRequestCall;
    private static final int LENGHT_OF_INT = 32;

    //拉取帧数
    private int frameCount = 5;

    /**
     * -1 while no download runs. stopDownloadVideo clears it only when the SDK confirms the stop,
     * and downloadAOVCloudVideo refuses to start while it holds a handle.
     */
    private int downloadFd = -1;//正在下载的文件句柄

    private Call downloadRequestCall;

    //实时保存变焦指令的变量（变焦连点处理——记录最后一次点击缩小或放大指令）
    private int lastZoomCmd;
    //记录是否返回了控制结果，未返回时不能发下一条控制（变焦控制时需要用）
    private boolean isZoomFinish = true;            //一次放大完成

    // PTZ command
    private static final int PTZ_CMD_CALL_CRUISE = 0x79;
    // Stop Cruising
    private static final int PTZ_CMD_STOP_CRUISE = 0x7B;

    // 云回放拖动中
    private boolean isCloudSeeking;
    //是否是云服务回放
    //当前取流的方式是否是云回放
    private boolean isCloudPlay;

    /**
     * Polls PTZ position every 500 ms while position display is on and a stream is open. When
     * either condition fails, it stops re-posting, so the loop ends until restarted.
     *
     * The no-argument Handler binds to the Looper of the thread that creates it.
     * startSendDevicePositionMessage must therefore run on a thread that has one.
     */
    public class DevicePositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // stopSendDevicePositionMessage clears this flag, so a tick already being handled ends
            // the loop here without re-posting.
            if (!isShowDevicePosition) {
                return;
            }
            // A closed stream also ends the loop, and it does not restart by itself when a stream
            // opens again.
            if (playFd < 0) {
                BCLLog.e("playFd < 0");
                return;
            }
            // devicePosition changes only when the SDK read succeeds, so the event below may
            // resend the previous position.
            getPTZInfo();
            sendMainMessage(85,"",0);
            // Re-posts what=0 to itself; stopSendDevicePositionMessage removes queued ticks with
            // removeCallbacksAndMessages(null).
            sendEmptyMessageDelayed(0, 500);
        }
    }

  /**
   * Pan, tilt and zoom start at -1 before the SDK read; devicePosition is replaced only when
   * sdkGetSeiDataInfo returns 0, so a failed read keeps the last known position.
   */
  private void getPTZInfo() {
    if (!isSupportRealTimePosAbility) {
      return;
    }
    TDPtzPosInfo ptzPosInfo = new TDPtzPosInfo();
    ptzPosInfo.setUsPanPosition((short) -1);
    ptzPosInfo.setUsTiltPosition((short) -1);
    ptzPosInfo.setUsZoomPosition((short) -1);
    if (0 == BusinessController.getInstance().sdkGetSeiDataInfo(playFd, ptzPosInfo)) {
      devicePosition = ptzPosInfo;
      BCLLog.i("setSeiInfo:devicePosition->" + GsonUtils.toJson(devicePosition));
    }
  }

  /**
   * 发送360数据
   *
   * @param isShow 是否显示
   */
  @Override
  public void sendDevice3DPoint(boolean isShow) {

    // Without the real-time position ability the request is ignored and no polling starts or
    // stops.
    if (isSupportRealTimePosAbility) {
      sendDevice3DPointMessage(isShow);
    }
  }

  private void sendDevice3DPointMessage(boolean isShow) {
    if (!isShow) {
      stopSendDevicePositionMessage();
    } else {
      startSendDevicePositionMessage();
    }
  }

  @Override
  public void setIsPlayVision(boolean isPlayVision,String uuid) {
    // Forwarded unchanged to the shared P2PProHttpClient instance; this player keeps no copy of
    // the flag.
    P2PProHttpClient.getInstance().setIsPlayVision(isPlayVision,uuid);
  }

  @Override
  public void setAutoSwitchResolution(boolean isAutoSwitchResolution) {
    // Stored only; destroy sets it back to false.
    this.isAutoSwitchResolution = isAutoSwitchResolution;
  }

  @Override
  public int sdkStartSr() {
    // Without a play handle this returns -1 and the SDK is not called.
    if (playFd < 0) {
      return -1;
    }
    // isSRing is set only on a 0 return; stopRealPlay and sdkStopSr clear it.
    int ret = BusinessController.getInstance().sdkStartSr(playFd);
    if (ret == 0) {
      this.isSRing = true;
    }
    return ret;
  }

  @Override
  public boolean isSRing() {
    return this.isSRing;
  }

  @Override
  public int sdkSr(float srValue, int type, int n, int i, int avgSelMode) {
    if (playFd < 0) {
      return -1;
    }
    int ret = BusinessController.getInstance().sdkSr(playFd, type, n, i, avgSelMode);
    if (ret == 0) {
      this.srValue = srValue;
    }
    return ret;
  }

  @Override
  public float getSrValue() {
    if (!isSRing) {
      return 1.0f;
    }
    return srValue;
  }

  @Override
  public int sdkStopSr() {
    if (playFd < 0) {
      return -1;
    }
    int ret = -1;
    if (isSRing) {
      ret = BusinessController.getInstance().sdkStopSr(playFd);
      this.isSRing = false;
    }
    return ret;
  }

  /**
   * 开始获取变焦因子
   *
   * @param intervalTime       获取间隔时间
   * @param zoomFactorCallback 变焦因子回调
   */
  @Override
  public void startGetZoomFactor(long intervalTime, final TDSDKListener.TDGetZoomFactorCallback zoomFactorCallback) {

    // Any earlier poller is disposed and parse state 0 sent before restarting, so two pollers
    // never run at once.
    stopGetZoomFactor();

    //360解析线程开启
    int ret = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayBackPlay);
    // With a callback, a nonzero parse start is reported as onError(-1) and no polling starts.
    if (ret != 0 && zoomFactorCallback != null) {
      zoomFactorCallback.onError(-1);
      return;
    }

    // Polls from tick 0 every intervalTime milliseconds on the computation scheduler and delivers
    // on the main thread; only reads returning 0 reach onSuccess, carrying the zoom position.
    getZoomFactorSubscribe = Observable.interval(0, intervalTime, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            TDPtzPosInfo ptzPosInfo = new TDPtzPosInfo();
            ptzPosInfo.setUsPanPosition((short) -1);
            ptzPosInfo.setUsTiltPosition((short) -1);
            ptzPosInfo.setUsZoomPosition((short) -1);
            int ret = BusinessController.getInstance().sdkGetSeiDataInfo(playFd, ptzPosInfo);
            BCLLog.i("startGetZoomFactor ret:" + ret);
            if (0 == ret) {
              if (zoomFactorCallback != null) {
                zoomFactorCallback.onSuccess(ptzPosInfo.getUsZoomPosition());
              }
            }
          }
        });

  }

  /**
   * 停止获取变焦因子
   */
  @Override
  public void stopGetZoomFactor() {
    // Parse state 0 is sent even when no poller was running.
    BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0, isPlayBackPlay);
    if (getZoomFactorSubscribe != null){
      getZoomFactorSubscribe.dispose();
    }
  }

  /**
   * 按文件名播放全天云录像
   *
   * @param timeTable   云录像文件名列表
   * @param decrypt_pwd 解密密码
   * @return 0 成功，其他为失败
   */
  @Override
  public int startPlayAllDayCloudFileWithFileNames(Calendar beginCalendar, Calendar endCalendar, List<String> timeTable, long startSecond, String decrypt_pwd, String file_path, int index, long offset) {
    // Rejects an empty name list, a missing surface, an active playback or a held handle before
    // the SDK is touched.
    if (timeTable == null || timeTable.isEmpty()) {
      BCLLog.e("fileNames is null or empty");
      return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
    }
    if (surface == null){
      BCLLog.e("surface == null");
      return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
    }
    if (isPlayBackPlay){
      BCLLog.e("isPlayBackPlay");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
    }
    if (playFd != -1){
      BCLLog.e("playFd != -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
    }
    // The progress timer starts before the SDK call, so progress shows while the cloud connection
    // is made.
    if (isShowConnectProgress) {
      // 启动连接超时计时器
      startConnectTimer();
    }

    CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    cloudPlayInfo.all_day_file_count = timeTable.size();
    cloudPlayInfo.filenames = timeTable.toArray(new String[0]);
    // startSecond is milliseconds and becomes whole seconds: 90500 gives seek_time 90.
    cloudPlayInfo.seek_time = startSecond / 1000;

    if (surface == null) {
      cloudPlayInfo.m_lHwnd = 0;
    } else {
      cloudPlayInfo.m_lHwnd = surface.getId();
    }

    cloudPlayInfo.is_download = 0;
    cloudPlayInfo.factory_index = 1;
    cloudPlayInfo.decode_type = 1;
    cloudPlayInfo.speed = 4;
    cloudPlayInfo.server_id = getServerId();
    if (!TextUtils.isEmpty(decrypt_pwd)){
      cloudPlayInfo.decrypt_pwd = decrypt_pwd;
    }
    if (!TextUtils.isEmpty(file_path)){
      cloudPlayInfo.file_path = file_path;
    }
    cloudPlayInfo.index = index;
    cloudPlayInfo.offset = (int)offset;
    BCLLog.e("[startPlayback]-cloudPlayInfo:" + cloudPlayInfo.toString());
    BCLLog.printActionLog("[startPlayback]-cloudPlayInfo:" + cloudPlayInfo.toString());
    int ret = BusinessController.getInstance().sdkStartCloudPlay(cloudPlayInfo, surface);
    BCLLog.d("startPlaybackByFile：ret:" + ret);
    // Any non-negative return is the play handle. The time bounds used by seeking are replaced
    // only when both calendars are given; otherwise the earlier ones stay.
    if (ret >= 0){
      this.isPlayBackPlay = true;
      isCloudSeeking = false;
      this.playBackStatus = 1;
      this.isPlayComplete = false;
      this.isCloudPlay = true;
      this.isAllDayCloudPlay = true;
      if (beginCalendar != null && endCalendar != null){
        this.playBackStartTime = beginCalendar;
        this.playBackEndTime = endCalendar;
      }
      this.playFd = ret;
    } else {
      // A failure clears playFd and the cloud and playback flags and returns -1 instead of the SDK
      // value.
      this.playFd = -1;
      this.isCloudPlay = false;
      this.isPlayBackPlay = false;
      this.isAllDayCloudPlay = false;
      return -1;
    }
    return 0;
  }

  @Override
  public int startAovAlarmCloudPlay(Calendar startCalendar, Calendar endCalendar, AOVCloudRecord[] aov_records, AlarmCloudRecord[] alarm_records, int seek_time_utc, String decrypt_pwd) {
    // Fails only when both record arrays are empty; one non-empty array is enough.
    if (aov_records == null || aov_records.length == 0){
      if (alarm_records == null || alarm_records.length == 0) {
        BCLLog.e("aov & alarm both empty");
        return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
      }
    }
    if (surface == null){
      BCLLog.e("surface == null");
      return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
    }
    if (isPlayBackPlay){
      BCLLog.e("isPlayBackPlay");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
    }
    if (playFd != -1){
      BCLLog.e("playFd != -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
    }
    if (isShowConnectProgress) {
      // 启动连接超时计时器
      startConnectTimer();
    }
    CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    // play_mode 2 is also what downloadAOVCloudVideo sends for its records; playback begins at
    // seek_time_utc at speed 1.
    cloudPlayInfo.play_mode = 2;
    cloudPlayInfo.seek_time_utc = seek_time_utc;
    cloudPlayInfo.aov_records = aov_records;
    cloudPlayInfo.alarm_records = alarm_records;
    if (surface == null) {
      cloudPlayInfo.m_lHwnd = 0;
    } else {
      cloudPlayInfo.m_lHwnd = surface.getId();
    }

    cloudPlayInfo.is_download = 0;
    cloudPlayInfo.factory_index = 1;
    cloudPlayInfo.decode_type = 1;
    cloudPlayInfo.speed = 1;
    cloudPlayInfo.server_id = getServerId();
    if (!TextUtils.isEmpty(decrypt_pwd)){
      cloudPlayInfo.decrypt_pwd = decrypt_pwd;
    }
    BCLLog.e("[startAovAlarmCloudPlay]-cloudPlayInfo:" + cloudPlayInfo.toString());
    BCLLog.printActionLog("[startAovAlarmCloudPlay]-cloudPlayInfo:" + cloudPlayInfo.toString());
    int ret = BusinessController.getInstance().sdkStartCloudPlay(cloudPlayInfo, surface);
    BCLLog.d("startAovAlarmCloudPlay：ret:" + ret);
    if (ret >= 0){
      this.isPlayBackPlay = true;
      isCloudSeeking = false;
      this.playBackStatus = 1;
      this.isPlayComplete = false;
      this.isCloudPlay = true;
      this.isAovAlarmPlay = true;
      if (startCalendar != null && endCalendar != null){
        this.playBackStartTime = startCalendar;
        this.playBackEndTime = endCalendar;
      }
      this.playFd = ret;
    } else {
      // Unlike the all-day start, playFd is left alone when live view has been started, since both
      // share the handle field.
      if (!isStartPlay) {
        this.playFd = -1;
      }
      this.isCloudPlay = false;
      this.isAovAlarmPlay = false;
      this.isPlayBackPlay = false;
      return -1;
    }
    return 0;
  }

  public boolean isAovAlarmPlay() {
    return isAovAlarmPlay;
  }

  public boolean isAllDayCloudPlay() {
    return isAllDayCloudPlay;
  }

  public void setAllDayCloudPlay(boolean allDayCloudPlay) {
    isAllDayCloudPlay = allDayCloudPlay;
  }

  /**
   * 设置是否启用水位控制
   *
   * @param ctrlEnable 是否启用水位控制
   */
  @Override
  public void setWaterCtrlEnable(int ctrlEnable){
    waterCtrlEnable = ctrlEnable;
  }

  /**
   * 设置缓冲帧数
   *
   * @param frameCount 缓冲帧数
   */
  @Override
  public void setBufferFrameCount(int frameCount){
    bufferFrameCount = frameCount;
  }

  /**
   * 设置播放低水位值
   *
   * @param lowWaterMark 低水位线
   */
  @Override
  public void setLowWaterMark(int lowWaterMark){
    this.lowWaterMark = lowWaterMark;
  }

  /**
   * 设置播放高水位值
   *
   * @param hightWaterMark 高水位线
   */
  @Override
  public void setHightWaterMark(int hightWaterMark){
    this.highWaterMark = hightWaterMark;
  }

  /**
   * 设置播放水位值
   *
   * @return SDK 返回值
   */
  public int setPlayerWaterMark(int lowWaterMark,int highWaterMark) {
    // Applies the marks to the current handle at once, unlike the setters above, which only affect
    // the next start.
    return BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
  }

  @Override
  public int controlPTZ(int controlType, int controlParam, int rotateSpeed, Client_PTZ_UserData reserve) {
    return 0;
  }

  @Override
  public void getPlayBackSesson(String deviceUUID, int channel, TDSDKListener.TDGetPlayBackSessonIdCallBack backSessonIdCallBack) {

  }

  @Override
  public void releasePlayback() {

  }

  @Override
  public int isShowSmartLine(boolean b) {
    return 0;
  }

  @Override
  public int isShowPlayBackSmartLine(boolean b) {
    return 0;
  }

  @Override
  public int startPlayback(Calendar calendar, Calendar calendar1, String s, String s1, int i) {
    return 0;
  }

  @Override
  public void setPlayerContentMode(int contentMode) {

  }

  @Override
  public void setPlayerDefaultMute(boolean defaultMute) {

  }

  @Override
  public void setBackWindowsChanged(FrameLayout videoSurfaceLayout) {

  }

  @Override
  public void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime, String key, int type, int earlyStartSec, LogonHostInfo logonHostInfo, TDSDKListener.TDGetPTSDKFileCallBack getPTSDKFileCallBack, int kEarlyFileCount) {

  }

  @Override
  public int getStreamLevel() {
    return 0;
  }

  @Override
  public void audioFocus() {

  }

  @Override
  public boolean isRealPlayEncrypt() {
    return false;
  }

  @Override
  public int startClientPlayback(Calendar calendar, Calendar calendar1, String s, String s1, int i) {
    return 0;
  }

    /**
     * Zoom polling subscription, replaced by each startGetZoomFactor and disposed by
     * stopGetZoomFactor.
     */
    private Disposable getZoomFactorSubscribe;
    /**
     * Created on first use by startSendDevicePositionMessage on the calling thread and reused
     * afterwards.
     */
    private DevicePositionHandler   devicePositionHandler;
    /**
     * Last position read from SEI data; event 85 sends nothing while it is still null.
     */
    private TDPtzPosInfo devicePosition;
    //是否显示360 云台位置
  private boolean isShowDevicePosition = false;

    // 是否停止回放
    private boolean     isPlayBackStop;              //手动停止回放;
    /**
     * Counts playback stall events (94) and goes out as arg1; the first playback frame and
     * setPlayBackReCount reset it.
     */
    private int pbReConnectCount = 0;
    /**
     * Set by the file-name cloud start; the playback first-frame event then sends cloud control 23
     * with "2", the value playBackFastForward uses for speed 4.
     */
    private boolean isAllDayCloudPlay = false;
    private boolean isAovAlarmPlay = false; //回放常亮告警
    /**
     * Decides whether destroy empties the parent layout.
     */
    private boolean isRemoveSurface = false;

    /**
     * Relay error codes that end a start before the SDK is called, each with its own handler
     * message.
     */
    private final int  SERVER_RELAY_MAX_CONNECT_COUNT = 3100;
    private final int  RET_ORDER_ENABLE_USER_IOT_ERROR = 9002;

    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;

    private TDSDKListener.TDGetPicStreamCallBack getPicStreamCallBack;

    /**
     * Both start true; the first playback frame clears the lost-video flag, and the long-no-frame
     * flag changes only through its setter.
     */
    private boolean isHaveShowLostVideo = true; //是否显示过视频流丢失
    private boolean isHaveShowLongNoFrame = true;   //是否显示过长时间无视频流

    /**
     * Passed to sdkHardplayStop by stopPlayback.
     */
    private boolean isHaveLastFrame = true;

    /**
     * Sent with the live relay request; the relay error code then decides which VIP result message
     * goes to the handler.
     */
    private boolean isVideoVip = false;       // 是否为VIP视频
    private boolean isPlayByVipModeSuccess = false;
    /**
     * Relay error codes read in startRealPlayWithEndPoint: 9306 and 0 are the VIP outcomes, 10015
     * the share-permission refusal, which the talk, PTZ and playback paths also compare as a
     * literal.
     */
    private final int  VIDEO_VIP_MODE_PLAY_FAILED = 9306;           //vip 视频播放失败
    private final int  VIDEO_VIP_MODE_PLAY_SUCCESS = 0;
    private final int  SHARE_DEVICE_NO_PERMISSION = 10015;           //分享设备无权限

    //是否开始播放
    private boolean     isStartPlay = false;               // 是否正在实时播放
    /**
     * Controls only the 1 dp padding added by initWithFatherView; setPlayerWindowsChanged always
     * pads.
     */
    private boolean isShowBorder = true;

    private boolean isAutoSwitchResolution = false;

    // 音频焦点变化只记录日志
    AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // -1 and 1 are the AudioManager values AUDIOFOCUS_LOSS and AUDIOFOCUS_GAIN; other
            // changes are not logged.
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
     * Registers this object on its MessageCallBackController; no view or SDK resource exists until
     * initWithFatherView or a start call.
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

    @Override
    public boolean initWithFatherView(FrameLayout view)
    {
        contentView = view;
        // The SurfaceView is built only once; later calls keep the first surface and only replace
        // contentView.
        if (surface == null && null != contentView)
        {
            SurfaceView surfaceView = new SurfaceView(contentView.getContext());
            // The surface takes the parent's id, which the start methods pass to the SDK as
            // m_lHwnd.
            surfaceView.setId(contentView.getId());
            surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surface = surfaceView;
            if(isShowBorder) {
                // 1 dp rounded to whole pixels: density 2.75 gives (int)(2.75 + 0.5) = 3 pixels of
                // padding on every side.
                int px_1dp = (int) (1 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                contentView.setPadding(px_1dp, px_1dp, px_1dp, px_1dp);
            }
            // The parent is emptied first so only this surface is shown in it.
            contentView.removeAllViews();
            contentView.addView(surfaceView);
        }
        // Returns true in every case, including a null view.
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
        // Returns frameCount, the count used by playback and the picture stream, not
        // bufferFrameCount used by live view.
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

    @Override
    public boolean setSurfaceView(SurfaceView surface)
    {
        // A surface TDPlayerManage reports as already in use is refused, and the previous surface
        // stays.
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
        // Takes effect on the next start; the running stream is not switched.
        streamType = stream;
    }

    @Override
    public void setVideoStreamLevel(int streamLevel)
    {
        currentStreamLevel = streamLevel;
    }

    @Override
    public void setVideoBufferedFrameCount(int count) {
        frameCount = count;
        // Stops live view once video is flowing so the new count applies on the next start; the
        // caller has to start again.
        if (isPlay) {
            stopRealPlay();
        }
    }

    @Override
    public void setPlayBackStatus(int playBackStatus) {
        this.playBackStatus = playBackStatus;
    }

    @Override
    public int startRealPlay()
    {
        // Cleared so getVideoConnectIp reports nothing for a direct stream.
        endpointUrl = "";
        // Device records are keyed by parentId; channelNo selects the channel within that device.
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

        // Live view and playback share playFd, so live view is refused while playback runs.
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }

        // isStartPlay is set as soon as a start is attempted, so a start still waiting for its
        // relay endpoint also blocks this call.
        if (isStartPlay) {
            BCLLog.e("isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }

        // Base-class bookkeeping runs only after all guard checks pass.
        super.startRealPlay();
        // Makes the next lens correction data be taken fresh for this session.
        isHaveGetSei = false;
        boolean stunSuccess = baseInfo.isStunSuccess();
        BCLLog.d("startRealPlay-stunSuccess:" + stunSuccess);

        BCLLog.d("[startPlayWithHostIdAndChannelNo] sdkRealplayStart stunSuccess:" + stunSuccess);

        // Without a STUN result the stream goes through a relay; 0 is returned at once and later
        // failures arrive only as handler messages.
        if (!stunSuccess) {
            startRealPlayWithEndPoint();
            return 0;
        }

        RealPlayInfo info = new RealPlayInfo();
        info.factory_index = decoderType;
        info.m_iDecode_type = decoderType;
        info.m_iStream_type = streamType;
        if (surface == null) {
            info.m_lHwnd = 0;
        } else {
            info.m_lHwnd = surface.getId();
        }
        info.m_iChannel = channelNo;
        info.m_count = 0;
        // conn_type 1 with an empty endpoint asks the SDK for the direct connection.
        info.conn_type = 1;
        info.endpoint = "";
        info.show_last_frame = 1;

        info.water_ctrl_enable = waterCtrlEnable;
        info.low_water_mark = lowWaterMark;
        info.high_water_mark = highWaterMark;
        info.buffered_frame_count = bufferFrameCount;

        // -1 is the only failure value checked; on failure that value is returned to the caller.
        int fd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
        if (fd != -1) {
            // isPlay stays false here and is set only when the first-frame event arrives.
            playFd = fd;
            isStartPlay = true;
        } else {
            isStartPlay = false;
            return fd;
        }

        return 0;
    }


    private void startRealPlayWithEndPoint() {
        // Set before the request so a second startRealPlay is refused and stopRealPlay can cancel
        // the request while it is pending.
        isStartPlay = true;
        realplayRequestCall = P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(parentId, channelNo, streamType,isVideoVip, new TDProHttpCallback<RelayEndpoint>() {
            @Override
            public void onSuccess(RelayEndpoint data) {
                // stopRealPlay and cancelAllRequest cancel and null this call, so a late response
                // ends here.
                if (realplayRequestCall == null || realplayRequestCall.isCanceled()) {
                    return;
                }
                String endPointStr = null;
                try {
                    // The relay error code is checked in this order: relay limit 3100 and user IoT
                    // error 9002 end the attempt, then the VIP result is reported, then the
                    // share-permission code 10015 ends it.
                    if (data.getParams().get(0).getRelay().getErrorCode() == SERVER_RELAY_MAX_CONNECT_COUNT) {
                        isStartPlay = false;
                        sendRealPlayMaxConnectCountMes();
                        return;
                    } else if(data.getParams().get(0).getRelay().getErrorCode() == RET_ORDER_ENABLE_USER_IOT_ERROR) {
                        isStartPlay = false;
                        sendRealPlayUserIotMes();
                        return;
                    }

                    int errorCode = data.getParams().get(0).getRelay().getErrorCode();
                    // A VIP request reports success only on code 0 and failure only on 9306, and
                    // other codes send no VIP message; a request without VIP gets the failure
                    // message.
                    if (isVideoVip) {
                        if (errorCode == VIDEO_VIP_MODE_PLAY_FAILED) {
                            sendRealPlayByVipModelResultMes(false);
                        } else if(errorCode == VIDEO_VIP_MODE_PLAY_SUCCESS){
                            sendRealPlayByVipModelResultMes(true);
                        }

                    } else {
                        sendRealPlayByVipModelResultMes(false);
                    }

                    if(errorCode == SHARE_DEVICE_NO_PERMISSION) {
                        isStartPlay = false;
                        sendShareDeviceNoAuthMes();
                        return;

                    }

                    endPointStr = data.getParams().get(0).getRelay().getEndpoint();
                } catch (Exception e) {
                    BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());

                }

                // A missing endpoint sends TD_VIDEO_HARDPLAY_PLAY_FAILED to the handler.
                if (endPointStr == null || TextUtils.isEmpty(endPointStr)) {
                    sendRealPlayFailedMes();
                }

                // A null endpoint also clears isStartPlay so live view can be started again.
                if (endPointStr == null) {
                    isStartPlay = false;
                    BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                    return;
                }
                RealPlayInfo info = new RealPlayInfo();
                info.factory_index = decoderType;
                info.m_iDecode_type = decoderType;
                info.m_iStream_type = streamType;
                info.conn_type = CONN_TYPE_PLAY_VIDEO_BY_ENDPOINT;
                info.endpoint = endPointStr;
                // Keeps the host between "//" and the next ':' for getVideoConnectIp; an endpoint
                // without "//" or without a ':' after it leaves endpointUrl empty.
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
                // The SDK starts only if the session has not been marked stopped in the meantime.
                if (isStartPlay) {
                    int ret = BusinessController.getInstance().sdkRealplayStart(logonFd, info,surface);
                    BCLLog.d("startRealPlayWithEndPoint：ret：" + ret);
                    // An SDK start failure is reported as TD_PRO_VIDEO_PLAYER_PLAY_ERROR, since no
                    // return value is left to carry it.
                    if (ret != -1) {
                        playFd = ret;
                        isStartPlay = true;
                    } else {
                        isStartPlay = false;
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

                // A request cancelled by this player is ignored.
                if (p2PProError.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                    //主动取消的不处理
                    BCLLog.e("TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()");
                    return;
                }


                BCLLog.d("[startPlayWithHostIdAndChannelNo] startRealPlayWithEndPoint onError " + p2PProError.getCode());
                BCLLog.e("getRealPlayInfoWithDeviceSN:" + p2PProError.getMessage());
                // A device-IP failure is not reported at once; it starts the eight-second
                // watchdog, which restarts live view if no frame arrives.
                if(p2PProError.getCode() == TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue()) {
                    BCLLog.d("[startPlayWithHostIdAndChannelNo] startCheck long time no frame");
                    startLongTimeNoFrameCheck();

                }else{
                    sendAsyncRealPlayFailedMes();
                }
            }
        });
    }

    private void startLongTimeNoFrameCheck() {
        // Any earlier watchdog is disposed first, so only one runs.
        stopLongTimeNoFrameCheck();
        noFrameSubscribe = Observable.timer(8L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[startPlayWithHostIdAndChannelNo] 8s long time no frame");
                        // The restart runs only while the view exists and the network is
                        // connected; otherwise the timer ends with no action.
                        if (null != contentView && NetworkUtils.isConnected(contentView.getContext())) {
                            BCLLog.d("[startPlayWithHostIdAndChannelNo] send long time no frame");
                            // Progress and the stream are stopped before the restart, and progress
                            // speed 0.5 is set for the retry.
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
        // A null subscription is skipped and the field is nulled after dispose, so repeated calls
        // do nothing more.
        if (null != noFrameSubscribe) {
            noFrameSubscribe.dispose();
            noFrameSubscribe = null;
        }
    }

    private void sendRealPlayByVipModelResultMes(boolean isSuccess) {
        // Each message sender below is skipped when no handler is set and tags its message with
        // playerId.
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

    /**
     * Sent when a PTZ or 3D location service call answers with the share-permission code 10015.
     */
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

    /**
     * Sent for a missing live relay endpoint, separate from TD_PRO_VIDEO_PLAYER_PLAY_ERROR, which
     * reports an SDK start failure after an endpoint arrived.
     */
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

    /**
     * Reports relayed playback that failed before the SDK start: a missing endpoint or an HTTP
     * error other than device-IP failure.
     */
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

        // The pending relay request is cancelled before any guard, so even a refused stop ends a
        // start still waiting for its endpoint.
        if (realplayRequestCall != null && !realplayRequestCall.isCanceled()) {
            realplayRequestCall.cancel();
            realplayRequestCall = null;
        }
        // While playback owns the shared handle, a live stop is refused.
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }

        if (!isStartPlay) {
            BCLLog.e("!isStartPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        // Sound is closed before the handle is released; closeSound returns without SDK calls when
        // sound was not opened.
        closeSound();

        // SEI parsing for position data is switched off for this handle before it is released.
        if (isSupportRealTimePosAbility) {
            int ret = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0, isPlayBackPlay);
            if (ret != 0) {
                BCLLog.e("[REAL-TEST]---[[BusinessController getInstance] sdkParseSeiDataInfo:self.playFd state:0] != 0 playFd=%d" + playFd);
            }
        }

        // stopGetZoomFactor also sends parse state 0, so parsing ends even without the position
        // ability.
        stopGetZoomFactor();

        stopLongTimeNoFrameCheck();

        // isStartPlay is cleared before the SDK call, so after a failed stop live view can start
        // again while playFd keeps its old value.
        isStartPlay = false;
        //实况挂断
        int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
        if (ret < 0) {
            return -1;
        } else {
            isPlay = false;
            if (!isPlayBackPlay) {
                playFd = -1;
            }
            // isSRing is cleared with the handle because super resolution works on that handle.
            isSRing = false;
            return ret;
        }
    }

    private void requestAudioFocus() {
        // The AudioManager is looked up only when contentView exists; without it no focus is
        // requested.
        if (audioManager == null) {
            if (null != contentView) {
                audioManager = (AudioManager) contentView.getContext().getSystemService(Context.AUDIO_SERVICE);
            }
        }
        if (audioManager != null) {
            // Requests STREAM_MUSIC focus with a listener that only logs; a refusal is logged and
            // sound stays open.
            int result = audioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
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
        // Sound needs a handle; a second open is refused while the flag is set.
        if (playFd < 0) {
            BCLLog.e("playFd < 0");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }


        if (isSoundStatus) {
            BCLLog.e("isSoundStatus !");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue();
        }

        int ret = -1;

        // For playback the live sound close is called on the handle first, then control 7 goes to
        // the cloud or device player. For live view sdkRealplayOpenSound runs, and if both flags
        // are set its result is the one kept.
        if (isPlayBackPlay) {
            BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (isCloudPlay) {
                ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 7, null, 0, null);
            } else {
                ret = BusinessController.getInstance().sdkHardplayControl(playFd, 7, null, 0, null);
            }
        }
        if (isPlay) {
            ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
        }

        // Focus is requested only after a 0 return; with neither flag set ret stays -1 and is
        // returned.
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

        // Mirrors openSound with control 8 for playback; isSoundStatus stays true when the SDK
        // call fails, so the close can be retried.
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
        // Checks run in order: callback present, device record, login handle, live video flowing,
        // no other device talking, then talk rights. Each failure goes to talkCallback.onError and
        // nothing starts.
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
        // For a network video server, isPreference checks the channel's front-end talk right (not
        // set gives TD_DEVICE_NOT_SET_AUTH, refused gives TD_VIDEO_NOT_SUPPORT_TALK); otherwise
        // the device right decides. A channel without an entry is allowed to talk.
        if (baseInfo.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            if (isPreference) {
                TDChannelAuth auth = getTDChannelAuth();
                if (auth != null) {
                    if (auth.getRmtFrontTalkAuth() == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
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



        // Defaults written into the shared device record, coder 1 at 8000 Hz; the channel path
        // below may overwrite them.
        baseInfo.setAudioCoder(1);
        baseInfo.setSamples_per_sec(8000);
        // Channel talk reads the channel's encoder list, applies parameters to the channel, then
        // opens talk to the channel; device talk skips both steps.
        if (isPreference) {// 按照通道来验证的
            getTalkEncoderInfo(new TDSDKListener.TDGetTalkEncoderCallBack() {
                @Override
                public void onSuccess(List<TalkEncoderInfo> coderInfos) {
                    boolean isFindSameConfig = false;
                    int audioCoder = 1;
                    int audioSample = 8000;

                    // Three passes pick the configuration: coder 1 with a supported rate, then
                    // coder 2 with a supported rate, then any entry with a supported rate, else
                    // coder 1 at 8000 Hz. For example, with [coder 2 at 16000, coder 1 at 8000]
                    // and 8000 in ALI_AUDIO_SAMPLE_ARR, the first pass picks coder 1 at 8000.
                    if (coderInfos != null && coderInfos.size() > 0) {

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
                            if (!isFindSameConfig) {
                                audioCoder = 1;
                                audioSample = 8000;
                            }

                        }
                        // A null or empty list leaves the record at the defaults set before the
                        // lookup.
                        baseInfo.setSamples_per_sec(audioSample);
                        baseInfo.setAudioCoder(audioCoder);
                    }
                    startIPCTalkWithTypeAndSetParam(TDTalkToChannel, baseInfo, talkCallback);
                }

                @Override
                public void onError(int i) {
                    // A failed lookup still opens talk, with the defaults.
                    startIPCTalkWithTypeAndSetParam(TDTalkToChannel, baseInfo, talkCallback);
                }
            });
        } else {// 按照设备来验证的
            startTalkWithType(TDTalkToNVR, baseInfo, talkCallback);
        }
    }

    /**
     * Talk starts after setTalkParam answers, on success and on failure alike, so a rejected
     * parameter set does not block talk.
     */
    private void startIPCTalkWithTypeAndSetParam(int talkType, final TDDeviceBaseInfo baseInfo, final TDSDKListener.TDOpenTalkCallback talkCallback) {
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return;
        }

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
     * Linear search through SDKMacro.ALI_AUDIO_SAMPLE_ARR.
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
        // Stream type goes in the high 16 bits and the channel in the low 16: streamType 1 and
        // channelNo 3 give 65536 | 3 = 65539.
        int channel = (streamType << 16 | channelNo);

        // 1、拼装参数对象
        Map args = new HashMap();
        args.put("Chn", channel);

        // The method name, the map and channelNo are wrapped into one JSON envelope by
        // buildInvokeServiceParam.
        String paramm = buildInvokeServiceParam("talk_GetChnParaList", args, channelNo);

        P2PProHttpClient.getInstance().invokeService(paramm, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                // Reads content.TalkParaList into TalkEncoderInfo objects with Gson; a JSON error
                // or a service error both reach onError(-1).
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject contentJson = object.getJSONObject("content");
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
        // Callers get a RuntimeException here rather than an error code.
        throw new RuntimeException("The device does not support this method");
    }

    private void startTalkWithType(final int type, TDDeviceBaseInfo currentDeviceBaseInfo, final TDSDKListener.TDOpenTalkCallback callback) {
        // Any open talk is closed first, so one player holds at most one talk handle. Success is
        // not reported here; it arrives later through events 17 or 117.
        if (getTalkFd() != -1) {
            stopVoiceTalk();
            // talkFd is cleared here as well.
            talkFd = -1;
        }
        TDCurrentTalkType = type;
        final int chNo;
        // NVR talk uses channel 0, so the direct path passes -1 to the SDK; channel talk passes
        // channelNo - 1, so channel 3 becomes 2.
        if (type == TDTalkToChannel) {
            chNo = channelNo;
        } else {
            chNo = 0;
        }
        if (currentDeviceBaseInfo == null) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Stored before the SDK call so the asynchronous talk events can answer this caller.
        openTalkCallback = callback;
        final TalkInfo talkInfo = new TalkInfo();
        talkInfo.factory_index = 1;
        talkInfo.m_blCapture = 1;
        talkInfo.m_blPlay = 1;
        talkInfo.one_hole_enable = 1;
        // Zero values in the device record fall back to 16 bits per sample, 1 channel and 8000 Hz.
        talkInfo.bit_per_sample = currentDeviceBaseInfo.getBit_per_sample() == 0 ? 16 : currentDeviceBaseInfo.getBit_per_sample();
        talkInfo.channels = currentDeviceBaseInfo.getChannelAudioSample() == 0 ? 1 : currentDeviceBaseInfo.getChannelAudioSample();
        talkInfo.samples_per_sec = currentDeviceBaseInfo.getSamples_per_sec() == 0 ? 8000 : currentDeviceBaseInfo.getSamples_per_sec();
        talkInfo.audio_encode = currentDeviceBaseInfo.getAudioCoder();

        if (currentDeviceBaseInfo.isStunSuccess()) {
            talkInfo.conn_type = 1;
            final int chanNum = chNo - 1;
            BCLLog.d("[TALK]---Start intercom, drill holes, and call the SDK interface,channel=%d" + chanNum);
            // Audio setup runs before the SDK call and is undone when the start fails.
            startSetAudioManager();
            int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, chanNum, talkInfo, 0, null);
            if (fd == -1) {
                stopSetAudioManager();
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            } else {
                talkFd = fd;
            }
            // With water control on, both marks on the video handle drop to 0 while talk runs;
            // stopVoiceTalk restores them.
            if (waterCtrlEnable == 1) {
                BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
            }
        } else {
            final int channelNum = chNo;
            BCLLog.d("[TALK]---Start the intercom, use the proxy, and call the web interface to obtain the intercom URL,channel=%d" + channelNum);
            talkInfo.conn_type = 2;
            // The HTTP request takes channelNum itself, while the SDK calls below subtract 1 from
            // it.
            talkRequestCall = P2PProHttpClient.getInstance().getTalkInfoWithDeviceSN(parentId, channelNum, 0, currentDeviceBaseInfo.getAudioCoder(), currentDeviceBaseInfo.getSamples_per_sec(), new TDProHttpCallback<RelayEndpoint>() {
                @Override
                public void onSuccess(RelayEndpoint entity) {
                    if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                        return;
                    }
                    String endpoint = null;
                    try {
                        RelayEndpoint.RelayEndpointParam param = entity.getParams().get(0);
                        int errorCode = param.getRelay().getErrorCode();
                        // 10015 is the share-permission code and maps to TD_DEVICE_NOT_HAVE_AUTH.
                        if(errorCode == 10015){
                            if (callback != null) {
                                callback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
                            }
                            return;
                        }
                        endpoint = entity.getParams().get(0).getRelay().getEndpoint();
                    } catch (Exception e) {
                        BCLLog.e("getTalkInfoWithDeviceSN:" + e.getMessage());
                        endpoint = null;
                    }
                    if (endpoint == null) {
                        BCLLog.e("getTalkInfoWithDeviceSN:endpoint == null");
                        //Failed to obtain the intercom URL
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    talkInfo.endpoint_talk = endpoint;
                    BCLLog.d("info.endpoint_talk:" + endpoint);
                    BCLLog.d("TYPE:" + type);
                    // NVR talk needs two endpoints: endpoint_talk from the talk request and
                    // endpoint_stream from a live relay request on stream 0.
                    if (type == TDTalkToNVR) {
                        //Talking to the NVR also needs the stream endpoint of the real-play relay
                        talkRealplayRequestCall = P2PProHttpClient.getInstance().getRealPlayInfoWithDeviceSN(parentId, channelNum, 0, isVideoVip, new TDProHttpCallback<RelayEndpoint>() {
                            @Override
                            public void onSuccess(RelayEndpoint entity) {
                                if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                    return;
                                }
                                String endpoint = null;
                                try {
                                    endpoint = entity.getParams().get(0).getRelay().getEndpoint();
                                } catch (Exception e) {
                                    BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                                    endpoint = null;
                                }
                                // An empty or missing stream endpoint ends the attempt with
                                // TD_HTTPS_REQUEST_ERROR.
                                if (TextUtils.isEmpty(endpoint)) {
                                    BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                                    //Failed to obtain the stream endpoint
                                    if (callback != null) {
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                    return;
                                }
                                talkInfo.endpoint_stream = endpoint;
                                startSetAudioManager();
                                // Same start and undo pattern as the direct path, now with both
                                // relay endpoints filled in.
                                int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNum - 1, talkInfo, 0, null);
                                if (fd == -1) {
                                    stopSetAudioManager();
                                    if (callback != null) {
                                        //Failed to enable intercom
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                    return;
                                } else {
                                    talkFd = fd;
                                }
                                if (waterCtrlEnable == 1) {
                                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                                }
                            }

                            @Override
                            public void onError(P2PProError error) {
                                if (talkRealplayRequestCall == null || talkRealplayRequestCall.isCanceled()) {
                                    return;
                                }
                                // A request cancelled by this player is ignored.
                                if (error != null && error.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                                    BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                                    return;
                                }
                                BCLLog.e("getRealPlayInfoWithDeviceSN error:" + error.getCode() + " ,message:" + error.getMessage());
                                //Failed to obtain the stream endpoint
                                if (callback != null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        });

                    } else {
                        startSetAudioManager();
                        int fd = BusinessController.getInstance().sdkStartTalkByType(logonFd, channelNum-1, talkInfo, 0, null);
                        if (fd == -1) {
                            stopSetAudioManager();
                            if (callback != null) {
                                //Failed to enable intercom
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        } else {
                            talkFd = fd;
                        }
                        if (waterCtrlEnable == 1) {
                            BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                        }
                    }

                }

                @Override
                public void onError(P2PProError error) {
                    if (talkRequestCall == null || talkRequestCall.isCanceled()) {
                        return;
                    }
                    BCLLog.e("getTalkInfoWithDeviceSN error:" + error.getCode() + " ,message:" + error.getMessage());
                    if (callback != null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public int setVoiceTalkStatus(boolean audioSendEnabled, boolean audioPlayEnabled) {
        // Switches sending and playing of talk audio separately as 1/0 flags on talkFd; needs both
        // a video handle and a talk handle.
        if (playFd == -1) {
            BCLLog.e("!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        return BusinessController.getInstance().sdkTalkControl(talkFd, audioSendEnabled ? 1 : 0, audioPlayEnabled ? 1 : 0);
    }

    /**
     * Finds the channel's rights by matching iNum to channelNo and returns null when no entry
     * matches.
     */
    private TDChannelAuth getTDChannelAuth() {
        TDDeviceBaseInfo currentDeviceBaseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        for (TDChannelAuth channelAuth : currentDeviceBaseInfo.getChannelAuthList()) {
            if (channelAuth.getiNum() == channelNo) {
                return channelAuth;
            }
        }
        return null;
    }

    @Override
    public int stopVoiceTalk() {
        // Both talk relay requests and the pending success report are cancelled first, so a talk
        // still being set up cannot finish after this call.
        if (talkRequestCall != null && !talkRequestCall.isCanceled()) {
            talkRequestCall.cancel();
            talkRequestCall = null;
        }

        if (talkRealplayRequestCall != null && !talkRealplayRequestCall.isCanceled()) {
            talkRealplayRequestCall.cancel();
            talkRealplayRequestCall = null;
        }

        if (talkSubscribe != null && !talkSubscribe.isDisposed()) {
            talkSubscribe.dispose();
        }
        // The video handle's water marks are restored whether or not a talk was open.
        if (waterCtrlEnable == 1) {
            BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
        }
        // Returns an error code when video is not playing or no talk is open. An open SDK talk is
        // closed even when video is not playing.
        if (!isPlay) {
            BCLLog.e("!isPlay");
            if (getTalkFd() != -1) {
                stopSetAudioManager();
                BusinessController.getInstance().sdkStopTalk(talkFd);
                talkFd = -1;
            }
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // With video flowing but no talk handle, the call reports TD_SDK_DEVICE_NOT_TALK and
        // changes nothing else.
        if (getTalkFd() == -1) {
            BCLLog.e("!isTalk");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue();
        }
        stopSetAudioManager();
        BusinessController.getInstance().sdkStopTalk(talkFd);
        talkFd = -1;
        return 0;
    }

    @Override
    public int stopVoiceTalkWithoutVideo() {
        throw new RuntimeException("The device does not support this method");
    }

    @Override
    public int capturePicture(String picFilePath) {
        // An empty path, hardware decoding (decoderType 0) or a missing handle end the call early.
        if ("".equals(picFilePath)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int captureHandle = -1;
        // Live and playback use different SDK calls; when both flags are set the playback capture
        // runs last and its result is returned.
        if (isPlay) {
            captureHandle = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, picFilePath);
        }
        if (isPlayBackPlay) {
            captureHandle = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, picFilePath);
        }
        return captureHandle;
    }

    @Override
    public int captureThumbPicture(String picFilePath) {
        // Same checks as capturePicture, except TextUtils also rejects null.
        if (TextUtils.isEmpty(picFilePath)) {
            return -1;
        }
        if (decoderType == 0) {
            return TDConstants.TDMessageCode.TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        int captureHandle = -1;
        if (isPlay) {
            // Live capture here uses mode 6 instead of 0, while playback capture still uses 0.
            captureHandle = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 6, picFilePath);
        }
        if (isPlayBackPlay) {
            captureHandle = BusinessController.getInstance().sdkHardplayCapturePic(playFd, 0, picFilePath);
        }
        return captureHandle;
    }

    @Override
    public void findPlaybackFileList(final Calendar currentTime, final Calendar playBackBegin, final Calendar playBackEnd, String sessionId, int SearchType, final int RecordType, PlayBackTimeZoomInfo timezone, boolean isSupportPersonCar, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        // Two service steps: playback_GetSession returns a SessionId, then
        // getPlaybackFileListWithSessionId pages playback_QueryList until the device reports it is
        // done. JSON or service failures end in onError(TD_VIDEO_PLAYBACK_FIND_FAILED, 0).
        if (findPlaybackFileListCallback == null) {
            return;
        }
        int TDSearchType = SearchType;
        // Person, car and person-car alarm record types force target search whatever SearchType
        // was passed.
        if (RecordType == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue() || RecordType == TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue() || RecordType == TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()) {
            TDSearchType = TDEnumeration.SearchType.SearchByTargetSearch.getValue();
        }
        // The midpoint of the range supplies Year, Mon and Day; Calendar.MONTH counts from 0,
        // hence the +1. For a range inside one day the midpoint falls on that day.
        Calendar middleTime = Calendar.getInstance();
        middleTime.setTimeInMillis((playBackBegin.getTimeInMillis() + playBackEnd.getTimeInMillis()) / 2);
        Map<String, Object> paramsMap = new HashMap<>();
        // Begin and end go as int seconds since the epoch.
        paramsMap.put("BeginTime", (int) (playBackBegin.getTimeInMillis() / 1000));
        paramsMap.put("EndTime", (int) (playBackEnd.getTimeInMillis() / 1000));
        paramsMap.put("RecordType", RecordType);
        paramsMap.put("Year", middleTime.get(Calendar.YEAR));
        paramsMap.put("Mon", middleTime.get(Calendar.MONTH) + 1);
        paramsMap.put("Day", middleTime.get(Calendar.DAY_OF_MONTH));
        paramsMap.put("SearchType", TDSearchType);
        paramsMap.put("FileType", 1);
        paramsMap.put("StreamType", streamType);
        // UTC search adds a channel bitmap of 32 ints where channel n sets bit (n % 32) - 1 of
        // word (n - 1) / 32. Channel 5 gives word 0 = 16 and channel 33 gives word 1 = 1; for
        // channel 32 the shift is -1, which Java masks to 31, setting the top bit of word 0.
        if (SearchType == TDEnumeration.SearchType.SearchByUTCTime.getValue()) {
            int[] chn_arry = new int[32];
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            chn_arry[(this.channelNo - 1) / 32] = 1 << (this.channelNo%32 - 1);
            for (int index = 0; index < 32; index++) {
                array.add(chn_arry[index]);
            }
            paramsMap.put("ChnOffSet", 0);
            paramsMap.put("chn_arry", array);
            //Retrieve the start and end time of the day according to the middleTime
            String middleDate = TimeUtils.date2String(middleTime.getTime(), "yyyy-MM-dd");
            String beginDate = middleDate + " 00:00:00";
            String endDate = middleDate + " 23:59:59";
            long startTimeMillis = TimeUtils.string2Millis(beginDate);
            long endTimeMillis = TimeUtils.string2Millis(endDate);
            paramsMap.put("llBeginTm", startTimeMillis / 1000);
            paramsMap.put("llEndTm", endTimeMillis / 1000);
        }
        String param = buildInvokeServiceParam("playback_GetSession", paramsMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (findPlaybackFileListCallback == null) {
                    BCLLog.e("findPlaybackFileListCallback == null");
                    return;
                }
                String sessionId;
                try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    JSONObject sessionJson = resultJsonObject.getJSONObject("content");
                    sessionId = sessionJson.getString("SessionId");
                    BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:" + sessionId);
                    ArrayList<TDHardPlayFile> fileList = new ArrayList<TDHardPlayFile>();
                    //Get the file list through the sessionId
                    getPlaybackFileListWithSessionId(currentTime, sessionId, SearchType, fileList, RecordType, timezone, isSupportPersonCar, findPlaybackFileListCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response without content or SessionId is reported as a failed search.
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }

            }
        });
    }

    /**
     * 3D联动
     * @param point 坐标数据
     */
    @Override
    public void set3DLocation(int iAddType, LocationConfig point, final TDSDKListener.TDSet3DCallBack tdSet3DCallBack) {
        // One point sends PointCnt 1 with the second point zeroed; two points send both. An empty
        // list or a null point fails with -1 before any request.
        LocationPoint[] locationPoints = point.getSites();
        if (locationPoints == null || locationPoints.length == 0) {
            tdSet3DCallBack.onError(-1);
            return;
        }
        Map hashMap = new HashMap();

        if (locationPoints.length == 1) {
            LocationPoint point1 = locationPoints[0];
            if (point1 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }

            hashMap.put("PointCnt", 1);
            hashMap.put("P1LocX", point1.getXP());
            hashMap.put("P1LocY", point1.getYP());
            hashMap.put("P2LocX", 0);
            hashMap.put("P2LocY", 0);
        } else if (locationPoints.length == 2) {
            LocationPoint point1 = locationPoints[0];
            LocationPoint point2 = locationPoints[1];
            if (point1 == null || point2 == null) {
                tdSet3DCallBack.onError(-1);
                return;
            }

            hashMap.put("PointCnt", 2);
            hashMap.put("P1LocX", point1.getXP());
            hashMap.put("P1LocY", point1.getYP());
            hashMap.put("P2LocX", point2.getXP());
            hashMap.put("P2LocY", point2.getYP());
        }

        String strInvokeParam = buildInvokeServiceParam("ptz_3DLocation", hashMap, channelNo);

        P2PProHttpClient.getInstance().invokeService(strInvokeParam, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // content.Result decides the callback: 0 calls onSuccess, any other value is
                    // passed to onError.
                    JSONObject jsonContentObj = new JSONObject(result).getJSONObject("content");
                    if (jsonContentObj != null) {
                        int errorCode = jsonContentObj.optInt("Result");
                        if (errorCode == 0) {
                            tdSet3DCallBack.onSuccess();
                        } else {
                            tdSet3DCallBack.onError(errorCode);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
                // The share-permission code 10015 sends TD_DEVICE_PTZ_NO_AUTH to the handler.
                if (error != null && error.getCode() == 10015) {
                    sendShareDeviceNoPTZAuthMes();
                }
            }
        });
    }

    @Override
    public void setShowConnectProgress(boolean isShowConnectProgress) {
        // Read by each playback start; when true they run startConnectTimer.
        this.isShowConnectProgress = isShowConnectProgress;
    }

    @Override
    public void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack) {
        // The callback receives simulated percentages on the UI thread.
        this.tdConnectProgressCallBack = tdConnectProgressCallBack;
    }

    /**
     * 查询回放文件列表
     *
     * @param sessionId
     */
    private void getPlaybackFileListWithSessionId(final Calendar startTime, final String sessionId, final int type, final List<TDHardPlayFile> hadFileInfo, final int recordType, final PlayBackTimeZoomInfo playBackTimeZoomInfo, final boolean checkAlarmType, final TDSDKListener.TDFindPlaybackFileListCallback findPlaybackFileListCallback) {
        // Each call fetches one page for the session and appends it to hadFileInfo: State 1
        // recurses with the same list, State 0 normalises record types and delivers the whole
        // list, State 2 reports failure.
        Map hashMap = new HashMap();
        hashMap.put("SessionId", sessionId);
        BCLLog.e("findPlaybackFileList:mPlayer:invokeService:sessionId:"+sessionId +"----deviceid:"+deviceId+"channel:"+channelNo);
        String strInvokeParam = buildInvokeServiceParam("playback_QueryList", hashMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(strInvokeParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId："+GsonUtils.toJson(result));
                try {
                    JSONObject contentObject = new JSONObject(result).getJSONObject("content");
                    int replayState = contentObject.optInt("State");
                    if (replayState == 0) {//已全部查询完毕
                        List<TDHardPlayFile> fileList = getHadFile(contentObject.toString(), type, playBackTimeZoomInfo, startTime, checkAlarmType);
                        hadFileInfo.addAll(fileList);
                        // Record types follow the requested filter: a manual request marks every
                        // file 0, a timed request marks every file 2, and any other request except
                        // 'all' turns files of type 0 or 2 into 1. Example: an alarm search that
                        // returned a file of type 2 reports it as 1.
                        for (int i = 0; i < hadFileInfo.size(); i++) {
                            TDHardPlayFile playFile = hadFileInfo.get(i);
                            if (playFile != null) {
                                if (recordType == TDEnumeration.RecordType.RecordManual.getValue()) {
                                    playFile.setRecordType(0);
                                } else if (recordType == TDEnumeration.RecordType.RecordTime.getValue()) {
                                    playFile.setRecordType(2);
                                } else if (recordType != TDEnumeration.RecordType.RecordAll.getValue()
                                        && (playFile.getRecordType() == 0 || playFile.getRecordType() == 2)) {
                                    playFile.setRecordType(1);
                                }
                            }
                        }
                        findPlaybackFileListCallback.onSuccess(hadFileInfo, 0);
                    } else if (replayState == 1) {//继续查询
                        List<TDHardPlayFile> fileList = getHadFile(contentObject.toString(), type, playBackTimeZoomInfo, startTime, checkAlarmType);
                        hadFileInfo.addAll(fileList);
                        // One request per page with no page limit, so the device's State alone
                        // decides when paging stops.
                        getPlaybackFileListWithSessionId(startTime, sessionId, type, hadFileInfo, recordType, playBackTimeZoomInfo, checkAlarmType, findPlaybackFileListCallback);
                    } else if (replayState == 2) {//查询错误
                        findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("findPlaybackFileList:mPlayer：" + e.getMessage());
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("findPlaybackFileList:mPlayer：+getPlaybackFileListWithSessionId：" + error.getCode() + ". message:" + error.getMessage() + " ,sessionId:" + sessionId);
                }
                if (findPlaybackFileListCallback != null) {
                    findPlaybackFileListCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 0);
                }
            }
        });
    }

    /**
     * Converts one page's List into TDHardPlayFile entries; a missing or empty List gives an empty
     * list, and a JSON error keeps the entries parsed before it.
     */
    private List<TDHardPlayFile> getHadFile(final String result, int type, PlayBackTimeZoomInfo playBackTimeZoomInfo, Calendar startTime, boolean checkAlarmType) {
        List<TDHardPlayFile> hadFileInfo = new ArrayList<>();
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        try {
            JSONObject json = new JSONObject(result);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            org.json.JSONArray listJsonArray = json.optJSONArray("List");
            if (listJsonArray == null || listJsonArray.length() == 0) {
                return hadFileInfo;
            }
            for (int i = 0; i < listJsonArray.length(); i++) {
                JSONObject fileJson = listJsonArray.optJSONObject(i);
                long fileStartTime = fileJson.optLong("start_time");
                long fileStopTime = fileJson.optLong("stop_time");
                // Day searches move both ends back by TimeZomeUtil's value times 60 seconds: a
                // value of 60 moves a file 3600 seconds earlier.
                if (type == TDEnumeration.SearchType.SearchByDay.getValue()) {
                    long timeInterval = TimeZomeUtil.getCurrentFileDayLight(playBackTimeZoomInfo, deviceId, fileStartTime, fileStopTime, startTime);
                    if (timeInterval != 0) {
                        timeInterval = timeInterval * 60;
                        fileStartTime = fileStartTime - timeInterval;
                        fileStopTime = fileStopTime - timeInterval;
                    }
                }
                TDHardPlayFile tdHardPlayFile = new TDHardPlayFile();
                int recordType = fileJson.optInt("record_type");
                tdHardPlayFile.setRecordType(recordType);
                // The alarm sub type is read only when the caller asked for person/car detail;
                // otherwise it is 0.
                if (checkAlarmType) {
                    int alarmType = fileJson.optInt("alarm_sub_type");
                    tdHardPlayFile.setAlarmSubType(alarmType);
                } else {
                    tdHardPlayFile.setAlarmSubType(0);
                }

                // For IP cameras the device's types are remapped, 1 to 0, 2 to 1, 3 to 2 and
                // anything else to 1, overwriting the value set above.
                if (baseInfo != null && baseInfo.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                    if (recordType == 1) {
                        tdHardPlayFile.setRecordType(0);
                    } else if (recordType == 2) {
                        tdHardPlayFile.setRecordType(1);
                    } else if (recordType == 3) {
                        tdHardPlayFile.setRecordType(2);
                    } else {
                        tdHardPlayFile.setRecordType(1);
                    }
                }

                // Strings use the phone's default time zone via SimpleDateFormat; the Calendars
                // hold the same instants.
                String startTimeStr = simpleDateFormat.format(new Date(fileStartTime * 1000));
                String endTimeStr = simpleDateFormat.format(new Date(fileStopTime * 1000));
                tdHardPlayFile.setStrStartTime(startTimeStr);
                tdHardPlayFile.setStrStopTime(endTimeStr);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(fileStartTime * 1000);
                tdHardPlayFile.setCalendarStartTime(startCalendar);

                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(fileStopTime * 1000);
                tdHardPlayFile.setCalendarStopTime(endCalendar);

                tdHardPlayFile.setFileSize(fileJson.optInt("file_size"));
                tdHardPlayFile.setFileName(fileJson.optString("file_name"));
                hadFileInfo.add(tdHardPlayFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hadFileInfo;
    }

    /**
     * 解析回放文件列表，按开始时间倒序排列
     * result_simple为0且小于51200字节的文件被忽略
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(org.json.JSONArray fileJsonArray) {
        List<HardPlayFile> fileList = new ArrayList<>();
        int i = 0;
        try {
            for (; i < fileJsonArray.length(); i++) {
                HardPlayFile hardPlayFile = new HardPlayFile();
                JSONObject object = fileJsonArray.optJSONObject(i);
                hardPlayFile.setM_iSize(object.getInt("size"));
                // Files with result_simple 0 are kept only from 51200 bytes up.
                if (object.optInt("result_simple") != 0 || hardPlayFile.getM_iSize() >= 51200) {
                    hardPlayFile.setM_strfilename(object.getString("filename"));
                    hardPlayFile.setM_iType(object.getInt("filetype"));
                    hardPlayFile.setM_iChannel(object.getInt("ch"));
                    String[] startDateTime = object.getString("starttime").toString().split("\\ ");
                    hardPlayFile.setM_strStartDate(startDateTime[0]);
                    hardPlayFile.setM_strStartTime(startDateTime[1]);
                    String[] endDateTime = object.getString("endtime").toString().split("\\ ");
                    hardPlayFile.setM_strStopDate(endDateTime[0]);
                    hardPlayFile.setM_strStopTime(endDateTime[1]);
                    fileList.add(hardPlayFile);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Newest first: the comparator compares the second entry's start to the first's.
        Collections.sort(fileList, new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile first, HardPlayFile second) {
                String firstStart = first.m_strStartDate + " " + first.m_strStartTime;
                String secondStart = second.m_strStartDate + " " + second.m_strStartTime;
                Timestamp firstTimestamp = Timestamp.valueOf(firstStart);
                return Timestamp.valueOf(secondStart).compareTo(firstTimestamp);
            }
        });
        return fileList;
    }

    /**
     * 录像回放
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long offsetMS, String pwd, int recordType) {
        // Cleared so getPlaybackVideoConnectIp reports nothing for a direct session.
        playbackEndpointUrl = "";
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        int fd = baseInfo.getLogonFd();
        // With STUN the SDK starts now and its outcome is returned; otherwise
        // startPlaybackWithEndpoint returns 0 once the request is sent and reports later through
        // handler messages.
        if (baseInfo.isStunSuccess()) {
            playbackConnectType = 1;
            // Start, stop and offset all become seconds: offsetMS 125000 gives seek_time 125.
            long start_time = startTime.getTimeInMillis() / 1000;
            long stop_time = endTime.getTimeInMillis() / 1000;
            long seek_time = offsetMS / 1000;
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            // Devices added by DDNS always use factory and decode type 1; others follow
            // decoderType.
            if(baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            hardPlayInfo.start_time = start_time;
            hardPlayInfo.end_time = stop_time;
            hardPlayInfo.seek_time = seek_time;
            hardPlayInfo.conn_type = 1;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = recordType;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            hardPlayInfo.one_hole_enable = 1;
            hardPlayInfo.decrypt_pwd = pwd;
            hardPlayInfo.endpoint = "";
            hardPlayInfo.no_skip_i_frame = 1;
            hardPlayInfo.buffered_frame_count = frameCount;
            BCLLog.a("[startPlayback]-HardPlayInfo:"+hardPlayInfo.toString());
            int ret = BusinessController.getInstance().sdkHardplayStartEx2(fd, 0,  1, hardPlayInfo, surface);
            BCLLog.d("startPlaybackByFile：ret:" + ret);
            // Any non-negative return is the play handle.
            if (ret >= 0) {
                isPlayComplete = false;
                isPlayBackPlay = true;
                playFd = ret;
                // 保存回放起止时间
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                // The progress timer starts only after a successful start here, whereas the cloud
                // starts run it before the SDK call.
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
                return 0;
            } else {
                // playFd is kept when live view still owns it.
                if (!isStartPlay) {
                    playFd = -1;
                }
                isPlayBackPlay = false;
                return -1;
            }
        }else {
            playbackConnectType = 2;
            return startPlaybackWithEndpoint(startTime, endTime, offsetMS, baseInfo, fd, pwd, recordType);
        }
    }

    @Override
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long offsetMS, String pwd) {
        // The record type defaults to RecordAll.
        return startPlaybackByFile(startTime, endTime, offsetMS, pwd, TDEnumeration.RecordType.RecordAll.getValue());
    }

    @Override
    public int startPlayback(String timeZoneId, Calendar startTime, Calendar endTime, String decryptPassword, int recordType) {
        playbackEndpointUrl = "";
        // Without a STUN result this returns -1 and sends nothing.
        if (surface == null) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();  //代表视频正在播放
        }

        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }

        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }

        int fd = baseInfo.getLogonFd();
        if (baseInfo.isStunSuccess()) {
            playbackConnectType = 1;
            HardPlayInfo hardPlayInfo = new HardPlayInfo();
            hardPlayInfo.filename = "";
            hardPlayInfo.m_iChannel = channelNo;
            if(baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                hardPlayInfo.factory_index = 1;
                hardPlayInfo.m_iDecodeType = 1;
            } else {
                hardPlayInfo.factory_index = decoderType;
                hardPlayInfo.m_iDecodeType = decoderType;
            }
            // Times are formatted as yyyy-MM-dd HH:mm:ss in timeZoneId when given, else in the
            // phone's zone, then parsed into Client_DVR_TIME. Example: 12:00 UTC in a UTC+8 zone
            // becomes 20:00:00.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (!TextUtils.isEmpty(timeZoneId)) {
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            }
            String startTimeStr = simpleDateFormat.format(startTime.getTime());
            String endTimeStr = simpleDateFormat.format(endTime.getTime());

            Client_DVR_TIME clientDvrStartTime = new Client_DVR_TIME(startTimeStr);
            Client_DVR_TIME clientDvrEndTime = new Client_DVR_TIME(endTimeStr);
            hardPlayInfo.m_iStarttime = clientDvrStartTime;
            hardPlayInfo.m_iStoptime = clientDvrEndTime;
            hardPlayInfo.m_iType = 1;
            hardPlayInfo.m_iAlarmType = 0;
            hardPlayInfo.m_iVideoQuality = 0;
            hardPlayInfo.m_iRetransmit = 0;
            hardPlayInfo.m_iStreamType = streamType;
            // one_hole_enable follows the device right, while the SDK flag below follows the
            // channel's playback right: 1 only when PlaybackOneHoleAuth is 1, and 0 when the
            // channel has no entry.
            if(baseInfo.getDeviceAuth().isOneHoleEnable()) {
                hardPlayInfo.one_hole_enable = 1;
            }else{
                hardPlayInfo.one_hole_enable = 0;
            }
            hardPlayInfo.no_skip_i_frame = 1;
            hardPlayInfo.buffered_frame_count = frameCount;
            hardPlayInfo.deviceId = deviceId;
            int isOneHoleAuth = getTDChannelAuth() != null ? getTDChannelAuth().getPlaybackOneHoleAuth() == 1 ? 1 : 0 : 0;
            int ret = BusinessController.getInstance().sdkHardplayStartEx2(fd, 0,   isOneHoleAuth , hardPlayInfo, surface);
            if (ret >= 0) {
                isPlayBackPlay = true;
                playFd = ret;
                // 保存回放起止时间
                playBackStartTime = startTime;
                playBackEndTime = endTime;
                if (isShowConnectProgress) {
                    startConnectTimer();
                }
                return 0;
            } else {
                if (!isStartPlay) {
                    playFd = -1;
                }
                isPlayBackPlay = false;
                return -1;
            }
        }
        return -1;
    }

    /**
     * 通过中转地址开始回放
     *
     * @return 请求发起结果
     */
    private int startPlaybackWithEndpoint(Calendar startTime, Calendar endTime, long seekTime, TDDeviceBaseInfo baseInfo,
                                          int logonFd, String password, int recordType) {
        // isPlayBackPlay is set before the request so other starts are refused and stopPlayback
        // can cancel it; the failure paths in the callbacks clear it again.
        if (startTime != null && endTime != null && baseInfo != null) {
            long st = startTime.getTimeInMillis() / 1000;
            long et = endTime.getTimeInMillis() / 1000;
            long seek = seekTime / 1000;
            // The last argument 0 marks a playback request; downloadVideo passes 1.
            RequestVodEndpointBean bean = RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId, channelNo,
                    streamType, st, et, seek, recordType, 0);
            isPlayBackPlay = true;
            if (isShowConnectProgress) {
                startConnectTimer();
            }
            playbackRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(bean, new TDProHttpCallback<RelayEndpoint>() {
                @Override
                public void onSuccess(RelayEndpoint endpoint) {
                    // Responses after stopPlayback cancelled the call are ignored.
                    if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
                        HardPlayInfo info = new HardPlayInfo();
                        info.filename = "";
                        info.m_iChannel = channelNo;
                        if (baseInfo.getiAddType() == TDEnumeration.ConnType.DDNS.getValue()) {
                            info.factory_index = 1;
                            info.m_iDecodeType = 1;
                        } else {
                            info.factory_index = decoderType;
                            info.m_iDecodeType = decoderType;
                        }
                        info.start_time = st;
                        info.end_time = et;
                        info.seek_time = seek;
                        info.conn_type = 2;
                        info.m_iType = 1;
                        info.m_iAlarmType = recordType;
                        info.m_iVideoQuality = 0;
                        info.m_iRetransmit = 0;
                        info.m_iStreamType = streamType;
                        info.one_hole_enable = 1;
                        info.decrypt_pwd = password;
                        info.no_skip_i_frame = 1;
                        info.buffered_frame_count = frameCount;
                        String endpointUrl = null;
                        try {
                            int errorCode = endpoint.getParams().get(0).getRelay().getErrorCode();
                            // 3100 and 10015 equal SERVER_RELAY_MAX_CONNECT_COUNT and
                            // SHARE_DEVICE_NO_PERMISSION; each stops the progress timer, clears
                            // the playback flag and sends its own message.
                            if (errorCode == 3100) {
                                stopConnectTimer();
                                isPlayBackPlay = false;
                                sendPlaybackMaxConnectCountMes();
                                return;
                            }
                            if (errorCode == 10015) {
                                stopConnectTimer();
                                isPlayBackPlay = false;
                                sendShareDeviceNoAuthMes();
                                return;
                            }
                            endpointUrl = endpoint.getParams().get(0).getRelay().getEndpoint();
                            //截取中转地址中的主机部分
                            if (!TextUtils.isEmpty(endpointUrl) && endpointUrl.contains("//")) {
                                String hostPart = endpointUrl.substring(endpointUrl.indexOf("//") + 2);
                                if (!TextUtils.isEmpty(hostPart) && hostPart.contains(":")) {
                                    playbackEndpointUrl = hostPart.substring(0, hostPart.indexOf(":"));
                                }
                            }
                        } catch (Exception e) {
                            BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                        }
                        if (endpointUrl == null) {
                            BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                            stopConnectTimer();
                            isPlayBackPlay = false;
                            sendAsyncPlaybackFailedMes();
                            return;
                        }
                        info.endpoint = endpointUrl;
                        BCLLog.d("startPlaybackByFile\uff1a" + endpointUrl);
                        // The SDK starts only if stopPlayback has not cleared the flag meanwhile.
                        if (isPlayBackPlay) {
                            int ret = BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, 1, info, surface);
                            BCLLog.d("startPlaybackByFile\uff1aret:" + ret);
                            if (ret >= 0) {
                                playFd = ret;
                                playBackStartTime = startTime;
                                playBackEndTime = endTime;
                                isPlayComplete = false;
                            } else {
                                // The flag and timer are reset so playback can be started again;
                                // playFd is kept if live view owns it.
                                if (!isStartPlay) {
                                    playFd = -1;
                                }
                                stopConnectTimer();
                                isPlayBackPlay = false;
                            }
                        }
                    }
                }

                @Override
                public void onError(P2PProError e) {
                    if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
                        if (e == null) {
                            return;
                        }
                        if (e.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                            BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                            return;
                        }
                        BCLLog.e("getPlaybackInfoWithDeviceSN:" + e.getMessage());
                        stopConnectTimer();
                        isPlayBackPlay = false;
                        // Device-IP failures reset the state without a failure message.
                        if (e.getCode() != TDConstants.TDMessageCode.TD_GETDEVICE_IP_FAILED.getValue()) {
                            sendAsyncPlaybackFailedMes();
                        }
                    }
                }
            });
            return 0;
        }
        BCLLog.e("startPlaybackWithEndpoint:startTime == null || endTime == null || baseInfo ==null");
        return -1;
    }

    /**
     * 开始连接中进度更新
     */
    private void startConnectTimer() {
        // Restarts from 0. Every 200 ms the task adds a random 1 to 10 and keeps the old value
        // when the sum would reach 100, so from 95 a step of 7 leaves 95. Each value is posted to
        // the UI thread with 0 as the second argument.
        stopConnectTimer();
        connectProgress = 0;
        connectTimer = new Timer();
        connectTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Math.random() * 10 + 1 lies in [1, 11), so the cast yields 1 to 10.
                int addNum = (int) (Math.random() * 10 + 1);
                int assumeFinal = connectProgress + addNum;
                if (assumeFinal < 100){
                    connectProgress = connectProgress + addNum;
                }
                final int finalProgress = connectProgress;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tdConnectProgressCallBack != null) {
                            tdConnectProgressCallBack.onProgressChange(finalProgress, 0);
                        }
                    }
                });
            }
        };
        connectTimer.schedule(connectTimerTask, connectRefreshTime, connectRefreshTime);
    }

    private void stopConnectTimer() {
        // Does nothing when no timer runs; the first-frame, seek, error and stop paths all call
        // it.
        if (connectTimerTask != null) {
            connectTimerTask.cancel();
            connectTimerTask = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer.purge();
            connectTimer = null;
        }
    }

    /**
     * 回放跳转
     *
     * @param time 回放跳转时间点
     * @return 回放跳转结果
     */
    @Override
    public int playBackSeek(Calendar time) {
        // Only times strictly inside the playback range are accepted, and the offset from the
        // start goes in seconds: start 10:00:00 and target 10:05:30 give seek_sec 330. Success
        // raises event 160009, which stops the progress timer, sets status 1 and posts
        // TD_VIDEO_HARDPLAY_SEEK_READY.
        if (time == null) return -1;
        if (playBackStartTime == null) return -1;
        if (playBackEndTime == null) return -1;
        if (!isPlayBackPlay) return -1;
        long seekToTime = time.getTimeInMillis() / 1000;
        long startTime = playBackStartTime.getTimeInMillis() / 1000;
        long endTime = playBackEndTime.getTimeInMillis() / 1000;
        if (seekToTime <= startTime || seekToTime >= endTime) {
            return -1;
        }
        long seek_sec = time.getTimeInMillis() / 1000 - playBackStartTime.getTimeInMillis() / 1000;
        if (isCloudPlay) {
            // Cloud seeks pass 0 for the seek number and start time.
            isCloudSeeking = true;
            int ret = BusinessController.getInstance().sdkCloudPlaySeek(playFd, seek_sec, 0, 0L);
            if (ret == 0) {
                sendMainMessage(160009, "", 0);
                return 0;
            }
        } else {
            int ret = BusinessController.getInstance().sdkHardPlaySeek(playFd, seek_sec);
            if (ret == 0) {
                sendMainMessage(160009, "", 0);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int playBackSeekWithSeekNum(long seek_sec, int seek_num, long start_time) {
        // The offset is used as given, without the range check of playBackSeek; seek_num and
        // start_time reach only the cloud seek.
        if (playBackStartTime == null) {
            return -1;
        }

        if (playBackEndTime == null) {
            return -1;
        }

        if (!isPlayBackPlay) return -1;
        if (isCloudPlay) {
            isCloudSeeking = true;
            int ret = BusinessController.getInstance().sdkCloudPlaySeek(playFd, seek_sec, seek_num, start_time);
            if (ret == 0) {
                sendMainMessage(160009, "", 0);
                return 0;
            }
        } else {
            int ret = BusinessController.getInstance().sdkHardPlaySeek(playFd, seek_sec);
            if (ret == 0) {
                sendMainMessage(160009, "", 0);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public Calendar getPlayBackStartTime() {
        return playBackStartTime;
    }

    @Override
    public boolean isRealStartPlayBack(){
        // True only while a playback handle is held and the end event (63 or 102) has not marked
        // playback complete.
        if (isPlayBackPlay && playFd !=-1 && !isPlayComplete){
            return true;
        }
        return false;
    }

    /**
     * 回放暂停
     *
     * @return 回放暂停结果
     */
    @Override
    public int pausePlayback() {
        // The progress timer stops even when the pause is refused. A pause needs a handle, no live
        // video, active playback and status 1; control 2 goes to the cloud or device player, and
        // status becomes 2 only on a 0 return.
        stopConnectTimer();
        if (playFd == -1) {
            return -1;
        }

        if (isPlay) {
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }

        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (playBackStatus != 1) {
            BCLLog.e("PlayBackStatus != 1");
            return -1;
        }
        int result = -1;
        if (isCloudPlay) {
            result = BusinessController.getInstance().sdkCloudPlayControl(playFd, 2, null, 0, null);
        } else {
            result = BusinessController.getInstance().sdkHardplayControl(playFd, 2, null, 0, null);
        }
        if (result == 0) {
            playBackStatus = 2;
        }
        return result;
    }

    @Override
    public int stopDownloadPlayback() {
        // Sends device control 26 on playFd; only a missing handle is checked.
        if (playFd == -1) {
            return -1;
        }


        return BusinessController.getInstance().sdkHardplayControl(playFd, 26, null, 0, null);
    }

    /**
     * 回放恢复
     *
     * @return 恢复结果
     */
    @Override
    public int resumePlayback() {
        // Mirror of pausePlayback: needs status 2, sends control 1 and sets status 1 on a 0
        // return.
        if (playFd == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (isPlay) {
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }
        if (playBackStatus != 2) {
            BCLLog.e("PlayBackStatus != 2");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        int result = -1;
        if (isCloudPlay) {
            result = BusinessController.getInstance().sdkCloudPlayControl(playFd, 1, null, 0, null);
        } else {
            result = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
        }
        if (result == 0) {
            playBackStatus = 1;
        }
        return result;
    }

    @Override
    public void setStopHaveLastFrame(boolean isHaveLastFrame) {
        this.isHaveLastFrame = isHaveLastFrame;
    }

    /**
     * 停止回放
     *
     * @return 停止回放结果
     */
    @Override
    public int stopPlayback() {
        // Timer, sound and a pending relay request are handled before the guard, so they are
        // cleaned up even when no playback runs.
        stopConnectTimer();
        closeSound();

        if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
            playbackRequestCall.cancel();
            playbackRequestCall = null;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        // A running record is stopped while the playback flag is still set, so stopLocalRecord
        // takes its playback branch.
        if (recordStatus) {
            stopLocalRecord();
        }
        // All playback flags are cleared before the SDK stop, so a failed stop still allows a new
        // start.
        isPlayBackPlay = false;
        playBackStatus = 0;
        isPlayBackDecrypt = false;
        iCurrentTime = 0;
        isCloudPlay = false;
        isAllDayCloudPlay = false;
        isAovAlarmPlay =false;
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }

        // playFd is released only on success and only when live view does not hold it.
        int result = BusinessController.getInstance().sdkHardplayStop(playFd,isHaveLastFrame);
        if (result == 0) {
            if (!isStartPlay) {
                playFd = -1;
            }
        } else {
            BCLLog.e("sdkHardplayStop false");
        }
        return result;
    }

    /**
     * 开始本地录像
     *
     * @param recordFileNameWithPath 录像存放路径
     * @return 开始录像结果
     */
    @Override
    public int startLocalRecordWithFile(String recordFileNameWithPath) {
        // Only "" is rejected as a path. Live and playback use different SDK calls, and when both
        // flags are set the playback call runs last; any result other than -1 counts as started.
        if ("".equals(recordFileNameWithPath)) {
            BCLLog.e("equals(recordFileNameWithPath) null");
            return TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int result = -1;
        //在实况状态下录像
        if (isPlay) {
            result = BusinessController.getInstance().sdkStartRecord(playFd, recordFileNameWithPath);
        }
        //在回放状态下录像
        if (isPlayBackPlay) {
            result = BusinessController.getInstance().sdkPlaybackStartRecord(playFd, recordFileNameWithPath, 0);
        }
        if (result == -1) {
            recordStatus = false;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        } else {
            recordStatus = true;
            return 0;
        }
    }

    @Override
    public int updateHardPlay(int[] outTime) {
        // Fills outTime[0] with the current playback time in seconds; device playback passes the
        // SDK value straight through.
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (isPlayBackDecrypt) {
            BCLLog.e("isPlayBackDecrypt");
            return TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
        }

        int ret;
        if (isCloudPlay) {
            BCLLog.d("onUpdateProgressTimer updateHardPlay isCloutplay");
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_GET_PLAY_TIME_EX, null, 0, outTime);
            // A value below the start second is an offset in milliseconds: with start S and 45000
            // the result is S + 45, and values under 1000 give 0. Larger values are local-time
            // seconds, so the start calendar's zone offset is removed: in UTC+8, 28800 + t becomes
            // t.
            if (ret != -1 && outTime[0] != 0) {
                long playBackStartSec = playBackStartTime.getTimeInMillis() / 1000;
                if (outTime[0] < playBackStartSec) {
                    iCurrentTime = (int) ((long)outTime[0]/1000);

                    BCLLog.d("updateHardPlay outValue[0]=" + outTime[0] + " < playBackStartSec=" +playBackStartSec + ", relative offset(ms), iCurrentTime=" + iCurrentTime + "s, after add=" + (iCurrentTime + playBackStartSec));
                    if (iCurrentTime == 0) {
                        outTime[0] = 0;
                        return ret;
                    }
                    outTime[0] = (int) (iCurrentTime + playBackStartSec);

                } else {
                    int offsetSec = playBackStartTime.getTimeZone().getOffset(playBackStartTime.getTimeInMillis()) / 1000;
                    long time = outTime[0] - offsetSec;
                    BCLLog.d("updateHardPlay outValue[0]=" + outTime[0] + " >= playBackStartSec=" + playBackStartSec + ", absolute timestamp(s), offsetSec=" + offsetSec + ", time=" + time);
                    outTime[0] = (int) time;
                }
            }else {
                // A failed read or a zero value reports 0.
                outTime[0] = 0;
            }
        } else {
            BCLLog.d("onUpdateProgressTimer updateHardPlay isCloutplay false");
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outTime);
        }
        return ret;
    }

    @Override
    public int updateHardPlayByPlat(int[] outTime,long platTime) {
        // Uses the platform time query: the SDK value is milliseconds counted from platTime, so
        // platTime 1,000,000 ms and a value of 30000 give 1000 + 30 = 1030 seconds.
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        if (isPlayBackDecrypt) {
            BCLLog.e("isPlayBackDecrypt");
            return TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
        }

            BCLLog.d("onUpdateProgressTimer updateHardPlay isCloutplay");
          int  ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_GET_PLAT_TIME, null, 0, outTime);
            if (ret != -1 && outTime[0] != 0) {
                iCurrentTime = (int) ((long)outTime[0]/1000);
                BCLLog.d("_iCurrentTime="+iCurrentTime +" ,playBackStartTime:"+ TimeUtils.millis2String(playBackStartTime.getTimeInMillis()));
                if (iCurrentTime == 0) {
                    outTime[0] = 0;
                    return ret;
                }
                outTime[0] = (int) (iCurrentTime + platTime/1000);
            }else {
                outTime[0] = 0;
            }

        return ret;
    }

    /**
     * 停止录屏功能
     * return 0 为成功, 其它为失败
     */
    @Override
    public int stopLocalRecord() {
        // On a -1 result the record counts as still running, so recordStatus stays true and the
        // stop can be retried.
        if (playFd == -1) {
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!recordStatus) {
            BCLLog.e("!recordStatus");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue();
        }
        int result = -1;
        if (isPlay) {
            result = BusinessController.getInstance().sdkStopRecord(playFd);
        }
        if (isPlayBackPlay) {
            result = BusinessController.getInstance().sdkPlaybackStopRecord(playFd);
        }
        if (result == -1) {
            recordStatus = true;
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_RECORD_FAILED.getValue();
        }
        recordStatus = false;
        return 0;
    }

    @Override
    public int controlPTZ(int commond, int speed) {
        // Returns 0 once the request is queued; the callback passed on ignores the service result.
        if (!isPlay) {
            return -1;
        }
        return onPTZControl(commond, speed, new TDSDKListener.TDPTZControlCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {

            }

            @Override
            public void onError(int error) {

            }

        });
    }

    @Override
    public void controlPTZCallback(int commond, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        // Reports the service result through callBack; without live video it fails at once with
        // -1.
        if (callBack == null) {
            return;
        }
        if (!isPlay) {
            callBack.onError(-1);
            return;
        }
        onPTZControl(commond, speed, callBack);
    }

    @Override
    public int controlWiper(int isOpen) {
        if (!isPlay) {
            return -1;
        }
        return onPreWiper(isOpen);
    }

    /**
     * 雨刷指令
     **/
    private int onPreWiper(int isOpen) {
        if (!isPlay) {
            BCLLog.e(TAG, "!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // Sends command 19 for any nonzero isOpen and 20 for 0, with two zero parameters, and
        // returns 0 without waiting for the answer.
        int[] controlArray = {0, 0};
        int command = 20;
        if (isOpen != 0) {
            command = 19;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        PTZControl(content, null);
        return 0;
    }

    /**
     * 变焦指令
     */
    @Override
    public int controlZoom(int command, int speed) {
        // Maps zoom codes 111 to 13, 112 to 14, 113 to 10, 114 to 11 and anything else to 9. One
        // request is in flight at a time: while it is pending, later calls only update
        // lastZoomCmd, and the reply resends lastZoomCmd. Example: zoom in, then stop before the
        // reply, sends 13 and then 9.
        if (!isPlay) {
            BCLLog.e("controlZoom--!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // speed fills the first of four parameters.
        final int[] param = {speed, 0, 0, 0};
        //将command转为device对应的数值
        switch (command) {
            case 111:
                command = 13;
                break;
            case 112:
                command = 14;
                break;
            case 113:
                command = 10;
                break;
            case 114:
                command = 11;
                break;
            default:
                command = 9;
                break;
        }
        //记录最后一次点击结果
        lastZoomCmd = command;
        if (isZoomFinish) {
            //本次没返回前将isZoomFinish置为false，等到返回时再将false-->true
            isZoomFinish = false;
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("Code", command);
            dataMap.put("Param", param);
            final String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
            PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                @Override
                public void onSuccess(boolean isSuccess) {
                    isZoomFinish = true;
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("Code", lastZoomCmd);
                    dataMap.put("Param", param);
                    String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
                    PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int error) {

                        }

                    });
                }

                @Override
                public void onError(int error) {
                    isZoomFinish = true;
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("Code", lastZoomCmd);
                    dataMap.put("Param", param);
                    String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
                    PTZControl(content, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {

                        }

                        @Override
                        public void onError(int error) {

                        }

                    });
                }
            });
        }

        if (command == 100) {
            isHaveHigherLevelUser = false;
        }
        // Stop (9) restores the marks once and any other command drops them to 0 once;
        // hasSetPTZWaterMark keeps repeated commands from calling the SDK again.
        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return 0;
    }

    @Override
    public int controlPTZ(int commond, int speed, Client_PTZ_UserData ptzUserData) {
        return controlPTZ(commond, speed);
    }

    @Override
    public int controlZoom(int zoomInOut, int speed, Client_PTZ_UserData ptzUserData) {
        return controlZoom(zoomInOut, speed);
    }

    @Override
    public int controlPreset(int presetOperation, int speed, int presetIndex, TDSDKListener.TDPTZControlCallBack callBack) {
        // Without live video this returns -1 before any request.
        return isPlay ? onPreSetting(presetOperation, speed, presetIndex, callBack) : -1;
    }

    @Override
    public int controlPreset(int presetOperation, int speed, int presetIndex) {
        return isPlay ? onPreSetting(presetOperation, speed, presetIndex, null) : -1;
    }

    /**
     * Maps direction codes 101 to 108 onto device codes 1, 2, 3, 4, 6, 8, 5, 7; 101 and 102 fill
     * only the second slot with speed, 103 and 104 only the first, 105 to 108 both. 100 and
     * unknown codes become stop (9) with zero parameters.
     */
    private int onPTZControl(int commond, int speed, TDSDKListener.TDPTZControlCallBack callBack) {
        //---------- 云台逻辑处理--------
        //PTZ Param1 左右水平速度 Param2 上下垂直速度
        int command = 9;
        boolean startPosition = false;
        int[] controlArray = new int[]{0, 0, 0, 0};
        BCLLog.d("onPTZControl-commonand:" + commond);
        switch (commond) {
            case 100:
                command = 9;
                break;
            case 101:
                command = 1;
                controlArray = new int[]{0, speed, 0, 0};
                startPosition = true;
                break;
            case 102:
                command = 2;
                controlArray = new int[]{0, speed, 0, 0};
                startPosition = true;
                break;
            case 103:
                command = 3;
                controlArray = new int[]{speed, 0, 0, 0};
                startPosition = true;
                break;
            case 104:
                command = 4;
                controlArray = new int[]{speed, 0, 0, 0};
                startPosition = true;
                break;
            case 105:
                command = 6;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 106:
                command = 8;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 107:
                command = 5;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            case 108:
                command = 7;
                controlArray = new int[]{speed, speed, 0, 0};
                startPosition = true;
                break;
            default:
                break;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        // Moving commands start position polling and stop ends it, when the device has the
        // ability.
        if (isSupportRealTimePosAbility) {
            sendDevicePositionMessage(startPosition);
        }
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        // PTZControl returns 0 in every case, so service failures reach only callBack.
        int result = PTZControl(content, callBack);
        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return result;
    }

    private void sendDevicePositionMessage(boolean startPosition) {
        if (!startPosition) {
            stopSendDevicePositionMessage();
        } else {
            startSendDevicePositionMessage();
        }
    }

    /**
     * Wraps the service call in an Observable with a 3-second timeout: content.Result 0 emits
     * true, while any other result, a missing content or a service error emits an error. Code
     * 10015 also sends TD_DEVICE_PTZ_NO_AUTH and travels as the error message, which the observer
     * maps back to TD_DEVICE_NOT_HAVE_AUTH; every other failure, the timeout included, becomes
     * TD_DEFAULT_ERROR.
     */
    private int PTZControl(final String requestContent, final TDSDKListener.TDPTZControlCallBack callBack) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                P2PProHttpClient.getInstance().invokeService(requestContent, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String successStr) {
                        try {
                            JSONObject contentObj = new JSONObject(successStr);
                            JSONObject jsonObject = contentObj.optJSONObject("content");
                            if (jsonObject != null) {
                                int result = jsonObject.optInt("Result");
                                if (result == 0) {
                                    observableEmitter.onNext(true);
                                } else {
                                    observableEmitter.onError(new Throwable());
                                }
                            } else {
                                observableEmitter.onError(new Throwable());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            observableEmitter.onError(e.getCause());
                        }
                        // The emitter ignores onComplete after onError, so only the first terminal
                        // signal counts.
                        observableEmitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError P2PProError) {
                        if (P2PProError != null && P2PProError.getCode() == 10015) {
                            sendShareDeviceNoPTZAuthMes();
                            observableEmitter.onError(new Throwable(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getName()));
                        } else {
                            observableEmitter.onError(new Throwable());
                        }
                        observableEmitter.onComplete();
                    }

                });

            }
        }).timeout(3, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (callBack != null) {
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callBack != null) {
                            if (e != null) {
                                if (e.getMessage() != null) {
                                    if (e.getMessage().equals(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getName())) {
                                        callBack.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue());
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    }
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } else {
                                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return 0;
    }

    // 预置位控制：115、116 转为设备对应的指令，其它为停止(9)
    private int onPreSetting(int presetOperation, int speed, int presetIndex, TDSDKListener.TDPTZControlCallBack callBack) {
        // presetIndex fills the first parameter; the request is sent before the water-mark switch
        // below, and 0 is returned whatever the service answers.
        if (!isPlay) {
            BCLLog.e("onPreSetting-!isPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        int[] controlArray = {presetIndex, 0, 0, 0};
        int command;
        switch (presetOperation) {
            case 115:
                command = 28;
                break;
            case 116:
                command = 25;
                break;
            default:
                command = 9;
                break;
        }
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("Code", command);
        dataMap.put("Param", controlArray);
        String content = buildInvokeServiceParam("ptz_Control", dataMap, channelNo);
        PTZControl(content, callBack);

        if (command == 100) {
            isHaveHigherLevelUser = false;
        }

        if (command == 9) {
            isHaveHigherLevelUser = false;
            if (waterCtrlEnable == 1) {
                if (hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, lowWaterMark, highWaterMark);
                    //把是否已经存在了该水印赋值为false
                    hasSetPTZWaterMark = false;
                }
            }
        } else {
            if (waterCtrlEnable == 1) {
                if (!hasSetPTZWaterMark) {
                    BusinessController.getInstance().sdkSetPlayerWaterMark(playFd, 0, 0);
                    //把是否已经存在了该水印赋值为true
                    hasSetPTZWaterMark = true;
                }
            }
        }
        return 0;
    }

    @Override
    public void MessageNotify(long userId, String buf, int buflen, int message) {
        if (buf == null || buf.equals("")) {
            BCLLog.e("buf == null || buf.equals()");
            return;
        }
    }

    /*
     * Maps event codes reported by the SDK to TD message codes and forwards them
     * to the player handler.
     */
    @Override
    public void sendMainMessage(int what, String param, int arg){
        // Without a handler every event is dropped before its state change; for example, case 40
        // would not set isPlay.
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
                // Event 17 reports success only for devices whose record has talk results enabled,
                // and event 117 covers the rest. Success is delayed 500 ms and goes to both
                // openTalkCallback and the handler.
                TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if(baseInfo == null){
                    BCLLog.e("baseInfo == null");
                    break;
                }

                if(baseInfo.getTalkResultEnable()){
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
                // Event 18: param "486" or "406" maps to TDDeviceLogonBusy, anything else to
                // TD_VIDEO_START_TALK_FAILED, and the talk handle is closed afterwards.
                AudioTalkStatusManager.getInstance().setTalkStatus(false);

                int talkError;

                if(param != null && !"".equals(param)){
                    if("486".equals(param) || "406".equals(param)) {
                        talkError = TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue();

                    } else {
                        talkError = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                    }
                } else {
                    talkError = TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getValue();
                }

                // Requires openTalkCallback to have been set by startTalkWithType.
                openTalkCallback.onError(talkError);
                Message message = new Message();
                message.what = talkError;
                message.obj = playerId;
                playerHandler.sendMessage(message);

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
                // Both no-file events stop playback before posting TD_VIDEO_PLAYBACK_FIND_NO_FILE.
                BCLLog.d("CLIENT_EVENT_HARDPLAY_NOFILE");
                stopPlayback();
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                break;
            }

            case 26: {
                // Encryption events end the connection phase, so the progress timer stops.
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
                // First live frame: the device record's work state becomes 0, the no-frame
                // watchdog is disposed, and only now is isPlay set.
                TDDeviceBaseInfo deviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                if(deviceInfo != null) {
                    deviceInfo.setWorkState(0);
                }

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
                // Only event 41 resets the work state; both events reset the reconnect count and
                // the lost-video and decrypt flags, stop the progress timer and set status 1.
                if(what == 41){
                    TDDeviceBaseInfo deviceInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
                    if(deviceInfo != null) {
                        deviceInfo.setWorkState(0);
                    }
                }

                pbReConnectCount = 0;
                isHaveShowLostVideo = false;
                isPlayBackDecrypt = false;
                stopConnectTimer();

                playBackStatus = 1;
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                // All-day cloud playback then gets control 23 with "2", the same value
                // playBackFastForward sends for speed 4.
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
                // isPlayComplete makes isRealStartPlayBack report false.
                isPlayComplete = true;
                break;
            }

            case 75: {
                // Same close pattern as event 18; requires openTalkCallback to be set.
                openTalkCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue());
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);

                if (talkFd != -1) {
                    stopSetAudioManager();
                    BusinessController.getInstance().sdkStopTalk(talkFd);
                }
                talkFd = -1;
                break;
            }

            case 81:
            case 106: {
                // Both encryption events set isPlayBackDecrypt, which makes updateHardPlay,
                // updateHardPlayByPlat and getPlayTimeUtc return TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT
                // until a playback first frame clears it.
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
                // Posted by DevicePositionHandler; nothing goes out until a first position has
                // been read.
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
                // param must be a decimal integer string, since parseInt throws otherwise: "65539"
                // gives channel 3 and stream 1. Events 87 and 89 set connectType 1 and event 88
                // sets 2; the decoded values only feed the log.
                int serverChn = Integer.parseInt(param) & 0xFFFF;
                int serverStream = (Integer.parseInt(param) >> 16) & 0xFFFF;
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
                // Download began: start polling its progress.
                startUpdateProgressTimer();
                break;

            case 91:
            case 109:
                BCLLog.d("Download:OVER");

                // Download finished: report once, stop, and drop the callback so later events are
                // ignored.
                if(this.downloadVideoCallback != null){
                    this.downloadVideoCallback.onFinished();
                    stopDownloadVideo();
                    this.downloadVideoCallback = null;
                }

                break;

            case 92:
            case 111:
                BCLLog.d("Download:ERROR");

                // Errors are reported only while a download callback is set.
                if(this.downloadVideoCallback != null){
                    onDownloadVideoError();
                }

                break;

            case 93: {
                BCLLog.d("Real play Long time no stream preview Channel number=" + channelNo + " ,stream:" + streamType);
                // Long live stall: same restart sequence as the watchdog, only while the network
                // is connected.
                if(contentView != null && NetworkUtils.isConnected(contentView.getContext())){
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

                // arg1 carries the running stall count; the playback first frame and
                // setPlayBackReCount reset it.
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

                // A download stall is reported as a failed download.
                onDownloadVideoError();

                break;

            case 102: {
                Message message = new Message();
                message.what = TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue();
                message.obj = playerId;
                playerHandler.sendMessage(message);
                // Cloud playback end also marks the session complete.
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
                // Record-full events carry 1 or 2 in arg1 and also fail a running download with
                // the matching session or bandwidth code.
                stopConnectTimer();
                Message msg1 = new Message();
                msg1.what = TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue();
                msg1.obj = playerId;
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

                // Same param mapping as event 18, with TD_VIDEO_START_TALK_FULL_SESSION as the
                // default code; requires openTalkCallback.
                if(param != null && !"".equals(param)){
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
                // Devices with talk results enabled report success through event 17 instead.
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
                // Posted by the seek methods after a successful seek.
                stopConnectTimer();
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

    private void onDownloadVideoError() {
        // Stops the download, reports TD_SDK_DEVICE_VIDEO_PLAY_FAILED once and drops the callback.
        stopDownloadVideo();
        callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_PLAY_FAILED.getValue());
        downloadVideoCallback = null;
    }

    public int getDownloadProgress() {
        // A negative value is treated as failure by the progress timer.
        return BusinessController.sdkGetDownloadProgress(downloadFd);
    }

    private void startUpdateProgressTimer() {
        // Replaces any running poller. Every 200 ms progress is read: a negative value fails the
        // download, other values are forwarded, and 100 or more stops it and reports completion
        // once. Callbacks run on the Timer thread, not the main thread.
        if (downloadProgressTimer != null) {
            downloadProgressTimer.cancel();
        }
        downloadProgressTimer = new Timer();
        downloadProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int progress = getDownloadProgress();
                BCLLog.d("Download front-end video progress：" + progress);
                if (progress < 0) {
                    onDownloadVideoError();
                } else {
                    if (downloadVideoCallback != null) {
                        downloadVideoCallback.onProgress(progress);
                    }
                    if (progress >= 100) {
                        stopDownloadVideo();
                        if (downloadVideoCallback != null) {
                            downloadVideoCallback.onFinished();
                            downloadVideoCallback = null;
                        }
                    }
                }
            }
        }, 0, 200);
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
    public int startHlsPlayWithFileName(Calendar beginTime,Calendar endTime,String playBackFile,long startTime,String strDecrypt) {
        int result = 0;
        // An empty file name is handled as no file: playback is stopped, event 23 is raised
        // (stopping again and posting TD_VIDEO_PLAYBACK_FIND_NO_FILE) and 0 is returned.
        if(TextUtils.isEmpty(playBackFile)){
            stopPlayback();
            sendMainMessage(23,"", 0);
            return result;
        }

        if (isPlayBackPlay) {
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (playFd != -1) {
            BCLLog.e("playFd != -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }

        if(isShowConnectProgress) {
            startConnectTimer();
        }

        CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
        cloudPlayInfo.filename = playBackFile;
        // startTime is milliseconds; seek_time takes whole seconds.
        cloudPlayInfo.seek_time = startTime/1000L;
        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            cloudPlayInfo.m_lHwnd = surface.getId();
        }
        cloudPlayInfo.is_download = 0;
        cloudPlayInfo.factory_index = 1;
        cloudPlayInfo.decode_type = 1;
        cloudPlayInfo.speed = 1.0f;
        cloudPlayInfo.server_id = getServerId();
        if(!TextUtils.isEmpty(strDecrypt)) {
            cloudPlayInfo.decrypt_pwd = strDecrypt;
        }

        BCLLog.e("[startPlayback]-cloudPlayInfo:"+cloudPlayInfo.toString());
        BCLLog.a("[startPlayback]-cloudPlayInfo:"+cloudPlayInfo.toString());
        int fd = BusinessController.getInstance().sdkStartCloudPlay(cloudPlayInfo, surface);
        BCLLog.d("startPlaybackByFile：ret:" + fd);
        // Any non-negative return is the play handle; the bounds change only when both calendars
        // are given.
        if (fd >= 0) {
            isPlayBackPlay = true;
            isCloudSeeking = false;
            playBackStatus = 1;
            isPlayComplete = false;
            isCloudPlay = true;
            if (beginTime != null && endTime != null) {
                this.playBackStartTime = beginTime;
                this.playBackEndTime = endTime;
            }
            playFd = fd;
        } else {
            if (!isStartPlay) {
                playFd = -1;

            }
            isCloudPlay = false;
            isPlayBackPlay = false;
        }
        return result;
    }

    @Override
    public void setPlayBackPwd(String pwd) {
        this.password = pwd;
    }

    @Override
    public void downloadVideo(Calendar startTime, Calendar endTime, String strDecrypt, boolean bOpenStun, String savePath,String imagePath,int record_type, TDSDKListener.TDDownloadVideoCallback callback) {
        // Front-end download by time. State is stored before the null-callback check, and later
        // failures go through callbackDownloadError.
        downloadVideo = true;
        isPlayBackStop = false;
        filePath = savePath;
        thumbImagePath = imagePath;
        downloadVideoCallback = callback;
        if (downloadVideoCallback == null) {
            BCLLog.e("downloadVideoCallback == null");
            return;
        }
        if (startTime == null) {
            BCLLog.e("TAG", "startTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        if (endTime == null) {
            BCLLog.e("TAG", "endTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        int logonFd = baseInfo.getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("downloadVideoByStun:logonFd == -1");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.channel = channelNo;
        downloadInfo.loginfd = logonFd;
        downloadInfo.from = 0;
        downloadInfo.stream_type = streamType;
        downloadInfo.type = TDConstants.TDPlayBackType.TDPlaybackTypeTime.getValue();
        downloadInfo.saveFilename = savePath;
        downloadInfo.start_time = startTime.getTimeInMillis() / 1000;
        downloadInfo.end_time = endTime.getTimeInMillis() / 1000;
        downloadInfo.seek_time = 0;
        downloadInfo.record_type = record_type;

        // Without STUN the endpoint is fetched first (request type 1, speed 4, conn_type 2); with
        // STUN the download starts at once with conn_type 1 at speed 16. Progress polling begins
        // when the SDK raises event 90 or 108.
        if (!baseInfo.isStunSuccess()) {
            BCLLog.i("downloadVideo:endPoint");
            RequestVodEndpointBean requestVodEndpoint = RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId,channelNo,streamType,downloadInfo.start_time,downloadInfo.end_time,downloadInfo.seek_time,record_type,1);
            downloadRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(requestVodEndpoint, new TDProHttpCallback<RelayEndpoint>() {

                @Override
                public void onSuccess(RelayEndpoint rsp) {
                    if (downloadRequestCall == null || downloadRequestCall.isCanceled()) {
                        return;
                    }

                    String endPoint = null;
                    try {
                        endPoint = rsp.getParams().get(0).getRelay().getEndpoint();
                    } catch (Exception e) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                    }
                    if (endPoint == null) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                        return;
                    }
                    downloadInfo.endpoint = endPoint;
                    downloadInfo.speed = 4;
                    downloadInfo.conn_type = 2;//0：直连 1：打洞 2：中转
                    int fd = BusinessController.getInstance().sdkStartDownload(downloadInfo);
                    if (fd != -1) {
                        downloadFd = fd;
                    } else {
                        callbackDownloadError(fd);
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    if (downloadRequestCall == null || downloadRequestCall.isCanceled()) {
                        return;
                    }
                    if (error != null) {
                        if (error.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                            BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                            return;
                        } else {
                            BCLLog.e("getPlaybackInfoWithDeviceSN:" + error.getMessage());
                        }

                    }
                    // A null error is reported as TD_SDK_DEVICE_VIDEO_PLAY_FAILED; otherwise the
                    // HTTP error code itself goes to onFailed.
                    callbackDownloadError(error != null ? error.getCode() : TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_PLAY_FAILED.getValue());
                }
            });

        } else {
            BCLLog.i("downloadVideo:hole");
            downloadInfo.conn_type = 1;
            downloadInfo.speed = 16;
            int fd = BusinessController.getInstance().sdkStartDownload(downloadInfo);
            if (fd != -1) {
                downloadFd = fd;
            } else {
                callbackDownloadError(fd);
            }
        }

    }

    /**
     * 直接对文件进行下载
     * @param filePath 下载文件路径
     * @param savePath 下载后存储路径
     * @param thumbImagePath 下载后缩略图路径
     * @param callback 下载结果回调
     */
    @Override
    public void downloadCloudVideoWithFilePath(String filePath,String savePath,String thumbImagePath, TDSDKListener.TDDownloadVideoCallback callback) {
        // Downloads one cloud file by name with is_download 1; the local downloadFd shadows the
        // field until the handle is stored.
        downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = filePath;
        this.thumbImagePath = thumbImagePath;
        downloadVideoCallback = callback;
        if (downloadVideoCallback == null) {
            BCLLog.e("downloadVideoCallback == null");
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            BCLLog.e("TAG", "videoPath is empty");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            BCLLog.e("TAG", "endTime == null");
            callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return;
        }

        CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
        cloudPlayInfo.filename = filePath;
        cloudPlayInfo.seek_time = 0;
        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            cloudPlayInfo.m_lHwnd = surface.getId();
        }
        cloudPlayInfo.is_download = 1;
        cloudPlayInfo.factory_index = 1;
        cloudPlayInfo.decode_type = 1;
        cloudPlayInfo.server_id = getServerId();
        cloudPlayInfo.savefilename = savePath;

        int downloadFd = BusinessController.getInstance().sdkDownloadCloudPlay(cloudPlayInfo);
        BCLLog.d("downloadCloudVideoWithFilePath：ret:" + downloadFd);
        if (downloadFd != -1) {
            this.downloadFd = downloadFd;
        } else {
            isPlayBackPlay = false;
            callbackDownloadError(downloadFd);
        }
    }

    /**
     * AOV 时段云视频下载（保存到手机本地）
     * @param aov_records AOV 录像记录，不能与 alarm_records 同时非空
     * @param alarm_records 报警录像记录，不能与 aov_records 同时非空
     * @param start_time 仅当 start_time > 0 且 end_time > start_time 时用于设置下载的时间区间
     * @param end_time 下载区间结束时间
     * @param savePath 视频下载保存的路径
     * @param thumbImagePath 视频缩略图保存的路径
     * @param downloadVideoCallback 下载结果回调
     * @return 0 成功，-1 或错误码表示失败
     */
    @Override
    public int downloadAOVCloudVideo(AOVCloudRecord[] aov_records, AlarmCloudRecord[] alarm_records, int start_time, int end_time, String savePath, String thumbImagePath, TDSDKListener.TDDownloadVideoCallback downloadVideoCallback) {
        // Checks in order: callback, save path, at least one record list, not both lists, and no
        // playback or download running. Every failure after the first also calls onFailed.
        int code = 0;
        if (downloadVideoCallback == null) {
            BCLLog.e("downloadAOVCloudVideo callback == null");
            code = -1;
            return code;
        }
        if(TextUtils.isEmpty(savePath)){
            BCLLog.e("downloadAOVCloudVideo savePath is empty");
            downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            code = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
            return code;
        }
        if ((aov_records == null || aov_records.length == 0) && (alarm_records == null || alarm_records.length == 0)) {
            BCLLog.e("downloadAOVCloudVideo aov & alarm both empty");
            downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            code = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
            return code;
        }

        if(aov_records != null && aov_records.length > 0 && alarm_records != null && alarm_records.length > 0){
            BCLLog.e("downloadAOVCloudVideo 禁止混填：aov 与 alarm 不能同时非空");
            downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            code = TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue();
            return code;
        }

        if (isPlayBackPlay || downloadFd !=  -1) {
            BCLLog.e("downloadAOVCloudVideo isPlayBackPlay or already downloading");
            downloadVideoCallback.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue());
            code = TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
            return code;
        }

        code = 0;
        downloadVideo = true;
        isPlayBackStop = false;
        this.filePath = savePath;
        this.thumbImagePath = thumbImagePath;
        this.downloadVideoCallback = downloadVideoCallback;

        CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
        cloudPlayInfo.play_mode = 2;//2 AOV云回放
        cloudPlayInfo.seek_time_utc = 0;
        cloudPlayInfo.is_download = 1;

        cloudPlayInfo.aov_records = aov_records;
        cloudPlayInfo.alarm_records = alarm_records;
        // The time window is sent only when it is positive and ordered, e.g. 100 to 160; otherwise
        // those fields keep their defaults.
        if(start_time > 0 && end_time > start_time) {
            cloudPlayInfo.start_time = start_time;
            cloudPlayInfo.end_time = end_time;
        }

        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            cloudPlayInfo.m_lHwnd = surface.getId();
        }
        cloudPlayInfo.factory_index = 1;
        cloudPlayInfo.decode_type = 1;
        cloudPlayInfo.server_id = getServerId();
        cloudPlayInfo.savefilename = savePath;
        if(!TextUtils.isEmpty(thumbImagePath)){
            cloudPlayInfo.imagePath = thumbImagePath;
        }

        BCLLog.e("[downloadAOVCloudVideo]-cloudPlayInfo:"+cloudPlayInfo.toString());
        BCLLog.a("[downloadAOVCloudVideo]-cloudPlayInfo:"+cloudPlayInfo.toString());
        int downloadFd = BusinessController.getInstance().sdkDownloadCloudPlay(cloudPlayInfo);
        BCLLog.d("downloadAOVCloudVideo：ret:" + downloadFd);
        // On failure the callback is told through callbackDownloadError before it is dropped.
        if (downloadFd != -1) {
            this.downloadFd = downloadFd;
        } else {
            code = -1;
            isPlayBackPlay = false;
            downloadVideo = false;
            callbackDownloadError(downloadFd);
            this.downloadVideoCallback = null;
        }
        return code;
    }

    private void callbackDownloadError(int errorId) {
        if (downloadVideoCallback != null) {
            downloadVideoCallback.onFailed(errorId);
        }
    }

    @Override
    public void stopDownloadVideo() {
        // A pending endpoint request and progress polling are stopped first.
        if (downloadRequestCall != null && !downloadRequestCall.isCanceled()) {
            downloadRequestCall.cancel();
            downloadRequestCall = null;
        }
        stopTimerProgress();
        if (downloadFd == -1) {
            BCLLog.e("stopDownload:downloadFd == -1");
            return;
        }
        // downloadFd stays set when the SDK refuses the stop, so stopping can be tried again.
        if (BusinessController.getInstance().sdkStopDownload(downloadFd)) {
            downloadFd = -1;
        }
    }

    private void stopTimerProgress() {
        if (downloadProgressTimer != null) {
            downloadProgressTimer.cancel();
            downloadProgressTimer = null;
        }
    }

    @Override
    public int startPicStream() {
        // The picture stream has its own handle, picStreamFd, next to live view; it is refused
        // during playback and while already running.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId);
        if (baseInfo == null) {
            BCLLog.e("baseInfo == null");
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }
        logonFd = baseInfo.getLogonFd();

        if (logonFd == -1) {
            BCLLog.e("logonFd == -1Device not logged in");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue();
        }
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }

        if(isPicStream){
            BCLLog.e("isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }

        // Only stream, channel, count, last-frame flag and frameCount are set; decoder and window
        // fields keep their defaults.
        RealPlayInfo realPlayInfoPic = new RealPlayInfo();
        realPlayInfoPic.m_iStream_type = streamType;
        realPlayInfoPic.m_iChannel = channelNo;
        realPlayInfoPic.m_count = 0;
        realPlayInfoPic.show_last_frame = 1;
        realPlayInfoPic.buffered_frame_count = frameCount;
        int fdPic = BusinessController.getInstance().sdkStartPicStream(logonFd,realPlayInfoPic);
        BCLLog.i("TDPlayerInfo--picStreamFd"+fdPic);
        if(fdPic != -1){
            picStreamFd = fdPic;
            isPicStream = true;
            return 0;
        }
        return -1;
    }

    @Override
    public int stopPicStream() {
        // Sound and any talk are closed first; the handle is stopped with sdkRealplayStop and
        // cleared only on a non-negative result.
        if (isPlayBackPlay){
            BCLLog.e("isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAYBACK.getValue();
        }
        if (!isPicStream){
            BCLLog.e("!isPicStream");

            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        closeSound();
        if (getTalkFd() != -1) {
            stopVoiceTalk();
        }
        int result = BusinessController.getInstance().sdkRealplayStop(picStreamFd);

        if (result >= 0) {
            isPicStream = false;
            picStreamFd = -1;
            return result;
        }
        return -1;
    }

    @Override
    public void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack callBack) {
        getPicStreamCallBack = callBack;
    }

    @Override
    public void sendPicStreamData(FacePicInfo facePicInfo) {
        if (getPicStreamCallBack != null) {
            getPicStreamCallBack.onPicStreamCallBack(facePicInfo);
        }
    }

    private int sdkGetMedTransportIp(Context context, int playFd) {
        JSONArray serverAddrList = null;
        try {
            String proxyInfo = TDCommon.getInstance().getProxyString(context);
            JSONObject result = new JSONObject(proxyInfo);
            JSONObject content = result.optJSONObject("content");
            if (content == null) return -1;
            serverAddrList = content.optJSONArray("serverAddressList");
             if (serverAddrList == null) return -1;
            String medSerAddr = BusinessController.getInstance().getMedTransportIp(playFd);
            for (int i = 0; i < serverAddrList.length(); i++) {
                if (serverAddrList.get(i).equals(medSerAddr)) {
                    return 2;// med
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;//p2p

    }

    @Override
    public int getStreamConnectType(Context context) {
        // Set by events 87 to 89; -1 before any of them and after destroy.
        return connectType;
    }

    @Override
    public int getPlaybackStreamConnectType(Context context) {
        return playbackConnectType;
    }

    @Override
    public String getVideoConnectIp(Context context) {
        // Empty for direct streams, since only the relay path fills endpointUrl.
        String ip = "";
        if (!TextUtils.isEmpty(endpointUrl)) {
            ip = endpointUrl;
        }
        return ip;
    }

    @Override
    public String getPlaybackVideoConnectIp(Context context) {
        String ip = "";
        if (!TextUtils.isEmpty(playbackEndpointUrl)) {
            ip = playbackEndpointUrl;
        }
        return ip;
    }

    @Override
    public void setPlayerWindowsChanged(FrameLayout contentView) {
        // A null layout detaches: the surface is dropped, the old layout emptied and the SDK given
        // a null surface. Otherwise a new SurfaceView replaces the old one, and the SDK is told
        // through surface.post, which runs once the view is attached.
        if (contentView == null) {
            surface = null;
            if (this.contentView != null) {
                this.contentView.removeAllViews();
            }
            this.contentView = null;
            BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface,decoderType);
            return;
        }
        this.contentView = contentView;
        surface = new SurfaceView(contentView.getContext());
        surface.setId(contentView.getId());
        ViewGroup.LayoutParams surfaceViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surface.setLayoutParams(surfaceViewParams);
        //描边
        int pad  = (int)(1.0f*Resources.getSystem().getDisplayMetrics().density+0.5f);
        contentView.setPadding(pad, pad, pad, pad);
        contentView.removeAllViews();
        contentView.addView(surface);
        surface.post(new Runnable() {
            @Override
            public void run() {
                BusinessController.getInstance().sdkSetPlayerWindowsChanged(playFd, surface,decoderType);
            }
        });
    }

    @Override
    public void setUseExternalRender(boolean useExternalRender, TDExternalRenderListener listener) {

        // The listener is stored first, but the flag is restored when no handle exists, so the
        // switch only happens on a running player. Turning on registers this object with the SDK
        // and then starts SEI parsing; turning off reverses that order.
        boolean originExternalRender = this.useExternalRender;
        this.externalRenderListener = useExternalRender ? listener : null;
        this.useExternalRender = useExternalRender;
        if (originExternalRender == useExternalRender) {
            return;
        }
        if (playFd == -1) {
            BCLLog.e(TAG, "setUseExternalRender end playFd == -1");
            this.useExternalRender = originExternalRender;
            return;
        }
        boolean isPlayback = isPlayBackPlay;
        if (useExternalRender) {
            BusinessController.getInstance().sdkSetUseExternalRender(playFd, true, this, isPlayback);
            int sdkParseSeiDataInfoRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayback);
            BCLLog.e(TAG, "setUseExternalRender---sdkParseSeiDataInfo:self.playFd state:1 playFd="+playFd+", isPlayback="+isPlayback+", sdkParseSeiDataInfoRet = "+sdkParseSeiDataInfoRet);
        } else {
            int sdkParseSeiData2InfoRet = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 0, isPlayback);
            BCLLog.e(TAG, "setUseExternalRender---sdkParseSeiDataInfo:self.playFd state:0 playFd="+playFd+", isPlayback="+isPlayback+", sdkParseSeiDataInfoRet = "+sdkParseSeiData2InfoRet);
            BusinessController.getInstance().sdkSetUseExternalRender(playFd, false, null, isPlayback);
        }
    }

    /**
     * 需外部渲染回调数据处理
     */
    public void onYuvFrameReceived(int width, int height, byte[] buffer) {
        // Frames are forwarded only after lens data arrived; each parameter is divided by 10000 to
        // 8 decimals, so Fx 12345678 becomes 1234.5678.
        if (externalRenderListener != null && useExternalRender && seiLdcInfo != null && isHaveGetSei) {
            externalRenderListener.onReceiveYuvFrame(
                    divide(seiLdcInfo.getF64Fx(),10000d,8),
                    divide(seiLdcInfo.getF64Cx(),10000d,8),
                    divide(seiLdcInfo.getF64Fy(),10000d,8),
                    divide(seiLdcInfo.getF64Cy(),10000d,8),
                    width, height, buffer);
        }
    }

    /**
     * 保存首次收到的镜头畸变校正参数（焦距 Fx、Fy，中心点 Cx、Cy）
     */
    public void onLdcInfoReceived(double Fx,double Fy,double Cx,double Cy) {

        // Lens data is kept only while external rendering is on.
        if (!useExternalRender) {// sdkSetUseExternalRender决定了seiLdcInfo是否传入ldc数据
            return;
        }
        // Only the first set per session is kept; startRealPlay clears isHaveGetSei.
        if (!isHaveGetSei) {
            TDLdcInfo seiLdcInfo = new TDLdcInfo();
            seiLdcInfo.setF64Fx(Fx);
            seiLdcInfo.setF64Fy(Fy);
            seiLdcInfo.setF64Cx(Cx);
            seiLdcInfo.setF64Cy(Cy);
            isHaveGetSei = true;
            this.seiLdcInfo = seiLdcInfo;
            BCLLog.i(TAG, "[external_render] onLdcInfoReceived: Fx=" + Fx + ", Fy=" + Fy + ", Cx=" + Cx + ", Cy=" + Cy);
        }
    }

    public static float divide(double v1, double v2, int scale){//提供精确的除法运算
        // Double.toString makes the decimal text, not the binary double, the dividend; rounding is
        // half-up at the given scale, and the float result keeps about 7 significant digits.
        BigDecimal b1=new BigDecimal(Double.toString(v1));
        BigDecimal b2=new BigDecimal(Double.toString(v2));
        return b1.divide(b2,scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    public void setRemoveSurfacce(boolean removeSurface) {
        isRemoveSurface = removeSurface;
    }

    @Override
    public void removeOrAddVideoSurface(boolean remove) {
        // Removing empties the layout; adding reattaches the existing surface only when it has no
        // parent, so a repeated add does nothing.
        if(remove){
            if(contentView != null){
                contentView.removeAllViews();
            }
        }
        else {
            if (this.contentView != null && surface != null){
                if (surface.getParent() == null){
                    contentView.addView(surface);
                }
            }
        }
    }

    @Override
    public void initProgressInfo(String parentId, int playType) {
        // The base class runs first; the stage is then forced to buffering.
        super.initProgressInfo(parentId, playType);
        this.progressInfo.setCurrentStageInfo(RealPlayStageInfo.STAGE_STATE_BUFFERING);
    }

    @Override
    public int destroy() {
        // Stops live view, optionally empties the layout, then stops playback, the picture stream
        // and any download, drops audio focus and cancels every HTTP call. The returned value is
        // from the last stop that ran.
        super.destroy();

        // stopRealPlay returns early while playback runs, so the playback stop below releases the
        // shared handle.
        int result = stopRealPlay();
        if (contentView != null) {
            if (isRemoveSurface) {
                contentView.removeAllViews();
            }
            contentView = null;
        }

        if (isPlayBackPlay) {
            result = stopPlayback();
        }

        if (isPicStream) {
            result = stopPicStream();
        }

        stopDownloadVideo();

        abandonAudioFocus();

        connectType = -1;
        isPlayBackDecrypt = false;
        isAutoSwitchResolution = false;

        // Runs last so talk requests, which no stop above cancels, are covered too.
        cancelAllRequest();

        return result;
    }

    private void cancelAllRequest() {
        // Each call is nulled even when already cancelled, so the HTTP callbacks see null and
        // return.
        if (realplayRequestCall != null){
            if(!realplayRequestCall.isCanceled()){
                realplayRequestCall.cancel();
            }
            realplayRequestCall = null;
        }
        if (playbackRequestCall != null){
            if(!playbackRequestCall.isCanceled()){
                playbackRequestCall.cancel();
            }
            playbackRequestCall = null;
        }
        if (downloadRequestCall != null){
            if(!downloadRequestCall.isCanceled()){
                downloadRequestCall.cancel();
            }
            downloadRequestCall = null;
        }
        if (talkRequestCall != null){
            if (!talkRequestCall.isCanceled()){
                talkRequestCall.cancel();
            }
            talkRequestCall = null;
        }
        if (talkRealplayRequestCall != null){
            if (!talkRealplayRequestCall.isCanceled()){
                talkRealplayRequestCall.cancel();
            }
            talkRealplayRequestCall = null;
        }

    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(mAudioFocusChangeListener);
            audioManager = null;
        }
    }

    @Override
    public long realPlayGetRxBytesPerSec() {
        // -1 without a handle or before the first live frame; otherwise the SDK's live receive
        // rate.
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
    public long remotePlayGetRxBytesPerSec(int playbakType) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay" + TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue());
            return -1;
        }
        return BusinessController.getInstance().sdkGetRxBytesPerSec(playbakType, playFd);
    }

    @Override
    public void setVideoDecoderType(int decoderType) {
        // Negative values are ignored; 0 makes both capture methods return
        // TD_VIDEO_HW_DECODER_CAPTURE_PICTURE.
        if (decoderType < 0) {
            BCLLog.e("decoderType < 0");
            return;
        }
        this.decoderType = decoderType;
    }

    @Override
    public boolean videoDecrypt(String pwd, TDSDKListener.TDRealPlayDecryptCallBack callBack) {
        // Returns true once the password has been sent; the SDK result goes to callBack as true
        // for 0 and false otherwise.
        if (pwd == null || "".equals(pwd)) {
            BCLLog.e("pwd == null");
            return false;
        }

        logonFd = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId).getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        if (BusinessController.getInstance().sdkVideoDecrypt(playFd, pwd) == 0){
            callBack.onSuccess(true);//成功
        }else {
            callBack.onSuccess(false);//失败
        }
        return true;
    }

    @Override
    public void playBackVideoDecrypt(Calendar beginC, Calendar endC,String pwd) {
        // For device playback the decrypt call also replaces the time bounds with beginC and endC;
        // cloud playback keeps its own bounds.
        if (TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        if(TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId) == null) return;

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        BusinessController.getInstance().sdkPlaybackDecrypt(playFd, pwd);
        if (!isCloudPlay) {
            this.playBackStartTime = beginC;
            this.playBackEndTime = endC;
        }

    }

    @Override
    public void playBackVideoDecryptByFile(Calendar beginC, Calendar endC,long fileSize,String pwd) {
        // Same as playBackVideoDecrypt, with the SDK result logged.
        if (TextUtils.isEmpty(pwd)) {
            BCLLog.e("TextUtils.isEmpty(pwd)");
            return;
        }
        if(TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId) == null) return;

        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return;
        }
        int ret = BusinessController.getInstance().sdkPlaybackDecrypt(playFd, pwd);
        BCLLog.d("sdkPlaybackDecrypt--ret:"+ret);
        if (!isCloudPlay) {
            this.playBackStartTime = beginC;
            this.playBackEndTime = endC;
        }
    }

    @Override
    public boolean sdkLocalPlayVideoDecryptWithPwd(String pwd) {
        // Sends the password for the current handle and returns true only when the SDK returns 0.
        if (pwd == null || "".equals(pwd)) {
            BCLLog.e("pwd == null");
            return false;
        }

        logonFd = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(parentId).getLogonFd();
        if (logonFd == -1) {
            BCLLog.e("logonFd == -1");
            return false;
        }
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        long result = BusinessController.getInstance().sdkLocalPlayVideoDecrypt(playFd, pwd);
        return result == 0;
    }

    @Override
    public boolean getTalkStatus() {
        // Needs a handle and live video; then talk is open exactly when talkFd is not -1.
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return false;
        }
        if (!isPlay) {
            BCLLog.e("!_isPlay");
            return false;
        }
        boolean isTalk = false;
        isTalk = talkFd != -1;

        return isTalk;
    }

    @Override
    public boolean getPlayStatus() {
        return playFd != -1 && isPlay;
    }

    @Override
    public boolean getPlayBackStatus() {
        // True only for status 1, so paused playback reports false.
        return playBackStatus == 1;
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
    public int setDDNSCruise(int index, boolean isStartCircle) {
        // Sends a direct SDK PTZ command instead of a service call: cruise call or stop at speed 2
        // with a zero-based index, so index 3 sends param 2. Refused while isHaveHigherLevelUser
        // is set.
        Client_PTZ_Command ptz = new Client_PTZ_Command();
        ptz.cmd = PTZ_CMD_CALL_CRUISE;
        if (!isStartCircle){
            ptz.cmd = PTZ_CMD_STOP_CRUISE;
        }
        ptz.speed = 2;
        ptz.param = index-1;
        if (isHaveHigherLevelUser){
            return TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
        }else {
            int result = BusinessController.getInstance().sdkPTZControlEx2(playFd,ptz,0);
            if (result != 0){
                BCLLog.e("sdkPTZControl return -1");
                return  TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue();
            }else {
                return 0;
            }
        }
    }

    @Override
    public boolean isSmartOpenSound() {
        // True after an NVR talk and before any talk, since TDCurrentTalkType starts at the NVR
        // type.
        if (TDCurrentTalkType == TDTalkToNVR){
            return true;
        }
        return false;
    }

    @Override
    public int resumeDownloadCloudVideo() {
        // Restarts progress polling, then sends download control 1; pausing stops polling and
        // sends control 2.
        super.resumeDownloadCloudVideo();
        if (downloadFd == -1) {
            BCLLog.e("resumeDownloadCloudVideo downloadFd == -1");
            return -1;
        }
        startUpdateProgressTimer();
        return BusinessController.getInstance().sdkDownloadControl(downloadFd, 1, null, 0, null);
    }

    @Override
    public int pauseDownloadCloudVideo() {
        super.pauseDownloadCloudVideo();
        stopTimerProgress();
        if (downloadFd == -1) {
            BCLLog.e("pauseDownloadCloudVideo downloadFd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkDownloadControl(downloadFd, 2, null, 0, null);
    }

    @Override
    public void setPlayBackReCount(int count) {
        this.pbReConnectCount = count;
    }

    @Override
    public int addSyncPlaybackIntoGroup(int groupId) {
        // Both sync calls need a non-negative playFd and pass the group id through.
        if (playFd < 0) {
            return -1;
        } else {
            BCLLog.d("sync addSyncPlayIntoGroup groupId=" + groupId + " playFd=" + playFd);
            return BusinessController.getInstance().sdkAddSyncPlaybackWithPlayFd(playFd, groupId);
        }
    }

    @Override
    public int deleteSyncPlayback(int groupId) {
        if (playFd < 0) {
            return -1;
        } else {
            return BusinessController.getInstance().sdkDeleteSyncPlaybackWithPlayFd(playFd, groupId);
        }
    }

    @Override
    public int playBackRewind(int time) {
        if (playFd == -1) {
            BCLLog.e("playFd == -1");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!_isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // The rewind time goes to control 24 as a string.
        return BusinessController.getInstance().sdkHardplayControl(playFd, 24, String.valueOf(time), 0, null);
    }

  @Override
  public int cloudPlaySeekUtc(int seek_time_utc) {
    // Cloud-only seek by absolute seconds, strictly inside the range; success raises the same
    // seek-ready event as playBackSeek.
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return -1;
    }
    if (!isPlayBackPlay || !isCloudPlay){
      BCLLog.e("!isPlayBackPlay || !isCloudPlay");
      return -1;
    }
    if (playBackStartTime == null){
      return -1;
    }
    if (playBackEndTime == null){
      return -1;
    }
    if (seek_time_utc <= playBackStartTime.getTimeInMillis() / 1000 || seek_time_utc >= playBackEndTime.getTimeInMillis() / 1000){
      return -1;
    }
    isCloudSeeking = true;
    int ret = -1;
    if (BusinessController.getInstance().sdkCloudPlaySeekUtc(playFd, seek_time_utc) == 0){
      ret = 0;
      sendMainMessage(160009, "",0);
    }
    return ret;
  }

  @Override
  public int getPlayTimeUtc(int[] play_time_utc) {
    // Fills play_time_utc[0] through cloud control 28; needs a non-empty array and cloud playback
    // that is not waiting for decryption.
    if (play_time_utc == null || play_time_utc.length == 0){
      return -1;
    }
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    if (!isPlayBackPlay || !isCloudPlay){
      BCLLog.e("!isPlayBackPlay || !isCloudPlay");
      return -1;
    }
    if (isPlayBackDecrypt){
      BCLLog.e("isPlayBackDecrypt");
      return TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue();
    }
    return BusinessController.getInstance().sdkCloudPlayControl(playFd, 28, null, 0, play_time_utc);
  }

  @Override
  public int playBackFastForward(int fastForwardSpeed) {
    // Speed 1 goes as control 1. Other speeds use control 23: cloud playback maps 2, 4, 8 and 16
    // to "1" to "4" and anything else to "0", while device playback sends the speed itself.
    // Example: speed 8 on cloud sends "3".
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    if (!isPlayBackPlay){
      BCLLog.e("!_isPlayBackPlay");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    int ret = -1;
    if (fastForwardSpeed == 1){
      if (isCloudPlay){
        ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 1, String.valueOf(fastForwardSpeed), 0, null);
      } else {
        ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, String.valueOf(fastForwardSpeed), 0, null);
      }
    } else {
      if (isCloudPlay){
        switch (fastForwardSpeed) {
          case 2:
            ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "1", 0, null);
            break;
          case 4:
            ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "2", 0, null);
            break;
          case 8:
            ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "3", 0, null);
            break;
          case 16:
            ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "4", 0, null);
            break;
          default:
            ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 23, "0", 0, null);
            break;
        }
      } else {
        ret = BusinessController.getInstance().sdkHardplayControl(playFd, 23, String.valueOf(fastForwardSpeed), 0, null);
      }
    }
    return ret;
  }

  @Override
  public int playBackStep() {
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    if (!isPlayBackPlay){
      BCLLog.e("!_isPlayBackPlay");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }

    // Sends device control 25 on the handle.
    int ret = BusinessController.getInstance().sdkHardplayControl(playFd, 25, null, 0, null);

    return ret;
  }

  @Override
  public int resumeVideoPlayback() {
    // Unlike resumePlayback it skips the status checks and leaves playBackStatus unchanged.
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    int ret = -1;
    if (isCloudPlay) {
      ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 1, null, 0, null);
    } else {
      ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
    }
    return ret;
  }

  public String buildInvokeServiceParam(String method, Object params, int channel){
    // Wraps a call for P2PProHttpClient.invokeService with device serial parentId, method name,
    // type 1, channel and params, serialised by Gson; arrays such as PTZ parameters become JSON
    // arrays.
    P2PProInvokeServiceParam p2pProInvokeServiceParam = new P2PProInvokeServiceParam();
    p2pProInvokeServiceParam.setDeviceSN(parentId);
    p2pProInvokeServiceParam.setMethod(method);
    p2pProInvokeServiceParam.setType(1);
    p2pProInvokeServiceParam.setChannel(channel);
    p2pProInvokeServiceParam.setParams(params);
    return GsonUtils.toJson(p2pProInvokeServiceParam);
  }

  /**
   * 停止发送云台数据
   */
  private void stopSendDevicePositionMessage() {
    // Clearing the flag makes a tick being handled return early, and removeCallbacksAndMessages
    // drops queued ticks.
    if (isShowDevicePosition) {
      isShowDevicePosition = false;
    }
    if (devicePositionHandler != null) {
      devicePositionHandler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * 开始发送云台数据
   */
  private void startSendDevicePositionMessage() {
    // Returns at once if polling already runs, so only one loop exists. The handler is created on
    // first use on the calling thread, which needs a Looper, and SEI parsing is started before the
    // first tick.
    if (isShowDevicePosition)
      return;
    if (!isShowDevicePosition)
      isShowDevicePosition = true;
    if (devicePositionHandler == null) {
      devicePositionHandler = new DevicePositionHandler();
    }
    //--------事件：360解析线程开启---------
    if (isSupportRealTimePosAbility) {
      if (0 != BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayBackPlay)) {
        BCLLog.e("[REAL-TEST]---sdkParseSeiDataInfo:self.playFd state:1] != 0 playFd=%d," + playFd);
      }
    }
    devicePositionHandler.sendEmptyMessage(0);
  }
}
