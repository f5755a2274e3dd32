package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDBasePlayerInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.HardPlayInfo;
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
 * Holds one channel's playback state. playFd is -1 whenever no player handle is held.
 */
public class TDProPlayerInfo extends TDBasePlayerInfo implements MessageCallBackController.MessageCallBackControllerListener {
    private int playFd = -1;
    private boolean isPlay = false;
    private boolean isStartPlay = false;
    private boolean isPlayBackPlay = false;
    private boolean isCloudSeeking;
    private boolean isCloudPlay;
    private boolean isPlayBackDecrypt ; //是否回放解密设备
    private int playBackStatus;
    private Calendar playBackStartTime;
    private Calendar playBackEndTime;
    private int decoderType = 1;
    private SurfaceView surface;
    private Timer connectTimer;
    private TimerTask connectTimerTask;
    private boolean recordStatus = false;
    private boolean isPlayComplete = false;                     // 回放是否播放完成
    private TDSDKListener.TDConnectProgressCallBack tdConnectProgressCallBack;
    private boolean isShowConnectProgress;
    private String parentId;
    private int channelNo;
    private int streamType;
    private Call playbackRequestCall;
    private int connectProgress = 0;
    /**
     * Milliseconds between progress updates.
     */
    private int connectRefreshTime = 200; //进度刷新时间，0.2s
    /**
     * Passed to the player as buffered_frame_count.
     */
    private int frameCount = 5;
    private boolean isAllDayCloudPlay = false;
    private boolean isAovAlarmPlay = false; //回放常亮告警
    private String playbackEndpointUrl;
    private boolean isHaveLastFrame;
    /**
     * Current playback offset in seconds; stopPlayback resets it to 0.
     */
    private int iCurrentTime;


    /**
     * 通过中转地址开始回放
     *
     * @return 请求发起结果
     */
    private int startPlaybackWithEndpoint(Calendar startTime, Calendar endTime, long seekTime, TDDeviceBaseInfo baseInfo,
                                          int logonFd, String password, int recordType) {
        // The times are converted to epoch seconds. A return of 0 only means the request was sent;
        // the outcome arrives through the callbacks.
        if (startTime != null && endTime != null && baseInfo != null) {
            long st = startTime.getTimeInMillis() / 1000;
            long et = endTime.getTimeInMillis() / 1000;
            long seek = seekTime / 1000;
            RequestVodEndpointBean bean = RequestVodEndpointBean.createRequestBeanByTimeInfo(parentId, channelNo,
                    streamType, st, et, seek, recordType, 0);
            // This is set before the request so that stopPlayback, run while the request is
            // pending, can cancel it and clear the flag.
            isPlayBackPlay = true;
            if (isShowConnectProgress) {
                startConnectTimer();
            }
            playbackRequestCall = P2PProHttpClient.getInstance().getPlaybackInfoWithDeviceSN(bean, new TDProHttpCallback<RelayEndpoint>() {
                @Override
                public void onSuccess(RelayEndpoint endpoint) {
                    // stopPlayback cancels the call and nulls this field, so a response arriving
                    // after a stop is dropped here.
                    if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
                        HardPlayInfo info = new HardPlayInfo();
                        info.filename = "";
                        info.m_iChannel = channelNo;
                        // DDNS connections always use decoder 1; other connections use
                        // decoderType.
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
                            // These relay error codes end the attempt with their own message
                            // instead of starting the player.
                            int errorCode = ((RelayEndpoint.RelayEndpointParam) endpoint.getParams().get(0)).getRelay().getErrorCode();
                            if (errorCode == 3100) {
                                sendPlaybackMaxConnectCountMes();
                                return;
                            }
                            if (errorCode == 10015) {
                                sendShareDeviceNoAuthMes();
                                return;
                            }
                            endpointUrl = ((RelayEndpoint.RelayEndpointParam) endpoint.getParams().get(0)).getRelay().getEndpoint();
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
                            return;
                        }
                        info.endpoint = endpointUrl;
                        BCLLog.d("startPlaybackByFile\uff1a" + endpointUrl);
                        // This is re-checked because stopPlayback may have cleared the flag while
                        // the request was in flight; in that case no player is started.
                        if (isPlayBackPlay) {
                            int ret = BusinessController.getInstance().sdkHardplayStartEx2(logonFd, 0, 1, info, surface);
                            BCLLog.d("startPlaybackByFile\uff1aret:" + ret);
                            if (ret >= 0) {
                                playFd = ret;
                                playBackStartTime = startTime;
                                playBackEndTime = endTime;
                                isPlayComplete = false;
                            } else {
                                // playFd is shared with live play, so the handle is reset only
                                // when isStartPlay is false.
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
                        // A cancelled request is only logged, and no state or timer is touched.
                        if (e.getCode() == TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getValue()) {
                            BCLLog.e(TDConstants.TDMessageCode.TD_RESPONSE_CANCEL.getName());
                            return;
                        }
                        BCLLog.e("getPlaybackInfoWithDeviceSN:" + e.getMessage());
                        stopConnectTimer();
                        isPlayBackPlay = false;
                        // An IP lookup failure stops the attempt but sends no playback-failed
                        // message.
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
        // Any running timer is stopped first, so only one ever updates connectProgress.
        stopConnectTimer();
        connectProgress = 0;
        connectTimer = new Timer();
        connectTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick adds a random 1 to 10, and a step that would reach 100 is skipped.
                // From 95, a step of 7 would give 102 and is skipped, so the progress never
                // exceeds 99.
                int addNum = (int) (Math.random() * 10 + 1);
                int assumeFinal = connectProgress + addNum;
                if (assumeFinal < 100){
                    connectProgress = connectProgress + addNum;
                }
                final int finalProgress = connectProgress;
                // The timer runs on its own thread, so the listener is called on the UI thread.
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
        // The first tick comes after connectRefreshTime ms, then one follows every
        // connectRefreshTime ms.
        connectTimer.schedule(connectTimerTask, connectRefreshTime, connectRefreshTime);
    }



    /**
     * This is safe to call repeatedly; both fields end up null.
     */
    private void stopConnectTimer() {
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
        if (time == null) return -1;
        if (playBackStartTime == null) return -1;
        if (playBackEndTime == null) return -1;
        if (!isPlayBackPlay) return -1;
        long seekToTime = time.getTimeInMillis() / 1000;
        long startTime = playBackStartTime.getTimeInMillis() / 1000;
        long endTime = playBackEndTime.getTimeInMillis() / 1000;
        // The seek point must lie strictly inside the range, so the start and end themselves are
        // rejected.
        if (seekToTime <= startTime || seekToTime >= endTime) {
            return -1;
        }
        // The offset is from the playback start, e.g. a start of 10:00:00 and a seek to 10:05:00
        // give 300.
        long seek_sec = time.getTimeInMillis() / 1000 - playBackStartTime.getTimeInMillis() / 1000;
        if (isCloudPlay) {
            // This stays true even when the seek call fails.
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
        // Playback counts as started only with the flag set, a valid handle and playback not
        // complete.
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
        // The timer is stopped even when the pause is then refused.
        stopConnectTimer();
        if (playFd == -1) {
            return -1;
        }

        // Pause and resume are refused while live play is on.
        if (isPlay) {
            BCLLog.e("surface == null");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }

        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue();
        }
        // playBackStatus is 1 while playing, 2 while paused and 0 after stop. It changes only when
        // the control call returns 0.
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
        stopConnectTimer();
        closeSound();

        // The pending endpoint request is cancelled and nulled before anything else, so its
        // callbacks do nothing.
        if (playbackRequestCall != null && !playbackRequestCall.isCanceled()) {
            playbackRequestCall.cancel();
            playbackRequestCall = null;
        }
        if (!isPlayBackPlay) {
            BCLLog.e("!isPlayBackPlay");
            return TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_ISPLAY.getValue();
        }
        // Recording is stopped while the handle is still open.
        if (recordStatus) {
            stopLocalRecord();
        }
        // The flags are cleared before the handle check, so they are reset even when there is no
        // handle.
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

        // isHaveLastFrame comes from setStopHaveLastFrame.
        int result = BusinessController.getInstance().sdkHardplayStop(playFd,isHaveLastFrame);
        if (result == 0) {
            // The handle is kept for live play when isStartPlay is true.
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
        // Only an empty string is rejected here; null is not caught by this check.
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
        // Only -1 counts as failure; any other return sets recordStatus.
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
            // The cloud player reports time in one of two forms, told apart by size. A value below
            // the playback start in epoch seconds is a millisecond offset from that start. For
            // example, with a start of 1700000000 and a value of 125000, the offset is 125 s and
            // the result is 1700000125. Offsets under 1000 ms round to 0, and 0 is written back.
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
                    // Otherwise the value is an absolute timestamp in seconds that includes the
                    // zone offset in force at the playback start. That offset is removed here; for
                    // UTC+8 it is 28800 s.
                    int offsetSec = playBackStartTime.getTimeZone().getOffset(playBackStartTime.getTimeInMillis()) / 1000;
                    long time = outTime[0] - offsetSec;
                    BCLLog.d("updateHardPlay outValue[0]=" + outTime[0] + " >= playBackStartSec=" + playBackStartSec + ", absolute timestamp(s), offsetSec=" + offsetSec + ", time=" + time);
                    outTime[0] = (int) time;
                }
            }else {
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
          // The value is a millisecond offset added to platTime, which is also in milliseconds.
          // For example, 30000 with a platTime of 1700000000000 gives 1700000030. outTime must
          // hold at least one element and is overwritten in place.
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



}
