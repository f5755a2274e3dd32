// Replacement for the missing part of the download library com.mibeto.download: one request
// given to DownloadHelper (the url, the file it is written to, and the broadcast action that
// reports its progress), to start or to pause the download of that file.
package com.mibeto.download;

import java.io.File;

public class DownLoadInfo {
    private final String url;
    private final File file;
    private final String action;
    private final boolean isPause;

    public DownLoadInfo(String url, File file, String action, boolean isPause) {
        this.url = url;
        this.file = file;
        this.action = action;
        this.isPause = isPause;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getAction() {
        return action;
    }

    public boolean isPause() {
        return isPause;
    }
}
