package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * A recording file of a P2P Pro device by the server it lies on and its file name.
 */
public class RecordProRealPathBean implements Serializable {

    private String serverId;
    private String fileName;

    public RecordProRealPathBean(String serverId, String fileName) {
        this.serverId = serverId;
        this.fileName = fileName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
