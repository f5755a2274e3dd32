/*
 * Serializable user entry with a name, a password, an int authority code and a selection flag.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserManagementParam implements Serializable {

    /**
     * These three fields are public, so they can be written directly without the setters; select
     * is reachable only through its accessors.
     */
    public String username;
    public String password;
    public int auth;
    /**
     * select is false until set.
     */
    private boolean select;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
