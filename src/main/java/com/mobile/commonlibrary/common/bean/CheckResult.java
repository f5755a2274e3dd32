/*
 * Holds a yes/no outcome and a message. can is false and message is null until set.
 */
package com.mobile.commonlibrary.common.bean;

public class CheckResult {
    private boolean can;
    private String message;

    public boolean isCan() {
        return can;
    }

    public void setCan(boolean can) {
        this.can = can;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
