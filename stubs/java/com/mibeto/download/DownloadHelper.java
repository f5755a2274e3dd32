// Replacement for the missing part of the download library com.mibeto.download: the entry point
// of the app's HTTP file downloads. addTask/pauseTask queue requests and submit carries them out:
// a download runs on the library's DownloadExecutor (one at a time), resumes where its file left
// off, and reports each state change as a broadcast with the request's action.
package com.mibeto.download;

import android.content.Context;

import com.mibeto.download.execute.DownloadExecutor;
import com.mibeto.download.execute.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadHelper {
    private static volatile DownloadHelper instance;

    private final DownloadExecutor executor = new DownloadExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Map<String, DownloadTask> tasks = new HashMap<>();
    private final List<DownLoadInfo> requests = new ArrayList<>();

    public static DownloadHelper getInstance() {
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper();
                }
            }
        }
        return instance;
    }

    /** Queues the download of url into file; progress is broadcast with action. */
    public synchronized DownloadHelper addTask(String url, File file, String action) {
        requests.add(new DownLoadInfo(url, file, action, false));
        return this;
    }

    /** Queues a pause of the download of url into file. */
    public synchronized DownloadHelper pauseTask(String url, File file, String action) {
        requests.add(new DownLoadInfo(url, file, action, true));
        return this;
    }

    /** Carries out the queued requests. */
    public synchronized DownloadHelper submit(Context context) {
        for (DownLoadInfo info : requests) {
            String key = info.getFile().getAbsolutePath();
            DownloadTask task = tasks.get(key);
            if (info.isPause()) {
                if (task != null) {
                    task.pause();
                }
                continue;
            }
            if (task == null || task.isFinished()) {
                task = new DownloadTask(context.getApplicationContext(), info);
                tasks.put(key, task);
            }
            executor.executeTask(task);
        }
        requests.clear();
        return this;
    }

    /** Stops every download and forgets the queued requests. */
    public synchronized void clearTask(Context context) {
        for (DownloadTask task : tasks.values()) {
            task.pause();
        }
        tasks.clear();
        requests.clear();
        executor.getQueue().clear();
    }
}
