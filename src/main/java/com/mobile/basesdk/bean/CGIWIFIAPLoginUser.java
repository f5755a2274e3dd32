/*
 * Holds a user name, a password and a sessionTmp string for a login, each a plain string with a
 * getter and setter. The values are kept as given, with no checks, and are null until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CGIWIFIAPLoginUser implements Serializable {

    private String username;
    private String passwd;
    private String sessionTmp;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getSessionTmp() {
        return sessionTmp;
    }

    public void setSessionTmp(String sessionTmp) {
        this.sessionTmp = sessionTmp;
    }

}
