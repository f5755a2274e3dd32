package com.belrotor.manager.bean;

/**
 * One row of the "+" popup on the device tab: an icon and its label (add device, add group).
 */
public class AddDevicePopBean {
    private int icId;
    private String icName;

    public AddDevicePopBean(int icId, String icName) {
        this.icId = icId;
        this.icName = icName;
    }

    public int getIcId() {
        return icId;
    }

    public String getIcName() {
        return icName;
    }
}
