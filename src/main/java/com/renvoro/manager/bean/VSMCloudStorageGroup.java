package com.renvoro.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A device row on the cloud storage and transfer screens. A single-channel device carries its
 * packages itself and is keyed by channelId; a multi-channel device lists its channels as
 * children. open follows the expanded state of the row, selected marks it as a transfer target.
 */
public class VSMCloudStorageGroup implements Serializable {
    private String hostId;
    private String channelId;
    private int productType;
    private int deviceType;
    private String deviceTypeStr;
    private String deviceName;
    private ArrayList<VSMActive> vsmActives = new ArrayList<>();
    private ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = new ArrayList<>();
    private boolean open;
    private boolean selected;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeStr(String deviceTypeStr) {
        this.deviceTypeStr = deviceTypeStr;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ArrayList<VSMActive> getVsmActives() {
        return vsmActives;
    }

    public void setVsmActives(ArrayList<VSMActive> vsmActives) {
        this.vsmActives = vsmActives;
    }

    public ArrayList<VSMCloudStorageChild> getVsmCloudStorageChilds() {
        return vsmCloudStorageChilds;
    }

    public void setVsmCloudStorageChilds(ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds) {
        this.vsmCloudStorageChilds = vsmCloudStorageChilds;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
