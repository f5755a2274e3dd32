/*
 * Mutable message object that carries a single flag, reDeviceLogin, which is set at construction
 * and can later be read or replaced.
 */
package com.mobile.commonlibrary.business.deviceModule.bean;

public class ReDeviceLoginMessage {
    private boolean reDeviceLogin;

    public ReDeviceLoginMessage(boolean reDeviceLogin) {
        this.reDeviceLogin = reDeviceLogin;
    }

    public boolean isReDeviceLogin() {
        return reDeviceLogin;
    }

    public void setReDeviceLogin(boolean reDeviceLogin) {
        this.reDeviceLogin = reDeviceLogin;
    }


}
