package com.renvoro.manager.bean;

import java.io.Serializable;

/**
 * One cloud-storage or AI-event package of a device row on the cloud storage screen, built from an
 * entry of the active-package query (ResponseActive). groupId and childId are the positions of the
 * row that holds it (childId -1 when it belongs to the group row itself). packageState is the
 * entry's "expired" value, 1 meaning the package is in use.
 */
public class VSMActive implements Serializable {
    private int groupId;
    private int childId;
    private String orderId;
    private int duration;
    private int recordType;
    private boolean gift;
    private boolean freePackage;
    private int packageState;
    private String startTime;
    private String endTime;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getChildId() {
        return childId;
    }

    public void setChildId(int childId) {
        this.childId = childId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public boolean isFreePackage() {
        return freePackage;
    }

    public void setFreePackage(boolean freePackage) {
        this.freePackage = freePackage;
    }

    public int getPackageState() {
        return packageState;
    }

    public void setPackageState(int packageState) {
        this.packageState = packageState;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
