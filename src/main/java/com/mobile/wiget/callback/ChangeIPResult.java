/*
 * Read-only result of an IP change: the mac and ip strings and an int result, exposed only through
 * getters, with no setters in the class.
 */
package com.mobile.wiget.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeIPResult implements Serializable {

    private String mac;
    private String ip;
    private int result;

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public int getResult() {
        return result;
    }

}
