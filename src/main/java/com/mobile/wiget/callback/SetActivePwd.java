/*
 * Serializable holder of four strings: a device mac, a user name, the old password and the new
 * password. Each starts null and is only written and read through its own setter and getter, which
 * store and return the value unchanged.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetActivePwd implements Serializable {

    private String mac;
    private String userName;
    private String oldPass;
    private String newPass;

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

    public String getOldPass() {
        return oldPass;
    }

    public void setOldPass(String oldPass) {
        this.oldPass = oldPass;
    }

    public String getNewPass() {
        return newPass;
    }

    public void setNewPass(String newPass) {
        this.newPass = newPass;
    }

}
