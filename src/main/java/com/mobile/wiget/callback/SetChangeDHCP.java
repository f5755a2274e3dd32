/*
 * Serializable holder of a user name, a password, a device mac and an int type, each written and
 * read through a plain setter and getter.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SetChangeDHCP implements Serializable {

    private String userName;
    private String passw;
    private String mac;
    /**
     * Starts at 0 until setType is called; nothing here interprets or limits its values.
     */
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassw() {
        return passw;
    }

    public void setPassw(String passw) {
        this.passw = passw;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
