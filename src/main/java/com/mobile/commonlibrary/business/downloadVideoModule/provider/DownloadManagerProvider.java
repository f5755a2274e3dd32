/*
 * Declares an ARouter service for downloading recorded video and transcoding it. The start calls
 * take a DownloadRecordInfo. pauseDownload, clearDownloadTask, getDownFileId and getTasking take
 * no argument, so they act on whatever task the implementation holds as current. The transcoding
 * result comes back through the listener, not as a return value.
 */
package com.mobile.commonlibrary.business.downloadVideoModule.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;

public interface DownloadManagerProvider extends IProvider {
    /**
     * 启动下载
     */
    void startDownload(DownloadRecordInfo downloadInfo);
    /**
     * 启动下载
     */
    void startCloudProDownload(DownloadRecordInfo downloadInfo);
    /**
     * 暂停下载
     */
    void pauseDownload();

    String getDownFileId();

    /**
     * 启动合成
     */
    void startTranscoder(DownloadRecordInfo downloadInfo, OnTranscoderResultListener listener);

    /**
     * 清空下载中的任务
     */
    void clearDownloadTask();

    /**
     * 获取当前下载的任务
     */
    DownloadRecordInfo getTasking();
}
