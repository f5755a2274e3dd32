package com.zalrevio.add.bean;

/**
 * One contact-service entry of the "CONTACT_US" answer: which problem module it serves, whether
 * it is enabled, how it opens (open_type 1 in a web view, otherwise in the browser or WeChat), its
 * address and its service time.
 */
public class ContactServiceBean {

    private String problemModule;
    private int enable;
    private int openType;
    private String url;
    private String time;

    public String getProblemModule() {
        return problemModule;
    }

    public void setProblemModule(String problemModule) {
        this.problemModule = problemModule;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
