/*
 * Plain holder that pairs a list of integer alarm statuses with an integer enable flag for a
 * channel plan; the constructor and setters keep the given list reference rather than copying it.
 */
package com.mobile.commonlibrary.business.deviceModule.bean;

import java.util.ArrayList;

public class PlanChannelEntity {

    private ArrayList<Integer> alarmStatusList;
    private int enable;

    /**
     * Nothing here checks enable or the list contents, and a null list is stored as is.
     */
    public PlanChannelEntity(ArrayList<Integer> alarmStatusList, int enable) {
        this.alarmStatusList = alarmStatusList;
        this.enable = enable;
    }

    public ArrayList<Integer> getAlarmStatusList() {
        return alarmStatusList;
    }

    public void setAlarmStatusList(ArrayList<Integer> alarmStatusList) {
        this.alarmStatusList = alarmStatusList;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
