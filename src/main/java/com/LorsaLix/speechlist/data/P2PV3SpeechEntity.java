package com.LorsaLix.speechlist.data;

/**
 * One default speech offered by the cloud, read with Gson from the sound list: its name and the
 * address of its file.
 */
public class P2PV3SpeechEntity {
    private String name;
    private String downLoadUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }
}
