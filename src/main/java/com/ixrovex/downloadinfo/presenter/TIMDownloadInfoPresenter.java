/*
 * Collects the logged-in user's cloud download records from TDDataSDK and drives the single
 * DownloadManager task from list actions. Reloading is a two-step flow: onClickReload stores
 * pendingRecord and then either downloads at once or asks the view a question. The answer then
 * reaches reDownload or pauseAndReload, both of which consume pendingRecord. Every delete goes
 * through deleteRecords and deleteRecord, which stop the current task when it is the record being
 * removed, then drop the database row, the task store entry and the files. Each use of the view is
 * guarded by a null check, because onDetach clears it.
 */
package com.ixrovex.downloadinfo.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.downloadinfo.contract.TIMDownloadInfoContract;
import com.ixrovex.downloadinfo.view.TIMDownloadInfoFragment;
import com.ixrovex.taskmanager.AovTaskStore;
import com.ixrovex.taskmanager.DownloadManager;
import com.ixrovex.utils.VideoCheckUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the cloud download list: the cloud download records of the logged-in user, the one
 * download the DownloadManager runs at a time (pause, continue, start again), deleting records with
 * their files, and opening a finished video.
 */
public class TIMDownloadInfoPresenter implements TIMDownloadInfoContract.TIMDownloadInfoPresenter {
    /**
     * Storage type of the records of cloud downloads (disk downloads are 0).
     */
    private static final int STORAGE_TYPE_CLOUD = 1;

    /**
     * Cleared by onDetach. deleteRecord and getDownloadRecordInfos still pass it on.
     */
    private Context context;
    private TIMDownloadInfoContract.TIMDownloadInfoView view;
    /**
     * The record to download once the user has answered the size or task-change question.
     */
    private DownloadRecordInfo pendingRecord;

    public TIMDownloadInfoPresenter(Context context, TIMDownloadInfoContract.TIMDownloadInfoView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onDetach() {
        // Drops the references to the view and context once the screen is gone. Later callbacks
        // then find view null and skip their UI work.
        view = null;
        context = null;
    }

    @Override
    public boolean isViewAttach() {
        return view != null;
    }

    @Override
    public List<DownloadRecordInfo> getDownloadRecordInfos() {
        // Always returns a new list that callers may change. It is empty when nobody is logged in,
        // the user has no id, or the SDK returns null.
        List<DownloadRecordInfo> records = new ArrayList<>();
        User user = LoginUtils.getUserInfo(context);
        if (user == null || user.getStrId() == null) {
            return records;
        }
        // STORAGE_TYPE_CLOUD restricts the query to cloud downloads, so disk downloads of the same
        // user never appear here.
        List<DownloadRecordInfo> stored = TDDataSDK.getInstance().getDownRecordById(user.getStrId(), STORAGE_TYPE_CLOUD);
        if (stored != null) {
            records.addAll(stored);
        }
        return records;
    }

    @Override
    public void onClickDownPause() {
        // Pauses whatever DownloadManager is running; no record is needed because it holds one
        // task at a time.
        DownloadManager.getInstance().pauseDownload();
    }

    @Override
    public void onClickReStart() {
        // Without a network the manager is not asked to resume; the user sees the offline notice
        // instead.
        if (!NetworkUtils.isConnected()) {
            if (view != null) {
                view.showNoNetWorkOnLineNoticeDialog();
            }
            return;
        }
        DownloadManager.getInstance().reStartDownload();
    }

    /**
     * Downloads a record again. A large file asks first; a running download of another record is
     * paused only after the user agrees.
     */
    @Override
    public void onClickReload(DownloadRecordInfo downloadRecordInfo) {
        // A detached view means no dialog could be shown, so nothing starts at all.
        if (downloadRecordInfo == null || view == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            view.showNoNetWorkOnLineNoticeDialog();
            return;
        }
        // Stored before any dialog so that the answer's callback can find it. A second reload
        // before the answer replaces it.
        pendingRecord = downloadRecordInfo;
        DownloadRecordInfo tasking = DownloadManager.getInstance().getTasking();
        // Re-downloading the record that is already the current task does not count as a conflict;
        // only a different fileId does.
        boolean otherTaskRunning = tasking != null && !tasking.getFileId().equals(downloadRecordInfo.getFileId());
        boolean isLarge = VideoCheckUtils.checkIsShouldWorn(context, downloadRecordInfo.getFileSize());
        // There are three outcomes. A large file gets the size dialog, with the conflict flag
        // passed along. Otherwise a conflict gets the change-task dialog. Otherwise the download
        // starts immediately.
        if (isLarge) {
            view.showSizeLimitDialog(otherTaskRunning);
        } else if (otherTaskRunning) {
            view.showChangeTaskDialog(true);
        } else {
            reDownload();
        }
    }

    @Override
    public void reDownload() {
        // Taking and clearing the pending record first makes a repeated call do nothing.
        DownloadRecordInfo record = pendingRecord;
        pendingRecord = null;
        if (record == null) {
            return;
        }
        // Resets the record in place to unfinished with progress 0, so the list shows it as a
        // fresh download.
        record.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        record.setProgress(0);
        // Records of P2P-Pro devices download through the player, the others through the
        // transcoding server (see the download select screen).
        if (record.getCloudType() == 1) {
            DownloadManager.getInstance().startProDownload(record);
        } else {
            DownloadManager.getInstance().startTranscoderAutoDownload(record);
        }
        // The view may have gone while a dialog was open; the download still starts.
        if (view != null) {
            view.reloadDownList();
        }
    }

    @Override
    public void pauseAndReload() {
        // Pause, clear, then start keeps the manager holding only the newly chosen record.
        DownloadManager.getInstance().pauseDownload();
        DownloadManager.getInstance().clearDownloadTask();
        reDownload();
    }

    @Override
    public void onClickSeeDownload(DownloadRecordInfo info) {
        if (info == null || view == null) {
            return;
        }
        // The video is found from the record's directory and file name. If the file is missing,
        // the user gets a toast and nothing opens.
        File videoFile = new File(info.getVideoFileDir(), info.getVideoFileName());
        if (!videoFile.exists()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_record_no_video_file));
            return;
        }
        ArrayList<RecodeFile> recodeFiles = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrChannelId(info.getTransIotId());
        recodeFile.setStrSavePath(videoFile.getAbsolutePath());
        recodeFile.setiFileType(0);
        recodeFile.setStrFileName(info.getVideoFileName());
        // the record read back holds no thumbnail fields: the download wrote it as DownloadManager names it
        recodeFile.setStrImage(AppMacro.IMAGE_PATH + DownloadManager.getPicFileName(info.getVideoFileName()));
        // Only a value with exactly one space, giving a date part and a time part, fills the start
        // fields. A null or differently shaped value leaves them unset.
        String[] start = info.getCreateTime() == null ? new String[0] : info.getCreateTime().split(" ");
        if (start.length == 2) {
            recodeFile.setStrStartDate(start[0]);
            recodeFile.setStrStartTime(start[1]);
        }
        // The end fields are filled from the current time, split the same way.
        String[] end = TimeUtils.getNowString().split(" ");
        if (end.length == 2) {
            recodeFile.setStrEndDate(end[0]);
            recodeFile.setStrEndTime(end[1]);
        }
        recodeFiles.add(recodeFile);
        // The list holds one file, so index 0 selects it. downLoadRecordId lets the detail page
        // refer to this record.
        Postcard postcard = ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", recodeFiles).withInt("index", 0).withInt("tag", 2)
                .withString("downLoadRecordId", info.getFileId())
                .withString("showFileName", info.getVideoFileName());
        // The detail page reports deletions back (isNeedRefresh), so it is opened for a result by
        // the list fragment when there is one.
        TIMDownloadInfoFragment fragment = view.getFragmentView();
        // The fragment's activity is preferred, with the view's own activity as the fallback. With
        // neither attached, nothing opens.
        Activity activity = fragment != null ? fragment.getActivity() : view.getActivity();
        if (activity == null) {
            return;
        }
        // Resolves the route so that getDestination gives the activity class. This allows an
        // explicit Intent, which can be started for a result, including from a fragment.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(activity, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (fragment != null) {
            // Starting from the fragment delivers the result to the fragment's onActivityResult,
            // where REQUEST_CODE_SHOW_VIDEO identifies it.
            fragment.startActivityForResult(intent, TIMDownloadInfoFragment.REQUEST_CODE_SHOW_VIDEO);
        } else {
            activity.startActivityForResult(intent, TIMDownloadInfoFragment.REQUEST_CODE_SHOW_VIDEO);
        }
    }

    /**
     * Deletes every record except the one being downloaded.
     */
    @Override
    public void onClickClear() {
        // The running task is read once and records are matched by fileId. With no task running,
        // every record is deleted.
        DownloadRecordInfo tasking = DownloadManager.getInstance().getTasking();
        List<DownloadRecordInfo> toDelete = new ArrayList<>();
        for (DownloadRecordInfo info : getDownloadRecordInfos()) {
            if (tasking == null || !tasking.getFileId().equals(info.getFileId())) {
                toDelete.add(info);
            }
        }
        deleteRecords(toDelete);
        if (view != null) {
            view.reloadDownList();
        }
    }

    @Override
    public void deleteDownloadInfoMulti(List<DownloadRecordInfo> infos) {
        // With no view nothing is deleted, since the progress and multi-select state could not be
        // updated.
        if (view == null) {
            return;
        }
        view.showMyProgressDialog();
        // Deletion runs on the calling thread between showing and hiding the progress dialog.
        deleteRecords(infos);
        view.hiddenProgressDialog();
        view.cancelMultiSelect();
        view.reloadDownList();
    }

    @Override
    public void onClickDeleteItem(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null) {
            return;
        }
        List<DownloadRecordInfo> infos = new ArrayList<>();
        infos.add(downloadRecordInfo);
        deleteRecords(infos);
        if (view != null) {
            view.reloadDownList();
        }
    }

    private void deleteRecords(List<DownloadRecordInfo> infos) {
        // A null list is ignored and null entries are skipped. A failed record is logged and the
        // loop goes on with the rest.
        if (infos == null) {
            return;
        }
        for (DownloadRecordInfo info : infos) {
            if (info != null && !deleteRecord(info)) {
                BCLLog.e("delete download record failed: " + info.getFileId());
            }
        }
    }

    /**
     * Stops the record's download when it is the current one, then removes the record, its task
     * store entry, and its video, cache and thumbnail files.
     */
    private boolean deleteRecord(DownloadRecordInfo info) {
        // A record that is downloading is paused and cleared from the manager before its row and
        // files are removed.
        DownloadRecordInfo tasking = DownloadManager.getInstance().getTasking();
        if (tasking != null && tasking.getFileId().equals(info.getFileId())) {
            DownloadManager.getInstance().pauseDownload();
            DownloadManager.getInstance().clearDownloadTask();
        }
        // Uses tasking as read before clearDownloadTask, so it still matches. A record with
        // cloudType 1 downloads through the player, so the player's download is stopped as well.
        if (info.getCloudType() == 1 && tasking != null && tasking.getFileId().equals(info.getFileId())) {
            TDPlayer player = DownloadManager.getInstance().getDownLoadIngPlayer();
            if (player != null) {
                player.stopDownloadVideo();
            }
        }
        // A non-zero result from the SDK counts as a failure. The method then returns early and
        // leaves the task store entry and all files in place.
        if (TDDataSDK.getInstance().deleteDownRecordById(info.getFileId()) != 0) {
            return false;
        }
        AovTaskStore.getInstance(context).deleteByTask(info);
        String videoPath = new File(info.getVideoFileDir(), info.getVideoFileName()).getAbsolutePath();
        TDDataSDK.getInstance().deleteRecordFileByPath(videoPath);
        FileUtils.deleteFiles(videoPath);
        // Besides the video, removes the cache file named from getFileNameNoEx of the video name
        // plus ".cache", and the thumbnail named by getPicFileName.
        FileUtils.deleteFiles(new File(info.getVideoFileDir(), DownloadManager.getFileNameNoEx(info.getVideoFileName()) + ".cache").getAbsolutePath());
        FileUtils.deleteFiles(AppMacro.IMAGE_PATH + DownloadManager.getPicFileName(info.getVideoFileName()));
        return true;
    }
}
