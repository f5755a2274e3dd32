/*
 * Holds the fields of a visitor upgrade request, filled through setters and read back through
 * getters with no checks or conversion. toString prints every field except the password.
 */
package com.brirevio.visitorupgrade.bean;

/**
 * What a visitor account upgrade sends: the new account and its type, the password, the visitor
 * user id, the verification code id and the phone's country code.
 */
public class VisitorUpgradeParam {
    private String account;
    private String password;
    private String userId;
    /**
     * This is a primitive, so it reads 0 until setAccountType is called, while each String field
     * reads null until it is set.
     */
    private int accountType;
    private String identifyCodeId;
    private String phoneLocationCode;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getIdentifyCodeId() {
        return identifyCodeId;
    }

    public void setIdentifyCodeId(String identifyCodeId) {
        this.identifyCodeId = identifyCodeId;
    }

    public String getPhoneLocationCode() {
        return phoneLocationCode;
    }

    public void setPhoneLocationCode(String phoneLocationCode) {
        this.phoneLocationCode = phoneLocationCode;
    }

    @Override
    public String toString() {
        // The password is left out of this text, and a null String field prints as null inside its
        // quotes.
        return "VisitorUpgradeParam{account='" + account + "', userId='" + userId + "', accountType=" + accountType
                + ", identifyCodeId='" + identifyCodeId + "', phoneLocationCode='" + phoneLocationCode + "'}";
    }
}
