/*
 * Pairs a yes/no verdict with a message; can defaults to false and message to null until set.
 */
package com.dranonix.authmodule.bean;

public class CheckResult {
    private boolean can;
    private String  message;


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
