/*
 * Holds one device channel's connection status, camera sub-status, caption, ids and number. Every
 * accessor except those for subStatus is synchronized on the instance. Each single get or set is
 * therefore atomic and visible across threads, but a get followed by a set is still two separate
 * locked calls.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/** device's channel **/
public class TDChannel implements Serializable {

    // 0 disconnect, 1 connect, 2 not login into device
    private int status;
    private int subStatus; // 0 :shut down camera， 1 ：open camera
    private String strCaption;
    private String strid;
    private String parentId;
    private int iNum;


    /**
     * Locks on this TDChannel. subStatus is the only field whose accessors take no lock.
     */
    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public synchronized String getStrCaption() {
        return strCaption;
    }

    public synchronized void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }

    public synchronized String getStrid() {
        return strid;
    }

    public synchronized void setStrid(String strid) {
        this.strid = strid;
    }

    public synchronized String getParentId() {
        return parentId;
    }

    public synchronized void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public synchronized int getiNum() {
        return iNum;
    }

    public synchronized void setiNum(int iNum) {
        this.iNum = iNum;
    }
}
