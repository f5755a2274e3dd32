/*
 * Serializable query for a paged picture search: page number and size, start and end time strings,
 * a channel string, type and subtype strings, a name-plate string and a list of extra type/value
 * conditions. Nothing here parses, checks or defaults any value, so ints stay 0 and references
 * stay null until a setter runs.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SmartPicQueryCondition implements Serializable {

    private int pageNo;
    private String startTime;
    private String endTime;
    /**
     * The channels are held as one string, not a list, so any splitting is left to whoever reads
     * it.
     */
    private String chnList;
    private String type;
    private String subType;
    private int pageSize;
    private String namePlate;
    /**
     * The getter returns this same list instance, so changes made through it change the query.
     */
    private List<Condition> queryConditionList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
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

    public String getChnList() {
        return chnList;
    }

    public void setChnList(String chnList) {
        this.chnList = chnList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getNamePlate() {
        return namePlate;
    }

    public void setNamePlate(String namePlate) {
        this.namePlate = namePlate;
    }

    public List<Condition> getQueryConditionList() {
        return queryConditionList;
    }

    public void setQueryConditionList(List<Condition> queryConditionList) {
        this.queryConditionList = queryConditionList;
    }

    /**
     * Each condition is an untyped pair of strings; it is Serializable so that a serializable list
     * of conditions can be written out with the outer object.
     */
    public static class Condition implements Serializable {
        private String conditionType;
        private String conditionValue;

        public String getConditionType() {
            return conditionType;
        }

        public void setConditionType(String conditionType) {
            this.conditionType = conditionType;
        }

        public String getConditionValue() {
            return conditionValue;
        }

        public void setConditionValue(String conditionValue) {
            this.conditionValue = conditionValue;
        }
    }

}
