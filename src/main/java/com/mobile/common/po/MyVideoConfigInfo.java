/*
 * Serializable address and port pair with getters only, so it is filled only by deserialization or
 * reflection.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyVideoConfigInfo implements Serializable {

    private String address;
    private int port;

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

}
