package com.mobile.commonlibrary.common.eventbus;

/**
 * Sent by the web plug-in to start ("startCloudPlayByWeb", params = the JSON text of the cloud
 * file) or stop ("stopCloudPlayByWeb") playing a cloud file in the alarm tab.
 */
public class StartCloudPlayWebMessage {
    private String params;
    private String action;

    public StartCloudPlayWebMessage(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
