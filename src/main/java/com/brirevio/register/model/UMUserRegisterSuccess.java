package com.brirevio.register.model;

/**
 * EventBus message posted when a register or password change ends in an automatic login, so the
 * login screen underneath closes itself.
 */
public class UMUserRegisterSuccess {
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
