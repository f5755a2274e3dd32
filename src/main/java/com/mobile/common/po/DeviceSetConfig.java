/*
 * Serializable holder of an int find mode, an int sync flag and a mode-info string, with no checks
 * on any of them.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSetConfig implements Serializable {

    private int iFindMode;
    private int iSynFlag;
    private String cModeInfo;

    public int getiFindMode() {
        return iFindMode;
    }

    public void setiFindMode(int iFindMode) {
        this.iFindMode = iFindMode;
    }

    public int getiSynFlag() {
        return iSynFlag;
    }

    public void setiSynFlag(int iSynFlag) {
        this.iSynFlag = iSynFlag;
    }

    public String getcModeInfo() {
        return cModeInfo;
    }

    public void setcModeInfo(String cModeInfo) {
        this.cModeInfo = cModeInfo;
    }

}
