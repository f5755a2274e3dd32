package com.ixmedex.playback;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class MfrmAlarmRemotePlayController extends BaseActivity
        implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate,
        MdlgVideoEncryptController.MdlgVideoDecryptDelegate,
        ShowCapturePopupWindow.ShowPictureViewDelegate,
        ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private CloudVod cloudVod;

    private Host currentHost = null;
    private Channel currentChannel = null;

    private TDPlayer player;

    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private Calendar currentPlayTime;

    private int playState = -1;

    private int videoPlayStatus;

    private boolean isDestroy = false;
    private AssAlertDialog mAssAlertDialog;

    private AssAlertDialog askIfDownloadAgainDialog;

    /**
     * Returns false when the view or player is missing, nothing is recording, or the channel has
     * no record start time. Returns true once the stop was handled, even for a discarded empty
     * file. isPreview also makes the thumbnail popup appear.
     */
    private boolean stopRecord(boolean isPreview) {
        if (null == mfrmAlarmRemotePlayView) {
            return false;
        }

        if (null == player) {
            return false;
        }

        if (!player.getRecordStatus()) {
            mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
            return false;
        }

        int index = player.stopLocalRecord();
        // A result of 0 or TD_SDK_DEVICE_VIDEO_NOT_RECORD counts as stopped. On any other result
        // the view stays in recording state if the player still reports recording.
        if (0 != index && TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue() != index) {
            BCLLog.e("sdkStopRecord failed index=");
            T.showLong(this, BCLStringUtils.getString(R.string.am_device_videoplay_stop_record_failed));

            if (player.getRecordStatus()) {
                mfrmAlarmRemotePlayView.setRecordState(true);
            }
        } else {
            mfrmAlarmRemotePlayView.setRecordState(false);
        }

        String recordFileName = "";
        String imagePath = "";
        String recordFileUrl = "";
        String strCaption = "";
        Client_DVR_TIME recordStartTime;
        if (null == currentChannel) {
            BCLLog.e("channel == null");
            recordStartTime = null;
        } else {
            imagePath = currentChannel.getImagePath();
            recordFileName = currentChannel.getRecordFileName();
            recordFileUrl = currentChannel.getStrId();
            recordStartTime = currentChannel.getRecordStartTime();
            if (null == recordStartTime) {
                BCLLog.e("recordStartTime == null");
                return false;
            }
            // Caption is host-channel(h:m:s), with each time field passed through intFormat, e.g.
            // "HostA-Cam1(" + intFormat(9) + ":" + ...
            strCaption = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption()
                    + "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute)
                    + ":" + intFormat(recordStartTime.second) + ")";
        }

        Client_DVR_TIME recordEndTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
        }
        // A file of 20 bytes or less counts as an empty recording. It and its snapshot are deleted
        // and nothing is registered. It still returns true, so callers treat the stop as done.
        int iFileSize = FileUtils.getFileSize(recordFileName);
        if (iFileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }

        // Registered only for a non-empty channel id. Then index holds the addRecordFile result;
        // otherwise it still holds the stopLocalRecord result, which the check below reuses.
        if (null != recordFileUrl && !"".equals(recordFileUrl)) {
            index = TDDataSDK.getInstance().addRecordFile(strCaption, recordFileName,
                    recordStartTime, recordEndTime, iFileSize,
                    recordFileUrl, 0, imagePath);
        }

        if (currentHost != null && currentChannel != null) {
            String videoDecryptWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
            // The album name ends in the current milliseconds, so repeated saves of the same
            // channel get distinct names.
            saveRecorderAlbum(recordFileName, currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis(),
                    isPreview, videoDecryptWithType);
        }

        if (0 != index) {
            BCLLog.e("addRecordFile failed");
        }

        if (isPreview) {
            RecodeFile recordFile = new RecodeFile();
            recordFile.setStrChannelId(recordFileUrl);
            recordFile.setStrSavePath(recordFileName);
            recordFile.setiFileType(0);
            recordFile.setStrFileName(strCaption);
            recordFile.setStrImage(imagePath);
            String startTime = recordStartTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(startTime)) {
                startTime = TimeUtils.getNowString();
            }
            // Expects "date time" separated by one space. With fewer than two parts, both the date
            // and the time stay empty.
            String[] startTimeArr = startTime.split(" ");
            String tempStartDate = "";
            String tempStartTime = "";
            if (startTimeArr != null && startTimeArr.length >= 2) {
                tempStartDate = startTimeArr[0];
                tempStartTime = startTimeArr[1];
            }
            recordFile.setStrStartDate(tempStartDate);
            recordFile.setStrStartTime(tempStartTime);

            String endTime = recordEndTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTime)) {
                endTime = TimeUtils.getNowString();
            }
            String[] endTimeArr = endTime.split(" ");
            String tempEndDate = "";
            String tempEndTime = "";
            if (endTimeArr != null && endTimeArr.length >= 2) {
                tempEndDate = endTimeArr[0];
                tempEndTime = endTimeArr[1];
            }
            recordFile.setStrEndDate(tempEndDate);
            recordFile.setStrEndTime(tempEndTime);
            showRecordPictureView(imagePath, recordFile);
        }

        return true;
    }

    private ShowRecordCapturePopupWindow recordCaptureView;

    private void showRecordPictureView(String imagePath, RecodeFile recordFile) {
        if (null == recordFile) {
            BCLLog.e("recodeFile == null");
            return;
        }

        // Portrait when width < height. The popup is width/3 wide and width/4 + 10dp tall, placed
        // 50dp from the right edge and centred vertically. Landscape uses the height instead.
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) { // 竖屏
            recordCaptureView = new ShowRecordCapturePopupWindow(this,
                    ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), recordFile);
            recordCaptureView.showCaptureView(imagePath, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);

        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(this,
                    ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), recordFile);

            int x = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);

            // 需要翻转时调整横坐标
            if (isNeedTurn(this)) {
                // Here the screen width cancels out, so x = -dip(70) - height / 3, which is a
                // negative offset.
                x = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }

            int y = ScreenUtils.getScreenHeight(this) / 2;

            recordCaptureView.showCaptureView(imagePath, x, y);
        }

        recordCaptureView.setDelegate(this);

        // 3秒钟以后自动消失
        Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != recordCaptureView) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }

    private Timer timer;

    private long progress;//记录拖动的进度值
    private boolean isPlay;


    /**
     * 开始录像前判断当前用户权限
     */
    private void startRecord() {
        showGetRecordPermissionDialog();
    }

    /**
     * Needs currentHost and currentChannel set, since both are read before any null check. Auth
     * type 5 is checked. A missing provider or null result allows recording. Returns true even
     * when startLocalRecord returned -1.
     */
    public boolean startRecordWithType() {
        //权限判断
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(5);
        checkAuthParam.setiChannelNo(currentChannel.getiNum());
        checkAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, this);
        }
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return false;
            }
        }
        Client_DVR_TIME recordStartTime = getCurrentTime();
        // getCurrentTime is called separately for the start time, file name and picture name, so
        // the three can differ by a second.
        String recordFileName = getRecordFileName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());
        if (null == player) {
            return false;
        }
        int index = player.startLocalRecord(recordFileName);
        if (-1 == index) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_record_failed));
            mfrmAlarmRemotePlayView.setRecordState(false);
        } else {
            mfrmAlarmRemotePlayView.setRecordState(true);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_record_worn));
        }

        String pictureName = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        // The snapshot becomes the recording's thumbnail. On failure the path is "HW" when the
        // surface decode type is 0, and empty otherwise.
        index = player.capturePicture(pictureName);
        if (0 != index) {
            BCLLog.e("sdkRealplayCapturePic failed");

            int surfaceViewId = mfrmAlarmRemotePlayView.getCurSurfaceView().getId();
            SurfaceViewEx surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(surfaceViewId);
            if (null == surfaceViewEx) {
                BCLLog.e("surfaceViewEx == null");
                pictureName = "";
            } else {
                int decodeType = surfaceViewEx.getDecodeType();
                if (0 == decodeType) {
                    pictureName = "HW";
                } else {
                    pictureName = "";
                }
            }
        }

        // stopRecord reads these three values back, so they must be set after every start.
        if (currentChannel != null) {
            currentChannel.setImagePath(pictureName);
            currentChannel.setRecordFileName(recordFileName);
            currentChannel.setRecordStartTime(recordStartTime);
        }
        return true;
    }

    private String getRecordFileName(Client_DVR_TIME time, String hostId, String strID) {
        // Date takes the year minus 1900 and a 0-based month, e.g. month 3 becomes index 2. The
        // pattern yields 14 digits.
        Date date = new Date(time.year - 1900,
                time.month - 1,
                time.day,
                time.hour,
                time.minute,
                time.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = format.format(date);
        // ALI connections record to .mp4; all others record to .sdv.
        if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + hostId + "-" + strID + "-" + timeStr + ".mp4";
        } else {
            return AppMacro.RECORDFILE_PATH + hostId + "-" + strID + "-" + timeStr + ".sdv";
        }
    }

    private String getRecordFileImageName(String hostId, String strID, String time) {
        Date date = new Date();
        // Millisecond precision keeps names from colliding within the same second.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(date);
        return AppMacro.IMAGE_PATH + strID + "-" + time + "-" + timeStr + "-r.jpg";
    }

    // ============================================  Controller	 ==============================================

    /**
     * 音频按钮点击事件
     * 功能：音频的开启/关闭
     *
     * @param isOpen
     */
    @Override
    public void onClickSound(boolean isOpen, boolean showToast) {

        mob("AM_remote_voice_btn_click");

        // Auth type 8 is checked. When denied, sound is closed and the button is shown off.
        // showToast is false during teardown so no message appears.
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        checkAuthParam.setiChannelNo(currentChannel.getiNum());
        checkAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, this);
        }
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                setSoundViewState(false);
                player.closeSound();
                if (showToast) ToastUtils.showShort(checkResult.getMessage());
                return;
            }
        }

        // When nothing is playing, the button reverts to its previous state. The toast is
        // suppressed after destroy.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            setSoundViewState(!isOpen);
            if (!isDestroy) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            }
            return;
        }
        if (isOpen) {
            int index = player.openSound();
            if (0 != index) {
                BCLLog.e("audio open failed");
                setSoundViewState(false);
            } else {
                setSoundViewState(true);
            }
        } else {
            int index = player.closeSound();
            // A failed close leaves the button showing sound on.
            if (0 != index) {
                BCLLog.e("audio close failed");
            } else {
                setSoundViewState(false);
            }
        }
    }


    /**
     * 点击后退按钮
     */
    @Override
    public void onClickBack() {
        onMoveUpDestroy();
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }


    /**
     * stop Playback
     */
    @Override
    public void onMoveUpDestroy() {
        // Order matters: recording is stopped first, so the file is finalized and registered while
        // the player still exists. Sound is closed next, then playback is stopped, released and
        // destroyed. Nulling player afterwards makes later calls return early.
        if (player == null) {
            BCLLog.e("playStatus == null");
            return;
        }

        if (player.getRecordStatus()) {
            onClickRecord(false);
        }

        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }

        int index = player.stopPlayback();
        player.releasePlayback(null);
        isPlay = false;
        // A stop failure is not logged when videoPlayStatus is 3.
        if (0 != index && videoPlayStatus != 3) {
            BCLLog.e("sdkRealplayStop failed");
        }
        TDEasySDK.getInstance().destroyPlayer(player);
        currentPlayTime = null;
        player = null;
        mfrmAlarmRemotePlayView.setMiddleRemotePlayView(0);
        mfrmAlarmRemotePlayView.updateState("");
        // Both states return to 0, the stopped value; playState starts at -1 before any playback.
        videoPlayStatus = 0;
        playState = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progress = 0L;
        mfrmAlarmRemotePlayView.initSeekBar(0L);
    }


    @Override
    public void onClickDownloadVideo() {
        StatisticManager.getInstance().onEvent(this, "AM_alarm_detail_video_downloadVideoBtn");
        DownloadRecordInfo runningTaskInfo = null;
        DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                navigation();
        if (provider != null) {
            runningTaskInfo = provider.getTasking();
        }
        // A running task for a different file prompts a replace. With no task, or the same file,
        // existing records are checked instead.
        if (runningTaskInfo != null && runningTaskInfo.getTransFileName() != null
                && !runningTaskInfo.getTransFileName().equals(cloudVod.getFileName())) {//当前文件名与正在下载的文件名不一致则需要询问是否替换
            showChangeTaskDialog();
        } else {
            if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
                List<DownloadRecordInfo> curFileNameDatas = TDDataSDK.getInstance()
                        .getDownRecordByFileName(cloudVod.getFileName());
                // Existing records for this file name trigger a prompt. Confirming deletes them
                // and then starts a new task.
                if (curFileNameDatas != null && !curFileNameDatas.isEmpty()) {
                    showAskIfDownloadAgainDialog(curFileNameDatas);
                    return;
                }
            }
            startTask();
        }
    }


    /**
     * 显示询问是否需要删除之前任务的对话框
     *
     * @param recordInfos
     */
    private void showAskIfDownloadAgainDialog(final List<DownloadRecordInfo> recordInfos) {
        if (null == askIfDownloadAgainDialog) {
            // The dialog is reused. The listener is replaced on each call, so OK always acts on
            // the latest list.
            askIfDownloadAgainDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.am_rm_public_file_haved));
        } else {
            askIfDownloadAgainDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        askIfDownloadAgainDialog.show();
    }


    private void doDownloadAgain(List<DownloadRecordInfo> recordInfos) {
        deleteDownLoadInfos(recordInfos);
        startTask();
    }

    /**
     * 删除下载列表选中的记录
     *
     * @param recordInfos
     * @return int
     */
    private int deleteDownLoadInfos(List<DownloadRecordInfo> recordInfos) {
        // Returns how many records were deleted, 0 for a null or empty list.
        int deleteCount = 0;
        if (null == recordInfos || recordInfos.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return deleteCount;
        }

        for (DownloadRecordInfo downloadRecordInfo : recordInfos) {
            if (doDeleteDownloadRecord(downloadRecordInfo)) {
                deleteCount++;
            }
        }

        return deleteCount;
    }

    /**
     * 删除添加到相册（本地）中的下载文件（需要先停掉下载任务）
     *
     * @param downloadRecordInfo
     * @return boolean
     */
    private boolean doDeleteDownloadRecord(DownloadRecordInfo downloadRecordInfo) {
        DownloadRecordInfo runningTaskInfo = null;
        DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                navigation();
        if (provider != null) {
            runningTaskInfo = provider.getTasking();
        }
        // The running task is cleared only when it is this record and paused.
        if (runningTaskInfo != null && runningTaskInfo.getFileId().equals(downloadRecordInfo.getFileId())
                && runningTaskInfo.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
            if (provider != null) {
                provider.clearDownloadTask();
            }
        }

        // The file entry and the file on disk are removed only when the record delete returns 0.
        if (0 == TDDataSDK.getInstance().deleteDownRecordById(downloadRecordInfo.getFileId())) {
            String strFileName = downloadRecordInfo.getVideoFileName();
            String strCompletePath = AppMacro.RECORDFILE_PATH + strFileName;
            TDDataSDK.getInstance().deleteRecordFileByPath(strCompletePath);
            FileUtils.deleteFiles(strCompletePath);
            return true;
        }
        return false;
    }

    private void showChangeTaskDialog() {
        if (null == mAssAlertDialog) {
            // The listener is set once at creation. OK pauses and clears the current download
            // before startTask.
            mAssAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                            navigation();
                    if (provider != null) {
                        provider.pauseDownload();
                        provider.clearDownloadTask();
                    }
                    startTask();
                }

                @Override
                public void onCancel() {
                    mAssAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.am_info_change_task_worn),
                    BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        }
        mAssAlertDialog.show();
    }

    private void dismissChangeTaskDialog() {
        if (null != mAssAlertDialog) {
            mAssAlertDialog.dismiss();
        }
    }

}
