/*
 * Serializable holder of four strings: a device mac, a user name, a new password and a safety
 * code. Each field stays null until its setter is called. Getters return the stored reference as
 * is, with no check, trimming or conversion on the way in or out.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RstPwdRequest implements Serializable {

    private String mac;
    private String userName;
    private String newPwd;
    private String safetyCode;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public String getSafetyCode() {
        return safetyCode;
    }

    public void setSafetyCode(String safetyCode) {
        this.safetyCode = safetyCode;
    }

}
