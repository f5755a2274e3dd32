/*
 * Implements the download provider interface by forwarding each call except init, with its
 * arguments and results unchanged, to the shared DownloadManager instance. Callers using the
 * provider and code calling DownloadManager directly therefore act on the same state. The class
 * keeps no fields and fetches the singleton anew on every call.
 */
package com.ixrovex.service;

import android.content.Context;

import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.ixrovex.taskmanager.DownloadManager;

/**
 * 实现 下载功能
 */
public class DownloadVideoServiceImpl implements DownloadManagerProvider {


    @Override
    public DownloadRecordInfo getTasking() {
        return DownloadManager.getInstance().getTasking();
    }

    @Override
    public void clearDownloadTask() {
        DownloadManager.getInstance().clearDownloadTask();
    }

    @Override
    public void pauseDownload() {
        DownloadManager.getInstance().pauseDownload();
    }

    @Override
    public String getDownFileId() {
        return DownloadManager.getInstance().getDownFileId();
    }

    @Override
    public void startTranscoder(DownloadRecordInfo currentTask, OnTranscoderResultListener onTranscoderResultListener) {
        DownloadManager.getInstance().startTranscoder(currentTask, onTranscoderResultListener);
    }


    @Override
    public void startDownload(DownloadRecordInfo downloadVideoInfo) {
        DownloadManager.getInstance().startDownload(downloadVideoInfo);
    }

    @Override
    public void startCloudProDownload(DownloadRecordInfo downloadVideoInfo) {
        DownloadManager.getInstance().startCloudProDownload(downloadVideoInfo);
    }

    /**
     * Left empty because no method here needs the context or any setup before use.
     */
    @Override
    public void init(Context context) {
    }
}
