/*
 * Carries the gesture password state as a flag saying whether one is set plus the password string,
 * and is Serializable so it can be passed through serialization.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * 手势密码信息
 */
public class GesturePasswordInfo implements Serializable {
    private boolean passwordIsSetted;
    private String strPassword;

    public boolean isPasswordIsSetted() {
        return passwordIsSetted;
    }

    public void setPasswordIsSetted(boolean passwordIsSetted) {
        this.passwordIsSetted = passwordIsSetted;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }
}
