package com.mobile.tddatasdk.bean;

/**
 * 远程配置（设备能力）记录：一个设备（或通道）的一项配置名及其状态。
 * The native layer stores it as dev_id, config_name, config_state and config_id.
 */
public class RemoteConfigInfo {
    private String id;          // 配置记录ID
    private String devId;       // 设备或通道ID
    private String configName;  // 配置名
    private int state;          // 配置状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
