package com.renvoro.manager.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel row under a device (NVR channel or lens of a binocular camera) on the cloud storage and
 * transfer screens: its channel id and name, its packages, and whether it is picked as a transfer
 * target.
 */
public class VSMCloudStorageChild implements Serializable {
    private String deviceId;
    private String deviceName;
    private ArrayList<VSMActive> vsmActives = new ArrayList<>();
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
