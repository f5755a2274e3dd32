package com.mobile.commonlibrary.common.bean;

/**
 * Until when the cloud-upgrade suggestion for one firmware version stays hidden (stored as JSON per device).
 */
public class CloudUpgradeSuggestSuppress {
    private String targetVersion;
    private long suppressUntilMillis;

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public long getSuppressUntilMillis() {
        return suppressUntilMillis;
    }

    public void setSuppressUntilMillis(long suppressUntilMillis) {
        this.suppressUntilMillis = suppressUntilMillis;
    }
}
