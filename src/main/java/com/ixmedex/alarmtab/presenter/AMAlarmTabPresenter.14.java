package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.ixmedex.widget.bean.TimeShow;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CloudOrderUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import j$.util.concurrent.ConcurrentHashMap;
import java.util.Calendar;
import java.util.List;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Context mContext;
    private AMAlarmTabContract.AlarmTabView mView;
    private Alarm alarm;
    private TDPlayer player;
    private Host currentHost;
    private Calendar currentPlayTime;
    public boolean getTimeByPlat;
    private boolean isPlay;
    private Calendar alarmEndTime = Calendar.getInstance();
    private Channel currentChannel = null;
    private int stream = 0;
    private int decoderType;
    private int playState;
    private Handler handler;
    private boolean isOpen;
    /**免费套餐缓存集合*/
    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap;
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap;
    private Runnable playTimeOutRunnable;


    public void payFreePackage(Host host, Channel selectedChannel, int packageLevel) {
        if (null == host) {
            return;
        }
        if (selectedChannel == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        List<String> cloudIdList;
        // Same level rule as isHasFreePackage. A channel with no cached cloud ids ends the payment
        // silently.
        if (packageLevel == 0) {
            cloudIdList = mIsFreePlanMap.get(selectedChannel.getiNum());
        } else {
            cloudIdList = mIsAIFreePlanMap.get(selectedChannel.getiNum());
        }

        if (cloudIdList == null || cloudIdList.isEmpty()) {
            return;
        }

        IVSMProvider IVSMService = (IVSMProvider) ARouter.getInstance()
                .build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();
        if (IVSMService == null) {
            return;
        }

        if (host == null) {
            return;
        }

        String selectAutoPlan = IVSMService.selectAutoRenewPackage(cloudIdList);

        if (selectAutoPlan == null) {
            return;
        }

        // Playback is paused through the view before the value-added service navigates away.
        IVSMService.setOnBeforeNavigateListener(() -> {
            if (mView != null) {
                mView.manualPause();
            }
        });
        IVSMService.payFreeCloudPackage(host.getStrId(), host.getStrCaption(), selectAutoPlan,
                selectedChannel.getStrId(), "[realPlay]", packageLevel);
    }

    public void getCloudOrderInfo(final Host host) {
        if (host == null) {
            return;
        }
        List<HostPayState.ChannelPayState> channelPayStates = CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId());
        // A null or empty order list leaves the view as it is.
        if (channelPayStates == null || channelPayStates.isEmpty()) {
            return;
        }
        if (mView != null) {
            mView.updateCloudInfoList(channelPayStates);
        }
    }

    /**
     * Level 0 reads the free-plan map and any other level reads the AI map. A null map gives
     * false.
     */
    public boolean isHasFreePackage(int packageLevel, int channelNo) {
        if (packageLevel == 0) {
            if (mIsFreePlanMap == null) {
                return false;
            }
            return mIsFreePlanMap.containsKey(channelNo);
        } else {
            if (mIsAIFreePlanMap == null) {
                return false;
            }
            return mIsAIFreePlanMap.containsKey(channelNo);
        }
    }

    /**
     * 处理设备加密的视频
     */
    private void videoIsEncrypted() {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        if (alarm == null) {
            return;
        }

        final String strId = currentChannel.getStrId();
        if (strId == null) {
            return;
        }

        final String finalPassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, strId);
        //结束时间
        Calendar endTime = Calendar.getInstance();

        //设置加密失败文字
        if (TextUtils.isEmpty(finalPassword)) {
            // An empty stored password shows the encrypted-video state and cancels the play
            // timeout, because no playback request is made.
            mView.updateState(((VideoSufaceView) player.getFrameLayout()), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                    BCLStringUtils.getString(R.string.am_device_encrpt));
            //停止回放超时
            stopPlayTimeOut();
            return;
        } else {
            if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
                // For Ali or P2P Pro devices the alarm end time is copied. If it is null, the end
                // time stays at the moment this method runs.
                if (alarmEndTime != null) {
                    endTime.setTime(alarmEndTime.getTime());
                }
            } else {
                // Both pre- and post-record times must be positive, even though only the post time
                // is used. Example: a post time of 30 s ends playback 30,000 ms after the alarm
                // time. Otherwise the range is one minute (60,000 ms) from the current play time.
                if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                    endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis()
                            + alarm.getPostRecordTime() * 1000);
                } else {
                    endTime.setTimeInMillis(currentPlayTime.getTimeInMillis()
                            + 60000L);
                }
            }
            //添加状态
            BCLLog.e("updateState", "videoIsEncrypted");
            mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));
            // The timeout starts after the searching state is shown. First frame, seek ready and
            // decrypt failure all cancel it.
            startPlayTimeOut();
            // The by-file path replaces the end time worked out above with a range from midnight
            // of the current play day to the next midnight.
            if (isPlayBackByFileEnable(player.getDeviceId(), finalPassword)) {
                //起始时间
                Calendar statrTime = Calendar.getInstance();
                statrTime.setTime(currentPlayTime.getTime());
                statrTime.set(Calendar.HOUR_OF_DAY, 0);
                statrTime.set(Calendar.MINUTE, 0);
                statrTime.set(Calendar.SECOND, 0);

                endTime.setTime(currentPlayTime.getTime());
                // Calendar carries the extra day across month and year ends, so the 31st of a
                // month gives the 1st of the next one at 00:00:00.
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);
                // Offset from midnight of the play day, used to seek inside the whole-day range.
                // Example: 14:05:30.250 gives 50,730,000 ms. Both calendars keep the same
                // millisecond field, so the offset counts whole seconds only.
                final long seekToMs = currentPlayTime.getTimeInMillis() - statrTime.getTimeInMillis();
                BCLLog.e("playBackVideoDecryptByFile", "seekToMs = " + seekToMs);
                player.playBackVideoDecryptByFile(statrTime, endTime, seekToMs, finalPassword);
            } else {
                // For these hosts the playback is released first and replayed only in the success
                // callback, so both never run at the same time.
                if (isShouldReCreatePlay(finalPassword)) {
                    //先释放播放器 再重新回放
                    player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                        @Override
                        public void onSuccess() {
                            player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
                        }
                    });
                } else {
                    player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
                }
            }
        }
    }

    /**
     * 阿里连接且密码长度大于8时需先释放播放器再回放
     */
    private boolean isShouldReCreatePlay(String password) {
        // True only for an Ali connection with a password longer than 8 characters. A 9-character
        // password qualifies, an 8-character one does not.
        return currentHost != null && currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && !TextUtils.isEmpty(password) && password.length() > 8;
    }

    /**
     * Does nothing until both the handler and the timeout runnable exist.
     */
    private void stopPlayTimeOut() {
        if (handler != null && playTimeOutRunnable != null) {
            handler.removeCallbacks(playTimeOutRunnable);
        }
    }


    /**
     * 处理设备加密失败的视频
     */
    private void videoDecryptFailed() {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        mView.updateState(mView.getCurSelectedImageView(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(),
                BCLStringUtils.getString(R.string.am_device_encrpt));
        //停止回放超时
        stopPlayTimeOut();
        com.mobile.commonlibrary.common.utils.T.showShort(mContext, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
        //清空密码
        if (currentChannel == null) {
            BCLLog.e("currentChannel == null");
            return;
        }
        // Storing an empty password makes the next encrypted-video attempt stop at the encrypted
        // state instead of reusing the failed password.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), "");
    }


    /**
     * 切换到软解码
     */
    private void changeSWVideo() {
        if (player == null) {
            return;
        }
        resetViewBtnStatus();
        // Playback stops and isPlay is cleared before the decoder type changes. The field is kept
        // so a later player creation in startHlsPlayWithFileName applies type 1 again.
        player.stopPlayback();
        isPlay = false;
        decoderType = 1;
        player.setVideoDecoderType(1);
        this.startAlarmPlay();
    }

    /**
     * 重置按钮状态
     */
    private void resetViewBtnStatus() {
        // Recording and sound are turned off without a toast before the decoder switch.
        onClickRecord(false);
        onClickSound(false, false);
    }

    @Override
    public void onClickSound(boolean isOpenSound, boolean needToast) {
        mob("AM_remote_voice_btn_click");
        if (currentChannel == null || currentHost == null) {
            BCLLog.e("currentChannel == null || currentHost == null)");
            setSoundViewState(false, false);
            return;
        }
        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(8);
        auMCheckAuthParam.setiChannelNo(currentChannel.getiNum());
        auMCheckAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // A missing auth provider gives a null result, and the sound request then goes ahead as if
        // allowed.
        final CheckResult checkResult = null != auMAuthProvider ?
                auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext)
                : null;
        if (null != checkResult && !checkResult.isCan()) {
            setSoundViewState(false, false);
            if (null != player) {
                player.closeSound();
            }
            if (needToast) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            return;
        }
        // When playback is not running, the sound button is set back to the opposite of the
        // requested state.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            setSoundViewState(!isOpenSound, true);
            return;
        }
        if (player == null) {
            return;
        }
        if (isOpenSound) {//打开声音
            if (player.openSound() != 0) {
                BCLLog.e("audio open failed");
                setSoundViewState(false, true);
            } else {
                setSoundViewState(true, true);
            }
        } else {//关闭声音
            // If closing the sound fails, the sound view is left unchanged.
            if (player.closeSound() != 0) {
                BCLLog.e("audio close failed");
            } else {
                setSoundViewState(false, true);
            }
        }
    }


    private void setSoundViewState(boolean isOpenSound, boolean showPopWindow) {
        if (mView == null) {
            return;
        }
        mView.setSoundViewState(isOpenSound, showPopWindow);
    }

    /**
     * 远程视频
     */
    private void realPlayFirstFrame() {
        if (mView == null) {
            return;
        }
        // The timeout is cancelled first so it cannot fire after a frame has arrived.
        stopPlayTimeOut();
        mView.setButtonBackgroundStatusOpen();
        isOpen = true;
        //更新为播放成功状态
        BCLLog.e("updateState", "realPlayFirstFrame");
        mView.updateState(mView.getCurSelectedImageView(), 2, "");
        mView.setPlayViewsEnable(true);
        //开始更新录像进度
        startUpdateProgressTimer();
        // Pending message 107 is removed first, so at most one copy waits its 300 ms delay.
        if (handler != null) {
            handler.removeMessages(107);
            handler.sendEmptyMessageDelayed(107, 300);
        }
        isPlay = true;
        playState = 1;

        toastStreamConnectType(currentHost, player);
    }

    /**
     * 提示回放码流连接方式
     */
    private void toastStreamConnectType(Host host, TDPlayer player) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        //获取本地局域网连接
        boolean inner_net_type = AppTestInnerNetUtil.getAppInnerNetState(mContext);
        // A toast is shown only when the connection type is not -1 and the app's inner-net flag is
        // on. Types 0, 1 and 2 pick the local, srflx and relay messages.
        if (player.getPlaybackStreamConnectType(mContext) != -1 && inner_net_type == true) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                switch (player.getPlaybackStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_local));
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_srflx));
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_relay) + "---" + player.getPlaybackVideoConnectIp(mContext));
                        break;
                }
            } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                switch (player.getPlaybackStreamConnectType(mContext)) {
                    case 0:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_local) + "---" + "127.0.0.1");
                        break;
                    case 1:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_srflx) + "---" + "127.0.0.1");
                        break;
                    case 2:
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_stream_connect_type_relay) + "---" + "127.0.0.1");
                        break;
                }
            }
        }
    }

    public boolean isPlayerGetTimeByPlat() {
        return this.getTimeByPlat;
    }

    /**
     * 回放定位就绪
     */
    private void playbackSeekReady() {
        // Same success handling as realPlayFirstFrame, but without the progress timer or the
        // connection-type toast.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        stopPlayTimeOut();
        mView.setButtonBackgroundStatusOpen();
        isOpen = true;
        BCLLog.e("updateState", "playbackSeekReady");
        mView.updateState(mView.getCurSelectedImageView(), 2, "");
        if (handler != null) {
            handler.removeMessages(107);
            handler.sendEmptyMessageDelayed(107, 300);
        }
        isPlay = true;
        playState = 1;
    }


    /**
     * 开始播放
     *
     * @param fileName
     * @param seekToMs
     * @return
     */
    private int startHlsPlayWithFileName(Channel curChannel, Calendar startTime, Calendar endTime, String fileName, long seekToMs) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return -1;
        }
        VideoSufaceView frmLayout = mView.getCurSelectedImageView();
        if (frmLayout == null) {
            BCLLog.e("mfrmAlarmRemotePlayView.getCurSurfaceView() == null");
            return -1;
        }
        // The player is created once, from the alarm's host id, and reused for later calls.
        if (player == null) {
            player = createPlayer(alarm.getStrHostId(), curChannel.getiNum(), stream);
        }
        player.setVideoStream(stream);
        player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, curChannel.getStrId());
        player.setBackWindowsChanged(frmLayout);

        setPlayShowConnectProgress(player);

        stopAllChannelPlayBack();
        //非阿里连接且多通道时切换播放窗口
        if (null != currentHost && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()
                && null != currentHost.getChannels()
                && currentHost.getChannels().size() > 1) {
            player.setPlayerWindowsChanged(frmLayout);
        }
        mView.setHostChannelCaption(mView.getCurSelectedImageView(), curChannel.getStrCaption(), curChannel.getStrId());
        // Returns the SDK result unchanged. -1 means no view or no surface.
        int index = player.startHlsPlayWithFileName(startTime, endTime,
                fileName, seekToMs, pwd);
        return index;
    }


    /**
     * 停止录像
     */
    private boolean stopRecord(boolean isShowRecordPictureView) {
        if (mView == null) {
            return false;
        }
        if (player == null) {
            return false;
        }
        if (!player.getRecordStatus()) {
            mView.setRecordState(false);
            return false;
        }
        int index = player.stopLocalRecord();
        // Success and the not-recording code both count as stopped. Any other code keeps the
        // record button on while the player still reports recording. The file is still saved or
        // deleted below in every case.
        if (index != 0
                && index != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue()) {
            BCLLog.e("sdkStopRecord failed index=");
            com.mobile.commonlibrary.common.utils.T.showLong(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_stop_record_failed));
            if (player.getRecordStatus()) {
                mView.setRecordState(true);
            }
        } else {
            mView.setRecordState(false);
        }

        final String filePath;
        final String imagePath;
        final String strChannelId;
        final Client_DVR_TIME startTime;
        String strFileName;
        if (currentChannel == null) {
            BCLLog.e("channel == null");
            filePath = "";
            imagePath = "";
            strChannelId = "";
            startTime = null;
            strFileName = "";
        } else {
            imagePath = currentChannel.getImagePath();
            filePath = currentChannel.getRecordFileName();
            strChannelId = currentChannel.getStrId();
            startTime = currentChannel.getRecordStartTime();
            // A missing start time returns false before any file is saved or deleted.
            if (startTime == null) {
                BCLLog.e("recordStartTime == null");
                return false;
            }
            // Example name: "Host-Cam(09:05:07)".
            strFileName = currentHost.getStrCaption() + "-"
                    + currentChannel.getStrCaption()
                    + "(" + intFormat(startTime.hour)
                    + ":" + intFormat(startTime.minute)
                    + ":" + intFormat(startTime.second) + ")";
        }
        final Client_DVR_TIME endTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
        }
        // Recordings of 20 bytes or less are deleted together with their image instead of being
        // saved.
        int fileSize = FileUtils.getFileSize(filePath);
        //保存录像文件信息到数据库中
        if (fileSize > 20) {
            if (strChannelId != null && !"".equals(strChannelId)) {
                index = TDDataSDK.getInstance().addRecordFile(strFileName, filePath,
                        startTime, endTime, fileSize, strChannelId, 0, imagePath);
            }
            if (null != currentHost && null != currentChannel) {
                String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                saveRecorderAlbum(filePath, currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis(), isShowRecordPictureView, pwd);
            }

            // index holds the addRecordFile result only when a channel id exists. Otherwise it
            // still holds the stopLocalRecord result.
            if (index != 0) {
                BCLLog.e("addRecordFile failed");
            }
            if (isShowRecordPictureView) {
                RecodeFile recordFile = new RecodeFile();
                recordFile.setStrChannelId(strChannelId);
                recordFile.setStrSavePath(filePath);
                recordFile.setiFileType(0);
                recordFile.setStrFileName(strFileName);
                recordFile.setStrImage(imagePath);

                String strStartTime = startTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strStartTime)) {
                    strStartTime = TimeUtils.getNowString();
                }
                // The text is expected as "<date> <time>". Without a space, both parts fall back
                // to empty strings.
                String[] strTimeArray = strStartTime.split(" ");
                if (strTimeArray == null || strTimeArray.length < 2) {
                    strTimeArray = new String[2];
                    strTimeArray[0] = "";
                    strTimeArray[1] = "";
                }
                recordFile.setStrStartDate(strTimeArray[0]);
                recordFile.setStrStartTime(strTimeArray[1]);
                String strEndTime = endTime.client_DVR_TIME_To_String1();
                if (TextUtils.isEmpty(strEndTime)) {
                    strEndTime = TimeUtils.getNowString();
                }
                strTimeArray = strEndTime.split(" ");
                if (strTimeArray == null || strTimeArray.length < 2) {
                    strTimeArray = new String[2];
                    strTimeArray[0] = "";
                    strTimeArray[1] = "";
                }
                recordFile.setStrEndDate(strTimeArray[0]);
                recordFile.setStrEndTime(strTimeArray[1]);

                mView.showRecordPictureView(imagePath, recordFile);
            }
        } else {
            FileUtils.deleteFiles(filePath);
            FileUtils.deleteFiles(imagePath);
        }
        return true;
    }


    /**
     * 是否中东地区或中东地区语言
     *
     * @param context
     * @return
     */
    public static boolean isNeedTurn(Context context) {
        // Only the country codes IR and AE return true. The language is not checked.
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        String country = context.getResources().getConfiguration().locale
                .getCountry();
        if (country.equals("IR")) {
            // Iran
            return true;
        } else if (country.equals("AE")) {
            // United Arab Emirates
            return true;
        }
        return false;
    }

    /**
     * 保存本地相册
     *
     * @param fullPath 完整路径
     * @param fileName
     */
    private void saveRecorderAlbum(String fullPath, String fileName, boolean isShowRecordPictureView, String pwd) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShowRecordPictureView);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(fullPath, fileName, pwd);
    }


    /**
     * 获取当前时间
     *
     * @return
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        // The month from TimeShow is shifted up by one before it is stored, so 0 becomes 1.
        time.month = timeShow.getMonth()+1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }



    /**
     * 格式化int为两位数字组成的字符窜
     */
    private String intFormat(int i) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        String s = "";
        if (i > 9) {
            s += i;
        } else {
            s += "0" + i;
        }
        return s;
    }

    /**
     * 设置播放器的声音默认开关
     *
     */
    private void setPlayerDefaultMute() {
        // Mute is only ever turned on here, when the sound-play setting is off. It is never turned
        // off.
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (mContext != null) {
            if (!CommonUtil.isVideoSoundPlay(mContext)) {
                player.setPlayerDefaultMute(true);
            }
        }
    }
}
