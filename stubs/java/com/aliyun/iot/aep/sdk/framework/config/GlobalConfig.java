/*
 * Stand-in for the Aliyun IoT SDK class com.aliyun.iot.aep.sdk.framework.config.GlobalConfig (not served by any registry).
 * Holds the environment names that are set on it.
 */
package com.aliyun.iot.aep.sdk.framework.config;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String apiEnv;
    private String boneEnv;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public String getApiEnv() {
        return apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public String getBoneEnv() {
        return boneEnv;
    }
}
