/*
 * Runs a queue that downloads recorded video segments from devices to the phone, one task at a
 * time. Callers add DownloadRecordInfo records to waitingDownloadArr. While a player exists, the
 * head of the list is the running task and the rest are waiting. downloadTask checks free space,
 * device data and descriptor load, creates a player and asks it to download the task's time
 * window. On finish or failure the head is removed and downloadTask runs again to start the next
 * task. Progress and results go to the one registered DownloadListener. The queue, device, player
 * and downloadingId are read and changed without locking.
 */
package com.ixrovex.taskmanager;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SdvCatchManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 该类完成的功能
 * 1.下载时获取设备提供的视频加密密钥
 * 2.校验磁盘空间是否充足
 */


public class TIMDownloadDiskManager {


    private static final String TAG = "TIMDownloadDiskManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile TIMDownloadDiskManager singleton = null;
    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes, which is still inside int range before it widens to
     * long. downloadTask compares external free space against this and clears the whole queue when
     * space is below it.
     */
    public static final long MaxDownloadDiskVideoSize = 500 * 1024 * 1024;  //下载所需的手机最小剩余空间
    /**
     * onFinished treats a downloaded file smaller than 20 bytes as a failure and deletes it.
     */
    public static final long MinDownloadDiskVideoSize = 20;                 //下载到本地视频文件最小要求字节
    /**
     * downloadTask creates the player under the iot id plus this suffix, so id "abc" becomes
     * "abc_download".
     */
    public static final String DEVICE_ID_SUFFIX = "_download";              //下载所用的设备id后缀

    /**
     * While a player exists, index 0 is the task being downloaded. isDownloading, isWaiting and
     * getWaitingPosition rely on this order. getWaitingDownloadArr hands out this same list.
     */
    private List<DownloadRecordInfo> waitingDownloadArr = new ArrayList<>();
    /**
     * Set in downloadTask, either by looking the device up or by creating it. The cancel paths
     * only stop a player when this is non-null.
     */
    private TDEasyDevice device;
    /**
     * Non-null means a download is running, and downloadTask returns early while it is set. Every
     * end path destroys it and sets it to null before the next start, otherwise the queue would
     * stall.
     */
    private TDPlayer player;
    /**
     * Only one listener is kept. Each call site checks it for null, so passing null silences all
     * callbacks.
     */
    private DownloadListener downloadListener;
    /**
     * File id of the last task whose player was created. It is not cleared when a task ends, so
     * the cancel paths also require player to be non-null.
     */
    private String downloadingId;


    private TIMDownloadDiskManager() {

    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static TIMDownloadDiskManager getInstance() {
        if (singleton == null) {
            synchronized (TIMDownloadDiskManager.class) {
                if (singleton == null) {
                    singleton = new TIMDownloadDiskManager();
                }
            }
        }
        return singleton;
    }


    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * 开始下载任务
     */
    public void startDownloadTaskInfo(DownloadRecordInfo record) {
        // Appends to the tail and tries to start. If a player is running, downloadTask returns at
        // once and the record waits. Nothing stops the same file id from being queued twice, and
        // removeTask removes only the first match.
        if (waitingDownloadArr == null) {
            BCLLog.e(TAG, "waitingDownloadArr == null");
            return;
        }
        waitingDownloadArr.add(record);
        downloadTask();
    }

    /**
     * 取消指定的下载任务，若为正在下载的任务则停止下载并开始下一个任务
     */
    public void cancelDownloadTask(DownloadRecordInfo record) {
        BCLLog.d(TAG, "Cancel download");
        // Without a device or player nothing is running, so only the queue entry is dropped. A
        // null record does nothing at all.
        if (record == null || device == null || player == null || waitingDownloadArr == null) {
            BCLLog.d(TAG, "Cancel download...task == null || device == null || player == null || waitingDownloadArr == null");
            if (record != null) {
                removeTask(record.getFileId());
            }
            return;
        }
        //取消的是正在下载中的任务
        if (TextUtils.equals(downloadingId,record.getFileId())) {
            //停止下载
            player.stopDownloadVideo();
            TDEasySDK.getInstance().destroyPlayer(player);
            // player must be null before downloadTask runs, or its early return would leave the
            // next task unstarted.
            player = null;
            //删除该下载任务并且重新下载新的任务
            removeTask(record.getFileId());
            // The removal comes first so that the following task is at index 0 when downloadTask
            // reads the head.
            downloadTask();
            BCLLog.d(TAG, "Cancel download...end1");
            return;
        }
        //取消的是等待下载的任务,把该下载任务从waitingDownloadArr中删除
        removeTask(record.getFileId());
        BCLLog.d(TAG, "Cancel download...end2");
    }


    /**
     * @param selectRecords:要取消的下载记录
     */
    public void multiCancel(List<DownloadRecordInfo> selectRecords) {
        // A null list is ignored, and null entries inside it are skipped.
        if (selectRecords == null) {
            BCLLog.e( "selectRecords == null");
            return;
        }

        for (DownloadRecordInfo info : selectRecords) {
            if (info == null) {
                continue;
            }

            // The running download is matched by its file id. The queue is restarted once, after
            // all removals.
            if ( device != null && player != null &&
                    TextUtils.equals(info.getFileId(), downloadingId)) {
                player.stopDownloadVideo();
                TDEasySDK.getInstance().destroyPlayer(player);
                player = null;
                removeTask(info.getFileId());
            }else {
                removeTask(info.getFileId());
            }
        }
        // Called even when only waiting tasks were removed. If a player is still running, it
        // returns without change.
        downloadTask();
    }

    /**
     * 删除下载任务
     */
    public void deleteDownloadTask(DownloadRecordInfo record) {
        // Cancelling first stops a running download and drops the queue entry. Then the stored
        // record is deleted by file id. record must be non-null here, because getFileId is called
        // on it after the cancel.
        cancelDownloadTask(record);
        TDDataSDK.getInstance().deleteDownRecordById(record.getFileId());
    }

    /**
     * 判断队列中是否存在该任务
     */
    private boolean containsTask(String fileId) {
        // Linear scan by file id; null entries never match.
        if (waitingDownloadArr == null) {
            return false;
        }
        for (int i = 0; i < waitingDownloadArr.size(); i++) {
            DownloadRecordInfo temp = waitingDownloadArr.get(i);
            if (temp != null && TextUtils.equals(temp.getFileId(), fileId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除下载队列中对应的下载任务
     */
    private void removeTask(String fileId) {
        // Only the first matching entry is removed. The break also ends the loop right after the
        // list changes.
        if (waitingDownloadArr == null) {
            return;
        }
        for (int i = 0; i < waitingDownloadArr.size(); i++) {
            DownloadRecordInfo temp = waitingDownloadArr.get(i);
            if (temp != null && TextUtils.equals(temp.getFileId(), fileId)) {
                waitingDownloadArr.remove(temp);
                break;
            }
        }
    }

    /**
     * 优先下载：有任务在下载时添加到下标1的位置，否则添加到下标0的位置并开始下载
     */
    public void downloadTaskFirst(DownloadRecordInfo record) {
        // A null record is ignored. A task that is already running is left as it is.
        if (waitingDownloadArr == null || record == null) {
            return;
        }
        if (player != null && TextUtils.equals(downloadingId, record.getFileId())) {
            return;
        }
        // Moves an already queued record instead of adding a second copy.
        if (containsTask(record.getFileId())) {
            removeTask(record.getFileId());
        }
        // With a running player, index 1 puts the record right behind the running head. For
        // example, queue [A,B,C] with A running becomes [A,D,B,C] when D is prioritized. Without a
        // player, the record goes to index 0 and starts at once.
        if (player != null) {
            waitingDownloadArr.add(1, record);
        } else {
            waitingDownloadArr.add(0, record);
            downloadTask();
        }
    }

    /**
     * The only place a download starts. It runs after every enqueue, cancel and finish, and
     * returns at once for an empty queue or a running player.
     */
    private void downloadTask() {
        BCLLog.d(TAG, "downloadTask");
        if (waitingDownloadArr == null || waitingDownloadArr.isEmpty()) {
            BCLLog.d(TAG, "There are no tasks to download");
            return;
        }

        if (player != null) {
            BCLLog.d(TAG, "There are tasks being downloaded");
            return;
        }


        // The head is read but not removed. It stays at index 0 for the whole run and is removed
        // by whichever path ends it.
        DownloadRecordInfo task = waitingDownloadArr.get(0);
        if (task == null) {
            return;
        }
        // The stored record shows "not succeeded" from the start. Only a successful onFinished
        // writes success back.
        task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        TDDataSDK.getInstance().updateDownRecordCfg(task);
        long freeSpace = SDCardUtils.getExternalAvailableSize();
        // Below the space limit the entire queue is cleared, not just the head. The listener gets
        // a no-space result for the head only; the other queued records get no callback.
        if (freeSpace < MaxDownloadDiskVideoSize) {
            waitingDownloadArr.clear();
            if (downloadListener != null) {
                downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED_NO_SPACE.getValue());
            }
            BCLLog.e(TAG, "The remaining space of mobile phone is less than 500M, stop downloading");
            return;
        }

        String iotId = task.getTransIotId();
        // Each rejection path removes the head, starts the next task by recursion and only then
        // reports the failure. So the next task may already be running when the listener hears of
        // this one, and a run of bad records recurses once per record.
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.d(TAG, "IotId is empty");
            waitingDownloadArr.remove(task);
            downloadTask();
            if (downloadListener != null) {
                downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED_PARAM.getValue());
            }
            return;
        }

        // The device's base info supplies the add type used if the easy device must be created
        // below.
        TDDeviceBaseInfo baseInfo = TDDeviceManage.getInstance().getDeviceInfoByDeviceId(iotId);
        if (baseInfo==null){
            BCLLog.e("baseInfo == null");
            waitingDownloadArr.remove(task);
            downloadTask();
            if (downloadListener != null) {
                downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED_PARAM.getValue());
            }
            return;
        }
        //获取回放设备
        device = TDEasySDK.getInstance().getEasyDevice(iotId);
        if (device == null) {
            int addType = baseInfo.getiAddType();
            device = TDEasySDK.getInstance().createEasyDevice(iotId, addType, null);
        }
        Host host = TDDataSDK.getInstance().getHostById(device.getDeviceId());
        // For ALI-type connections, this counts the open file descriptors of this process under
        // /proc/<pid>/fd. Above 1000, the task is refused with a toast and a generic failure.
        if (null != host && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            int pid = android.os.Process.myPid();
            File fdFiles = new File("/proc/" + pid + "/fd");
            File[] files = fdFiles.listFiles();
            BCLLog.d("files.length:" + files.length);
            if (files.length > 1000) {
                BCLLog.d("Playback performance reaches the upper limit");
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dvm_download_ali_over_limit));
                waitingDownloadArr.remove(task);
                downloadTask();
                if (downloadListener != null) {
                    downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED.getValue());
                }
                return;
            }
        }
        // The player is created only after all checks pass. From here on, further downloadTask
        // calls return early until an end path clears it.
        player = TDEasySDK.getInstance().createPlayer(iotId + DEVICE_ID_SUFFIX, task.getChannelNo(), task.getStreamType());
        if (player == null) {
            BCLLog.d(TAG, "Player is empty");
            waitingDownloadArr.remove(task);
            downloadTask();
            if (downloadListener != null) {
                downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED_PARAM.getValue());
            }
            return;
        }
        // Set only once a player exists, so the cancel paths match it against a real running
        // download.
        downloadingId = task.getFileId();

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // new Handler() binds to the Looper of the thread that builds it. Building it
                // inside the UI runnable ties the player's handler to the main thread.
                player.setHandler(new Handler());
            }
        });

        // Begin and end times must be "yyyy-MM-dd HH:mm:ss". If parsing fails, the stack trace is
        // printed and the Calendar keeps the current time for that bound.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = task.getBeginTime();
        String endTime = task.getEndTime();
        Calendar beginDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            beginDate.setTime(timeFormat.parse(beginTime));
            endDate.setTime(timeFormat.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The channel id is the second dash-separated field of the file name; for example,
        // "D1-3-0.mp4" gives "3".
        String channelStrId = getChannelStrIdFromFilePath(task.getVideoFileDir());
        //下载后的视频加密的key
        final String pass = TDDataSDK.getInstance().getVideoDecryptWithType(2, channelStrId);
        BCLLog.e(TAG, "downloadTask...downloadVideo");
        final String imgPath = getRecordFileImageName(task.getVideoFileDir());
        // Widens the window by 5 seconds before and 2 after. For example, 10:00:00–10:01:00
        // becomes 09:59:55–10:01:02.
        beginDate.add(Calendar.SECOND, -5);
        endDate.add(Calendar.SECOND, 2);

        //阿里云
        boolean encrypt = false;
        // Encryption is turned on only for ALI hosts whose key is longer than 8 characters. In
        // every other case the key is still passed, but the flag is false.
        if(null != host && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(pass) && pass.length() > 8) {
            encrypt = true;
        }
        player.downloadVideo(beginDate, endDate, pass, encrypt, task.getVideoFileDir(), imgPath, task.getRecordType(), new TDSDKListener.TDDownloadVideoCallback() {

            @Override
            public void onProgress(int progress) {
                // Forwards the progress value together with the task's file id.
                BCLLog.d(TAG, "TIMDownloadDiskManager...Download progress：" + progress + "， taskId：" + task.getFileId());
                if (downloadListener != null) {
                    downloadListener.downloadProgress(progress, task.getFileId());
                }
            }

            @Override
            public void onFinished() {
                boolean isSuccess = false;
                //录像的创建时间和结束时间
                String createTime = task.getCreateTime();
                // The record's end time is the moment the download finished. The start time is the
                // task's stored create time.
                String endTime = TimeUtils.getNowString();

                String videoFileName = task.getVideoFileName();
                String videoPath = task.getVideoFileDir();
                int ret;
                int successStatus = TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
                long size = FileUtils.getFileSize(task.getVideoFileDir());
                // A file under the minimum is deleted, the player is freed and the task is
                // dropped. The next task then starts before the small-size failure is reported.
                if (size < MinDownloadDiskVideoSize) {
                    com.blankj.utilcode.util.FileUtils.delete(task.getVideoFileDir());
                    TDEasySDK.getInstance().destroyPlayer(player);
                    player = null;
                    waitingDownloadArr.remove(task);
                    downloadTask();
                    if (downloadListener != null) {
                        downloadListener.downloadResult(false, task.getFileId(), TaskInfoConstant.TaskSuccessState.TASK_FAILED_SMALL_SIZE.getValue());
                    }
                    return;
                }

                // Splits the whole path on "-" and takes the second-to-last piece. For example,
                // "dir/D1-3-0.mp4" splits into ["dir/D1","3","0.mp4"] and gives "3".
                String channelId = "";
                if (null != task && !TextUtils.isEmpty(task.getVideoFileDir())) {
                     String[] recordFileData = task.getVideoFileDir().split("-");
                    if (null != recordFileData && recordFileData.length > 1) {
                        channelId = recordFileData[recordFileData.length - 2];
                    }
                }

                //播放下载的录像并截图
                SdvCatchManager.getInstance().startPlayAndCatch(InitApplication.getInstance().getContext(),task.getVideoFileDir(),imgPath,pass);

                // Registers the file with the data SDK, with size cast to int. A nonzero return
                // marks the task as a save-to-database failure, but the file itself stays on disk.
                ret = TDDataSDK.getInstance().addRecordFile(videoFileName, videoPath, new Client_DVR_TIME(createTime), new Client_DVR_TIME(endTime), (int)size, channelId, 0, imgPath);
                BCLLog.d(TAG, "addRecordFile ret = " + ret);
                if (ret != 0) {
                    successStatus = TaskInfoConstant.TaskSuccessState.TASK_FAILED_SAVE_TO_DB.getValue();
                } else {
                    isSuccess = true;
                }
                // Order here: drop the head, report, free the player, store success, then start
                // the next task. The player must be null before downloadTask runs.
                if (waitingDownloadArr != null) {
                    waitingDownloadArr.remove(task);
                }
                if (downloadListener != null) {
                    downloadListener.downloadResult(isSuccess, task.getFileId(), successStatus);
                }
                TDEasySDK.getInstance().destroyPlayer(player);
                player = null;
                // Only success is written back to storage here. A save failure is reported to the
                // listener but not stored.
                if (isSuccess) {
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue());
                    TDDataSDK.getInstance().updateDownRecordCfg(task);
                }
                //继续下载
                downloadTask();
            }

            @Override
            public void onFailed(int errCode) {
                // The partial file is deleted first. cancelDownloadTask then stops and frees the
                // player, removes the task and starts the next one, all before this failure is
                // reported. The chosen status is set on the in-memory record only.
                BCLLog.e(TAG, "Download failed：iotId = " + task.getTransIotId() + ", taskID = " + task.getFileId() + ", errorCode = " + errCode);
                com.blankj.utilcode.util.FileUtils.delete(task.getVideoFileDir());
                cancelDownloadTask(task);
                if (errCode == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {   //视频加密
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_FAILED_VIDEO_ENCRYPT.getValue());
                } else if (errCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION.getValue()) {
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_FAILED_VIDEO_FULL_SESSION.getValue());
                } else if (errCode == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH.getValue()) {
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_FAILED_VIDEO_FULL_BANDWIDTH.getValue());
                } else if (errCode == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {//设备不在线
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_FAILED_DEVICE_NOT_ONLINE.getValue());
                } else {
                    task.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_FAILED.getValue());
                }
                if (downloadListener != null) {
                    downloadListener.downloadResult(false, task.getFileId(), task.getSuccessStatus());
                }
            }
        });
        // Checked because the end paths in the callbacks set player to null.
        if (player != null) {
            player.closeSound();
        }
    }


    /**
     * Cuts off the text from the last dot; "clip.v1.mp4" becomes "clip.v1". Null, empty or
     * dot-free names come back unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * Returns the live queue, so any change a caller makes alters the download order.
     */
    public List<DownloadRecordInfo> getWaitingDownloadArr() {
        return waitingDownloadArr;
    }

    /**
     * True when a matching entry sits at an index above 0. A match only at the head counts as
     * downloading, not waiting.
     */
    public boolean isWaiting(String fileId) {
        BCLLog.d(TAG, "Is queuing：" + fileId);
        if (waitingDownloadArr == null) {
            BCLLog.d(TAG, "Is queuing...false, waitingDownloadArr == null");
            return false;
        }
        for (int i = 0; i < waitingDownloadArr.size(); i++) {
            DownloadRecordInfo temp = waitingDownloadArr.get(i);
            if (temp != null && TextUtils.equals(temp.getFileId(), fileId)) {
                if (i > 0) {
                    BCLLog.d(TAG, "Is queuing...true");
                    return true;
                }
            }
        }
        BCLLog.d(TAG, "Is queuing...false");
        return false;
    }

    /**
     * Looks only at index 0; whether a player is actually running is not checked.
     */
    public boolean isDownloading(String fileId) {
        BCLLog.d(TAG, "Are you downloading：" + fileId);
        if (waitingDownloadArr == null) {
            BCLLog.d(TAG, "Are you downloading...false, waitingDownloadArr == null");
            return false;
        }
        for (int i = 0; i < waitingDownloadArr.size(); i++) {
            DownloadRecordInfo temp = waitingDownloadArr.get(i);
            if (temp != null && TextUtils.equals(temp.getFileId(), fileId)) {
                if (i == 0) {
                    BCLLog.d(TAG, "Are you downloading...true");
                    return true;
                }
            }
        }
        BCLLog.d(TAG, "Are you downloading...false");
        return false;
    }

    /**
     * Returns the first matching index, where 0 means the head, or -1 when there is no match.
     */
    public int getWaitingPosition(String fileId) {
        BCLLog.d(TAG, "Get Queue Location：" + fileId);
        if (waitingDownloadArr == null) {
            BCLLog.d(TAG, "Get Queue Location...-1, waitingDownloadArr == null");
            return -1;
        }
        for (int i = 0; i < waitingDownloadArr.size(); i++) {
            DownloadRecordInfo temp = waitingDownloadArr.get(i);
            if (temp != null && TextUtils.equals(temp.getFileId(), fileId)) {
                BCLLog.d(TAG, "Get Queue Location..." + i);
                return i;
            }
        }
        BCLLog.d(TAG, "Get Queue Location...-1");
        return -1;
    }

    /**
     * The count includes the head, which is the running task.
     */
    public int getDownloadTaskSize() {
        if (waitingDownloadArr == null) {
            return 0;
        }
        return waitingDownloadArr.size();
    }


    /**
     * Builds the thumbnail path from the first three dash fields of the name. For example,
     * "D1-3-0.mp4" gives IMAGE_PATH + "D1-3-0-r.jpg". Extra fields are dropped, and fewer than
     * three fields give "".
     */
    public String getRecordFileImageName(String videoFilePath) {
        if (TextUtils.isEmpty(videoFilePath)) {
            return "";
        }

        String fileNameWithoutEx = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(videoFilePath);
        String[] recordFileData = fileNameWithoutEx.split("-");
        if (null == recordFileData || recordFileData.length < 3) {
            return "";
        } else {
            String deviceCharId = recordFileData[0];
            String channelId    = recordFileData[1];
            String recordTypeId = recordFileData[2];
            return AppMacro.IMAGE_PATH + deviceCharId + "-" + channelId + "-" + recordTypeId + "-r.jpg";
        }
    }


    /**
     * Returns the second dash field of the extension-less name, or "" for an empty path or fewer
     * than three fields.
     */
    public String getChannelStrIdFromFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            String fileNameWithoutEx = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(path);
            String[] recordFileData = fileNameWithoutEx.split("-");
            if (null == recordFileData || recordFileData.length < 3) {
                return "";
            } else {
                String channelId    = recordFileData[1];
                return channelId;
            }
        }
    }


    /**
     * failedType carries a TaskSuccessState value, and it is TASK_SUCCESS when a download
     * succeeds.
     */
    public interface DownloadListener {
        void downloadProgress(int progress, String taskId);

        void downloadResult(boolean isSuccess, String taskId, int failedType);
    }
}
