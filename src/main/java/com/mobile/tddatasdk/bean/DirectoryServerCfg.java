/*
 * Holds the connection settings for a directory server: its IP, port, user name and password, set
 * and read through plain accessors with no checks. Being Serializable, an instance can be written
 * out and restored by Java serialization.
 */
package com.mobile.tddatasdk.bean;

import java.io.Serializable;

/**
 * 业务配置信息
 */
public class DirectoryServerCfg implements Serializable {
    private String directoryServerIp;
    private int directoryServerPort;
    private String directoryServerUsername;
    private String directoryServerPassword;

    public String getDirectoryServerIp() {
        return directoryServerIp;
    }

    public void setDirectoryServerIp(String directoryServerIp) {
        this.directoryServerIp = directoryServerIp;
    }

    /**
     * The port is a primitive int, so it reads as 0 until setDirectoryServerPort is called, and no
     * range check is applied.
     */
    public int getDirectoryServerPort() {
        return directoryServerPort;
    }

    public void setDirectoryServerPort(int directoryServerPort) {
        this.directoryServerPort = directoryServerPort;
    }

    public String getDirectoryServerUsername() {
        return directoryServerUsername;
    }

    public void setDirectoryServerUsername(String directoryServerUsername) {
        this.directoryServerUsername = directoryServerUsername;
    }

    public String getDirectoryServerPassword() {
        return directoryServerPassword;
    }

    public void setDirectoryServerPassword(String directoryServerPassword) {
        this.directoryServerPassword = directoryServerPassword;
    }
}
