package com.mobile.commonlibrary.business.valueAddedModule.provider.bean;

import java.util.ArrayList;

/**
 * A cloud-storage (or AI) plan of one channel as the cloud server lists it: the channel
 * (deviceId) of a host, its validity, the kind of plan (businessSubType) and the AI tags it
 * covers.
 */
public class CloudRecordInfo {
    private String deviceId;
    private String hostId;
    private String startTime;
    private String endTime;
    private int businessSubType;
    private ArrayList<SupportAITagBean> supportAITags;

    public String getDeviceId() {
        return deviceId;
    }

    public String getHostId() {
        return hostId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getBusinessSubType() {
        return businessSubType;
    }

    public ArrayList<SupportAITagBean> getSupportAITags() {
        return supportAITags;
    }
}
