/*
 * Holds a saved login: updateTime as a long, plus userId, account and password strings, each with
 * a getter and setter. updateTime is 0 until set. The strings are stored as given, with no hashing
 * or checks, and are null until set.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginAccount implements Serializable {

    private long updateTime;
    private String userId;
    private String account;
    private String password;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
