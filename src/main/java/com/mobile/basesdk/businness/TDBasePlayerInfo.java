/*
 * Abstract base for one player session, covering live view, playback, voice talk, PTZ, recording
 * and video download. Most operations are abstract; optional features get base bodies that do
 * nothing or return -1, 0, false or 1.0f, so a subclass overrides only what it supports. Shared
 * state is the server id, two capability flags and a RealPlayProgressInfo for live-play loading
 * progress. That object is created by initProgressInfo and released by destroy, and each progress
 * helper checks it for null first. The two audio helpers switch the system audio route on a new
 * thread and log completion on the main thread.
 */
package com.mobile.basesdk.businness;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.Client_PTZ_UserData;
import com.mobile.basesdk.bean.FacePicInfo;
import com.mobile.basesdk.bean.LocationConfig;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.RealPlayStageInfo;
import com.mobile.basesdk.bean.TDPlaybackParam;
import com.mobile.basesdk.callback.TDExternalRenderListener;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * 文件描述：播放器基础抽象类
 */
public abstract class TDBasePlayerInfo {


    /**
     * Capability flags, false until their setters run; the base class only stores them, and
     * subclasses can read them directly because they are protected.
     */
    protected  boolean isSupportRealTimePosAbility = false;
    protected boolean isSupportAliPlayback4Full = false;

    /**
     * Stored as given and null until setServerId is called; nothing in the base class reads it.
     */
    private String serverId;

    /**
     * The base class code never calls any of its abstract members itself, so their order and
     * meaning are set by the subclasses and their callers.
     */
    public abstract String getPlayerId();

    public abstract String getDeviceId();

    public abstract int setVoiceTalkStatus(boolean z, boolean z2);

    public abstract int stopVoiceTalkWithoutVideo();

    public abstract void startVoiceTalkWithoutVideo(boolean z, TDSDKListener.TDOpenTalkCallback talkCallback);

    public abstract int stopVoiceTalk();

    /**
     * Null until initProgressInfo runs and again after destroy; every progress helper below skips
     * its work while it is null.
     */
    protected RealPlayProgressInfo progressInfo;

    public abstract int getTalkFd();

    public abstract void audioFocus();

    public abstract void sendMainMessage(int msg, String info, int iArg);

    public abstract void startVoiceTalk(boolean z, TDSDKListener.TDOpenTalkCallback talkCallback);

    public abstract boolean getTalkStatus();

    public abstract void setHandler(Handler handler);

    public abstract void sendDevice3DPoint(boolean enable);

    public abstract void set3DLocation(int zoomKind, LocationConfig config, TDSDKListener.TDSet3DCallBack callBack);

    public abstract void setConnectProgressListener(TDSDKListener.TDConnectProgressCallBack callBack);

    public abstract void setRemoveSurfacce(boolean remove);

    public abstract int getDecoderType();

    public abstract void setVideoDecoderType(int type);

    public abstract int getBufferedFrameCount();

    public abstract void setVideoBufferedFrameCount(int count);

    public abstract void setVideoStream(int streamType);

    /**
     * The base body ignores the level; only a subclass that overrides it changes anything.
     */
    public void setVideoStreamLevel(int streamLevel) {
    }

    public abstract int getStreamType();

    public abstract int getStreamLevel();

    public abstract SurfaceView getSurface();

    public abstract int getPlayFd();

    public abstract boolean setSurfaceView(SurfaceView surfaceView);

    public abstract int isShowSmartLine(boolean isShow);

    public abstract boolean initWithFatherView(FrameLayout playerWindow);

    public abstract void setBackWindowsChanged(FrameLayout newFatherView);

    public abstract void setHaveShowLostVideo(boolean haveShowLostVideo);

    public abstract boolean isHaveShowLostVideo();

    public abstract void setHaveShowLongNoFrame(boolean haveShowLongNoFrame);

    public abstract boolean isHaveShowLongNoFrame();

    public abstract void setFatherViewShowBorder(boolean isFullScreen);


    public abstract void setPlayerWindowsChanged(FrameLayout newFatherView);

    public abstract void playBackVideoDecrypt(Calendar startTime, Calendar endTime, String passwod);

    public abstract void playBackVideoDecryptByFile(Calendar startTime, Calendar endTime, long logonFd, String file);

    public abstract boolean videoDecrypt(String password, TDSDKListener.TDRealPlayDecryptCallBack callBack);

    public abstract boolean sdkLocalPlayVideoDecryptWithPwd(String password);

    public abstract void setIsPlayVision(boolean isPlayVision, String visionInfo);

    public abstract int updateHardPlay(int[] nConnectID);

    public abstract int updateHardPlayByPlat(int[] nConnectID, long platFd);

    public abstract boolean getPlayStatus();

    public abstract boolean getRecordStatus();

    public abstract int controlPTZ(int type, int action, int timeout, Client_PTZ_UserData ptzUserData);

    public abstract int controlPTZ(int ptzCMD, int timeOut);

    /**
     * The VIP getters return false and the setters drop their argument, so a subclass must
     * override each getter together with its setter for the value to stick.
     */
    public boolean getIsVideoVip() {
        return false;
    }

    public void setVideoVip(boolean isVideoVip) {
    }

    public boolean getIsPlayByVipModeSuccess() {
        return false;
    }

    public void setPlayByVipModeSuccess(boolean playByVipModeSuccess) {
    }


    public abstract void getPlayBackSesson(String diviceID, int channel, TDSDKListener.TDGetPlayBackSessonIdCallBack callBack);


    public abstract int startClientPlayback(Calendar startTime, Calendar endTime, String playBackPwd, String currentFile, int channel);

    public abstract int startPlayback(String gateWayId, Calendar startTime, Calendar endTime, String playBackPwd, int channel);

    public abstract int startPlayback(Calendar calendar, Calendar calendar1, String name, String logonFd, int channel);

    public abstract int startPlaybackByFile(Calendar calendar, Calendar calendar1, long logonFd, String playBackPwd);

    public abstract void setUseExternalRender(boolean isUseExternalRender, TDExternalRenderListener externalRenderListener);


    /**
     * Cloud seek and UTC time lookup return -1 unless overridden; the timezone array is left
     * untouched.
     */
    public int cloudPlaySeekUtc(int seekUtc) {
        return -1;
    }

    public int getPlayTimeUtc(int[] timezone) {
        return -1;
    }


    public abstract void setPlayerContentMode(int mode);

    public abstract void setPlayerDefaultMute(boolean defaultMute);

    public abstract void sendPicStreamData(FacePicInfo picInfo);

    public abstract int startPicStream();

    public abstract int stopPicStream();

    public abstract int getPicStreamFd();

    public abstract void setPicStreamCallBack(TDSDKListener.TDGetPicStreamCallBack pCallBack);

    public abstract int setDDNSCruise(int taskId, boolean isCruise);

    public abstract void setPlayBackStatus(int status);

    public abstract boolean getPlayBackStatus();

    public abstract int playBackRewind(int time);

    public abstract int playBackFastForward(int time);

    public abstract int playBackSeek(Calendar time);

    /**
     * The default returns -1 without using any argument.
     */
    public int playBackSeekWithSeekNum(long seekTime, int seekNum, long seekUtc) {
        return -1;
    }

    public abstract int pausePlayback();

    public abstract int resumePlayback();

    public abstract int playBackStep();

    public abstract int resumeVideoPlayback();

    public abstract int stopPlayback();

    public abstract void releasePlayback();

    public abstract void controlPTZCallback(int ptzCMD, final int timeOut, final TDSDKListener.TDPTZControlCallBack callBack);

    public abstract int controlPTZ(int ptzCMD, int timeOut, Client_PTZ_UserData ptzUserData);

    public abstract int controlZoom(int zoomCMD, int timeout);

    public abstract int controlZoom(int zoomCMD, int timeout, Client_PTZ_UserData ptzUserData);

    public abstract int controlPreset(int presetCMD, int timeout, int presetIndex);

    public abstract int controlPreset(int presetCMD, int timeout, int presetIndex, TDSDKListener.TDPTZControlCallBack callBack);

    public abstract int controlWiper(int wiperCMD);


    public abstract void setPlayBackPwd(String playBackPwd);

    public abstract Calendar getPlayBackStartTime();

    public abstract boolean isSmartOpenSound();

    public abstract int stopLocalRecord();

    public abstract int startLocalRecordWithFile(String fileName);

    public abstract int startHlsPlayWithFileName(Calendar startTime, Calendar endTime, String filePath,
                                                 long fileLength, String currentFile);

    public abstract int stopDownloadPlayback();

    public abstract void setShowConnectProgress(boolean isShowConnectProgress);

    public abstract int addSyncPlaybackIntoGroup(int syncGroupId);

    public abstract int deleteSyncPlayback(int syncGroupId);

    public abstract String getVideoConnectIp(Context context);

    public abstract int getStreamConnectType(Context context);

    public abstract String getPlaybackVideoConnectIp(Context context);

    public abstract int getPlaybackStreamConnectType(Context context);

    /**
     * Returns -1 and reads none of the time range, records or device id.
     */
    public int startAovAlarmCloudPlay(Calendar startTime, Calendar endTime, AOVCloudRecord[] aovCloudRecord
            , AlarmCloudRecord[] alarmCloudRecords
            , int videoIndex, String deviceId) {
        return -1;
    }

    public abstract void downloadVideo(Calendar startTime, Calendar endTime, String videoCode, boolean isGoondow
            , String fileURL, String downloadFileName, int streamType, TDSDKListener.TDDownloadVideoCallback videoCallback);

    public abstract void stopDownloadVideo();

    public abstract void downloadCloudVideoWithFilePath(String url, String filePath, String config
            , TDSDKListener.TDDownloadVideoCallback downloadVideoCallback);

    /**
     * Pause and resume of a cloud download return 0 here, unlike the -1 defaults elsewhere, so a
     * caller testing for 0 cannot tell this no-op from a subclass that really paused.
     */
    public int pauseDownloadCloudVideo() {
        return 0;
    }

    public int resumeDownloadCloudVideo() {
        return 0;
    }


    public void setStopHaveLastFrame(boolean stopHaveLastFrame) {
    }


    /**
     * 切换音频通道：蓝牙耳机时走SCO，否则开启外放
     */
    protected void startSetAudioManager() {

        // Each call subscribes once and does the routing on its own new thread, then switches to
        // the main thread only to log completion. The call returns before the route has changed,
        // so callers cannot assume the speaker or SCO is set when it returns.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // With A2DP active, audio goes to Bluetooth SCO and the mode is left as it
                    // was; otherwise the mode becomes MODE_IN_COMMUNICATION with the speakerphone
                    // on, which stopSetAudioManager later reverts.
                    if (audioManager.isBluetoothA2dpOn()) {
                        audioManager.startBluetoothSco();
                        audioManager.setBluetoothScoOn(true);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                        audioManager.setSpeakerphoneOn(true);
                    }
                }
                // Completion is emitted only after the routing calls, so the success log appears
                // only when all of them returned without throwing.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        BCLLog.d("startSetAudioManager success");
                    }
                })
                .subscribe();
    }


    protected void stopSetAudioManager() {

        // Runs on its own new thread like startSetAudioManager, so a stop issued right after a
        // start has no guaranteed order against it and may run first.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    if (audioManager.isBluetoothScoOn()) {
                        audioManager.stopBluetoothSco();
                        audioManager.setBluetoothScoOn(false);
                    }

                    // Mode and speakerphone are reset whichever branch the start took, so this
                    // also undoes a speaker route when SCO was never used.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                }
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        BCLLog.d("stopSetAudioManager success");
                    }
                })
                .subscribe();
    }


    public abstract int openSound();

    public abstract int closeSound();

    public abstract boolean getOpenSoundStatus();

    public abstract void removeOrAddVideoSurface(boolean add);

    public abstract int capturePicture(String fileName);

    public abstract int captureThumbPicture(String fileName);

    public abstract boolean isRealPlayEncrypt();

    public abstract void refreshSufaceView();

    public abstract int isShowPlayBackSmartLine(boolean isShowSmartLine);

    public abstract boolean isRealStartPlayBack();

    public abstract long remotePlayGetRxBytesPerSec(int remoteChannel);

    public abstract long realPlayGetRxBytesPerSec();

    public abstract void setLogonFd(int logonFd);

    public abstract void findPlaybackFileList(Calendar startTime, Calendar endTime, Calendar currentSystemTime
            , String playbackPwd, int channel, int type, PlayBackTimeZoomInfo zoomInfo,
                                              boolean isNeedAudioRecord, TDSDKListener.TDFindPlaybackFileListCallback callback);

    /**
     * Parameter-object form of playback; the base returns -1 without reading the parameter.
     */
    public  int startPlayback(TDPlaybackParam playbackParam){
        return -1;
    }

    public abstract void ptSdkFindFileEx(Client_DVR_TIME startTime, Client_DVR_TIME endTime, String devCode, int streamID, int logonFd, LogonHostInfo userInfo, TDSDKListener.TDGetPTSDKFileCallBack fileCallBack, int width);

    /**
     * Zoom factor polling does nothing in the base class and never invokes the callback, so a
     * caller waiting on it gets no result unless a subclass overrides it.
     */
    public void startGetZoomFactor(long delayTime, TDSDKListener.TDGetZoomFactorCallback callback) {

    }

    public void stopGetZoomFactor() {

    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    /**
     * The Sr defaults report not running and return 0 from start, stop and sdkSr without using the
     * arguments; getSrValue below returns 1.0f.
     */
    public boolean isSRing() {
        return false;
    }

    public int sdkStartSr() {
        return 0;
    }

    public int sdkStopSr() {
        return 0;
    }

    public int sdkSr(float gain, int srOneCentreServer, int srSingleCentreServer, int serverID, int socketID) {
        return 0;
    }

    /**
     * This setter, and the water mark, water control, recount and buffer setters below, discard
     * their values in the base class.
     */
    public void setAutoSwitchResolution(boolean isOpen) {
    }

    public void setHightWaterMark(int hightWaterMark) {
    }

    public void setLowWaterMark(int lowWaterMark) {
    }

    public float getSrValue() {
        return 1.0f;
    }

    public void setWaterCtrlEnable(int waterCtrlEnable) {
    }

    public void setPlayBackReCount(int count) {
    }

    public void setBufferFrameCount(int bufferFrameCount) {
    }

    public abstract void showSurfaceView(int nChannelID);



    /**
     * Builds the progress object only once, starting at TEST_STAGE_INFO. A second call keeps the
     * first ids: initProgressInfo("A", 1) then initProgressInfo("B", 2) still reports device A,
     * channel 1 until destroy clears it.
     */
    public void initProgressInfo(String serviceId, int channelNo) {
        if (progressInfo == null) {
            progressInfo = new RealPlayProgressInfo();
            progressInfo.setCurrentStageInfo(RealPlayStageInfo.TEST_STAGE_INFO);
            progressInfo.setDeviceId(serviceId);
            progressInfo.setChannelNo(channelNo);
        }
    }


    /**
     * The base version starts the progress timer if one was initialised and returns -1; a subclass
     * that calls super gets the timer started without needing its own check.
     */
    public int startRealPlay() {

        if (progressInfo != null) {
            progressInfo.startTimer();
        }
        return -1;
    }


    /**
     * Passes the speed through unchanged, with no clamping here.
     */
    public void setProgressSpeed(float speed) {
        if (progressInfo != null) {
            progressInfo.setProgressSpeed(speed);
        }
    }

    public int stopRealPlay() {
        return -1;
    }

    /**
     * 释放进度条
     */
    public int destroy() {
        // Destroys and drops the progress object so the next initProgressInfo can create one with
        // new ids; always returns -1.
        if (progressInfo != null) {
            progressInfo.destroy();
            progressInfo = null;
        }
        return -1;
    }


    /**
     * The listener is dropped if this is called before initProgressInfo and is lost with the
     * object on destroy, so set it after each init.
     */
    public void setUpdateLoadingProgressListener(RealPlayProgressInfo.OnUpdateProgressListener listenr) {
        if (progressInfo != null) {
            progressInfo.setListener(listenr);
        }
    }


    /**
     * 停止进度条定时器
     */
    public void stopRealPlayProgress() {
        // Stops the timer but keeps the object, its listener and its stage, unlike destroy.
        if (progressInfo != null) {
            progressInfo.stopTimer();
        }
    }


    /**
     * 隐藏进度条
     */
    public void hideRealPlayProgress() {
        if (progressInfo != null) {
            // Status 1 here and status 0 in resumeRealPlayProgress are the only two values this
            // class sets.
            progressInfo.setStatus(1);
        }
    }


    public void resumeRealPlayProgress() {
        if (progressInfo != null) {
            progressInfo.setStatus(0);
        }
    }

    /**
     * Replaces the stage that initProgressInfo set to TEST_STAGE_INFO; does nothing before init.
     */
    public void updateNewStageInfo(RealPlayStageInfo stageInfo) {
        if (progressInfo != null) {
            progressInfo.setCurrentStageInfo(stageInfo);
        }
    }

    public void setSupportRealTimePosAbility(boolean isSupportRealTimePosAbility) {
        this.isSupportRealTimePosAbility = isSupportRealTimePosAbility;
    }

    public boolean isSupportRealTimePosAbility() {
        return isSupportRealTimePosAbility;
    }

    public void setSupportAliPlayback4Full(boolean isSupportAliPlayback4Full) {
        this.isSupportAliPlayback4Full = isSupportAliPlayback4Full;
    }

    public boolean isSupportAliPlayback4Full() {
        return isSupportAliPlayback4Full;
    }


    public void setAliPlayBack4Full(){}

    /**
     * Overload with a channel; unlike the abstract four-argument form, the base gives this one a
     * body that returns -1.
     */
    public int startPlaybackByFile(Calendar startTime, Calendar endTime, long logonFd, String playBackPwd, int channel){
        return -1;
    }

    /**
     * Reports through the callback rather than doing work. A null callback returns -1 with nothing
     * reported. With both record arrays non-empty it reports TD_SDK_PARAM_ERROR; in any other
     * case, including both empty, it reports TD_DEFAULT_ERROR. Every path returns -1, so two AOV
     * records and one alarm record give PARAM_ERROR, then -1.
     */
    public int downloadAOVCloudVideo(AOVCloudRecord[] aovCloudRecords, AlarmCloudRecord[] alarmCloudRecords, int channel, int streamId, String fileName, String aesKey, TDSDKListener.TDDownloadVideoCallback callback) {
        if (callback == null) {
            return -1;
        }else if (aovCloudRecords != null && aovCloudRecords.length > 0 && alarmCloudRecords != null && alarmCloudRecords.length > 0){
            callback.onFailed(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return -1;
        }
        callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        return -1;
    }

    /**
     * No download or frame time in the base class: -1 for the fd and 0 for the frame time.
     */
    public int getDownloadFd(){
        return -1;
    }

    public int getPlayFrameTime(){
        return 0;
    }

    /**
     * Returns -1 without reading the file list or the times.
     */
    public int startPlayAllDayCloudFileWithFileNames(Calendar startPlayTime, Calendar endPlayTime,
                                                     List<String> fileNames, long startTimeUtc, String fileEncrykey,
                                                     String playServiceId, int videoIndex, long fileStartTimeUtc) {
        return -1;
    }


}
