/*
 * Drives a screen that lists the signed-in user's video download records and lets the user filter,
 * select, start, prioritise, cancel, delete and open them. loadData registers a callback with
 * TIMDownloadDiskManager and then reads every record from TDDataSDK into allDownloadInfoList;
 * downloadInfoList is the filtered subset shown by the view. Both lists hold the same record
 * objects, so a status, progress or selection flag set through either list is seen through the
 * other. Each record's taskStatus is recomputed from its stored successStatus and the manager's
 * queue state, then the last filter is reapplied and the view redrawn. Opening a finished .sdv
 * video first captures a thumbnail and may ask for a decryption password before navigating to the
 * image detail screen.
 */
package com.ixrovex.downloadinfo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SdvCatchManager;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMLocalDownloadInfoContract;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.taskmanager.TIMDownloadDiskManager;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mibeto.download.db.DbHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the view and context until onDetach clears them, and every view call after that point is
 * guarded by a null check.
 */
public class TIMLocalDownloadInfoPresenter implements TIMLocalDownloadInfoContract.Presenter {

    /**
     * 全部任务列表数据
     */
    private List<DownloadRecordInfo> allDownloadInfoList;

    /**
     * 当前页面显示数据
     */
    private List<DownloadRecordInfo> downloadInfoList;

    /**
     * Set to null by onDetach; the download callbacks and the thumbnail callbacks may still run
     * afterwards, so they test it before each use.
     */
    private TIMLocalDownloadInfoContract.View view;

    /**
     * 上下文
     */
    private Context context;

    /**
     * -1 shows every record; any other value is compared with each record's taskStatus. It is
     * remembered so that refreshes after downloads and user actions reapply the same filter.
     */
    private int currentFilterType = -1;

    /**
     * Nothing is read here; the lists stay null until loadData runs and fills them.
     */
    public TIMLocalDownloadInfoPresenter(Context context, TIMLocalDownloadInfoContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
        context = null;
        TIMDownloadDiskManager.getInstance().setDownloadListener(null);
        // Releases any thumbnail capture that gotoImageDetail started and that has not yet
        // reported back.
        SdvCatchManager.getInstance().onDestroy();
        if (decrpyAlertDialog != null) {
            decrpyAlertDialog.dismiss();
            decrpyAlertDialog = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public void loadData() {
        // Results and progress for any task arrive here keyed by the record's file id, which
        // serves as the task id.
        TIMDownloadDiskManager.getInstance().setDownloadListener(new TIMDownloadDiskManager.DownloadListener() {
            @Override
            public void downloadResult(boolean isSuccess, String taskId, int code) {
                BCLLog.d("TIMLocalDownloadInfoPresenter...Download results：" + isSuccess + "， taskId：" + taskId + "， code：" + code);
                if (isSuccess) {
                    // The success state is saved before taskStatus is set, because
                    // refreshDownloadTaskStatus at the end of this callback derives taskStatus
                    // from the saved successStatus.
                    updateSuccessStatus(taskId, TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue());
                    updateTaskStatus(taskId, TaskInfoConstant.TaskState.DownVideoSuccess.getValue());
                } else {
                    // The failure code becomes the record's successStatus and is persisted. The
                    // NoneDownVideo set here is recomputed by the refresh below, which gives
                    // DownVideoFailed when the code is not below TASK_FAILED.
                    updateTaskStatus(taskId, TaskInfoConstant.TaskState.NoneDownVideo.getValue());
                    updateSuccessStatus(taskId, code);

                    if (code == TaskInfoConstant.TaskSuccessState.TASK_FAILED_NO_SPACE.getValue()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_downloadlist_text_downloadfailed_nospace));
                    } else if (code == TaskInfoConstant.TaskSuccessState.TASK_FAILED_SMALL_SIZE.getValue()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_downloadlist_text_downloadfailed_filetosmall));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_downloadlist_text_downloadfailed_noreason));
                    }
                }

                // Re-filtering after a result can move the record in or out of view; with a
                // DownloadingVideo filter, a task that just finished drops out of the list.
                refreshDownloadTaskStatus();
                filterTaskList(currentFilterType);
            }

            @Override
            public void downloadProgress(int progress, String taskId) {
                BCLLog.d("TIMLocalDownloadInfoPresenter...Download progress：" + progress + "， taskId：" + taskId);
                // Progress is applied only to records visible under the current filter and is not
                // persisted.
                updateProgress(taskId, progress);
            }
        });
        // The listener is registered before the list is read, so results arriving during the load
        // find the records once the lists exist.
        loadTaskList();
    }

    /**
     * 加载当前用户的任务数据
     */
    private void loadTaskList() {
        // With no signed-in user or no user id the lists stay as they were, null on a first load,
        // so the list and selection methods return early.
        User user = LoginUtils.getUserInfo(context);
        if (user == null) {
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            return;
        }

        allDownloadInfoList = TDDataSDK.getInstance().getDownRecordById(userId, 0);
        if (allDownloadInfoList == null) {
            allDownloadInfoList = new ArrayList<>();
        }

        // Sorting is skipped for zero or one record.
        if (allDownloadInfoList.size() > 1) {
            // Records with a null create time sort after all records that have one. Times are
            // compared as strings, so "yyyy-MM-dd HH:mm:ss" text sorts newest first correctly.
            Collections.sort(allDownloadInfoList, new Comparator<DownloadRecordInfo>() {
                @Override
                public int compare(DownloadRecordInfo o1, DownloadRecordInfo o2) {
                    String t1 = o1 == null ? null : o1.getCreateTime();
                    String t2 = o2 == null ? null : o2.getCreateTime();
                    if (t1 == null || t2 == null) {
                        // Worked case: t1 null and t2 set gives 1, placing o1 after o2; both null
                        // gives 0; t2 null alone gives -1.
                        return t1 == null ? (t2 == null ? 0 : 1) : -1;
                    }

                    return -(t1.compareTo(t2));
                }
            });
        }

        // Gives the refresh below the full record set; filterTaskList then clears and refills this
        // same list object in place.
        downloadInfoList = new ArrayList<>(allDownloadInfoList);
        refreshDownloadTaskStatus();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    /**
     * 更新指定任务的状态
     *
     * @param taskId         任务ID
     * @param successState 需要更新到的状态
     */
    private void updateTaskStatus(String taskId, int successState) {
        // Does nothing before the first load. TextUtils.equals treats two nulls as equal, so a
        // null taskId matches records whose file id is null.
        if (downloadInfoList == null || allDownloadInfoList == null) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.getFileId(), taskId)) {
                info.setTaskStatus(successState);
            }
        }

        // Reaches records hidden by the filter; visible ones are the same objects and are simply
        // set again.
        for (DownloadRecordInfo info : allDownloadInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.getFileId(), taskId)) {
                info.setTaskStatus(successState);
            }
        }

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    /**
     * 更新指定任务下载结果
     *
     * @param taskId         任务ID
     * @param successState 需要更新到的状态
     */
    private void updateSuccessStatus(String taskId, int successState) {
        // Unlike updateTaskStatus, this also persists the result so it survives a reload.
        if (downloadInfoList == null || allDownloadInfoList == null) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.getFileId(), taskId)) {
                info.setSuccessStatus(successState);
            }
        }

        for (DownloadRecordInfo info : allDownloadInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(info.getFileId(), taskId)) {
                info.setSuccessStatus(successState);
                // Saved once per matching record through the full list; visible records are the
                // same objects, so they are saved as well.
                TDDataSDK.getInstance().updateDownRecordCfg(info);
            }
        }

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    /**
     * 更新远程下载任务状态
     */
    private void refreshDownloadTaskStatus() {
        // Works only on downloadInfoList, which is why filterTaskList briefly fills it with every
        // record before calling this. The checks run in order and the first match wins: a saved
        // success beats anything the manager reports, downloading beats waiting, and waiting beats
        // a stored failure.
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }

            if (info.getSuccessStatus() == TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
                info.setTaskStatus(TaskInfoConstant.TaskState.DownVideoSuccess.getValue());
                continue;
            }
            // 查询当前任务是否在下载任务中
            if (TIMDownloadDiskManager.getInstance().isDownloading(info.getFileId())) {
                info.setTaskStatus(TaskInfoConstant.TaskState.DownloadingVideo.getValue());
                continue;
            }
            // 查询当前任务是否处于待下载列表中
            if (TIMDownloadDiskManager.getInstance().isWaiting(info.getFileId())) {
                info.setTaskStatus(TaskInfoConstant.TaskState.DownWaiting.getValue());
                // A waiting record's old failure code is reset in memory only, so it is not shown
                // as failed while queued; a later result overwrites it and persists.
                info.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
                continue;
            }
            // 查询下载任务是否下载失败
            if (info.getSuccessStatus() >= TaskInfoConstant.TaskSuccessState.TASK_FAILED.getValue()) {
                info.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                continue;
            }

            // Reached by records that were never downloaded, or whose successStatus lies below
            // TASK_FAILED and is not TASK_SUCCESS.
            info.setTaskStatus(TaskInfoConstant.TaskState.NoneDownVideo.getValue());
        }
    }

    @Override
    public void selectAll() {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            info.setSelect(true);
        }

        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void unselectAll() {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            info.setSelect(false);
        }

        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void checkAllItemSelected() {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            if (!info.isSelect()) {
                if (view != null) {
                    view.setSelectAllCheckStatus(false);
                }
                return;
            }
        }

        if (view != null) {
            view.setSelectAllCheckStatus(true);
        }
    }

    @Override
    public void selectItem(int pos) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }
        if (pos >= downloadInfoList.size()) {
            return;
        }

        DownloadRecordInfo info = downloadInfoList.get(pos);
        if (info == null) {
            return;
        }

        info.setSelect(!info.isSelect());

        checkAllItemSelected();

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void startDownload(int pos) {
        if (downloadInfoList == null || pos >= downloadInfoList.size()) {
            return;
        }
        DownloadRecordInfo info = downloadInfoList.get(pos);
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(info.getTransIotId());
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_not_exist_tip));
            return;
        }

        TIMDownloadDiskManager.getInstance().startDownloadTaskInfo(info);
        refreshDownloadTaskStatus();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void priorityDownload(int pos) {
        if (downloadInfoList == null || pos >= downloadInfoList.size()) {
            return;
        }
        DownloadRecordInfo info = downloadInfoList.get(pos);
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(info.getTransIotId());
        if (host == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_not_exist_tip));
            return;
        }

        TIMDownloadDiskManager.getInstance().downloadTaskFirst(info);
        refreshDownloadTaskStatus();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void cancelDownload(int pos) {
        if (downloadInfoList == null || pos >= downloadInfoList.size()) {
            return;
        }
        DownloadRecordInfo info = downloadInfoList.get(pos);
        if (info != null) {
            Host host = TDDataSDK.getInstance().getHostById(info.getTransIotId());
            if (host == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_device_not_exist_tip));
                return;
            }
        }

        TIMDownloadDiskManager.getInstance().cancelDownloadTask(info);
        refreshDownloadTaskStatus();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void deleteDownloadRecords(boolean deleteFile) {
        List<DownloadRecordInfo> deleteRecords = this.getSelectedDownloadInfo(this.downloadInfoList);
        if (deleteRecords == null || deleteRecords.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return;
        }
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }
        view.showMyProgressDialog();
        // A failed delete does not stop the loop; the boolean from doDeleteDownloadRecord is not
        // read here.
        for (DownloadRecordInfo info : deleteRecords) {
            this.doDeleteDownloadRecord(info, deleteFile);
        }

        // Reads the records again from TDDataSDK so deleted rows vanish, then clears all selection
        // flags before multi-select mode is left.
        this.loadTaskList();
        this.unselectAll();

        if (view != null) {
            view.hiddenProgressDialog();
            view.cancelMultiSelect();
        }
    }

    @Override
    public void filterTaskList(int status) {
        if (allDownloadInfoList == null) {
            return;
        }
        currentFilterType = status;
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<>();
        }

        downloadInfoList.clear();
        // All records get their status refreshed before matching, so records hidden by the
        // previous filter are matched by their current status.
        downloadInfoList.addAll(allDownloadInfoList);
        refreshDownloadTaskStatus();
        downloadInfoList.clear();

        if (status == -1) {
            downloadInfoList.addAll(allDownloadInfoList);
        } else {
            for (DownloadRecordInfo info : allDownloadInfoList) {
                if (info == null) {
                    continue;
                }
                if (info.getTaskStatus() == status) {
                    downloadInfoList.add(info);
                }
            }
        }

        // Matching used the statuses refreshed above; this refresh repeats it for the visible
        // records.
        refreshDownloadTaskStatus();

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    @Override
    public void cancelAll() {
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }

        List<DownloadRecordInfo> selectRecords = getSelectedDownloadInfo(downloadInfoList);
        if (selectRecords == null || selectRecords.isEmpty()) {
            BCLLog.e("selectRecords == null || selectRecords.isEmpty()");
            view.showToast(BCLStringUtils.getString(R.string.dvm_remote_setting_network_configuration_select_file));
            return;
        }

        view.showMyProgressDialog();

        TIMDownloadDiskManager.getInstance().multiCancel(selectRecords);

        refreshDownloadTaskStatus();
        unselectAll();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
            view.hiddenProgressDialog();
            view.cancelMultiSelect();
        }
    }

    @Override
    public void startAll() {
        if (view == null) {
            BCLLog.e("mView == null");
            return;
        }

        List<DownloadRecordInfo> selectRecords = getSelectedDownloadInfo(downloadInfoList);
        if (selectRecords == null || selectRecords.isEmpty()) {
            BCLLog.e("selectRecords == null || selectRecords.isEmpty()");
            view.showToast(BCLStringUtils.getString(R.string.dvm_remote_setting_network_configuration_select_file));
            return;
        }

        view.showMyProgressDialog();

        for (DownloadRecordInfo info : selectRecords) {
            if (info == null ||
                    info.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoSuccess.getValue() ||
                    info.getTaskStatus() == TaskInfoConstant.TaskState.DownWaiting.getValue() ||
                    info.getTaskStatus() == TaskInfoConstant.TaskState.DownloadingVideo.getValue()) {
                continue;
            }

            // No host lookup is made here, unlike startDownload.
            TIMDownloadDiskManager.getInstance().startDownloadTaskInfo(info);
        }

        refreshDownloadTaskStatus();
        unselectAll();
        filterTaskList(currentFilterType);

        if (view != null) {
            view.updateListData(downloadInfoList);
            view.hiddenProgressDialog();
            view.cancelMultiSelect();
        }
    }

    @Override
    public void onItemClick(int pos) {
        if (downloadInfoList == null) {
            return;
        }
        if (downloadInfoList.size() <= pos) {
            return;
        }

        DownloadRecordInfo info = downloadInfoList.get(pos);
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        if (info.getSuccessStatus() != TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue()) {
            BCLLog.e("getSuccessStatus == " + info.getSuccessStatus());
            return;
        }

        gotoImageDetail(info, "");
    }

    /**
     * key is empty on a normal open and holds the user's password when the decryption dialog
     * retries. The detail screen gets a one-element RecodeFile list describing the downloaded
     * video.
     */
    private void gotoImageDetail(DownloadRecordInfo info, String key) {
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        String videoFilePath = info.getVideoFileDir();
        File file = new File(videoFilePath);
        if (!file.exists()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_record_no_video_file));
            return;
        }

        ArrayList<RecodeFile> recodeFileList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        String chnUid = info.getTransIotId();
        // The channel id falls back to the record's transIotId when the host is unknown or has no
        // channel with the record's channel number.
        Host mhost = TDDataSDK.getInstance().getHostById(info.getTransIotId());
        int channelNum = info.getChannelNo();

        if (mhost != null) {
            List<Channel> channels = mhost.getChannels();
            Channel channel = getChannelByNumber(channels, channelNum);

            if (channel != null) {
                chnUid = channel.getStrId();
            }
        }

        recodeFile.setStrChannelId(chnUid);
        recodeFile.setStrSavePath(videoFilePath);
        recodeFile.setiFileType(0);
        recodeFile.setStrFileName(info.getVideoFileName());
        // The thumbnail path is derived from the video's path by the download manager; whether
        // that file exists decides the branch below.
        String fileImagePath = TIMDownloadDiskManager.getInstance().getRecordFileImageName(info.getVideoFileDir());
        recodeFile.setStrImage(fileImagePath);

        String createTimeStr = info.getCreateTime();
        // The create time must split into exactly two space-separated parts to fill the start date
        // and start time; otherwise both are left unset.
        String[] temp = createTimeStr == null ? null : createTimeStr.split(" ");    //将创建时间按空格分割,存于开始日期，开始时间
        if (temp != null && temp.length == 2) {
            recodeFile.setStrStartDate(temp[0]);
            recodeFile.setStrStartTime(temp[1]);
        }

        // The end date and end time are taken from the current system time, not from the video.
        createTimeStr = TimeUtils.getNowString();
        temp = createTimeStr.split(" ");    //将系统当前时间按空格分割,存于结束日期，结束时间
        if (temp != null && temp.length == 2) {
            recodeFile.setStrEndDate(temp[0]);
            recodeFile.setStrEndTime(temp[1]);
        }

        recodeFileList.add(recodeFile);
        String showFileName = info.getVideoFileName();

        // A name with exactly three '-'-separated parts loses its last part: "a-b-c.sdv" is shown
        // as "a-b". Any other name is shown unchanged.
        String[] fileNameArr = info.getVideoFileName().split("-");

        if (fileNameArr.length == 3) {
            showFileName = fileNameArr[0] + "-" + fileNameArr[1];
        }

        // Only .sdv videos whose thumbnail file is missing need a capture before navigating; every
        // other case navigates at once with the same extras.
        if (videoFilePath.endsWith(".sdv")) {
            if (!new File(fileImagePath).exists()) {
                if (view != null) {
                    view.showMyProgressDialog();
                }

                // With no key passed in, the key saved for this channel is read from TDDataSDK;
                // after a password retry, the typed password is used instead.
                if (TextUtils.isEmpty(key)) {
                    key = TDDataSDK.getInstance().getVideoDecryptWithType(1, chnUid);
                }

                // A final copy lets the anonymous listener capture the display name.
                String finalShowFileName = showFileName;
                SdvCatchManager.getInstance().startPlayAndCatch(context, videoFilePath, fileImagePath, key, new SdvCatchManager.VideoListener() {
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                        }
                        //获取缩略图成功跳转到图片详情页面，显示默认缩略图
                        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                                .withBoolean("isFromCatch", true)
                                .withSerializable("RecordFiles", recodeFileList).withInt("index", 0).withInt("tag", 2).withString("downLoadRecordId", info.getFileId())
                                .withString("showFileName", finalShowFileName)
                                .navigation();
                        // The capture manager is released only after a successful capture; the
                        // encrypt and decrypt paths leave it for onDetach.
                        SdvCatchManager.getInstance().onDestroy();
                    }

                    @Override
                    public void onEncrypt() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                        }
                        // The capture reported an encrypted video, so the user is asked for a
                        // password, which retries this method.
                        videoIsEncrypted(info, recodeFile);
                    }

                    @Override
                    public void onDecrypt() {
                        if (view != null) {
                            view.hiddenProgressDialog();
                        }
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_video_encrypt_failed));
                        // The key was rejected, so the user is told and asked again; this repeats
                        // until a password works or the dialog is cancelled.
                        videoIsEncrypted(info, recodeFile);
                    }
                });
            } else {
                ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                        .withBoolean("isFromCatch", true)
                        .withSerializable("RecordFiles", recodeFileList).withInt("index", 0).withInt("tag", 2).withString("downLoadRecordId", info.getFileId())
                        .withString("showFileName", showFileName)
                        .navigation();
            }
        } else {
            ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                    .withBoolean("isFromCatch", true)
                    .withSerializable("RecordFiles", recodeFileList).withInt("index", 0).withInt("tag", 2).withString("downLoadRecordId", info.getFileId())
                    .withString("showFileName", showFileName)
                    .navigation();
        }
    }

    /**
     * 根据通道编号获取通道
     *
     * @param channelList 通道集合
     * @param nChannelNum 通道编号
     * @return 通道
     */
    private Channel getChannelByNumber(List<Channel> channelList, int nChannelNum) {
        if (channelList == null) {
            BCLLog.e("channels == null");
            return null;
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                continue;
            }
            if (channel.getiNum() == nChannelNum) {
                return channel;
            }
        }

        return null;
    }

    @Override
    public boolean isSelectFile() {
        List<DownloadRecordInfo> deleteRecords = this.getSelectedDownloadInfo(this.downloadInfoList);
        if (deleteRecords == null || deleteRecords.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return false;
        }

        return true;
    }

    /**
     * 取出选中的下载记录
     *
     * @param resultList 需要过滤选中状态的数据
     */
    private List<DownloadRecordInfo> getSelectedDownloadInfo(List<DownloadRecordInfo> resultList) {
        ArrayList<DownloadRecordInfo> temp = new ArrayList<>();
        for (DownloadRecordInfo info : resultList) {
            if (info.isSelect()) {
                temp.add(info);
            }
        }

        return temp;
    }

    /**
     * The download is cancelled first so the manager is no longer working on the record while its
     * partial cache file and that file's database row are removed.
     */
    private boolean doDeleteDownloadRecord(DownloadRecordInfo info, boolean deleteFile) {
        TIMDownloadDiskManager.getInstance().cancelDownloadTask(info);

        String chePath = TIMLocalDownloadInfoPresenter.this.getCacheName(info.getVideoFileName());
        new DbHolder(context).deleteFileInfo(chePath);
        FileUtils.deleteFiles(chePath);

        // The video file is removed only when deleteDownRecordById returns 0 and deleteFile is
        // set; any other return keeps the file and yields false.
        if (TDDataSDK.getInstance().deleteDownRecordById(info.getFileId()) == 0) {
            if (deleteFile) {
                String path = info.getVideoFileDir();
                TDDataSDK.getInstance().deleteRecordFileByPath(path);
                FileUtils.deleteFiles(path);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Builds the partial-download path under AppMacro.RECORDFILE_PATH from
     * DownloadManager.getFileNameNoEx of the name plus ".cache"; an empty or null name gives an
     * empty string.
     */
    private String getCacheName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            return AppMacro.RECORDFILE_PATH + DownloadManager.getFileNameNoEx(fileName) + ".cache";
        } else {
            return "";
        }
    }

    /**
     * 更新指定任务下载进度
     *
     * @param taskId   任务ID
     * @param progress 进度
     */
    private void updateProgress(String taskId, int progress) {
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return;
        }

        for (DownloadRecordInfo info : downloadInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(taskId, info.getFileId())) {
                info.setProgress(progress);
            }
        }

        if (view != null) {
            view.updateListData(downloadInfoList);
        }
    }

    /**
     * At most one password dialog is kept; onDetach dismisses it.
     */
    private DecrpyAlertDialog decrpyAlertDialog;

    /**
     * Any dialog still showing is dismissed before a new one replaces it.
     */
    public void videoIsEncrypted(DownloadRecordInfo info, RecodeFile recodeFile) {
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (info == null) {
            BCLLog.e("info == null");
            return;
        }
        if (decrpyAlertDialog != null && decrpyAlertDialog.isShowing()) {
            decrpyAlertDialog.dismiss();
        }

        decrpyAlertDialog = new DecrpyAlertDialog(context, new DecrpyAlertDialog.DialogListener() {
            @Override
            public void onOk(String pwd) {
                // The channel id is resolved the same way gotoImageDetail did, falling back to the
                // id already stored on recodeFile.
                String chnUid = recodeFile.getStrChannelId();
                Host mhost = TDDataSDK.getInstance().getHostById(info.getTransIotId());
                int channelNum = info.getChannelNo();

                if (mhost != null) {
                    List<Channel> channels = mhost.getChannels();
                    Channel channel = getChannelByNumber(channels, channelNum);

                    if (channel != null) {
                        chnUid = channel.getStrId();
                    }
                }

                // Saving the password for the channel lets later opens read it through
                // getVideoDecryptWithType without asking again; the same password is also passed
                // straight to the retry.
                TDDataSDK.getInstance().setVideoDecryptWithType(1, chnUid, pwd);
                gotoImageDetail(info, pwd);
                if (decrpyAlertDialog.isShowing()) {
                    decrpyAlertDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (decrpyAlertDialog.isShowing()) {
                    decrpyAlertDialog.dismiss();
                }
            }
        });
        decrpyAlertDialog.show();
    }
}
