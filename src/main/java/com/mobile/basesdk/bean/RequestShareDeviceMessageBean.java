/*
 * Holds the data of a device-share request message: a device's id, connect type and product key,
 * plus a user's id and name. All five fields have getters and setters with no checks.
 * deviceConnectType starts at 0 and the strings start at null, and nothing here checks that
 * productKey belongs to deviceId.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RequestShareDeviceMessageBean implements Serializable {

    private String deviceId;
    /**
     * A plain int code; nothing here limits it to a set of values.
     */
    private int deviceConnectType;
    private String productKey;
    private String userId;
    private String userName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceConnectType() {
        return deviceConnectType;
    }

    public void setDeviceConnectType(int deviceConnectType) {
        this.deviceConnectType = deviceConnectType;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
