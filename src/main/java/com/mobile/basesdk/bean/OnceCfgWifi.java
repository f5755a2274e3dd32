/*
 * Plain holder for one-step Wi-Fi setup: a device user name and new password, together with the
 * SSID and passphrase the device should join. All four fields start null, and nothing here checks
 * that they are filled or non-empty.
 */
package com.mobile.basesdk.bean;

/**
 * 一键配置并连接wifi
 */

public class OnceCfgWifi {
    private String strUserName;
    private String strUserNewPwd;//新密码
    private String strEssid;//ssid
    private String strWifiConPwd;//wifi 连接密码

    public String getStrUserName() {
        return strUserName;
    }

    public void setStrUserName(String strUserName) {
        this.strUserName = strUserName;
    }

    public String getStrUserNewPwd() {
        return strUserNewPwd;
    }

    public void setStrUserNewPwd(String strUserNewPwd) {
        this.strUserNewPwd = strUserNewPwd;
    }

    public String getStrEssid() {
        return strEssid;
    }

    public void setStrEssid(String strEssid) {
        this.strEssid = strEssid;
    }

    public String getStrWifiConPwd() {
        return strWifiConPwd;
    }

    public void setStrWifiConPwd(String strWifiConPwd) {
        this.strWifiConPwd = strWifiConPwd;
    }
}
