/*
 * Serializable pair of ints, a channel and a Wi-Fi mode, stored as given and 0 until set.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceWifiWorkMode implements Serializable {

    private int iChannel;
    private int iWifiMode;

    public int getiChannel() {
        return iChannel;
    }

    public void setiChannel(int iChannel) {
        this.iChannel = iChannel;
    }

    public int getiWifiMode() {
        return iWifiMode;
    }

    public void setiWifiMode(int iWifiMode) {
        this.iWifiMode = iWifiMode;
    }

}
