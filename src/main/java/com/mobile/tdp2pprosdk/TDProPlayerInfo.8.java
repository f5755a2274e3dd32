package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.CloudPlayInfo;
import com.mobile.common.po.DownloadInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.RelayEndpoint;
import com.mobile.tdp2pprosdk.bean.RequestVodEndpointBean;
import com.mobile.tdp2pprosdk.callback.TDProHttpCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Player state for one channel of the device named by parentId. It covers cloud playback by file
 * name, front-end and cloud video download, and a picture stream. File descriptors use -1 for
 * "none".
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {

    //当前取流的方式是否是云回放
    private boolean isCloudPlay;

    // 播放开始时间
    private Calendar playBackStartTime;

    // 播放结束时间
    private Calendar playBackEndTime;

    // 回放密码
    private String password;

    // 是否停止回放
    private boolean isPlayBackStop;

    // 云回放拖动中
    private boolean isCloudSeeking;

    // 显示控件
    private SurfaceView surface;

    // 下载视频路径
    private String filePath;

    // 缩略图存放路径
    private String thumbImagePath;

    // 下载视频回调
    private TDSDKListener.TDDownloadVideoCallback downloadVideoCallback;

    private int playBackStatus;
    private int playFd = -1;// 正在连接或者正在播放
    private boolean isStartPlay = false;
    private boolean isPlayBackPlay = false;// 正在回放或者正在下载

    private int logonFd = -1;
    private boolean isPlayComplete = false;

    //是否是图片流
    private boolean isPicStream = false;
    //图片流标识
    private int picStreamFd = -1;
    //拉取帧数
    private int frameCount = 5;

    //视频下载标志
    private boolean downloadVideo;
    /**
     * Set only when a download start returns something other than -1. stopDownloadVideo resets it
     * to -1 only if the SDK reports the stop succeeded.
     */
    private int downloadFd = -1;//正在下载的文件句柄

    //下载视频通道
    private int channelNo;
    //下载视频码流类型
    private int streamType;

    private Call downloadRequestCall;

    private Timer downloadProgressTimer;

    //是否显示首次连接时长
    private boolean isShowConnectProgress;

    // 所属设备ID
    private String parentId;


    /**
     * Stops first so the progress timer and download handle are released before onFailed runs. The
     * callback is then dropped so later ticks cannot report progress or finish.
     */
    private void onDownloadVideoError() {
        stopDownloadVideo();
        callbackDownloadError(TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_PLAY_FAILED.getValue());
        downloadVideoCallback = null;
    }

    public int getDownloadProgress() {
        int progress = BusinessController.sdkGetDownloadProgress(downloadFd);
        return progress;
    }

    /**
     * Cancels any earlier timer so only one poller runs. It polls every 200 ms from the start, on
     * the Timer thread rather than the UI thread. A negative progress is treated as an error.
     * Progress of 100 or more stops the download and calls onFinished once, because the callback
     * is then cleared.
     */
    private void startUpdateProgressTimer() {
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

    /**
     * Hides and then re-shows the surface. Does nothing when no surface is set.
     */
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

    /**
     * An empty file name is not an error: it stops playback, sends message 23 and returns 0. Every
     * path returns 0, even when the SDK start fails, so success shows only in playFd and
     * isPlayBackPlay.
     */
    @Override
    public int startHlsPlayWithFileName(Calendar beginTime,Calendar endTime,String playBackFile,long startTime,String strDecrypt) {
        int result = 0;
        if(TextUtils.isEmpty(playBackFile)){
            stopPlayback();
            sendMainMessage(23,"", 0);
            return result;
        }

        // Only one playback per instance: a running playback or a held playFd is refused before
        // anything starts.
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
        // The SDK takes whole seconds, e.g. 90500 ms becomes 90.
        cloudPlayInfo.seek_time = startTime/1000L;
        if (surface == null) {
            cloudPlayInfo.m_lHwnd = 0;
        } else {
            // The view id is passed as the window handle; 0 means no surface.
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
        if (fd >= 0) {
            isPlayBackPlay = true;
            isCloudSeeking = false;
            playBackStatus = 1;
            isPlayComplete = false;
            isCloudPlay = true;
            // Both times must be given, otherwise the previous range is kept.
            if (beginTime != null && endTime != null) {
                this.playBackStartTime = beginTime;
                this.playBackEndTime = endTime;
            }
            playFd = fd;
        } else {
            // While isStartPlay is set, playFd is left untouched on failure.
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

    /**
     * State and callback are stored before validation. A null callback returns without any report;
     * other bad input reports through onFailed. Without STUN success, the relay endpoint is
     * fetched over HTTP first. With STUN success, the download starts at once.
     */
    @Override
    public void downloadVideo(Calendar startTime, Calendar endTime, String strDecrypt, boolean bOpenStun, String savePath,String imagePath,int record_type, TDSDKListener.TDDownloadVideoCallback callback) {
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
        // Calendar millis to seconds, e.g. 1700000000123 becomes 1700000000.
        downloadInfo.start_time = startTime.getTimeInMillis() / 1000;
        downloadInfo.end_time = endTime.getTimeInMillis() / 1000;
        downloadInfo.seek_time = 0;
        downloadInfo.record_type = record_type;

        if (!baseInfo.isStunSuccess()) {
            BCLLog.i("downloadVideo:endPoint");
            RequestVodEndpointBean requestVodEndpoint = RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId,channelNo,streamType,downloadInfo.start_time,downloadInfo.end_time,downloadInfo.seek_time,record_type,1);
            downloadRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(requestVodEndpoint, new TDProHttpCallback<RelayEndpoint>() {

                @Override
                public void onSuccess(RelayEndpoint rsp) {
                    // stopDownloadVideo cancels and nulls the call, so a late reply is ignored
                    // instead of starting a download after the stop.
                    if (downloadRequestCall == null || downloadRequestCall.isCanceled()) {
                        return;
                    }

                    String endPoint = null;
                    try {
                        endPoint = rsp.getParams().get(0).getRelay().getEndpoint();
                    } catch (Exception e) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:" + e.getMessage());
                    }
                    // A missing endpoint ends here with only a log entry.
                    if (endPoint == null) {
                        BCLLog.e("getRealPlayInfoWithDeviceSN:endpoint == null");
                        return;
                    }
                    downloadInfo.endpoint = endPoint;
                    downloadInfo.speed = 4;
                    // The relay path uses speed 4; the hole-punch path below uses speed 16.
                    downloadInfo.conn_type = 2;//0：直连 1：打洞 2：中转
                    int fd = BusinessController.getInstance().sdkStartDownload(downloadInfo);
                    // Only -1 counts as failure here, and that -1 is what onFailed receives.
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
                        // A cancelled request is silent, so a user stop does not surface as a
                        // failure.
                        if (error.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                            BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                            return;
                        } else {
                            BCLLog.e("getPlaybackInfoWithDeviceSN:" + error.getMessage());
                        }

                    }
                    // A null error is reported as a play failure.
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

        // This local shadows the field; the field is written only on success.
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
        // At least one record array must be non-empty.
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

        // Refused while a playback runs or any download handle is held, so a second download
        // cannot overwrite downloadFd.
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
        // The window is applied only when it is positive and ordered. For example, 100..200 is
        // used, while 0..200 or 200..100 leaves start_time and end_time unset.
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
        if (downloadFd != -1) {
            this.downloadFd = downloadFd;
        } else {
            // Flags and callback are cleared after onFailed(-1) so a retry passes the busy check.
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

    /**
     * The pending endpoint request is cancelled first so its reply cannot start a download after
     * this stop. Safe to call with nothing running, as the -1 check returns early. If the SDK stop
     * fails, downloadFd is kept.
     */
    @Override
    public void stopDownloadVideo() {
        if (downloadRequestCall != null && !downloadRequestCall.isCanceled()) {
            downloadRequestCall.cancel();
            downloadRequestCall = null;
        }
        stopTimerProgress();
        if (downloadFd == -1) {
            BCLLog.e("stopDownload:downloadFd == -1");
            return;
        }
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

    /**
     * Returns 0 on success, -1 if the SDK start fails, otherwise a TDMessageCode value. logonFd is
     * reread from the device on each call.
     */
    @Override
    public int startPicStream() {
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
        // A running playback blocks the picture stream.
        if (isPlayBackPlay) {
            BCLLog.e("Currently playing remote playback");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_PLAYBACK_ISPLAY.getValue();
        }

        // Only one picture stream at a time.
        if(isPicStream){
            BCLLog.e("isPicStream");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue();
        }

        RealPlayInfo realPlayInfoPic = new RealPlayInfo();
        realPlayInfoPic.m_iStream_type = streamType;
        realPlayInfoPic.m_iChannel = channelNo;
        realPlayInfoPic.m_count = 0;
        realPlayInfoPic.show_last_frame = 1;
        // frameCount is 5 unless changed elsewhere.
        realPlayInfoPic.buffered_frame_count = frameCount;
        int fdPic = BusinessController.getInstance().sdkStartPicStream(logonFd,realPlayInfoPic);
        BCLLog.i("TDPlayerInfo--picStreamFd"+fdPic);
        // As elsewhere, only -1 from the SDK means failure.
        if(fdPic != -1){
            picStreamFd = fdPic;
            isPicStream = true;
            return 0;
        }
        return -1;
    }
}
