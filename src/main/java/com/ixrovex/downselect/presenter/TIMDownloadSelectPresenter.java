/*
 * Drives the download-selection screen. It tags each listed file with a download state taken from
 * the download manager's current task. On a click it checks the network, offers to replace an
 * existing local record, and then either warns about size or task switching, or builds a
 * DownloadRecordInfo and starts it. Control goes from onClickDownloadVideo, optionally through the
 * re-download dialog, to doDownLoad and then startTask, or to a view dialog. Each view dialog
 * receives the same position, host, channel and file that startTask and pauseAndStartTask take.
 * The DownloadManager singleton holds the shared current-task state.
 */
package com.ixrovex.downselect.presenter;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downselect.contract.TIMDownloadSelectContract;
import com.ixrovex.downselect.model.TIMDownloadSelectModel;
import com.ixrovex.taskmanager.AovTaskStore;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.utils.VideoCheckUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TIMDownloadSelectPresenter implements TIMDownloadSelectContract.TIMDownloadSelectPresenter {


    private TIMDownloadSelectContract.TIMDownloadSelectView mView;
    private TIMDownloadSelectModel mModel;
    /**
     * Built on first use and then reused; later calls only replace its listener.
     */
    private AssAlertDialog askIfDownloadAgainDialog;
    private Context mContext;
    private AssAlertDialog mAssAlertDialog;

    public TIMDownloadSelectPresenter(Context mContext, TIMDownloadSelectContract.TIMDownloadSelectView mView) {
        this.mView = mView;
        this.mModel = new TIMDownloadSelectModel();
        this.mContext = mContext;
    }


    @Override
    public void onDetach() {

    }

    @Override
    public boolean isViewAttach() {
        // Attachment is judged only by a non-null view, and onDetach leaves mView untouched.
        return mView != null;
    }

    /**
     * Sets each file's state in place. With no current task, every file gets 0. Otherwise the file
     * whose name equals the task's transfer file name gets 1, and every other file gets 2. For
     * example, a task transferring X with the list [X, Y] gives states [1, 2].
     * onClickDownloadVideo and doDownLoad branch on these values.
     */
    @Override
    public void initDownloadState(List<TDHardPlayFile> videoList) {
        DownloadRecordInfo mDownLoadingInfo = DownloadManager.getInstance().getTasking();
        if (mDownLoadingInfo != null) {
            for (int i = 0; i < videoList.size(); i++) {
                // Null entries are skipped here, so they keep whatever state they had.
                if (videoList.get(i) == null) {
                    continue;
                }
                // A current task with no transfer file name marks every listed file with 2.
                if ((mDownLoadingInfo.getTransFileName() == null) ||
                        (videoList.get(i) == null) ||
                        (!mDownLoadingInfo.getTransFileName().equals(videoList.get(i).getFileName()))) {
                    videoList.get(i).setDownloadState(2);
                } else {
                    videoList.get(i).setDownloadState(1);
                }
            }
        } else {
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).setDownloadState(0);
            }
        }
    }

    /**
     * Returns silently if the context, the view or any argument is null. The network check is
     * asynchronous, so every later decision runs inside the callback and reads the file's state as
     * it is at that moment.
     */
    @Override
    public void onClickDownloadVideo(final int position, final Host mHost, final Channel mChannel, final TDHardPlayFile file) {
        if (mContext == null || mView == null || mHost == null || mChannel == null || file == null) {
            return;
        }
        TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
            @Override
            public void isAvailable(boolean isConnected) {
                if (!isConnected) {
                    mView.showNoNetWorkOnLineNoticeDialog();
                    return;
                }
                // State 1 means this file is the current task, so the detail dialog is shown
                // instead of starting the file again.
                if (file.getDownloadState() == 1) {
                    mView.showDownloadDetailDialog();
                } else {
                    //检查本地库中是否已经有这个文件
                    List<DownloadRecordInfo> downLoadRecords = TDDataSDK.getInstance().getDownRecordByFileName(file.getFileName());
                    // Existing records are looked up by the device file name, and any match leads
                    // to the re-download prompt instead of a direct start.
                    if (downLoadRecords == null || downLoadRecords.isEmpty()) {
                        doDownLoad(position, mHost, mChannel, file);
                    } else {
                        //询问是否重新下载，如果是，那么删除现在的下载记录，然后再次下载视频
                        showAskIfDownloadAgainDialog(downLoadRecords, position, mHost, mChannel, file);
                    }
                }
            }
        });
    }

    private void showAskIfDownloadAgainDialog(final List<DownloadRecordInfo> downLoadRecords, final int position,
                                              final Host mHost, final Channel mChannel, final TDHardPlayFile file) {

        // The dialog is built only once. Later calls swap in a new listener so that OK acts on
        // this call's records and file, not on the ones captured by the first call.
        if (askIfDownloadAgainDialog == null) {
            askIfDownloadAgainDialog = new AssAlertDialog(mContext, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(downLoadRecords, position, mHost, mChannel, file);
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.dvm_file_haved));
        } else {
            askIfDownloadAgainDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(downLoadRecords, position, mHost, mChannel, file);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        askIfDownloadAgainDialog.show();
    }

    private void doDownloadAgain(List<DownloadRecordInfo> downLoadRecords, final int position, final Host mHost,
                                 final Channel mChannel, final TDHardPlayFile file) {
        // Old records are removed before the new download starts, and the number actually deleted
        // is not checked.
        deleteDownLoadInfos(downLoadRecords);
        //重新下载视频
        doDownLoad(position, mHost, mChannel, file);
    }

    /**
     * Only states 0 and 2 act here; state 1 does nothing. With no task running, a file that trips
     * the size check goes to the size-limit dialog, and otherwise starts at once. While another
     * task runs, the view gets the task-switch dialog together with the size-check result.
     */
    private void doDownLoad(int position, final Host mHost, final Channel mChannel, final TDHardPlayFile file) {
        if (file.getDownloadState() == 0) {
            if (VideoCheckUtils.checkIsShouldWorn(mContext, file.getFileSize())) {
                mView.showSizeLimitDialog(position, mHost, mChannel, file);
            } else {
                startTask(position, mHost, mChannel, file);
            }
        } else if (file.getDownloadState() == 2) {
            mView.showChangeTaskDialog(VideoCheckUtils.checkIsShouldWorn(mContext, file.getFileSize()),
                    position, mHost, mChannel, file);
        }
    }


    /**
     * 删除下载的视频列表
     */
    private int deleteDownLoadInfos(List<DownloadRecordInfo> deleteRecords) {

        // Returns how many records were removed; three records with one failed delete give 2. Null
        // or empty input is logged and gives 0.
        int deleteNum = 0;
        if (deleteRecords == null || deleteRecords.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return deleteNum;
        }
        for (DownloadRecordInfo info : deleteRecords) {
            boolean isDeleteSuccess = doDeleteDownloadRecord(info);
            if (isDeleteSuccess) {
                deleteNum++;
            }
        }
        return deleteNum;
    }

    /**
     * Detaches the record from the current task, then removes the SDK record, the task-store entry
     * and the local video file. Returns true only when the SDK delete returns 0, and false for a
     * null record.
     */
    private boolean doDeleteDownloadRecord(DownloadRecordInfo deleteRecord) {

        if (deleteRecord == null) {
            return false;
        }
        //如果要删除的下载任务是当前任务且已暂停
        DownloadRecordInfo mDownLoadingInfo = DownloadManager.getInstance().getTasking();
        // A current task with the same file id is cleared only when it is paused; a running one is
        // not cleared here.
        if (mDownLoadingInfo != null && mDownLoadingInfo.getFileId().equals(deleteRecord.getFileId())) {
            if (mDownLoadingInfo.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
                DownloadManager.getInstance().clearDownloadTask();
            }
        }

        //如果是播放器SDK下载的视频，要停止下载
        if (deleteRecord.getCloudType() == 1 && mDownLoadingInfo != null
                && mDownLoadingInfo.getFileId().equals(deleteRecord.getFileId())) {
            // The player-based download is stopped only for cloudType 1 records that match the
            // current task; startTask sets that type for P2PPRO hosts.
            TDPlayer mPlayer = DownloadManager.getInstance().getDownLoadIngPlayer();
            if (mPlayer != null) {
                mPlayer.stopDownloadVideo();
            }
        }
        //删除下载记录
        int deleteSuccess = TDDataSDK.getInstance().deleteDownRecordById(deleteRecord.getFileId());
        // The task-store entry and the files are removed only after the SDK confirms the record
        // delete with 0; otherwise they are all kept.
        if (deleteSuccess == 0) {
            AovTaskStore.getInstance(mContext).deleteByTask(deleteRecord);
            //删除关联视频文件
            String path = AppMacro.RECORDFILE_PATH + deleteRecord.getVideoFileName();
            // The path joins the record-file directory with the stored video name, the same
            // directory that startTask writes into the record.
            TDDataSDK.getInstance().deleteRecordFileByPath(path);
            FileUtils.deleteFiles(path);

            return true;
        }
        return false;
    }


    /**
     * Pauses and clears the manager's current task first, so the manager no longer holds the
     * previous task when startTask begins the new one.
     */
    @Override
    public void pauseAndStartTask(int position, Host mHost, Channel mChannel, TDHardPlayFile file) {
        DownloadManager.getInstance().pauseDownload();
        DownloadManager.getInstance().clearDownloadTask();
        startTask(position, mHost, mChannel, file);
    }

    /**
     * Marks the row in the view first, even if a later check stops the method. It then needs a
     * logged-in user id and both generated names, and returns quietly without them. It builds a
     * not-yet-successful record with a fresh file id from the manager, plus the file's timing and
     * AOV fields. It picks the download path by host connection type and finally opens the
     * download detail screen.
     */
    @Override
    public void startTask(int position, Host mHost, Channel mChannel, TDHardPlayFile file) {
        if (mView != null) {
            mView.setDownloadingPosition(position);
        }
        User userInfo = LoginUtils.getUserInfo(mContext);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        String videoFileName = getVideoFileName(mHost, mChannel, file.getCalendarStartTime());
        String picFileName = getPicFileName(mHost, mChannel, file.getCalendarStartTime());
        // The name builders return null for a null host or channel, and an empty string when
        // formatting fails; only null stops here.
        if (videoFileName == null || picFileName == null) {
            return;
        }
        DownloadRecordInfo record = new DownloadRecordInfo();
        record.setUserId(userId);
        record.setFileId(DownloadManager.getInstance().getDownFileId());
        record.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        record.setTransFileName(file.getFileName());     //文件名
        record.setVideoFileDir(AppMacro.RECORDFILE_PATH);
        record.setVideoFileName(videoFileName);
        record.setCreateTime(TimeUtils.getNowString());
        record.setBeginTime(file.getBeginTime());
        record.setEndTime(file.getEndTime());
        record.setThumbFileDir(AppMacro.IMAGE_PATH);
        record.setThumbFileName(picFileName);
        record.setThumbUrl(file.getSnapshotUrl());
        record.setRecordType(file.getRecordType());
        record.setStorageType(1);
        record.setAovDownloadMode(file.getAovDownloadMode());
        record.setAovStartTimeUTC(file.getAovStartTimeUTC());
        record.setAovEndTimeUTC(file.getAovEndTimeUTC());
        record.setAovPathList(file.getAovPathList());
        // P2PPRO hosts use the pro path, keyed by host id with server id and size, and are tagged
        // cloudType 1. Other hosts use the transcoder path, keyed by channel id, and are tagged 0.
        if (mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            record.setTransIotId(mHost.getStrId());
            //设置下载服务器类型
            record.setCloudType(1);
            record.setServerId(file.getServerId());
            record.setFileSize(file.getFileSize());
            DownloadManager.getInstance().startProDownload(record);
        } else {
            record.setCloudType(0);
            record.setTransIotId(mChannel.getStrId());
            DownloadManager.getInstance().startTranscoderAutoDownload(record);
        }
        if (mView != null) {
            mView.toDownloadDetail();
        }
    }

    /**
     * Builds playback-<host caption>-<channel caption>-<start time as yyyyMMddHHmmss>.jpg, so
     * captions Gate and Cam1 give playback-Gate-Cam1-<14 digits>.jpg. A null calendar makes
     * getTime throw; the exception is caught and an empty string is returned.
     */
    private String getPicFileName(Host mHost, Channel mChannel, Calendar mCalendar) {
        if (mHost == null || mChannel == null) {
            return null;
        }
        SimpleDateFormat formatter;
        String startTime;
        try {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            startTime = formatter.format(mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "playback-" + mHost.getStrCaption() + "-" + mChannel.getStrCaption() + "-" + startTime + ".jpg";
    }

    /**
     * Uses the same prefix as the thumbnail name, but the formatted start time is passed through
     * TimeZomeUtil with the host id and the same pattern. The extension follows the connection
     * type: .sdv for P2PPRO and .mp4 otherwise.
     */
    @Override
    public String getVideoFileName(Host mHost, Channel mChannel, Calendar mCalendar) {
        if (mHost == null || mChannel == null) {
            return null;
        }
        SimpleDateFormat formatter;
        String startTime;
        try {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            startTime = formatter.format(mCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        if (mHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            return "playback-" + mHost.getStrCaption() + "-" + mChannel.getStrCaption()
                    + "-" + TimeZomeUtil.getLocalTimeToZoneString(mHost.getStrId(), startTime, "yyyyMMddHHmmss") + ".sdv";

        } else {
            return "playback-" + mHost.getStrCaption() + "-" + mChannel.getStrCaption()
                    + "-" + TimeZomeUtil.getLocalTimeToZoneString(mHost.getStrId(), startTime, "yyyyMMddHHmmss") + ".mp4";
        }
    }

}
