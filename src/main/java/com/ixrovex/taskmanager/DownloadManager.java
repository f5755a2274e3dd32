/*
 * Runs one video download at a time for a clip described by a DownloadRecordInfo, held in the
 * shared mDownloadRecordInfo field that every callback reads and updates. startTranscoder and
 * startTranscoderAutoDownload poll the data SDK until a transcoded URL is ready. startDownload
 * then fetches that URL through DownloadHelper and follows its progress with a broadcast receiver.
 * startProDownload and startCloudProDownload download through a TDPlayer, and AOV tasks go to
 * startAovDownload. Results from background callbacks pass through a Handler as WHAT_ messages,
 * and setTaskChangeListener pushes each status change to the registered OnTaskStateChangeListener
 * objects on the UI thread. A finished download ends in saveThumbSuccess, which registers the file
 * and its thumbnail with the data SDK.
 */
package com.ixrovex.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.mobile.basesdk.bean.AOVCloudFile;
import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.SdvCatchManager;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.ixrovex.R;
import com.ixrovex.utils.AovCloudDownloadHelper;
import com.ixrovex.utils.FFmpegScreenshotUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mibeto.download.DownloadHelper;
import com.mibeto.download.FileInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 下载管理类
 * 提供的功能：
 * 1、转码
 * 2、下载
 * 3、下载暂停
 * 4、重新下载或继续下载
 * 5、获取当前下载任务
 * 6、下载任务状态改变监听接口
 */
public class DownloadManager {
    /**
     * Minimum size in bytes that both player onFinished callbacks require before they accept a
     * file: a 12-byte file is deleted and the task marked failed, while a 20-byte file passes.
     */
    public static final long MinDownloadDiskVideoSize = 20L;
    /**
     * Single instance returned by getInstance, so every field below is state shared by all callers
     * of the class.
     */
    private static DownloadManager downloadManager = null;
    /**
     * True while a task is in progress. setTaskChangeListener sets it to the negation of its isEnd
     * argument, and getTasking returns the current record only while it is true.
     */
    private boolean isHaveTasking = false;
    private final int WHAT_TRANSCODER_START = 1;//开始转码
    private final int WHAT_TRANSCODER_SUCCESS = 2;//转码成功回调
    private final int WHAT_TRANSCODER_FAILED = 3;//转码失败回调
    private final int WHAT_PRO_TRANSCODER_START = 4;//开始转码
    /**
     * Set only by startTranscoder. The handler branches call it only when arg1 is 0, so the
     * auto-download and Pro paths, which post arg1 1, never reach it.
     */
    private OnTranscoderResultListener mOnTranscoderResultListener;
    /**
     * Keeps a second terminal transcoding result from being posted. Each start method resets it to
     * false. The first success or failure callback posts its message and sets it to true, so any
     * later callback posts nothing.
     */
    private boolean isTranscoderEnd = false;

    /**
     * Internal callback for the two URL-resolution steps, getTranscodeProgress and
     * getProCloudFilePathByName. The start methods wrap it so that its results become handler
     * messages.
     */
    public interface OnTranscoderListener{
        void onTranscoderSuccess(String url);
        void onTranscoderFailed();
    }

    /**
     * Result of reNameVideoFile. Success continues into the thumbnail chain; failure ends the task
     * as DownVideoFailed.
     */
    public interface OnReNameVideoListener{
        void onReNameSuccess();
        void onReNameFail();
    }

    /**
     * Result of the thumbnail writers (local copy, URL download, default image). Success leads to
     * saveThumbSuccess. Failure falls back to the next source or, after the default image, to
     * saveThumbFailed.
     */
    public interface OnSaveThumbListener{
        void onSaveSuccess();
        void onSaveFailed();
    }

    /**
     * Result of getFileSizeByUrl, delivered on the main thread. A failure is turned into a
     * WHAT_TRANSCODER_FAILED message with the same transcoder type.
     */
    public interface OnGetFileSizeListener{
        void onGetFileSizeSuccess(int size);
        void onGetFileSizeFailure();
    }

    private DownloadManager() {
        // The helper comes from its own singleton, so the pause, resume and clear calls here act
        // on the same helper that received addTask.
        mDownloadHelper = DownloadHelper.getInstance();
    }

    /**
     * Creates the instance lazily. The second null check inside the class lock means threads
     * racing on the first call still build only one instance.
     */
    public static DownloadManager getInstance() {
        if (downloadManager == null) {
            synchronized (DownloadManager.class) {
                if (downloadManager == null) {
                    downloadManager = new DownloadManager();
                }
            }
        }
        return downloadManager;
    }

    /**
     * Player used by the cloud, Pro and AOV paths. A new one is created per download.
     * stopCloudDownload and cancelDownloadTask set the field back to null after the SDK destroys
     * the player, so null here means no player is held.
     */
    private TDPlayer mPlayer;
    /**
     * Listeners notified by setTaskChangeListener. setOnTaskStateChangeListener skips a listener
     * already present, so each listener receives each event once.
     */
    private ArrayList<OnTaskStateChangeListener> taskStateChangeListenerList = new ArrayList<>();
    private Map<String, String> downloadMaps = new HashMap<>();//用来记当前下载任务
    /**
     * The one current task. Every start method overwrites it, so callbacks still pending from an
     * earlier download act on the new record. clearDownloadTask sets it to null, which is why
     * nearly every callback checks it first.
     */
    private DownloadRecordInfo mDownloadRecordInfo;
    private String downloadingId;//用来记录下载中任务的fileId
    /**
     * Built with the constructor that takes no Looper, so it runs on the Looper of the thread that
     * first created the singleton. WHAT_ messages are handled there one at a time, in posting
     * order. Returning false lets Handler's own handleMessage run afterwards, and for a plain
     * Handler that does nothing.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == WHAT_TRANSCODER_START) {//开始转码
                // START only changes the status to Transcoding. Because it is queued, listeners
                // first see the NoneTranscoder status set by the start method and then this one.
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.Transcoding.getValue());
                setTaskChangeListener(false, mDownloadRecordInfo);
            } else if (msg.what == WHAT_TRANSCODER_SUCCESS) {//转码成功回调
                //先获取转码文件的大小，在判断磁盘空间是否已经满了
                // 1）如果满了，提示磁盘空间不足
                // 2）如果没满则执行转码成功回调
                int transcoderType = msg.arg1;
                String videoUrl = (String) msg.obj;
                // The connection must succeed before anything else happens. If it throws, a
                // WHAT_TRANSCODER_FAILED message with the same arg1 is posted, so the branches
                // below run only when the URL answers.
                getFileSizeByUrl(videoUrl, new OnGetFileSizeListener() {
                    @Override
                    public void onGetFileSizeSuccess(int size) {
                        // Both transcoder types share this space check. Type 0 only hands the
                        // record, with its URL, to the caller's result listener. Type 1 continues
                        // straight into startDownload.
                        if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                            //开始下载
                            if (transcoderType == 0) {
                                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                                    return;
                                }
                                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.TranscoderSuccess.getValue());
                                setTaskChangeListener(false, mDownloadRecordInfo);
                                // The resolved URL is stored on the record, and startDownload
                                // reads it from there as the source address passed to
                                // DownloadHelper.
                                mDownloadRecordInfo.setFileUrl(videoUrl);

                                if (mOnTranscoderResultListener != null) {
                                    mOnTranscoderResultListener.onTranscoderSuccess(mDownloadRecordInfo);
                                }
                            } else if (transcoderType == 1) {//自动转码下载
                                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                                    return;
                                }
                                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.TranscoderSuccess.getValue());
                                setTaskChangeListener(false, mDownloadRecordInfo);
                                mDownloadRecordInfo.setFileUrl(videoUrl);
                                // Auto path: the same record goes into startDownload, which
                                // re-registers the receiver and queues the file with
                                // DownloadHelper.
                                getInstance().startDownload(mDownloadRecordInfo);
                            }
                        } else {//磁盘空间不够
                            if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                                return;
                            }
                            // The failure is persisted as TASK_NO_SUCCESS. The in-memory value is
                            // then switched to TASK_NOT_ENOUGH for the listeners without a further
                            // save, so the stored and the notified success states differ.
                            mDownloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
                            TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
                            mDownloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NOT_ENOUGH.getValue());
                            mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.SpaceNotEnough.getValue());
                            // Ends the task, so from here on getTasking returns null.
                            setTaskChangeListener(true, mDownloadRecordInfo);
                            if (transcoderType == 0) {
                                if (mOnTranscoderResultListener != null) {
                                    mOnTranscoderResultListener.onSpaceNotEnough();
                                }
                            }
                        }
                    }

                    @Override
                    public void onGetFileSizeFailure() {
                        // A URL that cannot be opened reuses the transcode-failure branch with the
                        // same arg1, so the task ends as TranscoderFailed.
                        Message message = Message.obtain();
                        message.what = WHAT_TRANSCODER_FAILED;
                        message.arg1 = transcoderType;
                        handler.sendMessage(message);
                    }
                });
            } else if (msg.what == WHAT_TRANSCODER_FAILED) {//转码失败回调
                int transcoderType = msg.arg1;
                // Type 0 also tells the caller through onTranscoderFailed. Type 1 (auto and Pro)
                // only updates the status and the listeners.
                if (transcoderType == 0) {
                    if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                        return false;
                    }
                    mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.TranscoderFailed.getValue());
                    setTaskChangeListener(true, mDownloadRecordInfo);
                    if (mOnTranscoderResultListener != null) {
                        mOnTranscoderResultListener.onTranscoderFailed();
                    }
                } else if (transcoderType == 1) {//自动转码下载
                    if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                        return false;
                    }
                    mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.TranscoderFailed.getValue());
                    setTaskChangeListener(true, mDownloadRecordInfo);
                }
            } else if (msg.what == WHAT_PRO_TRANSCODER_START){
                int transcoderType = msg.arg1;
                String videoUrl = (String) msg.obj;
                if (TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                    //开始下载
                    if (transcoderType == 0) {
                        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                            return false;
                        }
                        setTaskChangeListener(false, mDownloadRecordInfo);
                        mDownloadRecordInfo.setFileUrl(videoUrl);

                        if (mOnTranscoderResultListener != null) {
                            mOnTranscoderResultListener.onTranscoderSuccess(mDownloadRecordInfo);
                        }
                    } else if (transcoderType == 1) {//自动转码下载
                        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                            return false;
                        }
                        setTaskChangeListener(false, mDownloadRecordInfo);
                        mDownloadRecordInfo.setFileUrl(videoUrl);
                        // The Pro auto path continues in startCloudProDownload, which downloads
                        // through a TDPlayer instead of DownloadHelper.
                        getInstance().startCloudProDownload(mDownloadRecordInfo);
                    }
                }else {//磁盘空间不够
                    if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                        return false;
                    }
                    // Same split between the persisted and the in-memory success state as in the
                    // transcode branch above.
                    mDownloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
                    TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
                    mDownloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NOT_ENOUGH.getValue());
                    mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.SpaceNotEnough.getValue());
                    setTaskChangeListener(true, mDownloadRecordInfo);
                    if (transcoderType == 0) {
                        if (mOnTranscoderResultListener != null) {
                            mOnTranscoderResultListener.onSpaceNotEnough();
                        }
                    }
                }
            }
            return false;
        }
    });

    /**
     * Starts transcoding and returns the result to the given listener without downloading (arg1
     * 0). The record is persisted and marked NoneTranscoder. Then WHAT_TRANSCODER_START is queued,
     * and polling starts one second later through getTranscodeProgress. A null record returns at
     * once and leaves the previously set result listener in place.
     */
    public void startTranscoder(DownloadRecordInfo downloadRecordInfo,
                                OnTranscoderResultListener onTranscoderResultListener) {
        if (downloadRecordInfo == null){
            return;
        }
        mDownloadRecordInfo = downloadRecordInfo;
        mOnTranscoderResultListener = onTranscoderResultListener;

        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneTranscoder.getValue());
        setTaskChangeListener(false, mDownloadRecordInfo);
        // Must be reset before polling starts; otherwise a true value left by a previous task
        // would swallow this task's result.
        isTranscoderEnd = false;
        handler.sendEmptyMessage(WHAT_TRANSCODER_START);

        // The action runs once, when the one-second timer completes, and starts the polling loop.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        getTranscodeProgress(new OnTranscoderListener() {
                            @Override
                            public void onTranscoderSuccess(String url) {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_TRANSCODER_SUCCESS;
                                    message.arg1 = 0;//转码成功后直接返回并不直接下载
                                    message.obj = url;
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }

                            @Override
                            public void onTranscoderFailed() {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_TRANSCODER_FAILED;
                                    message.arg1 = 0;//转码成功后直接返回并不直接下载
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }
                        });
                    }
                })
                .subscribe();
    }

    /**
     * Same sequence as startTranscoder but posts arg1 1. A successful transcode that passes the
     * space check therefore goes straight into startDownload. No result listener is set or changed
     * here.
     */
    public void startTranscoderAutoDownload(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null){
            return;
        }
        mDownloadRecordInfo = downloadRecordInfo;
        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneTranscoder.getValue());
        setTaskChangeListener(false, mDownloadRecordInfo);
        isTranscoderEnd = false;
        handler.sendEmptyMessage(WHAT_TRANSCODER_START);

        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        getTranscodeProgress(new OnTranscoderListener() {
                            @Override
                            public void onTranscoderSuccess(String url) {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_TRANSCODER_SUCCESS;
                                    message.arg1 = 1;//转码成功之后自动下载
                                    message.obj = url;
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }

                            @Override
                            public void onTranscoderFailed() {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_TRANSCODER_FAILED;
                                    message.arg1 = 1;//转码成功之后自动下载
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }
                        });
                    }
                })
                .subscribe();
    }

    /**
     * Polls the data SDK for the current record's transcoded file. Each onLoading schedules
     * another call one second later, so polling repeats until the SDK reports onSuccess with the
     * URL or onFailed, and the listener receives that result. mDownloadRecordInfo must be non-null
     * on entry, since its ids are read directly.
     */
    private void getTranscodeProgress(OnTranscoderListener onTranscoderListener) {
        TDDataSDK.getInstance().downloadVideoWithIotId(mDownloadRecordInfo.getTransIotId(),
                mDownloadRecordInfo.getTransFileName(), new TDDataSDKLisenter.DownloadVideoListener() {
                    @Override
                    public void onLoading(int i) {//下载过程中的转码回调
                        // When clearDownloadTask has emptied the field, the polling loop stops
                        // here, because no further call is scheduled.
                        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                            return;
                        }
                        Observable.timer(1, TimeUnit.SECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        getTranscodeProgress(onTranscoderListener);
                                    }
                                })
                                .subscribe();
                    }

                    @Override
                    public void onSuccess(String s) {//下载完成后的转码回调
                        if (onTranscoderListener != null) {
                            onTranscoderListener.onTranscoderSuccess(s);
                        }
                    }

                    @Override
                    public void onFailed(int i) {//转码失败
                        if (onTranscoderListener != null) {
                            onTranscoderListener.onTranscoderFailed();
                        }
                    }
                });
    }

    /**
     * Opens an HTTP connection on a new thread and asks for identity encoding, so Content-Length
     * gives the raw byte count rather than a compressed one. The value is delivered on the main
     * thread. getContentLength returns -1 when the length is unknown or above Integer.MAX_VALUE.
     * Any exception goes to onGetFileSizeFailure.
     */
    private void getFileSizeByUrl(String url, OnGetFileSizeListener mOnGetFileSizeListener) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                try {
                    URL fileUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    int contentLength = conn.getContentLength();
                    conn.disconnect();
                    emitter.onNext(contentLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Integer i) {
                        if (mOnGetFileSizeListener != null) {
                            mOnGetFileSizeListener.onGetFileSizeSuccess(i);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (mOnGetFileSizeListener != null) {
                            mOnGetFileSizeListener.onGetFileSizeFailure();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Base class with empty default bodies, so a subscriber overrides only the callbacks it needs.
     * setTaskChangeListener calls both on the UI thread, and OnTaskEnd follows OnTaskStateChange
     * for the same listener when the task ends.
     */
    public static abstract class OnTaskStateChangeListener {
        /**
         * 任务状态发生改变
         *
         * @param downloadRecordInfo
         * @param taskState
         * @param progress
         */
        public void OnTaskStateChange(DownloadRecordInfo downloadRecordInfo, int taskState, int progress) {
        }

        /**
         * 任务结束
         *
         * @param taskState
         */
        public void OnTaskEnd(int taskState) {

        }
    }

    /**
     * 通知任务状态改变
     *
     * @param isEnd              任务是否结束，false：进行（不隐藏ui），true：结束（隐藏ui）
     * @param downloadRecordInfo 当前任务
     */
    public void setTaskChangeListener(final boolean isEnd, final DownloadRecordInfo downloadRecordInfo) {
        // Updated synchronously on the calling thread, before the UI-thread notification, so
        // getTasking reflects the new state at once.
        isHaveTasking = !isEnd;
        // Status and progress are read inside the runnable, not at call time. A change made right
        // after this call, such as setProgress(0) in the player failure paths, may therefore
        // already be what listeners see.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (taskStateChangeListenerList == null || downloadRecordInfo == null) {
                    return;
                }
                for (int i = 0; i < taskStateChangeListenerList.size(); i++) {
                    OnTaskStateChangeListener mOnTaskStateChangeListener = taskStateChangeListenerList.get(i);
                    mOnTaskStateChangeListener.OnTaskStateChange(downloadRecordInfo, downloadRecordInfo.getTaskStatus(),
                            downloadRecordInfo.getProgress());
                    if (isEnd) {
                        mOnTaskStateChangeListener.OnTaskEnd(downloadRecordInfo.getTaskStatus());
                    }
                }
            }
        });
    }

    /**
     * 设置任务状态改变监听
     *
     * @param listener 任务组件持有的OnTaskStateChangeListener
     */
    public void setOnTaskStateChangeListener(OnTaskStateChangeListener listener) {
        if (taskStateChangeListenerList == null) {
            return;
        }
        // contains compares with equals, so registering the same listener twice leaves a single
        // entry.
        if (!taskStateChangeListenerList.contains(listener)) {
            taskStateChangeListenerList.add(listener);
        }
    }

    /**
     * 移除任务状态改变监听
     *
     * @param listener 任务组件持有的OnTaskStateChangeListener
     */
    public void removeOnTaskStateChangeListener(OnTaskStateChangeListener listener) {
        if (taskStateChangeListenerList == null) {
            return;
        }
        // Removing a listener that was never added changes nothing.
        taskStateChangeListenerList.remove(listener);
    }

    /**
     * 处理下载任务中不同状态以及下载进度
     *
     * @param info
     */
    private void dealFileDownInfo(FileInfo info) {
        // Maps a DownloadHelper status code to a task status. Only the completed and failed codes
        // can end the task; the start, progress and pause codes keep it live. An unlisted code
        // falls through the switch with no effect.
        if (info == null){
            return;
        }
        switch (info.getDownloadStatus()) {
            case 46://下载完成
                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                // On completion, the .cache temp file is first renamed to the final video name.
                // Only after that succeeds is DownVideoSuccess reported and a thumbnail sought, in
                // this order: a copy of an existing local thumbnail, a download from the thumb
                // URL, an FFmpeg frame from the video, and finally the default_thumb drawable.
                reNameVideoFile(mDownloadRecordInfo, new OnReNameVideoListener() {
                    @Override
                    public void onReNameSuccess() {
                        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoSuccess.getValue());
                        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);

                        // Built with File(dir, name), so the directory need not end with a
                        // separator, unlike the string concatenation used in the player paths.
                        String thumbPath =
                                new File(mDownloadRecordInfo.getThumbFileDir(), mDownloadRecordInfo.getThumbFileName()).getAbsolutePath();

                        if (!TextUtils.isEmpty(mDownloadRecordInfo.getThumbLocalPath())) {
                            copyLocalThumbToLocal(thumbPath, mDownloadRecordInfo.getThumbLocalPath(), new OnSaveThumbListener() {
                                @Override
                                public void onSaveSuccess() {
                                    saveThumbSuccess(thumbPath);
                                }

                                @Override
                                public void onSaveFailed() {
                                    getThumbFromLocal(thumbPath);
                                }
                            });
                        } else if (!TextUtils.isEmpty(mDownloadRecordInfo.getThumbUrl())) {
                            saveThumbToLocal(thumbPath, mDownloadRecordInfo.getThumbUrl(), new OnSaveThumbListener() {
                                @Override
                                public void onSaveSuccess() {
                                    saveThumbSuccess(thumbPath);
                                }

                                @Override
                                public void onSaveFailed() {
                                    getThumbFromLocal(thumbPath);
                                }
                            });
                        } else {
                            getThumbFromLocal(thumbPath);
                        }
                    }

                    @Override
                    public void onReNameFail() {
                        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                            return;
                        }
                        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                        getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                    }
                });
                break;
            case 44://下载中
                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                // Whole percent, truncated: 512 of 2048 bytes gives 25. With a size of 0, the
                // double division yields infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int progress = (int) (info.getDownloadLocation() * 100.0 / info.getSize());
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownloadingVideo.getValue());
                // A result of 0 keeps the progress already stored on the record instead of
                // resetting it.
                if (progress != 0) {
                    mDownloadRecordInfo.setProgress(progress);
                }
                getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                break;
            case 45://暂停
                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoPause.getValue());
                getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                break;
            case 43://开始
                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownloadingVideo.getValue());
                getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                break;
            case 47://失败
                if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                // Failure ends the task, which also clears isHaveTasking.
                getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                break;
        }
    }

    /**
     * Receives DownloadHelper broadcasts whose action equals the current video name without
     * extension, the same string startDownload registers and passes to addTask. Broadcasts for
     * another name, or arriving while no task is set, are ignored.
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || mDownloadRecordInfo == null) {
                return;
            }
            if (getFileNameNoEx(mDownloadRecordInfo.getVideoFileName()).equals(intent.getAction())) {
                // The FileInfo travels as a Serializable extra. A missing extra gives null, which
                // dealFileDownInfo ignores.
                FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("mibeto_download_extra");
                dealFileDownInfo(fileInfo);
            }
        }
    };

    /**
     * Third thumbnail source: an FFmpeg screenshot of the finished video. If that fails, the
     * default image is written. If even that fails, the task ends as DownThumbFailed.
     */
    private void getThumbFromLocal(String thumbPath) {
        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
            return;
        }
        FFmpegScreenshotUtils.screenShot(new File(mDownloadRecordInfo.getVideoFileDir(),
                mDownloadRecordInfo.getVideoFileName()).getAbsolutePath(), thumbPath, new FFmpegScreenshotUtils.OnShotScreenListener() {
            @Override
            public void onShotScreenSuccess() {
                saveThumbSuccess(thumbPath);
            }

            @Override
            public void onShotScreenFail() {
                saveDefaultThumbToLocal(thumbPath, new OnSaveThumbListener() {
                    @Override
                    public void onSaveSuccess() {
                        saveThumbSuccess(thumbPath);
                    }

                    @Override
                    public void onSaveFailed() {
                        saveThumbFailed();
                    }
                });
            }
        });
    }

    /**
     * Copies the file at fileUri to savePath synchronously on the caller's thread, in 1 KB chunks.
     * Note the argument order: destination first, source second. Any exception, including a
     * missing source file, reports onSaveFailed.
     */
    private void copyLocalThumbToLocal(String savePath, String fileUri, OnSaveThumbListener onSaveThumbListener) {
        try (InputStream inStream = new FileInputStream(fileUri);
             OutputStream outStream = new FileOutputStream(savePath)) {
            int byteread = 0;
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, byteread);
            }
            inStream.close();
            outStream.close();
            if (onSaveThumbListener != null) {
                onSaveThumbListener.onSaveSuccess();
            }
        } catch (Exception e) {
            if (onSaveThumbListener != null) {
                onSaveThumbListener.onSaveFailed();
            }
        }
    }

    /**
     * Fetches the image at url through Glide on an IO thread, blocking on FutureTarget.get, then
     * copies Glide's file to savePath. The result arrives on the main thread. An empty path or
     * URL, or any exception, reports onSaveFailed. Nothing is emitted through onNext, so success
     * arrives only through onComplete.
     */
    private void saveThumbToLocal(String savePath, String url, OnSaveThumbListener onSaveThumbListener) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(url)) {
                    try {
                        FutureTarget<File> fileFutureTarget = Glide.with(InitApplication.getInstance().getContext())
                                .load(url)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        File file = fileFutureTarget.get();
                        FileUtils.copyFile(file, new File(savePath));
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable());
                        return;
                    }
                    emitter.onComplete();
                } else {
                    emitter.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (onSaveThumbListener != null) {
                            onSaveThumbListener.onSaveFailed();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (onSaveThumbListener != null) {
                            onSaveThumbListener.onSaveSuccess();
                        }
                    }
                });
    }

    /**
     * 将应用默认图片放到缩略图目录
     *
     * @param savePath
     * @param onSaveThumbListener
     */
    private void saveDefaultThumbToLocal(String savePath, OnSaveThumbListener onSaveThumbListener) {
        // The cast requires default_thumb to be a bitmap resource. The PNG is written
        // synchronously, and PNG is lossless, so the quality value of 100 has no effect.
        BitmapDrawable drawable = (BitmapDrawable) InitApplication.getInstance().getContext()
                .getResources().getDrawable(R.drawable.default_thumb);
        Bitmap bmp = drawable.getBitmap();
        if (bmp != null) {
            try {
                OutputStream stream = new FileOutputStream(savePath);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                if (onSaveThumbListener != null) {
                    onSaveThumbListener.onSaveSuccess();
                }
            } catch (Exception e) {
                if (onSaveThumbListener != null) {
                    onSaveThumbListener.onSaveFailed();
                }
            }
        } else {
            if (onSaveThumbListener != null) {
                onSaveThumbListener.onSaveFailed();
            }
        }
    }

    /**
     * Final success step for every download path. The task is ended as DownThumbSuccess first.
     * Then the finished file's size is read, and the file is added to the data SDK's records under
     * its name without extension, with begin and end times, size, the getTransIotId value and the
     * thumbnail path. Only then is TASK_SUCCESS persisted.
     */
    private void saveThumbSuccess(String thumbPath) {
        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
            return;
        }
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownThumbSuccess.getValue());
        getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
        String filePathName = new File(mDownloadRecordInfo.getVideoFileDir(), mDownloadRecordInfo.getVideoFileName()).getAbsolutePath();
        //将存储卡文件的信息保存
        int fileSize = FileUtils.getFileSize(filePathName);
        mDownloadRecordInfo.setFileSize(fileSize);
        TDDataSDK.getInstance().addRecordFile(getFileNameNoEx(mDownloadRecordInfo.getVideoFileName()),
                filePathName,
                new Client_DVR_TIME(mDownloadRecordInfo.getBeginTime()),
                new Client_DVR_TIME(mDownloadRecordInfo.getEndTime()),
                mDownloadRecordInfo.getFileSize(),
                mDownloadRecordInfo.getTransIotId(), 0, thumbPath);
        mDownloadRecordInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue());
        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
    }

    /**
     * Ends the task as DownThumbFailed. The video stays on disk, but it is neither registered with
     * the data SDK nor marked TASK_SUCCESS.
     */
    private void saveThumbFailed() {
        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
            return;
        }
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownThumbFailed.getValue());
        getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
    }

    /**
     * Renames the DownloadHelper temp file (the video name with .mp4 replaced by .cache) to the
     * final video name in the same directory. The parameter hides the field of the same name. If
     * renameTo returns false, for example when the temp file is missing, onReNameFail is called.
     */
    private void reNameVideoFile(DownloadRecordInfo mDownloadRecordInfo,
                                 OnReNameVideoListener onReNameVideoListener){
        File file = new File(mDownloadRecordInfo.getVideoFileDir(), mDownloadRecordInfo.getVideoFileName());
        File sourceFile = new File(mDownloadRecordInfo.getVideoFileDir(), getVideoCacheName(mDownloadRecordInfo.getVideoFileName()));
        if (sourceFile.renameTo(file)) {
            if (onReNameVideoListener != null) {
                onReNameVideoListener.onReNameSuccess();
            }
        }else {
            if (onReNameVideoListener != null) {
                onReNameVideoListener.onReNameFail();
            }
        }
    }

    /**
     * Replaces every ".mp4" in the name with ".cache", so "clip.mp4" becomes "clip.cache". A name
     * without ".mp4" comes back unchanged, and then the temp and final files are the same path.
     */
    private String getVideoCacheName(String videoFileName) {
        videoFileName = videoFileName.replace(".mp4", ".cache");
        return videoFileName;
    }

    /**
     * 下载
     */
    public void startDownload(DownloadRecordInfo downloadRecordInfo) {
        // The record, the helper and the map must all be non-null. Otherwise nothing is queued and
        // no status is sent.
        if (downloadRecordInfo == null || mDownloadHelper == null || downloadMaps == null) {
            return;
        }
        AovTaskStore.getInstance(InitApplication.getInstance().getContext()).attach(downloadRecordInfo);

        mDownloadRecordInfo = downloadRecordInfo;
        File downloadTempFile = new File(mDownloadRecordInfo.getVideoFileDir(), getVideoCacheName(mDownloadRecordInfo.getVideoFileName()));
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // as on the first download. The try/catch therefore lets this call drop an earlier
        // registration or proceed without one. Re-registering with the new action means only the
        // newest task's broadcasts arrive.
        try {
            if (downReceiver != null) {
                InitApplication.getInstance().getContext().unregisterReceiver(downReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String action = getFileNameNoEx(mDownloadRecordInfo.getVideoFileName());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // broadcasts sent by other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            InitApplication.getInstance().getContext().registerReceiver(downReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            InitApplication.getInstance().getContext().registerReceiver(downReceiver, intentFilter);
        }
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneDownVideo.getValue());
        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);

        // The URL, temp file and action name act as the task's key. pauseDownload and
        // reStartDownload rebuild them the same way from the record, so all three must derive them
        // identically.
        mDownloadHelper.addTask(mDownloadRecordInfo.getFileUrl(), downloadTempFile,
                getFileNameNoEx(mDownloadRecordInfo.getVideoFileName()))
                .submit(InitApplication.getInstance().getContext());
    }

    /**
     * 云存储下载  兼容旧 用Pro的接口下载
     */
    public void startCloudProDownload(DownloadRecordInfo downloadRecordInfo) {
        // Starts a player-based cloud download of getFileUrl. The field is assigned before the
        // null check, so passing null also clears the current task. Tasks in AOV mode 1 or 2 go to
        // startAovDownload instead.
        mDownloadRecordInfo = downloadRecordInfo;
        if (mDownloadRecordInfo == null) {
            BCLLog.e("mDownloadRecordInfo == null");
            return;
        }
        AovTaskStore.getInstance(InitApplication.getInstance().getContext()).attach(mDownloadRecordInfo);
        if (isAovDownloadTask(mDownloadRecordInfo)) {
            startAovDownload(mDownloadRecordInfo);
            return;
        }
        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneDownVideo.getValue());
        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);

        mPlayer = TDEasySDK.getInstance().createPlayer(mDownloadRecordInfo.getTransIotId(), mDownloadRecordInfo.getChannelNo()
                , mDownloadRecordInfo.getStreamType());

        if (mPlayer == null) {
            return;
        }
        mPlayer.setServerId(mDownloadRecordInfo.getServerId());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setHandler is posted to the UI thread so that the new Handler binds to the main
                // Looper.
                mPlayer.setHandler(new Handler());
            }
        });

        // Recorded so that cancelDownloadTask stops the player only for this file id.
        downloadingId = mDownloadRecordInfo.getFileId();
        // Plain string concatenation, so getVideoFileDir must end with a path separator to match
        // the File(dir, name) path checked in onFinished; for example "/v/" + "a.mp4" gives
        // "/v/a.mp4".
        String filePathName = downloadRecordInfo.getVideoFileDir() + mDownloadRecordInfo.getVideoFileName();
        mPlayer.downloadCloudVideoWithFilePath(mDownloadRecordInfo.getFileUrl(), filePathName, downloadRecordInfo.getThumbFileDir(), new TDSDKListener.TDDownloadVideoCallback() {
            @Override
            public void onProgress(int progress) {
                if(mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    return;
                }
                mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownloadingVideo.getValue());
                if (progress != 0) {
                    mDownloadRecordInfo.setProgress(progress);
                }
                getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
            }

            /**
             * 下载完成，缩略图截取成功
             */
            @Override
            public void onFinished() {
                if(mDownloadRecordInfo != null){//如果mDownloadRecordInfo为空，则不执行一下代码

                    int suc = TaskInfoConstant.TaskSuccessState.TASK_SUCCESS.getValue();
                    String fullPath = new File(mDownloadRecordInfo.getVideoFileDir(), mDownloadRecordInfo.getVideoFileName()).getAbsolutePath();
                    long size = FileUtils.getFileSize(fullPath);
                    //视频完整性校验，大小小于20字节为失败，删除文件，不截图
                    if (size < MinDownloadDiskVideoSize){
                        // Under the minimum size, the file is deleted, the player is stopped and
                        // destroyed, and the task ends as failed. Progress is reset only after
                        // that notification.
                        com.blankj.utilcode.util.FileUtils.delete(fullPath);
                        stopCloudDownload();
                        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                        getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                        mDownloadRecordInfo.setProgress(0);
                        return;
                    }
                    mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoSuccess.getValue());
                    getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                    //响应截图任务完成
                    String thumbPath = mDownloadRecordInfo.getThumbFileDir() + mDownloadRecordInfo.getThumbFileName();
                    // The fallback applies only when both the thumb directory and name are empty
                    // strings. It uses AppMacro.IMAGE_PATH plus the video name in its .jpg form,
                    // so clip.mp4 gives clip.jpg.
                    if (TextUtils.isEmpty(thumbPath)) {
                        thumbPath = AppMacro.IMAGE_PATH + getPicFileName(downloadRecordInfo.getVideoFileName());
                    }
                    //获取视频解密key
                    String deviceId = getChannelStrIdFromFilePath(mDownloadRecordInfo.getVideoFileDir());
                    String key = TDDataSDK.getInstance().getVideoDecryptWithType(2, deviceId);
                    // startPlayAndCatch receives the key along with the video and thumbnail paths.
                    // saveThumbSuccess then registers the record with that thumbnail path, and
                    // only after that is the player stopped.
                    SdvCatchManager.getInstance().startPlayAndCatch(InitApplication.getInstance().getContext(), fullPath, thumbPath, key);
                    saveThumbSuccess(thumbPath);
                    stopCloudDownload();
                }

            }

            /**
             *下载失败
             * @param errorCode
             */
            @Override
            public void onFailed(int errorCode) {
                if (mDownloadRecordInfo != null){//如果mDownloadRecordInfo为空，则不执行一下代码
                    mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                    getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                    mDownloadRecordInfo.setProgress(0);
                }
                // The file path for deletion comes from the parameter, while the status goes on
                // the field. cancelDownloadTask then stops the player only if the field's file id
                // still matches downloadingId.
                com.blankj.utilcode.util.FileUtils.delete(downloadRecordInfo.getVideoFileDir() + downloadRecordInfo.getVideoFileName());
                cancelDownloadTask(mDownloadRecordInfo);
            }
        });
    }

    /**
     * Downloads an AOV or alarm cloud recording through a TDPlayer. Unlike startCloudProDownload,
     * it saves the record to AovTaskStore. It ends the task as failed when no player can be
     * created, and it deletes the AovTaskStore entry after a successful finish.
     */
    public void startAovDownload(DownloadRecordInfo downloadRecordInfo) {
        mDownloadRecordInfo = downloadRecordInfo;
        if (mDownloadRecordInfo == null) {
            BCLLog.e("startAovDownload mDownloadRecordInfo == null");
            return;
        }
        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
        AovTaskStore.getInstance(InitApplication.getInstance().getContext()).save(mDownloadRecordInfo);
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneDownVideo.getValue());
        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);

        mPlayer = TDEasySDK.getInstance().createPlayer(mDownloadRecordInfo.getTransIotId(), mDownloadRecordInfo.getChannelNo(),
                mDownloadRecordInfo.getStreamType());
        if (mPlayer == null) {
            BCLLog.e("startAovDownload mPlayer == null");
            mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
            getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
            return;
        }
        mPlayer.setServerId(mDownloadRecordInfo.getServerId());
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlayer.setHandler(new Handler());
            }
        });

        downloadingId = mDownloadRecordInfo.getFileId();
        String filePathName = downloadRecordInfo.getVideoFileDir() + mDownloadRecordInfo.getVideoFileName();
        AlarmCloudRecord[] alarmRecords = null;
        AOVCloudRecord[] records = null;
        //下载模式 2：告警录像，其余按AOV录像
        if (downloadRecordInfo.getAovDownloadMode() == 2) {
            // Exactly one of the two arrays is built; the other is still null when both are passed
            // to downloadAOVCloudVideo.
            alarmRecords = buildAlarmRecordArray(downloadRecordInfo);
        } else {
            records = buildAovRecordArray(downloadRecordInfo);
        }

        mPlayer.downloadAOVCloudVideo(records,
                alarmRecords,
                downloadRecordInfo.getAovStartTimeUTC(),
                downloadRecordInfo.getAovEndTimeUTC(),
                filePathName,
                downloadRecordInfo.getThumbFileDir(),
                new TDSDKListener.TDDownloadVideoCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if (mDownloadRecordInfo == null) {
                            return;
                        }
                        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownloadingVideo.getValue());
                        if (progress != 0) {
                            mDownloadRecordInfo.setProgress(progress);
                        }
                        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                    }

                    @Override
                    public void onFinished() {
                        if (mDownloadRecordInfo == null) {
                            return;
                        }
                        String fullPath = new File(mDownloadRecordInfo.getVideoFileDir(), mDownloadRecordInfo.getVideoFileName()).getAbsolutePath();
                        long size = FileUtils.getFileSize(fullPath);
                        if (size < MinDownloadDiskVideoSize) {
                            com.blankj.utilcode.util.FileUtils.delete(fullPath);
                            // mPlayer can already be null here if cancelDownloadTask or
                            // clearDownloadTask ran in the meantime.
                            if (mPlayer != null) {
                                stopCloudDownload();
                            }
                            mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                            getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                            mDownloadRecordInfo.setProgress(0);
                            return;
                        }

                        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoSuccess.getValue());
                        getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
                        String thumbPath = mDownloadRecordInfo.getThumbFileDir() + mDownloadRecordInfo.getThumbFileName();
                        if (TextUtils.isEmpty(thumbPath)) {
                            thumbPath = AppMacro.IMAGE_PATH + getPicFileName(downloadRecordInfo.getVideoFileName());
                        }
                        String deviceId = getChannelStrIdFromFilePath(mDownloadRecordInfo.getVideoFileDir());
                        String key = TDDataSDK.getInstance().getVideoDecryptWithType(2, deviceId);
                        SdvCatchManager.getInstance().startPlayAndCatch(InitApplication.getInstance().getContext(),
                                fullPath,
                                thumbPath,
                                key);
                        saveThumbSuccess(thumbPath);
                        // The stored task entry is removed only on success; the failure paths
                        // leave it in AovTaskStore.
                        AovTaskStore.getInstance(InitApplication.getInstance().getContext()).deleteByTask(mDownloadRecordInfo);
                        stopCloudDownload();
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (mDownloadRecordInfo != null) {
                            mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoFailed.getValue());
                            getInstance().setTaskChangeListener(true, mDownloadRecordInfo);
                            mDownloadRecordInfo.setProgress(0);
                        }
                        com.blankj.utilcode.util.FileUtils.delete(downloadRecordInfo.getVideoFileDir() + downloadRecordInfo.getVideoFileName());
                        cancelDownloadTask(mDownloadRecordInfo);
                    }
                });
    }

    /**
     * Wraps every non-empty path into one AOVCloudRecord covering the task's start and end times
     * and server id. Each file time comes from AovCloudDownloadHelper, using the path, the period
     * parsed from it and the task start time. The time is cast to int, which keeps only the low 32
     * bits of the long. An absent list, or one with only empty entries, gives a zero-length array
     * rather than null.
     */
    private AOVCloudRecord[] buildAovRecordArray(DownloadRecordInfo downloadRecordInfo) {
        List<String> paths = downloadRecordInfo.getAovPathList();
        if (paths == null || paths.isEmpty()) {
            return new AOVCloudRecord[0];
        }
        List<AOVCloudFile> files = new ArrayList<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            long fileTime = AovCloudDownloadHelper.fileTimeUtcFromPath(
                    path,
                    AovCloudDownloadHelper.periodFromPath(path),
                    downloadRecordInfo.getAovStartTimeUTC());
            files.add(new AOVCloudFile((int) fileTime, path));
        }
        if (files.isEmpty()) {
            return new AOVCloudRecord[0];
        }
        AOVCloudRecord record = new AOVCloudRecord();
        record.startTimeUtc = downloadRecordInfo.getAovStartTimeUTC();
        record.endTimeUtc = downloadRecordInfo.getAovEndTimeUTC();
        record.serverId = downloadRecordInfo.getServerId();
        record.files = files.toArray(new AOVCloudFile[0]);
        return new AOVCloudRecord[]{record};
    }

    /**
     * One alarm record named by getTransFileName and spanning the task's start and end times. An
     * empty name gives a zero-length array.
     */
    private AlarmCloudRecord[] buildAlarmRecordArray(DownloadRecordInfo downloadRecordInfo) {
        if (TextUtils.isEmpty(downloadRecordInfo.getTransFileName())) {
            return new AlarmCloudRecord[0];
        }
        AlarmCloudRecord record = new AlarmCloudRecord();
        record.startTimeUtc = downloadRecordInfo.getAovStartTimeUTC();
        record.endTimeUtc = downloadRecordInfo.getAovEndTimeUTC();
        record.serverId = downloadRecordInfo.getServerId();
        record.fileName = downloadRecordInfo.getTransFileName();
        return new AlarmCloudRecord[]{record};
    }

    /**
     * Modes 1 and 2 send a task to startAovDownload, where mode 2 selects alarm records. Any other
     * value, or a null record, leaves it on the normal Pro or cloud path.
     */
    private boolean isAovDownloadTask(DownloadRecordInfo downloadRecordInfo) {
        if (downloadRecordInfo == null) {
            return false;
        }
        int mode = downloadRecordInfo.getAovDownloadMode();
        return mode == 1 || mode == 2;
    }

    /**
     * Takes the last path segment's name without extension, splits it on "-" and returns the
     * second field when there are at least three. "a-b-c" gives "b", "a-b" gives "", and an empty
     * path gives "".
     */
    public String getChannelStrIdFromFilePath(String nativeFilePath) {
        String fileAllName;
        if (!TextUtils.isEmpty(nativeFilePath)) {
            fileAllName = com.blankj.utilcode.util.FileUtils.getFileNameNoExtension(nativeFilePath);
        } else {
            return "";
        }
        String[] split = fileAllName.split("-");
        if (split == null || split.length < 3) {
            return "";
        } else {
            return split[1];
        }
    }

    /**
     * 截取视频某个点的图片生成一张图片
     *
     * @param videoPath  视频存放的路径
     * @param outPutPath 图片存放的路径
     */
    public int capturePicture(String videoPath, String outPutPath) {

        // Returns -1 for an empty video path, a path not ending in ".mp4", an empty output path or
        // any exception, and 0 otherwise.
        if (TextUtils.isEmpty(videoPath)){
            return -1;
        }
        if (!videoPath.endsWith(".mp4")) {
            return -1;
        }
        if (TextUtils.isEmpty(outPutPath)) {
            return -1;
        }
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // The time argument is in microseconds, so 1000 means 1 ms into the video, and
            // OPTION_CLOSEST_SYNC picks the nearest sync frame. If no frame comes back, the method
            // still returns 0, because saveToLocal then writes nothing.
            Bitmap bitmap = retriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);//获取视频开头处的图片
            retriever.release();
            saveToLocal(bitmap, outPutPath);
            return 0;
        } catch (Exception e) {
            BCLLog.e("Thumbnail acquisition failed");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * @param bmp
     * @param savePath
     * @throws IOException
     */
    private void saveToLocal(Bitmap bmp, String savePath) throws IOException {
        // Any existing file at savePath is deleted first, so a null bitmap leaves no file at all.
        // The image is written as JPEG at quality 90. An IOException while writing is only
        // printed, but the close in finally can still throw to the caller.
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        if (null == bmp) {
            return;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownloadTask(DownloadRecordInfo task) {
        BCLLog.d("Cancel download");
        if (task == null) {
            BCLLog.d("Cancel download...task == null || device == null || player == null || waitingDownloadArr == null");
            return;
        }

        // TextUtils.equals treats two nulls as equal, so a task with a null file id matches when
        // no download id is recorded. The player is stopped, destroyed and cleared only for the
        // matching task; for any other task nothing but logging happens.
        if (TextUtils.equals(downloadingId, task.getFileId())) {
            if (mPlayer != null) {
                mPlayer.stopDownloadVideo();
            }
            TDEasySDK.getInstance().destroyPlayer(mPlayer);
            mPlayer = null;
            BCLLog.d("Cancel download...end1");
        }else
            BCLLog.d("Cancel download...end2");
    }
    /**
     * 通过视频名获取图片名
     *
     * @param videoFileName
     * @return
     */
    public static String getPicFileName(String videoFileName) {
        // "clip.mp4" gives "clip.jpg"; null or an empty name gives "".
        if (TextUtils.isEmpty(videoFileName)) {
            return "";
        } else {
            return getFileNameNoEx(videoFileName) + ".jpg";
        }
    }

    /**
     * 停止云存储的下载
     */
    private void stopCloudDownload() {
        // Does nothing when no player is held. Destroying the player is always followed by
        // clearing the field, so a second call is a no-op.
        if (mPlayer != null) {
            mPlayer.stopDownloadVideo();
            TDEasySDK.getInstance().destroyPlayer(mPlayer);
            mPlayer = null;
        }
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
            return;
        }

        // Cloud type 1 is set by startProDownload. Those tasks pause the player, and the paused
        // status is set here directly. Other tasks ask DownloadHelper to pause with the same key
        // startDownload used, and their paused status arrives later through the broadcast
        // receiver.
        if (mDownloadRecordInfo.getCloudType() == 1) {
            if(mPlayer != null){
                mPlayer.pauseDownloadCloudVideo();
            }
            mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.DownVideoPause.getValue());
            getInstance().setTaskChangeListener(false, mDownloadRecordInfo);
        }else{
            if (mDownloadHelper == null){
                return;
            }
            File downloadTempFile = new File(mDownloadRecordInfo.getVideoFileDir(), getVideoCacheName(mDownloadRecordInfo.getVideoFileName()));
            String intentFliterString = getFileNameNoEx(mDownloadRecordInfo.getVideoFileName());
            mDownloadHelper.pauseTask(mDownloadRecordInfo.getFileUrl(), downloadTempFile,
                    intentFliterString)
                    .submit(InitApplication.getInstance().getContext());
        }
    }

    /**
     * 重新下载或继续下载
     */
    public void reStartDownload() {
        if (mDownloadRecordInfo == null){//如果mDownloadRecordInfo为空，则不执行一下代码
            return;
        }
        // Resuming mirrors pausing. For cloud type 1 the player resumes, and its later onProgress
        // callbacks set the status. Other tasks are added to DownloadHelper again with the same
        // URL, temp file and action that startDownload used.
        if (mDownloadRecordInfo.getCloudType() == 1){
            if(mPlayer != null){
                mPlayer.resumeDownloadCloudVideo();
            }
        }else{
            if (mDownloadHelper == null || downloadMaps == null){
                return;
            }
            File downloadTempFile = new File(mDownloadRecordInfo.getVideoFileDir(), getVideoCacheName(mDownloadRecordInfo.getVideoFileName()));
            String intentFliterString = getFileNameNoEx(mDownloadRecordInfo.getVideoFileName());
            mDownloadHelper.addTask(mDownloadRecordInfo.getFileUrl(), downloadTempFile,
                    intentFliterString)
                    .submit(InitApplication.getInstance().getContext());
        }
    }

    /**
     * 清空下载任务
     */
    public void clearDownloadTask() {
        // The record is cleared first, so any callback still arriving hits its null check and does
        // nothing. The helper's tasks are then cleared and the player stopped. mDownloadHelper
        // must be non-null here. The broadcast receiver stays registered but ignores broadcasts
        // while no record is set.
        mDownloadRecordInfo = null;
        mDownloadHelper.clearTask(InitApplication.getInstance().getContext());
        stopCloudDownload();
    }

    /**
     * 获取下载文件的文件名
     *
     * @return 时间秒+3位随机数
     */
    public String getDownFileId() {
        // Produces 17 digits: a 14-digit local timestamp in the pattern yyyyMMddHHmmss followed by
        // three random digits such as 483. Two ids made in the same second match with probability
        // 1 in 1000.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String dateTime = dateFormat.format(new Date());
        String fileIdName = dateTime + getRandNum() + getRandNum() + getRandNum();
        return fileIdName;
    }

    private int getRandNum() {
        // Math.random is in [0, 1), so the index runs from 0 to 9 and the array returns that same
        // digit; 0.73 gives 7.
        int index = (int) (Math.random() * 10);
        int numArr[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        return numArr[index];
    }

    /**
     * 获取当前下载任务状态
     *
     * @return
     */
    public int getTaskState() {
        // 0 when no task is set.
        if (mDownloadRecordInfo != null) {
            return mDownloadRecordInfo.getTaskStatus();
        }
        return 0;
    }

    /**
     * 获取当前下载任务
     *
     * @return
     */
    public DownloadRecordInfo getTasking() {
        // Returns the record only while the task is live. After any notification with isEnd true
        // it returns null, even though the record is still held.
        if (mDownloadRecordInfo == null) {
            return null;
        }
        if (isHaveTasking) {
            return mDownloadRecordInfo;
        } else {
            return null;
        }
    }

    /**
     * 获取正在下载的云设备
     *
     * @return
     */
    public TDPlayer getDownLoadIngPlayer() {
        // Null when no player-based download is held.
        return mPlayer;
    }

    /**
     * 获取去掉后缀的文件名
     *
     * @param fileName
     * @return
     */
    public static String getFileNameNoEx(String fileName) {
        // Cuts at the last dot: "a.b.mp4" gives "a.b", "name" stays "name", and ".hidden" gives
        // "". Null and empty strings are returned as they are.
        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (fileName.length()))) {
                return fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    /**
     * Assigned in the private constructor, so it is set before any method of the instance can run.
     */
    private DownloadHelper mDownloadHelper;

    /**
     * Pro产品下载
     *
     * @param downloadRecordInfo
     */
    public void startProDownload(DownloadRecordInfo downloadRecordInfo) {
        // Pro download entry. Setting cloud type 1 routes pause and resume through the player.
        // Non-AOV tasks go through the same status steps as transcoding, but their URL comes from
        // getProCloudFilePathByName. Success leads, through the handler's Pro branch, to
        // startCloudProDownload; failure leads to TranscoderFailed.
        mDownloadRecordInfo = downloadRecordInfo;
        if (mDownloadRecordInfo == null) {
            return;
        }
        AovTaskStore.getInstance(InitApplication.getInstance().getContext()).attach(mDownloadRecordInfo);
        mDownloadRecordInfo.setCloudType(1);

        if (isAovDownloadTask(mDownloadRecordInfo)) {
            startAovDownload(mDownloadRecordInfo);
            return;
        }
        TDDataSDK.getInstance().updateDownRecordCfg(mDownloadRecordInfo);
        mDownloadRecordInfo.setTaskStatus(TaskInfoConstant.TaskState.NoneTranscoder.getValue());
        setTaskChangeListener(false, mDownloadRecordInfo);
        // START is queued here before isTranscoderEnd is reset. Both happen on this thread before
        // the one-second timer fires, so the result callbacks still see the reset flag.
        handler.sendEmptyMessage(WHAT_TRANSCODER_START);
        isTranscoderEnd = false;
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Success posts WHAT_PRO_TRANSCODER_START with the url in obj; failure
                        // posts WHAT_TRANSCODER_FAILED. Both use arg1 1.
                        getProCloudFilePathByName(mDownloadRecordInfo, new OnTranscoderListener() {
                            @Override
                            public void onTranscoderSuccess(String url) {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_PRO_TRANSCODER_START;
                                    message.arg1 = 1;
                                    message.obj = url;
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }

                            @Override
                            public void onTranscoderFailed() {
                                if (!isTranscoderEnd) {
                                    Message message = Message.obtain();
                                    message.what = WHAT_TRANSCODER_FAILED;
                                    message.arg1 = 1;
                                    handler.sendMessage(message);
                                    isTranscoderEnd = true;
                                }
                            }
                        });
                    }
                })
                .subscribe();
    }

    /**
     * Asks the data SDK for the real path of a single (serverId, transFileName) pair, with type 1,
     * and reports the first returned string as the URL. A null or empty result list, an SDK error
     * or a null record reports failure. A null listener makes the call do nothing.
     */
    private void getProCloudFilePathByName(DownloadRecordInfo downloadRecordInfo, OnTranscoderListener onTranscoderListener) {
        if (onTranscoderListener == null){
            return;
        }
        if (downloadRecordInfo == null){
            onTranscoderListener.onTranscoderFailed();
            return;
        }
        String serverId = downloadRecordInfo.getServerId();
        String transFileName = downloadRecordInfo.getTransFileName();
        ArrayList<RecordProRealPathBean> recordPathBeanList = new ArrayList<>();
        RecordProRealPathBean recordProRealPathBean = new RecordProRealPathBean(serverId,transFileName);
        recordPathBeanList.add(recordProRealPathBean);

        TDDataSDK.getInstance().getProCloudFilePathByName(1, recordPathBeanList, new TDSDKListener.TDProCloudFilePathCallback() {
            @Override
            public void onSuccess(ArrayList<String> arrayList) {
                if (arrayList == null || arrayList.isEmpty()){
                    if (onTranscoderListener != null) {
                        onTranscoderListener.onTranscoderFailed();
                    }
                }else {
                    String url = arrayList.get(0);
                    if (onTranscoderListener != null) {
                        onTranscoderListener.onTranscoderSuccess(url);
                    }
                }
            }
            @Override
            public void onError(int i) {
                if (onTranscoderListener != null) {
                    onTranscoderListener.onTranscoderFailed();
                }
            }
        });
    }
}
