/*
 * Serializable pair of Wi-Fi SSID and password strings, stored and returned as given with no
 * length check; both are null until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigWifiParam implements Serializable {

    private String strWifiSSID;
    private String strWifiPwd;

    public String getStrWifiSSID() {
        return strWifiSSID;
    }

    public void setStrWifiSSID(String strWifiSSID) {
        this.strWifiSSID = strWifiSSID;
    }

    public String getStrWifiPwd() {
        return strWifiPwd;
    }

    public void setStrWifiPwd(String strWifiPwd) {
        this.strWifiPwd = strWifiPwd;
    }

}
