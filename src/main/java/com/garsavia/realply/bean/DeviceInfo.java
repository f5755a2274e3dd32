package com.garsavia.realply.bean;

/**
 * A device row of RPMRealdapter: the name it shows.
 */
public class DeviceInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
