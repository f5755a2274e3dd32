/*
 * Holds one share record: its id, url, password and status, the device id and channel number, the
 * user id and auth string, the start, end and current server times as longs, and a view count and
 * report type. Every field has a getter and setter with no checks, so ints and longs start at 0
 * and strings at null. Nothing here checks that startTime comes before endTime or compares either
 * with serverCurTime. Any such test, such as whether serverCurTime lies between them, happens
 * outside this class.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareWechatBean implements Serializable {

    /**
     * Longs, so values beyond the int range fit; the unit is not fixed here.
     */
    private long startTime;
    private long endTime;
    private long serverCurTime;
    /**
     * Held as a plain string, exactly as set.
     */
    private String password;
    private int status;
    private String shareId;
    private String deviceId;
    private int channelNo;
    private String userId;
    private String auth;
    /**
     * Only stored; nothing here increments it.
     */
    private int viewCount;
    private int reportType;
    /**
     * Kept as text with no parsing or check that it is a valid URL.
     */
    private String shareUrl;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getServerCurTime() {
        return serverCurTime;
    }

    public void setServerCurTime(long serverCurTime) {
        this.serverCurTime = serverCurTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
