/*
 * Stand-in for the Alibaba Cloud SDK class com.alibaba.sdk.android.openaccount.ConfigManager (not served by any registry).
 * Account-service settings; keeps what is set.
 */
package com.alibaba.sdk.android.openaccount;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private String googleClientId;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }
}
