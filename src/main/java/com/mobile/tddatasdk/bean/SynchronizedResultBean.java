/*
 * Gathers the outcome of one data synchronization: two result strings, a flag telling whether the
 * result has to be stored in the database, and the list of hosts that came back. All fields start
 * empty or false and are filled through setters.
 */
package com.mobile.tddatasdk.bean;

import java.util.List;

/**
 *  同步数据结果封装
 */
public class SynchronizedResultBean {

    private String tdResult;
    private String aliResult;
    /**
     * Defaults to false, so a result is treated as not needing a database save unless
     * setNeedSaveToDB(true) is called.
     */
    private boolean isNeedSaveToDB;

    public String getTdResult() {
        return tdResult;
    }

    public void setTdResult(String tdResult) {
        this.tdResult = tdResult;
    }

    public String getAliResult() {
        return aliResult;
    }

    public void setAliResult(String aliResult) {
        this.aliResult = aliResult;
    }

    public boolean isNeedSaveToDB() {
        return isNeedSaveToDB;
    }

    public void setNeedSaveToDB(boolean needSaveToDB) {
        isNeedSaveToDB = needSaveToDB;
    }

    private List<Host> hosts;

    public List<Host> getHosts() {
        return hosts;
    }

    public void setHosts(List<Host> hosts) {
        this.hosts = hosts;
    }

    /**
     * Builds a readable dump of all four fields; hosts is rendered through the List's own
     * toString, so a null list prints as null.
     */
    @Override
    public String toString() {
        return "SynchronizedResultBean{" +
                "tdResult='" + tdResult + '\'' +
                ", aliResult=" + aliResult +
                ", isNeedSaveToDB=" + isNeedSaveToDB +
                ", hosts=" + hosts +
                '}';
    }
}
