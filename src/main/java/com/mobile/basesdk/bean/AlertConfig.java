/*
 * Serializable holder for one channel's alert configuration: a result, an enable value, a selected
 * type and index, and three int arrays, each with its own count field. Counts and arrays are set
 * separately and nothing here ties a count to its array's length, so callers must keep each pair
 * consistent.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class AlertConfig implements Serializable {
    private int result;
    private int enable;
    private int selectType;
    private int chanNo;
    private int selectIndex;
    private int planCount;
    private int modelCount;
    private int setenableCount;
    /**
     * C-style brackets; the type is int[], the same as the other array fields.
     */
    private int planList[];
    private int setEnable[];
    private int modelType[];


    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getChanNo() {
        return chanNo;
    }

    public void setChanNo(int chanNo) {
        this.chanNo = chanNo;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getPlanCount() {
        return planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    /**
     * Returns the stored array itself, so writes to it change this object.
     */
    public int[] getPlanList() {
        return planList;
    }

    /**
     * Stores the caller's array reference without copying it.
     */
    public void setPlanList(int[] planList) {
        this.planList = planList;
    }

    public int getModelCount() {
        return modelCount;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public int[] getModelType() {
        return modelType;
    }

    public void setModelType(int[] modelType) {
        this.modelType = modelType;
    }

    public int getSetenableCount() {
        return setenableCount;
    }

    public void setSetenableCount(int setenableCount) {
        this.setenableCount = setenableCount;
    }

    public int[] getSetEnable() {
        return setEnable;
    }

    public void setSetEnable(int[] setEnable) {
        this.setEnable = setEnable;
    }

}
