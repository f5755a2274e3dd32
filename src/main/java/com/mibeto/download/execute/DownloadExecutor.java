/*
 * Thread pool that runs download tasks, but only after checking each task's status. A task with an
 * accepted status gets a new status and a broadcast carrying its file info before it is queued.
 * Tasks with any other status are only logged.
 */
package com.mibeto.download.execute;

import android.content.Intent;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor extends ThreadPoolExecutor {
    public static final String TAG = "DownloadExecutor";
    public DownloadExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    public void executeTask(DownloadTask task){
        int status = task.getStatus();
        // 只有状态为 45 或 47 的任务才会被执行，执行前将状态置为 42
        if (status == 45 || status == 47) {
            task.setFileStatus(42);
            Intent intent = new Intent();
            intent.setAction(task.getDownLoadInfo().getAction());
            intent.putExtra("mibeto_download_extra", task.getFileInfo());
            // The broadcast is sent before the task is queued, and its action comes from the
            // task's download info.
            task.sendBroadcast(intent);

            // Passing the task to execute means DownloadTask must be a Runnable.
            execute(task);
        }else {
            BCLLog.w(TAG,"The file status is incorrect and will not be downloaded FileInfo=" + task.getFileInfo());
        }
    }
}
