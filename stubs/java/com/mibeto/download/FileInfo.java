// Replacement for the missing part of the download library com.mibeto.download (only its
// DownloadExecutor is in the tree): the state of one file download, sent with every progress
// broadcast and kept in DbHolder so a stopped download can be resumed and its progress shown.
package com.mibeto.download;

import java.io.Serializable;

public class FileInfo implements Serializable {
    /** Waiting in the executor queue. */
    public static final int DOWNLOAD_WAIT = 42;
    public static final int DOWNLOAD_START = 43;
    public static final int DOWNLOAD_LOADING = 44;
    /** Paused, or not started yet; the executor runs a task only in this state or after a failure. */
    public static final int DOWNLOAD_PAUSE = 45;
    public static final int DOWNLOAD_COMPLETE = 46;
    public static final int DOWNLOAD_ERROR = 47;

    private String downloadUrl;
    private String filePath;
    private long size;
    private long downloadLocation;
    private int downloadStatus = DOWNLOAD_PAUSE;

    public FileInfo(String downloadUrl, String filePath) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Total size in bytes, 0 while unknown. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** Bytes already written to the file. */
    public long getDownloadLocation() {
        return downloadLocation;
    }

    public void setDownloadLocation(long downloadLocation) {
        this.downloadLocation = downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public String toString() {
        return "FileInfo{" + filePath + ", " + downloadLocation + "/" + size + ", status=" + downloadStatus + "}";
    }
}
