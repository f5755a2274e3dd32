/*
 * Data holder for one server log entry. Its fields match the server's keys except the two
 * transient ones, which are filled in after parsing. getItemType returns 1 and the date header
 * class returns 0, so a multi-type list can tell entries from headers.
 */
package com.brirevio.useroperationlog.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;

/**
 * One entry of the account's operation log as the server lists it (type, JSON "param", phone,
 * time, IP and location). paramInfo is "param" parsed by the presenter; position is the entry's
 * index under its date header, set by the log screen. List item type 1.
 */
public class UMUserOperationLogInfo implements MultiItemEntity {
    private int operationType;
    private String param;
    /**
     * transient keeps this out of Java serialization and, by default, out of Gson, so it stays
     * null until setParamInfo is called.
     */
    private transient UserOperationInfoParamModel paramInfo;
    private String phoneName;
    private String phoneModel;
    /**
     * Held as text; the log screen parses it as a seconds or milliseconds timestamp to build its
     * date headers.
     */
    private String createTime;
    private String ip;
    private String locationCN;
    private String locationEN;
    /**
     * Also transient; it is 0 for the first entry under each date header and counts up, and it
     * restarts whenever a new header begins.
     */
    private transient int position;

    @Override
    public int getItemType() {
        return 1;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public UserOperationInfoParamModel getParamInfo() {
        return paramInfo;
    }

    public void setParamInfo(UserOperationInfoParamModel paramInfo) {
        this.paramInfo = paramInfo;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocationCN() {
        return locationCN;
    }

    public void setLocationCN(String locationCN) {
        this.locationCN = locationCN;
    }

    public String getLocationEN() {
        return locationEN;
    }

    public void setLocationEN(String locationEN) {
        this.locationEN = locationEN;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
