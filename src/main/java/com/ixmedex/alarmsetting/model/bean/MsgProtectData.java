/*
 * Groups the guidance entries for one app type. softType is compared with
 * AppMacro.getIdentifySoftType() to choose which beans are shown, and Gson fills these fields by
 * name from each item of the JSON array.
 */
package com.ixmedex.alarmsetting.model.bean;

import java.util.ArrayList;

public class MsgProtectData {
    int softType;
    String name;
    ArrayList<MsgProtectBean> beans;

    public MsgProtectData(int softType, String name, ArrayList<MsgProtectBean> beans) {
        this.softType = softType;
        this.name = name;
        this.beans = beans;
    }

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MsgProtectBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<MsgProtectBean> beans) {
        this.beans = beans;
    }
}
