/*
 * Holds a download notice: a url, a localFileName and an int updateId, each with a getter and
 * setter. The url and file name are stored as text with no parsing or path checks, and updateId is
 * 0 until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeDevDownloadFileBean implements Serializable {

    private String localFileName;
    private int updateId;
    private String url;

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public int getUpdateId() {
        return updateId;
    }

    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
