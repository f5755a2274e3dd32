package com.mobile.tdp2pprosdk;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener{

  /**
   * 播放句柄
   */
  private int playFd = -1;
  private boolean isStartPlay = false;                    //是否开始播放

  private boolean isPlayBackDecrypt;                        //是否是加密回放

  private boolean isPlayBackPlay = false;                 //是否回放播放
  private boolean isPlayComplete = false;                 //播放是否播放完毕
  
  private Calendar playBackStartTime;                       //回放开始时间
  private Calendar playBackEndTime;                         //回放结束时间

  private int playBackStatus;                               //回放播放状态

  //是否显示360 云台位置
  private boolean isShowDevicePosition = false;
  private TDPtzPosInfo devicePosition;
  private DevicePositionHandler devicePositionHandler;

  private float srValue;
  private boolean isSRing;//是否正在播放超分视频
  private boolean isCloudPlay;//是否是云服务回放
  private boolean isCloudSeeking;
  private int waterCtrlEnable;                     //是否启用水位控制
  private int bufferFrameCount;                    //缓冲帧数
  private int highWaterMark;                       //高水位线
  private int lowWaterMark;                        //低水位线
  private Disposable getZoomFactorSubscribe;

  private boolean isAllDayCloudPlay = false;
  private boolean isAovAlarmPlay = false;
  private boolean isAutoSwitchResolution;

  private boolean isShowConnectProgress;
  private String parentId;
  private SurfaceView surface;

  @Override
  public int cloudPlaySeekUtc(int seek_time_utc) {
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
    // Seek bounds are exclusive and measured in seconds, so the calendars are converted from
    // milliseconds. For example, a start of 1,700,000,000,000 ms becomes 1,700,000,000 s, and a
    // seek to exactly that second is rejected.
    if (seek_time_utc <= playBackStartTime.getTimeInMillis() / 1000 || seek_time_utc >= playBackEndTime.getTimeInMillis() / 1000){
      return -1;
    }
    // This flag is set before the SDK call and is not cleared here if the call fails. Only a new
    // cloud start resets it to false.
    isCloudSeeking = true;
    int ret = -1;
    if (BusinessController.getInstance().sdkCloudPlaySeekUtc(playFd, seek_time_utc) == 0){
      ret = 0;
      // The main message is posted only when the SDK accepted the seek.
      sendMainMessage(160009, "",0);
    }
    return ret;
  }

  @Override
  public int getPlayTimeUtc(int[] play_time_utc) {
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
    // Control code 28 writes the current playback UTC time into play_time_utc[0]. The checks above
    // mean it runs only for non-encrypted cloud playback.
    int ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 28, null, 0, play_time_utc);
    return ret;
  }

  @Override
  public int playBackFastForward(int fastForwardSpeed) {
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    if (!isPlayBackPlay){
      BCLLog.e("!_isPlayBackPlay");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    int ret = -1;
    // Speed 1 uses control code 1 with the value "1". Any other speed uses control code 23.
    if (fastForwardSpeed == 1){
      if (isCloudPlay){
        ret = BusinessController.getInstance().sdkCloudPlayControl(playFd, 1, String.valueOf(fastForwardSpeed), 0, null);
      } else {
        ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, String.valueOf(fastForwardSpeed), 0, null);
      }
    } else {
      if (isCloudPlay){
        // Cloud playback takes a speed level instead of a multiplier: 2→"1", 4→"2", 8→"3", 16→"4".
        // Any other value, such as 3 or 32, sends "0".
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
        // Device playback passes the multiplier through unchanged, for example "8" for 8x.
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

    // Stepping always goes through the hardplay control, even when isCloudPlay is set.
    int ret = BusinessController.getInstance().sdkHardplayControl(playFd, 25, null, 0, null);

    return ret;
  }

  @Override
  public int resumeVideoPlayback() {
    if (playFd == -1){
      BCLLog.e("playFd == -1");
      return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
    }
    int ret = -1;
    if (isCloudPlay) {
      ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
    } else {
      ret = BusinessController.getInstance().sdkHardplayControl(playFd, 1, null, 0, null);
    }
    return ret;
  }

  /**
   * The result is a JSON string whose deviceSN comes from parentId and whose type is always 1. A
   * null parentId leaves the SN unset.
   */
  public String buildInvokeServiceParam(String method, Object params, int channel){
    P2PProInvokeServiceParam p2pProInvokeServiceParam = new P2PProInvokeServiceParam();
    p2pProInvokeServiceParam.setDeviceSN(parentId);
    p2pProInvokeServiceParam.setMethod(method);
    p2pProInvokeServiceParam.setType(1);
    p2pProInvokeServiceParam.setChannel(channel);
    p2pProInvokeServiceParam.setParams(params);
    String dataStr = GsonUtils.toJson(p2pProInvokeServiceParam);
    return dataStr;
  }

  /**
   * 停止发送云台数据
   */
  private void stopSendDevicePositionMessage() {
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
    // Calling this again while sending is already on does nothing, so at most one polling loop
    // runs.
    if (isShowDevicePosition)
      return;
    if (!isShowDevicePosition)
      isShowDevicePosition = true;
    if (devicePositionHandler == null) {
      devicePositionHandler = new DevicePositionHandler();
    }
    //--------事件：360解析线程开启---------
    if (isSupportRealTimePosAbility) {
      // A parse failure is only logged. The polling loop still starts and simply gets no new
      // positions.
      if (0 != BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayBackPlay)) {
        BCLLog.e("[REAL-TEST]---sdkParseSeiDataInfo:self.playFd state:1] != 0 playFd=%d," + playFd);
      }
    }
    // Message 0 starts the loop in DevicePositionHandler.handleMessage.
    devicePositionHandler.sendEmptyMessage(0);
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that creates it.
   * startSendDevicePositionMessage must therefore run on a thread that has one.
   */
  @SuppressLint("HandlerLeak")
  public class DevicePositionHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {

      super.handleMessage(msg);

      // While the flag is set, the position is polled every 500 ms, which is two reads a second.
      // Clearing the flag, or a negative playFd, ends the loop because no further message is
      // posted.
      if (isShowDevicePosition) {
        if (playFd < 0) {
          BCLLog.e("playFd < 0");
          return;
        }

        getPTZInfo();

        sendMainMessage(85, "",0);
        sendEmptyMessageDelayed(0, 500);
      }
    }
  }

  private void getPTZInfo() {
    if (!isSupportRealTimePosAbility) {
      return;
    }
    // Every axis starts at -1 so a failed read can be told apart. devicePosition is replaced only
    // on success, so the last good position is kept.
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

    // Without the real-time position ability this call is a no-op, both for showing and for
    // hiding.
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
    P2PProHttpClient.getInstance().setIsPlayVision(isPlayVision,uuid);
  }

  @Override
  public void setAutoSwitchResolution(boolean isAutoSwitchResolution) {
    this.isAutoSwitchResolution = isAutoSwitchResolution;
  }

  @Override
  public int sdkStartSr() {
    if (playFd < 0) {
      return -1;
    }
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
    // When super-resolution is not running this returns 1.0, whatever value srValue last held.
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
    // If super-resolution is not running, ret stays -1. The flag is cleared whatever the SDK
    // returns.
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

    // The previous poll is stopped first. That sends state 0 to the parser and disposes the old
    // subscription, so only one timer runs.
    stopGetZoomFactor();

    //360解析线程开启
    int ret = BusinessController.getInstance().sdkParseSeiDataInfo(playFd, 1, isPlayBackPlay);
    if (ret != 0 && zoomFactorCallback != null) {
      zoomFactorCallback.onError(-1);
      return;
    }

    // An initial delay of 0 means the first read happens at once. Reads then repeat every
    // intervalTime ms, and results arrive on the main thread.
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
    // State 0 is sent even if parsing was never started. The disposed subscription stays in the
    // field, and disposing it again has no effect.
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
    // These preconditions must all hold: a non-empty file list, a surface, no playback running,
    // and no open handle.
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
    if (isShowConnectProgress) {
      // 启动连接超时计时器
      startConnectTimer();
    }

    CloudPlayInfo cloudPlayInfo = new CloudPlayInfo();
    cloudPlayInfo.all_day_file_count = timeTable.size();
    cloudPlayInfo.filenames = timeTable.toArray(new String[0]);
    // startSecond is divided by 1000, so it is expected in milliseconds. For example, 90,000
    // becomes a seek of 90.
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
    // offset is narrowed to int. Values above Integer.MAX_VALUE wrap around.
    cloudPlayInfo.offset = (int)offset;
    BCLLog.e("[startPlayback]-cloudPlayInfo:" + cloudPlayInfo.toString());
    BCLLog.printActionLog("[startPlayback]-cloudPlayInfo:" + cloudPlayInfo.toString());
    int ret = BusinessController.getInstance().sdkStartCloudPlay(cloudPlayInfo, surface);
    BCLLog.d("startPlaybackByFile：ret:" + ret);
    // A non-negative return is the new play handle. This method reports success as 0, not as the
    // handle.
    if (ret >= 0){
      this.isPlayBackPlay = true;
      isCloudSeeking = false;
      this.playBackStatus = 1;
      this.isPlayComplete = false;
      this.isCloudPlay = true;
      this.isAllDayCloudPlay = true;
      // Times are replaced only when both calendars are given. Otherwise the previous range stays
      // and still bounds cloudPlaySeekUtc.
      if (beginCalendar != null && endCalendar != null){
        this.playBackStartTime = beginCalendar;
        this.playBackEndTime = endCalendar;
      }
      this.playFd = ret;
    } else {
      // On failure every playback flag is reset and -1 is returned instead of the SDK code.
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
    // At least one of the two record arrays must be non-empty. Either one may be null or empty by
    // itself.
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
    // On success the same state is set as for all-day cloud play, except that isAovAlarmPlay is
    // marked instead of isAllDayCloudPlay.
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
    // The given values go straight to the SDK. The fields stored by setLowWaterMark and
    // setHightWaterMark are not read here.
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


}
