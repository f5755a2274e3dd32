// Replacement for the missing part of the download library com.mibeto.download: one file
// download, run by DownloadExecutor. It asks the server for the bytes after those already in the
// file (HTTP Range), appends them, and broadcasts its FileInfo (extra "mibeto_download_extra",
// action of the request) on start, on each percent of progress, on pause, on completion and on
// failure. The state is kept in DbHolder under the file's path.
package com.mibeto.download.execute;

import android.content.Context;
import android.content.Intent;

import com.mibeto.download.DownLoadInfo;
import com.mibeto.download.FileInfo;
import com.mibeto.download.db.DbHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    public static final String EXTRA_FILE_INFO = "mibeto_download_extra";

    private final Context context;
    private final DownLoadInfo downLoadInfo;
    private final FileInfo fileInfo;
    private final DbHolder dbHolder;
    private volatile boolean paused;

    public DownloadTask(Context context, DownLoadInfo downLoadInfo) {
        this.context = context;
        this.downLoadInfo = downLoadInfo;
        this.dbHolder = new DbHolder(context);
        String path = downLoadInfo.getFile().getAbsolutePath();
        FileInfo saved = dbHolder.getFileInfo(path);
        this.fileInfo = saved != null ? saved : new FileInfo(downLoadInfo.getUrl(), path);
        File file = downLoadInfo.getFile();
        // What is on disk is what can be resumed from.
        fileInfo.setDownloadLocation(file.exists() ? file.length() : 0);
        if (fileInfo.getDownloadStatus() != FileInfo.DOWNLOAD_ERROR) {
            fileInfo.setDownloadStatus(FileInfo.DOWNLOAD_PAUSE);
        }
    }

    public DownLoadInfo getDownLoadInfo() {
        return downLoadInfo;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public int getStatus() {
        return fileInfo.getDownloadStatus();
    }

    public void setFileStatus(int status) {
        paused = false;
        fileInfo.setDownloadStatus(status);
        dbHolder.saveFileInfo(fileInfo);
    }

    public boolean isFinished() {
        return fileInfo.getDownloadStatus() == FileInfo.DOWNLOAD_COMPLETE;
    }

    /** Stops the download after the block being written; a waiting task is not started. */
    public void pause() {
        paused = true;
        if (fileInfo.getDownloadStatus() == FileInfo.DOWNLOAD_WAIT) {
            update(FileInfo.DOWNLOAD_PAUSE);
        }
    }

    public void sendBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void run() {
        // Only a task the executor has just queued (status 42) runs; a repeat of it in the queue
        // finds another status and does nothing.
        if (paused || fileInfo.getDownloadStatus() != FileInfo.DOWNLOAD_WAIT) {
            return;
        }
        update(FileInfo.DOWNLOAD_START);
        HttpURLConnection connection = null;
        try {
            long start = fileInfo.getDownloadLocation();
            connection = (HttpURLConnection) new URL(downLoadInfo.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The server sends the whole file: start over.
                start = 0;
            }
            long length = connection.getContentLengthLong();
            if (length >= 0) {
                fileInfo.setSize(start + length);
            }
            File file = downLoadInfo.getFile();
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[16 * 1024];
                long written = start;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    fileInfo.setDownloadLocation(written);
                    if (paused) {
                        update(FileInfo.DOWNLOAD_PAUSE);
                        return;
                    }
                    int percent = fileInfo.getSize() > 0 ? (int) (written * 100 / fileInfo.getSize()) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        update(FileInfo.DOWNLOAD_LOADING);
                    }
                }
                if (fileInfo.getSize() <= 0) {
                    fileInfo.setSize(written);
                }
            }
            update(FileInfo.DOWNLOAD_COMPLETE);
        } catch (IOException | RuntimeException e) {
            update(paused ? FileInfo.DOWNLOAD_PAUSE : FileInfo.DOWNLOAD_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void update(int status) {
        fileInfo.setDownloadStatus(status);
        dbHolder.saveFileInfo(fileInfo);
        Intent intent = new Intent(downLoadInfo.getAction());
        intent.putExtra(EXTRA_FILE_INFO, fileInfo);
        sendBroadcast(intent);
    }
}
